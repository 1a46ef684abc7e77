package com.quadelio.study

object APIConfig {

    /**
     * Retrofit requires the base URL to end with a slash, or building fails.
     * The system property study.api.url, where set, points the app at another server (stubs/api).
     */
    val API_BASE_URL: String = System.getProperty("study.api.url", "https://study-api.example/app/")
}
