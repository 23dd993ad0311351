/*
 * Drives the dashboard under Robolectric by signing in as a stored teacher or student. It then
 * reads text, visibility and list cards off the live views and compares them with what the test
 * server's store holds. dash casts the activity that signIn returns, cards reads the children a
 * RecyclerView has laid out, fragment finds a fragment's view by its tag, and opened takes the
 * next intent the activity started. Several tests edit server.store mid-test and then navigate
 * away and back, so the dashboard fetches again and shows the changed data. Reads that depend on a
 * server answer are preceded by waitFor.
 */
package com.selmevel.wesmart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.wesmart.activity.*
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import java.io.IOException

/** Jobs J5-J13 and J49: the teacher's and the student's dashboard, the drawer and the profiles. */
class DashboardTest : AppTest() {

    /**
     * Fails if no view with this id lies below the receiver, because text is read from the result
     * without a null check.
     */
    private fun View.txt(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false and the negated checks below
     * cannot tell those two apart.
     */
    private fun visible(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    /** The cards of a list on screen, each as the view and the text of one of its views. */
    private fun cards(a: Activity, rv: Int, id: Int): List<Pair<View, String>> {
        val list = a.findViewById<RecyclerView>(rv)
        // Only children the RecyclerView has laid out are read, not the adapter's whole data, so a
        // list taller than the screen gives fewer pairs than itemCount. The view in each pair is
        // kept for clicks and further lookups.
        return (0 until list.childCount).map { list.getChildAt(it).let { v -> v to v.txt(id) } }
    }

    /**
     * The cast throws if signing in lands on any other activity, so a failed login fails the test
     * at once.
     */
    private fun dash(email: String, password: String) = signIn(email, password) as DashboardActivity
    /**
     * Null until a fragment with that tag is added and has a view, which is why callers wait on it
     * before using !!.
     */
    private fun fragment(a: DashboardActivity, tag: String) = a.supportFragmentManager.findFragmentByTag(tag)?.view

    /**
     * Robolectric removes each started intent from its queue as it hands it out, so calling this
     * right after a click pairs the intent with that click.
     */
    private fun opened(a: Activity): Intent = shadowOf(a).nextStartedActivity

    @Test
    fun teacherDashboardShowsNewestBroadcastPapersAndSubjects() {
        val dash = dash("anita@school.example", "teacher123")
        waitFor { text(dash, R.id.broadcast_title) == "Staff meeting at 3 PM" }
        assertEquals("Hi, Anita Sharma", text(dash, R.id.name_tv))
        assertEquals("All teachers in the staff room.", text(dash, R.id.broadcast_message))
        // The newest broadcast has no image, so its image view must not be VISIBLE.
        assertTrue(!visible(dash, R.id.broadcast_image))
        // The assignment strip: the teacher's papers, latest start first.
        waitFor { dash.findViewById<RecyclerView>(R.id.assignment_rv).adapter!!.itemCount == 3 }
        // Index 0 is the first card laid out, which is the paper with the latest start.
        assertEquals("Science Quiz", cards(dash, R.id.assignment_rv, R.id.title)[0].second)
        // The subject grid: the teacher's subjects of each class; a tap opens their homework.
        waitFor { cards(dash, R.id.subject_rv, R.id.subject).size == 3 }
        // Looks the grid up again on each call instead of holding one view, so the second visit
        // clicks whatever card shows Maths at that moment.
        fun maths() = cards(dash, R.id.subject_rv, R.id.subject).first { it.second == "Maths" }.first
        // Clicks Maths and waits until the homework fragment has a view. The test calls this
        // twice, and each return to the dashboard from it makes the broadcast show again from the
        // server.
        fun mathsHomework(): View { maths().performClick(); waitFor { fragment(dash, "HOMEWORK_FRAGMENT") != null }; return fragment(dash, "HOMEWORK_FRAGMENT")!! }
        assertEquals("5 A", maths().txt(R.id.class_name))
        val homework = mathsHomework()
        assertEquals("Maths 5 A", homework.txt(R.id.title))
        // The school removes its newest notice; back home, the next one shows with its image.
        val staff = server.store.broadcasts.first { it.id == 6 }
        // Removing broadcast 6 from the store changes only what the next fetch returns. The
        // dashboard shows it after going back from homework.
        server.store.broadcasts.remove(staff)
        homework.findViewById<View>(R.id.back_icon).performClick()
        waitFor { text(dash, R.id.broadcast_title) == "Annual Day on 20th" }
        assertTrue(visible(dash, R.id.broadcast_image))
        // It comes back with only a PDF: shown without the previous picture.
        server.store.broadcasts += staff.apply { files += server.store.fileRow("minutes.pdf") }
        mathsHomework().findViewById<View>(R.id.back_icon).performClick()
        waitFor { text(dash, R.id.broadcast_title) == "Staff meeting at 3 PM" }
        assertTrue(!visible(dash, R.id.broadcast_image))
    }

    @Test
    fun studentDashboardShowsFeedShortcutsAndUnseenHomeworkBadges() {
        val dash = dash("aarav@school.example", "student123")
        waitFor { text(dash, R.id.broadcast_title) == "Parent-teacher meeting" }
        assertEquals("Hi, Aarav Patel", text(dash, R.id.name_tv))
        assertEquals("PTM on Saturday 10 AM", text(dash, R.id.broadcast_message))
        // Students get neither the assignment strip nor the add button, but they do get the four
        // shortcut buttons.
        assertTrue(!visible(dash, R.id.assignment_rv) && !visible(dash, R.id.fab))
        assertTrue(listOf(R.id.events_btn, R.id.apply_leave_btn, R.id.bus_track_btn, R.id.ebook_btn).all { visible(dash, it) })
        // Each subject card counts the homework the student has not seen yet.
        waitFor { cards(dash, R.id.subject_rv, R.id.count).map { it.second } == listOf("1", "1", "1") }
        assertEquals(listOf("English", "Maths", "Science"), cards(dash, R.id.subject_rv, R.id.subject).map { it.second })
        // The school's chat permission is kept for the chat screens.
        assertTrue(SharedPreference.getBoolean("chat", dash))
        click(dash, R.id.bus_track_btn)
        // component is set only for explicit intents, so the !! also requires the bus button to
        // name its target activity.
        assertEquals(MapsActivity::class.java.name, opened(dash).component!!.className)
    }

    @Test
    fun studentWithoutBusHasNoBusButtonAndNoBadgeForSeenHomework() {
        val dash = dash("diya@school.example", "student123")
        // Two visible badges out of three cards means that one subject has no unseen homework for
        // this student. The next lines show that subject is Maths.
        waitFor { cards(dash, R.id.subject_rv, R.id.count).count { it.first.findViewById<View>(R.id.count).visibility == View.VISIBLE } == 2 }
        val maths = cards(dash, R.id.subject_rv, R.id.subject).first { it.second == "Maths" }.first
        assertEquals(View.GONE, maths.findViewById<View>(R.id.count).visibility)
        assertTrue(!visible(dash, R.id.bus_track_btn))
    }

    @Test
    fun requestFailuresWithoutMessageAreOnlyLogged() {
        val dash = dash("anita@school.example", "teacher123")
        // Any call object will do. The loop only passes it to each callback's onFailure and never
        // runs it.
        val call = RetrofitClient.retrofitApi!!.allInOne() as Call<Any?>
        // The test passes if no callback throws on an IOException that has no message; nothing
        // else is asserted. The constructor arguments follow each callback's own parameter order.
        for (callback in listOf(SchoolBroadcastCallback(dash, true, dash), AllInOneCallback(dash, true, dash), StudentBroadcastCallback(dash, true, dash),
                TeacherBroadcastCallback(true, dash, dash), AssignmentCallback(dash, true, dash), TeacherSubjectsCallback(dash, true, dash),
                StudentSubjectsCallback(dash, true, dash), TeacherHomeworkCallback(false, null, dash), StudentHomeworkCallback(false, dash, null, dash)))
            (callback as Callback<Any?>).onFailure(call, IOException())
    }

    @Test
    fun drawerShowsSignedInUserAndOpensLinks() {
        val dash = dash("anita@school.example", "teacher123")
        click(dash, R.id.menu_iv)
        assertEquals("Anita Sharma", text(dash, R.id.name_nav_tv))
        assertEquals("5 A", text(dash, R.id.class_nav_tv))
        assertEquals("Green Valley Public School", text(dash, R.id.school_nav_tv))
        click(dash, R.id.web_app)
        // web_app must fire ACTION_VIEW for the portal URL.
        opened(dash).let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://portal.example/", it.dataString) }
        click(dash, R.id.t_n_c)
        assertEquals("https://www.company.example/terms-conditions", opened(dash).dataString)
        click(dash, R.id.share_app)
        // The started intent carries the real share intent under EXTRA_INTENT, as a chooser intent
        // does, and the !! fails the test when it is absent.
        val share = opened(dash).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "https://portal.example/"), listOf(share.action, share.type, share.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun teacherProfileShowsDetailsAndClasses() {
        val dash = dash("anita@school.example", "teacher123")
        click(dash, R.id.menu_iv)
        click(dash, R.id.my_profile)
        val v = fragment(dash, "PROFILE_FRAGMENT")!!
        assertEquals(listOf("Anita Sharma", "2025550101", "anita@school.example", "Female", "01-06-2018", "45 Park Street", "5 A"),
            listOf(R.id.fullname, R.id.contact, R.id.email, R.id.gender, R.id.doj, R.id.address, R.id.class_incharge).map { v.txt(it) })
        // rows is captured before leaveAndReturn and read after it, so the same view object must
        // hold the class rows after the round trip.
        val rows = v.findViewById<android.view.ViewGroup>(R.id.class_subject)
        leaveAndReturn(dash)
        // Each row joins a class label with its subjects, e.g. "5 (A)" and "Maths, Science".
        assertEquals(listOf("5 (A): Maths, Science", "5 (B): Maths"),
            (0 until rows.childCount).map { rows.getChildAt(it).run { txt(R.id.class_name) + ": " + txt(R.id.subject_name) } })
    }

    @Test
    fun studentProfileShowsDetails() {
        val dash = dash("aarav@school.example", "student123")
        click(dash, R.id.menu_iv)
        click(dash, R.id.my_profile)
        val v = fragment(dash, "PROFILE_FRAGMENT")!!
        // title2 combines class and roll number in one line.
        assertEquals("Class: 5 A, Roll No: 1", v.txt(R.id.title2))
        assertEquals(listOf("Aarav Patel", "Rajesh Patel", "5 A", "1", "12-04-2014", "123412341234", "01-04-2019", "ADM1001", "12 Lake View Road"),
            listOf(R.id.fullname, R.id.parents_name, R.id._class, R.id.roll, R.id.dob, R.id.aadhaar, R.id.admission_date, R.id.admission_no, R.id.address).map { v.txt(it) })
    }
}
