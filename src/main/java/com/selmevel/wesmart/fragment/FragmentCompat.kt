package com.selmevel.wesmart.fragment

import com.selmevel.wesmart.adapter.AddAttachmentAdapter
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.interfaces.GenericCallback

// The Java-style accessors the fragments call on Kotlin properties.
fun FileModel.getFileUri() = fileUri
fun FileModel.getId() = id
fun AddAttachmentAdapter.setMElementId(id: Int) {
    mElementId = id
}
fun FilePickerFragment.setCallback(callback: GenericCallback?) {
    this.callback = callback
}
