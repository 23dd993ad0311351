/*
 * Lists leave requests in a RecyclerView, one leave_card row per LeaveModel. The list given to the
 * constructor is shown first, and setmDataList swaps in another one. Each row's status decides
 * whether approve and reject icons or a result label appear. Taps on the icons go back through
 * GenericCallback together with that row's LeaveModel.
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
import com.squareup.picasso.Picasso

class LeaveAdapter(private val callback: GenericCallback, dataList: List<LeaveModel>) :
    RecyclerView.Adapter<LeaveAdapter.ViewHolder>() {
    private var mDataList: List<LeaveModel> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The parent is passed so the row's root layout params apply, but the row is not attached
        // because RecyclerView adds it itself.
        val listItem = layoutInflater.inflate(R.layout.leave_card, parent, false)
        return ViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val leaveModel = mDataList[position]
        holder.nameTv.text = leaveModel.name
        holder.dateTv.text =
            Utilities.dateFormat(leaveModel.startdate, "dd-MM-yyyy") +
                    " - " + Utilities.dateFormat(leaveModel.enddate, "dd-MM-yyyy")
        holder.titleTv.text = leaveModel.title
        holder.reasonTv.text = leaveModel.reason
        // fit() waits until the ImageView is measured and scales the photo to it, then centerCrop
        // fills that box.
        Picasso.get().load(leaveModel.photo).fit().centerCrop()
            .into(holder.imageIv)
        // Holders are recycled, so visibility is set in both branches; GONE also frees the comment
        // block's space.
        if (Utilities.has(leaveModel.comment)) {
            holder.commentLayout.visibility = View.VISIBLE
            holder.commentTV.text = leaveModel.comment
        } else {
            holder.commentLayout.visibility = View.GONE
        }
        // Matching ignores case, so "PENDING" still shows both icons; Accept or Reject leaves only
        // the matching label.
        if (leaveModel.status.equals("Pending", ignoreCase = true)) {
            holder.approveIv.visibility = View.VISIBLE
            holder.rejectIv.visibility = View.VISIBLE
            holder.approveTV.visibility = View.GONE
            holder.rejectTV.visibility = View.GONE
        } else if (leaveModel.status.equals("Accept", ignoreCase = true)) {
            holder.approveIv.visibility = View.GONE
            holder.rejectIv.visibility = View.GONE
            holder.approveTV.visibility = View.VISIBLE
            holder.rejectTV.visibility = View.GONE
        } else if (leaveModel.status.equals("Reject", ignoreCase = true)) {
            holder.approveIv.visibility = View.GONE
            holder.rejectIv.visibility = View.GONE
            holder.approveTV.visibility = View.GONE
            holder.rejectTV.visibility = View.VISIBLE
        }
        // Set on every bind, replacing the listener left from the holder's previous row; 0 means
        // the approve icon was tapped and 1 the reject icon.
        holder.approveIv.setOnClickListener { callback.callback(0, leaveModel) }
        holder.rejectIv.setOnClickListener { callback.callback(1, leaveModel) }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Keeps the caller's list object itself and redraws all rows, so later edits to that list show
     * only after another call.
     */
    fun setmDataList(leaveList: List<LeaveModel>) {
        mDataList = leaveList
        notifyDataSetChanged()
    }

    /**
     * Finds the row's views once at creation, so each bind reuses them instead of searching the
     * layout again.
     */
    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        val nameTv: TextView
        val dateTv: TextView
        val titleTv: TextView
        val reasonTv: TextView
        val imageIv: ImageView
        val approveIv: ImageView
        val rejectIv: ImageView
        val approveTV: TextView
        val rejectTV: TextView
        val commentTV: TextView
        val commentLayout: ViewGroup

        init {
            nameTv = v.findViewById(R.id.name_tv)
            dateTv = v.findViewById(R.id.date_tv)
            titleTv = v.findViewById(R.id.title_tv)
            reasonTv = v.findViewById(R.id.reason_tv)
            imageIv = v.findViewById(R.id.profile_pic)
            approveIv = v.findViewById(R.id.approve)
            rejectIv = v.findViewById(R.id.reject)
            approveTV = v.findViewById(R.id.approveTV)
            rejectTV = v.findViewById(R.id.rejectTV)
            commentTV = v.findViewById(R.id.comment_tv)
            commentLayout = v.findViewById(R.id.comment_layout)
        }
    }

    /**
     * Runs after the property initializer, so the constructor's list replaces the empty default.
     */
    init {
        mDataList = dataList
    }
}
