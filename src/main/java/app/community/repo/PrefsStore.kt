/*
 * Persists the session id, encrypted user id and login-state object in the given
 * SharedPreferences. The two strings go through stringPreference delegates, and the login object
 * is stored as Gson JSON under KEY_USER_INFO. Every property read or write goes straight to the
 * preferences, with nothing cached in this object.
 */
package app.community.repo

import android.content.SharedPreferences
import app.util.SingleArgMemoizer
import app.util.prefs.stringPreference
import com.google.gson.Gson
import com.altetia.bj.etown.model.resp.LoginStateResp
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefsStore(
    prefs: SharedPreferences
) {
    /**
     * The companion hands the PrefsStore constructor to SingleArgMemoizer, but SessionManager
     * calls the constructor directly.
     */
    companion object : SingleArgMemoizer<PrefsStore, SharedPreferences>(
        ::PrefsStore
    ) {

        const val KEY_USER_INFO = "key_user_info"

        const val KEY_SESSION_ID = "key_session_id"

        const val KEY_ENCRYPTED_USER_ID = "key_encrypted_user_id"
    }

    var sessionId: String? by prefs.stringPreference(KEY_SESSION_ID)

    var encryptedUserId: String? by prefs.stringPreference(KEY_ENCRYPTED_USER_ID)

    var userInfo: LoginStateResp? by PrefDelegate<LoginStateResp?>(prefs, KEY_USER_INFO, null)

    // 以 JSON 形式存取 LoginStateResp，空白值时返回默认值
    private class PrefDelegate<T>(
        private val preferences: SharedPreferences,
        private val key: String?,
        private val defaultValue: T
    ) : ReadWriteProperty<Any, T> {

        private val gson = Gson()

        override operator fun getValue(
            thisRef: Any,
            property: KProperty<*>
        ): T {
            val string = preferences.getString(key ?: property.name, "")
            // A missing key reads as the empty default and yields defaultValue, so a never-set
            // userInfo returns null.
            return if (string != null && string.isBlank()) {
                defaultValue
            } else {
                // The JSON is always parsed as LoginStateResp whatever T is, so this delegate only
                // fits LoginStateResp properties.
                @Suppress("UNCHECKED_CAST")
                gson.fromJson(string, LoginStateResp::class.java) as T
            }
        }

        override operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            // Storing null writes Gson's JSON text for null, which is not blank and parses back to
            // null on the next read.
            preferences.edit()
                .putString(key ?: property.name, gson.toJson(value))
                .apply()
        }
    }
}
