/*
 * OkHttp interceptor. At BODY it logs each request's method, URL and body before passing it on,
 * and it logs the response's code, URL and body after the response returns. At NONE, the default,
 * requests pass through unlogged.
 */
package com.quadelio.study.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request and its response; at BODY with their bodies.
 */
class CustomLoggingInterceptor : Interceptor {

    enum class Level { NONE, BODY }

    private var level = Level.NONE

    fun setLevel(level: Level) {
        this.level = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        // Writes the body into a fresh Buffer to read it as UTF-8. A request without a body logs
        // an empty string.
        val requestBody = Buffer().also { request.body()?.writeTo(it) }.readUtf8()
        Log.d(TAG, "---> ${request.method()} ${request.url()} $requestBody")
        val response = chain.proceed(request)
        // peekBody copies the body up to the given byte count, so the caller can still read the
        // response.
        Log.d(TAG, "<--- ${response.code()} ${request.url()} ${response.peekBody(Long.MAX_VALUE).string()}")
        return response
    }

    companion object {
        private const val TAG = "OkHttp"
    }
}
