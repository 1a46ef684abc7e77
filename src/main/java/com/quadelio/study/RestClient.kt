/*
 * Lazily builds a single ApiService the first time apiService is read and returns the cached one
 * afterwards. The OkHttp client logs full request and response bodies and uses 30-second connect,
 * write and read timeouts. Retrofit wraps the calls as RxJava observables.
 */
package com.quadelio.study

import com.quadelio.study.http.ApiService
import com.quadelio.study.http.CustomLoggingInterceptor
import com.quadelio.study.http.MyConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RestClient {
    private var sAPIService: ApiService? = null
    private val TAG = "RestClient"

    val apiService: ApiService get() {
        // The client and Retrofit instance are built only here, so later reads skip the setup
        // cost.
        if (sAPIService == null) {
            val loggingInterceptor = CustomLoggingInterceptor()
            loggingInterceptor.setLevel(CustomLoggingInterceptor.Level.BODY)
            val client = OkHttpClient.Builder().addInterceptor(loggingInterceptor).connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

            val retrofit: Retrofit = createRetrofit(APIConfig.API_BASE_URL, client)
            sAPIService = retrofit.create(ApiService::class.java)
        }
        // The value was assigned just above whenever it was null, so the non-null assertion holds.
        return sAPIService!!
    }

    private fun createRetrofit(baseUrl: String, client: OkHttpClient): Retrofit {
        // Retrofit asks converter factories in the order they are added. Types the scalars
        // converter accepts, such as String, are handled by it, and everything else falls through
        // to MyConverterFactory.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MyConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(client)
            .build()
    }
}
