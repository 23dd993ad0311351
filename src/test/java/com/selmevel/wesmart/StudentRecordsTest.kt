/*
 * Drives the student's side of the dashboard under Robolectric: it signs in as a student, picks a
 * bottom-navigation tab and checks the fees list and fee bottom sheet, the payment web form, the
 * results screen and the e-book browser. The helpers stack: student picks a tab, texts waits for a
 * list to reach a row count and then binds each row, and sheetOf clicks a fee row and waits for
 * the sheet. Every expected string is the exact formatted text on screen, so any change to
 * currency or number formatting breaks these asserts.
 */
package com.selmevel.wesmart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.fragment.PaymentFragment
import com.selmevel.wesmart.retrofit.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J34-J37, J44: a student's fees, payment form, results and e-books. */
class StudentRecordsTest : AppTest() {
    /**
     * The cast fails if sign-in opens anything other than DashboardActivity; the back_icon lookup
     * is the only sign this code waits for that the chosen tab's screen is up.
     */
    private fun student(tab: Int) = (signIn("aarav@school.example", "student123") as DashboardActivity).also {
        it.findViewById<BottomNavigationView>(R.id.nav_menu).selectedItemId = tab
        waitFor { it.findViewById<View>(R.id.back_icon) != null }
    }

    /** Row i of a list as its adapter draws it (the fees screen loads twice, so rows are redrawn). */
    @Suppress("UNCHECKED_CAST")
    private fun row(rv: RecyclerView, i: Int): View {
        // The cast to the base ViewHolder type is what lets one helper call createViewHolder and
        // bindViewHolder on any adapter.
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A fresh holder is made and bound instead of reading the RecyclerView's attached
        // children, so the result is what the adapter binds for position i right now; the returned
        // view is not attached to the list.
        return adapter.createViewHolder(rv, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
    }

    /** The text of view id in each row, once the list holds n rows. */
    private fun texts(rv: RecyclerView, n: Int, id: Int): List<String> {
        // The count must be exactly n, so a list that ends up with more rows keeps this waiting.
        waitFor { rv.adapter?.itemCount == n }
        return (0 until n).map { row(rv, it).tv(id) }
    }

    private fun sheetOf(d: DashboardActivity, row: Int): BottomSheetDialog {
        val rv = d.findViewById<RecyclerView>(R.id.fees_rv)
        // The fees list is assumed to hold three rows, as in the fees test.
        waitFor { rv.adapter?.itemCount == 3 }
        row(rv, row).performClick()
        // The safe cast and the comparison with true cover a latest dialog that is null or is not
        // a bottom sheet yet.
        waitFor { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as BottomSheetDialog
    }

    @Test
    fun feesTabShowsTotalsAndTheListAndASheetPerFee() {
        val d = student(R.id.navigation_fees)
        val list = d.findViewById<RecyclerView>(R.id.fees_rv)
        assertEquals(listOf("Annual Charges", "Term 2 Tuition Fee", "Term 1 Tuition Fee"), texts(list, 3, R.id.title_tv))
        // The row dues add up to the pending total below: 2,800 + 3,700 + 0 = 6,500. Rows put a
        // space after ₹ and the totals do not.
        assertEquals(listOf("₹ 2,800", "₹ 3,700", "₹ 0"), texts(list, 3, R.id.dues_tv))
        assertEquals(listOf("₹15,000", "₹3,700", "₹6,500"), listOf(R.id.total_amount, R.id.month_value, R.id.pending_value).map { text(d, it) })

        val sheet = sheetOf(d, 1)
        assertEquals("Term 2 Tuition Fee", sheet.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(listOf("Tuition", "Lab", "Transport"), texts(sheet.findViewById(R.id.fees_rv)!!, 3, R.id.name_tv))
        // The sheet's 6,700 total minus the 3,000 paid gives the 3,700 that row 1 shows as due.
        assertEquals("₹ 6,700", sheet.findViewById<TextView>(R.id.amt_tv)!!.text.toString())
        assertEquals(listOf("UPI"), texts(sheet.findViewById(R.id.payment_rv)!!, 1, R.id.type_tv))
        assertEquals("₹ 3,000", sheet.findViewById<TextView>(R.id.paid_tv)!!.text.toString())
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.pay_btn)!!.visibility)
        // The sheet must be dismissed first, or sheetOf would find this sheet still showing and
        // return it again.
        sheet.dismiss()
        // Row 2 is Term 1, whose due amount is ₹ 0.
        assertEquals(View.GONE, sheetOf(d, 2).findViewById<View>(R.id.pay_btn)!!.visibility)
    }

    @Test
    fun payLoadsTheSelfSubmittingFormAndTheFeeStaysDue() {
        val d = student(R.id.navigation_fees)
        sheetOf(d, 1).findViewById<View>(R.id.pay_btn)!!.performClick()
        waitFor { d.supportFragmentManager.fragments.any { it is PaymentFragment && it.isResumed } }
        // Robolectric's shadow keeps the HTML last passed to loadData, so the form can be read
        // without running it.
        val form = shadowOf(d.findViewById<WebView>(R.id.web_view)).lastLoadData.data
        // The fields are matched with single-quoted attributes; feeid 2, amount 3700 and studentid
        // 1 match the Term 2 row.
        for (field in listOf("token' value='${RetrofitClient.TOKEN}'", "feeid' value='2'", "amount' value='3700'", "studentid' value='1'"))
            // The whole form is the failure message, so a failed check prints what was loaded.
            assertTrue(form, form.contains("name='$field"))
        assertTrue(form.contains("onload='document.frm1.submit()'"))
        d.onBackPressed()
        waitFor { d.findViewById<View>(R.id.pending_value)?.isShown == true }
        // Only loading the form does not change the pending total.
        assertEquals("₹6,500", text(d, R.id.pending_value))
    }

    @Test
    fun resultTabShowsTheHeaderAndEachTerm() {
        val d = student(R.id.navigation_result)
        val terms = d.findViewById<ViewGroup>(R.id.term_body)
        waitFor { terms.childCount == 2 }
        // The !! throws if no fragment has this tag.
        val r = d.supportFragmentManager.findFragmentByTag("STUDENT_RESULT_FRAGMENT")!!.requireView()
        val header = listOf(R.id.name, R.id.class_name, R.id.roll_no, R.id.parent_name, R.id.admission_no)
            .map { (r.findViewById<ViewGroup>(it).getChildAt(1) as TextView).text.toString() }
        assertEquals(listOf("Aarav Patel", "5 A", "1", "Rajesh Patel", "ADM1001"), header)
        val term1 = terms.getChildAt(0)
        // Two fields are joined so one assert checks both; the expected 85.00 equals (90 + 85 +
        // 80) / 3.
        assertEquals("Term 1 / Percentage: 85.00 %", "${term1.tv(R.id.term)} / ${term1.tv(R.id.percentage)}")
        val subjects = term1.findViewById<ViewGroup>(R.id.body)
        assertEquals(listOf("Maths 90.0", "Science 85.0", "English 80.0"),
            (0 until subjects.childCount).map { subjects.getChildAt(it).let { r -> "${r.tv(R.id.subject)} ${r.tv(R.id.marks)}" } })
        assertEquals("Percentage: 80.00 %", terms.getChildAt(1).tv(R.id.percentage))
    }

    @Test
    fun resultTabWithoutTermsShowsTheHeaderAndAFailureWithoutMessageIsOnlyLogged() {
        val d = signIn("aarav@school.example", "student123") as DashboardActivity
        // The broadcast title is how this test knows the dashboard has loaded before it queues a
        // reply.
        waitFor { text(d, R.id.broadcast_title) == "Parent-teacher meeting" }
        // A reply with a student but no terms should fill the header and add no term views.
        serverAnswers(200, """{"student": {"name": "Aarav Patel"}}""")
        d.findViewById<BottomNavigationView>(R.id.nav_menu).selectedItemId = R.id.navigation_result
        val name = { d.supportFragmentManager.findFragmentByTag("STUDENT_RESULT_FRAGMENT")?.view?.findViewById<ViewGroup>(R.id.name)?.getChildAt(1) as TextView? }
        waitFor { name()?.text.toString() == "Aarav Patel" }
        assertEquals(0, d.findViewById<ViewGroup>(R.id.term_body).childCount)

        // A reply cut off inside its gzip header fails with an exception that has no message.
        serverAnswers(200, "x", "Content-Encoding" to "gzip")
        d.onBackPressed()
        // The latest dialog is stored so the wait below only accepts a dialog shown after this
        // point.
        val before = ShadowDialog.getLatestDialog()
        d.findViewById<BottomNavigationView>(R.id.nav_menu).selectedItemId = R.id.navigation_result
        // Waits for a new dialog that has already closed. After that, the term list must still be
        // empty.
        waitFor { ShadowDialog.getLatestDialog().let { it !== before && !it.isShowing } }
        assertEquals(0, d.findViewById<ViewGroup>(R.id.term_body).childCount)
    }

    /**
     * findViewById gives null for an id the view lacks, so this throws instead of giving an empty
     * string.
     */
    private fun View.tv(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun eBooksGoFromSubjectsToChaptersToBooksAndBack() {
        val d = signIn("aarav@school.example", "student123")
        click(d, R.id.ebook_btn)
        val e = nextActivity()
        val rv = e.findViewById<RecyclerView>(R.id.ebook_rv)
        // A position whose holder is not laid out yet gives null, so a level matches only once
        // every row is drawn.
        fun names() = (0 until (rv.adapter?.itemCount ?: 0)).map { rv.findViewHolderForAdapterPosition(it)?.itemView?.tv(R.id.name_tv) }
        // Waits for the exact names of a level, then clicks its first row.
        fun open(vararg level: String) { waitFor { names() == level.toList() }; rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
        open("Mathematics", "Science")
        open("Chapter 1: Numbers", "Chapter 2: Fractions")
        // Clicking "Numbers – Textbook" starts a viewer intent instead of opening another level.
        open("Numbers – Textbook", "Numbers – Workbook")
        val book = shadowOf(e).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://portal.example/backend/public/files/ebooks/numbers.pdf", book.action to book.dataString)

        // Each back press goes up one level, and the press at the top level finishes the activity.
        e.onBackPressed()
        waitFor { names() == listOf("Chapter 1: Numbers", "Chapter 2: Fractions") }
        e.onBackPressed()
        waitFor { names() == listOf("Mathematics", "Science") }
        e.onBackPressed()
        assertTrue((e as Activity).isFinishing)
    }
}
