/*
 * Lists the people who have seen an item, each with a name, roll number and photo. The
 * constructor's list shows first, and setmDataList replaces it and redraws all rows.
 */
package com.selmevel.wesmart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.SeenByModel
import com.squareup.picasso.Picasso

class SeenAdapter(dataList: List<SeenByModel>) : RecyclerView.Adapter<SeenAdapter.ViewHolder>() {
    private var mDataList: List<SeenByModel> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.seen_card, parent, false)
        return ViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mDataList[position]
        holder.nameTv.text = model.name
        // The number is prefixed with the label "Roll no: ", so the model supplies only the number
        // itself.
        holder.rollTv.text = "Roll no: " + model.rollno
        // model.photo is treated as a file name and appended to a fixed documents base path. fit()
        // and centerCrop then scale and trim the image to the view.
        Picasso.get().load("https://campus-app.example/backend/public/documents/" + model.photo).fit().centerCrop()
            .into(holder.imageIv)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Keeps the caller's list object and refreshes every row.
     */
    fun setmDataList(seenByList: List<SeenByModel>) {
        mDataList = seenByList
        notifyDataSetChanged()
    }

    /**
     * Caches the three views at creation so binding needs no lookups.
     */
    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        val nameTv: TextView
        val rollTv: TextView
        val imageIv: ImageView

        init {
            nameTv = v.findViewById(R.id.name_tv)
            rollTv = v.findViewById(R.id.roll_tv)
            imageIv = v.findViewById(R.id.profile_pic)
        }
    }

    /**
     * Runs after the initializer, so the passed list replaces the empty one.
     */
    init {
        mDataList = dataList
    }
}
