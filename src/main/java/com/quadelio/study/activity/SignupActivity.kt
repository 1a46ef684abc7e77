/*
 * Collects a name, email and password and, when all three are non-blank after trimming, shows a
 * progress dialog and hands them as a map to UserPresenter. The presenter answers through the
 * UserView callbacks. A failure hides the dialog and shows the message in a toast, while a success
 * closes the screen with a toast. The dialog is also dismissed in onStop, so it does not stay up
 * once the activity stops.
 */
package com.quadelio.study.activity

import android.app.ProgressDialog
import android.text.TextUtils
import android.widget.Toast
import com.quadelio.study.BaseActivity
import com.quadelio.study.R
import com.quadelio.study.models.UserModel
import com.quadelio.study.presenter.UserPresenter
import com.quadelio.study.view.UserView
import kotlinx.android.synthetic.main.activity_signup.*

class SignupActivity : BaseActivity<UserPresenter>(), UserView {

    var progressDialog: ProgressDialog? = null

    override fun init() {
        initToolbar()

        btn_signup.setOnClickListener {
            val name = input_name.text.toString().trim()
            val email = input_email.text.toString().trim()
            val password = input_password.text.toString().trim()

            // If any field is blank after trimming, the click does nothing: no dialog appears, no
            // request is sent and no message is shown.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                showProgress()

                signup(name, email, password)
            }
        }

        link_login.setOnClickListener {
            finish()
        }
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_signup
    }

    private fun showProgress() {
        // A new dialog is built on each attempt, and hideProgress clears the reference after
        // dismissing it.
        progressDialog = ProgressDialog(this, R.style.AppTheme_Light_Dialog)
        progressDialog!!.isIndeterminate = true
        progressDialog!!.setMessage("Creating Account...")
        progressDialog!!.show()
    }

    private fun hideProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    override fun onStop() {
        super.onStop()
        hideProgress()
    }

    private fun signup(name: String, email: String, password: String) {
        // The presenter receives the trimmed strings under the keys name, email and password.
        val params = HashMap<String, Any>()
        params["name"] = name
        params["email"] = email
        params["password"] = password
        mPresenter!!.signup(params)
    }

    override fun providerPresenter(): UserPresenter? {
        return UserPresenter(this)
    }

    override fun onSignupFail(msg: String) {
        hideProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onSignupSuccess() {
        // The dialog is not hidden here, because finishing the activity leads to onStop, which
        // dismisses it.
        finish()
        Toast.makeText(this, getString(R.string.signup_success), Toast.LENGTH_SHORT).show()
    }

    override fun onLoginFail(msg: String) {

    }

    override fun onLoginSuccess(user: UserModel) {

    }
}
