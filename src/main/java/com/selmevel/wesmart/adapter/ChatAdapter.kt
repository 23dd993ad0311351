/*
 * Shows one row per chat partner in a RecyclerView. Each row has the partner's name, photo, last
 * message, its time and an indicator. The message, time and indicator come from the partner's
 * chatRoom map entry, keyed by FirebaseChatUtils.findChatRoomId(mSenderId, partner id). The
 * adapter works on its own copy of the list, so callers change rows through setmDataList, addItem
 * or removeAt, which edit that copy and then send the matching RecyclerView notification. Row
 * clicks pass the adapter position to the RecyclerViewCallback, and each bound row view carries
 * its model as its tag.
 */
package com.selmevel.wesmart.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.FirebaseUserModel
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.utils.FirebaseChatUtils
import com.selmevel.wesmart.utils.Utilities
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Calendar

class ChatAdapter(private val mActivity: Activity, dataList: List<FirebaseUserModel>?, private val mRecyclerViewCallback: RecyclerViewCallback, senderId: String) : RecyclerView.Adapter<ChatAdapter.ViewHolder>() {
    /**
     * The adapter's own mutable copy, filled in init; the caller's list is copied, so later
     * changes to it do not reach the adapter.
     */
    private var mDataList: MutableList<FirebaseUserModel> = ArrayList()
    private var mSenderId: String

    init{
        mDataList = ArrayList()
        // A null dataList throws here, at construction.
        mDataList.addAll(dataList!!)
        mSenderId = senderId
    }

    /**
     * Changes which chat room key onBindViewHolder reads; rows already on screen keep their old
     * text until they are rebound.
     */
    fun setmSenderId(mSenderId: String) {
        this.mSenderId = mSenderId
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var headerView: View = v.findViewById(R.id.header)
        var message: TextView = v.findViewById(R.id.message)
        var name: TextView = v.findViewById(R.id.name)
        var newChat: TextView = v.findViewById(R.id.new_chat)
        var date: TextView = v.findViewById(R.id.date)
        var chatDetails: View = v.findViewById(R.id.chat_detail)
        var parentView: View = v
        var profilePic: ImageView = v.findViewById(R.id.profile_pic)

        init {
            // adapterPosition is read at click time, so the callback gets the holder's current
            // position rather than the one it had when created.
            v.setOnClickListener { mRecyclerViewCallback.onClick(adapterPosition) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_alluser_card, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mDataList[position]

        // The trim predicate drops leading and trailing characters up to and including the space
        // character, so control characters go as well.
        val name = model.name!!.trim{ it <= ' ' }

        holder.headerView.visibility = View.GONE
        // Throws if chatRoom is null or has no entry for the computed key; the same lookup is
        // repeated below for the time and the new-message flag.
        holder.message.text = model.chatRoom!![FirebaseChatUtils.findChatRoomId(mSenderId, model.id!!)]!!.lastMessage
        Picasso.get().load("https://school.example/backend/public/documents/" + model.photo).fit().centerCrop().into(holder.profilePic)
        holder.name.text = name

        //date
        val today = Calendar.getInstance()
        val day = Calendar.getInstance()
        // lastMessageTime is taken as epoch milliseconds.
        day.timeInMillis = model.chatRoom!![FirebaseChatUtils.findChatRoomId(mSenderId, model.id!!)]!!.lastMessageTime
        var date = ""
        // A message from the same calendar day as now shows its clock time, e.g. "02:05 PM". The
        // day before, within the same year, shows "Yesterday". Anything else shows
        // day/month/two-digit year.
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))
            date = Utilities.dateFormat(day, "hh:mm a")
        else if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) - day.get(Calendar.DAY_OF_YEAR) == 1)
            date = "Yesterday"
        else
            date = Utilities.dateFormat(day, "dd/MM/yy")

        holder.date.text = date

        //new message indicator
        if (model.chatRoom!![FirebaseChatUtils.findChatRoomId(mSenderId, model.id!!)]!!.newMessage == "No") {
            holder.newChat.visibility = View.VISIBLE
        } else {
            holder.newChat.visibility = View.GONE
        }
        holder.chatDetails.visibility = View.VISIBLE

        // The tag lets code holding only the row view reach its model.
        holder.parentView.tag = model
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Replaces the content wholesale and redraws every row; a null list throws after the old rows
     * have been cleared.
     */
    fun setmDataList(dataList: List<FirebaseUserModel>?) {
        if(Utilities.has(mDataList))
            mDataList.clear()
        else
            mDataList = ArrayList()

        mDataList.addAll(dataList!!)
        notifyDataSetChanged()
    }

    /**
     * Works as an upsert by id: a model whose id matches an existing row replaces that row in
     * place, otherwise it is appended.
     */
    fun addItem(model: FirebaseUserModel){
        if(Utilities.has(mDataList)){
            for(i in mDataList.indices){
                if(mDataList[i].id == model.id){
                    mDataList[i] = model
                    // Rebinds rows 0 through i, e.g. a match at index 3 refreshes 4 rows.
                    notifyItemRangeChanged(0, i+1)
                    return
                }
            }
            // With no id match, the model goes at the end and the whole list is redrawn.
            mDataList.add(model)
            notifyDataSetChanged()
        }else{
            mDataList = ArrayList()
            mDataList.add(model)
            notifyItemInserted(mDataList.size -1)
        }
    }

    /**
     * position must lie in 0 until size, or removeAt throws.
     */
    fun removeAt(position: Int) {
        mDataList.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows that shifted up, so their bound positions stay current.
        notifyItemRangeChanged(position, mDataList.size)
    }
}
