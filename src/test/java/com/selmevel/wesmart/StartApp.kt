/*
 * Runs the app under Robolectric as a start command rather than a check: it launches the splash,
 * prints each screen's visible texts, signs in if a username system property is set, and saves a
 * PNG of the final screen to target/screenshot.png. NATIVE graphics mode lets drawing produce real
 * pixels for that screenshot.
 */
package com.selmevel.wesmart

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selmevel.wesmart.activity.SplashActivity
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** The start command (see README): the app under Robolectric against the backend replacement. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        var screen: Activity = launch(SplashActivity::class.java)
        show(screen)
        // Advances 1.5 s, past the splash delay, so the next screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        screen = nextActivity()
        show(screen)
        // Without this property it stays on the login screen and only takes the screenshot.
        val user = System.getProperty("username")
        if (user != null) {
            type(screen, R.id.email, user)
            // The password defaults to empty when not given.
            type(screen, R.id.pass, System.getProperty("password", ""))
            click(screen, R.id.login)
            val end = System.currentTimeMillis() + 10000
            // Polls up to 10 s of wall-clock time until a next screen is started or a toast
            // appears, whichever comes first.
            while (shadowOf(screen.application).peekNextStartedActivity() == null && toast() == null && System.currentTimeMillis() < end) settle()
            if (shadowOf(screen.application).peekNextStartedActivity() != null) {
                screen = nextActivity()
                // About 100 × 20 ms lets the new screen load its data before its texts are
                // printed.
                repeat(100) { settle() }
                show(screen)
            } else println("Still on the login screen; toast: ${toast()}")
        }
        val root = screen.window.decorView
        // Sized to the window's decor view, so the whole screen is drawn.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File("target").mkdirs()
        FileOutputStream("target/screenshot.png").use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of ${screen.javaClass.simpleName}: target/screenshot.png")
    }

    /** Lets replies from the network arrive and the screen take them in. */
    private fun settle() {
        Thread.sleep(20)
        waitFor { true }
    }

    private fun show(a: Activity) {
        val texts = ArrayList<String>()
        fun walk(v: View) {
            // Hidden views are skipped along with everything inside them.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(a.window.decorView)
        println("== ${a.javaClass.simpleName}: ${texts.joinToString(" | ")}")
    }
}
