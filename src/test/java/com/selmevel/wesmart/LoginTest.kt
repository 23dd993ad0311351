/*
 * Drives sign-in, remembered login, device registration, password change and logout through the
 * real screens under Robolectric, then checks the next started activity, toasts, dialogs and the
 * users in server.store. The remembered login is JSON with username and password in default shared
 * preferences under LOGGED_USER, which saved() reads back. The dashboard starts a permission
 * request after it opens, so enter() drains the started-activity queue before later nextActivity()
 * calls. serverAnswers(500) is always called just before the step whose request should fail, so
 * earlier requests get normal replies.
 */
package com.selmevel.wesmart

import android.app.Activity
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.activity.LoginActivity
import com.selmevel.wesmart.activity.MapsActivity
import com.selmevel.wesmart.activity.SplashActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Start, sign-in, device registration, change password and log out (J1-J4, J50, J51). */
class LoginTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Null means nothing is remembered; otherwise the tests parse the string as JSON with username
     * and password fields.
     */
    private fun saved(): String? = PreferenceManager.getDefaultSharedPreferences(app).getString("LOGGED_USER", null)
    /**
     * first throws if the store holds no user with that email, which fails the test at once.
     */
    private fun user(email: String) = server.store.users.first { it.email == email }
    private fun hi(a: Activity) = text(a, R.id.name_tv)

    /** Drops the dashboard's permission request, which nextActivity() would take for the next screen. */
    private fun <T> drain(a: T) = a.also { while (shadowOf(app).nextStartedActivity != null) Unit }
    /**
     * signIn's result passes through drain, so callers get the screen signIn returned with no
     * pending starts left behind.
     */
    private fun enter(email: String, password: String, remember: Boolean = false) = drain(signIn(email, password, remember))

    /** Launches the splash; with no saved login the login screen follows after the delay. */
    private fun start(): Activity {
        launch(SplashActivity::class.java)
        // The splash must not move on at once; nothing may be started before the delay.
        assertNull(shadowOf(app).peekNextStartedActivity())
        // Advances the main looper's clock by 1.5 s, past the splash delay, which runs the posted
        // start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        return nextActivity()
    }

    @Test
    fun launchWithoutSavedLoginShowsLoginWithDisclaimer_registerAndResetAreNotImplemented() {
        val login = start()
        assertTrue(login is LoginActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Disclaimer", dialog.findViewById<TextView>(cn.pedant.SweetAlert.R.id.title_text).text.toString())
        click(login, R.id.register)
        assertEquals("Not Implemented", toast())
        // Cleared so the next assertion sees the reset link's toast and not the register link's.
        ShadowToast.reset()
        click(login, R.id.reset_pass)
        assertEquals("Not Implemented", toast())
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun signInEachRole_dashboardSendsDeviceToken() {
        val teacher = enter("anita@school.example", "teacher123")
        assertTrue(teacher is DashboardActivity)
        assertEquals("Hi, Anita Sharma", hi(teacher))
        // The dashboard must send this same token to the server after it opens.
        val token = FirebaseMessaging.getInstance().token.result
        // Polled, because the token goes out only after the dashboard has opened, not during
        // sign-in.
        waitFor { user("anita@school.example").fcmToken == token }
        // Without remember, nothing is saved.
        assertNull(saved())

        val student = enter("aarav@school.example", "student123")
        assertTrue(student is DashboardActivity)
        assertEquals("Hi, Aarav Patel", hi(student))
        // A second dashboard, opened while the first still stands, runs its own first loads.
        waitFor { user("aarav@school.example").fcmToken == token }

        // The driver role opens the map screen instead of the dashboard.
        assertTrue(enter("driver@school.example", "driver123") is MapsActivity)
    }

    @Test
    fun wrongPasswordShowsServerErrorAndStays() {
        submitLogin("anita@school.example", "wrong")
        // The server's message reaches a toast only once its reply arrives, hence the wait.
        waitFor { toast() != null }
        assertEquals("Invalid email or password", toast())
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun rememberMeSavesLoginAndNextLaunchSignsInByItself() {
        enter("diya@school.example", "student123", remember = true)
        // The password is stored as typed, next to the username.
        assertEquals("diya@school.example", JSONObject(saved()!!).getString("username"))
        assertEquals("student123", JSONObject(saved()!!).getString("password"))
        launch(SplashActivity::class.java)
        val dash = nextActivity()
        assertTrue(dash is DashboardActivity)
        assertEquals("Hi, Diya Singh", hi(dash))
        // Once the password was changed elsewhere, the saved login fails and the login screen opens.
        user("diya@school.example").password = "changed1"
        launch(SplashActivity::class.java)
        assertTrue(nextActivity() is LoginActivity)
    }

    @Test
    fun deviceTokenAnsweredWithServerErrorPageShowsTheFailure() {
        submitLogin("anita@school.example", "teacher123")
        // Waits until the dashboard has been started but not yet created, so the error can be set
        // before its token request goes out.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        serverAnswers(500)
        nextActivity()
        waitFor { toast() == "Internal Server Error" }
    }

    @Test
    fun changePasswordFromDrawer() {
        // Runs once for a teacher and once for a student, since both roles reach the same drawer
        // entry.
        for ((email, old) in listOf("anita@school.example" to "teacher123", "aarav@school.example" to "student123")) {
            val dash = enter(email, old, remember = true)
            click(dash, R.id.menu_iv)
            click(dash, R.id.change_password)
            val view = (dash as DashboardActivity).supportFragmentManager.findFragmentByTag("PASSWORD_FRAGMENT")!!.requireView()
            fun field(id: Int) = view.findViewById<TextView>(id)
            view.findViewById<View>(R.id.submit_btn).performClick()
            // Submitting with all fields empty marks each of the three as Required, with no
            // request sent.
            for (id in listOf(R.id.password, R.id.new_password, R.id.confirm_password)) assertEquals("Required", field(id).error)
            // A wrong old password with matching new ones reaches the server and gets its refusal.
            field(R.id.password).text = "bad-old"
            field(R.id.new_password).text = "secret77"
            field(R.id.confirm_password).text = "secret77"
            view.findViewById<View>(R.id.submit_btn).performClick()
            waitFor { toast() == "Old password is incorrect." }
            // Only the old field changes; the new and confirm fields keep secret77 from before.
            field(R.id.password).text = old
            view.findViewById<View>(R.id.submit_btn).performClick()
            waitFor { toast() == "Password changed successfully" }
            assertEquals("secret77", user(email).password)
            // The remembered login is rewritten too, so the saved JSON and the server agree on the
            // new password.
            assertEquals("secret77", JSONObject(saved()!!).getString("password"))
            // The next launch signs in with the updated saved login.
            launch(SplashActivity::class.java)
            // Drained because this dashboard starts its own permission request, which the next
            // loop pass would otherwise take for its next screen.
            assertTrue(drain(nextActivity()) is DashboardActivity)
        }
    }

    @Test
    fun changePasswordTellsAServerErrorPageByItsReason() {
        val dash = enter("anita@school.example", "teacher123") as DashboardActivity
        click(dash, R.id.menu_iv)
        click(dash, R.id.change_password)
        val view = dash.supportFragmentManager.findFragmentByTag("PASSWORD_FRAGMENT")!!.requireView()
        // The same text in all three fields passes validation, so the request reaches the server.
        for (id in listOf(R.id.password, R.id.new_password, R.id.confirm_password)) view.findViewById<TextView>(id).text = "secret77"
        serverAnswers(500)
        view.findViewById<View>(R.id.submit_btn).performClick()
        waitFor { toast() == "Internal Server Error" }
        // A failed change leaves the password fragment on screen.
        assertTrue(dash.supportFragmentManager.findFragmentByTag("PASSWORD_FRAGMENT")!!.isVisible)
    }

    @Test
    fun logOutFromDrawer() {
        val dash = enter("anita@school.example", "teacher123", remember = true)
        click(dash, R.id.menu_iv)
        click(dash, R.id.logout)
        ShadowDialog.getLatestDialog().findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        // Confirming logout clears the remembered login.
        assertNull(saved())
        assertTrue(nextActivity() is LoginActivity)
        // With nothing saved, a fresh start lands on the login screen after the splash delay.
        assertTrue(start() is LoginActivity)
    }
}
