/*
 * Shared strings: the SharedPreferences file name, keys for login state, email, name, APK URL and
 * mark list, and user-facing network error messages.
 */
package com.quadelio.study

object Constants {

    const val SP_FILE_NAME: String = "study.xml"

    const val SP_KEY_ISLOGINED: String = "islogined"
    const val SP_KEY_EMAIL: String = "email"
    const val SP_KEY_NAME: String = "name"
    const val SP_KEY_APKURL: String = "apk_url"
    const val SP_KEY_MARK_LIST: String = "KEY_MARK_LIST"

    const val NETWORK_DATA_FAIL: String = "Failed to parse data"
    const val NETWORK_ERROR: String = "Network Error"
    const val NETWORK_CONNECT_FAIL: String = "Network Connection Failure"
    const val NETWORK_SERVER_ERROR: String = "An unknown error occurred on the server"


}
