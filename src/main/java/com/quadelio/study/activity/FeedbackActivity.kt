/*
 * Collects free-text feedback and sends it, together with the stored email, through
 * LeetPresenter.sendFeedback. The sender line is shown only when logged in. On success the screen
 * closes with a thank-you toast. On failure the server's message is toasted and the text stays for
 * another try.
 */
package com.quadelio.study.activity

import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.quadelio.study.BaseActivity
import com.quadelio.study.R
import com.quadelio.study.UserSession
import com.quadelio.study.presenter.LeetPresenter
import com.quadelio.study.view.FeedbackView
import kotlinx.android.synthetic.main.activity_feedback.*

import java.util.HashMap

class FeedbackActivity : BaseActivity<LeetPresenter>(), FeedbackView {

    override fun init() {
        initToolbar()
        initData()
    }

    private fun initData() {
        // Logged-out users get no sender line, yet they can still send.
        if (UserSession.instance.getUserLogin(this)) {
            tv_email.setText("From email: " + UserSession.instance.getUserEmail(this))
        } else {
            tv_email.setVisibility(View.GONE)
        }
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_send, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == R.id.action_send) {
            // Trimming makes whitespace-only input count as empty. Such input sends nothing, but
            // the tap is still consumed by returning true.
            val content = et_feedback.text.toString().trim()
            val email = UserSession.instance.getUserEmail(this) // 若没有登录email为空
            if (!TextUtils.isEmpty(content)) {
                val map = HashMap<String, Any>()
                map.put("feedback", content)
                map.put("email", email)
                mPresenter!!.sendFeedback(map)
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun providerPresenter(): LeetPresenter? = LeetPresenter(this)

    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun onSendSuccess() {
        // The screen closes before the toast is created; a Toast is not part of this activity's
        // layout.
        finish()
        Toast.makeText(this, "Thanks for your feedback", Toast.LENGTH_LONG).show()
    }

    override fun onSendFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

}
