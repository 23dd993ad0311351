/*
 * Shows the splash screen and, on every resume, decides where to go next. If a LOGGED_USER record
 * is stored, it is parsed as JSON and its username and password are passed to LoginUtil to log in
 * again. If the record is missing or unreadable, or the login reports false, LoginActivity is
 * started as a fresh task.
 */
package com.selmevel.wesmart.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.selmevel.wesmart.R
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.LoginUtil
import com.selmevel.wesmart.utils.SharedPreference
import com.selmevel.wesmart.utils.Utilities
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // A white status bar needs the light-status-bar flag so that the system draws its icons
        // dark and they stay visible.
        window.statusBarColor = resources.getColor(R.color.white, theme)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onResume() {
        super.onResume()
        // Routing runs here rather than in onCreate, so each return to the foreground starts a new
        // login attempt or a new delayed launch.
        navigate()
    }

    private fun navigate() {
        if (Utilities.has(SharedPreference.getDefaults("LOGGED_USER", this))) {
            try {
                val obj = JSONObject(SharedPreference.getDefaults("LOGGED_USER", this))
                val username = obj.getString("username")
                val password = obj.getString("password")
                val util = LoginUtil(this, false, true, object :GenericCallback{
                    override fun callback(option: Int, o: Any?) {
                        // The callback must deliver a non-null Boolean, or the cast throws. Only
                        // false is handled here; on true this class does nothing.
                        if (!(o as Boolean)){
                            val loginIntent = Intent(this@SplashActivity, LoginActivity::class.java)
                            // CLEAR_TASK together with NEW_TASK empties the task, so pressing back
                            // on the login screen cannot return to the splash.
                            loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(loginIntent)
                        }
                    }
                })
                util.performLogin(username, password)
            } catch (e: JSONException) {
                findViewById<View>(R.id.progress_bar).visibility = View.GONE
                val loginIntent = Intent(this, LoginActivity::class.java)
                loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(loginIntent)
            }
        } else {
            findViewById<View>(R.id.progress_bar).visibility = View.GONE
            // With no stored user, the splash stays up for 1500 ms before the login screen opens.
            Handler(Looper.getMainLooper()).postDelayed({
                val loginIntent = Intent(this@SplashActivity, LoginActivity::class.java)
                loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(loginIntent)
            }, 1500)
        }
    }
}
