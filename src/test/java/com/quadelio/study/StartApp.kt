/*
 * Runs inside a JUnit test so a plain main can start it. The launcher activity is set up, the
 * first page of the All list is awaited, and then the toolbar title, the drawer header's name, and
 * each row's index, title and level are printed, one row per line.
 */
package com.quadelio.study

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.quadelio.study.fragment.LeetCodeFragment
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.system.exitProcess

/**
 * The app's start on its host here (README: the start command): Robolectric creates MyApp from the
 * manifest and launches the manifest's launcher activity against the API replacement, then this
 * prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The activity class comes from the manifest's launcher intent and is looked up by name.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        // setup drives the activity through create, start, postCreate, resume and visible, so its
        // views and fragments exist. The cast fails if the launcher is not an AppCompatActivity.
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get() as AppCompatActivity
        // The list fragment is found by its class name used as its tag.
        val all = activity.supportFragmentManager.findFragmentByTag(LeetCodeFragment::class.java.name) as LeetCodeFragment
        waitUntil { all.list.isNotEmpty() }

        println("Toolbar: " + activity.supportActionBar!!.title)
        val header = activity.findViewById<android.support.design.widget.NavigationView>(R.id.nav_view).getHeaderView(0)
        println("Drawer header: " + header.findViewById<TextView>(R.id.tv_user_name).text)
        val recyclerView = all.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = all.myAdapter!!
        // Binds each item into a new view holder instead of reading the RecyclerView's children.
        // This way every item prints, including rows that are not laid out.
        for (i in 0 until adapter.itemCount) {
            val row = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i))
            adapter.bindViewHolder(row, i)
            val text = listOf(R.id.tv_index, R.id.tv_title, R.id.tv_level).map { row.getView<TextView>(it).text }
            println(text.joinToString("  "))
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Exits with 0 only when the test passed, and 1 otherwise.
            exitProcess(if (JUnitCore.runClasses(StartApp::class.java).wasSuccessful()) 0 else 1)
        }
    }
}
