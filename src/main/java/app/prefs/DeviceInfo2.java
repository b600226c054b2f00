/*
 * Supplies device identity and description strings. getUniqueId prefers a UUID derived from the
 * Android ID. When that ID is empty, it falls back to a random UUID stored through UserPrefs, so
 * later calls return the same value. The remaining methods pass Build and Locale values through
 * unchanged.
 */
package app.prefs;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

public class DeviceInfo2 {
    // 获取 Android ID
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        return androidId != null ? androidId : "";
    }

    // 生成唯一 UUID
    public static String getUniqueId(Context context) {
        // getAndroidId never returns null, so only an empty ID skips the derived UUID and takes
        // the stored-random path.
        String uuid = TextUtils.isEmpty(getAndroidId(context)) ? null : getDeviceUuid(context);
        // 确保 UUID 不为空
        return TextUtils.isEmpty(uuid) ?
                getOrCreateUuid(context) :
                uuid;
    }

    // 基于 Android ID 生成标准化 UUID 字符串
    public static String getDeviceUuid(Context context) {
        String androidId = getAndroidId(context);
        // Both halves come from one 32-bit hash: the high half is the hash sign-extended, and the
        // low half is that hash shifted left 32 bits. A hash of 1 gives
        // 00000000-0000-0001-0000-000100000000. IDs with equal hashCode produce equal UUIDs.
        return new UUID(
                androidId.hashCode(),
                (long)androidId.hashCode() << 32
        ).toString();
    }

    // 读取已保存的 UUID，没有时生成随机 UUID 并保存
    public static String getOrCreateUuid(Context context) {
        String uuid = UserPrefs.getUuid(context);
        // A null or empty stored value triggers creation, and the new UUID is saved so the next
        // call reads it back.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            UserPrefs.setUuid(context , uuid);
        }
        return uuid;
    }


    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }


    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static Locale [] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }
}
