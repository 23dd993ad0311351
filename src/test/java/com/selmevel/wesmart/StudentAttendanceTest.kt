/*
 * Tests a student's own attendance screen and leave requests: the pie chart and month calendar
 * against server.store, applying for leave, required fields, and listing and cancelling leaves.
 * Screens appear only after replies arrive, so helpers poll for fragments by tag
 * (STUDENT_ATTENDANCE_FRAGMENT, APPLY_LEAVE, APPROVAL_DIALOG) and for the latest bottom sheet.
 * serverAnswers is called just before the tap whose request should fail, so that reply alone is an
 * error.
 */
package com.selmevel.wesmart

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selmevel.wesmart.dialog.ApplyLeaveDialog
import com.selmevel.wesmart.dialog.GenericDialog
import com.selmevel.wesmart.fragment.StudentAttendanceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.util.Calendar

/** A student's attendance and leave (J28-J30). */
class StudentAttendanceTest : AppTest() {
    /**
     * The student signed in here is id 1 in the store, whom the assertions use.
     */
    private fun dashboard() = signIn("aarav@school.example", "student123") as AppCompatActivity

    private fun attendanceTab(a: AppCompatActivity): StudentAttendanceFragment {
        a.findViewById<BottomNavigationView>(R.id.nav_menu).selectedItemId = R.id.navigation_attendance
        lateinit var f: StudentAttendanceFragment
        // Polls until the fragment exists under its tag and is resumed, keeping it in f.
        waitFor { (a.supportFragmentManager.findFragmentByTag("STUDENT_ATTENDANCE_FRAGMENT") as? StudentAttendanceFragment)?.also { f = it }?.isResumed == true }
        return f
    }

    private fun tap(v: View) { v.performClick(); waitFor { true } }

    private fun pickDate(d: LocalDate) {
        val dlg = ShadowDialog.getLatestDialog() as AlertDialog
        fun find(v: View): DatePicker? = v as? DatePicker ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // LocalDate months are 1-based, DatePicker's 0-based, hence monthValue - 1.
        find(dlg.window!!.decorView)!!.updateDate(d.year, d.monthValue - 1, d.dayOfMonth)
        tap(dlg.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    /** Opens the leave sheet from the attendance screen once it shows n cards. */
    private fun leaveSheet(a: AppCompatActivity, n: Int): RecyclerView {
        click(a, R.id.leave_approval)
        lateinit var rv: RecyclerView
        // A progress dialog shown later makes the cast give null, so the wait continues until the
        // sheet is latest again and has n items.
        waitFor { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.findViewById<RecyclerView>(R.id.leave_rv)?.also { rv = it }?.adapter?.itemCount == n }
        return rv
    }

    private fun RecyclerView.card(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun pieChartAndMonthCalendarShowOwnAttendance() {
        val f = attendanceTab(dashboard())
        val chart = f.requireView().findViewById<PieChart>(R.id.chart1)
        waitFor { chart.getData() != null }
        val mine = server.store.attendance.filter { it.studentid == 1 }
        // Entries are compared in the order Present, Leave, Absent, each value being the count of
        // this student's records with p, l or a.
        assertEquals(listOf("Present", "Leave", "Absent").zip(listOf("p", "l", "a").map { s -> mine.count { it.status == s }.toFloat() }),
            chart.getData()!!.dataSet.entries.map { it.label to it.value })

        val colours = mapOf("p" to R.color.green_fade, "a" to R.color.red_fade, "l" to R.color.yellow_fade)
        // yyyy-MM, the prefix of this month's ISO dates.
        val month = LocalDate.now().toString().take(7)
        // One cell per day, indexed by day of month minus 1.
        val cells = f.calendarViewFrag!!.dateViews
        // Waits until today's cell turns green, which shows the month's colours are applied; the
        // test expects today marked present.
        waitFor { (cells[LocalDate.now().dayOfMonth - 1].background as? ColorDrawable)?.color == f.requireContext().getColor(R.color.green_fade) }
        for (r in mine.filter { it.date.startsWith(month) })
            // The date is the assertion message, naming the cell whose colour differs.
            assertEquals(r.date, f.requireContext().getColor(colours[r.status]!!), (cells[r.date.takeLast(2).toInt() - 1].background as ColorDrawable).color)

        // A student with no attendance yet can still turn the calendar to the next month.
        val rohan = attendanceTab(signIn("rohan@school.example", "student123") as AppCompatActivity)
        // Waits for the progress dialog to close before turning the month.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        tap(rohan.requireView().findViewById(R.id.next_week))
        // Calendar's MONTH is 0-based, hence + 1.
        assertEquals(LocalDate.now().plusMonths(1).monthValue, rohan.calendarViewFrag!!.firstDayOfMonth!![Calendar.MONTH] + 1)
    }

    private fun applyDialog(a: AppCompatActivity): ApplyLeaveDialog {
        click(a, R.id.apply_leave_btn)
        return a.supportFragmentManager.findFragmentByTag("APPLY_LEAVE") as ApplyLeaveDialog
    }

    private fun fill(v: View, start: LocalDate) {
        tap(v.findViewById(R.id.start_date))
        pickDate(start)
        tap(v.findViewById(R.id.end_date))
        // The leave ends the day after it starts.
        pickDate(start.plusDays(1))
        v.findViewById<TextView>(R.id.reason_et).text = "Cousin's wedding"
    }

    @Test
    fun applyForLeaveFromTheDashboard() {
        val a = dashboard()
        val v = applyDialog(a).mView
        val start = LocalDate.now().plusDays(20)
        fill(v, start)
        tap(v.findViewById(R.id.ok_btn))
        waitFor { toast() == "Leave applied successfully" }
        // Success dismisses the dialog, so its tag no longer finds it.
        assertTrue(a.supportFragmentManager.findFragmentByTag("APPLY_LEAVE") == null)
        val l = server.store.leaves.last()
        assertEquals(listOf("1", "Cousin's wedding", "$start", "${start.plusDays(1)}", "Pending"),
            listOf("${l.studentid}", l.reason, l.startdate, l.enddate, l.status))

        attendanceTab(a)
        // The new leave comes first, and the student now has three.
        assertEquals("Cousin's wedding", leaveSheet(a, 3).card(0).text(R.id.reason_tv))

        // A success without a body (204) still closes the form.
        ShadowDialog.getLatestDialog().dismiss()
        val again = applyDialog(a).mView
        fill(again, start.plusDays(5))
        // An empty body with status 204.
        serverAnswers(204, "")
        tap(again.findViewById(R.id.ok_btn))
        waitFor { a.supportFragmentManager.findFragmentByTag("APPLY_LEAVE") == null }
    }

    @Test
    fun emptyLeaveFieldsAreRequired() {
        val a = dashboard()
        val v = applyDialog(a).mView
        // Nothing filled: all three fields get Required and no request is sent.
        tap(v.findViewById(R.id.ok_btn))
        for (id in listOf(R.id.start_date, R.id.end_date, R.id.reason_et))
            assertEquals("Required", v.findViewById<TextView>(id).error.toString())
        tap(v.findViewById(R.id.end_date))
        // Opening the end date before a start date only shows this toast.
        assertEquals("Please select start date", toast())
        // The store still holds its four leaves.
        assertEquals(4, server.store.leaves.size)

        // A server error page shows its reason and keeps the form open.
        fill(v, LocalDate.now().plusDays(20))
        serverAnswers(500)
        tap(v.findViewById(R.id.ok_btn))
        waitFor { toast() == "Internal Server Error" }
        assertTrue(a.supportFragmentManager.findFragmentByTag("APPLY_LEAVE") != null)
    }

    @Test
    fun listOwnLeavesAndCancelOne() {
        val a = dashboard()
        attendanceTab(a)
        // This student starts with two leaves.
        val rv = leaveSheet(a, 2)
        val cards = listOf(rv.card(0), rv.card(1))
        assertEquals("Medical appointment", cards[0].text(R.id.reason_tv))
        // A pending leave shows the pending mark, an approved one the approval mark and its
        // comment.
        assertEquals(View.VISIBLE, cards[0].findViewById<View>(R.id.pendingTV).visibility)
        assertEquals("Fever", cards[1].text(R.id.reason_tv))
        assertEquals(View.VISIBLE, cards[1].findViewById<View>(R.id.approveTV).visibility)
        assertEquals("Get well soon", cards[1].text(R.id.comment_tv))

        tap(cards[0].findViewById(R.id.delete))
        val g = a.supportFragmentManager.findFragmentByTag("APPROVAL_DIALOG") as GenericDialog
        assertEquals("Do you want to cancel your leave?", g.messageTV.text.toString())
        // Cancelling needs no comment, so the field is hidden.
        assertEquals(View.GONE, g.commentET.visibility)
        tap(g.okBtn)
        waitFor { toast() == "Leave deleted" }
        assertFalse(server.store.leaves.any { it.id == 4 })
        // The open list updates in place, without reopening the sheet.
        waitFor { rv.adapter!!.itemCount == 1 }
        assertEquals("Fever", rv.card(0).text(R.id.reason_tv))

        // Cancelling the last one empties the open list; opened again with none, no list shows.
        tap(rv.card(0).findViewById(R.id.delete))
        tap((a.supportFragmentManager.findFragmentByTag("APPROVAL_DIALOG") as GenericDialog).okBtn)
        waitFor { rv.adapter!!.itemCount == 0 }
        assertTrue(server.store.leaves.none { it.studentid == 1 })
        val sheet = ShadowDialog.getLatestDialog()
        sheet.dismiss()
        click(a, R.id.leave_approval)
        waitFor { !ShadowDialog.getLatestDialog().isShowing }   // the request's progress dialog
        assertFalse(sheet.isShowing)
    }

    @Test
    fun aLeaveTheServerFailsToCancelStaysListed() {
        val a = dashboard()
        attendanceTab(a)
        val rv = leaveSheet(a, 2)
        tap(rv.card(0).findViewById(R.id.delete))
        serverAnswers(500)
        tap((a.supportFragmentManager.findFragmentByTag("APPROVAL_DIALOG") as GenericDialog).okBtn)
        waitFor { toast() == "Internal Server Error" }
        // A failed cancel keeps both cards listed.
        assertEquals(2, rv.adapter!!.itemCount)
    }
}
