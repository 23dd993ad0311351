/*
 * Shows fee entries as striped rows with a due date, title, fee and due amount. A tapped row
 * passes its position and FeesModel to the callback. mDataList is a public var, and no method here
 * notifies the adapter when it is replaced.
 */
package com.selmevel.wesmart.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.FeesModel
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.Utilities

class FeesAdapter   (     val mActivity: Activity, var mDataList: List<FeesModel>, var callback: GenericCallback ) :
    RecyclerView.Adapter<FeesAdapter.ViewHolder>() {

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var dateTV: TextView = v.findViewById(R.id.date_tv)
        var titleTV: TextView = v.findViewById(R.id.title_tv)
        var feesTV: TextView = v.findViewById(R.id.fees_tv)
        var duesTV: TextView = v.findViewById(R.id.dues_tv)
        var parentView: View = v
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.fees_card, parent, false)
        return ViewHolder(v)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val data = mDataList[position]
        // Rows alternate in colour: position 0 gives 1 % 2 = 1 and white, and position 1 gives 2 %
        // 2 = 0 and white2. Both branches set a colour so a recycled view never keeps the previous
        // row's shade.
        if ((position+1) % 2 == 0)
            holder.parentView.setBackgroundColor(mActivity.getColor(R.color.white2))
        else
            holder.parentView.setBackgroundColor(mActivity.getColor(R.color.white))

        holder.duesTV.text = Utilities.currencyFormat(data.due)
        holder.feesTV.text= Utilities.currencyFormat(data.fee)
        holder.dateTV.text = Utilities.dateFormat(data.duedate, "dd-MM-yyyy")
        holder.titleTV.text= data.title

        // The listener is replaced on each bind, so the callback receives the position and data
        // this view was last bound to.
        holder.parentView.setOnClickListener {
            callback.callback(position, data)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }



}
