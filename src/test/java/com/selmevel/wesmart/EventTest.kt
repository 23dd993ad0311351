/*
 * Checks the event screens, reached through the bottom navigation for a teacher or the events
 * button for a student, by reading the fragment tagged EVENT_FRAGMENT. cards binds every adapter
 * position into a new view holder, so it sees every event and not only those on screen. It reads
 * each card's tint from the body background by reflection. choose and pick work the dropdown
 * dialogs and the date-time AlertDialog through their own views, as a user would. Expected dates
 * are computed from today with day, so the texts the tests compare move with the clock.
 */
package com.selmevel.wesmart

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.fragment.EventFragment
import com.selmevel.wesmart.utils.Utilities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers.getField
import java.util.Calendar

/** J32-J33: the events of a day and upcoming ones; a teacher adds one. */
class EventTest : AppTest() {
    /**
     * A new Calendar at the current moment moved by plus days. Callers use only its date fields,
     * so the time of day it keeps does not matter.
     */
    private fun day(plus: Int) = Calendar.getInstance().apply { add(Calendar.DATE, plus) }

    /** Each card of a list as title to the colour its body is tinted with. */
    private fun cards(d: DashboardActivity, id: Int): Map<String, Int> {
        val rv = d.findViewById<RecyclerView>(id)
        @Suppress("UNCHECKED_CAST") val a = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Every holder is created with view type 0, which fits an adapter with one item type.
        // Binding each position by hand gives all cards, whatever the RecyclerView has laid out.
        val views = (0 until a.itemCount).map { a.createViewHolder(rv, 0).also { h -> a.bindViewHolder(h, it) }.itemView }
        // The tint comes from the drawable's internal mGradientState and mTint fields. getField
        // throws if the body background lacks those fields.
        return views.associate { v ->
            v.findViewById<TextView>(R.id.title).text.toString() to
                getField<ColorStateList>(getField<Any>(v.findViewById<View>(R.id.body).background, "mGradientState"), "mTint").defaultColor
        }
    }

    /**
     * Maps titles to resolved colour ints so the result can equal what cards returns; map equality
     * ignores order.
     */
    private fun colour(d: DashboardActivity, vararg p: Pair<String, Int>) = p.associate { it.first to d.getColor(it.second) }

    private fun teacherEvents() = (signIn("anita@school.example", "teacher123") as DashboardActivity).also {
        // Selecting navigation_task shows the event screen, and the wait makes sure add_layout
        // exists before the tests tap it.
        it.findViewById<BottomNavigationView>(R.id.nav_menu).selectedItemId = R.id.navigation_task
        waitFor { it.findViewById<View>(R.id.add_layout) != null }
    }

    /**
     * The cast throws if the fragment under this tag is not an EventFragment.
     */
    private fun events(d: DashboardActivity) = d.supportFragmentManager.findFragmentByTag("EVENT_FRAGMENT") as EventFragment

    private fun View.tap(id: Int) { findViewById<View>(id).performClick(); waitFor { true } }
    private fun View.tv(id: Int): TextView = findViewById(id)

    /** Opens a dropdown and taps a row (ticking it when multi-select, then OK). */
    private fun choose(d: DashboardActivity, id: Int, tag: String, row: Int) {
        events(d).requireView().tap(id)
        // The dialog is found under the tag the caller passes. The class dropdown below uses
        // SELECT_SUBJECT.
        val dialog = d.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        val rv = dialog.requireView().findViewById<RecyclerView>(R.id.dd_recycler)
        // Rows appear only once the dialog's list is laid out, so the holder at row is awaited
        // before the click.
        waitFor { rv.findViewHolderForAdapterPosition(row) != null }
        rv.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // OK is pressed only when it is visible, which is how a multi-select dropdown differs from
        // a single-select one here.
        dialog.requireView().findViewById<View>(R.id.ok_btn).let { if (it.visibility == View.VISIBLE) it.performClick() }
        waitFor { true }
    }

    /** Opens the date-time picker of a field and sets day `plus` from today at `hour`:00. */
    private fun pick(d: DashboardActivity, id: Int, plus: Int, hour: Int) {
        events(d).requireView().tap(id)
        // getLatestDialog returns the most recently shown dialog, so the tap above must have
        // opened the picker.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val c = day(plus)
        val root = dialog.window!!.decorView
        // single() fails unless the dialog holds exactly one DatePicker, and the same holds for
        // the TimePicker below.
        root.all(DatePicker::class.java).single().updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DATE])
        root.all(TimePicker::class.java).single().apply { this.hour = hour; minute = 0 }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { true }
    }

    /**
     * Depth-first search for views of class c. A matching view is returned without searching its
     * children, so matches nested inside a match are not collected.
     */
    private fun <T : View> View.all(c: Class<T>): List<T> = if (c.isInstance(this)) listOf(c.cast(this)!!)
        else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(c) } } ?: emptyList()

    @Test
    fun studentSeesTheDaysAndUpcomingEventsColouredByGroup() {
        val d = signIn("aarav@school.example", "student123") as DashboardActivity
        click(d, R.id.events_btn)
        waitFor { text(d, R.id.selected_date_tv) == "Today's Events (2)" }
        assertEquals("Upcoming Events (2)", text(d, R.id.upcoming_tv))
        assertEquals(colour(d, "Maths unit test" to R.color.blue_fade, "Science project" to R.color.red_fade), cards(d, R.id.event_rv))
        // Each event group has its own tint, for example the holiday in green_fade and the trip in
        // pink_fade.
        assertEquals(colour(d, "Founders' Day holiday" to R.color.green_fade, "Zoo trip" to R.color.pink_fade), cards(d, R.id.event_future_rv))

        // Pick the holiday's day on the week strip (it may be in the next week).
        val week = events(d).childFragmentManager.findFragmentById(R.id.calendar_fragement)!!.requireView()
        // Cells are compared by yyyyMMdd so that times of day do not matter. Each week cell
        // carries its Calendar as its tag.
        val target = Utilities.dateFormat(day(5), "yyyyMMdd")
        fun cell() = listOf(R.id.d01, R.id.d02, R.id.d03, R.id.d04, R.id.d05, R.id.d06, R.id.d07).map { week.findViewById<View>(it) }
            .find { Utilities.dateFormat(it.tag as Calendar, "yyyyMMdd") == target }
        // Five days ahead is at most one week past the shown week, so one next_week click is
        // always enough when the day is missing.
        if (cell() == null) week.findViewById<View>(R.id.next_week).performClick()
        cell()!!.performClick()
        // The heading takes the form "<dd MMM> Events (<count>)" for any day other than today.
        waitFor { text(d, R.id.selected_date_tv) == "${Utilities.dateFormat(day(5), "dd MMM")} Events (1)" }
        assertEquals(colour(d, "Founders' Day holiday" to R.color.green_fade), cards(d, R.id.event_rv))
    }

    @Test
    fun teacherAddsAnEventThatTheClassSees() {
        val t = teacherEvents()
        val e = events(t).requireView()
        waitFor { e.tv(R.id.upcoming_tv).text == "Upcoming Events (2)" }
        e.tap(R.id.add_layout)
        e.tv(R.id.title_et).text = "Sports day"
        e.tv(R.id.details_et).text = "Wear whites"
        // Row 0 of the class dropdown is 5 A and row 1 of the categories is Holiday, as the next
        // check confirms.
        choose(t, R.id.select_class_dd, "SELECT_SUBJECT", 0)
        choose(t, R.id.select_category_dd, "SELECT_CATEGORY", 1)
        assertEquals("5 A Holiday", "${e.tv(R.id.select_class_dd).text} ${e.tv(R.id.select_category_dd).text}")
        // Start is tomorrow at 9:00 and end is tomorrow at 11:00, so the end comes after the
        // start.
        pick(t, R.id.start_date, 1, 9)
        pick(t, R.id.end_date, 1, 11)
        e.tap(R.id.send_layout)
        waitFor { e.tv(R.id.upcoming_tv).text == "Upcoming Events (3)" }
        assertEquals("Event created successfully", toast())
        // An empty child back stack means the add form has closed.
        assertEquals(0, events(t).childFragmentManager.backStackEntryCount)
        assertEquals(View.VISIBLE, e.findViewById<View>(R.id.add_layout).visibility)
        // The class picked in row 0 is stored as class id 1.
        assertEquals(listOf(1), server.store.events.single { it.title == "Sports day" }.classes)

        t.onBackPressed()
        val s = signIn("aarav@school.example", "student123") as DashboardActivity
        click(s, R.id.events_btn)
        waitFor { text(s, R.id.upcoming_tv) == "Upcoming Events (3)" }
        // Holiday events are tinted green_fade for the student too, as the Founders' Day holiday
        // is above.
        assertEquals(s.getColor(R.color.green_fade), cards(s, R.id.event_future_rv)["Sports day"])
    }

    @Test
    fun addEventRefusesEmptyFieldsAndAnEndBeforeTheStart() {
        val t = teacherEvents()
        val e = events(t).requireView()
        e.tap(R.id.add_layout)
        e.tap(R.id.send_layout)
        // Sending an empty form marks all six fields Required.
        for (id in listOf(R.id.title_et, R.id.details_et, R.id.select_class_dd, R.id.select_category_dd, R.id.start_date, R.id.end_date))
            assertEquals("Required", e.tv(id).error)
        pick(t, R.id.start_date, 1, 9)
        // The end at 8:00 is earlier than the start at 9:00 on the same day, so it is refused and
        // the end field is cleared.
        pick(t, R.id.end_date, 1, 8)
        assertEquals("End date can't be less than start date", toast())
        assertEquals("", e.tv(R.id.end_date).text.toString())
        val before = server.store.events.size
        e.tap(R.id.send_layout)
        assertEquals("Required", e.tv(R.id.end_date).error)
        // Sending without an end date adds nothing to the store.
        assertEquals(before, server.store.events.size)

        // A server error page is told by its reason, and the form stays open.
        e.tv(R.id.title_et).text = "Sports day"
        e.tv(R.id.details_et).text = "Wear whites"
        choose(t, R.id.select_class_dd, "SELECT_SUBJECT", 0)
        choose(t, R.id.select_category_dd, "SELECT_CATEGORY", 1)
        // The start date from before is kept, so only the end has to be picked again.
        pick(t, R.id.end_date, 1, 11)
        // The next server answer becomes a 500, and its reason phrase is expected as the toast.
        serverAnswers(500)
        e.tap(R.id.send_layout)
        waitFor { toast() == "Internal Server Error" }
        assertEquals(View.VISIBLE, e.findViewById<View>(R.id.send_layout).visibility)
    }
}
