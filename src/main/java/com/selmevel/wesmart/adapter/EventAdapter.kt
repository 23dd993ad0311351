/*
 * Shows events as cards in one of two layouts, chosen once by uiOption: 0 uses event_card with a
 * tinted date block, and any other value uses event_card_future. Each bind builds a date text from
 * the event's start and end. It then tints the card body, and in layout 0 also the date block, by
 * the event's groupId. setmDataList replaces the list and the selected date, then redraws every
 * row.
 */
package com.selmevel.wesmart.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.EventModel
import com.selmevel.wesmart.utils.Utilities

import java.util.Calendar

class EventAdapter      (
    private val mActivity: Activity,
    private var mDataList: List<EventModel>,
    private var mSelectedDate: Calendar,
    private val uiOption:Int      ) :
    RecyclerView.Adapter<EventAdapter.ViewHolder>() {


    /** uiOption 0 -> event card with a coloured date block */
    /** any other uiOption -> future event card */


    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var dateTV: TextView = v.findViewById(R.id.date)
        /**
         * This is assigned only when uiOption is 0 and is read only under the same check in
         * onBindViewHolder. Reading it in the other layout would throw, because it stays
         * uninitialised there.
         */
        lateinit var dateParent: View
        var titleTV: TextView = v.findViewById(R.id.title)
        var messageTV: TextView = v.findViewById(R.id.message)
        var body: View = v.findViewById(R.id.body)

        init {
            if (uiOption==0)
                dateParent= v.findViewById(R.id.date_parent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View
        if (uiOption==0)
            v = LayoutInflater.from(parent.context).inflate(R.layout.event_card, parent, false)
        else
            v = LayoutInflater.from(parent.context).inflate(R.layout.event_card_future, parent, false)

        return ViewHolder(v)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val data = mDataList[position]

        // Formatting start and end as dd-MM-yyyy day strings lets them be compared by calendar day
        // while ignoring the time of day.
        val day = Utilities.dateFormat(data.start, "dd-MM-yyyy")
        val day2 = Utilities.dateFormat(data.end, "dd-MM-yyyy")
        var dateStr =""
        // Each layout has three cases. Equal start and end give one time, the same day gives a
        // time range, and different days give a date range. Layout 0 stacks the parts on separate
        // lines, so a same-day event shows its start time, "to" and its end time on three lines.
        if (uiOption==0)
            dateStr =
                if (data.start == data.end)
                    Utilities.dateFormat(data.start, "hh:mm\na")
                else if (day == day2) {
                    Utilities.dateFormat(data.start, "hh:mm a") + "\n to \n" +
                            Utilities.dateFormat(data.end, "hh:mm a")
                } else {
                    Utilities.dateFormat(data.start, "dd/MM") + "\n to \n" +
                            Utilities.dateFormat(data.end, "dd/MM")
                }
        else
            dateStr =
                if (data.start == data.end)
                    Utilities.dateFormat(data.start, "hh:mm a")
                else if (day == day2) {
                    // The opening bracket sits in the start pattern and the closing bracket in the
                    // end pattern. The joined text therefore wraps both times after the day, as in
                    // 05 Mar (10:00 AM - 12:00 PM).
                    Utilities.dateFormat(data.start, "dd MMM (hh:mm a") + " - " +
                            Utilities.dateFormat(data.end, "hh:mm a)")
                } else {
                    Utilities.dateFormat(data.start, "dd MMM") + " - " +
                            Utilities.dateFormat(data.end, "dd MMM")
                }


        // Any groupId not listed, including one that is missing, falls back to the yellow shade,
        // the same as "event".
        val bodyColor = when (data.groupId) {
            "holiday" -> {  R.color.green_fade }
            "picnic" -> {   R.color.pink_fade }
            "event" -> {    R.color.yellow_fade }
            "test" -> {     R.color.blue_fade }
            "task" -> {     R.color.red_fade }
            else -> {       R.color.yellow_fade }
        }
        // mutate() gives this row's background its own state, so each card keeps its own tint.
        holder.body.background.mutate().setTint(ContextCompat.getColor(mActivity, bodyColor))

        if (uiOption==0) {
            // These full-strength colours pair with the faded body colours above. Unlisted groups
            // fall back to mustard, the same as "event".
            val dateColor = when (data.groupId) {
                "holiday" -> {  R.color.green }
                "picnic" -> {   R.color.pink }
                "event" -> {    R.color.mustard }
                "test" -> {     R.color.blue }
                "task" -> {     R.color.red }
                else -> {       R.color.mustard }
            }
            holder.dateParent.background.mutate().setTint(ContextCompat.getColor(mActivity, dateColor))
        }

        holder.titleTV.text = data.title
        holder.dateTV.text = dateStr
        holder.messageTV.text = data.details
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun setmDataList(dataList: List<EventModel>, selectedDate: Calendar) {
        this.mDataList = dataList
        this.mSelectedDate = selectedDate
        notifyDataSetChanged()
    }

}
