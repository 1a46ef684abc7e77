/*
 * Robolectric tests of MainActivity. They cover the default All list with its paging,
 * pull-to-refresh and error or no-data views, the Levels and Topics tabs, toolbar search, the
 * Marked list and sharing. Drawer choices go through the NavigationView menu. Checks that depend
 * on an API answer poll with waitUntil, because results arrive asynchronously.
 */
package com.quadelio.study

import android.content.Intent
import android.graphics.Typeface
import android.support.design.widget.NavigationView
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.quadelio.study.activity.LoginActivity
import com.quadelio.study.activity.MainActivity
import com.quadelio.study.event.QueryEvent
import com.quadelio.study.fragment.LeetCodeFragment
import com.quadelio.study.fragment.LevelTabFragment
import com.quadelio.study.fragment.LevelsFragment
import com.quadelio.study.fragment.MarkedFragment
import com.quadelio.study.fragment.SearchFragment
import com.quadelio.study.fragment.TopicTabFragment
import com.quadelio.study.fragment.TopicsFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {

    private fun main() = launch(MainActivity::class.java)

    /**
     * Selects a drawer item by its menu id, as a tap would, then calls waitUntil once before
     * returning.
     */
    private fun MainActivity.select(itemId: Int) {
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
        waitUntil { true }
    }

    /**
     * The action bar title, which names the section currently shown.
     */
    private fun MainActivity.title() = supportActionBar!!.title.toString()

    /** Submits a word in the toolbar's search view. */
    private fun MainActivity.search(word: String): Pair<MenuItem, SearchFragment> {
        // Expands the toolbar's search item and submits the word. It waits until a fragment tagged
        // with SearchFragment's class name exists, then returns the item so a test can collapse it
        // later.
        val item = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        item.expandActionView()
        (item.actionView as SearchView).setQuery(word, true)
        waitUntil { supportFragmentManager.findFragmentByTag(SearchFragment::class.java.name) != null }
        return Pair(item, fragment())
    }

    @Test
    fun startOpensTheAllListWithTheLoggedOutHeader() {
        val main = main()
        val all = main.fragment<LeetCodeFragment>()
        waitUntil { all.list.isNotEmpty() }

        assertEquals("All", main.title())
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Welcome back", header.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals(View.GONE, header.findViewById<View>(R.id.tv_email).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_login).visibility)
        // The first page is problems 1 to 10, in order.
        assertEquals((1..10).map { "$it" }, all.list.map { it.p_sn })
        val row = all.recycler().row(0)
        // Row 0 shows the index as "#" plus p_sn, then the title and the level name.
        assertEquals("#1", row.findViewById<TextView>(R.id.tv_index).text.toString())
        assertEquals("Reverse Words In A Sentence", row.findViewById<TextView>(R.id.tv_title).text.trim())
        assertEquals("Easy", row.findViewById<TextView>(R.id.tv_level).text.toString())

        // Recreated (a rotation), the screen keeps its restored fragments and shows one at a time.
        val again = controllers.last().recreate().get() as MainActivity
        // After recreation, only the restored LeetCodeFragment and the new LevelsFragment exist,
        // so no second list fragment is added, and the old one is the hidden one.
        again.select(R.id.nav_level)
        assertEquals(listOf(LeetCodeFragment::class.java, LevelsFragment::class.java), again.supportFragmentManager.fragments.map { it.javaClass })
        assertEquals(listOf(true, false), again.supportFragmentManager.fragments.map { it.isHidden })
    }

    @Test
    fun listPagesByPullingAndStopsAtTheLastPage() {
        val all = main().fragment<LeetCodeFragment>()
        val refresh = all.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // A page holds 10 problems.
        waitUntil { all.list.size == 10 }

        // Reaches row 9, the last of page 1, before the upward drag that asks for the next page.
        all.recycler().row(9)
        drag(refresh, -300f)
        // Page 2 adds one problem, number 11, after the first ten, and the loading state returns
        // to None.
        waitUntil { all.list.size == 11 && refresh.state == RefreshState.None }
        assertEquals("11", all.list[10].p_sn)
        assertEquals("1", all.list[0].p_sn)

        all.recycler().row(10)
        // A second pull-up at the end starts no load. The state stays None at once, and
        // CURRENT_PAGE remains 2.
        drag(refresh, -300f)
        assertEquals("the last page stops load-more", RefreshState.None, refresh.state)
        assertEquals(2, all.CURRENT_PAGE)

        all.recycler().row(0)
        // Pulling down from the top refreshes at once. The list then goes back to page 1's ten
        // rows rather than eleven.
        drag(refresh, 300f)
        assertEquals(RefreshState.Refreshing, refresh.state)
        waitUntil { all.list.size == 10 && refresh.state == RefreshState.None }
        assertEquals(10, all.myAdapter!!.itemCount)
    }

    @Test
    fun failureShowsTheErrorViewWhoseRetryReloads() {
        val all = main().fragment<LeetCodeFragment>()
        waitUntil { all.list.isNotEmpty() }

        // Calls the failure path directly with the connect-fail message. The adapter then counts
        // one item, its empty view, which carries a retry button.
        all.onGetDataFail(Constants.NETWORK_CONNECT_FAIL)
        assertEquals(1, all.myAdapter!!.itemCount)
        val retry = all.myAdapter!!.emptyView.findViewById<Button>(R.id.btn_retry)
        waitUntil { retry.isShown }
        // Retry reloads page 1, so there are ten rows again, starting at problem 1.
        retry.performClick()
        waitUntil { all.myAdapter!!.itemCount == 10 }
        assertEquals("1", all.list[0].p_sn)
    }

    @Test
    fun levelsListEachLevelInItsTab() {
        val main = main()
        main.select(R.id.nav_level)
        assertEquals("Levels", main.title())
        val levels = main.fragment<LevelsFragment>()
        val tabs = levels.view!!.findViewById<TabLayout>(R.id.tabLayout)
        // The tab labels, in order.
        assertEquals(listOf("EASY", "MEDIUM", "HARD"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The pages are child fragments of LevelsFragment. Every row a page lists has p_level
        // equal to that page's "level" argument. Three pages whose levels form {1, 2, 3} means
        // each level has exactly one tab.
        val pages = levels.childFragmentManager.fragments.filterIsInstance<LevelTabFragment>()
        assertEquals(3, pages.size)
        waitUntil { pages.all { it.list.isNotEmpty() } }
        for (page in pages) {
            val level = page.arguments!!.getInt("level")
            assertTrue(page.list.all { it.p_level == level })
        }
        assertEquals(setOf(1, 2, 3), pages.map { it.arguments!!.getInt("level") }.toSet())
    }

    @Test
    fun selectedTabShowsBold() {
        val main = main()
        main.select(R.id.nav_level)
        val tabs = main.fragment<LevelsFragment>().view!!.findViewById<TabLayout>(R.id.tabLayout)

        // Selecting tab 1 sets its custom view's text to bold, while the unselected tab 0 uses the
        // default typeface.
        tabs.getTabAt(1)!!.select()
        val medium = tabs.getTabAt(1)!!.customView!!.findViewById<TextView>(android.R.id.text1)
        val easy = tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(android.R.id.text1)
        assertEquals("MEDIUM", medium.text.toString())
        assertEquals(Typeface.DEFAULT_BOLD, medium.typeface)
        assertEquals(Typeface.DEFAULT, easy.typeface)
    }

    @Test
    fun topicsListTheStackTab() {
        val main = main()
        main.select(R.id.nav_topic)
        assertEquals("Topics", main.title())
        val topics = main.fragment<TopicsFragment>()
        val tabs = topics.view!!.findViewById<TabLayout>(R.id.tabLayout)
        // There are 14 topic tabs, and index 8 is Stack.
        assertEquals(14, tabs.tabCount)
        assertEquals("Stack", tabs.getTabAt(8)!!.text.toString())

        // The pager builds pages only near the current one, so the test moves to page 8 and waits
        // for a child whose "topic" argument is Stack.
        topics.view!!.findViewById<ViewPager>(R.id.viewpager).currentItem = 8
        waitUntil { topics.childFragmentManager.fragments.any { it.arguments!!.getString("topic") == "Stack" } }
        val stack = topics.childFragmentManager.fragments.first { it.arguments!!.getString("topic") == "Stack" } as TopicTabFragment
        waitUntil { stack.list.isNotEmpty() }
        assertTrue(stack.list.any { it.p_title == "balanced-brackets" })
    }

    @Test
    fun searchListsTheWordAndClosingReturns() {
        val main = main()
        val all = main.fragment<LeetCodeFragment>()
        // Searching hides the All list and shows only the matching problem.
        val (item, search) = main.search("queens")
        waitUntil { search.list.isNotEmpty() }
        assertEquals(listOf("n-queens-count"), search.list.map { it.p_title })
        assertTrue(all.isHidden)

        // An empty QueryEvent posted on RxBus must leave the single "queens" result in place.
        RxBus.get().post(QueryEvent(""))
        waitUntil { true }
        assertEquals("an empty word is ignored", 1, search.myAdapter!!.itemCount)

        // The second search reuses the same SearchFragment, so the earlier reference sees the two
        // "tree" results.
        main.search("tree")
        waitUntil { search.list.size == 2 }
        // Collapsing the search item shows the All list again and hides the search results.
        item.collapseActionView()
        waitUntil { !all.isHidden }
        assertTrue(search.isHidden)
    }

    @Test
    fun emptyAnswerShowsTheNoDataViewThatReloads() {
        val main = main()
        val search = main.search("nothing-like-this").second
        // The no-data view is told apart from the error view: it is a TextView whose text starts
        // with "No data", and it has no retry button.
        waitUntil { search.myAdapter?.emptyView?.let { it.isShown && it.findViewById<View>(R.id.btn_retry) == null && it is TextView && it.text.startsWith("No data") } == true }

        val noData = search.myAdapter!!.emptyView
        // Tapping the no-data view reloads. The test only checks that a different empty view
        // instance is installed.
        noData.performClick()
        waitUntil { search.myAdapter!!.emptyView !== noData }
        assertNotSame(noData, search.myAdapter!!.emptyView)
    }

    @Test
    fun markedListsTheUsersMarksAndAsksForLoginWhenLoggedOut() {
        val main = main()
        main.select(R.id.nav_marked)
        // While logged out, Marked starts LoginActivity instead of showing a list.
        next(main, LoginActivity::class.java)

        val email = logIn()
        // Marks 6 first, then 4.
        for (sn in listOf("6", "4")) {
            RestClient.apiService.mark(hashMapOf<String, Any>("email" to email, "p_sn" to sn)).toBlocking().first()
        }
        main.select(R.id.nav_marked)
        assertEquals("Marked", main.title())
        val marked = main.fragment<MarkedFragment>()
        waitUntil { marked.list.isNotEmpty() }
        // The list comes back as 4, 6, not in the order the problems were marked.
        assertEquals(listOf("4", "6"), marked.list.map { it.p_sn })
    }

    @Test
    fun shareOffersTheStoreLink() {
        val main = main()
        main.select(R.id.nav_share)
        // Share starts a chooser that wraps a plain-text ACTION_SEND, whose text ends with the
        // app's store details path. The main screen stays open.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.quadelio.study"))
        assertFalse(main.isFinishing)
    }
}
