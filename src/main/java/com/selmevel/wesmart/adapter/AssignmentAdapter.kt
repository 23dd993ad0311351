/*
 * Fills dashboard cards with assignments, showing title, class, subject and start and end times,
 * each time formatted as weekday and date over a 12-hour clock time. Card backgrounds are tinted
 * in a repeating yellow, blue, green order by position. A tap on a card reports its adapter
 * position to the callback, and setmDataList swaps in a new list and redraws every card.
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
import com.selmevel.wesmart.datamodel.AssignmentModel
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.utils.Utilities

class AssignmentAdapter (
    private val mActivity: Activity,
    private var mDataList: List<AssignmentModel>,
    private val mRecyclerViewCallback: RecyclerViewCallback
) : RecyclerView.Adapter<AssignmentAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dashboard_assignment_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = mDataList[position]

        val title = model.title
        holder.titleTV.text = title

        val startDate = model.start
        // "EE dd-MM-yyyy\nhh:mm a" puts the short weekday and date on one line and the hour,
        // minute and AM/PM marker on the next; the card's view must allow two lines.
        val formattedStartDate = Utilities.getFormattedDate(startDate, "EE dd-MM-yyyy\nhh:mm a")
        holder.startDateTV.text = formattedStartDate

        val endDate = model.end
        val formattedEndDate = Utilities.getFormattedDate(endDate, "EE dd-MM-yyyy\nhh:mm a")
        holder.endDateTV.text = formattedEndDate

        val className = model._class
        holder.classTV.text = className

        val subject = model.subject
        holder.subjectTV.text = subject

        // Positions 0, 1, 2, 3 get yellow, blue, green, yellow. Every branch sets a tint, so a
        // recycled card never keeps the color of the row it showed before.
        when(position % 3){
            1 -> {
                // mutate() gives this card's background its own state, so the tint stays on it.
                holder.parentView.background.mutate().setTint(ContextCompat.getColor(mActivity,R.color.blue_fade))
            }
            2 -> {
                holder.parentView.background.mutate().setTint(ContextCompat.getColor(mActivity,R.color.green_fade))
            }
            else ->{
                holder.parentView.background.mutate().setTint(ContextCompat.getColor(mActivity,R.color.yellow_fade))
            }
        }

    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Replaces the list reference and rebinds all rows, which also reapplies the position-based
     * tints.
     */
    fun setmDataList(dataList: List<AssignmentModel>) {
        mDataList = dataList
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var titleTV: TextView = v.findViewById(R.id.title)
        var startDateTV: TextView = v.findViewById(R.id.start_date)
        var endDateTV: TextView = v.findViewById(R.id.end_date)
        var classTV: TextView = v.findViewById(R.id.class_name)
        var subjectTV: TextView = v.findViewById(R.id.subject)
        var parentView: ViewGroup = v.findViewById(R.id.parent_view)

        init {
            // The whole card is the click target; the callback gets the position and must look the
            // item up in its own copy of the list.
            v.setOnClickListener {
                // adapterPosition may be RecyclerView.NO_POSITION (-1) while a removal is pending.
                mRecyclerViewCallback.onClick(adapterPosition)
            }
        }
    }
}
