/*
 * Signs a user in from the email and password fields. A click with both trimmed fields non-empty
 * shows a progress dialog and sends a map to the UserPresenter made by providerPresenter. The
 * presenter reports back through the UserView callbacks. On success, the session is marked logged
 * in and updated, a RefreshUserEvent is posted on RxBus, the marked list is requested for the
 * stored email, and the screen closes. On failure the dialog is dismissed and the message is shown
 * as a toast.
 */
package com.quadelio.study.activity

import android.app.ProgressDialog
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import com.quadelio.study.BaseActivity
import com.quadelio.study.R
import com.quadelio.study.UserSession
import com.quadelio.study.event.RefreshUserEvent
import com.quadelio.study.models.UserModel
import com.quadelio.study.presenter.LeetPresenter
import com.quadelio.study.presenter.UserPresenter
import com.quadelio.study.view.UserView
import com.hwangjr.rxbus.RxBus
import kotlinx.android.synthetic.main.activity_login.*

@Suppress("DEPRECATION")
class LoginActivity : BaseActivity<UserPresenter>(), UserView {

    // Holds the dialog between showProgress and hideProgress; it is null when no dialog has been
    // made or after a dismiss.
    var progressDialog: ProgressDialog? = null

    override fun init() {
        initToolbar()

        btn_login.setOnClickListener {
            val email = input_email.text.toString().trim()
            val password = input_password.text.toString().trim()
            // If either field is empty after trimming, nothing happens: no dialog, no request and
            // no message.
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                showProgress()
                login(email, password)
            }
        }
        link_signup.setOnClickListener {
            startActivity(Intent(this, SignupActivity::class.java))
        }
    }

    override fun setLayoutId() = R.layout.activity_login

    private fun initToolbar() {
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun login(email: String, password: String) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["email"] = email
        paramsMap["password"] = password
        mPresenter!!.login(paramsMap)
    }

    private fun showProgress() {
        progressDialog = ProgressDialog(this, R.style.AppTheme_Light_Dialog)
        progressDialog?.isIndeterminate = true
        progressDialog?.setMessage("Authenticating...")
        progressDialog?.show()
    }

    private fun hideProgress() {
        // Only a dialog that is still showing is dismissed and cleared.
        progressDialog?.takeIf {
            it.isShowing
        }?.apply {
            dismiss()
            progressDialog = null
        }
    }

    override fun onStop() {
        super.onStop()
        // On the success path, finish() leads to onStop, and that is where the dialog is
        // dismissed.
        hideProgress()
    }

    override fun providerPresenter() = UserPresenter(this)

    override fun onSignupSuccess() {
    }

    override fun onSignupFail(msg: String) {
    }

    override fun onLoginSuccess(user: UserModel) {
        // Both session writes happen before the event is posted, so subscribers that read
        // UserSession on RefreshUserEvent, such as MainActivity.initNav, see the new user.
        with(UserSession.instance) {
            setUserLogin(this@LoginActivity, true)
            updateUserInfo(this@LoginActivity, user)
        }
        RxBus.get().post(RefreshUserEvent())
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show()
        syncMarkList()
        finish()
    }

    override fun onLoginFail(msg: String) {
        hideProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 勾选上传
     */
    private fun syncMarkList() {
        // This runs right after setUserLogin(true), so the check passes on the success path; the
        // email comes from UserSession, not from the input field.
        if (UserSession.instance.getUserLogin(this)) {
            val leetPresenter = LeetPresenter()
            val email = UserSession.instance.getUserEmail(this)
            val paramsMap = HashMap<String, Any>()
            paramsMap["email"] = email
            leetPresenter.markSnList(paramsMap)
        }
    }
}
