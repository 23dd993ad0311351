/*
 * Binds broadcast records into RecyclerView cards that show the title, message, formatted creation
 * time and attachments, and reports user actions through a GenericCallback with an integer code.
 * onBindViewHolder splits each record's files by extension: images go into one grid card with up
 * to four slots and a "+N" overlay that opens a gallery, and every other file gets its own row
 * card. Tapping an attachment opens a local copy if one exists, otherwise it starts a download. An
 * optional overflow menu offers edit and delete, and setmDataList swaps the list and that option
 * together, then redraws every row.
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
import com.selmevel.wesmart.activity.TeacherBroadcastActivity
import com.selmevel.wesmart.datamodel.BroadcastModel
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.fragment.ImageGalleryFragment
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.Utilities
import com.selmevel.wesmart.views.SquareImageView
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * isMoreOption decides whether each card shows the overflow icon. callback receives code 0 for a
 * row tap, 1 for edit and 2 for delete, each with the tapped BroadcastModel.
 */
class BroadcastAdapter(
    val mActivity: Activity,
    var mDataList: List<BroadcastModel>,
    var isMoreOption: Boolean,
    val callback: GenericCallback
) : RecyclerView.Adapter<BroadcastAdapter.ViewHolder>() {

    inner class ViewHolder(var parentView: View) : RecyclerView.ViewHolder(parentView) {

        var chooseIcon: ImageView = parentView.findViewById(R.id.more_icon)
        var title: TextView = parentView.findViewById(R.id.title)
        var message: TextView = parentView.findViewById(R.id.message)
        var date: TextView = parentView.findViewById(R.id.date)
        var attLayout: LinearLayout = parentView.findViewById(R.id.attachment_layout)
        var cardView: View = parentView.findViewById(R.id.cardView)
        var line: View = parentView.findViewById(R.id.line)


        /**
         * The row is looked up by adapterPosition when the tap happens, not when the holder is
         * bound, so the reported model follows the row after the list changes.
         */
        init {
            parentView.setOnClickListener {
                callback.callback(0, mDataList[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.dashboard_event_card_teacher, parent, false)
        return ViewHolder(v)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mDataList[position]


        // appMode is read from the application singleton on every bind, so all rows share the same
        // tint.
        if (ApplicationClass.instance.appMode == "Student") {
            holder.cardView.backgroundTintList =
                mActivity.resources.getColorStateList(R.color.pink_pale_tint, mActivity.theme)
            holder.line.setBackgroundColor(
                mActivity.resources.getColor(
                    R.color.steel_grey,
                    mActivity.theme
                )
            )
        }

        // The menu listener is attached only when the icon is shown. When the icon is GONE, a
        // listener left over from an earlier binding cannot be tapped.
        holder.chooseIcon.visibility = if (isMoreOption) {
            setMoreOptionClick(holder, data)
            View.VISIBLE
        } else {
            View.GONE
        }

        holder.title.text = data.title
        holder.message.text = data.message

        // This pattern gives two lines: the abbreviated weekday with day-month-year, then 12-hour
        // time with an AM/PM marker.
        holder.date.text = Utilities.getFormattedDate(data.created_at, "EE dd-MM-yyyy\nhh:mm a")

        // Holders are recycled, so attachment views from a previous row must be cleared first.
        // Otherwise cards from earlier bindings would pile up.
        holder.attLayout.removeAllViews()

        val eventImages = mutableListOf<FileModel>()
        val eventFiles = mutableListOf<FileModel>()

        if (Utilities.has(data.files)) {
            // Split attachments into images and other files by extension
            for (model in data.files!!) {
                // The check is a case-insensitive substring test. For example, "Photo.JPG" becomes
                // "photo.jpg" and counts as an image, while "notes.pdf" goes to the files list.
                // Every entry must have a non-null file name, or the !! throws.
                if(model.file!!.lowercase(Locale.getDefault()).contains(".jpg") || model.file!!.lowercase(Locale.getDefault()).contains(".jpeg") || model.file!!.lowercase(Locale.getDefault()).contains(".png")){
                    eventImages.add(model)
                }else{
                    eventFiles.add(model)
                }
            }


            // Images are added before other files, so the image grid always sits above the file
            // rows in the attachment layout.
            if (Utilities.has(eventImages)) {
                showImageAttachments(holder, eventImages)
            }
            if (Utilities.has(eventFiles)) {
                showNonImageAttachments(holder, eventFiles)
            }
        }
    }

    /**
     * Inflates one grid card per row and reveals slots one by one as the loop advances. Because
     * the card is inflated fresh each time, every pass starts from the layout's default
     * visibility.
     */
    private fun showImageAttachments(holder: ViewHolder, eventFiles: MutableList<FileModel>) {


        val view: View =
            LayoutInflater.from(mActivity).inflate(R.layout.attachment_image_card, null)

        // At most four slots are filled. For example, seven images fill slots 0 to 3 and leave
        // three for the overlay count.
        val size = if (eventFiles.size > 4) {
            4
        } else {
            eventFiles.size
        }

        for (i in 0 until size) {

            val model = eventFiles[i]
            val imageUrl = "https://school-files.example/backend/public/files/broadcast/" + model.file
            val attTitle = model.file

            var imageView: SquareImageView? =null
            // Each index turns on its own slot and hides the ones not reached yet. A single image
            // uses ratio 0.5 in slot 0, and exactly three images give slot 2 ratio 0.5, so the
            // last image spans the free width.
            when (i) {
                0 -> {
                    imageView = view.findViewById(R.id.image_view1)

                    view.findViewById<View>(R.id.image_view2).visibility = View.GONE
                    view.findViewById<View>(R.id.image_layout34).visibility = View.GONE
                    if(eventFiles.size == 1){
                        imageView?.setDimensionRatio(0.5f)
                    }else{
                        imageView?.setDimensionRatio(1f)
                    }
                }
                1 -> {
                    imageView = view.findViewById(R.id.image_view2)

                    view.findViewById<View>(R.id.image_view2).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.image_layout34).visibility = View.GONE
                }
                2 -> {
                    imageView = view.findViewById(R.id.image_view3)

                    view.findViewById<View>(R.id.image_layout34).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.layout_image_view3).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.layout_image_view4).visibility = View.GONE

                    if (eventFiles.size == 3)
                        imageView?.setDimensionRatio(0.5f)
                    else
                        imageView?.setDimensionRatio(1f)
                }
                3 -> {
                    imageView = view.findViewById(R.id.image_view4)

                    view.findViewById<View>(R.id.layout_image_view4).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.blur_view).visibility = View.GONE
                }
            }

            // imageView is set in every branch because the loop index stays between 0 and 3, so
            // the !! below holds. The tag carries the FileModel into the shared click listener.
            Picasso.get().load(imageUrl).fit().centerCrop().into(imageView)
            imageView!!.tag = eventFiles[i]
            imageView.setOnClickListener {
                // The local copy is looked up by the bare file name, so two attachments with the
                // same name resolve to the same stored file.
                if (Utilities.isFileExist("WeSmart", attTitle)) {
                    Utilities.openFile(mActivity, Utilities.getFile("WeSmart", attTitle))
                } else {
                    Utilities.downloadFiles(
                        (it.tag as FileModel),
                        mActivity, imageUrl
                    )
                }
            }
        }


        // With more than four images, slot 4 becomes a "+N" tile for itself and every hidden
        // image. For example, six images show three normally and "+3" over the fourth.
        if (eventFiles.size > 4) {
            val count = eventFiles.size - 3
            val imageView = view.findViewById<ImageView>(R.id.image_view4)

            // Removes the download listener set in the loop, so the blur overlay alone handles
            // taps on the fourth slot.
            imageView.setOnClickListener(null)

            view.findViewById<View>(R.id.blur_view).visibility = View.VISIBLE
            val countTv = view.findViewById<TextView>(R.id.count_tv)
            countTv.text = "+$count"

            view.findViewById<View>(R.id.blur_view).setOnClickListener {

                // The gallery receives the full image list, not just the four shown. The host
                // activity must be both a BaseActivity and a TeacherBroadcastActivity with a
                // non-null frameContainer, or these casts and the !! throw.
                val imageGalleryFragment = ImageGalleryFragment(eventFiles)
                (mActivity as BaseActivity).addFragment(
                    imageGalleryFragment,
                    "GALLERY",
                    (mActivity as TeacherBroadcastActivity).frameContainer!!.id,
                    true
                )

                (mActivity as TeacherBroadcastActivity).setVisibilityContainer(View.VISIBLE)

            }
        }


        holder.attLayout.addView(view)


    }

    /**
     * Each non-image file gets its own inflated row card, added to the attachment layout in list
     * order.
     */
    private fun showNonImageAttachments(holder: ViewHolder, eventFiles: MutableList<FileModel>) {
        for (i in eventFiles.indices) {

            val model = eventFiles[i]
            val attUrl = "https://school-files.example/backend/public/files/broadcast/" + model.file
            val attTitle = model.file

            val view =
                LayoutInflater.from(mActivity).inflate(R.layout.attachment_card, null)

            view.tag = eventFiles[i]
            view.findViewById<TextView>(R.id.att_title).text = attTitle

            val image = view.findViewById<ImageView>(R.id.ic_file)
            // Utilities.setIcon receives the full remote URL and sets the file-type icon on this
            // row's image view.
            Utilities.setIcon(
                mActivity, image, attUrl
            )

            holder.attLayout.addView(view)

            view.setOnClickListener {
                if (Utilities.isFileExist("WeSmart", attTitle)) {
                    Utilities.openFile(mActivity, Utilities.getFile("WeSmart", attTitle))
                } else {
                    Utilities.downloadFiles(
                        (it.tag as FileModel),
                        mActivity, attUrl
                    )
                }
            }
        }
    }


    /**
     * The popup is built on each tap, and the captured model is the record bound at that time.
     */
    private fun setMoreOptionClick(holder: ViewHolder, model: BroadcastModel) {
        holder.chooseIcon.setOnClickListener { view ->
            val popup = PopupMenu(mActivity, view)
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.option_edit -> {
                        callback.callback(1, model)
                        return@setOnMenuItemClickListener true
                    }

                    R.id.option_delete -> {
                        callback.callback(2, model)
                        return@setOnMenuItemClickListener true
                    }
                    else -> return@setOnMenuItemClickListener false
                }
            }

            // The menu must be inflated before the popup is shown. The reflection below reaches a
            // private helper field, and any failure is only logged.
            popup.inflate(R.menu.choose_option)
            // Force the popup to show menu item icons via its internal helper
            try {
                val field = PopupMenu::class.java.getDeclaredField("mPopup")
                field.isAccessible = true
                val menuPopupHelper = field[popup]
                val classPopupHelper = menuPopupHelper.javaClass
                val setForceIcons =
                    classPopupHelper.getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                setForceIcons.invoke(menuPopupHelper, true)
            } catch (e: Exception) {
                Log.e("Main", "Error showing menu icons.", e)
            } finally {
                // Because this runs in finally, the popup opens even when forcing icons fails,
                // just without the icons.
                popup.show()
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The list and the option flag change together and notifyDataSetChanged rebinds every row. No
     * diffing is done, so all visible cards are redrawn.
     */
    fun setmDataList(dataList: List<BroadcastModel>, isSchoolBroadcast: Boolean) {
        this.mDataList = dataList
        this.isMoreOption = isSchoolBroadcast
        notifyDataSetChanged()
    }
}
