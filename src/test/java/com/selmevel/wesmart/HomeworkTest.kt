/*
 * Exercises homework for teachers and students by driving the real screens and then checking both
 * the views and server.store. Rows are found by their contents: texts collects every TextView
 * under a view, and row returns the first laid-out child holding all the given strings, so lookups
 * do not depend on row order. tap idles the main looper so click handlers and posted work finish
 * before the next step, while server answers are awaited with waitFor. freshCache runs before each
 * test because HomeworkFragment keeps its list in a static field that would otherwise carry over
 * between tests.
 */
package com.selmevel.wesmart

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.dialog.DropdownDialog
import com.selmevel.wesmart.fragment.BaseFragment
import com.selmevel.wesmart.fragment.HomeworkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** Homework (J17-J22): browse and seen, add, edit, delete, seen by, submissions, submitting. */
class HomeworkTest : AppTest() {
    /**
     * A getter, so each use reads the store again and sees edits made by the app during the test.
     */
    private val hw1 get() = server.store.homework.first { it.id == 1 }

    // The list is a static cache; each test starts as a new process would.
    @Before fun freshCache() { HomeworkFragment.homeworkList = null }

    /**
     * EditText is a TextView, so typed text is included. Views that are neither TextViews nor
     * groups add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
    /**
     * Only laid-out children are searched, and null is returned when none matches.
     */
    private fun RecyclerView.row(vararg s: String): View? =
        (0 until childCount).map(::getChildAt).firstOrNull { r -> s.all { it in r.texts() } }
    /**
     * Throws on a null view, so a row that was not found fails the test here.
     */
    private fun tap(v: View?) { v!!.performClick(); shadowOf(Looper.getMainLooper()).idle() }
    /**
     * The cast throws unless a BaseFragment is under the tag.
     */
    private fun frag(a: DashboardActivity, tag: String) = a.supportFragmentManager.findFragmentByTag(tag) as BaseFragment
    private fun Fragment.rv(id: Int) = requireView().findViewById<RecyclerView>(id)
    private fun anita() = signIn("anita@school.example", "teacher123") as DashboardActivity

    /**
     * The homework fragment's list uses the id broadcast_rv.
     */
    private fun list(a: DashboardActivity) = frag(a, "HOMEWORK_FRAGMENT").rv(R.id.broadcast_rv)

    /** Taps the subject tile showing [tile] and returns the homework list once [title] is in it. */
    private fun open(a: DashboardActivity, title: String, vararg tile: String): RecyclerView {
        val grid = a.findViewById<RecyclerView>(R.id.subject_rv)
        waitFor { grid.row(*tile) != null }
        tap(grid.row(*tile))
        // The list is redrawn when the reload started on opening returns; wait for that too.
        waitFor { list(a).row(title) != null && (frag(a, "HOMEWORK_FRAGMENT") as HomeworkFragment).itemsAdapter != null }
        return list(a)
    }

    private fun pick(a: DashboardActivity, tag: String, item: String) {
        // Dropdown rows live in the DropdownDialog's mView, found by the dialog's tag.
        val rv = (a.supportFragmentManager.findFragmentByTag(tag) as DropdownDialog).mView.findViewById<RecyclerView>(R.id.dd_recycler)
        waitFor { rv.row(item) != null }
        tap(rv.row(item))
    }

    /** Picks a text file through the picker's "file" button, as the document chooser returns it. */
    private fun attach(a: Activity, picker: View, name: String) {
        tap(picker.findViewById(R.id.file))
        pick(a, "content://docs.test/$name", "answer".toByteArray())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun menu(row: View, item: Int) {
        tap(row.findViewById(R.id.more_icon))
        // The popup is the one opened by the tap above, and its item is fired by id.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun teacherSeesOnlyThatClassAndSubjectAndTheGalleryOfMoreThanFourImages() {
        (1..5).forEach { hw1.files += server.store.fileRow("p$it.jpg") }
        val a = anita()
        // hw1 already has hw1_sheet.pdf and hw1_diagram.png. With p1 to p5 added it holds six
        // images, and the row shows "+3" for them.
        val list = open(a, "Fractions worksheet", "Maths", "5 A")
        // Only homework of Maths in 5 A is listed for this tile.
        assertEquals(1, list.childCount)
        val row = list.getChildAt(0)
        assertTrue(row.texts().containsAll(listOf("Solve Q1-Q10 on page 42", "hw1_sheet.pdf", "+3")))
        tap(row.findViewById(R.id.blur_view))
        assertTrue(a.supportFragmentManager.findFragmentByTag("GALLERY")!!.isVisible)
    }

    @Test
    fun studentSeesSubjectHomeworkMarksItSeenAndTheBadgeDrops() {
        (1..5).forEach { hw1.files += server.store.fileRow("p$it.jpg") }
        val a = signIn("aarav@school.example", "student123") as DashboardActivity
        val grid = a.findViewById<RecyclerView>(R.id.subject_rv)
        // The badge is looked up again on each call, so it follows whatever Maths card is laid
        // out.
        val badge = { grid.row("Maths")?.findViewById<TextView>(R.id.count) }
        waitFor { badge()?.visibility == View.VISIBLE }
        assertEquals("1", badge()!!.text.toString())
        val list = open(a, "Fractions worksheet", "Maths")
        assertEquals(1, list.childCount)
        assertTrue("hw1_sheet.pdf" in list.getChildAt(0).texts())
        // Opening the list records the student, id 1, in hw1.seenBy on the server.
        waitFor { 1 in hw1.seenBy }
        tap(list.getChildAt(0).findViewById(R.id.blur_view))
        assertTrue(a.supportFragmentManager.findFragmentByTag("GALLERY")!!.isVisible)
        a.onBackPressed()
        // Back closes the gallery, and back_icon returns to the dashboard, where the fetched count
        // hides the Maths badge.
        tap(frag(a, "HOMEWORK_FRAGMENT").requireView().findViewById(R.id.back_icon))
        waitFor { badge()?.visibility == View.GONE }
    }

    @Test
    fun teacherAddsHomeworkWithAFileAndItIsListed() {
        val a = anita()
        click(a, R.id.fab)
        val v = frag(a, "ADD_HOMEWORK_FRAGMENT").requireView()
        tap(v.findViewById(R.id.select_class_dd)); pick(a, "SELECT_CLASS", "5 A")
        tap(v.findViewById(R.id.select_subject_dd)); pick(a, "SELECT_SUBJECT", "Science")
        tap(v.findViewById(R.id.date))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Month 0 is January, so the field shows 15 Jan 2031.
            updateDate(2031, 0, 15); tap(getButton(DialogInterface.BUTTON_POSITIVE))
        }
        assertEquals("15 Jan 2031", v.findViewById<TextView>(R.id.date).text.toString())
        v.findViewById<EditText>(R.id.title_et).setText("Leaves")
        v.findViewById<EditText>(R.id.desc_et).setText("Collect five leaves")
        // Ticking submitable_cb stores submitable as 1.
        tap(v.findViewById(R.id.submitable_cb))
        attach(a, v, "sheet.txt")
        tap(v.findViewById(R.id.send_btn))
        waitFor { toast() == "Homework created successfully" }
        // The new row must show title, description, the file and a View label together.
        waitFor { list(a).row("Leaves", "Collect five leaves", "sheet.txt", "View") != null }
        val h = server.store.homework.last()
        // Class 5 A is id 1 and Science is subject id 2.
        assertEquals(listOf(1, 2, 1, "sheet.txt"), listOf(h.classid, h.subjectid, h.submitable, h.files.single().file))
    }

    @Test
    fun emptyFieldsAreRequired() {
        val a = anita()
        click(a, R.id.fab)
        // A second form opened over the first with the add button works, and so does the first
        // when Back returns to it.
        click(a, R.id.fab)
        // Opening subjects before a class is refused with a toast.
        tap(frag(a, "ADD_HOMEWORK_FRAGMENT").requireView().findViewById(R.id.select_subject_dd))
        assertEquals("Select Class", toast())
        // Back closes the second form, and the first form is then found under the same tag.
        a.onBackPressed()
        val v = frag(a, "ADD_HOMEWORK_FRAGMENT").requireView()
        tap(v.findViewById(R.id.select_subject_dd))
        assertEquals("Select Class", toast())
        tap(v.findViewById(R.id.send_btn))
        for (id in listOf(R.id.select_class_dd, R.id.select_subject_dd, R.id.title_et, R.id.desc_et))
            assertEquals("Required", v.findViewById<TextView>(id).error)
        // The store still holds only its four seeded homework.
        assertEquals(4, server.store.homework.size)

        // A server error page is told by its reason, and the form stays open.
        tap(v.findViewById(R.id.select_class_dd)); pick(a, "SELECT_CLASS", "5 A")
        tap(v.findViewById(R.id.select_subject_dd)); pick(a, "SELECT_SUBJECT", "Science")
        v.findViewById<EditText>(R.id.title_et).setText("Leaves")
        v.findViewById<EditText>(R.id.desc_et).setText("Collect five leaves")
        // After a 500 the form must stay visible so the user can retry.
        serverAnswers(500)
        tap(v.findViewById(R.id.send_btn))
        waitFor { toast() == "Internal Server Error" }
        assertTrue(frag(a, "ADD_HOMEWORK_FRAGMENT").isVisible)
    }

    @Test
    fun teacherEditsHomeworkAndRemovesAnUploadedFile() {
        val a = anita()
        // The edit action opens the add form filled with the homework's current values.
        menu(open(a, "Fractions worksheet", "Maths", "5 A").getChildAt(0), R.id.option_edit)
        val f = frag(a, "ADD_HOMEWORK_FRAGMENT")
        val v = f.requireView()
        assertEquals("Maths", v.findViewById<TextView>(R.id.select_subject_dd).text.toString())
        v.findViewById<EditText>(R.id.title_et).setText("Fractions, part 2")
        val files = f.rv(R.id.files_rv)
        waitFor { files.row("hw1_sheet.pdf") != null }
        // Removing a file deletes it on the server at once, before the form is sent.
        tap(files.row("hw1_sheet.pdf")!!.findViewById(R.id.remove_btn))
        waitFor { toast() == "File deleted" && files.row("hw1_sheet.pdf") == null }
        tap(v.findViewById(R.id.send_btn))
        waitFor { toast() == "Homework updated successfully" }
        // Only the diagram is left after the PDF was removed.
        assertEquals(listOf("Fractions, part 2", "hw1_diagram.png"), listOf(hw1.title, hw1.files.single().file))
    }

    @Test
    fun teacherDeletesHomework() {
        val a = anita()
        val list = open(a, "Fractions worksheet", "Maths", "5 A")
        menu(list.getChildAt(0), R.id.option_delete)
        // The row disappears from the list only after the server confirms the delete.
        waitFor { toast() == "Homework deleted" && list.childCount == 0 }
        assertTrue(server.store.homework.none { it.id == 1 })
    }

    @Test
    fun deleteFailingWithAnErrorPageIsTold() {
        val list = open(anita(), "Fractions worksheet", "Maths", "5 A")
        serverAnswers(500)
        menu(list.getChildAt(0), R.id.option_delete)
        waitFor { toast() == "Internal Server Error" }
        // A failed delete leaves the row in place.
        assertEquals(1, list.childCount)
    }

    @Test
    fun teacherSeesWhoHasSeenIt() {
        val a = anita()
        tap(open(a, "Fractions worksheet", "Maths", "5 A").getChildAt(0).findViewById(R.id.seenby))
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals("Seen By", sheet.findViewById<TextView>(R.id.title)!!.text.toString())
        val rv = sheet.findViewById<RecyclerView>(R.id.leave_rv)!!
        // Three students have seen hw1.
        waitFor { rv.childCount == 3 }
        assertTrue(rv.row("Diya Singh", "Roll no: 2") != null && rv.row("Meera Nair") != null)
    }

    @Test
    fun teacherOpensASubmissionAndAllowsResubmission() {
        val a = anita()
        // For a teacher, submit_btn opens the Submitted By sheet instead of the submission form.
        tap(open(a, "Fractions worksheet", "Maths", "5 A").getChildAt(0).findViewById(R.id.submit_btn))
        waitFor { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.findViewById<TextView>(R.id.title)?.text == "Submitted By" }
        val rv = (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<RecyclerView>(R.id.leave_rv)!!
        waitFor { rv.row("Diya Singh") != null }
        // Tapping a student's row opens that submission in the fragment tagged VIEW_HW.
        tap(rv.row("Diya Singh"))
        val v = frag(a, "VIEW_HW").requireView()
        assertEquals("Fractions worksheet", v.findViewById<TextView>(R.id.hw_title).text.toString())
        assertEquals("Done, see attached", v.findViewById<TextView>(R.id.hw_submitted).text.toString())
        val switch = v.findViewById<SwitchCompat>(R.id.submit_btn)
        // The switch starts off because the stored submission is not yet resubmitable.
        assertEquals(false, switch.isChecked)
        tap(switch)
        waitFor { toast() == "Resubmission allowed" }
        // Turning the switch on sets resubmitable to 1 in the store.
        assertEquals(1, server.store.submissions.single().resubmitable)
        serverAnswers(500)
        // The second toggle hits the forced 500 and must report its reason.
        tap(switch)
        waitFor { toast() == "Internal Server Error" }
    }

    @Test
    fun studentSubmitsTextAndAFileAndSeesThemWhenReopening() {
        val a = signIn("aarav@school.example", "student123") as DashboardActivity
        val list = open(a, "Fractions worksheet", "Maths")
        tap(list.getChildAt(0).findViewById(R.id.submit_btn))
        var v = frag(a, "SUBMIT_HOMEWORK_FRAGMENT").requireView()
        assertEquals("Fractions worksheet", v.findViewById<TextView>(R.id.hw_title).text.toString())
        v.findViewById<EditText>(R.id.hw_et).setText("Q1-Q10 solved")
        attach(a, v, "answer.txt")
        tap(v.findViewById(R.id.send_btn))
        waitFor { toast() == "Homework submitted successfully" }
        val s = server.store.submissions.single { it.studentid == 1 }
        // Aarav's submission is stored with the typed text and one file.
        assertEquals(listOf("Q1-Q10 solved", "answer.txt"), listOf(s.text, s.files.single().file))
        waitFor { list(a).row("Fractions worksheet") != null }
        tap(list(a).getChildAt(0).findViewById(R.id.submit_btn))
        v = frag(a, "SUBMIT_HOMEWORK_FRAGMENT").requireView()
        val files = v.findViewById<RecyclerView>(R.id.files_rv)
        // Reopening fills the text and file list from the saved submission, which arrive after the
        // fetch.
        waitFor { v.findViewById<TextView>(R.id.hw_et).text.toString() == "Q1-Q10 solved" && files.row("answer.txt") != null }
        // A failing server is reported and the screen stays open.
        serverAnswers(500)
        tap(v.findViewById(R.id.send_btn))
        waitFor { toast() == "Internal Server Error" }
        assertTrue(frag(a, "SUBMIT_HOMEWORK_FRAGMENT").isVisible)
    }

    @Test
    fun studentDeletesAnUploadedFileOnlyWhileResubmissionIsAllowed() {
        val a = signIn("diya@school.example", "student123") as DashboardActivity
        open(a, "Fractions worksheet", "Maths")
        // Waits for the list, opens Diya's submission and waits until her uploaded file is shown.
        val reopen = {
            waitFor { list(a).row("Fractions worksheet") != null }
            tap(list(a).getChildAt(0).findViewById(R.id.submit_btn))
            frag(a, "SUBMIT_HOMEWORK_FRAGMENT").rv(R.id.files_rv).also { files -> waitFor { files.row("answer_diya.jpg") != null } }
        }
        var files = reopen()
        tap(files.row("answer_diya.jpg")!!.findViewById(R.id.remove_btn))
        // While resubmission is not allowed, removal is refused with this toast and no wait is
        // needed.
        assertEquals("Homework resubmition not allowed. Contact your teacher to allow resubmition of this home work.", toast())
        a.onBackPressed()
        // Allowing resubmission in the store takes effect when the form is opened again.
        server.store.submissions.single().resubmitable = 1
        files = reopen()
        tap(files.row("answer_diya.jpg")!!.findViewById(R.id.remove_btn))
        waitFor { files.row("answer_diya.jpg") == null }
        // The file is removed from the stored submission as well as from the list.
        assertTrue(server.store.submissions.single().files.isEmpty())
    }
}
