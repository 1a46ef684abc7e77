/*
 * Shows one problem taken from the "problem" intent extra: its title, markdown description and
 * level badge, plus links to the solution and talk screens. The bookmark icon is first drawn from
 * the locally cached mark list. For a logged-in user, LeetPresenter.markStatus is then asked, and
 * its onMarkStatus callback sets the icon and syncs the cache. Tapping the icon calls mark, and
 * onMarkSuccess asks for the status again instead of flipping the icon itself. Users who are not
 * logged in are sent to LoginActivity.
 */
package com.quadelio.study.activity

import android.content.Intent
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.quadelio.study.BaseActivity
import com.quadelio.study.Constants
import com.quadelio.study.R
import com.quadelio.study.UserSession
import com.quadelio.study.fragment.LevelTabFragment
import com.quadelio.study.models.ProblemModel
import com.quadelio.study.presenter.LeetPresenter
import com.quadelio.study.utils.SharedPrefsStrListUtil
import com.quadelio.study.view.MarkView
import kotlinx.android.synthetic.main.activity_detail.*

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class DetailActivity : BaseActivity<LeetPresenter>(), MarkView {

    /**
     * Set in initData; every later use dereferences it with !!, so initData must run first.
     */
    var problemBean: ProblemModel.ProblemBean? = null

    /**
     * Assigned in onCreateOptionsMenu. initMarkIcon and onMarkStatus use it with !!, so they rely
     * on the menu already being created.
     */
    var menuItem: MenuItem? = null

    override fun init() {
        showLoadingView()
        initToolbar()
        initData()
        initClick()
    }

    /**
     * Uses only the cached list, with no server call: black icon if p_sn is in the list, white
     * otherwise.
     */
    private fun initMarkIcon(p_sn: String?) {
        val markList = SharedPrefsStrListUtil.getStrListValue(this, Constants.SP_KEY_MARK_LIST)
        if (markList.contains(p_sn)) {
            menuItem!!.setIcon(R.drawable.ic_bookmark_black_24dp)
        } else {
            menuItem!!.setIcon(R.drawable.ic_bookmark_white_24dp)
        }
    }

    private fun showLoadingView() {
        loading_view.visibility = View.VISIBLE
        ll_content_layout.visibility = View.GONE
        // Content stays hidden for a fixed 1000 ms, whatever the loading state. TimerTask runs off
        // the main thread, so the view changes go through runOnUiThread.
        Timer().schedule(object : TimerTask() {

            override fun run() {
                runOnUiThread {
                    loading_view.visibility = View.GONE
                    ll_content_layout.visibility = View.VISIBLE
                }
            }

        }, 1000)
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun initClick() {
        tv_solution.setOnClickListener {
            val intent = Intent(this, SolutionActivity::class.java)
            // Forwards the same Serializable bean under the same "problem" key that initData
            // reads.
            intent.putExtra("problem", problemBean)
            startActivity(intent)
        }
        tv_talk.setOnClickListener {
            val intent = Intent(this, TalkActivity::class.java)
            intent.putExtra("problem", problemBean)
            startActivity(intent)
        }
    }

    private fun initData() {
        // The cast throws if the extra is missing or of another type, so callers must supply a
        // ProblemBean.
        problemBean = intent.getSerializableExtra("problem") as ProblemModel.ProblemBean
        tv_title.setText(problemBean!!.title)
        markdownView.setMarkDownText(problemBean!!.p_desc)
        initMarkStatus()
        initLevel()
    }

    private fun initLevel() {
        val level = problemBean!!.p_level
        // Matched against LevelTabFragment's constants; any other value leaves tv_level as laid
        // out.
        if (level == LevelTabFragment.EASY) {
            tv_level.setBackgroundResource(R.drawable.shape_icon_level_easy)
            tv_level.setText("Easy")
        } else if (level == LevelTabFragment.MEDIUM) {
            tv_level.setBackgroundResource(R.drawable.shape_icon_level_medium)
            tv_level.setText("Medium")
        } else if (level == LevelTabFragment.HARD) {
            tv_level.setBackgroundResource(R.drawable.shape_icon_level_hard)
            tv_level.setText("Hard")
        }
    }

    private fun initMarkStatus() {
        // The server is only queried when logged in. For logged-out users the icon keeps the
        // cached state from initMarkIcon.
        if (UserSession.instance.getUserLogin(this)) {
            val map = HashMap<String, Any>()
            map.put("email", UserSession.instance.getUserEmail(this))
            map.put("p_sn", problemBean!!.p_sn!!)
            mPresenter!!.markStatus(map)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_detail, menu)
        menuItem = menu!!.findItem(R.id.action_favorite)
        // Shows the cached state at once, before any server answer arrives.
        initMarkIcon(problemBean!!.p_sn)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == R.id.action_favorite) {
            if (UserSession.instance.getUserLogin(this)) {
                val map = HashMap<String, Any>()
                map.put("email", UserSession.instance.getUserEmail(this))
                map.put("p_sn", problemBean!!.p_sn!!)
                // Sends the same email/p_sn pair as the status query. The icon changes only after
                // onMarkSuccess runs a fresh status query.
                mPresenter!!.mark(map)
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun providerPresenter(): LeetPresenter? = LeetPresenter(this)

    override fun setLayoutId(): Int = R.layout.activity_detail

    /**
     * Re-asks the server so that icon and cache follow its state.
     */
    override fun onMarkSuccess() {
        initMarkStatus()
    }

    override fun onMarkFail(msg: String) {

    }

    override fun onMarkStatus(status: String) {
        // Only "1" counts as marked. For example, "0" or an empty string shows the white icon and
        // removes p_sn from the cache.
        if (TextUtils.equals("1", status)) {
            menuItem!!.setIcon(R.drawable.ic_bookmark_black_24dp)
            addToPrefs()
        } else {
            menuItem!!.setIcon(R.drawable.ic_bookmark_white_24dp)
            removeFromPrefs()
        }
    }

    private fun addToPrefs() {
        val markList = SharedPrefsStrListUtil.getStrListValue(this, Constants.SP_KEY_MARK_LIST)
        // The contains checks keep duplicates out of the list and skip the write when nothing
        // would change.
        if (!markList.contains(problemBean!!.p_sn)) {
            markList.add(problemBean!!.p_sn)
            SharedPrefsStrListUtil.putStrListValue(this, Constants.SP_KEY_MARK_LIST, markList)
        }
    }

    private fun removeFromPrefs() {
        val markList = SharedPrefsStrListUtil.getStrListValue(this, Constants.SP_KEY_MARK_LIST)
        if (markList.contains(problemBean!!.p_sn)) {
            markList.remove(problemBean!!.p_sn)
            SharedPrefsStrListUtil.putStrListValue(this, Constants.SP_KEY_MARK_LIST, markList)
        }
    }

}
