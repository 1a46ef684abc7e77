package com.quadelio.study.utils

import android.content.Context
import com.quadelio.study.Constants
import org.json.JSONArray

/**
 * Keeps a list of strings, in order, under one key of the preferences file that Constants names.
 */
object SharedPrefsStrListUtil {

    fun putStrListValue(context: Context, key: String, list: List<String?>) {
        context.getSharedPreferences(Constants.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
            .putString(key, JSONArray(list).toString()).apply()
    }

    /**
     * An empty list when nothing is stored under key.
     */
    fun getStrListValue(context: Context, key: String): ArrayList<String?> {
        val json = context.getSharedPreferences(Constants.SP_FILE_NAME, Context.MODE_PRIVATE).getString(key, "[]")
        val array = JSONArray(json)
        val list = ArrayList<String?>()
        for (i in 0 until array.length()) {
            list.add(array.getString(i))
        }
        return list
    }

    fun removeStrList(context: Context, key: String) {
        context.getSharedPreferences(Constants.SP_FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
