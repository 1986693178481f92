/*
 * Reads and writes typed values in the private libui_preferences file. The getter or putter is
 * chosen by the runtime type of the default or the value. Any type other than Int, Long, Float or
 * Boolean is stored as its toString text and reads back as a String.
 */
package com.bytedance.android.libui.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * One SharedPreferences file for the app's own settings.
 */
object PreferenceUtils {
    private const val FILE_NAME = "libui_preferences"

    /**
     * Looked up on each call; the platform returns the same instance for a given file name.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Returns the stored value of the default's type, or the default when the key is unset.
     */
    fun get(context: Context, key: String, default: Any): Any {
        val prefs = prefs(context)
        // For example, default 5 reads with getInt. A Double default 1.5 falls to the string
        // branch and, when the key is unset, returns the String "1.5".
        return when (default) {
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            else -> prefs.getString(key, default.toString()) ?: default
        }
    }

    /**
     * An unset key reads as 0.
     */
    fun getInt(context: Context, key: String): Int = prefs(context).getInt(key, 0)

    fun put(context: Context, key: String, value: Any) {
        val editor = prefs(context).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background; reads in this process see the new value at once.
        editor.apply()
    }
}
