/*
 * Persists two values in the given SharedPreferences, the last SMS send time and whether the
 * welcome was shown, and exposes each as a delegated property.
 */
package app.community.repo

import android.content.SharedPreferences
import app.util.SingleArgMemoizer
import app.util.prefs.PrimitivePreferences

class PrefsStore2(prefs: SharedPreferences) {

    private val lastSendSmsTimePref =
        PrimitivePreferences.longPreference(prefs, "last_sms_send_time", 0L)
    private val hasShowedWelcomePref =
        PrimitivePreferences.booleanPreference(prefs, "has_showed_welcome", false)

    var lastSendSmsTime: Long by lastSendSmsTimePref

    var hasShowedWelcome: Boolean by hasShowedWelcomePref

    /**
     * The companion extends SingleArgMemoizer and passes it the constructor reference.
     */
    companion object : SingleArgMemoizer<PrefsStore2, SharedPreferences>(::PrefsStore2)
}
