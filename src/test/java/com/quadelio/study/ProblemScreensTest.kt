/*
 * Robolectric tests of a problem's screens: the detail opened from the list, the solution tabs,
 * the discussion list and posting to it, and the bookmark toggle. Screens are launched with
 * detailIntent for a problem number. What they show is compared with data fetched through
 * RestClient.apiService or problem(). Bookmark state is read both from the menu icon's resource id
 * and from the KEY_MARK_LIST cache.
 */
package com.quadelio.study

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import agency.tango.android.avatarview.AvatarPlaceholder
import agency.tango.android.avatarview.views.AvatarView
import com.mukesh.MarkdownView
import com.quadelio.study.activity.DetailActivity
import com.quadelio.study.activity.LoginActivity
import com.quadelio.study.activity.MainActivity
import com.quadelio.study.activity.SolutionActivity
import com.quadelio.study.activity.TalkActivity
import com.quadelio.study.fragment.LeetCodeFragment
import com.quadelio.study.utils.SharedPrefsStrListUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ProblemScreensTest : AppTest() {

    /**
     * The HTML last loaded into the MarkdownView, read through its Robolectric shadow.
     */
    private fun MarkdownView.html() = shadowOf(this).lastLoadDataWithBaseURL.data

    /**
     * The drawable id the bookmark item's icon was created from. These tests expect black for
     * marked and white for unmarked.
     */
    private fun DetailActivity.bookmarkIcon() = shadowOf(menuItem!!.icon).createdFromResId

    /**
     * Fetches one page of a problem's comments straight from the API, bypassing the UI.
     */
    private fun comments(sn: String, page: Int = 1) =
        RestClient.apiService.getDiscussList(hashMapOf<String, Any>("p_sn" to sn, "page" to page)).toBlocking().first().data

    /**
     * Counts every comment. Page 1's totalPage gives the number of pages, and each page's list
     * size is summed. For example, totalPage 2 with pages of 10 and 3 rows gives 13.
     */
    private fun allComments(sn: String) = (1..comments(sn).totalPage!!).sumOf { comments(sn, it).list!!.size }

    @Test
    fun tappingARowOpensTheDetail() {
        // Marks problem 3 in the local cache only, so the detail's icon can be checked without
        // logging in.
        SharedPrefsStrListUtil.putStrListValue(app, "KEY_MARK_LIST", listOf("3"))
        val main = launch(MainActivity::class.java)
        val all = main.fragment<LeetCodeFragment>()
        waitUntil { all.list.isNotEmpty() }
        // Row 2 is problem 3, and ll_click_layout is the part of the row that opens the detail.
        all.recycler().row(2).findViewById<View>(R.id.ll_click_layout).performClick()
        val detail = next(main, DetailActivity::class.java)

        assertEquals("Balanced Brackets", detail.findViewById<TextView>(R.id.tv_title).text.trim())
        assertEquals("Easy", detail.findViewById<TextView>(R.id.tv_level).text.toString())
        assertTrue(detail.findViewById<MarkdownView>(R.id.markdownView).html().contains("<p>"))
        assertEquals("marked in the local cache", R.drawable.ic_bookmark_black_24dp, detail.bookmarkIcon())

        detail.findViewById<View>(R.id.tv_talk).performClick()
        // The discussion screen receives the whole ProblemBean as the serializable extra
        // "problem".
        assertEquals("3", (shadowOf(detail).nextStartedActivity.getSerializableExtra("problem") as com.quadelio.study.models.ProblemModel.ProblemBean).p_sn)
    }

    @Test
    fun solutionsShowTheCodeOrNoSolutionYet() {
        // The test expects problem 11 to have Java code, and its Python solution stored as the
        // string "null".
        val detail = launch(DetailActivity::class.java, detailIntent("11"))
        detail.findViewById<View>(R.id.tv_solution).performClick()
        val solution = next(detail, SolutionActivity::class.java)

        val tabs = solution.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Java", "Python"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = solution.findViewById<ViewPager>(R.id.viewpager)
        val java = pages.getChildAt(0).findViewById<MarkdownView>(R.id.memoriesview).html()
        val python = pages.getChildAt(1).findViewById<MarkdownView>(R.id.memoriesview).html()
        assertTrue(java.contains(problem("11").p_java!!.lines().first().trim()))
        assertFalse(java.contains("No solution yet"))
        assertTrue("\"null\" shows the placeholder", python.contains("No solution yet"))

        // Problem 10's Java solution is empty, and it must show the same placeholder.
        val empty = launch(SolutionActivity::class.java, detailIntent("10"))
        val emptyJava = empty.findViewById<ViewPager>(R.id.viewpager).getChildAt(0).findViewById<MarkdownView>(R.id.memoriesview).html()
        assertTrue("an empty solution shows the placeholder", emptyJava.contains("No solution yet"))
    }

    @Test
    fun discussionListsCommentsWithAvatarNameTextAndTime() {
        val talk = launch(TalkActivity::class.java, detailIntent("1"))
        val recycler = talk.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_view)
        // The first comment page fills ten rows.
        waitUntil { recycler.adapter!!.itemCount == 10 }

        val first = comments("1").list!![0]
        val row = recycler.row(0)
        val avatar = row.findViewById<AvatarView>(R.id.iv_avatar)
        // With no picture, the avatar shows the library's placeholder drawable.
        assertTrue(avatar.drawable is AvatarPlaceholder)
        assertEquals(first.name, row.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(first.content, row.findViewById<TextView>(R.id.tv_content).text.toString())
        val time = row.findViewById<TextView>(R.id.tv_time).text.toString()
        // Times must read like "2019-03-05 14:07": four-digit year, then month, day, hour and
        // minute.
        assertTrue(time, time.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
    }

    @Test
    fun postingACommentSendsItAndReloads() {
        // Logs in with this name, so the new comment's row must show it.
        logIn(name = "Linus")
        val talk = launch(TalkActivity::class.java, detailIntent("1"))
        val recycler = talk.findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_view)
        waitUntil { recycler.adapter!!.itemCount == 10 }
        val before = allComments("1")
        // Reaches the last row and pulls up until the adapter holds every comment on the server.
        recycler.row(9)
        drag(talk.findViewById(R.id.refresh_layout), -300f)
        waitUntil { recycler.adapter!!.itemCount == before }

        // Confirming the dialog with no text must post nothing, so the server count stays the
        // same.
        shadowOf(talk).clickMenuItem(R.id.action_edit)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        assertEquals("empty text sends nothing", before, allComments("1"))

        shadowOf(talk).clickMenuItem(R.id.action_edit)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's text field is found by searching its view tree.
        editText(dialog.window!!.decorView).setText("Two pointers work here")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After posting, the new comment is first, so the list was reloaded from page 1.
        waitUntil { recycler.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_content)?.text?.toString() == "Two pointers work here" }
        assertEquals("Linus", recycler.row(0).findViewById<TextView>(R.id.tv_name).text.toString())
        val rows = (0 until recycler.adapter!!.itemCount).map { recycler.row(it).findViewById<TextView>(R.id.tv_content).text.toString() }
        // Equal to its distinct form means no row repeats: the reload replaced the rows rather
        // than appending them.
        assertEquals("page 1 afresh, no row twice", rows.distinct(), rows)
        assertEquals(before + 1, allComments("1"))
    }

    /**
     * Depth-first search for the first EditText. A leaf that is not an EditText fails the cast to
     * ViewGroup, and runCatching turns that failure into null so the search moves to the next
     * child. If no EditText exists, firstNotNullOf throws.
     */
    private fun editText(view: View): EditText =
        if (view is EditText) view else (0 until (view as ViewGroup).childCount).firstNotNullOf { runCatching { editText(view.getChildAt(it)) }.getOrNull() }

    @Test
    fun bookmarkTogglesTheMarkIconAndCache() {
        val detail = launch(DetailActivity::class.java, detailIntent("2"))
        // While logged out, the bookmark action starts LoginActivity.
        shadowOf(detail).clickMenuItem(R.id.action_favorite)
        next(detail, LoginActivity::class.java)

        logIn()
        val loggedIn = launch(DetailActivity::class.java, detailIntent("2"))
        // Before marking, the icon is white.
        assertEquals(R.drawable.ic_bookmark_white_24dp, loggedIn.bookmarkIcon())
        shadowOf(loggedIn).clickMenuItem(R.id.action_favorite)
        // Marking turns the icon black and puts "2" in the cache.
        waitUntil { loggedIn.bookmarkIcon() == R.drawable.ic_bookmark_black_24dp }
        assertEquals(listOf("2"), SharedPrefsStrListUtil.getStrListValue(app, "KEY_MARK_LIST"))

        shadowOf(loggedIn).clickMenuItem(R.id.action_favorite)
        // A second tap unmarks it, which restores the white icon and empties the cache.
        waitUntil { loggedIn.bookmarkIcon() == R.drawable.ic_bookmark_white_24dp }
        assertEquals(emptyList<String>(), SharedPrefsStrListUtil.getStrListValue(app, "KEY_MARK_LIST"))
    }
}
