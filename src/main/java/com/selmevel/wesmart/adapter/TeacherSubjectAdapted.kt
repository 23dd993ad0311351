/*
 * Shows subject cards. Each card has the subject name, an optional icon loaded with Picasso, and a
 * colour tint behind the icon. The second line and badge depend on the app-wide mode: students see
 * the teacher name and a count badge, and teachers see the class name with the badge hidden. Taps
 * go to the RecyclerViewCallback with the card's current adapter position, and setmDataList
 * replaces the list and redraws all rows.
 */
package com.selmevel.wesmart.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.SubjectModel
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.utils.Utilities
import com.squareup.picasso.Picasso

class TeacherSubjectAdapted(
    private val mActivity: Activity,
    private var mDataList: List<SubjectModel>,
    private val mRecyclerViewCallback: RecyclerViewCallback
) :
    RecyclerView.Adapter<TeacherSubjectAdapted.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.card_subject_dash, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mDataList[position]
        holder.subject.text = model.subjects

        // Rows without an icon skip loading; a recycled view's pending load and image are cleared.
        if(Utilities.has(model.icon)){
            // The image is scaled to 132 by 132 pixels before it is placed in the view.
            Picasso.get()
                .load(model.icon)
                .resize(132, 132)
                .into(holder.imageView)
        }else{
            Picasso.get().cancelRequest(holder.imageView)
            holder.imageView.setImageDrawable(null)
        }

        // Only the exact strings "Student" and "Teacher" are matched. For any other mode, count
        // and className keep whatever a recycled view last showed.
        when(ApplicationClass.instance.appMode){
            "Student" -> {
                // The badge shows only for positive counts. For example, a count of 3 shows "3",
                // while 0 or a negative count hides the badge.
                if(model.count > 0){
                    holder.count.visibility = View.VISIBLE
                    holder.count.text = model.count.toString()
                }else{
                    holder.count.visibility = View.GONE
                }

                holder.className.text = model.teachername
            }
            "Teacher" -> {
                holder.count.visibility = View.GONE
                holder.className.text = model.classname
            }
        }

        // Convert the color string to an integer value
        val backgroundColor =
            if (Utilities.has(model.color))
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException on an unparsable string. The tint applied next goes on
                // a mutated background, so other cards sharing that drawable keep their own
                // colour.
                Color.parseColor(model.color)
            else mActivity.getColor(R.color.white)

        // Set the background tint color
        holder.imageParent.background.mutate().setTint(backgroundColor)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The whole list is replaced, and notifyDataSetChanged rebinds every visible card.
     */
    fun setmDataList(dataList: List<SubjectModel>) {
        this.mDataList = dataList
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var subject: TextView
        var count: TextView
        var className: TextView
        var imageView : ImageView
        var imageParent : ViewGroup

        init {
            count = v.findViewById(R.id.count)
            className = v.findViewById(R.id.class_name)
            subject = v.findViewById(R.id.subject)
            imageView = v.findViewById(R.id.image)
            imageParent = v.findViewById(R.id.image_parent)
            // The listener is set once per holder and reads adapterPosition at click time, so it
            // follows the row after moves. That value is -1 (NO_POSITION) if the card is tapped
            // while its item is being removed.
            v.setOnClickListener { mRecyclerViewCallback.onClick(adapterPosition) }
        }
    }

}
