package com.selmevel.wesmart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.interfaces.IConstant
import com.selmevel.wesmart.utils.Utilities
import com.squareup.picasso.Picasso

/**
 * Shows every image of a broadcast or homework in a two-column grid. A tap opens the saved copy,
 * or downloads the file when it is not saved yet.
 */
class ImageGalleryFragment(private val images: List<FileModel>) : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_gallery, container, false)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.gallery_rv)
        // Two columns.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = GalleryAdapter()
        return mView
    }

    /**
     * A FileModel does not tell broadcast and homework files apart, so the host does: homework
     * cards open this screen in DashboardActivity, broadcast cards in TeacherBroadcastActivity.
     */
    private fun imageUrl(model: FileModel): String = if (activity is DashboardActivity)
        /**
         * Homework files sit in a folder named by elementID; broadcast files sit directly under
         * the broadcast folder.
         */
        IConstant.HOMEWORK_ATTACHMENT_URL + model.elementID + "/" + model.file else IConstant.BROADCAST_ATTACHMENT_URL + model.file

    override fun onClick(v: View) {
        val model = v.tag as FileModel
        // The saved copy is found by file name alone, so two files with the same name share one
        // copy.
        if (Utilities.isFileExist(IConstant.FOLDER, model.file)) {
            Utilities.openFile(requireActivity(), Utilities.getFile(IConstant.FOLDER, model.file))
        } else {
            Utilities.downloadFiles(model, requireActivity(), imageUrl(model))
        }
    }

    inner class GalleryAdapter : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val imageView: ImageView = v.findViewById(R.id.image_view)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.image_gallery_card, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = images[position]
            Picasso.get().load(imageUrl(model)).into(holder.imageView)
            // The tag carries the model to onClick.
            holder.imageView.tag = model
            holder.imageView.setOnClickListener(this@ImageGalleryFragment)
        }

        override fun getItemCount(): Int = images.size
    }
}
