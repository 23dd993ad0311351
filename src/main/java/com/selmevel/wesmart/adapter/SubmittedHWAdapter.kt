/*
 * Shows homework submissions as cards that display each student's name and roll number, and passes
 * a tapped card's position and submission to the callback. The adapter reads from one list
 * reference, and setmDataList swaps in a new list and redraws every row.
 */
package com.selmevel.wesmart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.HWSubmissionModel
import com.selmevel.wesmart.interfaces.GenericCallback

class SubmittedHWAdapter(dataList: List<HWSubmissionModel>, val callback: GenericCallback) :
    RecyclerView.Adapter<SubmittedHWAdapter.ViewHolder>() {

    /**
     * Held by reference. The adapter never copies or edits it; only setmDataList replaces it.
     */
    private var mDataList: List<HWSubmissionModel> = dataList

    /**
     * Looks up each card's child views once, when the card is inflated, so binding only assigns
     * content.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val nameTv: TextView
        val rollTv: TextView
        val imageIv: ImageView
        val parentView: View

        init {
            parentView = v
            nameTv = v.findViewById(R.id.name_tv)
            rollTv = v.findViewById(R.id.roll_tv)
            imageIv = v.findViewById(R.id.profile_pic)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.seen_card, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mDataList[position]
        holder.nameTv.text = model.studentname
        holder.rollTv.text = "Roll no: "+model.rollno

        // The listener is replaced on every bind, so a tap reports the position and model from
        // this view's most recent bind.
        holder.parentView.setOnClickListener {
            callback.callback(position, model)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

/**
 * Swaps the list, then calls notifyDataSetChanged, which rebinds every visible row with no
 * diffing. An empty list leaves zero rows.
 */
fun setmDataList(list: List<HWSubmissionModel>){
    mDataList = list
    notifyDataSetChanged()
}

}
