/*
 * Shows a list of attachment cards, one per FileModel, where an item with an elementID is treated
 * as a file already on the server and any other item as a file picked on the device. Server items
 * get an icon from a remote path chosen by optionAttachment; device images are decoded from their
 * Base64 fileContent into a thumbnail, and other device files get an icon from their name. Tapping
 * a card opens the file: server files are opened from local storage when already saved there and
 * downloaded otherwise, and device files are opened from their URI path. The remove button only
 * reports the card's position to callback. When optionAttachment is 3, set mElementId before the
 * list is bound, because the path is built from it.
 */
package com.selmevel.wesmart.adapter

import android.app.Activity
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.utils.Utilities

import java.io.File
import java.util.Locale

class AddAttachmentAdapter(
    private val mActivity: Activity,
    var mDataList: ArrayList<FileModel>,
    val optionAttachment: Int,
    val callback: RecyclerViewCallback?
) : RecyclerView.Adapter<AddAttachmentAdapter.ViewHolder>() {
    /**
     * Folder id used only for option 3 paths, in place of each item's own elementID; it stays 0
     * until set.
     */
    var mElementId:Int = 0
    /**
     * Read only for server items.
     */
    var hideRemoveBtn:Boolean = false;
     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_add_attachment, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = mDataList[position]
        val name = model.file

        // The click listener in ViewHolder reads the model back from this tag, so it always gets
        // the item last bound to the card.
        holder.bodyLayout.tag = model
        holder.filename.text = name
        if (Utilities.has(model.elementID)){

            var file:String =""
            // 1: broadcast, 2: homework, 3: submitted homework
            when(optionAttachment){
                1 -> {
                    file = "https://files.example/backend/public/files/broadcast/"+model.file

                }
                2 -> {
                    file = "https://files.example/backend/public/files/homework/"+model.elementID+"/"+model.file
                }
                3 -> {
                    // Submitted files sit under the homework folder of mElementId, so every item
                    // in an option 3 list shares one parent folder.
                    file = "https://files.example/backend/public/files/homework/"+mElementId+"/submition/"+model.file
                }
            }
            Utilities.setIcon(mActivity,holder.imageView,file)
            if (hideRemoveBtn){
                holder.removeBtn.visibility=View.GONE
            }
        }else{
            // This is a substring test on the lowercased path, so "IMG.JPG" counts as an image.
            // The !! throws if fileUri or its path is null.
            if (!model.fileUri?.path?.lowercase(Locale.ROOT)!!.contains(".jpg") &&
                !model.fileUri?.path?.lowercase(Locale.ROOT)!!.contains(".jpeg") &&
                !model.fileUri?.path?.lowercase(Locale.ROOT)!!.contains(".png")
            ){
                Utilities.setIcon(mActivity,holder.imageView,model.file)

            }else{
                // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
                // image.
                val imageBytes = Base64.decode(model.fileContent,Base64.DEFAULT)
                val decodedImage = BitmapFactory.decodeByteArray(imageBytes,0,imageBytes.size)
                Utilities.loadImageInside(mActivity,decodedImage,holder.imageView)
            }
        }

    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Stores the given list itself and rebinds every row; later changes to that list show only
     * after another notify call.
     */
    fun setmDataList(dataList: ArrayList<FileModel>) {
        mDataList = dataList
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var imageView: ImageView = v.findViewById(R.id.image)
        var removeBtn: ImageView = v.findViewById(R.id.remove_btn)
        var filename: TextView = v.findViewById(R.id.file_name)
        var bodyLayout: View = v
        init {
            // Without a callback the remove button gets no listener, so tapping it does nothing.
            if (Utilities.has(callback)) {
                removeBtn.setOnClickListener {
                    // adapterPosition is RecyclerView.NO_POSITION (-1) if the row was removed and
                    // the layout has not yet caught up.
                    callback!!.onClick(adapterPosition)
                }
            }
            bodyLayout.setOnClickListener {
                var model: FileModel = it.tag as FileModel
                if (Utilities.has(model.elementID)) {
                    var dataURL: String = ""
                    // Builds the same remote path that onBindViewHolder built for the icon, so
                    // both must be changed together.
                    when (optionAttachment) {
                        1 -> {
                            dataURL =
                                "https://files.example/backend/public/files/broadcast/" + model.file

                        }
                        2 -> {
                            dataURL =
                                "https://files.example/backend/public/files/homework/" + model.elementID + "/" + model.file
                        }
                        3 -> {
                            dataURL =
                                "https://files.example/backend/public/files/homework/" + mElementId + "/submition/" + model.file
                        }
                    }
                    // Looks for a saved copy by file name alone, so two server files with the same
                    // name share one local copy.
                    if (Utilities.isFileExist("WeSmart", model.file)) {
                        Utilities.openFile(
                            mActivity,
                            Utilities.getFile("WeSmart", model.file)
                        )
                    } else {
                        Utilities.downloadFiles(model, mActivity, dataURL)
                    }
                } else {
                    // Device files are opened straight from their URI path; the !! throws if that
                    // path is null.
                    Utilities.openFile(mActivity, File(model.fileUri?.path!!))
                }
            }
        }
    }
}
