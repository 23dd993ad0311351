package com.selmevel.wesmart.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.interfaces.IConstant
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Utilities {

    /**
     * False for null, JSON null, an empty text, list or map, false and zero; true for anything else.
     */
    fun has(o: Any?): Boolean {
        return when (o) {
            null -> false
            JSONObject.NULL -> false
            is CharSequence -> o.isNotEmpty()
            is Collection<*> -> o.isNotEmpty()
            is Map<*, *> -> o.isNotEmpty()
            is Boolean -> o
            is Int -> o != 0
            is Long -> o != 0L
            else -> true
        }
    }

    /**
     * Shown with the application context; a null message shows an empty toast.
     */
    fun makeToast(msg: String?) {
        Toast.makeText(ApplicationClass.instance, msg ?: "", Toast.LENGTH_SHORT).show()
    }

    fun dateFormat(c: Calendar?, pattern: String): String {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. The device's
        // default locale and time zone apply.
        return if (c == null) "" else SimpleDateFormat(pattern).format(c.time)
    }

    fun dateFormat(d: Date?, pattern: String): String {
        return if (d == null) "" else SimpleDateFormat(pattern).format(d)
    }

    fun getFormattedDate(d: Date?, pattern: String): String = dateFormat(d, pattern)

    /**
     * "yyyy-MM-dd", the date form the server takes.
     */
    fun serverDateFormat(c: Calendar): String = dateFormat(c, "yyyy-MM-dd")

    fun calendarToDate(c: Calendar): Date = c.time

    fun dateToCalendar(d: Date): Calendar {
        val c = Calendar.getInstance()
        c.time = d
        return c
    }

    /**
     * Returns a java.util.ArrayList, so callers may cast it.
     */
    fun toList(a: JSONArray): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        for (i in 0 until a.length()) list.add(a.get(i))
        return list
    }

    /**
     * Rupee sign and Indian digit grouping, e.g. "₹ 1,50,000".
     */
    fun currencyFormat(amount: Int): String {
        // The ICU formatter applies en-IN grouping, three digits and then pairs: 12345678 gives "₹
        // 1,23,45,678".
        return "₹ " + android.icu.text.NumberFormat.getNumberInstance(Locale("en", "IN")).format(amount)
    }

    fun createPartFromString(s: String): RequestBody {
        // Text fields go out as their own parts, typed multipart/form-data, next to the file
        // parts.
        return RequestBody.create(MediaType.parse("multipart/form-data"), s)
    }

    /**
     * Copies the Uri's content to a file and sends it under partName with its own mime type
     * (for a file Uri, the type its extension names).
     */
    fun prepareFilePart(ctx: Context, partName: String, uri: Uri): MultipartBody.Part {
        val file = FileUtil.from(ctx, uri)
        // The resolver's type wins. Then the copy's extension decides, and
        // application/octet-stream is used when neither names a type.
        val type = ctx.contentResolver.getType(uri) ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
        return MultipartBody.Part.createFormData(partName, file.name, RequestBody.create(MediaType.parse(type), file))
    }

    /**
     * Copies a picked document into a file of the app under its display name and returns that
     * file's Uri, so callers can read its path as a file path with the file's name.
     */
    fun getUri(uri: Uri?, ctx: Context): Uri? {
        return if (uri == null) null else Uri.fromFile(FileUtil.from(ctx, uri))
    }

    fun getFileName(uri: Uri, ctx: Context?): String? {
        // Only content Uris carry a display name. The cursor is closed by use on every path,
        // including the early return.
        if (uri.scheme == "content") ctx?.contentResolver?.query(uri, null, null, null, null)?.use {
            val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // getColumnIndex gives -1 when the column is absent, and moveToFirst is false on an
            // empty cursor. Either case falls through to the path segment.
            if (index >= 0 && it.moveToFirst()) return it.getString(index)
        }
        return uri.lastPathSegment
    }

    fun loadImageInside(ctx: Context, bmp: Bitmap?, iv: ImageView?) {
        iv?.setImageBitmap(bmp)
    }

    /**
     * A file in folder under external storage; an empty name gives the folder itself.
     */
    fun getFile(folder: String, name: String?): File {
        return File(File(Environment.getExternalStorageDirectory(), folder), name ?: "")
    }

    fun createDir(folder: String): Boolean {
        val dir = getFile(folder, "")
        // exists() is checked first because mkdirs() returns false for a folder that is already
        // there.
        return dir.exists() || dir.mkdirs()
    }

    fun isFileExist(folder: String, name: String?): Boolean = getFile(folder, name).exists()

    fun isSDCardPresent(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    fun openFile(ctx: Context, f: File) {
        // The authority must equal the provider's in the manifest, and the file must lie under one
        // of its configured paths. Otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(ctx, "com.selmevel.wesmart.provider", f)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, ctx.contentResolver.getType(uri))
        // Without this grant the viewing app cannot read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Throws ActivityNotFoundException when no app handles the type.
        ctx.startActivity(intent)
    }

    fun openURL(ctx: Context, url: String?) {
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The address of a file on the school's hosts: the wesmart.base_url setting that points the
     * API at another server (RetrofitClient) points the file hosts there too. Other addresses
     * stay as they are.
     */
    fun serverUrl(url: String): String {
        // Only the path is carried over, so the query and fragment are dropped. A url that does
        // not parse is returned as given.
        val path = HttpUrl.parse(url)?.encodedPath() ?: return url
        return System.getProperty("wesmart.base_url")?.let { HttpUrl.parse(it)?.resolve(path) }?.toString() ?: url
    }

    /**
     * Saves url (see serverUrl) as m.file in the app folder on a background thread, then opens it.
     */
    fun downloadFiles(m: FileModel, act: Activity, url: String) {
        // The blocking call runs off the main thread, where Android forbids network access.
        Thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(serverUrl(url)).build()).execute().use { response ->
                    if (response.isSuccessful && createDir(IConstant.FOLDER)) {
                        val file = getFile(IConstant.FOLDER, m.file)
                        // A file already there under that name is overwritten.
                        file.outputStream().use { response.body()!!.byteStream().copyTo(it) }
                        // The activity is started back on the UI thread.
                        act.runOnUiThread { openFile(act, file) }
                    }
                }
            } catch (e: IOException) {
                // Only IOException is caught. Any other exception ends this thread.
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Picks the file-type icon from the extension of a url or file name.
     */
    fun setIcon(ctx: Context, iv: ImageView, urlOrName: String?) {
        // Text after the last dot, lower-cased. A name without a dot is matched whole, and
        // "a.pdf?x=1" yields "pdf?x=1". Both give the unknown icon.
        val icon = when (urlOrName.orEmpty().substringAfterLast('.').lowercase(Locale.ROOT)) {
            "pdf" -> R.drawable.ic_pdf
            "doc", "docx" -> R.drawable.ic_doc
            "xls", "xlsx", "csv" -> R.drawable.ic_xls
            "ppt", "pptx" -> R.drawable.ic_ppt
            "txt" -> R.drawable.ic_txt
            "htm", "html" -> R.drawable.ic_html
            "zip", "rar" -> R.drawable.ic_zip
            "mp3", "wav", "m4a", "aac" -> R.drawable.ic_mp3
            "mp4", "3gp", "mkv" -> R.drawable.ic_mp4
            "jpg", "jpeg", "png", "gif" -> R.drawable.ic_image_black
            else -> R.drawable.ic_unknown_file
        }
        iv.setImageResource(icon)
    }
}

fun Any?.has(): Boolean = Utilities.has(this)

fun Date?.dateFormat(pattern: String): String = Utilities.dateFormat(this, pattern)

fun Calendar?.dateFormat(pattern: String): String = Utilities.dateFormat(this, pattern)

fun String?.makeToast() = Utilities.makeToast(this)

fun JSONArray.toList(): ArrayList<Any?> = Utilities.toList(this)
