/*
 * Backs a Kotlin delegated property with a SharedPreferences entry, so reading the property loads
 * the stored value and assigning to it saves one. Every delegate shares one private file named
 * "default", opened lazily on first access, and keys the entry by the name argument, not by the
 * property's name.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceDelegate<T>(val context: Context, val name: String, val defaultValue: T)
    : ReadWriteProperty<Any?, T> {

    val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("default", Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(name, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(name, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun readValue(key: String, defaultValue: T): T {
        // The getter is picked from the runtime type of defaultValue: a default of 0L reads
        // getLong(name, 0L), while a null default or any other type, such as Double, throws.
        return when (defaultValue) {
            is Long -> preferences.getLong(key, defaultValue)
            is String -> preferences.getString(key, defaultValue)
            is Int -> preferences.getInt(key, defaultValue)
            is Boolean -> preferences.getBoolean(key, defaultValue)
            is Float -> preferences.getFloat(key, defaultValue)
            else -> throw IllegalArgumentException("Unsupport type")
        } as T
    }

    private fun <T> writeValue(key: String, value: T) {
        preferences.edit().also {
            // Dispatch is on the value being stored. An unsupported type throws before apply runs,
            // so nothing is written, and apply commits asynchronously.
            when (value) {
                is Long -> it.putLong(key, value)
                is String -> it.putString(key, value)
                is Int -> it.putInt(key, value)
                is Boolean -> it.putBoolean(key, value)
                is Float -> it.putFloat(key, value)
                else -> throw IllegalArgumentException("Unsupport type")
            }
        }.apply()
    }
}
