/*
 * Checks two HTTP helpers by calling them directly, with no network. ResultCallback.onError sorts
 * exceptions into a MyException with a status and a message, read back here through a throwaway
 * subclass. ResponseConverter turns a JSON body into BaseData. Each failure case builds its own
 * callback through failureOf, so no state passes from one assertion to the next.
 */
package com.quadelio.study.http

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.quadelio.study.Constants
import com.quadelio.study.ResponseStatus
import com.quadelio.study.models.ProblemModel
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException

@RunWith(RobolectricTestRunner::class)
class HttpRulesTest {

    /**
     * Relies on onError reporting to onFailure before it returns; if it reported later or not at
     * all, failure stays null and the !! throws a NullPointerException.
     */
    private fun failureOf(error: Throwable): MyException {
        var failure: MyException? = null
        object : ResultCallback<Any>() {
            override fun onSuccess(t: Any?) {}
            override fun onFailure(e: MyException?) {
                failure = e
            }
        }.onError(error)
        return failure!!
    }

    @Test
    fun resultCallbackTurnsErrorsIntoMessages() {
        // An exception that is already a MyException comes back as the very same instance, not a
        // new one.
        val refusal = MyException("", "")
        assertSame(refusal, failureOf(refusal))
        with(failureOf(ConnectException("refused"))) {
            assertEquals(ResponseStatus.NETWORK_ERROR.toString(), status)
            assertEquals(Constants.NETWORK_CONNECT_FAIL, msg)
        }
        val notFound = Response.error<Any>(404, ResponseBody.create(null, ""))
        with(failureOf(HttpException(notFound))) {
            assertEquals(ResponseStatus.SERVER_ERROR.toString(), status)
            assertEquals(Constants.NETWORK_SERVER_ERROR, msg)
        }
        assertEquals(Constants.NETWORK_DATA_FAIL, failureOf(JsonSyntaxException("bad")).msg)
        with(failureOf(IllegalStateException())) {
            assertEquals(ResponseStatus.UNKNOWN_ERROR.toString(), status)
            assertEquals(Constants.NETWORK_ERROR, msg)
        }
    }

    @Test
    fun responseConverterRefusesABodyWithoutACode() {
        val type = object : TypeToken<BaseData<ProblemModel>>() {}.type
        val converter = ResponseConverter<BaseData<ProblemModel>>(Gson(), type)
        val json = MediaType.parse("application/json")

        // The classes are compared exactly, so a subclass of MyException or a Gson error would
        // fail this check.
        val refused = runCatching { converter.convert(ResponseBody.create(json, "{\"msg\":\"no code\"}")) }.exceptionOrNull()
        assertEquals(MyException::class.java, refused!!.javaClass)

        // A body that has a code, here 1 with a refusal message, converts without throwing, so a
        // refusal reaches the caller as data.
        val answer = converter.convert(ResponseBody.create(json,
            "{\"code\":1,\"msg\":\"refused\",\"data\":{\"list\":[{\"p_sn\":\"4\",\"p_title\":\"two-sum\"}],\"totalPage\":1}}"))!!
        assertEquals(1, answer.code)
        assertEquals("refused", answer.msg)
        // The p_title "two-sum" must read back as the title "Two Sum ", trailing space included.
        assertEquals("Two Sum ", answer.data.list!![0].title)
    }
}
