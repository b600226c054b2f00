/*
 * Static helpers that read and write five user values (avatar, first-enter flag, uuid, userId,
 * sessionId) in one private SharedPreferences file named "data". Each call reopens that file by
 * name, so no state lives in this class. Getters return an empty string for a missing text value
 * and true for a missing first-enter flag. Each setter writes one key and commits.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    public static String getAvatar(Context c) {
        SharedPreferences shared = c.getSharedPreferences("data", 0);
        return shared.getString("avatar", "");
    }

    public static boolean getFirstEnter(Context c) {
        SharedPreferences shared = c.getSharedPreferences("data", 0);
        // With true as the default, a fresh install or a call to clear reads as a first entry
        // until setFirstEnter(false) is stored.
        return shared.getBoolean("isFirstEnter", true);
    }

    public static String getUuid(Context c) {

        SharedPreferences shared = c.getSharedPreferences("data", 0);

        return shared.getString("uuid", "");
    }

    public static String getUserId(Context c) {

        SharedPreferences shared = c.getSharedPreferences("data", 0);

        return shared.getString("userId", "");
    }

    public static String getSessionId(Context c) {

        SharedPreferences shared = c.getSharedPreferences("data", 0);

        return shared.getString("sessionId", "");
    }

    public static void setAvatar(Context c, String avatar) {

        SharedPreferences shared = c.getSharedPreferences("data", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("avatar", avatar);
        // commit writes to storage on the calling thread before returning, so a getter called
        // straight after sees the new value.
        editor.commit();
    }

    public static void setFirstEnter(Context c, boolean isFirstEnter) {

        SharedPreferences shared = c.getSharedPreferences("data", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("isFirstEnter", isFirstEnter);
        editor.commit();
    }

    public static void clear(Context c) {
        SharedPreferences shared = c.getSharedPreferences("data", 0);
        SharedPreferences.Editor editor = shared.edit();
        // Removes every key in "data", not only the five used here; afterwards each getter returns
        // its default, such as true from getFirstEnter.
        editor.clear();
        editor.commit();
    }

    public static void setSessionId(Context c, String sessionId) {
        SharedPreferences shared = c.getSharedPreferences("data", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("sessionId", sessionId);
        editor.commit();
    }

    public static void setUuid(Context c, String uuid) {

        SharedPreferences shared = c.getSharedPreferences("data", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("uuid", uuid);
        editor.commit();
    }

    public static void setUserId(Context c, String userId) {
        SharedPreferences shared = c.getSharedPreferences("data", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("userId", userId);
        editor.commit();
    }

}
