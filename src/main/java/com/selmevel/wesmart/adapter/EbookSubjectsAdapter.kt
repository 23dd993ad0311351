/*
 * Shows ebook subjects as a list with one name per row. A tapped row reports its position and
 * model to the supplied GenericCallback. The list given at construction is shown first, and
 * setmDataList swaps in a new list and redraws every row.
 */
package com.selmevel.wesmart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.EbookModel
import com.selmevel.wesmart.interfaces.GenericCallback

class EbookSubjectsAdapter (dataList: List<EbookModel>, val callback: GenericCallback) : RecyclerView.Adapter<EbookSubjectsAdapter.ViewHolder>() {
    /**
     * Both getItemCount and onBindViewHolder read this list, so adapter positions index straight
     * into it.
     */
    private var mDataList: List<EbookModel> = dataList
    private var mDataListFull: List<EbookModel> = ArrayList()

     inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
         val nameTv: TextView = v.findViewById(R.id.name_tv)
         val parentView = v

     }

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
         val v =
             LayoutInflater.from(parent.context).inflate(R.layout.ebook_subjects, parent, false)
         return ViewHolder(v)
     }


     override fun onBindViewHolder(holder: ViewHolder, position: Int) {
         val model = mDataList[position]
         holder.nameTv.text=model.name
        // The listener is set again on each bind, so a recycled row's old listener is replaced by
        // one that carries this row's own position and model.
        holder.parentView.setOnClickListener {
            callback.callback(position,model)
        }
     }

     override fun getItemCount(): Int {
         return mDataList.size
     }



    fun setmDataList(list: List<EbookModel>) {
        this.mDataList = list
        notifyDataSetChanged()
    }

}
