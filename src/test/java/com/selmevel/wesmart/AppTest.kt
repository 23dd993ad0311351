package com.selmevel.wesmart

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import com.selmevel.wesmart.activity.LoginActivity
import com.selmevel.wesmart.backend.SchoolServer
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.google.firebase.database.FirebaseDatabase
import com.squareup.picasso.Picasso
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/** Base of the app's tests: a fresh backend replacement on a loopback port, and the user's moves. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * In the companion, so one backend serves every test of a class. It is restarted before
         * each test.
         */
        val server = SchoolServer()
        /** A picture: one pixel, PNG. */
        val PNG: ByteArray = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
        /**
         * Zero until the first start. The port read back then is passed to every later start and
         * to serverAnswers, so the backend keeps one address.
         */
        private var port = 0
    }

    private val controllers = ArrayList<ActivityController<*>>()
    private var plainServer: HttpServer? = null

    @Before
    fun startServer() {
        // On a device Retrofit hands replies to the main thread; it decides so from this property.
        System.setProperty("java.vm.name", "Dalvik")
        server.stop()
        server.start(port)
        port = java.net.URI(server.baseUrl).port
        // Points the API, and through serverUrl the file downloads, at the loopback backend.
        System.setProperty("wesmart.base_url", server.baseUrl)
        FirebaseDatabase.getInstance().reset()
    }

    @After
    fun closeActivities() {
        // Calls still in flight finish and their replies run first, so none reaches the next test.
        val retrofit = RetrofitClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
        // The OkHttp dispatcher behind the app's Retrofit, reached through its private field.
        val calls = ((retrofit.get(RetrofitClient) as Retrofit).callFactory() as OkHttpClient).dispatcher()
        waitFor { calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }
        // Each step on its own, so an activity that is already paused or stopped is still destroyed.
        controllers.reversed().forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
        server.stop()
        // Zero delay: open exchanges are not waited for.
        plainServer?.stop(0)
        plainServer = null
        // Each test's application and its cache folder come with a FileProvider and a Picasso of
        // their own, as a new process of the app would.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val singleton = Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }
        (singleton.get(null) as Picasso?)?.let { singleton.set(null, null); it.shutdown() }
    }

    /**
     * From now on the backend answers every request with this status and body (an empty body is
     * sent as none) and headers, as a failing server or a gateway's error page does; by default an
     * HTML error page.
     */
    fun serverAnswers(code: Int, body: String = "<html><body>Server Error</body></html>", vararg headers: Pair<String, String>) {
        server.stop()
        plainServer?.stop(0)
        // Binds the backend's own port, freed just above, so the app's configured address reaches
        // this server.
        plainServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
            createContext("/") { ex ->
                val bytes = body.toByteArray()
                headers.forEach { (name, value) -> ex.responseHeaders.add(name, value) }
                // A length of -1 sends no body; 0 would mean a chunked body.
                ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
    }

    /** The user leaves the app and comes back to it. */
    fun leaveAndReturn(a: Activity) {
        // first() throws when the activity was not started through launch.
        controllers.first { it.get() === a }.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen is gone, as after a logout. */
    fun close(a: Activity) {
        controllers.first { it.get() === a }.pause().stop().destroy()
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()

    /** Opens the activity the app last started, as Android would. */
    fun nextActivity(): Activity {
        var intent: Intent? = null
        // Intents without a screen of the app (the dashboard's permission request) are passed over.
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent?.component != null }
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent!!.component!!.className) as Class<Activity>, intent)
    }

    /** Runs the main looper until the condition holds; network replies arrive on other threads. */
    fun waitFor(cond: () -> Boolean) {
        // Fifteen seconds of real time, not fake looper time.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // The fake clock moves on too, so layout passes and other posted frames run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // Gives the network threads time before the next check.
            Thread.sleep(10)
        }
    }

    /** Types the login into a new login screen and taps Login; returns the login screen. */
    fun submitLogin(email: String, password: String, remember: Boolean = false): Activity {
        val login = launch(LoginActivity::class.java)
        type(login, R.id.email, email)
        type(login, R.id.pass, password)
        if (remember) click(login, R.id.cb_remember_me)
        click(login, R.id.login)
        return login
    }

    /** Signs in on the login screen and returns the screen it leads to. */
    fun signIn(email: String, password: String, remember: Boolean = false): Activity {
        submitLogin(email, password, remember)
        return nextActivity()
    }

    /**
     * Answers the chooser the app opened last with a picked document of that content (and display
     * name, as a documents app gives it); returns the chooser's intent.
     */
    fun pick(a: Activity, uri: String, content: ByteArray, name: String? = null): Intent {
        val picked = Uri.parse(uri)
        shadowOf(a.contentResolver).registerInputStreamSupplier(picked) { content.inputStream() }
        // This cursor answers any column with index 0 and any string with name, so the
        // display-name lookup finds it.
        if (name != null) shadowOf(a.contentResolver).setCursor(picked, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndex(column: String) = 0
            override fun getString(index: Int) = name
            override fun close() {}
        })
        // peek leaves the intent queued for later checks.
        val chooser = shadowOf(a).peekNextStartedActivityForResult().intent
        // Delivers the result through the request code the chooser was started with.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        return chooser
    }

    fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        // Runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
