/*
 * Base RxJava subscriber for API calls. onNext hands each item to onSuccess, and onCompleted does
 * nothing. onError turns the throwable into a MyException, built from a ResponseStatus code and a
 * Constants message, before it calls onFailure.
 */
package com.quadelio.study.http

import com.google.gson.JsonParseException
import com.quadelio.study.Constants
import com.quadelio.study.ResponseStatus
import org.json.JSONException
import retrofit2.HttpException
import rx.Subscriber
import java.io.IOException
import java.text.ParseException

/**
 * Subscriber that hands a result to onSuccess and turns any error into a MyException for
 * onFailure; a MyException passes as it is.
 */
abstract class ResultCallback<T> : Subscriber<T>() {

    abstract fun onSuccess(t: T?)

    abstract fun onFailure(e: MyException?)

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        // The mapping runs as follows. HttpException becomes a server error. Gson, org.json and
        // text parse errors become a data failure. Other IOExceptions become a connection failure.
        // Anything else becomes an unknown error.
        onFailure(
            when (e) {
                is MyException -> e
                is HttpException -> MyException(ResponseStatus.SERVER_ERROR.toString(), Constants.NETWORK_SERVER_ERROR)
                is JsonParseException, is JSONException, is ParseException ->
                    MyException(ResponseStatus.SERVER_ERROR.toString(), Constants.NETWORK_DATA_FAIL)
                is IOException -> MyException(ResponseStatus.NETWORK_ERROR.toString(), Constants.NETWORK_CONNECT_FAIL)
                else -> MyException(ResponseStatus.UNKNOWN_ERROR.toString(), Constants.NETWORK_ERROR)
            }
        )
    }
}
