/*
 * Shows the stored email and offers a logout button that wipes the local session and bookmark
 * cache before closing the screen.
 */
package com.quadelio.study.activity

import com.quadelio.study.BaseActivity
import com.quadelio.study.BasePresenter
import com.quadelio.study.Constants
import com.quadelio.study.R
import com.quadelio.study.UserSession
import com.quadelio.study.event.RefreshUserEvent
import com.quadelio.study.utils.SharedPrefsStrListUtil
import com.hwangjr.rxbus.RxBus
import kotlinx.android.synthetic.main.activity_account.*

class AccountActivity : BaseActivity<BasePresenter>() {

    override fun init() {
        initToolbar()
        btn_logout.setOnClickListener {
            // Login flag, name and email are reset to the same values the getters default to.
            // RxBus then tells subscribers that the user changed, and the cached mark list is
            // dropped so the next user sees no stale bookmarks.
            UserSession.instance.setUserLogin(this, false)
            UserSession.instance.setUserName(this, "")
            UserSession.instance.setUserEmail(this, "")
            RxBus.get().post(RefreshUserEvent())
            SharedPrefsStrListUtil.removeStrList(this, Constants.SP_KEY_MARK_LIST)
            finish()
        }
        tv_email.setText(UserSession.instance.getUserEmail(this))
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    // Returns no presenter, because this screen only reads and writes local storage.
    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun setLayoutId(): Int = R.layout.activity_account

}
