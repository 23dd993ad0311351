/*
 * Stores single string and boolean values in the context's default shared preferences. Writes use
 * apply, so the value reads back at once while the disk write runs in the background. Read each
 * key with the getter for the type it was stored as.
 */
package com.selmevel.wesmart.utils

import android.content.Context
import android.preference.PreferenceManager

/**
 * Values kept in the app's default shared preferences.
 */
object SharedPreference {

    fun setDefaults(key: String, value: String, ctx: Context) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply()
    }

    fun setDefaults(key: String, value: Boolean, ctx: Context) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).apply()
    }

    /**
     * Null when the key was never set.
     */
    fun getDefaults(key: String, ctx: Context): String? {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, null)
    }

    fun getBoolean(key: String, ctx: Context): Boolean {
        // Unset keys read as false.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, false)
    }

    fun deleteDefaults(key: String, ctx: Context) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().remove(key).apply()
    }
}
