/*
 * Shows homework items as cards in a RecyclerView and adjusts each card by the app mode: teachers
 * get an options menu, a seen-by avatar strip and a View button, and students get a grey tint and
 * a submit button. Attachments are split by file extension: images go into one grid card and every
 * other file gets its own row. User actions go to the shared GenericCallback with an integer code:
 * 0 card tap, 1 edit, 2 delete, 3 seen-by list, 4 view submissions. Student submit and the image
 * gallery instead cast mActivity to DashboardActivity or BaseActivity and add a fragment.
 */
package com.selmevel.wesmart.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.BaseActivity
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.datamodel.HomeworkModel
import com.selmevel.wesmart.fragment.ImageGalleryFragment
import com.selmevel.wesmart.fragment.SubmitHomeworkFragment
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.Utilities
import com.selmevel.wesmart.views.SquareImageView
import com.squareup.picasso.Picasso

import java.util.Locale

class HomeworkAdapter (val mActivity: Activity, var mDataList: List<HomeworkModel>, val callback: GenericCallback) : RecyclerView.Adapter<HomeworkAdapter.ViewHolder>() {

    /**
     * Looks up each view once per inflated card. The card click listener reads mDataList at
     * adapterPosition when the tap happens, so it sees the list as it stands after any
     * setmDataList call.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var title: TextView
        var message: TextView
        var date: TextView
        var attLayout: LinearLayout
        var chooseIcon: ImageView
        var cardView: View
        var line: View
        var submitBtn: TextView

        var seenByLayout: ViewGroup
        var pic1: ImageView
        var pic2: ImageView
        var pic3: ImageView
        var pic4: ImageView
        /**
         * pic5 is a container, not an image; its child TextView with id text holds the overflow
         * count set in seenBy.
         */
        var pic5: ViewGroup

        init {
            v.setOnClickListener {
                callback.callback(0, mDataList[adapterPosition])
            }
            title = v.findViewById(R.id.title)
            message = v.findViewById(R.id.message)
            date = v.findViewById(R.id.date)
            attLayout = v.findViewById(R.id.attachment_layout)
            chooseIcon = v.findViewById(R.id.more_icon)
            cardView = v.findViewById(R.id.cardView)
            line = v.findViewById(R.id.line)
            submitBtn = v.findViewById(R.id.submit_btn)

            seenByLayout = v.findViewById(R.id.seenby)
            pic1 = v.findViewById(R.id.profile_pic1)
            pic2 = v.findViewById(R.id.profile_pic2)
            pic3 = v.findViewById(R.id.profile_pic3)
            pic4 = v.findViewById(R.id.profile_pic4)
            pic5 = v.findViewById(R.id.profile_pic5)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.dashboard_event_card_teacher,
                parent,
                false
            )
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mDataList[position]

        val appMode = ApplicationClass.instance.appMode

        // Only the exact strings "Teacher" and "Student" match. For any other value neither branch
        // runs, so these views keep whatever state the recycled holder last had.
        if (appMode == "Teacher") {
            holder.chooseIcon.visibility = View.VISIBLE

            holder.seenByLayout.visibility = View.VISIBLE
            seenBy(holder, data)

            if (data.submitable == 1) {
                holder.submitBtn.visibility = View.VISIBLE
                holder.submitBtn.text = "View"
                holder.submitBtn.setOnClickListener {
                    // Teachers get code 4 with only the homework id, while the other codes pass
                    // the whole model or the viewer list.
                    callback.callback(4, data.id)
                }
            } else {
                holder.submitBtn.visibility = View.GONE
            }

        } else if (appMode == "Student") {

            holder.seenByLayout.visibility = View.GONE
            holder.chooseIcon.visibility = View.GONE
            holder.cardView.backgroundTintList =
                mActivity.resources.getColorStateList(R.color.grey_tint, mActivity.theme)

            // Only items with submitable equal to 1 show the button; any other value hides it.
            if (data.submitable == 1) {
                holder.submitBtn.visibility = View.VISIBLE
                holder.submitBtn.setOnClickListener {
                    (mActivity as DashboardActivity).addFragment(SubmitHomeworkFragment(data), "SUBMIT_HOMEWORK_FRAGMENT")
                }
            } else {
                holder.submitBtn.visibility = View.GONE
            }
        }

        // The menu listener is attached in both modes, but for students it can't be reached
        // because chooseIcon is hidden.
        setMoreOptionClick(holder, data)

        holder.title.text = data.title
        holder.message.text = data.description
        // The pattern puts the abbreviated weekday and day-month-year on the first line, and the
        // 12-hour time with an AM/PM marker on the second.
        holder.date.text = Utilities.getFormattedDate(data.createdAt, "EE dd-MM-yyyy\nhh:mm a")

        val imagesList: MutableList<FileModel> = ArrayList()
        val nonImagesList: MutableList<FileModel> = ArrayList()

        // Holders are reused, so the previous item's attachment views must be cleared first, or
        // they would pile up under the new item.
        holder.attLayout.removeAllViews()
        if (Utilities.has(data.files)) {
            holder.attLayout.visibility = View.VISIBLE

            for (att in data.files!!) {
                // The match is a case-insensitive substring test, so "Photo.PNG" counts as an
                // image, and so does any name that contains ".jpg" anywhere. Every file name must
                // be non-null, or the !! throws a NullPointerException during binding.
                if (att.file!!.lowercase(Locale.getDefault()).contains(".jpg") || att.file!!.lowercase(
                        Locale.getDefault()
                    ).contains(".jpeg") || att.file!!.lowercase(
                        Locale.getDefault()
                    ).contains(".png")
                ) {
                    imagesList.add(att)
                } else {
                    nonImagesList.add(att)
                }
            }
            // The image grid is added before the document rows, so images always appear above
            // other files in attLayout.
            if (Utilities.has(imagesList)) {
                showImageAttachments(holder, imagesList)
            }
            if (Utilities.has(nonImagesList)) {
                showNonImageAttachments(holder, nonImagesList)
            }

        } else {
            holder.attLayout.visibility = View.GONE
        }

    }

    /**
     * Hides the strip when Utilities.has reports no viewers. Otherwise it shows up to three
     * avatars plus a count badge, and a tap on the strip sends code 3 with the full list.
     */
    private fun seenBy(holder: ViewHolder, data: HomeworkModel) {
        if (!Utilities.has(data.seenby)) {
            holder.seenByLayout.visibility = View.GONE
            return
        }

        holder.seenByLayout.setOnClickListener {
            callback.callback(3, data.seenby!!)
        }

        // The size picks the slots. For example, 7 viewers fill pic1 to pic3 with the first three
        // photos, keep pic4 hidden and show pic5 as "4+". Each photo that is shown must be
        // non-null.
        when(data.seenby!!.size){
            1 -> {
                holder.pic1.visibility = View.VISIBLE
                holder.pic2.visibility = View.GONE
                holder.pic3.visibility = View.GONE
                holder.pic4.visibility = View.GONE
                holder.pic5.visibility = View.GONE

                setPic(data.seenby!![0].photo!!, holder.pic1)
            }

            2 -> {
                holder.pic1.visibility = View.VISIBLE
                holder.pic2.visibility = View.VISIBLE
                holder.pic3.visibility = View.GONE
                holder.pic4.visibility = View.GONE
                holder.pic5.visibility = View.GONE

                setPic(data.seenby!![0].photo!!, holder.pic1)
                setPic(data.seenby!![1].photo!!, holder.pic2)
            }

            3 -> {
                holder.pic1.visibility = View.VISIBLE
                holder.pic2.visibility = View.VISIBLE
                holder.pic3.visibility = View.VISIBLE
                holder.pic4.visibility = View.GONE
                holder.pic5.visibility = View.GONE

                setPic(data.seenby!![0].photo!!, holder.pic1)
                setPic(data.seenby!![1].photo!!, holder.pic2)
                setPic(data.seenby!![2].photo!!, holder.pic3)
            }

            else -> {
                holder.pic1.visibility = View.VISIBLE
                holder.pic2.visibility = View.VISIBLE
                holder.pic3.visibility = View.VISIBLE
                holder.pic4.visibility = View.GONE
                holder.pic5.visibility = View.VISIBLE

                setPic(data.seenby!![0].photo!!, holder.pic1)
                setPic(data.seenby!![1].photo!!, holder.pic2)
                setPic(data.seenby!![2].photo!!, holder.pic3)
                // The badge counts the viewers beyond the three avatars, so 4 viewers show "1+".
                holder.pic5.findViewById<TextView>(R.id.text).text = "${data.seenby!!.size - 3}+"
            }
        }
    }

    /**
     * fit() makes Picasso wait until the ImageView is measured, then resize the photo to its
     * bounds, and centerCrop() fills the bounds by cropping the overflow.
     */
    private fun setPic(filename :String, view: ImageView) {
        Picasso.get()
            .load("https://campus-portal.example/backend/public/documents/${filename}")
            .fit().centerCrop().into(view)
    }

    private fun setMoreOptionClick(holder: ViewHolder, data: HomeworkModel) {
        // A new PopupMenu is built on each tap. Edit sends code 1 and delete sends code 2, both
        // with the full model, and other items are left unhandled (false).
        holder.chooseIcon.setOnClickListener { v ->
            val popup = PopupMenu(mActivity, v)

            popup.setOnMenuItemClickListener { item ->
                return@setOnMenuItemClickListener when (item.itemId) {
                    R.id.option_edit -> {
                        callback.callback(1, data)
                        true
                    }

                    R.id.option_delete -> {
                        callback.callback(2, data)
                        true
                    }

                    else -> false
                }
            }

            popup.inflate(R.menu.choose_option)

            // Force the popup to show the menu item icons
            try {
                // Uses reflection to reach PopupMenu's private mPopup helper and call
                // setForceShowIcon(true). Any failure, such as a missing field or method, is
                // caught and logged, and finally still shows the menu, only without icons.
                val field = PopupMenu::class.java.getDeclaredField("mPopup")
                field.isAccessible = true
                val menuPopupHelper = field[popup]
                val setForceIcons = menuPopupHelper.javaClass.getDeclaredMethod(
                    "setForceShowIcon",
                    Boolean::class.javaPrimitiveType
                )
                setForceIcons.invoke(menuPopupHelper, true)
            } catch (e: Exception) {
                Log.e("Main", "Error showing menu icons.", e)
            } finally {
                popup.show()
            }
        }
    }

    /**
     * Fills one attachment_image_card with up to four images. Each index sets visibility for the
     * slots after it, so the loop order matters: one image shows image_view1 at ratio 0.5, two
     * show views 1 and 2, three add image_view3 at ratio 0.5, and four show all slots at ratio 1.
     */
    private fun showImageAttachments(holder: ViewHolder, eventFiles: List<FileModel>) {
        val attView = LayoutInflater.from(mActivity).inflate(R.layout.attachment_image_card, null)

        // Caps the slots at four. Any further images are reachable only through the gallery
        // overlay set up below.
        val listSize = if (eventFiles.size > 4) 4 else eventFiles.size

        for (i in 0 until listSize) {
            val attachment = eventFiles[i]
            val imgUrl =
                "https://campus-portal.example/backend/public/files/homework/" + attachment.elementID + "/" + attachment.file
            val filename = attachment.file

            val imageView = when (i) {
                0 -> {
                    val iv = attView.findViewById<SquareImageView>(R.id.image_view1)
                    attView.findViewById<View>(R.id.image_view2).visibility = View.GONE
                    attView.findViewById<View>(R.id.image_layout34).visibility = View.GONE

                    if (eventFiles.size == 1)
                        iv.setDimensionRatio(0.5f)
                    else
                        iv.setDimensionRatio(1f)

                    iv
                }

                1 -> {
                    val iv = attView.findViewById<SquareImageView>(R.id.image_view2)
                    attView.findViewById<View>(R.id.image_view2).visibility = View.VISIBLE
                    attView.findViewById<View>(R.id.image_layout34).visibility = View.GONE
                    iv
                }

                2 -> {
                    val iv = attView.findViewById<SquareImageView>(R.id.image_view3)
                    attView.findViewById<View>(R.id.image_layout34).visibility = View.VISIBLE
                    attView.findViewById<View>(R.id.layout_image_view3).visibility = View.VISIBLE
                    attView.findViewById<View>(R.id.layout_image_view4).visibility = View.GONE

                    if (eventFiles.size == 3)
                        iv.setDimensionRatio(0.5f)
                    else
                        iv.setDimensionRatio(1f)

                    iv
                }

                3 -> {
                    val iv = attView.findViewById<SquareImageView>(R.id.image_view4)
                    attView.findViewById<View>(R.id.layout_image_view4).visibility = View.VISIBLE
                    attView.findViewById<View>(R.id.blur_view).visibility = View.GONE
                    iv
                }

                else -> null
            }

            // The else branch yields null, but it can't be reached because i never goes past 3.
            Picasso.get()
                .load(imgUrl)
                .fit().centerCrop()
                .into(imageView)

            // The FileModel is kept in the tag so the listener can read it. A copy already saved
            // under "WeSmart" is opened directly; otherwise the file is downloaded from imgUrl.
            imageView!!.tag = eventFiles[i]
            imageView.setOnClickListener { view ->
                if (Utilities.isFileExist("WeSmart", filename)) {
                    Utilities.openFile(mActivity, Utilities.getFile("WeSmart", filename))
                } else {
                    Utilities.downloadFiles(view.tag as FileModel, mActivity, imgUrl)
                }
            }
        }

        // With more than four images, the fourth slot gets a "+N" overlay where N counts that
        // slot's image plus every image not shown. For example, 6 images give "+3".
        if (eventFiles.size > 4) {
            val count = eventFiles.size - 3

            // Count
            attView.findViewById<View>(R.id.image_view4).setOnClickListener(null)
            attView.findViewById<View>(R.id.blur_view).visibility = View.VISIBLE
            attView.findViewById<TextView>(R.id.count_tv).text = "+$count"
            // Clearing the fourth image's listener above leaves the overlay as the only tap
            // target. The tap opens ImageGalleryFragment with the full image list in
            // frameContainer1.
            attView.findViewById<View>(R.id.blur_view).setOnClickListener {
                val fragment = ImageGalleryFragment(eventFiles)
                (mActivity as BaseActivity).addFragment(
                    fragment,
                    "GALLERY",
                    R.id.frameContainer1,
                    true
                )
            }
        }

        // The card was inflated with a null parent, so the layout params of its root element are
        // not applied inside attLayout.
        holder.attLayout.addView(attView)
    }

    /**
     * Adds one attachment_card row per file, with no cap. The row shows the raw file name, and
     * Utilities.setIcon picks the icon from the file URL.
     */
    private fun showNonImageAttachments(holder: ViewHolder, eventFiles: List<FileModel>) {
        for (i in 0 until eventFiles.size) {
            val attachment = eventFiles[i]
            val imgUrl =
                "https://campus-portal.example/backend/public/files/homework/" + attachment.elementID + "/" + attachment.file
            val filename = attachment.file

            val attView = LayoutInflater.from(mActivity).inflate(R.layout.attachment_card, null)

            attView.tag = eventFiles[i]

            val attTitle = attView.findViewById<TextView>(R.id.att_title)
            attTitle.text = filename

            val imgView = attView.findViewById<ImageView>(R.id.ic_file)
            Utilities.setIcon(mActivity, imgView, imgUrl)

            holder.attLayout.addView(attView)

            // Same open-or-download rule as the image slots, with the FileModel read back from the
            // row's tag.
            attView.setOnClickListener { view ->
                if (Utilities.isFileExist("WeSmart", filename)) {
                    Utilities.openFile(mActivity, Utilities.getFile("WeSmart", filename))
                } else {
                    Utilities.downloadFiles(view.tag as FileModel, mActivity, imgUrl)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound
     * with no item-level diff or animation.
     */
    fun setmDataList(dataList: List<HomeworkModel>) {
        this.mDataList = dataList
        notifyDataSetChanged()
    }

}
