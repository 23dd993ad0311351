/*
 * Lists users to start a chat with, one row each with name and photo. It reuses the chat card
 * layout with the message and chat-detail parts hidden. In "Teacher" app mode, a class header is
 * shown above each row whose _class differs from the row before it. The list should therefore
 * arrive grouped by class to get one header per class. Row clicks pass the adapter position to the
 * listener.
 */
package com.selmevel.wesmart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.FirebaseUserModel
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.squareup.picasso.Picasso
import java.util.ArrayList

class ChatAllUserAdapter(private var mDataList: List<FirebaseUserModel>, private val mListener: RecyclerViewCallback) : RecyclerView.Adapter<ChatAllUserAdapter.ViewHolder>() {
    private var selectDataList: MutableList<FirebaseUserModel> = ArrayList()

    init {
        selectDataList = ArrayList()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var chatDetail: ViewGroup = v.findViewById(R.id.chat_detail)
        var header: ViewGroup = v.findViewById(R.id.header)
        var body: ViewGroup = v.findViewById(R.id.body)
        var className: TextView = v.findViewById(R.id.class_name)
        var nameTv: TextView = v.findViewById(R.id.name)
        var message: TextView = v.findViewById(R.id.message)
        var profilePic: ImageView = v.findViewById(R.id.profile_pic)

        init {
            v.setOnClickListener { mListener.onClick(adapterPosition) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_alluser_card, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mDataList[position]

        if (ApplicationClass.instance.appMode == "Teacher") {
            // For example, classes A, A, B give headers at positions 0 and 2 only. The explicit
            // GONE branches reset headers on recycled views.
            if (position == 0 || model._class != mDataList[position - 1]._class) {
                holder.className.text = model._class
                holder.header.visibility = View.VISIBLE
            } else
                holder.header.visibility = View.GONE
        } else
            holder.header.visibility = View.GONE

        holder.chatDetail.visibility = View.GONE

        holder.message.visibility = View.GONE
        holder.nameTv.text = model.name
        // The photo file name is appended to a fixed documents base path; Picasso fits and
        // centre-crops the image into the view.
        Picasso.get().load("https://school.example/backend/public/documents/" + model.photo).fit().centerCrop().into(holder.profilePic)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Keeps the given list by reference, not as a copy, and redraws every row.
     */
    fun setmDataList(dataList: List<FirebaseUserModel>) {
        this.mDataList = dataList
        notifyDataSetChanged()
    }
}
