/*
 * Chat tests for teachers and students run in one process by logging in as each user in turn.
 * login destroys the previous dashboard and builds a new one from the intent the login screen
 * started, so each user's dashboard runs its first loads afresh. Rows are read after a 100 ms idle
 * as the list's attached children. The tall-screen qualifier lets every row be laid out, so those
 * lists are complete.
 */
package com.selmevel.wesmart

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.wesmart.activity.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Chat (J38-J43): one process plays both sides, signing in as each user in turn. */
@Config(qualifiers = "h2000dp")
class ChatTest : AppTest() {
    private val anita = "anita@school.example"
    private val aarav = "aarav@school.example"

    /**
     * Kept apart from AppTest's controllers because the dashboard is built here, not through
     * launch; logout destroys it after each test.
     */
    private var dashboard: ActivityController<DashboardActivity>? = null

    /** Signs in; the last user's dashboard is gone, as after their logout (its first-resume loads run again). */
    private fun login(email: String, password: String): Activity {
        dashboard?.pause()?.stop()?.destroy()
        submitLogin(email, password)
        var next: Intent? = null
        // Started intents with no component, such as a permission request, are skipped until the
        // dashboard's intent appears.
        waitFor { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next?.component != null }
        return Robolectric.buildActivity(DashboardActivity::class.java, next).also { dashboard = it }.setup().get()
    }
    @After fun logout() { dashboard?.pause()?.stop()?.destroy() }

    private fun teacher(email: String = anita) = login(email, "teacher123")
    private fun student(email: String = aarav) = login(email, "student123")

    /** The dashboard's chat icon opens the chat screen. */
    private fun chat(dashboard: Activity): Activity { click(dashboard, R.id.chat_iv); return nextActivity() }

    /**
     * Advances the fake clock by 100 ms so posted frames and list updates run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun rows(a: Activity): List<View> {
        idle()
        val rv = a.findViewById<RecyclerView>(R.id.chat_rv)
        return (0 until rv.childCount).map(rv::getChildAt)
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun names(a: Activity) = rows(a).map { it.text(R.id.name) }
    /**
     * A row with empty message text holds an attachment, so its file name is read instead.
     */
    private fun messages(a: Activity) = rows(a).map { it.text(if (it.text(R.id.message_tv).isEmpty()) R.id.image_name_tv else R.id.message_tv) }
    private fun dots(a: Activity) = rows(a).map { it.findViewById<View>(R.id.new_chat).visibility == View.VISIBLE }
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * first() throws when no laid-out row has that name.
     */
    private fun tap(a: Activity, name: String) { rows(a).first { it.text(R.id.name) == name }.performClick(); idle() }

    /** New chat, the partner's row, and (if given) a text message sent. */
    private fun open(a: Activity, name: String, message: String? = null) {
        click(a, R.id.new_chat)
        waitFor { name in names(a) }
        tap(a, name)
        if (message != null) { type(a, R.id.message_et, message); click(a, R.id.send_btn) }
    }

    private fun confirmDialog(): String {
        val d = ShadowDialog.getLatestDialog()
        // The confirm dialog comes from the SweetAlert library, so its views are found by that
        // library's ids.
        val msg = d.findViewById<TextView>(cn.pedant.SweetAlert.R.id.content_text).text.toString()
        d.findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        idle()
        return msg
    }

    @Test
    fun chatIconOpensConversationsSearchableByName() {
        val a = chat(teacher())
        open(a, "Aarav Patel", "Bring your atlas"); click(a, R.id.back_icon)
        open(a, "Diya Singh", "Well done"); click(a, R.id.back_icon)
        // The list holds one conversation per partner, in this order, each with its last message.
        waitFor { names(a) == listOf("Aarav Patel", "Diya Singh") }
        assertEquals(listOf("Bring your atlas", "Well done"), rows(a).map { it.text(R.id.message) })
        // The search ignores case.
        type(a, R.id.search_et, "DIYA")
        assertEquals(listOf("Diya Singh"), names(a))
    }

    @Test
    fun newChatListsTheOtherSideGroupedAndSearchable() {
        val a = chat(teacher())
        click(a, R.id.new_chat)
        // Five contacts across two classes; only the first row of each class shows the class
        // header.
        waitFor { names(a).size == 5 }
        assertEquals(listOf("5 (A)", "5 (B)"), rows(a).filter { it.findViewById<View>(R.id.header).visibility == View.VISIBLE }.map { it.text(R.id.class_name) }.sorted())
        type(a, R.id.search_et, "diy")
        assertEquals(listOf("Diya Singh"), names(a))
        tap(a, "Diya Singh")
        assertEquals("Diya Singh", text(a, R.id.title))

        val s = chat(student())
        click(s, R.id.new_chat)
        waitFor { names(s) == listOf("Anita Sharma", "Rahul Verma") }
        // Teachers listed for a student are not grouped, so no row shows a header.
        assertTrue(rows(s).none { it.findViewById<View>(R.id.header).visibility == View.VISIBLE })
    }

    @Test
    fun messageFromTeachersReachesStudentAndBadgeCountsUnreadChats() {
        val t = chat(teacher())
        open(t, "Aarav Patel")
        type(t, R.id.message_et, "Bring your atlass")
        // Deleting a character checks that send still shows while the field is non-empty, with
        // attach hidden until it is cleared.
        t.findViewById<EditText>(R.id.message_et).text.let { it.delete(it.length - 1, it.length) }
        assertTrue(shown(t, R.id.send_btn) && !shown(t, R.id.attach_btn))
        click(t, R.id.send_btn)
        assertEquals(listOf("Bring your atlas"), messages(t))
        assertEquals("", text(t, R.id.message_et))
        // A second teacher messages the same student, so the student ends up with two unread
        // chats.
        open(chat(teacher("rahul@school.example")), "Aarav Patel", "Test on Monday")

        val dash = student()
        // The badge counts chats with unread messages, not messages; it is waited for because the
        // dashboard loads asynchronously.
        waitFor { shown(dash, R.id.chat_count) && text(dash, R.id.chat_count) == "2" }
        val s = chat(dash)
        waitFor { names(s) == listOf("Anita Sharma", "Rahul Verma") }
        assertEquals(listOf("Bring your atlas", "Test on Monday"), rows(s).map { it.text(R.id.message) })
        assertEquals(listOf(true, true), dots(s))
        tap(s, "Anita Sharma")
        assertEquals(listOf("Bring your atlas"), messages(s))
        // Opening one chat marks it read, so the badge drops to 1 and only that row's dot clears
        // on return.
        assertEquals("1", text(dash, R.id.chat_count))
        click(s, R.id.back_icon)
        assertEquals(listOf(false, true), dots(s))
    }

    @Test
    fun fileIsUploadedAndSentAsAttachment() {
        val a = chat(teacher())
        open(a, "Aarav Patel")
        click(a, R.id.attach_btn)
        // No display name is given, so the app's name for the file ends with the URI's last
        // segment and carries a chat_ prefix.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick(a, "content://com.selmevel.test/notes.txt", "page 1".toByteArray()).action)
        waitFor { toast() == "File uploaded" }
        val name = messages(a).single()
        assertTrue(name, name.startsWith("chat_") && name.endsWith("notes.txt"))
        assertEquals("page 1", String(server.store.uploads[name]!!))
        // An error page instead of the upload's answer shows its reason, and nothing is sent.
        serverAnswers(500)
        click(a, R.id.attach_btn); pick(a, "content://com.selmevel.test/notes2.txt", "page 2".toByteArray())
        waitFor { toast() == "Internal Server Error" }
        // A failed upload sends no message, so the conversation still holds only the first file.
        assertEquals(listOf(name), messages(a))
    }

    @Test
    fun teacherBlocksAndUnblocksStudent() {
        val t = chat(teacher())
        open(t, "Aarav Patel")
        val red = t.getColor(R.color.red)
        click(t, R.id.block_user)
        assertEquals("Do you want to block this user?", confirmDialog())
        // A blocked user's icon is tinted red, and green again after unblocking.
        assertEquals(red, t.findViewById<ImageView>(R.id.block_user).imageTintList!!.defaultColor)

        val s = chat(student()); open(s, "Anita Sharma")
        // The blocked student gets a notice in place of the message field.
        assertTrue(shown(s, R.id.block_message) && !shown(s, R.id.message_et))

        val t2 = chat(teacher()); open(t2, "Aarav Patel")
        click(t2, R.id.back_icon); open(t2, "Aarav Patel")   // the closed screen no longer listens
        click(t2, R.id.block_user)
        assertEquals("Do you want to unblock this user?", confirmDialog())
        assertEquals(t.getColor(R.color.green), t2.findViewById<ImageView>(R.id.block_user).imageTintList!!.defaultColor)

        val s2 = chat(student()); open(s2, "Anita Sharma")
        assertTrue(!shown(s2, R.id.block_message) && shown(s2, R.id.message_et))
    }

    @Test
    fun studentWithoutChatPermissionSeesBlockMessage() {
        // Set before sign-in, so the dashboard's first load already carries it.
        server.store.chatOff += 2
        val dash = student("diya@school.example")
        // The dashboard's loaded model must be present before the chat screen reads the student's
        // chat permission from it.
        waitFor { (dash as DashboardActivity).allInOneModel != null }
        val s = chat(dash); open(s, "Anita Sharma")
        assertTrue(shown(s, R.id.block_message) && !shown(s, R.id.message_et))
    }
}
