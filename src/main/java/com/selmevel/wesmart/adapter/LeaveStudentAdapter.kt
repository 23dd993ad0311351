/*
 * Lists a student's own leave requests in a RecyclerView using the leave_card_student layout,
 * without a name or photo. Rows come from the constructor list or from a later setmDataList call,
 * which redraws everything. Each row's status shows exactly one of the pending, approved or
 * rejected labels. A delete icon sends the row's LeaveModel back through GenericCallback.
 */
package com.selmevel.wesmart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.LeaveModel
import com.selmevel.wesmart.R
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.Utilities

class LeaveStudentAdapter(private val callback: GenericCallback, dataList: List<LeaveModel>) :
    RecyclerView.Adapter<LeaveStudentAdapter.ViewHolder>() {
    private var mDataList: List<LeaveModel> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.leave_card_student, parent, false)
        return ViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val leaveModel = mDataList[position]
        // Both ends use the dd-MM-yyyy pattern and are joined as "start - end".
        holder.dateTv.text =
            Utilities.dateFormat(leaveModel.startdate, "dd-MM-yyyy") +
                    " - " + Utilities.dateFormat(leaveModel.enddate, "dd-MM-yyyy")
        holder.titleTv.text = leaveModel.title
        holder.reasonTv.text = leaveModel.reason
        // A missing comment hides the whole comment layout, not just its text.
        if (Utilities.has(leaveModel.comment)) {
            holder.commentLayout.visibility = View.VISIBLE
            holder.commentTV.text = leaveModel.comment
        } else {
            holder.commentLayout.visibility = View.GONE
        }
        // Compared without case, so "accept" and "Accept" both pick the approved label.
        if (leaveModel.status.equals("Pending", ignoreCase = true)) {
            holder.pendingTV.visibility = View.VISIBLE
            holder.approveTV.visibility = View.GONE
            holder.rejectTV.visibility = View.GONE
        } else if (leaveModel.status.equals("Accept", ignoreCase = true)) {
            holder.pendingTV.visibility = View.GONE
            holder.approveTV.visibility = View.VISIBLE
            holder.rejectTV.visibility = View.GONE
        } else if (leaveModel.status.equals("Reject", ignoreCase = true)) {
            holder.pendingTV.visibility = View.GONE
            holder.approveTV.visibility = View.GONE
            holder.rejectTV.visibility = View.VISIBLE
        }
        // Always reports code 0 with this row's item; it is rebound each time because the holder
        // may have shown another leave before.
        holder.delete.setOnClickListener { callback.callback(0, leaveModel) }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Stores the given list by reference and refreshes every row.
     */
    fun setmDataList(leaveList: List<LeaveModel>) {
        mDataList = leaveList
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        val dateTv: TextView
        val titleTv: TextView
        val reasonTv: TextView
        val approveTV: TextView
        val rejectTV: TextView
        val pendingTV: TextView
        val commentTV: TextView
        val commentLayout: ViewGroup
        val delete: ImageView

        init {
            dateTv = v.findViewById(R.id.date_tv)
            titleTv = v.findViewById(R.id.title_tv)
            reasonTv = v.findViewById(R.id.reason_tv)
            approveTV = v.findViewById(R.id.approveTV)
            rejectTV = v.findViewById(R.id.rejectTV)
            pendingTV = v.findViewById(R.id.pendingTV)
            commentTV = v.findViewById(R.id.comment_tv)
            commentLayout = v.findViewById(R.id.comment_layout)
            delete = v.findViewById(R.id.delete)
        }
    }

    /**
     * Replaces the empty list set by the property initializer, which runs first.
     */
    init {
        mDataList = dataList
    }
}
