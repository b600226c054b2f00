// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core): com.umeng.socialize.UMShareAPI.
// Third-party sign-in without the third party: deleteOauth answers with no data, doOauthVerify with an
// authorisation (uid / openid / access token) and getPlatformInfo with a profile (adds name, gender, iconurl),
// all built from the chosen platform and a per-install id kept in SharedPreferences, so the same platform
// always yields the same account. Callbacks arrive on the main thread, as from the SDK.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null && context != null) instance = new UMShareAPI(context);
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // results of third-party apps would arrive here; the stand-in answers directly
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return prefs().getBoolean("auth_" + platform.name(), false);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        prefs().edit().remove("auth_" + platform.name()).apply();
        answer(platform, UMAuthListener.ACTION_DELETE, null, listener);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        prefs().edit().putBoolean("auth_" + platform.name(), true).apply();
        answer(platform, UMAuthListener.ACTION_AUTHORIZE, authorisation(platform), listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Map<String, String> profile = authorisation(platform);
        String account = profile.get("uid");
        profile.put("name", platform + "用户" + account.substring(account.length() - 4));
        profile.put("gender", "");
        profile.put("iconurl", "");
        answer(platform, UMAuthListener.ACTION_GET_PROFILE, profile, listener);
    }

    public void release() {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                        final UMAuthListener listener) {
        if (listener == null) return;
        handler.post(() -> {
            listener.onStart(platform);
            if (platform == null) {
                listener.onError(null, action, new IllegalArgumentException("platform is null"));
            } else {
                listener.onComplete(platform, action, data);
            }
        });
    }

    /** uid / openid / unionid / token for this install on this platform. */
    private Map<String, String> authorisation(SHARE_MEDIA platform) {
        SharedPreferences prefs = prefs();
        String install = prefs.getString("install", null);
        if (install == null) {
            install = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("install", install).apply();
        }
        String family = platform == SHARE_MEDIA.QZONE ? SHARE_MEDIA.QQ.name()
                : platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.WEIXIN_FAVORITE ? SHARE_MEDIA.WEIXIN.name()
                : platform == null ? "" : platform.name();
        String id = UUID.nameUUIDFromBytes((family + ":" + install).getBytes()).toString().replace("-", "").toUpperCase();
        String[] keys = PlatformConfig.configs.get(platform);
        Map<String, String> map = new HashMap<>();
        map.put("uid", id);
        map.put("openid", id);
        map.put("unionid", UUID.nameUUIDFromBytes(("union:" + install).getBytes()).toString().replace("-", ""));
        map.put("access_token", UUID.nameUUIDFromBytes((id + ":" + (keys == null ? "" : keys[0])).getBytes()).toString().replace("-", ""));
        map.put("expires_in", String.valueOf(7200));
        return map;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("umeng_socialize_stub", Context.MODE_PRIVATE);
    }
}
