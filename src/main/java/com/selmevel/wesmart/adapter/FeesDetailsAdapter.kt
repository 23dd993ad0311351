/*
 * Lists fee items as numbered rows, each showing a name and a currency-formatted amount;
 * setmDataList swaps the list and refreshes all rows at once.
 */
package com.selmevel.wesmart.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.FeeItems
import com.selmevel.wesmart.utils.Utilities

class FeesDetailsAdapter(dataList: List<FeeItems>, var activity: Activity) :
    RecyclerView.Adapter<FeesDetailsAdapter.ViewHolder>() {
    /**
     * getItemCount and onBindViewHolder read this list, and after construction only setmDataList
     * replaces it.
     */
    private var mDataList: List<FeeItems> = dataList
    private var mDataListFull: List<FeeItems> = ArrayList()


    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val snoTv: TextView = v.findViewById(R.id.sno_tv)
        val nameTv: TextView = v.findViewById(R.id.name_tv)
        val amountTv: TextView = v.findViewById(R.id.amt_tv)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.fees_details_card, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val data = mDataList[position]
        // Serial numbers start at 1 from the adapter position, so the first row shows 1 and the
        // numbers follow list order after any replacement.
        holder.snoTv.text = (position + 1).toString()
        holder.nameTv.text = data.name.toString()
        holder.amountTv.text= Utilities.currencyFormat(data.amount)

    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun setmDataList(dataList: List<FeeItems>) {
        this.mDataList = dataList
        // notifyDataSetChanged rebinds every row because no per-item change is computed, and this
        // also renumbers the serial column.
        notifyDataSetChanged()
    }

}
