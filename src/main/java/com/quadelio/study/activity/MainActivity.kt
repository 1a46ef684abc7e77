/*
 * Hosts the main screen: a navigation drawer, a search action in the toolbar and one container,
 * fl_container, where five fragments are added once and then shown or hidden rather than replaced.
 * switchFragment is the one path that changes the visible fragment, and it keeps currentFragment
 * in step. A search submit saves the previous fragment in lastFragment so that closing the search
 * view returns to it. The drawer header follows the login state in UserSession and is redrawn on
 * each RxBus RefreshUserEvent, so the activity registers with RxBus in onCreate and unregisters in
 * onDestroy. initFragments must run before the first switchFragment, since the fragment fields
 * start as null.
 */
package com.quadelio.study.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBar
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SearchView
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quadelio.study.R
import com.quadelio.study.UserSession
import com.quadelio.study.event.QueryEvent
import com.quadelio.study.event.RefreshUserEvent
import com.quadelio.study.fragment.LeetCodeFragment
import com.quadelio.study.fragment.LevelsFragment
import com.quadelio.study.fragment.MarkedFragment
import com.quadelio.study.fragment.SearchFragment
import com.quadelio.study.fragment.TopicsFragment
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    // Holds the fragment shown before the latest search submit; it is switched back to when the
    // search view detaches.
    private var lastFragment: Fragment? = null
    // Holds the fragment now visible in fl_container; each switchFragment call hides it and makes
    // the target the current one.
    private var currentFragment: Fragment? = null

    // initFragments fills each of these five fields once, with a restored fragment or a new
    // instance, and the !! uses after onCreate rely on that.
    private var leetCodeFragment: Fragment? = null
    private var markedFragment: Fragment? = null
    private var levelsFragment: Fragment? = null
    private var topicsFragment: Fragment? = null
    private var searchFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)

        // initNav is called as a subscriber only while registered, for example when LoginActivity
        // posts RefreshUserEvent; onDestroy undoes this.
        RxBus.get().register(this)

        val toggle = ActionBarDrawerToggle(
            this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()

        nav_view.setNavigationItemSelectedListener(this)
        nav_view.itemTextColor = resources.getColorStateList(R.color.navigation_menu_item_color)
        nav_view.itemIconTintList = resources.getColorStateList(R.color.navigation_menu_item_color)

        // initNav is called here directly with a fresh event to draw the header for the current
        // login state; later calls come through RxBus.
        initNav(RefreshUserEvent())

        initToolbar()
        initFragments()
        // Every creation, including one after a rotation, starts on the home fragment under the
        // home title set by initToolbar.
        switchFragment(leetCodeFragment!!)
    }

    /**
     * 初始化侧边menu
     */
    @Subscribe
    fun initNav(event: RefreshUserEvent) {
        val header = nav_view.getHeaderView(0)
        // Each branch sets the login button's visibility and the avatar's click target, so a later
        // event in either direction redraws both.
        if (UserSession.instance.getUserLogin(this)) {
            btn_login.visibility = View.GONE
            header.findViewById<TextView>(R.id.tv_user_name).visibility = View.VISIBLE
            header.findViewById<TextView>(R.id.tv_email).visibility = View.VISIBLE

            val name = UserSession.instance.getUserName(this)
            val email = UserSession.instance.getUserEmail(this)
            header.findViewById<TextView>(R.id.tv_user_name).text = name
            header.findViewById<TextView>(R.id.tv_email).text = email

            header.findViewById<ImageView>(R.id.imageView).setOnClickListener {
                startActivity(Intent(this, AccountActivity::class.java))
            }
        } else {
            // When logged out, both the button and the avatar open LoginActivity, and the email
            // line is hidden.
            btn_login.visibility = View.VISIBLE
            header.findViewById<TextView>(R.id.tv_user_name).text = "Welcome back"
            header.findViewById<TextView>(R.id.tv_email).visibility = View.GONE
            btn_login.setOnClickListener {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            header.findViewById<ImageView>(R.id.imageView).setOnClickListener {
                startActivity(Intent(this, LoginActivity::class.java))

            }
        }
    }

    private fun initFragments() {
        // A recreated activity (after a rotation) gets its fragments back from the fragment manager
        // under their class-name tags; they are reused, and only missing ones are made.
        val fm = supportFragmentManager
        leetCodeFragment = fm.findFragmentByTag(LeetCodeFragment::class.java.name) ?: LeetCodeFragment.newInstance()
        markedFragment = fm.findFragmentByTag(MarkedFragment::class.java.name) ?: MarkedFragment.newInstance()
        levelsFragment = fm.findFragmentByTag(LevelsFragment::class.java.name) ?: LevelsFragment.newInstance()
        topicsFragment = fm.findFragmentByTag(TopicsFragment::class.java.name) ?: TopicsFragment.newInstance()
        searchFragment = fm.findFragmentByTag(SearchFragment::class.java.name) ?: SearchFragment.newInstance()
        // The restored fragment that was shown is the current one, so switching hides it.
        currentFragment = fm.fragments.firstOrNull { it.id == R.id.fl_container && !it.isHidden }
    }

    private fun initToolbar() {
        val titleHome: String = getString(R.string.nav_menu_home)
        setToolbarTitle(titleHome)
    }

    private fun setToolbarTitle(title: String) {
        // supportActionBar comes from setSupportActionBar in onCreate; the !! throws if this runs
        // before that call.
        supportActionBar!!.title = title
    }

    override fun onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does the activity
        // handle back.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)

        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        searchView.layoutParams = ActionBar.LayoutParams(Gravity.RIGHT)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // The fragment visible before the search is remembered so that closing the search
                // view can return to it. lastFragment stays null until the first submit.
                if (currentFragment !== searchFragment) lastFragment = currentFragment
                switchFragment(searchFragment!!)
                val handler = Handler()
                // The query is posted 500 ms after the switch rather than at once, so the
                // committed transaction that adds the search fragment runs before QueryEvent goes
                // out.
                handler.postDelayed({ RxBus.get().post(QueryEvent(query)) }, 500)
                // Returning false lets the SearchView also run its default submit handling.
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                return false
            }
        })

        searchView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(arg0: View) {
                // Before the first submit, lastFragment is null, so detaching the search view
                // leaves the visible fragment as it is.
                if (lastFragment != null) {
                    switchFragment(lastFragment!!)
                }
            }

            override fun onViewAttachedToWindow(arg0: View) { }
        })
        return true
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_home -> {
                setToolbarTitle("All")
                switchFragment(leetCodeFragment!!)
            }
            R.id.nav_level -> {
                // Only Levels and Topics set the app bar's target elevation, both to zero; no
                // other item sets it.
                app_bar_layout.targetElevation = 0f
                setToolbarTitle("Levels")
                switchFragment(levelsFragment!!)
            }
            R.id.nav_topic -> {
                app_bar_layout.targetElevation = 0f
                setToolbarTitle("Topics")
                switchFragment(topicsFragment!!)
            }
            R.id.nav_marked -> {
                // Marked is shown only to a logged-in user; otherwise LoginActivity opens and the
                // visible fragment stays unchanged.
                if (UserSession.instance.getUserLogin(this)) {
                    setToolbarTitle("Marked")
                    switchFragment(markedFragment!!)
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
            R.id.nav_send -> feedback()
            R.id.nav_share -> share()
        }

        // The drawer closes for every item, including share and feedback; returning true marks the
        // item as selected.
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    private fun switchFragment(targetFragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()

        // A fragment not yet added is added under its class name as its tag, which is the tag
        // initFragments looks up after recreation.
        if (!targetFragment.isAdded) {
            // 第一次使用switchFragment()时currentFragment为null，所以要判断一下
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            // commitAllowingStateLoss lets the switch run even after the state has been saved, for
            // example from the delayed search callback, but such a change can be missing from the
            // saved state.
            transaction.add(R.id.fl_container, targetFragment, targetFragment.javaClass.name).show(targetFragment).commitAllowingStateLoss()
        } else {
            // A fragment is only already added if an earlier call, or a restore in initFragments,
            // set currentFragment, so it is non-null here.
            transaction.hide(currentFragment!!).show(targetFragment).commitAllowingStateLoss()
        }
        currentFragment = targetFragment
    }

    // 分享
    private fun share() {
        // Share opens a chooser with a plain-text subject and a fixed store link as the text.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "LeetCode")
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.quadelio.study")
        startActivity(Intent.createChooser(intent, "Share via"))
    }

    // 反馈
    private fun feedback() {
        startActivity(Intent(this, FeedbackActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the register in onCreate, so RxBus no longer calls initNav on a destroyed
        // activity.
        RxBus.get().unregister(this)
    }
}
