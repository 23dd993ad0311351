package com.selmevel.wesmart.utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object FileUtil {

    /**
     * Copies the content of a content: or file: Uri into the cache folder under the original name;
     * a file already there is returned as it is.
     */
    @Throws(IOException::class)
    fun from(ctx: Context, uri: Uri): File {
        val file = File(ctx.cacheDir, Utilities.getFileName(uri, ctx))
        // The Uri already points at the cache copy. Copying it onto itself would empty it, because
        // opening the output truncates the file first.
        if (uri.scheme == "file" && uri.path == file.path) return file
        val input = if (uri.scheme == "file") FileInputStream(uri.path) else ctx.contentResolver.openInputStream(uri)
        // Throws if the resolver returns no stream.
        input!!.use { inp -> file.outputStream().use { inp.copyTo(it) } }
        return file
    }
}
