package com.selmevel.wesmart.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selmevel.wesmart.R
import com.selmevel.wesmart.databinding.CalWeekViewBinding
import com.selmevel.wesmart.databinding.CalendarWeekViewFragmentBinding
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.Utilities
import java.util.Calendar

/**
 * A one-week strip (d01 to d07) with previous/next week arrows. Today is selected at first. A tap
 * on a day, and the first time both the listener and the view exist, send option 1 with the
 * selected day, then option 0 to reload.
 */
class CalendarWeekView : BaseFragment() {
    private lateinit var binding: CalWeekViewBinding
    private lateinit var dayViews: List<TextView>
    private var listener: GenericCallback? = null
    private var mSelectedDate: Calendar = Calendar.getInstance()
    /** A day of the displayed week; the arrows move it by seven days. */
    private var mShownDate: Calendar = Calendar.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentBinding = CalendarWeekViewFragmentBinding.inflate(inflater, container, false)
        binding = fragmentBinding.monthView
        mView = fragmentBinding.root
        dayViews = listOf(binding.d01, binding.d02, binding.d03, binding.d04, binding.d05, binding.d06, binding.d07)
        for (day in dayViews) day.setOnClickListener(this)
        binding.prevWeek.setOnClickListener(this)
        binding.nextWeek.setOnClickListener(this)
        drawWeek()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handles a listener set before the view existed; setListener handles the other order.
        if (listener != null) report()
    }

    fun setListener(listener: GenericCallback) {
        this.listener = listener
        if (view != null) report()
    }

    private fun report() {
        // A clone, so the listener cannot change the selection.
        listener?.callback(1, mSelectedDate.clone())
        listener?.callback(0, null)
    }

    private fun drawWeek() {
        val day = mShownDate.clone() as Calendar
        // The week runs Sunday to Saturday, like the layout's weekDay labels.
        day.add(Calendar.DATE, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK))
        binding.monthTv.text = Utilities.dateFormat(day, "MMMM yyyy")
        val selected = Utilities.dateFormat(mSelectedDate, "yyyyMMdd")
        for (tv in dayViews) {
            tv.text = "${day.get(Calendar.DATE)}"
            // Each cell gets its own copy, because day keeps advancing.
            tv.tag = day.clone()
            val isSelected = selected == Utilities.dateFormat(day, "yyyyMMdd")
            tv.setBackgroundColor(if (isSelected) requireContext().getColor(R.color.blue_fade) else Color.TRANSPARENT)
            day.add(Calendar.DATE, 1)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.prev_week -> mShownDate.add(Calendar.DATE, -7)
            R.id.next_week -> mShownDate.add(Calendar.DATE, 7)
            else -> {
                mSelectedDate = v.tag as Calendar
                report()
            }
        }
        // Runs after every click; a tapped day is already in the shown week, so only the highlight
        // moves.
        drawWeek()
    }
}
