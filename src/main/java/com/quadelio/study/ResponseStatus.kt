/*
 * Response codes: SUCCESS is a String, while the error codes are Ints exposed as Java static
 * fields.
 */
package com.quadelio.study

object ResponseStatus {

    //成功
    const val SUCCESS: String = "000"
    /**
     * 未知错误
     */
    @JvmField
    val UNKNOWN_ERROR: Int = 1002
    /**
     * 服务器错误
     */
    @JvmField
    val SERVER_ERROR: Int = 1003
    /**
     * 网络错误
     */
    @JvmField
    val NETWORK_ERROR: Int = 1004
}
