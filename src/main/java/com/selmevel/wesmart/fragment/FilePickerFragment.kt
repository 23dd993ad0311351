/*
 * Lets the user pick or capture images, videos, audio and arbitrary files, and record and play
 * back voice clips. Each result is handed on as a FileModel holding the file's Base64 text.
 * Tapping photo, video or voice calls chooseOption, which stores the choice in option and opens a
 * bottom sheet. The sheet's gallery and camera buttons then branch on that option to a document
 * picker, a capture intent or the recorder panel. Every launcher result ends in setFile, which
 * encodes the file and passes it to callback. Camera and video capture share mCurrentPhotoPath,
 * which must be set before their result arrives.
 */
package com.selmevel.wesmart.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Base64OutputStream
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.FileUtil
import com.selmevel.wesmart.utils.Utilities
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

class FilePickerFragment : BaseFragment() {
    /**
     * Receives each encoded file; when Utilities.has rejects it, the file is still read and
     * encoded but then dropped.
     */
    var callback: GenericCallback? = null
    private lateinit var bottomSheetDialog : BottomSheetDialog
    /**
     * 0 is photo, 1 video and 2 voice, stored by chooseOption; while it is -1, the gallery and
     * camera clicks fall to the empty else branches and do nothing.
     */
    var option = -1
    /**
     * Holds "file:" plus the absolute path of the last capture file, written by createImageFile or
     * createVideoFile and read by the capture listeners; being lateinit, reading it before either
     * has run throws.
     */
    private lateinit var mCurrentPhotoPath: String
    /**
     * The recorder buttons stay null until showRecorder looks them up, so the ?. visibility
     * updates elsewhere do nothing before the recorder panel is shown.
     */
    private var buttonStart : ImageView ?= null
    private var buttonStop : ImageView ?= null
    private var buttonPlayLastRecordAudio : ImageView ?= null
    var buttonStopPlayingRecording : ImageView ?= null
    var buttonSave : ViewGroup ?= null

    var mediaRecorder: MediaRecorder? = null
    var random: Random? = null
    var RandomAudioFileName = "ABCDEFGHIJKLMNOP"
    /**
     * The same code is sent by requestPermission and matched in onRequestPermissionsResult.
     */
    val RequestPermissionCode = 1
    var mediaPlayer: MediaPlayer? = null
    /**
     * Target of the recorder and source for playAudio; it is replaced on every startRecord, so
     * playback always uses the latest recording.
     */
    var audioSavePathInDevice: File? = null
    /**
     * The timestamped base name without extension; add_audio rebuilds the same path from it by
     * appending ".mp3".
     */
    private var audioFilename: String? = null

    /**
     * Handles choosePickImage results; a multi-select arrives in clipData, and a single pick in
     * data.
     */
    private val imagePickListener =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            val data = result.data
            if (result.resultCode == Activity.RESULT_OK && Utilities.has(data)) {
                if (Utilities.has(data!!.clipData)) { // If Multiple Files Chosen.
                    for (i in 0 until data.clipData!!.itemCount) {
                        // Every selected item is resolved through Utilities.getUri and passed to
                        // setFile separately, so the callback fires once per file.
                        setFile(Utilities.getUri(data.clipData!!.getItemAt(i).uri, requireActivity()))
                    }
                } else { // If Single File Chosen
                    setFile(
                        Utilities.getUri(
                            data.data!!, requireActivity()
                        )
                    )
                }
            }
        }

    /**
     * The camera writes straight into the file passed as EXTRA_OUTPUT, so the result intent is not
     * read and the path comes from mCurrentPhotoPath instead.
     */
    private val cameraListener =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                setFile(Uri.parse(mCurrentPhotoPath))
            }
        }

    /**
     * Works like cameraListener, for the file made by createVideoFile.
     */
    private val videoListener =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                setFile(Uri.parse(mCurrentPhotoPath))
            }
        }

    /**
     * Shared by the video, audio and any-file pickers, so all three give the same multi- or
     * single-file handling.
     */
    private val chooseFileListener =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK && Utilities.has(result.data)) {
                result.data!!.apply {
                    if (Utilities.has(clipData)) { // If Multiple Files Chosen.
                        for (i in 0 until clipData!!.itemCount) {
                            val fileUri = Utilities.getUri(clipData!!.getItemAt(i).uri, requireActivity())
                            setFile(fileUri)
                        }
                    } else { // If Single File Chosen
                        // Inside apply, data is the intent's own single URI, used when clipData is
                        // absent.
                        val fileUri = Utilities.getUri(data, requireActivity())
                        setFile(fileUri)
                    }
                }
            }
        }

    val app: ApplicationClass = ApplicationClass.instance

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.file_picker_fragment, container, false)

        return mView
    }

    /**
     * The click listeners are attached on every resume rather than once after inflation.
     */
    override fun onResume() {
        super.onResume()

        initView()
    }

    private fun initView() {
        listen(R.id.photo)
        listen(R.id.file)
        listen(R.id.video)
        listen(R.id.voice)
    }

    /**
     * Clicks come from both the fragment layout and the bottom sheet; the sheet's ids only arrive
     * here after chooseOption or showRecorder have set this fragment as their listener.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.photo) {
            chooseOption(0)
        }
        else if (v.id == R.id.video) {
            chooseOption(1)
        }
        else if (v.id == R.id.voice) {
            chooseOption(2)
        }
        else if (v.id == R.id.record) {
            startRecord()
        }
        else if (v.id == R.id.stop) {
            stopRecord()
        }
        else if (v.id == R.id.play) {
            playAudio()
        }
        else if (v.id == R.id.stop_audio) {
            stopAudio()
        }
        else if (v.id == R.id.add_audio) {
            // The path is rebuilt from audioFilename with the same folder and ".mp3" suffix that
            // startRecord used for audioSavePathInDevice.
            val path = Utilities.getFile("WeSmart/Audio", "$audioFilename.mp3")
            setFile(Uri.fromFile(path))
            bottomSheetDialog.dismiss()
        }
        else if (v.id == R.id.gallery) {
            // The sheet is closed before the picker opens, for every option.
            bottomSheetDialog.dismiss()
            when (option) {
                0 -> choosePickImage()
                1 -> choosePickVideo()
                2 ->  choosePickAudio()
                else -> {}
            }
        }
        else if (v.id == R.id.camera) {
            // For voice, the sheet stays open because the recorder panel lives inside it; photo
            // and video close it before launching the capture.
            when (option) {
                0 -> { bottomSheetDialog.dismiss()
                    showCamera()
                }
                1 -> { bottomSheetDialog.dismiss()
                    showVideo() }
                2 ->  showRecorder()
                else -> {}
            }
        }
        else if (v.id == R.id.file) {
            showFileChooser()
        }
    }

    /**
     * Swaps the camera and gallery rows of the audio_picker sheet for its record panel and routes
     * the panel's buttons to onClick.
     */
    private fun showRecorder() {
        bottomSheetDialog.findViewById<View>(R.id.camera)!!.visibility = View.GONE
        bottomSheetDialog.findViewById<View>(R.id.gallery)!!.visibility = View.GONE
        bottomSheetDialog.findViewById<View>(R.id.record_layout)!!.visibility = View.VISIBLE

        buttonStart = bottomSheetDialog.findViewById(R.id.record)
        buttonStop = bottomSheetDialog.findViewById(R.id.stop)
        buttonPlayLastRecordAudio = bottomSheetDialog.findViewById(R.id.play)
        buttonStopPlayingRecording = bottomSheetDialog.findViewById(R.id.stop_audio)
        buttonSave = bottomSheetDialog.findViewById(R.id.add_audio)

        buttonStart!!.setOnClickListener(this)
        buttonStop!!.setOnClickListener(this)
        buttonPlayLastRecordAudio!!.setOnClickListener(this)
        buttonStopPlayingRecording!!.setOnClickListener(this)
        buttonSave!!.setOnClickListener(this)

        random = Random()
    }

    /**
     * Returns the panel to its idle state, with record and play shown and both stop buttons
     * hidden, even when stopping the player throws.
     */
    private fun stopAudio() {

        try {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        buttonStart?.visibility = View.VISIBLE
        buttonStop?.visibility = View.GONE
        buttonPlayLastRecordAudio?.visibility = View.VISIBLE
        buttonStopPlayingRecording?.visibility = View.GONE
        cancelAnim()
    }

    /**
     * A new player is built for every play. Its completion listener restores the same idle button
     * set as stopAudio, so the panel resets whether playback ends by itself or is stopped.
     */
    private fun playAudio() {
        mediaPlayer = MediaPlayer()

        mediaPlayer!!.setOnCompletionListener {
            buttonStart?.visibility = View.VISIBLE
            buttonStop?.visibility = View.GONE
            buttonPlayLastRecordAudio?.visibility = View.VISIBLE
            buttonStopPlayingRecording?.visibility = View.GONE
            cancelAnim()
        }

        try {
            mediaPlayer!!.setDataSource(audioSavePathInDevice!!.absolutePath)

            mediaPlayer!!.prepare()
        } catch (e: IOException) {
            // A missing or unreadable recording is not played, and the player is let go.
            e.printStackTrace()
            mediaPlayer!!.release()
            return
        }
        mediaPlayer!!.start()
        // While playing, only stop_audio is visible, so recording or a second playback cannot
        // start until playback ends.
        buttonStart?.visibility = View.GONE
        buttonStop?.visibility = View.GONE
        buttonPlayLastRecordAudio?.visibility = View.GONE
        buttonStopPlayingRecording?.visibility = View.VISIBLE

        playAnim()
    }

    /**
     * After a stop, the save button appears, letting add_audio hand the finished recording to
     * setFile.
     */
    private fun stopRecord() {
        try {
            mediaRecorder!!.stop()
            mediaRecorder!!.release()
        } catch (e: RuntimeException) {
            // stop throws when nothing was recorded or the recorder never started
            e.printStackTrace()
            mediaRecorder!!.release()
        }

        buttonStart?.visibility = View.VISIBLE
        buttonStop?.visibility = View.GONE
        buttonPlayLastRecordAudio?.visibility = View.VISIBLE
        buttonStopPlayingRecording?.visibility = View.GONE
        buttonSave?.visibility = View.VISIBLE

        cancelAnim()
    }

    private fun startRecord() {
        // Without both permissions, this only requests them and returns; the user must tap record
        // again after granting.
        if (checkPermission()) {
            if (Utilities.isSDCardPresent()) {
                val file = Utilities.getFile("WeSmart/Audio", "")
                // The folder is made only when an SD card is reported; otherwise a toast is shown
                // but recording is still attempted.
                if (!file.exists()) // create folder if not exists
                    file.mkdirs()
            } else {
                Toast.makeText(activity, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT)
                    .show()
            }

            // The pattern gives an 8-digit date, an underscore and a 6-digit time, so the name is
            // "MP3_" followed by 15 characters.
            audioFilename =
                "MP3_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            audioSavePathInDevice = Utilities.getFile("WeSmart/Audio", "$audioFilename.mp3")
            // This must follow the line above, because mediaRecorderReady uses
            // audioSavePathInDevice as the output file.
            mediaRecorderReady()
            try {
                // A prepare or start failure is logged and releases the recorder; the UI then
                // stays as it was instead of showing a recording in progress.
                mediaRecorder?.prepare()
                mediaRecorder?.start()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                mediaRecorder?.release()
                return
            } catch (e: IOException) {
                e.printStackTrace()
                mediaRecorder?.release()
                return
            }

            // The animation and the switch to a stop-only panel happen only after start succeeds.
            playAnim()
            buttonStart?.visibility = View.GONE
            buttonStop?.visibility = View.VISIBLE
            buttonPlayLastRecordAudio?.visibility = View.GONE
            buttonStopPlayingRecording?.visibility = View.GONE
            buttonSave?.visibility = View.GONE
        } else {
            requestPermission()
        }
    }

    private fun playAnim() {
        bottomSheetDialog.findViewById<LottieAnimationView>(R.id.lot1)!!.playAnimation()
        bottomSheetDialog.findViewById<LottieAnimationView>(R.id.lot2)!!.playAnimation()
        bottomSheetDialog.findViewById<LottieAnimationView>(R.id.lot3)!!.playAnimation()
    }

    private fun cancelAnim() {
        bottomSheetDialog.findViewById<LottieAnimationView>(R.id.lot1)!!.cancelAnimation()
        bottomSheetDialog.findViewById<LottieAnimationView>(R.id.lot2)!!.cancelAnimation()
        bottomSheetDialog.findViewById<LottieAnimationView>(R.id.lot3)!!.cancelAnimation()
    }

    /**
     * MediaRecorder needs the audio source set before the output format, and the format before the
     * encoder; the output file is set last.
     */
    private fun mediaRecorderReady() {
        mediaRecorder = MediaRecorder()
        mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder!!.setOutputFile(audioSavePathInDevice)
    }

    // 1- Image Picker
    private fun choosePickImage() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "image/*"
        val mimeTypes = arrayOf("image/jpeg", "image/png")
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        imagePickListener.launch(intent)
    }

    // 1- Choose Video
    private fun choosePickVideo() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "video/*"
        val supportedVideoTypes = arrayOf(
            "video/3gp",
            "video/mpg",
            "video/mpeg",
            "video/mpg",
            "video/mpe",
            "video/mp4",
            "video/avi"
        )
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, supportedVideoTypes)
        // Video picks go through chooseFileListener, not imagePickListener, though both handle
        // results the same way.
        chooseFileListener.launch(intent)
    }

    // 1- Choose Audio
    private fun choosePickAudio() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams, which
        // setFile needs to read them.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.type = "audio/*"
        chooseFileListener.launch(intent)
    }

    // 1- Choose any File.
    private fun showFileChooser() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.type = "*/*" /* This'll show all types of files */
        chooseFileListener.launch(intent)
    }

    // 2- Capture Image
    private fun showCamera() {
        // The target file is made first and exposed through the app's FileProvider authority; if
        // creating it fails or returns null, nothing is launched and the user gets no message.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        if (photoFile != null) {
            val photoURI = FileProvider.getUriForFile(
                requireActivity(),
                "com.selmevel.wesmart.provider",
                photoFile
            )
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            cameraListener.launch(takePictureIntent)
        }
    }

    // 2- Capture Video
    private fun showVideo() {
        val takePictureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        var photoFile: File? = null
        try {
            photoFile = createVideoFile()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        if (photoFile != null) {
            val photoURI = FileProvider.getUriForFile(
                requireActivity(),
                "com.selmevel.wesmart.provider",
                photoFile
            )
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            videoListener.launch(takePictureIntent)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        if (!Utilities.createDir("WeSmart/Image")) return null
        val path = Utilities.getFile("WeSmart/Image", "")

        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            path /* directory */
        )

        mCurrentPhotoPath = "file:" + image.absolutePath

        return image
    }

    @Throws(IOException::class)
    private fun createVideoFile(): File? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "VID_" + timeStamp + "_"
        if (!Utilities.createDir("WeSmart/Video")) return null
        val path = Utilities.getFile("WeSmart/Video", "")
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".mp4",  /* suffix */
            path /* directory */
        )

        mCurrentPhotoPath = "file:" + image.absolutePath
        return image
    }

    /**
     * Builds a new sheet on every tap. Voice uses the audio_picker layout with its record panel
     * hidden until camera is tapped; photo and video use change_pic. Every sheet click handler
     * reads bottomSheetDialog, so it relies on this having run first.
     */
    private fun chooseOption(option: Int) {
        this.option = option
        bottomSheetDialog = BottomSheetDialog(requireActivity())

        if (option == 2) {
            bottomSheetDialog.setContentView(R.layout.audio_picker)
            bottomSheetDialog.findViewById<View>(R.id.record_layout)!!.visibility =
                View.GONE
        } else {
            bottomSheetDialog.setContentView(R.layout.change_pic)
        }

        bottomSheetDialog.findViewById<View>(R.id.camera)!!.setOnClickListener(this)
        bottomSheetDialog.findViewById<View>(R.id.gallery)!!.setOnClickListener(this)

        bottomSheetDialog.show()
    }

    /**
     * Copies the URI's content to a File with FileUtil.from, then streams it in 1024-byte chunks
     * through a Base64 encoder into memory. For example, a 3000-byte file becomes 4000 Base64
     * characters, plus the line breaks that Base64.DEFAULT inserts. Only IOException is caught, so
     * a null uri throws through uri!!.
     */
    private fun setFile(uri: Uri?) {
        try {
            val file = FileUtil.from(requireActivity(), uri!!)
            val inputStream: InputStream = FileInputStream(file.absolutePath)
            val buffer = ByteArray(1024)
            val baos = ByteArrayOutputStream()
            val output64 = Base64OutputStream(
                baos,
                Base64.DEFAULT
            )
            var n: Int
            while (inputStream.read(buffer).also { n = it } != -1) {
                output64.write(buffer, 0, n)
            }
            // Closing the encoder flushes the last partial group and its padding; reading baos
            // before this would cut off the end of the text.
            output64.close()
            val imageBase64String = baos.toString()
            val fileModel = FileModel(
                Utilities.getFileName(uri, activity),
                uri,
                imageBase64String
            )
            callback(fileModel)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Every delivered file is reported with code 0.
     */
    private fun callback(fileModel: FileModel) {
        if (Utilities.has(callback)) callback!!.callback(0, fileModel)
    }

    /**
     * Both permissions are requested in one dialog; their order sets the indexes that
     * onRequestPermissionsResult reads.
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            ),
            RequestPermissionCode
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            RequestPermissionCode -> if (grantResults.isNotEmpty()) {
                // Index 0 is storage and index 1 is recording, matching the order of the array in
                // requestPermission.
                val storageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val recordGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (storageGranted && recordGranted) {
                    Utilities.makeToast("Permission Granted")
                } else {
                    Utilities.makeToast("Permission Denied")
                }
            }
        }
    }

    /**
     * Recording needs storage write and microphone access together; if either is missing,
     * startRecord asks for both again.
     */
    private fun checkPermission(): Boolean {
        val storageResult = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val recordResult = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.RECORD_AUDIO
        )
        return storageResult == PackageManager.PERMISSION_GRANTED && recordResult == PackageManager.PERMISSION_GRANTED
    }
}
