/*
 * Hosts the wellness web app in a WebView and connects it to native features: file uploads through
 * camera, gallery or document pickers, authenticated and plain PDF downloads, a
 * medicine-prescription popup, and periodic step-count uploads. onCreate reads the intent extras,
 * configures and loads the WebView, then asks for activity-recognition permission; once the
 * permission is granted or not needed, StepCounterManager is built, today's count is uploaded, the
 * WebView is set up again, and earlier days follow. onResume starts a repeating save job, which
 * onPause and onStop cancel, and queries the repository for the popup. The url field is shared by
 * loading, navigation and back handling. filePathCallback is set by onShowFileChooser and answered
 * later by onActivityResult, a permission callback or a cancelled dialog.
 */
package com.belvara.medcare.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.belvara.medcare.R
import com.belvara.medcare.codes.JavaScriptInterface
import com.belvara.medcare.codes.Util
import com.belvara.medcare.components.DownloadPDFManager
import com.belvara.medcare.components.StepCounterManager
import com.belvara.medcare.custom.GeneralConfirmDialog
import com.belvara.medcare.databinding.ActivityNewWellnessBinding
import com.belvara.medcare.interfaces.DownloadPDFListener
import com.belvara.medcare.interfaces.OnDialogButtonClick
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.models.api.wellness.WellnessConfirmMedicinePopupParam
import com.belvara.medcare.models.api.wellness.WellnessGetMedicinePrescriptionPopupParam
import com.belvara.medcare.models.api.wellness.WellnessGetMedicinePrescriptionPopupResponse
import com.belvara.medcare.models.api.wellness.stepcounter.SaveStepCounterParam
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.medcare.models.db.StepCounter
import com.belvara.medcare.repository.WellnessRepository
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Request codes, the step interval and the timeline tag live in the companion; every other field
 * is per-activity state shared between the WebView callbacks, the pickers and the step upload
 * flow.
 */
class NewWellnessActivity : BaseYActivity() {
    companion object {
        /**
         * Request codes for startActivityForResult. onActivityResult uses them to decide how to
         * build URIs for the WebView: 1 for the document or gallery picker, 2 for a camera that
         * returns a URI or a thumbnail, 3 for a camera that writes into cameraPhotoUri.
         */
        private const val FILE_CHOOSER_REQUEST_CODE = 1
        private const val FILE_CAPTURE_REQUEST_CODE = 2
        private const val FILE_CAPTURE_REQUEST_2_CODE = 3
        /**
         * Passed to startForegroundTaskSaveStepCounter in onResume; the unit is interpreted by
         * StepCounterManager.
         */
        private const val STEP_COUNTER_INTERVAL = 300L
        /**
         * Tag passed to onBackPressedHandle so the activity closes outright instead of stepping
         * back through WebView history.
         */
        private const val DESTINATION_TIMELINE = "TIMELINE"
    }

    internal lateinit var binding: ActivityNewWellnessBinding
    /**
     * Set in initExtra whenever a notificationData extra is present. It adds the notification code
     * to the start URL and makes finishActivity open the main screen.
     */
    private var fromPushNotification: Boolean = false
    /**
     * Parts of the notificationData extra split on "||". loadUrl reads index 1 as the notification
     * code, so the extra needs at least two parts when no url extra is given.
     */
    private var splitNotificationData: Array<String>? = null
    /**
     * Handle of the repeating upload task. It is cancelled in onPause and onStop and replaced on
     * each onResume.
     */
    private var stepCounterJob: Job? = null
    /**
     * Assigned only in checkGooglePlayVersion, after the activity-recognition permission is
     * granted or not needed. onResume checks isInitialized before using it.
     */
    internal lateinit var stepCounterManager: StepCounterManager
    /**
     * Callback the WebView handed to onShowFileChooser. Each chooser request expects one answer,
     * either URIs or null, and most result paths clear the field afterwards.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Created in checkWellnessMedicinePrescribe on each onResume. downloadFile reads its header
     * token, so it must be assigned before a download starts.
     */
    private lateinit var wellnessRepository: WellnessRepository
    /**
     * Used for links whose URL contains "pdf"; downloadFile builds its own instance instead.
     */
    private val downloadManager = DownloadPDFManager()

    /**
     * Current page URL. It starts from the "url" extra, is filled by loadUrl when null, and is
     * overwritten on each history update and overridden navigation. onBackPressedHandle and
     * downloadFile read it.
     */
    internal var url: String?= null
    /**
     * Membership ID of the stored profile, set only in checkGooglePlayVersion. The step uploads
     * and the popup requests send whatever it holds, which is null until step counting is set up.
     */
    private var customerID: String? = null
    private var deviceID: String? = null
    /**
     * Content URI of the file the camera writes into for request code 3. captureImage2 sets it
     * before the camera starts.
     */
    private var cameraPhotoUri: Uri? = null
    /**
     * Ignores both arguments and always passes false with this activity's layout to the base
     * class; onCreate then sets the binding's root as the content view.
     */
    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.activity_new_wellness)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewWellnessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On API 29 and up, back presses go through this dispatcher callback; below that, the
        // overridden onBackPressed handles them. Both paths end in onBackPressedHandle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onBackPressedDispatcher.addCallback(this) {
                onBackPressedHandle("")
            }
        }
        // Order matters. initExtra sets url and fromPushNotification, which loadUrl inside
        // initWebview reads. initStepCounter may later call initWebview again after today's steps
        // are saved.
        initExtra()
        initWebview()
        initStepCounter()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling here and in onStop ties the periodic upload to the foreground; onResume
        // starts a fresh job.
        stepCounterJob?.cancel()
    }

    override fun onStop() {
        super.onStop()
        stepCounterJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Start the step counter save task
        if (::stepCounterManager.isInitialized) {
            stepCounterJob = stepCounterManager.startForegroundTaskSaveStepCounter(
                STEP_COUNTER_INTERVAL
            ) {
                // On each tick the job reads today's total; a failed read skips the tick silently.
                // A successful upload reloads the page so it shows the new count, and an error is
                // ignored.
                lifecycleScope.launch {
                    val result = stepCounterManager.getTodayStepCounter()
                    if (result.isFailure) {
                        return@launch
                    }

                    val stepCounterData = result.getOrThrow()
                    val retrofitApiCallCompleted =
                        object : OnRetrofitAPICallCompleted {
                            override fun OnResponse(body: String) {
                                Log.d("XFN", "Save Interval: $body")
                                binding.webview.reload()
                            }

                            override fun OnError(error: String) {
                            }
                        }
                    // saveStepCounterData force-unwraps Date and StepCount, so both are checked
                    // here first.
                    if (stepCounterData.Date != null && stepCounterData.StepCount != null)
                        saveStepCounterData(stepCounterData, retrofitApiCallCompleted)
                }
            }
        }
        // Runs on every resume, so the prescription popup query repeats each time the activity
        // returns to the foreground.
        checkWellnessMedicinePrescribe()
    }

    override fun onBackPressed() {
        onBackPressedHandle("")
    }

    /**
     * Chooses between WebView back navigation and closing. The activity closes when destination is
     * TIMELINE, when url is one of the two listed root pages, or when url contains "customerid",
     * as the start URL from loadUrl does. Otherwise it goes back in history, or closes if there is
     * none. Example: on "...?customerid=M1", back closes; on a sub-page with history, it goes
     * back. url must be non-null once the list check passes.
     */
    fun onBackPressedHandle(destination: String) {
        val arrUrlWithoutBackButton = listOf(
            "https://wellness.insurer.example/wellness",
            "https://wellness.insurer.example/wellness/garxia"
        )
        if (destination != DESTINATION_TIMELINE && url !in arrUrlWithoutBackButton && !url!!.contains("customerid")) {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
            } else {
                finishActivity()
            }
        } else {
            finishActivity()
        }
    }

    /**
     * A notification launch has no caller to return to, so it opens the main screen before
     * finishing. Otherwise it reports RESULT_CANCELED to the caller.
     */
    private fun finishActivity() {
        if (fromPushNotification) {
            startActivity(Intent(this, MainActivityWithoutXoom::class.java))
            this@NewWellnessActivity.finish()
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Turns a picker or camera result into the value the WebView callback expects. Any result
     * other than RESULT_OK sends null, so the page's file input is released.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) {
            filePathCallback?.onReceiveValue(null)
        } else when (requestCode) {
            FILE_CHOOSER_REQUEST_CODE -> {
                // parseResult extracts the chosen URI from the picker's returned intent.
                val result = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                filePathCallback?.onReceiveValue(result)
                filePathCallback = null
            }

            FILE_CAPTURE_REQUEST_CODE -> {
                // Some camera apps return a URI. Others return only a small bitmap in the "data"
                // extra, which is written to cache and shared through the FileProvider.
                val selectedUri = data?.data
                if (selectedUri != null) {
                    filePathCallback?.onReceiveValue(arrayOf(selectedUri))
                } else {
                    val bitmap = data?.extras?.get("data") as? Bitmap
                    if (bitmap != null) {
                        val uri = saveBitmapToFile(bitmap)
                        filePathCallback?.onReceiveValue(arrayOf(uri))
                    } else {
                        filePathCallback?.onReceiveValue(null)
                    }
                }

                filePathCallback = null
            }

            FILE_CAPTURE_REQUEST_2_CODE -> {
                // For code 3 the camera writes to cameraPhotoUri and returns no data, so the
                // stored URI is passed on.
                if (cameraPhotoUri != null) {
                    filePathCallback?.onReceiveValue(arrayOf(cameraPhotoUri!!))
                } else {
                    filePathCallback?.onReceiveValue(null)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Writes the bitmap as PNG into cacheDir, named by the current millis, and returns a content
     * URI under the "<package>.fileprovider" authority. The manifest's provider paths must cover
     * cacheDir for getUriForFile to succeed.
     */
    private fun saveBitmapToFile(bitmap: Bitmap): Uri {
        val filename = "IMG_${System.currentTimeMillis()}.png"
        val file = File(applicationContext.cacheDir, filename)
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        return FileProvider.getUriForFile(this, "${packageName}.fileprovider", file)
    }

    /**
     * Creates an empty JPEG in the app's external pictures directory. createTempFile adds random
     * digits after the timestamped prefix, so names stay unique. If getExternalFilesDir returns
     * null, the file goes to the default temp directory.
     */
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("IMG_${timeStamp}_", ".jpg", storageDir)
    }

    /**
     * Any notificationData extra marks the launch as a push notification, whatever its content.
     * Its "||"-separated parts are kept for loadUrl.
     */
    private fun initExtra() {
        url = intent?.getStringExtra("url")
        val strNotificationData = getIntent().getStringExtra("notificationData")
        splitNotificationData = strNotificationData?.split("||")?.toTypedArray()
        if (strNotificationData != null) {
            fromPushNotification = true
        }
    }


    /**
     * Sets cookies, both clients, settings and the "Android" JS bridge, then loads url. It can run
     * more than once (from onCreate and after the step upload); each run replaces the clients,
     * clears history and cache, and reloads.
     */
    internal fun initWebview() {
        val myCookieManger = CookieManager.getInstance()
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webview, true)
        // Each call sets a cookie holding a fresh random 64-character value.
        myCookieManger.setCookie(".insurer.example", "public-anonymous=${getCookie()}")
        binding.webview.webViewClient = object : WebViewClient() {
            // Keeps url in step with the page's history, which back handling relies on. Any URL
            // with Destination=timeline closes the activity.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                this@NewWellnessActivity.url = url
                Log.d("XFN", "doUpdateVisitedHistory: $url")
                if (url != null) {
                    if (url.contains("Destination=timeline")) {
                        onBackPressedHandle(DESTINATION_TIMELINE)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // url is stored before the checks, so downloadFile parses this link. The checks
                // run in order: timeline closes; "medcarereactapp" returns the URL to the caller
                // as RESULT_OK; "DownloadFile" starts the authenticated download; any "pdf"
                // downloads directly; other hosts open in an external app. Example:
                // ".../DownloadFile?type=pdf" matches the DownloadFile branch first. Only URLs on
                // the wellness host reach default WebView loading.
                val url = request?.url.toString()
                this@NewWellnessActivity.url = url
                Log.d("XFN", "shouldOverrideUrlLoading: $url")
                if (url.contains("Destination=timeline")) {
                    onBackPressedHandle(DESTINATION_TIMELINE)
                    return true
                } else if (url.contains("medcarereactapp")) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("url", url)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                    return true
                } else if (url.contains("DownloadFile")) { // to download file
                    downloadFile()
                    return true
                } else if (url.contains("pdf")) {
                    downloadManager.downloadPdfFromURL(context(), url)
                    return true
                } else if (request?.url?.host != "wellness.insurer.example") {
                    // Only the wellness site stays here with the JS bridge; other hosts open outside.
                    startActivity(Intent(Intent.ACTION_VIEW, request?.url))
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                Log.d("XFN", "onReceivedError: ${error?.description}")
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                Log.d("XFN", "onReceivedErroronReceivedHttpError: ${errorResponse?.statusCode}")
                super.onReceivedHttpError(view, request, errorResponse)
            }

            // The loading overlay stays until the first page finishes; later loads just keep the
            // WebView visible.
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.webview.visibility = View.VISIBLE
                binding.layoutLoading.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                Log.d("XFN", "onReceivedSslError: ${error?.primaryError}")
                super.onReceivedSslError(view, handler, error)
            }
        }
        // Add the file chooser handler
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onJsBeforeUnload(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Confirming at once skips the leave-page dialog, so navigation never waits on the
                // user.
                result?.confirm()
                return true
            }

            // Shows the page's prompt() as a native dialog titled with the password prompt label.
            // OK returns the typed text and Cancel cancels. The dialog is not cancelable, so the
            // JsPromptResult always gets an answer.
            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                val input = EditText(this@NewWellnessActivity)
                input.setText(defaultValue)
                AlertDialog.Builder(this@NewWellnessActivity)
                    .setTitle(getString(R.string.label_mcu_eapp_password_prompt_header))
                    .setMessage(message)
                    .setView(input)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        result?.confirm(input.text.toString())
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                        result?.cancel()
                    }
                    .create()
                    .show()
                return true
            }

            override fun onShowFileChooser(
                webview: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                val mimeTypes = fileChooserParams?.acceptTypes?.joinToString(",") ?: "*/*"
                val captureEnabled = fileChooserParams?.isCaptureEnabled == true
                if (webview?.url?.contains("wellness/bmi") == true) {
                    showImageSelectionDialog()
                } else if (webview?.url?.contains("wellness/inputresult/mcu") == true) {
                    showFileSelectionDialog()
                } else if (webview?.url?.contains("wellness/inputresult/blood") == true) {
                    showFileSelectionDialog()
                } else {
                    if (mimeTypes == "image/*") {
                        if (captureEnabled) {
                            captureImage2()
                        } else {
                            selectImageFromGallery()
                        }
                    } else {
                        selectFile()
                    }
                }
                // Stored after the picker call; the results arrive through later callbacks, which
                // read this field. Returning true tells the WebView that the app will answer
                // through the callback.
                this@NewWellnessActivity.filePathCallback = filePathCallback
                return true
            }
        }

        // Cleared on each setup, so history and cached content start empty. With LOAD_NO_CACHE,
        // pages are fetched from the network.
        binding.webview.clearHistory()
        binding.webview.clearCache(true)
        binding.webview.settings.setGeolocationEnabled(true)
        binding.webview.settings.javaScriptEnabled = true
        val webSettings = binding.webview.settings
        val userAgent = webSettings.userAgentString
        binding.webview.settings.allowFileAccess = true
        binding.webview.settings.allowFileAccessFromFileURLs = false
        binding.webview.settings.allowContentAccess = true
        binding.webview.settings.loadWithOverviewMode = true
        binding.webview.settings.allowUniversalAccessFromFileURLs = false
        binding.webview.settings.databaseEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.settings.useWideViewPort = true
        binding.webview.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webview.settings.pluginState = WebSettings.PluginState.ON
        binding.webview.settings.mediaPlaybackRequiresUserGesture = false
        binding.webview.isScrollbarFadingEnabled = false
        binding.webview.isVerticalScrollBarEnabled = false
        // Exposes JavaScriptInterface to page scripts as window.Android; any page loaded in this
        // WebView can call its exposed methods.
        binding.webview.addJavascriptInterface(JavaScriptInterface(this), "Android")
        loadUrl()
    }

    /**
     * Builds a 64-character string, drawing each character with SecureRandom from an index in 0
     * until CHAR_LOWER.length.
     */
    fun getCookie(): String {
        val CHAR_LOWER = "0123456789abcdefghijklmnopqrstuvwqyz"
        val rnd = SecureRandom()
        val sb = StringBuilder(64)
        for (i in 0..63) {
            sb.append(CHAR_LOWER[rnd.nextInt(CHAR_LOWER.length)]);
        }
        return sb.toString();
    }

    /**
     * Builds the start URL only when none came in the intent. It uses the stored profile's
     * MembershipID (empty if missing), plus the notification code for notification launches.
     * Example: MembershipID "M1" and notificationData "A||B" give "...?customerid=M1&notifcode=B".
     */
    internal fun loadUrl() {
        if (url == null) {
            url = if (fromPushNotification) {
                "https://wellness.insurer.example/?customerid=${getCustomerProfile()?.MembershipID ?: ""}&notifcode=${splitNotificationData?.get(1)}"
            } else {
                "https://wellness.insurer.example/?customerid=${getCustomerProfile()?.MembershipID ?: ""}"
            }
        }

        binding.webview.loadUrl(url!!)
    }

    /**
     * Reads the first CustomerProfile row through the base class's db helper. Any exception is
     * printed and yields null, which callers treat as no profile.
     */
    internal fun getCustomerProfile(): CustomerProfile? {
        var customerProfile: CustomerProfile? = null
        try {
            customerProfile =
                db().getData(
                    CustomerProfile::class.java,
                    "SELECT * FROM CustomerProfile",
                    0
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return customerProfile
    }


    /**
     * Answers the API 29–32 path of initStepCounter, which used requestPermissions with
     * STEP_COUNTER_REQUEST_CODE. A grant continues setup; a denial leaves step counting off.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == StepCounterManager.STEP_COUNTER_REQUEST_CODE) {
            if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.d("MyActivity", "Permission granted for activity recognition")
                checkGooglePlayVersion();
            } else {
                Log.d("MyActivity", "Permission denied for activity recognition")
            }
        }
    }

    /**
     * Below API 29, or when permission is already granted, setup continues directly. On API 33 and
     * up, an ActivityResult launcher asks for it; API 29–32 uses the legacy request answered in
     * onRequestPermissionsResult. The launcher is registered during onCreate, which is before
     * STARTED as registerForActivityResult requires.
     */
    private fun initStepCounter() {
        // Check permission for activity recognition
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.ACTIVITY_RECOGNITION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val requestPermissionLauncher = registerForActivityResult(
                    ActivityResultContracts.RequestPermission()
                ) { isGranted: Boolean ->
                    if (isGranted) {
                        checkGooglePlayVersion()
                    } else {
                        Log.d("Permission", "Activity recognition permission denied")
                    }
                }
                requestPermissionLauncher.launch(android.Manifest.permission.ACTIVITY_RECOGNITION)
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(android.Manifest.permission.ACTIVITY_RECOGNITION), StepCounterManager.STEP_COUNTER_REQUEST_CODE
                )
            }
        } else {
            checkGooglePlayVersion()
        }
    }

    private fun checkGooglePlayVersion() {
        // Customer and device IDs are captured here for all later step uploads. init receives the
        // base class's db, service and json helpers before any step data is read.
        stepCounterManager = StepCounterManager(this)
        if (!stepCounterManager.checkGooglePlay()) {
            return
        }
        customerID = getCustomerProfile()?.MembershipID
        deviceID = Util.getClientDeviceID(this)
        stepCounterManager.init(
            db(),
            service(),
            json()
        )
        // startStepCounter is a suspend function, so it runs in a new main-thread coroutine. This
        // scope is separate from lifecycleScope and is not cancelled with the activity.
        CoroutineScope(Dispatchers.Main).launch {
            startStepCounter()
        }
    }

    /**
     * Reads today's total; on failure it returns without reloading. A null or zero count only
     * re-runs initWebview. Otherwise it uploads today's count and re-runs initWebview on either
     * outcome, so the page shows the saved numbers. Only a successful upload goes on to earlier
     * days.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private suspend fun startStepCounter() {
        val result = stepCounterManager.getTodayStepCounter()
        if (result.isFailure) {
            return
        }
        val data = result.getOrThrow()
        if (data.StepCount == null || data.StepCount == 0) {
            OnUI {
                initWebview()
            }
            return
        }
        // save today data
        OnUI {
            saveStepCounterData(
                data,
                object : OnRetrofitAPICallCompleted {
                    override fun OnResponse(body: String) {
                        Log.d("XFN", "OnResponse: $body")
                        initWebview()
                        CoroutineScope(Dispatchers.Main).launch {
                            savePreviousStepCounterData()
                        }
                    }

                    override fun OnError(error: String) {
                        initWebview()
                    }
                })
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    internal suspend fun savePreviousStepCounterData() {
        val result = stepCounterManager.getStepCountersRange()
        Log.d("XFN", "savePreviousStepCounterData CustiD: $customerID")
        if (result.isSuccess) {
            val stepCounters: List<StepCounter> = result.getOrThrow()
            if (stepCounters.isEmpty()) return
            stepCounters.forEach {
                val isSaved = stepCounterManager.saveLatestDateStepCounter(it.Date)
                Log.d("XFN", "savePreviousStepCounterData: $isSaved")
                if (isSaved) {
                    Log.d("XFN", "custID: $customerID")
                    Log.d("XFN", "deviceID: $deviceID")
                    Log.d("XFN", "date: ${it.Date}")
                    Log.d("XFN", "stepCount: ${it.StepCount}")
                    // save data
                    saveStepCounterData(it, object : OnRetrofitAPICallCompleted {
                        override fun OnResponse(body: String) {
                            Log.d("XFN", "Finish Save Old Data: $body")
                        }

                        override fun OnError(error: String) {
                            TODO("Not yet implemented")
                        }

                    })
                }
            }
        }
    }

    /**
     * Builds the request from the captured customer and device IDs and the day's data, then hands
     * it to saveStepCounterData2, which reports through the callback. Date and StepCount must be
     * non-null.
     */
    internal fun saveStepCounterData(
        stepCounterData: StepCounter,
        retrofitAPICallCompleted: OnRetrofitAPICallCompleted
    ) {
        val saveStepRC = SaveStepCounterParam(
            customerID,
            deviceID,
            stepCounterData.Date!!,
            stepCounterData.StepCount!!
        )
        stepCounterManager.saveStepCounterData2(
            saveStepRC,
            retrofitAPICallCompleted
        )
    }

    /**
     * Camera uses captureImage (code 2) and gallery uses selectImageFromGallery. Cancelling with
     * back or an outside tap sends null, so the page's input is not left waiting; picking an item
     * is answered by the picker's result instead.
     */
    private fun showImageSelectionDialog() {
        val dialogShow = AlertDialog.Builder(this).setTitle(getString(R.string.upload_image_title))
            .setItems(
                arrayOf(
                    getString(R.string.upload_image_camera),
                    getString(R.string.upload_image_gallery)
                )
            ) { dialog, which ->
                when (which) {
                    0 -> captureImage() // Open camera
                    1 -> selectImageFromGallery() // Open gallery
                }
            }.setCancelable(true).create()
        dialogShow.setOnCancelListener {
            Log.d("XFN", "onDismiss: ")
            filePathCallback?.onReceiveValue(null)
        }
        dialogShow.show()
    }

    /**
     * Works like the image dialog with a third, PDF option at index 2 that goes to selectFile.
     */
    private fun showFileSelectionDialog() {
        val dialogShow = AlertDialog.Builder(this).setTitle(
                getString(R.string.upload_file_title)
            ).setItems(
                arrayOf(
                    getString(R.string.upload_image_camera),
                    getString(R.string.upload_image_gallery),
                    getString(R.string.upload_file_document)
                )
            ) { dialog, which ->
                when (which) {
                    0 -> captureImage() // Open camera
                    1 -> selectImageFromGallery() // Open gallery
                    2 -> selectFile()
                }
            }.setCancelable(true).create()
        dialogShow.setOnCancelListener {
            filePathCallback?.onReceiveValue(null)
        }
        dialogShow.show()
    }

    /**
     * Registered in a property initializer during construction, before the activity starts. A
     * grant retries captureImage, whose result comes back with code 2; a denial answers the file
     * callback with null and shows the permission error.
     */
    private val requestCameraPermission: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                captureImage()
            } else {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                Toast.makeText(
                    this,
                    resources.getString(R.string.error_permission),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    /**
     * Plain ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT, so onActivityResult handles it under code 2
     * as a URI or thumbnail.
     */
    private fun captureImage() {
        // Check for camera permission using ContextCompat
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestCameraPermission.launch(Manifest.permission.CAMERA)
        } else {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(cameraIntent, FILE_CAPTURE_REQUEST_CODE)
        }
    }

    /**
     * Creates the target file first and passes its FileProvider URI as EXTRA_OUTPUT with write
     * permission, so the camera app can save the full image there. Code 3 then returns
     * cameraPhotoUri.
     */
    private fun captureImage2() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestCameraPermission.launch(Manifest.permission.CAMERA)
        } else {
            val photoFile: File = createImageFile() // Create a temporary file for the image
            Log.d("GAWR", "captureImage2: ")
            cameraPhotoUri = FileProvider.getUriForFile(
                this@NewWellnessActivity, "${packageName}.fileprovider", photoFile
            )
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) // Allow write permission
            }
            startActivityForResult(cameraIntent, FILE_CAPTURE_REQUEST_2_CODE)
        }
    }

    /**
     * On API 33 and up, READ_MEDIA_IMAGES is requested first, and requestFilePermission calls this
     * method again once it is granted. Older versions open the single-image picker directly, with
     * its result under code 1.
     */
    private fun selectImageFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_MEDIA_IMAGES
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestFilePermission.launch(
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                )
            )
            Log.d("XFN", "perm 1 ")
        } else {
            Log.d("XFN", "selectImageFromGallery: ")
            val galleryIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                type = "image/*"
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            }
            startActivityForResult(galleryIntent, FILE_CHOOSER_REQUEST_CODE)
        }
    }

    /**
     * Shared callback for both storage requests. The result map holds only the permissions that
     * were asked for, so the other defaults to false. If neither is granted, the callback gets
     * null. A granted READ_EXTERNAL_STORAGE reopens selectFile and a granted READ_MEDIA_IMAGES
     * reopens the gallery; otherwise every branch shows the same toast. Example: on API 30 a
     * denied READ_EXTERNAL_STORAGE sends null and shows the toast.
     */
    private val requestFilePermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val isImageAccess = permissions.getOrDefault(Manifest.permission.READ_MEDIA_IMAGES, false)
        val isFileAccess = permissions.getOrDefault(Manifest.permission.READ_EXTERNAL_STORAGE, false)
        if (!isFileAccess && !isImageAccess) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
        if (isFileAccess) {
            Log.d("XFN", "perm 2 granted ")
            selectFile()
        } else if (isImageAccess) {
            Log.d("XFN", "perm 1 granted ")
            selectImageFromGallery()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
            Log.d("XFN", "perm 1 rationale ")
            Toast.makeText(
                this, resources.getString(R.string.error_permission), Toast.LENGTH_LONG
            ).show()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.d("XFN", "perm 1 rationale ")
            Toast.makeText(
                this, resources.getString(R.string.error_permission), Toast.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(
                this, resources.getString(R.string.error_permission), Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Below API 33, READ_EXTERNAL_STORAGE is requested first; from API 33 the picker opens
     * directly. It picks a single PDF, and the result comes back under code 1.
     */
    private fun selectFile() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestFilePermission.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            )
        } else {
            val fileIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                type = "application/pdf"
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            }
            startActivityForResult(fileIntent, FILE_CHOOSER_REQUEST_CODE)
        }
    }

    /**
     * On a background thread it builds a DownloadPDFManager for the public API base and reads the
     * current url's query string as parameters and the wellness header as token. On the UI thread
     * it then shows a loading dialog whose listener starts the download. Success or failure shows
     * a centred message and dismisses the dialog.
     */
    private fun downloadFile() {
        OnBackground {
            val downloadPDFManager = DownloadPDFManager()
            downloadPDFManager.init("https://publicapi.insurer.example/PublicAPI/WellnessReactAPI/",this@NewWellnessActivity)

            val downloadParam = Util.getQueryString(url)
            println("Download Param: $downloadParam")
            val token = wellnessRepository.getWellnessHeader()
            // Start download
            OnUI {
                msg().ringParams(
                    res().getString(R.string.loading_message)
                ).setListener { progDialog ->
                    downloadPDFManager.downloadFile(downloadParam,token,object : DownloadPDFListener {
                        override fun onDownloadSuccess(filePath: String) {
                            println("Download successful! File saved at: $filePath")
                            msg().msgParams(
                                res().getString(R.string.download_success)
                            ).runOnUI().setGravity(Gravity.CENTER).show()
                            progDialog.dismiss()
                        }

                        override fun onDownloadFailed(errorMessage: String) {
                            println("Download failed: $errorMessage")
                            msg().msgParams(
                                res().getString(R.string.error_api)
                            ).runOnUI().setGravity(Gravity.CENTER).show()
                            progDialog.dismiss()
                        }
                    },2)
                }.show()
            }
        }
    }

    //region checkWellnessMedicinePrescribe
    private fun checkWellnessMedicinePrescribe() {
        // Rebuilt on every resume; init and setSharedPreferences run before any request.
        wellnessRepository = WellnessRepository(
            db(),
            service(),
            json()
        )
        wellnessRepository.init()
        wellnessRepository.setSharedPreferences(this)

        // Asks whether to show the prescription popup for customerID and parses the reply with
        // Gson; Data is expected non-null. When IsShowWellnessMedicinePopUp is true, it shows a
        // non-cancelable two-button dialog on the UI thread. The left button passes false and the
        // right passes true, each with the response's PatientSummaryID. Errors are ignored.
        wellnessRepository.getMedicinePrescribePopup(
            WellnessGetMedicinePrescriptionPopupParam(customerID), object : OnRetrofitAPICallCompleted {
                override fun OnResponse(body: String) {
                    Log.d("XFN","resp: $body")
                    val response = Gson().fromJson(body,WellnessGetMedicinePrescriptionPopupResponse::class.java)
                    if(response.Data!!.IsShowWellnessMedicinePopUp) {
                        OnUI {
                            GeneralConfirmDialog(context()).apply {
                                setTitle(getString(R.string.wellness_confirm_medicine_title))
                                setSubtitle(getString(R.string.wellness_confirm_medicine_subtitle))
                                setLeftButtonText(getString(R.string.wellness_confirm_medicine_left_button))
                                setRightButtonText(getString(R.string.wellness_confirm_medicine_right_button))
                                setDialogCancelable(false)
                                setButtonVisibility(true,true)
                                setOnDialogClick(object : OnDialogButtonClick {
                                    override fun OnLeftButtonClick(dialog: AlertDialog) {
                                        confirmMedicinePopup(response.Data!!.PatientSummaryID,false)
                                    }
                                    override fun OnRightButtonClick(dialog: AlertDialog) {
                                        confirmMedicinePopup(response.Data!!.PatientSummaryID,true)
                                    }
                                })
                            }.show()
                        }
                    }
                }

                override fun OnError(error: String) {

                }

            })
    }

    /**
     * Shows a loading dialog, then sends the confirmation for patientSummaryId; isConfirm does not
     * change the request. On success with isConfirm, url becomes a start URL with a fixed
     * notification code and is loaded. Errors only dismiss the dialog.
     */
    internal fun confirmMedicinePopup(patientSummaryId: Int,isConfirm: Boolean) {
        msg().ringParams(
            res().getString(R.string.loading_message)
        ).runOnUI().setListener { progDialog ->
            wellnessRepository.confirmMedicinePopup(
                WellnessConfirmMedicinePopupParam(customerID,true,patientSummaryId),
                object : OnRetrofitAPICallCompleted {
                    override fun OnResponse(body: String) {
                        progDialog.dismiss()
                        if(isConfirm) {
                            url  = "https://wellness.insurer.example/?customerid=${getCustomerProfile()?.MembershipID}&notifcode=NC003"
                            loadUrl()
                        }
                    }

                    override fun OnError(error: String) {
                        progDialog.dismiss()
                    }

                })
        }.show()

    }
    //endregion checkWellnessMedicinePrescribe
}
