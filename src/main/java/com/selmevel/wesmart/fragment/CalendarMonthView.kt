/*
 * Fills the layout's six empty week rows with 42 day cells once per view, then redraws them from
 * firstDayOfMonth, which picks the month, and mSelectedDate, which picks the highlighted day.
 * Arrows shift the month and taps replace the selection; each is followed by drawMonth and then
 * the callbacks.
 */
package com.selmevel.wesmart.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.selmevel.wesmart.R
import com.selmevel.wesmart.databinding.CalMonthViewBinding
import com.selmevel.wesmart.databinding.CalendarMonthViewFragmentBinding
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.Utilities
import java.util.Calendar

/**
 * A month grid of six week rows with previous/next month arrows. Moving to another month redraws
 * the grid and sends option 2; a tap on a day (when clickable) sends 1 with the day, then 0.
 */
class CalendarMonthView : BaseFragment() {
    private lateinit var binding: CalMonthViewBinding
    private var listener: GenericCallback? = null
    private var mSelectedDate: Calendar? = Calendar.getInstance()
    private var isCellClickable = true
    private val cells = ArrayList<TextView>()

    /** The day cells of the displayed month, in day order: index 0 is the 1st. */
    var dateViews: List<View> = ArrayList()
        private set

    /** The first day of the displayed month. */
    var firstDayOfMonth: Calendar? = firstOfMonth(Calendar.getInstance())
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentBinding = CalendarMonthViewFragmentBinding.inflate(inflater, container, false)
        binding = fragmentBinding.monthView
        mView = fragmentBinding.root
        // The layout's week rows are empty: each gets seven day cells, Sunday first like the
        // weekDay labels.
        cells.clear()
        for (row in listOf(binding.week1, binding.week2, binding.week3, binding.week4, binding.week5, binding.week6)) {
            repeat(7) {
                val cell = TextView(requireContext())
                cell.gravity = Gravity.CENTER
                cell.setPadding(0, 16, 0, 16)
                row.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                cells.add(cell)
            }
        }
        binding.prevWeek.setOnClickListener(this)
        binding.nextWeek.setOnClickListener(this)
        drawMonth()
        return mView
    }

    /** Selects date and shows its month; null clears the selection. */
    fun setmSelectedDate(date: Calendar?) {
        mSelectedDate = date
        if (date != null) firstDayOfMonth = firstOfMonth(date)
        // Before onCreateView there are no cells or binding to draw into; the stored value is
        // drawn once the view is made.
        if (view != null) drawMonth()
    }

    fun setClickable(clickable: Boolean) {
        isCellClickable = clickable
        if (view != null) drawMonth()
    }

    fun setListener(listener: GenericCallback) {
        this.listener = listener
    }

    private fun firstOfMonth(date: Calendar): Calendar {
        val first = date.clone() as Calendar
        first.set(Calendar.DATE, 1)
        return first
    }

    private fun drawMonth() {
        val first = firstDayOfMonth!!
        // Column of the 1st, counted from Sunday: a month starting on a Wednesday gives 3, so
        // cells 0 to 2 stay blank and cell 3 reads 1.
        val offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val days = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        val selected = Utilities.dateFormat(mSelectedDate, "yyyyMMdd")
        for (i in cells.indices) {
            val day = i - offset + 1
            val cell = cells[i]
            val inMonth = day in 1..days
            cell.text = if (inMonth) "$day" else ""
            cell.tag = day
            // Blank cells still carry their out-of-range number as tag, but they get no listener,
            // so onClick never reads it.
            cell.setOnClickListener(if (inMonth && isCellClickable) this else null)
            cell.isClickable = inMonth && isCellClickable
            // The selection is compared as yyyyMMdd text, so only its day counts; a null selection
            // formats as an empty string and matches no cell.
            val isSelected = inMonth && selected == Utilities.dateFormat(first, "yyyyMM") + "%02d".format(day)
            cell.setBackgroundColor(if (isSelected) requireContext().getColor(R.color.blue_fade) else Color.TRANSPARENT)
        }
        // The offset is at most 6 and days at most 31, so the range ends by cell 37 and fits
        // within the 42 cells.
        dateViews = cells.subList(offset, offset + days)
        binding.monthTv.text = Utilities.dateFormat(first, "MMMM yyyy")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.prev_week, R.id.next_week -> {
                // firstDayOfMonth always holds day 1, so moving one month never clamps to a
                // shorter month's end; January minus one gives December of the year before.
                firstDayOfMonth!!.add(Calendar.MONTH, if (v.id == R.id.prev_week) -1 else 1)
                drawMonth()
                listener?.callback(2, null)
            }
            else -> {
                val day = firstDayOfMonth!!.clone() as Calendar
                day.set(Calendar.DATE, v.tag as Int)
                mSelectedDate = day
                drawMonth()
                listener?.callback(1, day.clone())
                listener?.callback(0, null)
            }
        }
    }
}
