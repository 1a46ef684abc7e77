package com.quadelio.study.utils

import android.content.Context
import com.quadelio.study.Constants

/**
 * Stores and reads single values in the preferences file that Constants names; the type of the value
 * or of the default picks how it is stored.
 */
object SharedPreferencesUtils {

    fun put(context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences(Constants.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun get(context: Context, key: String, defaultValue: Any): Any? {
        val sp = context.getSharedPreferences(Constants.SP_FILE_NAME, Context.MODE_PRIVATE)
        return when (defaultValue) {
            is Boolean -> sp.getBoolean(key, defaultValue)
            else -> sp.getString(key, defaultValue.toString())
        }
    }
}
