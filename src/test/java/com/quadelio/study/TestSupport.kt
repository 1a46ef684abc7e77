package com.quadelio.study

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.quadelio.study.models.ProblemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Runs the main looper (and its clock) until done() holds, so that answers from the API
 * replacement, which arrive on RxJava's IO threads, and the app's delayed posts reach the screens.
 */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for the app" }
        Thread.sleep(20)
    }
}

/**
 * Screens started as Android starts them, against the API replacement; each test's activities are
 * destroyed after it, so none stays registered on RxBus.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val controllers = ArrayList<ActivityController<*>>()
    val app get() = RuntimeEnvironment.getApplication()

    fun <T : Activity> launch(activityClass: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        controllers.add(controller)
        waitUntil { true }
        return controller.get()
    }

    /** Launches the activity that [from] asked for last, checking that it is [activityClass]. */
    fun <T : Activity> next(from: Activity, activityClass: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(activityClass.name, intent.component!!.className)
        return launch(activityClass, intent)
    }

    @After
    fun destroyActivities() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    fun uniqueEmail() = "u${System.nanoTime()}@study.test"

    fun logIn(email: String = uniqueEmail(), name: String = "Grace"): String {
        UserSession.instance.setUserLogin(app, true)
        UserSession.instance.updateUserInfo(app, com.quadelio.study.models.UserModel(name, email))
        return email
    }

    /** A problem as the API replacement sends it. */
    fun problem(sn: String): ProblemModel.ProblemBean {
        var page = 1
        while (true) {
            val list = RestClient.apiService.getProblemList(hashMapOf<String, Any>("page" to page++)).toBlocking().first().data.list!!
            list.firstOrNull { it.p_sn == sn }?.let { return it }
        }
    }

    fun detailIntent(sn: String) = Intent(app, com.quadelio.study.activity.DetailActivity::class.java).putExtra("problem", problem(sn))

    inline fun <reified F : Fragment> AppCompatActivity.fragment(): F =
        supportFragmentManager.findFragmentByTag(F::class.java.name) as F

    fun Fragment.recycler(): RecyclerView = view!!.findViewById(R.id.recycler_view)

    fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A finger drags down (distance > 0) or up across the view. */
    fun drag(view: View, distance: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100f, 200f + distance / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100f, 200f + distance, 0))
    }
}
