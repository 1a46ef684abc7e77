/*
 * Keeps the signed-in user's login flag, name and email through SharedPreferencesUtils, each
 * stored under its own Constants key. Nothing is cached in memory, so every getter and setter
 * takes a Context and goes to storage each time. Reads pass a default (false or an empty string),
 * which is what callers get before anything was written. The one instance is reached through the
 * companion's lazy property.
 */
package com.quadelio.study

import android.content.Context

import com.quadelio.study.models.UserModel
import com.quadelio.study.utils.SharedPreferencesUtils

class UserSession private constructor() {

    fun setUserLogin(context: Context, isLogin: Boolean) {
        SharedPreferencesUtils.put(context, Constants.SP_KEY_ISLOGINED, isLogin)
    }

    /**
     * Writes the name and then the email as two separate stores. The login flag is left unchanged,
     * so callers still set it with setUserLogin.
     */
    fun updateUserInfo(context: Context, user: UserModel) {
        setUserName(context, user.name)
        setUserEmail(context, user.email)
    }

    fun getUserLogin(context: Context): Boolean {
        return SharedPreferencesUtils.get(context, Constants.SP_KEY_ISLOGINED, false) as Boolean
    }

    fun setUserName(context: Context, name: String) {
        SharedPreferencesUtils.put(context, Constants.SP_KEY_NAME, name)
    }

    fun getUserName(context: Context): String {
        return SharedPreferencesUtils.get(context, Constants.SP_KEY_NAME, "") as String
    }

    fun setUserEmail(context: Context, email: String) {
        SharedPreferencesUtils.put(context, Constants.SP_KEY_EMAIL, email)
    }

    fun getUserEmail(context: Context): String {
        return SharedPreferencesUtils.get(context, Constants.SP_KEY_EMAIL, "") as String
    }

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so the first access creates exactly one
         * instance even if threads race.
         */
        val instance: UserSession by lazy {
            UserSession()
        }

    }

}
