/*
 * Robolectric tests of the account flows: sign-up, login, the account screen with logout, and
 * feedback. Each test opens screens with launch, follows a started activity with next, and polls
 * with waitUntil until API answers reach the UI. Server-side state such as an account or a
 * bookmark is set up by calling RestClient.apiService directly and blocking on the result.
 */
package com.quadelio.study

import android.support.design.widget.NavigationView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quadelio.study.activity.AccountActivity
import com.quadelio.study.activity.FeedbackActivity
import com.quadelio.study.activity.LoginActivity
import com.quadelio.study.activity.MainActivity
import com.quadelio.study.activity.SignupActivity
import com.quadelio.study.utils.SharedPrefsStrListUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {

    /**
     * Extension on a root view that finds the EditText with this id and sets its text, the way
     * typing would.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Fills the three sign-up fields and taps the button. It returns the activity so the caller
     * can check whether it finished, showed a toast or opened a progress dialog.
     */
    private fun signUp(name: String, email: String, password: String): SignupActivity {
        val signup = launch(SignupActivity::class.java)
        with(signup.window.decorView) {
            type(R.id.input_name, name)
            type(R.id.input_email, email)
            type(R.id.input_password, password)
        }
        signup.findViewById<View>(R.id.btn_signup).performClick()
        return signup
    }

    /**
     * The drawer's first header view holds the avatar (imageView), the user name and the email.
     */
    private fun header(main: MainActivity) = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)

    @Test
    fun signUpClosesWithAToastOrShowsTheRefusal() {
        // A fresh address lets the first full sign-up be accepted, so that only the repeated one
        // meets the already-registered refusal.
        val email = uniqueEmail()
        val empty = signUp("", email, "secret")
        // A blank name must stop the form before any request, so the progress dialog is still
        // null.
        assertNull("an empty field sends nothing", empty.progressDialog)

        val signup = signUp("Ada", email, "secret")
        // Success finishes the sign-up screen and shows the signup_success string as a toast.
        waitUntil { signup.isFinishing }
        assertEquals(app.getString(R.string.signup_success), ShadowToast.getTextOfLatestToast())

        val again = signUp("Ada", email, "secret")
        // With the same email again, the server's refusal arrives as a toast and the screen stays
        // open.
        waitUntil { ShadowToast.getTextOfLatestToast() == "This email is already registered" }
        assertFalse(again.isFinishing)
        assertNull("the refusal closes the progress dialog", again.progressDialog)
    }

    @Test
    fun logInStoresTheSessionShowsTheUserAndSyncsBookmarks() {
        val email = uniqueEmail()
        // Registers the account and bookmarks problem 9 on the server first, so that login has a
        // mark list to sync.
        RestClient.apiService.signup(hashMapOf<String, Any>("name" to "Ada", "email" to email, "password" to "pw")).toBlocking().first()
        RestClient.apiService.mark(hashMapOf<String, Any>("email" to email, "p_sn" to "9")).toBlocking().first()
        val main = launch(MainActivity::class.java)
        header(main).findViewById<View>(R.id.imageView).performClick()
        // While logged out, tapping the header avatar starts LoginActivity.
        val login = next(main, LoginActivity::class.java)

        login.window.decorView.type(R.id.input_email, email)
        login.window.decorView.type(R.id.input_password, "wrong")
        login.findViewById<View>(R.id.btn_login).performClick()
        // A wrong password shows the server's message and leaves the session logged out.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Wrong email or password" }
        assertFalse(UserSession.instance.getUserLogin(app))

        login.window.decorView.type(R.id.input_password, "pw")
        login.findViewById<View>(R.id.btn_login).performClick()
        // Login counts as done once the activity finishes and the server's bookmarks have reached
        // the KEY_MARK_LIST cache as exactly ["9"].
        waitUntil { login.isFinishing && SharedPrefsStrListUtil.getStrListValue(app, "KEY_MARK_LIST") == listOf("9") }
        assertTrue(UserSession.instance.getUserLogin(app))
        assertEquals("Ada", UserSession.instance.getUserName(app))
        assertEquals(email, UserSession.instance.getUserEmail(app))
        // The header is polled because it updates after login completes, not at once.
        waitUntil { header(main).findViewById<TextView>(R.id.tv_user_name).text.toString() == "Ada" }
        assertEquals(email, header(main).findViewById<TextView>(R.id.tv_email).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.btn_login).visibility)
    }

    @Test
    fun accountShowsTheEmailAndLogoutClearsTheSession() {
        val email = logIn()
        // Seeds the local bookmark cache so that logout can be seen emptying it.
        SharedPrefsStrListUtil.putStrListValue(app, "KEY_MARK_LIST", listOf("1"))
        val main = launch(MainActivity::class.java)
        // When logged in, the same avatar tap opens AccountActivity instead of LoginActivity.
        header(main).findViewById<View>(R.id.imageView).performClick()
        val account = next(main, AccountActivity::class.java)
        assertEquals(email, account.findViewById<TextView>(R.id.tv_email).text.toString())

        account.findViewById<View>(R.id.btn_logout).performClick()
        // Logout is checked without waiting: the activity finishes, the login flag is false, the
        // email reads back as "" and the bookmark cache is empty. Only the drawer header needs
        // polling.
        assertTrue(account.isFinishing)
        assertFalse(UserSession.instance.getUserLogin(app))
        assertEquals("", UserSession.instance.getUserEmail(app))
        assertEquals(emptyList<String>(), SharedPrefsStrListUtil.getStrListValue(app, "KEY_MARK_LIST"))
        waitUntil { header(main).findViewById<TextView>(R.id.tv_user_name).text.toString() == "Welcome back" }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_login).visibility)
    }

    @Test
    fun feedbackIsSentWithTheSendersEmail() {
        val email = logIn()
        val main = launch(MainActivity::class.java)
        // Fires the drawer's Send item as if tapped, which opens FeedbackActivity.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_send, 0)
        val feedback = next(main, FeedbackActivity::class.java)
        assertEquals("From email: $email", feedback.findViewById<TextView>(R.id.tv_email).text.toString())

        // Sending with empty text must leave the screen open.
        shadowOf(feedback).clickMenuItem(R.id.action_send)
        waitUntil { true }
        assertFalse("empty text sends nothing", feedback.isFinishing)

        feedback.findViewById<EditText>(R.id.et_feedback).setText("More tree problems, please")
        shadowOf(feedback).clickMenuItem(R.id.action_send)
        // Non-empty text is sent, and the screen closes with a thank-you toast.
        waitUntil { feedback.isFinishing }
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast())
    }
}
