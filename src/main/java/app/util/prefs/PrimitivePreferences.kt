/*
 * Builds ReadWriteProperty delegates for use with by that read a SharedPreferences key on every
 * get and write it on every set. Nothing is cached, so a value written elsewhere under the same
 * key shows up on the next read.
 */
package app.util.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates over one SharedPreferences entry each; writes use apply().
 */
object PrimitivePreferences {

    /**
     * Reads return defaultValue while the key is absent; the default itself is never stored.
     */
    fun longPreference(prefs: SharedPreferences, key: String, defaultValue: Long): ReadWriteProperty<Any, Long> =
        object : ReadWriteProperty<Any, Long> {
            override fun getValue(thisRef: Any, property: KProperty<*>): Long = prefs.getLong(key, defaultValue)

            // apply() updates the in-memory value at once and saves to disk asynchronously, so a
            // read right after a set already returns the new value.
            override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) =
                prefs.edit().putLong(key, value).apply()
        }

    fun booleanPreference(prefs: SharedPreferences, key: String, defaultValue: Boolean): ReadWriteProperty<Any, Boolean> =
        object : ReadWriteProperty<Any, Boolean> {
            override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = prefs.getBoolean(key, defaultValue)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) =
                prefs.edit().putBoolean(key, value).apply()
        }
}

/**
 * A nullable String entry; writing null removes the key.
 */
fun SharedPreferences.stringPreference(key: String): ReadWriteProperty<Any, String?> =
    object : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String? = getString(key, null)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            // After removal, the getter's null default gives back null, so setting null and
            // reading it back round-trips.
            if (value == null) edit().remove(key).apply() else edit().putString(key, value).apply()
        }
    }
