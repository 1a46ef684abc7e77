/*
 * Callbacks reporting a mark status string, and whether marking succeeded or failed.
 */
package com.quadelio.study.view

interface MarkView {
    fun onMarkStatus(status: String)
    fun onMarkSuccess()
    fun onMarkFail(msg: String)
}
