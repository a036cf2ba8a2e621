/*
 * Hosts the wellness web page in a WebView. It answers the page's file-chooser requests with
 * camera or gallery images, turns certain file links into PDF downloads, and starts the device
 * step counter. MAIN runs setup in a fixed order: read the intent extra, configure the WebView and
 * its clients, load the page built from the stored membership ID, then ask for
 * activity-recognition permission before step counting. The chooser flow keeps the WebView's
 * pending callback in filePathCallback, and dialog cancellation, permission denials and
 * onActivityResult hand it either the picked URIs or null. The url field is replaced by loadUrl
 * and later read by the navigation filter and by downloadFile.
 */
package com.belvara.medcare.fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.belvara.medcare.R
import com.belvara.medcare.codes.JavaScriptInterface
import com.belvara.medcare.codes.Util
import com.belvara.medcare.components.DownloadPDFManager
import com.belvara.medcare.components.StepCounterManager
import com.belvara.medcare.databinding.FragmentNewWellnessBinding
import com.belvara.medcare.interfaces.DownloadPDFListener
import com.belvara.medcare.models.api.wellness.stepcounter.SaveStepCounterParam
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.medcare.models.db.StepCounter
import com.belvara.xoom.annotations.UI
import com.belvara.xoom.api.YFragment

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewWellnessFragment(url:Any?) : YFragment() {
    /**
     * Non-null view of _binding; reading it before MAIN inflates the binding or after
     * onDestroyView clears it throws.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentNewWellnessBinding? = null
    /**
     * The WebView's pending chooser callback, saved by onShowFileChooser and answered later from
     * the dialog, the permission launchers or onActivityResult.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Content URI handed to the camera as its output target; onActivityResult reads it back
     * because the camera's result intent carries no image data.
     */
    private var cameraPhotoUri: Uri? = null
    @UI private var webview: WebView? = null
    /**
     * Holds the intent extra after initExtra, then the built wellness URL once loadUrl runs; the
     * navigation filter and downloadFile read it at call time, so they see the later value.
     */
    private lateinit var url: String
    private lateinit var stepCounterManager: StepCounterManager

    companion object {
        /**
         * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
         * gallery pick from a camera capture.
         */
        private const val FILE_CHOOSER_REQUEST_CODE = 1
        private const val FILE_CAPTURE_REQUEST_CODE = 2
        private const val PERMISSION_CAMERA = 3

        @JvmStatic
        fun newInstance(url: String) = NewWellnessFragment(url)
    }

    /**
     * Order matters: initWebview installs the clients and JS bridge before loadUrl starts
     * navigation, and loadUrl sets url before any link can reach the navigation filter.
     */
    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.fragment_new_wellness)
        _binding = FragmentNewWellnessBinding.inflate(layoutInflater)
        initExtra()
        initWebview()
        loadUrl()
        initStepCounter()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be collected while the fragment instance
        // lives on.
        _binding = null
    }
    private fun initExtra() {
        var d = activity?.intent?.getStringExtra("url")
        this.url = d.toString()
    }
    private fun initWebview() {
        webview?.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Links under the app-specific external storage path are not loaded; they start a
                // download through DownloadPDFManager instead.
                if (request.url.toString().startsWith("file:///storage/emulated/0/Android/data/")) {
                    downloadFile()
                    return true
                }
                // Only the wellness origin that loadUrl opens stays in this WebView (and so reaches
                // the JS bridge); links to other hosts open outside the app.
                val home = Uri.parse(url)
                if (request.url.scheme != home.scheme || request.url.host != home.host) {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    return true
                }
                return false
            }
        })
        webview?.setWebChromeClient(object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // Returning true tells the WebView the app will supply the result itself, so the
                // saved callback must later get onReceiveValue with URIs or null.
                this@NewWellnessFragment.filePathCallback = filePathCallback
                showImageSelectionDialog()
                return true
            }
        })
        webview?.clearHistory()
        // Clearing the cache and using LOAD_NO_CACHE makes each load fetch the page from the
        // network.
        webview?.clearCache(true)
        webview?.settings?.setGeolocationEnabled(true)
        webview?.settings?.setJavaScriptEnabled(true)
        webview?.settings?.userAgentString
        webview?.settings?.setAllowFileAccess(true)
        // File access is on, but pages loaded from file URLs may not read other files or other
        // origins.
        webview?.settings?.setAllowFileAccessFromFileURLs(false)
        webview?.settings?.setAllowContentAccess(true)
        webview?.settings?.setLoadWithOverviewMode(true)
        webview?.settings?.setAllowUniversalAccessFromFileURLs(false)
        webview?.settings?.setDatabaseEnabled(true)
        webview?.settings?.setDomStorageEnabled(true)
        webview?.settings?.setUseWideViewPort(true)
        webview?.settings?.setJavaScriptCanOpenWindowsAutomatically(true)
        webview?.settings?.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webview?.settings?.setPluginState(WebSettings.PluginState.ON)
        webview?.settings?.setMediaPlaybackRequiresUserGesture(false)
        webview?.setScrollbarFadingEnabled(false)
        webview?.setVerticalScrollBarEnabled(false)
        // Pages in this WebView can call the JavaScriptInterface methods under the global name
        // "Android".
        webview?.addJavascriptInterface(JavaScriptInterface(requireContext()), "Android")
    }
    private fun getCustomerProfile(): CustomerProfile? {
        return try {
            // Any exception from the query is printed and turned into null, so callers must handle
            // a missing profile.
            db().getData(CustomerProfile::class.java, "SELECT * FROM CustomerProfile", 0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    private fun loadUrl(){
        var customerProfile = getCustomerProfile()
        var mid = customerProfile?.MembershipID
        url = "https://wellness.insurer.example/?customerid=${mid ?: ""}"
        webview?.loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed activity, whatever its request code, answers the chooser with null
        // so the page is not left waiting.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                FILE_CHOOSER_REQUEST_CODE -> {
                    // Several picked images come as clip data, a single one as the intent's data.
                    val clip = data?.clipData
                    // If the gallery returns neither clip data nor a data URI, the callback
                    // receives null.
                    filePathCallback?.onReceiveValue(if (clip != null) Array(clip.itemCount) { clip.getItemAt(it).uri }
                        else data?.data?.let { arrayOf(it) })
                }

                FILE_CAPTURE_REQUEST_CODE -> {
                    // The camera writes the photo to the output URI captureImage supplied; the
                    // returned intent carries no data.
                    val capturedImageUri = cameraPhotoUri
                    if (null != capturedImageUri) {
                        // Pass the URI (as an array) to your callback
                        filePathCallback?.onReceiveValue(arrayOf(capturedImageUri))
                    } else {
                        // Null value, no image selected
                        filePathCallback?.onReceiveValue(null)
                    }
                }
            }
        } else {
            filePathCallback?.onReceiveValue(null)
        }
    }

    private fun showImageSelectionDialog() {
        // The index passed to the click listener follows this array's order: 0 is Camera, 1 is
        // Gallery.
        val options = arrayOf("Camera", "Gallery")
        // Dismissing the dialog without a choice answers the chooser with null through the cancel
        // listener.
        AlertDialog.Builder(context)
            .setTitle("Choose Image Source")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> captureImage()
                    1 -> selectImageFromGallery()
                }
            }
            .setOnCancelListener { filePathCallback?.onReceiveValue(null) }
            .show()
    }

    //
    // Permission handling
    //
    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // Lanjutkan dengan mengambil gambar dari kamera
                captureImage()
            } else {
                // Tangani penolakan izin
                filePathCallback?.onReceiveValue(null)
                Toast.makeText(requireContext(), resources.getString(R.string.error_permission), Toast.LENGTH_LONG ).show()
            }
        }

    /**
     * Either image permission counts as a grant, which covers both the Android 13+ and the older
     * storage request made by selectImageFromGallery.
     */
    private val requestGalleryPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.getOrDefault(Manifest.permission.READ_MEDIA_IMAGES, false)
                || permissions.getOrDefault(Manifest.permission.READ_EXTERNAL_STORAGE, false)
            ) {
                // Lanjutkan dengan akses ke galeri
                selectImageFromGallery()
            } else {
                // Tangani penolakan izin
                filePathCallback?.onReceiveValue(null)
                // The toast appears only when the system will not show a rationale for
                // READ_MEDIA_IMAGES.
                if (!(shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES) )) {
                    // Izin sudah ditolak secara permanen
                    Toast.makeText(requireContext(), resources.getString(R.string.error_permission), Toast.LENGTH_LONG).show()
                }
            }
        }

    private fun captureImage() {
        // Periksa izin kamera
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // The flow resumes in requestCameraPermission's callback, so this call returns without
            // touching the chooser callback.
            requestCameraPermission.launch(Manifest.permission.CAMERA)
            return
        }

        // Jika izin sudah diberikan, lanjutkan dengan intent kamera
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Capture starts only when some app can handle ACTION_IMAGE_CAPTURE.
        if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
            val photoFile: File = createImageFile()
            photoFile.also {
                // The authority must match a FileProvider declared for this package; the resulting
                // content URI lets the camera app write into the app's own file.
                val photoURI: Uri = FileProvider.getUriForFile(
                    requireContext(),
                    "${requireContext().packageName}.fileprovider",
                    it
                )
                // Stored before launching so onActivityResult can return this URI once the camera
                // finishes.
                cameraPhotoUri = photoURI
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, FILE_CAPTURE_REQUEST_CODE)
            }
        }
    }

    private fun selectImageFromGallery() {
        // Android 13+ never grants the legacy storage permission; there image access is checked.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                else Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Untuk Android 13+ (API 33+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13+ images and video are requested together, though only the image
                // grant is checked in the result.
                requestGalleryPermission.launch(
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                    )
                )
            } else {
                // Untuk Android di bawah 13
                requestGalleryPermission.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
            }
            // The picker opens from requestGalleryPermission's callback once access is granted.
            return
        }

        // Jika izin sudah diberikan, lanjutkan dengan Intent.ACTION_OPEN_DOCUMENT
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true) // Allows selecting multiple images
        }
        startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE)
    }

    private fun downloadFile(){
        val downloadManager = DownloadPDFManager()
        // The manager is given the wellness base URL, and the query string of the current url is
        // passed as the download parameter.
        downloadManager.init("https://wellness.insurer.example/")
        val param = Util.getQueryString(url)
        println("Download Param: ${param}")

        // No extra headers are sent with the download request.
        val customHeaders = hashMapOf<String, String>()

        downloadManager.downloadFile(
            param,
            customHeaders,
            object : DownloadPDFListener {
                // Both listener callbacks only log and show a toast; the file path is not passed
                // back to the page.
                override fun onDownloadSuccess(filePath: String) {
                    println("Download successful! File saved at: $filePath")
                    Toast.makeText(context(), getString(R.string.download_success), Toast.LENGTH_SHORT).show()
                }
                override fun onDownloadFailed(errorMessage: String) {
                    println("Download failed: $errorMessage")
                    Toast.makeText(context(), getString(R.string.download_fail), Toast.LENGTH_SHORT).show()
                }
            },
            1
        )
    }
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? =
            requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a unique part between prefix and suffix, so two captures in the same
        // second still get separate files; the app-specific pictures directory needs no storage
        // permission.
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code matches the fragment's own requestPermissions call made in
        // initStepCounter on API 29 to 32.
        if (requestCode == StepCounterManager.STEP_COUNTER_REQUEST_CODE) {
            // Only one permission is requested with this code, so the first grant result decides
            // the outcome.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                Log.d("MyActivity", "Permission granted for activity recognition")
                checkGooglePlayVersion()
            } else {
                // Permission denied
                Log.d("MyActivity", "Permission denied for activity recognition")
            }
        }
    }

    //
    // Step Counter
    //

    private fun initStepCounter (){
        // Android 10 (API 29) ke atas: Izin untuk aktivitas fisik diperlukan
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Below API 29 activity recognition needs no runtime grant, so those devices skip
            // straight to checkGooglePlayVersion.
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACTIVITY_RECOGNITION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Izin belum diberikan, minta izin berdasarkan versi Android
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Android 13 (API 33) ke atas menggunakan `registerForActivityResult`
                    val permissionLauncher =
                        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                            if (isGranted) {
                                // Izin diberikan, lanjutkan dengan startStepCounter()
                                checkGooglePlayVersion()
                            } else {
                                // Izin ditolak, tampilkan log atau pesan pengguna
                                Log.d("Permission", "Activity recognition permission denied")
                            }
                        }
                    // Granting here leads to checkGooglePlayVersion through the launcher callback.
                    permissionLauncher.launch(Manifest.permission.ACTIVITY_RECOGNITION)
                } else {
                    // Android 10 (API 29) hingga Android 12L (API 32) menggunakan `requestPermissions` milik
                    // fragment ini, sehingga hasilnya kembali ke onRequestPermissionsResult di atas
                    requestPermissions(
                        arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                        StepCounterManager.STEP_COUNTER_REQUEST_CODE
                    )
                }
                // Step counting waits for the permission result; it starts from one of the grant
                // callbacks.
                return
            }
        }

        // Izin sudah diberikan atau versi Android < 29
        checkGooglePlayVersion()
    }

    private fun checkGooglePlayVersion(){
        // The manager is created here on each call, so the lateinit field is set before
        // startStepCounter reads it.
        stepCounterManager = StepCounterManager(requireActivity())
        // If the Google Play check fails, step counting does not start.
        if (!stepCounterManager.checkGooglePlay()){
            return
        }
        // startStepCounter suspends, so it runs in a coroutine on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {startStepCounter()}
    }

    private suspend fun startStepCounter() {
        // init must come before getTodayStepCounter, giving the manager the fragment's database,
        // service and JSON helpers.
        stepCounterManager.init(db(), service(), json())
        var challenge = stepCounterManager.getTodayStepCounter()
        // On failure nothing is logged or shown; on success today's record is read with an empty
        // StepCounter as fallback.
        if (challenge.isSuccess) {
            var stepCounter = challenge.getOrDefault(StepCounter())
            var customerProfile = getCustomerProfile()
            SaveStepCounterParam(
                customerProfile?.MembershipID,
                Util.getClientDeviceID(requireActivity()),
                stepCounter.Date,
                stepCounter.StepCount.toInt()
            )
            Log.d("XFN", "startStepCounter: {${stepCounter.StepCount}}")
        }
    }
}
