package com.quadelio.study.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {

    /**
     * Formats a Unix timestamp in seconds, as the API sends it, with the given pattern; null when the
     * timestamp is missing or not a number.
     */
    fun getSpecifFormatDate(timestamp: String?, format: String): String? {
        val seconds = timestamp?.trim()?.toLongOrNull() ?: return null
        return SimpleDateFormat(format, Locale.getDefault()).format(Date(seconds * 1000))
    }
}
