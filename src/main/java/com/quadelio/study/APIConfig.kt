package com.quadelio.study

object APIConfig {

    /**
     * Retrofit requires the base URL to end with a slash, or building fails.
     */
    const val API_BASE_URL = "https://study-api.example/app/"
}
