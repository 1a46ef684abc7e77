/*
 * Callbacks receiving login results with a UserModel, and signup results with failure messages.
 */
package com.quadelio.study.view

import com.quadelio.study.models.UserModel

interface UserView {
    fun onLoginSuccess(user: UserModel)
    fun onLoginFail(msg: String)
    fun onSignupSuccess()
    fun onSignupFail(msg: String)
}
