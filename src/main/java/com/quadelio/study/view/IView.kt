/*
 * Generic callbacks delivering loaded data of any type, or a failure message.
 */
package com.quadelio.study.view

interface IView {
    fun <T> onGetDataSuccess(dataInfo: T)
    fun onGetDataFail(msg: String)
}
