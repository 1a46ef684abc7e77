/*
 * Callbacks reporting whether sending feedback succeeded, or failed with a message.
 */
package com.quadelio.study.view

interface FeedbackView {
    fun onSendSuccess()
    fun onSendFail(msg: String)
}
