/*
 * Binds a private copy of the message list to two card layouts, chosen by comparing each sender
 * with mSenderId. Both bindings are wrapped in one ViewHolder of the same views, so
 * onBindViewHolder fills either kind alike. Each bind compares the message's day with the item
 * above it, then shows the message's text or its attachment, and loads image files through
 * Picasso.
 */
package com.selmevel.wesmart.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.wesmart.databinding.MessageLeftCardBinding
import com.selmevel.wesmart.databinding.MessageRightCardBinding
import com.selmevel.wesmart.datamodel.FirebaseChatModel
import com.selmevel.wesmart.interfaces.IConstant
import com.selmevel.wesmart.utils.Utilities
import com.squareup.picasso.Picasso
import java.util.Date
import java.util.Locale

/**
 * Messages of one chat room: the sender's own on the right, received ones on the left. A date
 * header opens each new day; a message without text shows its attachment instead.
 */
class ChatConversationAdapter(
    private val mActivity: Activity,
    list: List<FirebaseChatModel>?,
    private val mSenderId: String
) : RecyclerView.Adapter<ChatConversationAdapter.ViewHolder>() {
    /**
     * Changes to the caller's list reach the adapter only through setmDataList; a null list gives
     * an empty one.
     */
    private var mDataList: List<FirebaseChatModel> = ArrayList(list ?: emptyList())

    class ViewHolder(
        root: View, val dateLayout: View, val date: TextView, val textLayout: View,
        val messageTv: TextView, val timeTv: TextView, val attachLayout: View,
        val image: ImageView, val icFile: ImageView, val imageNameTv: TextView, val imageTimeTv: TextView
    ) : RecyclerView.ViewHolder(root)

    fun setmDataList(list: List<FirebaseChatModel>?) {
        mDataList = ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    /**
     * A message whose sender is null never equals mSenderId, so it shows on the left.
     */
    override fun getItemViewType(position: Int): Int =
        if (mDataList[position].sender == mSenderId) RIGHT else LEFT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(mActivity)
        return if (viewType == RIGHT) MessageRightCardBinding.inflate(inflater, parent, false).run {
            ViewHolder(root, dateLayout, date, textLayout, messageTv, timeTv, attachLayout, image, icFile, imageNameTv, imageTimeTv)
        } else MessageLeftCardBinding.inflate(inflater, parent, false).run {
            ViewHolder(root, dateLayout, date, textLayout, messageTv, timeTv, attachLayout, image, icFile, imageNameTv, imageTimeTv)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mDataList[position]
        val sent = Date(model.timestamp)
        // The header shows when this message is the first of its day.
        val day = Utilities.dateFormat(sent, "yyyyMMdd")
        // Only the previous item is compared: messages at 23:50 and 00:10 on the next day format
        // to different yyyyMMdd strings, so the second one gets a header.
        val newDay = position == 0 || day != Utilities.dateFormat(Date(mDataList[position - 1].timestamp), "yyyyMMdd")
        holder.dateLayout.visibility = if (newDay) View.VISIBLE else View.GONE
        holder.date.text = Utilities.dateFormat(sent, "dd MMM yyyy")
        // Twelve-hour time, so 14:05 shows as 02:05 followed by the locale's PM marker.
        val time = Utilities.dateFormat(sent, "hh:mm a")

        // Both layouts' visibility is set on every bind because holders are recycled and may still
        // show the other kind of message.
        if (Utilities.has(model.message)) {
            holder.textLayout.visibility = View.VISIBLE
            holder.attachLayout.visibility = View.GONE
            holder.messageTv.text = model.message
            holder.timeTv.text = time
        } else {
            holder.textLayout.visibility = View.GONE
            holder.attachLayout.visibility = View.VISIBLE
            holder.imageNameTv.text = model.attach
            holder.imageTimeTv.text = time
            val name = (model.attach ?: "").lowercase(Locale.ROOT)
            // The name is lowercased first, so Photo.JPG counts as an image; every other type, gif
            // included, shows the file icon instead.
            val isImage = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
            holder.image.visibility = if (isImage) View.VISIBLE else View.GONE
            holder.icFile.visibility = if (isImage) View.GONE else View.VISIBLE
            if (isImage) Picasso.get().load(CHAT_ATTACHMENT_URL + model.attach).fit().centerCrop().into(holder.image)
        }
    }

    override fun getItemCount(): Int = mDataList.size

    companion object {
        /**
         * View type values returned by getItemViewType and read back in onCreateViewHolder.
         */
        private const val LEFT = 0
        private const val RIGHT = 1
        /** Folder of the files stored by chat/attachment/create. */
        private const val CHAT_ATTACHMENT_URL = IConstant.WEB_APP_URL + "backend/public/files/chat/"
    }
}
