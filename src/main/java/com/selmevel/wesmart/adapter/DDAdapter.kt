/*
 * Shows DDModel titles in either single-select or multi-select mode, fixed when the adapter is
 * built. In single-select mode a row click reports its position to the callback. In multi-select
 * mode a row click toggles that row's checkbox. The checkbox writes isChecked back into the model,
 * so getmDataList returns the user's choices.
 */
package com.selmevel.wesmart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.DDModel
import com.selmevel.wesmart.interfaces.RecyclerViewCallback

class DDAdapter(private var mDataList: List<DDModel>, private val isMultiselect : Boolean, private val mRecyclerViewCallback: RecyclerViewCallback) : RecyclerView.Adapter<DDAdapter.ViewHolder>() {

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var dataTV: TextView = v.findViewById(R.id.data)
        var checkBox: CheckBox = v.findViewById(R.id.check)

        init {
            // Listeners are set once per holder and use adapterPosition at event time, so they act
            // on whichever row the holder is currently bound to.
            if (isMultiselect) {
                checkBox.visibility = View.VISIBLE
                v.setOnClickListener { checkBox.isChecked = !checkBox.isChecked }

                // Writes the new state into the backing model, which is what callers read back
                // through getmDataList.
                checkBox.setOnCheckedChangeListener { _, isChecked -> mDataList[adapterPosition].isChecked = isChecked }

            } else {
                checkBox.visibility = View.GONE
                v.setOnClickListener { mRecyclerViewCallback.onClick(adapterPosition) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.dd_list_card, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mDataList[position]
        holder.dataTV.text = model.title
        // Restores the checkbox from the model, so a recycled view does not keep another row's
        // state.
        holder.checkBox.isChecked = model.isChecked
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun setmDataList(dataList: List<DDModel>) {
        mDataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Returns the same list instance, with isChecked values as changed by the user.
     */
    fun getmDataList(): List<DDModel> {
        return mDataList
    }
}
