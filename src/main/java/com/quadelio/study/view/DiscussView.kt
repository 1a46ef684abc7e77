/*
 * Callbacks for sending a discussion item, plus IView's data-loading results.
 */
package com.quadelio.study.view

interface DiscussView: IView {
    fun onSendSuccess()
    fun onSendFail(msg: String)
}
