package com.quadelio.study.http

import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads every response body through ResponseConverter, which checks the code before Gson converts.
 */
class MyConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        ResponseConverter<Any>(gson, type)

    companion object {
        fun create(): MyConverterFactory = MyConverterFactory(Gson())
    }
}
