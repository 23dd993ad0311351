/*
 * Tests the class teacher's attendance tab: a day's register, marking students present, absent or
 * on leave one by one or all at once, editing and adding students, and approving or rejecting
 * leave requests. Helpers read the screen as text so assertions stay short: row() turns a list
 * item into roll, name and a status letter, counters() reads the three totals and badge() the
 * pending-leave count. Each on-screen result is also checked against server.store, so both what is
 * shown and what was sent are verified. Dates are compared as ISO strings built with LocalDate,
 * matching the store's date form.
 */
package com.selmevel.wesmart

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selmevel.wesmart.dialog.GenericDialog
import com.selmevel.wesmart.fragment.StudentDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.util.Calendar

/** The class teacher's register, students and leave requests (J23-J27, J31). */
class RegisterTest : AppTest() {
    /**
     * ISO yyyy-MM-dd, the same form as the store's attendance dates and iso()'s output.
     */
    private val today = LocalDate.now().toString()

    /** Signs in the class teacher and opens the Attendance tab; returns the dashboard. */
    private fun register(): AppCompatActivity {
        val a = signIn("anita@school.example", "teacher123") as AppCompatActivity
        a.findViewById<BottomNavigationView>(R.id.nav_menu).selectedItemId = R.id.navigation_attendance
        // Four rows is the size of the class as the store holds it at the start.
        waitFor { rows(a).size == 4 }
        return a
    }

    /**
     * Only positions with a bound view holder yield a view, so off-screen items drop out; a
     * missing RecyclerView gives an empty list, letting waitFor poll before the tab has loaded.
     */
    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.student_recycler_view)
        ?.let { rv -> (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView } } ?: emptyList()

    /**
     * Joins roll and name with a space, then the letter of the checked radio; e.g. roll 3 with
     * Leave checked gives "3 <name> L", and with none checked the string ends in a bare space.
     */
    private fun row(a: Activity, i: Int) = rows(a)[i].let { r ->
        listOf(R.id.student_roll_tv, R.id.student_name_tv).joinToString(" ") { r.findViewById<TextView>(it).text } + " " +
            listOf(R.id.present_radio to "P", R.id.absent_radio to "A", R.id.leave_radio to "L")
                .joinToString("") { (id, s) -> if (r.findViewById<RadioButton>(id).isChecked) s else "" }
    }

    /**
     * The !! fails the test if the attendance fragment is not shown under that tag.
     */
    private fun badge(a: AppCompatActivity) =
        a.supportFragmentManager.findFragmentByTag("ADD_ATTENDANCE_FRAGMENT")!!.requireView().findViewById<TextView>(R.id.count).text.toString()

    /**
     * Always in the order present, absent, leave.
     */
    private fun counters(a: Activity) = listOf(R.id.present, R.id.absent, R.id.leave).map { text(a, it) }

    /**
     * The always-true waitFor lets the work the click queued run before the caller's next step.
     */
    private fun tap(v: View) { v.performClick(); waitFor { true } }

    /**
     * Calendar months count from 0, hence the +1; e.g. year 2014, MONTH 4, DATE 20 gives
     * "2014-05-20".
     */
    private fun iso(c: Calendar) = LocalDate.of(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DATE]).toString()

    /** Taps a day of the week strip (its tag is the day) and waits for that day's register. */
    private fun showDay(a: Activity, id: Int): String {
        // The strip's views carry their day as a Calendar in the tag, which is read before
        // tapping.
        val v = a.findViewById<TextView>(id)
        val day = iso(v.tag as Calendar)
        tap(v)
        // Radios are enabled only on today's register, so the wait also proves which day loaded: a
        // past day must show them disabled.
        waitFor { rows(a).size == 4 && rows(a)[0].findViewById<View>(R.id.present_radio).isEnabled == (day == today) }
        return day
    }

    /** Shows last week's Monday (a past school day), then today again. */
    private fun reopenToday(a: Activity) {
        // Leaving today and coming back makes the register load again, so the checks that follow
        // see what the server kept rather than the screen's own state.
        click(a, R.id.prev_week)
        showDay(a, R.id.d02)
        click(a, R.id.next_week)
        // dayOfWeek.value runs 1 for Monday to 7 for Sunday, and % 7 turns Sunday into 0, so d01
        // is Sunday and d02 Monday; e.g. a Wednesday (3) picks d04.
        showDay(a, listOf(R.id.d01, R.id.d02, R.id.d03, R.id.d04, R.id.d05, R.id.d06, R.id.d07)[LocalDate.now().dayOfWeek.value % 7])
    }

    /**
     * m is 1-based while DatePicker counts months from 0, hence m - 1 below.
     */
    private fun pickDate(y: Int, m: Int, d: Int) {
        val dlg = ShadowDialog.getLatestDialog() as AlertDialog
        // Depth-first search of the dialog's view tree for its DatePicker.
        fun find(v: View): DatePicker? = v as? DatePicker ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dlg.window!!.decorView)!!.updateDate(y, m - 1, d)
        tap(dlg.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    /**
     * Null when the store holds no record for that student and date; statuses are single lowercase
     * letters.
     */
    private fun status(id: Int, date: String = today) = server.store.attendance.find { it.studentid == id && it.date == date }?.status

    @Test
    fun registerShowsTodayAndAnotherDayReadOnly() {
        val a = register()
        assertEquals("1 Aarav Patel P", row(a, 0))
        assertEquals("2 Diya Singh A", row(a, 1))
        assertEquals("3 Kabir Khan ", row(a, 2))
        // One present, one absent, and the rest unmarked.
        assertEquals(listOf("1", "1", "0"), counters(a))
        // An unmarked row on today's register can still be edited.
        assertTrue(rows(a)[2].findViewById<View>(R.id.present_radio).isEnabled)

        click(a, R.id.prev_week)
        val monday = showDay(a, R.id.d02)
        // A past day is checked against the store, its letter uppercased to match row().
        for (i in 0..3) assertEquals(status(i + 1, monday)!!.uppercase(), row(a, i).takeLast(1))
        // On a past day the counters are disabled too.
        assertFalse(a.findViewById<View>(R.id.present).isEnabled)
    }

    @Test
    fun markOneStudentAndTheDayShowsIt() {
        val a = register()
        // Absent then Leave: the leave count goes from 0 to 1 while absent stays at 1, showing the
        // interim absent mark was undone.
        tap(rows(a)[2].findViewById(R.id.absent_radio))
        tap(rows(a)[2].findViewById(R.id.leave_radio))
        assertEquals("3 Kabir Khan L", row(a, 2))
        assertEquals(listOf("1", "1", "1"), counters(a))
        // The change is sent on its own; no save step is needed.
        waitFor { status(3) == "l" }
        reopenToday(a)
        assertEquals("3 Kabir Khan L", row(a, 2))
    }

    @Test
    fun markWholeClassFromACounter() {
        val a = register()
        // Tapping a counter marks all four students with that status.
        click(a, R.id.absent)
        assertEquals(listOf("0", "4", "0"), counters(a))
        waitFor { (1..4).all { status(it) == "a" } }
        reopenToday(a)
        assertEquals(listOf("0", "4", "0"), counters(a))
        assertTrue((0..3).all { row(a, it).endsWith(" A") })
    }

    @Test
    fun editStudentDetailsWithDobAndPhoto() {
        val a = register()
        tap(rows(a)[0].findViewById(R.id.student_details))
        lateinit var f: StudentDetailsFragment
        // Polls until the details fragment exists and is resumed, keeping it in f.
        waitFor { a.supportFragmentManager.fragments.filterIsInstance<StudentDetailsFragment>().firstOrNull()?.also { f = it }?.isResumed == true }
        val v = f.requireView()
        assertEquals("Aarav Patel", v.findViewById<TextView>(R.id.title).text.toString())
        // A record without a roll number opens with an empty roll field, which the teacher fills.
        f.aboutStudent.rollno = null
        tap(v.findViewById(R.id.edit_icon))
        assertEquals("", v.findViewById<TextView>(R.id.roll_et).text.toString())
        v.findViewById<TextView>(R.id.roll_et).text = "1"
        v.findViewById<TextView>(R.id.fullname_et).text = "Aarav Kumar Patel"
        tap(v.findViewById(R.id.dob_et))
        pickDate(2014, 5, 20)
        // The date shows as dd-MM-yyyy on the form.
        assertEquals("20-05-2014", v.findViewById<TextView>(R.id.dob_et).text.toString())
        tap(v.findViewById(R.id.profile_pic))
        tap((ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById(R.id.gallery)!!)
        pick(a, "content://com.example.docs/document/face.png", PNG)
        tap(v.findViewById(R.id.save_icon))
        waitFor { toast() == "Student updated successfully" }
        val s = server.store.student(1)!!
        // The form's dd-MM-yyyy date reaches the store as ISO.
        assertEquals("Aarav Kumar Patel" to "2014-05-20", s.name to s.dob)
        // The uploaded photo matches the picked bytes exactly.
        assertTrue(server.store.uploads[s.photo]!!.contentEquals(PNG))
        waitFor { v.findViewById<TextView>(R.id.title).text.toString() == "Aarav Kumar Patel" }
        // The reloaded details show the photo from the backend (Picasso's drawable, not the picked preview).
        waitFor { v.findViewById<ImageView>(R.id.profile_pic).drawable?.javaClass?.simpleName == "PicassoDrawable" }
        a.onBackPressedDispatcher.onBackPressed()
        // Back on the list, the first row shows the new name after its reload.
        waitFor { rows(a).isNotEmpty() && row(a, 0) == "1 Aarav Kumar Patel P" }

        // Saving while the server fails shows the failure and keeps the form open.
        tap(rows(a)[0].findViewById(R.id.student_details))
        waitFor { a.supportFragmentManager.fragments.filterIsInstance<StudentDetailsFragment>().firstOrNull()?.also { f = it }?.isResumed == true }
        tap(f.requireView().findViewById(R.id.edit_icon))
        serverAnswers(500)
        tap(f.requireView().findViewById(R.id.save_icon))
        waitFor { toast() == "Internal Server Error" }
        // The save icon still showing means the form stayed in edit mode after the failure.
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(R.id.save_icon).visibility)
    }

    @Test
    fun addStudentFromTheSheet() {
        val a = register()
        /** Fills the sheet for a new student, with a picked photo if given, and saves it. */
        fun add(roll: String, name: String, email: String, photo: ByteArray?, error: Boolean = false): BottomSheetDialog {
            click(a, R.id.add_new)
            // The list's reload may have shown its progress dialog after the sheet.
            val sheet = ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>().last()
            fun put(id: Int, s: String) { sheet.findViewById<TextView>(id)!!.text = s }
            put(R.id.roll_et, roll); put(R.id.fullname_et, name); put(R.id.parents_name_et, "Ravi Rao")
            put(R.id.email_et, email); put(R.id.phone_et, "2025550119")
            put(R.id.password_et, "secret12"); put(R.id.confirm_password_et, "secret12")
            tap(sheet.findViewById(R.id.dob_et)!!)
            // Month 2 is February once pickDate shifts it to the picker's 0-based month.
            pickDate(2014, 2, 3)
            if (photo != null) {
                tap(sheet.findViewById(R.id.profile_pic)!!)
                tap(ShadowDialog.getLatestDialog().findViewById(R.id.gallery))
                pick(a, "content://com.example.docs/document/$roll.png", photo)
            }
            // Set only just before saving, so the date picker and photo steps get normal replies.
            if (error) serverAnswers(500)
            tap(sheet.findViewById(R.id.save_icon)!!)
            // On success the app closes the sheet when it handles the answer (the toast may still be the last one's).
            waitFor { if (error) toast() == "Internal Server Error" else toast() == "Student created successfully" && !sheet.isShowing && server.store.students.last().name == name }
            return sheet
        }
        val sheet = add("5", "Isha Rao", "isha@school.example", PNG)
        assertFalse(sheet.isShowing)
        waitFor { rows(a).size == 5 }
        assertEquals("5 Isha Rao ", row(a, 4))
        val s = server.store.students.last()
        // The new student is put into the teacher's class, id 1.
        assertEquals(listOf("Isha Rao", "2014-02-03", "1"), listOf(s.name, s.dob, "${s.classid}"))
        assertTrue(server.store.uploads[s.photo]!!.contentEquals(PNG))
        // Adding a student also creates a user, with the sheet's password.
        assertEquals("secret12", server.store.users.last().password)
        // The next student, added without a photo, is stored without one.
        add("6", "Neel Rao", "neel@school.example", null)
        // Stored with an empty string, not with a leftover from the previous photo.
        assertEquals("", server.store.students.last().photo)
        // An error page instead of the answer shows its reason and keeps the sheet open.
        assertTrue(add("7", "Mira Rao", "mira@school.example", null, error = true).isShowing)
        // The failed add stores nothing; the previous student is still the last one.
        assertEquals("Neel Rao", server.store.students.last().name)
    }

    /**
     * n defaults to 4, the teacher's starting number of leave requests; the last shown sheet is
     * used because a progress dialog may have been shown after it.
     */
    private fun leaveSheet(a: Activity, n: Int = 4): RecyclerView {
        click(a, R.id.leave_approval)
        lateinit var rv: RecyclerView
        waitFor { ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>().lastOrNull()?.findViewById<RecyclerView>(R.id.leave_rv)?.also { rv = it }?.adapter?.itemCount == n }
        return rv
    }

    /** The Pending row of the named student, then its approve or reject icon. */
    private fun decide(a: AppCompatActivity, rv: RecyclerView, name: String, icon: Int): GenericDialog {
        // Only the first four positions are scanned; the icon must be visible, which picks the
        // named student's row still open to a decision.
        val r = (0 until 4).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.name_tv).text == name && it.findViewById<View>(icon).visibility == View.VISIBLE }
        tap(r.findViewById(icon))
        return a.supportFragmentManager.findFragmentByTag("APPROVAL_DIALOG") as GenericDialog
    }

    @Test
    fun approveLeaveAndTheStudentSeesIt() {
        val a = register()
        // Two requests are pending before the decision.
        waitFor { badge(a) == "2" }
        val g = decide(a, leaveSheet(a), "Diya Singh", R.id.approve)
        g.commentET.setText("Enjoy")
        tap(g.okBtn)
        waitFor { toast() == "Leave approved" }
        // The store keeps the decision as Accept together with the comment.
        assertEquals("Accept" to "Enjoy", server.store.leaves.first { it.id == 2 }.let { it.status to it.comment })
        // The badge drops to one once the decision is saved.
        waitFor { badge(a) == "1" }

        val d = signIn("diya@school.example", "student123") as AppCompatActivity
        d.findViewById<BottomNavigationView>(R.id.nav_menu).selectedItemId = R.id.navigation_attendance
        waitFor { d.findViewById<View>(R.id.leave_approval) != null }
        // The student's own sheet lists a single request, showing the teacher's approval and
        // comment.
        val card = leaveSheet(d, 1).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.approveTV).visibility)
        assertEquals("Enjoy", card.findViewById<TextView>(R.id.comment_tv).text.toString())
    }

    @Test
    fun rejectNeedsAComment() {
        val a = register()
        val g = decide(a, leaveSheet(a), "Aarav Patel", R.id.reject)
        tap(g.okBtn)
        // Rejecting without a comment fails validation: the dialog stays and the store is
        // unchanged.
        assertEquals("Please Enter Comment", g.commentET.error.toString())
        assertTrue(g.isAdded)
        assertEquals("Pending", server.store.leaves.first { it.id == 4 }.status)
        g.commentET.setText("Exams that week")
        tap(g.okBtn)
        waitFor { toast() == "Leave rejected" }
        assertEquals("Reject", server.store.leaves.first { it.id == 4 }.status)
        // An error page instead of the answer shows its reason, and the leave stays pending.
        val g2 = decide(a, leaveSheet(a), "Diya Singh", R.id.approve)
        g2.commentET.setText("Enjoy")
        serverAnswers(500)
        tap(g2.okBtn)
        waitFor { toast() == "Internal Server Error" }
        assertEquals("Pending", server.store.leaves.first { it.id == 2 }.status)
    }
}
