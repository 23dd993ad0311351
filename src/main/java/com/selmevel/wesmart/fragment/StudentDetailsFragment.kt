/*
 * Shows one student's profile and lets the user switch into an edit mode, change the text fields,
 * pick a gender and date of birth, and replace the photo before sending everything as a multipart
 * update. Views are wired on the first onResume through initView, which applies editMode and then
 * setData; the edit icon flips isEditMode and runs both again. A captured or picked image reaches
 * setFile through a result launcher registered at construction, which stores it in fileModel and
 * previews it. updateStudentDetails adds the image's URI as a "photo" part when fileModel is set.
 * After a 2xx reply it reloads the student through getStudentDetails and calls genericCallback
 * with (0, 0).
 */
package com.selmevel.wesmart.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Base64OutputStream
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.BaseActivity
import com.selmevel.wesmart.datamodel.AboutStudentModel
import com.selmevel.wesmart.datamodel.DDModel
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.dialog.CustomDateTimePicker
import com.selmevel.wesmart.dialog.DropdownDialog
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.FileUtil
import com.selmevel.wesmart.utils.LoginUtil
import com.selmevel.wesmart.utils.Utilities
import com.selmevel.wesmart.utils.Utilities.createPartFromString
import com.selmevel.wesmart.utils.dateFormat
import com.selmevel.wesmart.utils.Utilities.getFileName
import com.selmevel.wesmart.utils.Utilities.getUri
import com.selmevel.wesmart.utils.Utilities.has
import com.selmevel.wesmart.utils.Utilities.loadImageInside
import com.selmevel.wesmart.utils.Utilities.makeToast
import com.selmevel.wesmart.utils.Utilities.prepareFilePart
import com.selmevel.wesmart.utils.toList
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

/**
 * aboutStudent is replaced by the reloaded model after a successful save, so every later setData
 * call and request reads the server's copy.
 */
class StudentDetailsFragment(
    var aboutStudent: AboutStudentModel,
    val genericCallback: GenericCallback
) : BaseFragment() {

    /**
     * False shows the read-only TextViews. True shows the *_et fields and the save icon. It also
     * decides whether tapping the photo opens the picker sheet.
     */
    var isEditMode = false
    /**
     * Null until setFile succeeds. Nothing in this class sets it back to null, so every later save
     * in this fragment instance attaches the last chosen image.
     */
    var fileModel: FileModel? = null

    private lateinit var imagePickListener: ActivityResultLauncher<Intent>
    private lateinit var cameraListener: ActivityResultLauncher<Intent>
    /**
     * Holds a "file:"-prefixed absolute path. It is set only in createImageFile, which always runs
     * before the camera is launched.
     */
    private lateinit var mCurrentPhotoPath: String
    /**
     * Created in changePicBottomSheet. The camera and gallery clicks that dismiss it come only
     * from its own views, so it is initialised by the time they arrive.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     * Both launchers are registered while the fragment is being constructed. AndroidX requires
     * result launchers to be registered before the fragment is created.
     */
    init {
        imagePickListener =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val data = result.data
                if (result.resultCode == Activity.RESULT_OK) {
                    if (has(data)) {
                        // The gallery intent allows multiple selection, which returns clipData.
                        // Each item goes through setFile in order, so with three images picked,
                        // setFile runs three times and the third image is the one left in
                        // fileModel and in the preview.
                        if (has(data!!.clipData)) {
                            for (i in 0 until data.clipData!!.itemCount) {
                                setFile(getUri(data.clipData!!.getItemAt(i).uri, requireActivity()))
                            }
                        } else {
                            // A single selection arrives in data.data instead of clipData.
                            setFile(getUri(data.data!!, requireActivity()))
                        }
                    }
                }
            }

        cameraListener =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Because EXTRA_OUTPUT was set, the result carries no image. The photo is read
                    // back from the file path saved before launch, and its "file:" prefix makes
                    // Uri.parse produce a file-scheme URI.
                    setFile(Uri.parse(mCurrentPhotoPath))
                }
            }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView is kept for every later findViewById call in this class. Those calls are only
        // valid after this method has run.
        mView = inflater.inflate(R.layout.fragment_student_details, container, false)
        return mView
    }

    private fun initView() {
        mView.findViewById<View>(R.id.back_icon).setOnClickListener(this)
        mView.findViewById<View>(R.id.edit_icon).setOnClickListener(this)
        mView.findViewById<View>(R.id.gender_et).setOnClickListener(this)
        mView.findViewById<View>(R.id.dob_et).setOnClickListener(this)
        mView.findViewById<View>(R.id.save_icon).setOnClickListener(this)
        mView.findViewById<View>(R.id.profile_pic).setOnClickListener(this)

        // Visibility is applied before the values are filled in. Both steps touch the same *_et
        // and read-only views.
        editMode()
        setData()

    }

    /**
     * Fills the read-only TextViews, which fall back to "-", and the edit fields, which fall back
     * to blank. Entering edit mode therefore starts from the current model values.
     */
    private fun setData() {
        mView.findViewById<TextView>(R.id.title).setText(aboutStudent.name)
        mView.findViewById<TextView>(R.id.title2)
            .setText("Class: ${aboutStudent._class}, Roll No: ${aboutStudent.rollno}")
        // The image URL is a fixed documents path with aboutStudent.photo appended.
        // fit().centerCrop() scales the image to the ImageView's measured size.
        Picasso.get()
            .load("https://school-portal.example/backend/public/documents/${aboutStudent.photo}")
            .fit().centerCrop()
            .into(mView.findViewById<ImageView>(R.id.profile_pic))
        setText(R.id.address_value, aboutStudent.address)
        setText(R.id.phone_value, aboutStudent.phone.toString())
        setText(R.id.name, aboutStudent.name)
        setText(R.id.fullname, aboutStudent.name)
        setText(R.id.parents_name, aboutStudent.parentname)
        setText(R.id.email, aboutStudent.email)
        setText(R.id.gender, aboutStudent.gender)
        setText(R.id._class, aboutStudent._class)
        setText(R.id.roll, aboutStudent.rollno.toString())
        // dd-MM-yyyy is the same pattern that updateStudentDetails parses back from dob_et. When
        // dob is empty, neither field is touched and both keep their earlier text.
        if (has(aboutStudent.dob)) {
            setText(R.id.dob, aboutStudent.dob.dateFormat("dd-MM-yyyy"))
            setText(R.id.dob_et, aboutStudent.dob.dateFormat("dd-MM-yyyy"), "")
        }
        setText(R.id.aadhaar, aboutStudent.adharcardno)
        if (has(aboutStudent.admissiondate))
            setText(R.id.admission_date, aboutStudent.admissiondate.dateFormat("dd-MM-yyyy"))
        setText(R.id.admission_no, aboutStudent.admissionnumber)
        // With source "A" and destination "B" this shows "A-B". With only one of them it shows
        // that one. With neither, busroute keeps whatever text it already had.
        if (has(aboutStudent.source) && has(aboutStudent.destination))
            setText(R.id.busroute, aboutStudent.source + "-" + aboutStudent.destination)
        else if (has(aboutStudent.source))
            setText(R.id.busroute, aboutStudent.source)
        else if (has(aboutStudent.destination))
            setText(R.id.busroute, aboutStudent.destination)
        setText(R.id.driver_name, aboutStudent.drivername)
        setText(R.id.driver_phone, aboutStudent.mobile.toString())
        setText(R.id.vehicle, aboutStudent.vehiclenumber)
        setText(R.id.driver_gender, aboutStudent.drivergender)

        setText(R.id.fullname_et, aboutStudent.name, "")
        setText(R.id.parents_name_et, aboutStudent.parentname, "")
        setText(R.id.email_et, aboutStudent.email, "")
        setText(R.id.gender_et, aboutStudent.gender, "")
        setText(R.id.roll_et, aboutStudent.rollno, "")
        setText(R.id.aadhaar_et, aboutStudent.adharcardno,"")
        setText(R.id.phone_et, aboutStudent.phone.toString(), "")
        setText(R.id.address_et, aboutStudent.address, "")
        setText(R.id.roll_et, aboutStudent.rollno, "")


    }

    @JvmOverloads
    fun setText(id: Int, value: String?, default: String = "-") {
        if (has(value))
            mView.findViewById<TextView>(id).setText(value)
        else if (has(default))
            mView.findViewById<TextView>(id).setText(default)
        else
            mView.findViewById<TextView>(id).setText("")

    }

    /**
     * initView runs once per isFirst cycle. onDestroyView resets the flag, so a recreated view is
     * wired again.
     */
    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            initView()
        }
    }


    /**
     * One handler serves the fragment's own views and the bottom sheet's camera and gallery
     * buttons, because changePicBottomSheet registers this fragment as their listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_icon -> {
                requireActivity().onBackPressed()
            }
            R.id.edit_icon -> {
                // setData runs after the toggle and rewrites the edit fields from aboutStudent.
                // Leaving or re-entering edit mode therefore discards any unsaved typing.
                isEditMode = !isEditMode
                setData()
                editMode()
            }
            R.id.gender_et -> {
                genderDialog()
            }
            R.id.dob_et -> {
                dobDialog()
            }
            R.id.save_icon -> {
                updateStudentDetails()
            }
            R.id.profile_pic -> {
                changePicBottomSheet()
            }
            R.id.camera -> {
                bottomSheetDialog.dismiss()
                openCamera()
            }
            R.id.gallery -> {
                bottomSheetDialog.dismiss()
                openGallery()
            }
        }
    }

    /**
     * If the file cannot be created, or createImageFile returns null, no camera intent is launched
     * and the tap does nothing.
     */
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        if (photoFile != null) {
            // The authority string must match a FileProvider declared in the app manifest, or
            // getUriForFile throws.
            val photoURI: Uri = FileProvider.getUriForFile(
                requireActivity(),
                "com.selmevel.wesmart.provider",
                photoFile
            )
            // EXTRA_OUTPUT makes the camera write the full-size photo into photoFile. The read
            // grant lets the camera app open the content URI.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            cameraListener.launch(takePictureIntent)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // createTempFile adds its own random digits after the prefix. Two captures in the same
        // second still get distinct files.
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        if (Utilities.createDir("WeSmart" + File.separator + "Image")) {
            val storageDir = Utilities.getFile("WeSmart" + File.separator + "Image", "")

            val image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",  /* suffix */
                storageDir /* directory */
            )

            // Remembered so the camera result can be read back
            mCurrentPhotoPath = "file:" + image.getAbsolutePath()
            return image
        }
        // Returned when the app's image directory cannot be created. openCamera treats this the
        // same as an IOException.
        return null
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.setType("image/*")
        val mimeTypes = arrayOf("image/jpeg", "image/png")
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        imagePickListener.launch(intent)
    }

    /**
     * Copies the URI to a local file, Base64-encodes it in chunks into fileModel.fileContent, then
     * decodes those bytes into a bitmap for the preview. Only IOException is caught, and a failure
     * leaves fileModel unchanged.
     */
    private fun setFile(uri: Uri?) {

        try {
            val file = FileUtil.from(requireActivity(), uri!!)
            val inputStream: InputStream = FileInputStream(file.absolutePath)
            // Chunks are at most 10240 bytes. A 25,000-byte file is read as 10240, 10240 and 4520
            // bytes before read returns -1.
            val buffer = ByteArray(10240) //specify the size to allow
            var bytesRead: Int
            val output = ByteArrayOutputStream()
            val output64: Base64OutputStream =
                Base64OutputStream(output, Base64.DEFAULT)
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                output64.write(buffer, 0, bytesRead)
            }
            // Closing flushes the last partial Base64 group and its padding. It must happen before
            // output.toString(), or the string is cut short.
            output64.close()
            fileModel = FileModel(getFileName(uri, activity), uri, output.toString())
            val decodedBytes: ByteArray = Base64.decode(fileModel!!.fileContent, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            loadImageInside(
                requireActivity(),
                bitmap,
                mView.findViewById<ImageView>(R.id.profile_pic)
            )

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Each *_et field and the save icon get the opposite visibility to their read-only
     * counterparts. Admission, route and driver fields have no edit form and are left as they are.
     */
    public fun editMode() {

        setVisibility(R.id.fullname_et, isEditMode)
        setVisibility(R.id.parents_name_et, isEditMode)
        setVisibility(R.id.email_et, isEditMode)
        setVisibility(R.id.gender_et, isEditMode)
        setVisibility(R.id.dob_et, isEditMode)
        setVisibility(R.id.roll_et, isEditMode)
        setVisibility(R.id.aadhaar_et, isEditMode)
        setVisibility(R.id.phone_et, isEditMode)
        setVisibility(R.id.address_et, isEditMode)
        setVisibility(R.id.save_icon, isEditMode)
        setVisibility(R.id.roll_et, isEditMode)

        setVisibility(R.id.fullname, !isEditMode)
        setVisibility(R.id.parents_name, !isEditMode)
        setVisibility(R.id.email, !isEditMode)
        setVisibility(R.id.gender, !isEditMode)
        setVisibility(R.id.dob, !isEditMode)
        setVisibility(R.id.roll, !isEditMode)
        setVisibility(R.id.aadhaar, !isEditMode)
        setVisibility(R.id.phone_value, !isEditMode)
        setVisibility(R.id.address_value, !isEditMode)
        setVisibility(R.id.roll, !isEditMode)

    }

    /**
     * The date-only picker starts at today, not at the stored date of birth. A chosen date is
     * written into dob_et as dd-MM-yyyy, and cancelling leaves the field unchanged.
     */
    private fun dobDialog() {
        val cal = Calendar.getInstance()

        val dateTimePickerDialog = CustomDateTimePicker(
            requireActivity(),
            object : CustomDateTimePicker.ICustomDateTimeListener {
                override fun onSet(
                    dialog: Dialog?,
                    calendarSelected: Calendar
                ) {
                    mView.findViewById<TextView>(R.id.dob_et)
                        .setText(calendarSelected.dateFormat("dd-MM-yyyy"))
                }

                override fun onCancel() {
                }
            })
        dateTimePickerDialog.setOnlyDatePicker(true)
        dateTimePickerDialog.set24HourFormat(false)
        dateTimePickerDialog.setDate(cal)
        dateTimePickerDialog.showDialog()
    }

    private fun genderDialog() {


        val list = arrayListOf<DDModel>()
        list.add(DDModel("Male", "Male"))
        list.add(DDModel("Female", "Female"))
        list.add(DDModel("Others", "Others"))

        // Only option 0 is handled: it carries the chosen value as a String, which is written into
        // gender_et. Any other option is ignored.
        val dialog = DropdownDialog(object : GenericCallback {
            override fun callback(option: Int, data: Any?) {
                if (option == 0) {
                    data as String
                    mView.findViewById<TextView>(R.id.gender_et).setText(data!!)
                }
            }
        }, "Select Class", list, false)
        (activity as BaseActivity?)!!.addDialogFragment(dialog, "SELECT_SUBJECT", false)

    }

    private fun changePicBottomSheet() {
        // Outside edit mode, tapping the photo does nothing.
        if (!isEditMode)
            return
        bottomSheetDialog = BottomSheetDialog(requireActivity())
        bottomSheetDialog.setContentView(R.layout.change_pic)
        bottomSheetDialog.findViewById<View>(R.id.camera)!!.setOnClickListener(this)
        bottomSheetDialog.findViewById<View>(R.id.gallery)!!.setOnClickListener(this)
        bottomSheetDialog.show()
    }

    /**
     * Every field except id, classid, admissiondate and routeid is read from the *_et views. Those
     * four come from aboutStudent, so they cannot be changed here. Each value is wrapped as a
     * multipart text part.
     */
    private fun updateStudentDetails() {
        setVisibility(R.id.fullname_et, isEditMode)
        setVisibility(R.id.parents_name_et, isEditMode)
        setVisibility(R.id.email_et, isEditMode)
        setVisibility(R.id.gender_et, isEditMode)
        setVisibility(R.id.roll_et, isEditMode)
        setVisibility(R.id.dob_et, isEditMode)
        setVisibility(R.id.aadhaar_et, isEditMode)
        setVisibility(R.id.phone_et, isEditMode)
        setVisibility(R.id.address_et, isEditMode)
        setVisibility(R.id.roll_et, isEditMode)

        val map: HashMap<String, RequestBody> = HashMap()
        map["id"] = createPartFromString(aboutStudent.id.toString())
        map["classid"] = createPartFromString(aboutStudent.classid.toString())
        map["rollno"] = createPartFromString(mView.findViewById<TextView>(R.id.roll_et)
            .text.toString())
        map["name"] = createPartFromString(mView.findViewById<TextView>(R.id.fullname_et)
            .text.toString())
        map["parentname"] = createPartFromString(mView.findViewById<TextView>(R.id.parents_name_et)
            .text.toString())
        map["email"] = createPartFromString(mView.findViewById<TextView>(R.id.email_et)
            .text.toString())
        map["phone"] = createPartFromString(mView.findViewById<TextView>(R.id.phone_et)
            .text.toString())
        map["gender"] = createPartFromString(mView.findViewById<TextView>(R.id.gender_et)
            .text.toString())
        // dob_et holds dd-MM-yyyy and is sent as yyyy-MM-dd, so "05-03-2010" becomes "2010-03-05".
        // A blank field is sent as an empty string.
        map["dob"] = createPartFromString(
            if (has(mView.findViewById<TextView>(R.id.dob_et).text.toString()))
            SimpleDateFormat("dd-MM-yyyy").parse(
                mView.findViewById<TextView>(R.id.dob_et).text.toString()
            ).dateFormat("yyyy-MM-dd")
            else ""
        )
        map["admissiondate"] = createPartFromString(aboutStudent.admissiondate.dateFormat("yyyy-MM-dd"))
        map["adharcardno"] = createPartFromString(mView.findViewById<TextView>(R.id.aadhaar_et)
            .text.toString())
        map["address"] = createPartFromString(mView.findViewById<TextView>(R.id.address_et)
            .text.toString())
        map["routeid"] = createPartFromString(aboutStudent.routeid.toString())



        // The overload with a "photo" file part is used only when an image was chosen. It sends
        // fileModel's URI, not the Base64 fileContent.
        val responseBodyCall: Call<Any> =
            if (has(fileModel))
                RetrofitClient.retrofitApi!!.updateStudentDetails(
                    map,
                    prepareFilePart(requireActivity(), "photo", fileModel!!.fileUri!!)
                )
            else
                RetrofitClient.retrofitApi!!.updateStudentDetails(map)

        responseBodyCall.enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
            override fun response(
                call: Call<Any>?,
                response: Response<Any>?
            ) {
                // Turning the status code into a string and checking its first character accepts
                // 200 through 299.
                if (("" + response!!.code()).startsWith("2")) {
                    try {
                        // The body is deserialized as a generic map, and its "message" entry is
                        // shown as a toast.
                        val linkedTreeMap = response.body() as LinkedTreeMap<String, String>

                        makeToast(linkedTreeMap.get("message"))
                        // The student is reloaded from the server before the caller is notified
                        // with option 0 and data 0.
                        getStudentDetails()
                        genericCallback.callback(0, 0)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // The error body is expected to be a JSON object whose values are arrays of
                    // messages. {"email":["taken"],"phone":["invalid"]} gives "taken invalid", in
                    // the order the keys are iterated. If parsing throws JSONException, the HTTP
                    // reason phrase is shown instead.
                    try {
                        val reader = response.errorBody()!!.charStream()
                        val data = reader.readText()
                        val json = JSONObject(data)
                        val messages = arrayListOf<String>()
                        json.keys().forEach {
                            messages.addAll(json.getJSONArray(it).toList() as ArrayList<String>)
                        }
                        makeToast(messages.joinToString(" "))
                    } catch (e: JSONException) {
                        makeToast(response.message())
                    }
                }
            }

            override fun failure(
                call: Call<Any>?,
                t: Throwable?
            ) {
                // A network failure is only logged. The user sees no toast and the fields stay in
                // edit mode.
                Log.e(LoginUtil::class.java.name, t!!.message.toString())
            }
        })

    }

    /**
     * On a 2xx reply this replaces aboutStudent, leaves edit mode and redraws with editMode and
     * then setData. Any other status leaves the screen as it is.
     */
    private fun getStudentDetails() {
        RetrofitClient.retrofitApi!!.aboutStudent(aboutStudent.id.toString())
            .enqueue(object : RetrofitCallBack<AboutStudentModel>(requireActivity(), true) {
                override fun response(
                    call: Call<AboutStudentModel>?,
                    response: Response<AboutStudentModel>?
                ) {
                    if (("" + response!!.code()).startsWith("2")) {
                        if (has(aboutStudent)) {
                            aboutStudent = response.body()!!
                            isEditMode = false
                            editMode()
                            setData()
                        }
                    }
                }

                override fun failure(
                    call: Call<AboutStudentModel>?,
                    t: Throwable?
                ) {
                    Log.e(AttendanceFragment::class.java.name, t!!.message.toString())
                }
            })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The next onResume sees isFirst as true and wires the newly inflated view.
        isFirst = true
    }

    /**
     * isFirst belongs to this instance: its views are wired once until the view is destroyed.
     */
    var isFirst = true

}
