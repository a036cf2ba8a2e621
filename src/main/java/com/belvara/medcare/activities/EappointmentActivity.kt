/*
 * Hosts a web-based appointment booking flow inside a WebView and connects it to native screens,
 * dialogs, permissions and downloads. onCreate wires the views, generates a random session cookie
 * value, installs the chrome client and then the WebView settings and page client, and either
 * restores the saved WebView state or loads the URL passed in the launching intent. As pages
 * change, doUpdateVisitedHistory stores the current address in uRL and adjusts the toolbar, title
 * and back button from substrings of it. onBackPressedHandle later reads that same uRL to load a
 * fixed page, ask to exit, finish or step back. File picking, QR scanning, downloads and location
 * each start a permission request or a result activity, and finish in onRequestPermissionsResult
 * or onActivityResult, which share uRL, mFilePathCallback and mCameraPhotoPath with the code that
 * started them.
 */
package com.belvara.medcare.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.belvara.medcare.R
import com.belvara.medcare.codes.JavaScriptInterface
import com.belvara.medcare.codes.Permissions
import com.belvara.medcare.codes.TypefaceSpan
import com.belvara.medcare.codes.Util
import com.belvara.medcare.components.DownloadPDFManager
import com.belvara.medcare.databinding.ActivityEappointmentBinding
import com.belvara.medcare.interfaces.DownloadPDFListener
import com.belvara.medcare.repository.BookingDataRepository
import com.belvara.xoom.XConfig
import java.io.File
import java.io.IOException
import java.security.SecureRandom
import java.util.UUID
import org.json.JSONObject

/**
 * Nearly all state lives in mutable fields that the WebView callbacks, the back handler and the
 * result handlers read and write on the main thread, so the order in which pages load decides what
 * back, file-picking and download actions do.
 */
class EappointmentActivity : BaseYActivity() {
        /**
         * Reset to false in onCreate and set to true once a DetailAndStatusTransaction page is
         * visited. No other code in this class clears it, so every later ChooseDoctor page sends
         * back to TransactionHistory instead of MainMenu.
         */
        private var isFromHistory = false
        private var isTakePhoto = false
        /**
         * Comes from the "fromTimeline" launch extra. When true, initWebView installs the
         * public-anonymous session cookie, and the back handler finishes on BookingCode and
         * MClinicCheckin pages and ignores back on AddressList pages.
         */
        private var fromTimeline: Boolean = false
        private lateinit var binding: ActivityEappointmentBinding
        private lateinit var progressbar: ProgressBar
        private lateinit var toolbar: Toolbar
        private lateinit var webViewInternet: WebView
        private lateinit var buttonBack: ImageView
        /**
         * Holds the page the user is on. It starts as the "url" launch extra, is overwritten by
         * shouldOverrideUrlLoading, doUpdateVisitedHistory and the QR result, and is saved under
         * "URL". It is read by the back handler, by the file chooser to pick the accepted type,
         * and by the download permission retry.
         */
        private var uRL: String? = ""
        /**
         * These three strings are only compared against the id passed to showPopUp; they pick what
         * the dialog buttons do and how the dialog is laid out.
         */
        private  var OSLimit = "OSLimit"
        private var exitPopUpDialog = "ExitDialog"
        private var locationPermissionPopUpDialog = "LocationPermission"
        private var customerId : String? = null
        private lateinit var bookingDataRepository: BookingDataRepository
        /**
         * Keeps the last BookingNo query value seen on a BookingCode page; a page without that
         * parameter leaves the earlier value in place.
         */
        private var bookingNo = ""

    /**
     * Ignores both arguments and always passes false with this screen's layout to the base class.
     */
    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.activity_eappointment)
    }

    private lateinit var fontBold: Typeface
    private lateinit var fontLight: Typeface

    /**
     * Permission request code for fine location. It shares the value 1 with
     * INPUT_FILE_REQUEST_CODE, but one arrives in onRequestPermissionsResult and the other in
     * onActivityResult, so the two never meet in the same handler.
     */
    private val requestLocation = 1
    /**
     * INPUT_FILE_REQUEST_CODE and QR_REQUEST_CODE tag activity results; CAMERA_REQUEST_CODE and
     * DOWNLOAD_REQUEST_CODE are matched in onRequestPermissionsResult, where the first reloads uRL
     * and the second retries downloadPDF.
     */
    companion object {
        const val INPUT_FILE_REQUEST_CODE = 1
        const val CAMERA_REQUEST_CODE = 2
        const val QR_REQUEST_CODE = 3
        const val DOWNLOAD_REQUEST_CODE = 4
    }
    /**
     * The pending file chooser answer for the page. Each callback has to receive exactly one
     * value, so a new chooser first answers the old one with null, and onActivityResult answers
     * and clears it.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * A "file:" URI string for the file the camera was told to write. onActivityResult uses it
     * when the chooser returns no picked file, and clears it after every result.
     */
    private var mCameraPhotoPath: String? = null
    private var mUploadMessage: ValueCallback<Uri>? = null
    private var photoFile: File? = null
    /**
     * The 64-character random value made by setCookie, sent as the public-anonymous cookie when
     * the screen was opened from the timeline.
     */
    private var Cookies: String? = null

    /**
     * setCookie must run before initWebView, because initWebView reads Cookies when it sets the
     * session cookie. On recreation uRL is replaced by the saved value and restoreState brings
     * back the WebView's history, so no fresh load happens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEappointmentBinding.inflate(this.layoutInflater)
        this.setContentView(binding.root)
        Util.sendFirebaseParam("e_appointment", SplashActivity.emailAddress)

        progressbar = binding.progressBar
        webViewInternet = binding.webView
        toolbar = binding.mainToolbar.toolbar
        buttonBack = binding.backButton
        fontBold = Typeface.createFromAsset(assets, "fonts/VAGRoundedStd-Bold.ttf")
        fontLight = Typeface.createFromAsset(assets, "fonts/VAGRoundedStd-Light.otf")
        // From API 29 back presses go through this dispatcher callback; on older versions the
        // onBackPressed override sends them to the same handler.
        if (Build.VERSION.SDK_INT >= 29) {
            onBackPressedDispatcher.addCallback(
                this,
                true) {
                onBackPressedHandle()
            }
        }
        // The bold font span covers the whole title, but doUpdateVisitedHistory later sets plain
        // strings, so the span lasts only until the first page updates history.
        val s = SpannableString(resources.getString(R.string.e_appointment_title))
        s.setSpan(TypefaceSpan(applicationContext, "VAGRoundedStd-Bold.ttf"), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        toolbar!!.setNavigationIcon(R.drawable.md_nav_back)
        binding?.mainToolbar!!.tvToolbarTitle.text = s
        toolbar!!.setNavigationOnClickListener {
            onBackPressedHandle()}
        buttonBack.setOnClickListener{
            onBackPressedHandle()
        }
        isFromHistory = false
        isTakePhoto = false
        this.fromTimeline = intent.getBooleanExtra("fromTimeline", false)
        this.uRL = intent.getStringExtra("url")
        setCookie()
        if (savedInstanceState != null) {
            setWebClient()
            initWebView()
            this.uRL = savedInstanceState.getString("URL")
            webViewInternet.restoreState(savedInstanceState)
        } else {
            setWebClient()
            initWebView()
            loadUrl()
        }

    }

    /**
     * Picks 64 characters, each from index 0 to 35 of allowedCharacters, which is exactly 36
     * characters long, so random.nextInt(36) always lands on a valid index; each position is drawn
     * independently from SecureRandom.
     */
    fun setCookie(){
        val allowedCharacters = "0123456789abcdefghijklmnopqrstuvwqyz"
        val random = SecureRandom()
        val sb =  StringBuilder(64)
        for (i in 0 until 64) {
            sb.append(allowedCharacters[random.nextInt(36)])
        }
        Cookies = sb.toString()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(){
        // CookieManager.getInstance returns the same process-wide instance, so both variables
        // refer to one manager. The cookie is set for the leading-dot domain, which covers its
        // subdomains.
        if (this.fromTimeline) {
            val cookieManager = CookieManager.getInstance()
            val cookieManagerThird = CookieManager.getInstance()
            cookieManagerThird.setAcceptThirdPartyCookies(webViewInternet, true);
            cookieManager.setCookie(".clinic.example", "public-anonymous=$Cookies")
        }
        webViewInternet.settings.setGeolocationEnabled(true)
        webViewInternet.getSettings().setJavaScriptEnabled(true)
        // History and cache are wiped on every setup, and LOAD_NO_CACHE below makes every resource
        // come from the network rather than from cache.
        webViewInternet.clearHistory()
        webViewInternet.clearCache(true)
        webViewInternet.settings.userAgentString
        // File and content URLs may be loaded, but pages opened from file URLs may not read other
        // file URLs or other origins.
        webViewInternet.settings.allowFileAccess = true
        webViewInternet.settings.allowFileAccessFromFileURLs = false
        webViewInternet.settings.allowContentAccess = true
        webViewInternet.settings.loadWithOverviewMode = true
        webViewInternet.settings.allowUniversalAccessFromFileURLs = false
        webViewInternet.settings.setDatabaseEnabled(true);
        webViewInternet.settings.setDomStorageEnabled(true)
        webViewInternet.settings.setUseWideViewPort(true);
        webViewInternet.settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewInternet.setScrollbarFadingEnabled(false);

        webViewInternet.isVerticalScrollBarEnabled = false
        // Page scripts reach the JavaScriptInterface object under the global name "Android"; it is
        // built with the application context rather than this activity.
        webViewInternet.addJavascriptInterface(
            JavaScriptInterface(
                applicationContext),
            "Android")
        webViewInternet.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webViewInternet.settings.setPluginState(WebSettings.PluginState.ON);

        // Lets page media start playing without a tap from the user.
        webViewInternet.settings.mediaPlaybackRequiresUserGesture = false
        webViewInternet.webViewClient = object : WebViewClient() {

            override fun onLoadResource(view: WebView?, url: String?) {
                if (url == null) return
                super.onLoadResource(view, url)
            }
            // The progress bar is shown when a page starts and hidden by whichever comes first,
            // onPageCommitVisible or onPageFinished.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressbar.visibility = View.VISIBLE
            }
            override fun onPageCommitVisible(view: WebView, url: String) {
                super.onPageCommitVisible(view, url)
                Log.e("onPageCommitVisible", url)

                progressbar.visibility = View.GONE
            }
            // Every history change first restores the toolbar, the default title and the up
            // button, then the first branch whose substring matches applies its changes. Order
            // matters: a URL containing both "SetLocation" and "PinLocation" runs only the
            // SetLocation branch. buttonBack is made visible only on MainMenu pages and hidden by
            // the else branch; matched branches that do not touch it leave it as it was.
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                Log.e("doUpdateVisitedHistory", url )
                uRL = url

                toolbar.visibility = View.VISIBLE
                binding!!.mainToolbar.tvToolbarTitle.text = getString(R.string.e_appointment_title)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeButtonEnabled(true)
                when {
                    url.contains("DetailAndStatusTransaction") -> {
                        isFromHistory = true
                    }
                    (url.contains("InputPIN") || url.contains("LiveChat/Chat") || url.contains("RatingReview") || url.contains("DocumentPreview")) -> {
                        toolbar.visibility = View.GONE
                    }
                    url.contains("SetLocation") -> {
                        buttonBack.visibility = View.GONE
                        checkPermission()
                    }
                    url.contains("SummaryBooking") ->{
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        supportActionBar?.setHomeButtonEnabled(false)

                    }
                    // Map links open the native map screen. Destination and client coordinates
                    // come from query parameters, and a missing one arrives as null. Timers are
                    // paused here; onResume starts them again when the user comes back.
                    // onProgressChanged also blanks this page and goes back.
                    url.contains("destinationName")-> {
                        webViewInternet.pauseTimers()
                        val uri = Uri.parse(url)
                        val destinationName = uri.getQueryParameter("destinationName")
                        val latDestination = uri.getQueryParameter("latDestination")
                        val lngDestination = uri.getQueryParameter("lngDestination")
                        val telephone = uri.getQueryParameter("telephone")
                        val googlePlacesType = uri.getQueryParameter("googlePlacesType")
                        val lat = uri.getQueryParameter("LatClient")
                        val lng = uri.getQueryParameter("LngClient")
                        MapsActivity.initParam(
                            destinationName,
                            destinationName,
                            "",
                            Util.stringToLatLang(latDestination,lngDestination),
                            telephone,
                            googlePlacesType,
                            true,
                            Util.stringToLatLang(lat,lng)
                        )
                        val intent = Intent(this@EappointmentActivity, MapsActivity::class.java)
                            startActivity(intent)
                        webViewInternet.visibility = View.VISIBLE
                    }
                    url.contains("MainMenu")-> {
                        toolbar.visibility = View.GONE
                        buttonBack.visibility = View.VISIBLE
                    }
                    // A BookingCode page may carry the booking number; it is stored only if the
                    // BookingNo parameter is present.
                    url.contains("BookingCode")-> {
                        val uri = Uri.parse(url)
                        val bookingNo = uri.getQueryParameter("BookingNo")
                        bookingNo?.let {
                            this@EappointmentActivity.bookingNo = it
                        }
                    }
                    url.contains("AddressDetail")-> {
                        binding!!.mainToolbar.tvToolbarTitle.text = getString(R.string.address_detail_title)
                        buttonBack.visibility = View.GONE
                    }
                    url.contains("PinLocation")-> {
                        checkPermission()
                        buttonBack.visibility = View.GONE
                        binding!!.mainToolbar.tvToolbarTitle.text = getString(R.string.pinpoint_location_title)
                    }
                    url.contains("AddressList")-> {
                        buttonBack.visibility = View.GONE
                        binding!!.mainToolbar.tvToolbarTitle.text = getString(R.string.address_list_title)
                    }
                    url.contains("TransactionConfirmation")-> {
                        buttonBack.visibility = View.GONE
                        binding!!.mainToolbar.tvToolbarTitle.text = getString(R.string.express_discharge)
                    }
                    url.contains("PrescriptionDetail")-> {
                        buttonBack.visibility = View.GONE
                        binding!!.mainToolbar.tvToolbarTitle.text = getString(R.string.prescription_detail_title)
                    }
                    url.contains("TransactionSummary")-> {
                        buttonBack.visibility = View.GONE
                        binding!!.mainToolbar.tvToolbarTitle.text = getString(R.string.transaction_summary)
                    }
                    // The title changes when IsB2B is present with any value, including "false",
                    // because only its presence is checked.
                    url.contains("SuccessPayment")-> {
                        val uri = Uri.parse(url)
                        val isB2B = uri.getQueryParameter("IsB2B")
                        isB2B?.let {
                            binding!!.mainToolbar.tvToolbarTitle.text = getString(R.string.express_discharge)
                        }

                    }
                    url.contains("MainMenu") -> {

                    }
                    else -> {
                        buttonBack.visibility = View.GONE
                    }
                }
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            // uRL is set before the page loads, so the back handler sees the target even before
            // doUpdateVisitedHistory runs. A null request turns into the string "null", which
            // matches no branch.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                uRL = request?.url.toString()

                return when {
                    // The three external-app link patterns go to openLinkInAnotherApp, which
                    // finishes this screen if an app accepts the link. These branches still return
                    // the default result, so the WebView is not told the URL was handled.
                    uRL?.contains("gojek://") == true -> {
                        openLinkInAnotherApp(uRL!!)
                        super.shouldOverrideUrlLoading(view, request)
                    }
                    uRL?.contains("shopeeid://") == true -> {
                        openLinkInAnotherApp(uRL!!)
                        super.shouldOverrideUrlLoading(view, request)
                    }
                    uRL?.contains("//gojek.link") == true -> {
                        openLinkInAnotherApp(uRL!!)
                        super.shouldOverrideUrlLoading(view, request)
                    }
                    // Check-in links open the QR scanner instead of loading; returning true stops
                    // the WebView from navigating, and the scan comes back to onActivityResult
                    // under QR_REQUEST_CODE.
                    uRL?.contains("MClinicCheckin") == true -> {
                        val intent  = Intent(this@EappointmentActivity, ScanQRActivity::class.java)
                        startActivityForResult(intent, QR_REQUEST_CODE)
                        return true

                    }
                    // File download links are kept out of the WebView and fetched natively by
                    // downloadPDF with a bearer token.
                    uRL?.contains("DownloadFile") == true -> {
                        downloadPDF(uRL!!)
                        return true

                    }
                    else -> {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }
            }
            // Makes the WebView visible again, undoing the INVISIBLE set in onProgressChanged for
            // map and close pages.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressbar.visibility = View.GONE
                webViewInternet.visibility = View.VISIBLE
                Log.e("onPageFinished ", url)

            }
        }

        // When filePermission_2 is false, the permissions are requested and this download is
        // dropped; the user has to tap the link again after granting.
        webViewInternet.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (filePermission_2()) {
                // blob: URLs exist only inside the page, so instead of DownloadManager the string
                // built by JavaScriptInterface.getBase64fromBlolURL is loaded back into the
                // WebView.
                if (url.startsWith("blob")){
                    webViewInternet.loadUrl(JavaScriptInterface.getBase64fromBlolURL(url, "Medical Check Up"))
                }else {
                    // The system download carries the WebView's cookies for that URL and the
                    // page's user agent, and is saved in the app's own external Downloads folder
                    // under a name guessed from the URL, Content-Disposition and MIME type.
                    val request = DownloadManager.Request(Uri.parse(url))
                    request.setMimeType(mimetype)
                    val cookies = CookieManager.getInstance().getCookie(url)
                    request.addRequestHeader("cookie", cookies)
                    request.addRequestHeader("User-Agent", userAgent)
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    request.setDestinationInExternalFilesDir(
                        this@EappointmentActivity, Environment.DIRECTORY_DOWNLOADS,
                        URLUtil.guessFileName(url, contentDisposition, mimetype)
                    )
                    val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    dm.enqueue(request)
                }
                Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_SHORT).show()
            }


        })
    }
    /**
     * Rebuilds the URL with every query parameter except param. queryParameterNames holds each
     * name once and getQueryParameter returns the first value, so "?a=1&b=2&a=3" with param "b"
     * becomes "?a=1".
     */
    private fun removeQueryParameter(url: String, param: String): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.forEach { paramName ->
            if (paramName != param) {
                builder.appendQueryParameter(paramName, uri.getQueryParameter(paramName))
            }
        }
        return builder.build().toString()
    }


    /**
     * Saves the WebView's back stack and uRL so onCreate can restore both after the activity is
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        webViewInternet.saveState(outState)
        outState.putString("URL", uRL)
        super.onSaveInstanceState(outState)
    }


    /**
     * Used on versions below API 29, where the dispatcher callback from onCreate is not
     * registered.
     */
    override fun onBackPressed() {
        onBackPressedHandle()
    }
    /**
     * Checks uRL in order and acts on the first match. For example,
     * ".../EAppointment-NonMember/ChooseDoctor" with isFromHistory false loads the non-member
     * MainMenu. InputPIN, TransactionHistory, MainMenu and Tnc pages ask before exiting.
     * AddressList opened from the timeline ignores back. A null uRL matches nothing and falls
     * through to history or finish.
     */
    fun onBackPressedHandle(){
        if (uRL?.contains("ChooseDoctor") == true && !isFromHistory ) {
            if(uRL?.contains("EAppointment-NonMember") == true){
                webViewInternet.loadUrl("https://booking.clinic.example/EAppointment-NonMember/MainMenu")
            }else{
                webViewInternet.loadUrl("https://booking.clinic.example/EAppointment/MainMenu")
            }
        } else if (uRL?.contains("ChooseDoctor") == true && isFromHistory) {
            webViewInternet.loadUrl("https://booking.clinic.example/EAppointment/TransactionHistory")
        } else if (uRL?.contains("InputPIN") == true) {
            showPopUp(fontBold, fontLight, exitPopUpDialog, resources.getString(R.string.exit_confirmation_desc_3))
        } else if (uRL?.contains("TransactionHistory") == true) {
            showPopUp(fontBold, fontLight, exitPopUpDialog, resources.getString(R.string.exit_confirmation_desc_3))
        } else if (uRL?.contains("TransactionProcess") == true) {
            webViewInternet.loadUrl("https://booking.clinic.example/EAppointment/DetailAndStatusTransaction")
        } else if (uRL?.contains("DetailAndStatusTransaction") == true) {
            webViewInternet.loadUrl("https://booking.clinic.example/EAppointment/TransactionHistory")
        } else if (uRL?.contains("RefundExcess") == true) {
            webViewInternet.loadUrl("https://booking.clinic.example/EAppointment/DetailAndStatusTransaction")
        } else if (uRL?.contains("MainMenu") == true) {
            showPopUp(fontBold, fontLight, exitPopUpDialog, resources.getString(R.string.exit_confirmation_desc_3))
        } else if (uRL?.contains("SuccessPayment") == true) {
            webViewInternet.loadUrl("https://booking.clinic.example/EAppointment/DetailAndStatusTransaction")
        } else if (uRL?.contains("Tnc") == true) {
            showPopUp(fontBold, fontLight, exitPopUpDialog, resources.getString(R.string.exit_confirmation_desc_3))
        }else if(uRL?.contains("BookingCode") == true && fromTimeline){
            finish()
        }else if(uRL?.contains("MClinicCheckin") == true && fromTimeline){
            finish()
        }else if(uRL?.contains("AddressList") == true && fromTimeline){
            return

        }
        else{
            if (webViewInternet.canGoBack()) {
                webViewInternet.goBack()
            } else {
                finish()
            }

        }

    }

    /**
     * pauseTimers applies to every WebView in the process, not only this one, so the timers must
     * be resumed in onResume.
     */
    override fun onPause() {
        super.onPause()
        webViewInternet!!.pauseTimers()
    }

    /**
     * Also resumes the timers paused when a map page opened MapsActivity.
     */
    override fun onResume() {
        super.onResume()
        webViewInternet!!.resumeTimers()

    }

    override fun onDestroy() {
        webViewInternet?.let { it.destroy() }
        super.onDestroy()
    }

    /**
     * Must run before initWebView in onCreate; it installs only the chrome client, while
     * initWebView sets the page client and settings.
     */
    private fun setWebClient() {
        webViewInternet.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Grants location to any origin for this request only; the last argument false
                // means the grant is not remembered.
                callback.invoke(origin, true, false)
            }
            // Shows the requesting origin and each requested resource on its own line. The dialog
            // cannot be dismissed, so either grant or deny always runs and the request is never
            // left open.
            override fun onPermissionRequest(request: PermissionRequest) {
                AlertDialog.Builder(this@EappointmentActivity)
                    .setMessage("${request.origin}\n${request.resources.joinToString("\n")}")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ -> request.grant(request.resources) }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> request.deny() }
                    .create()
                    .show()
            }

            // Confirms at once, so a page's leave prompt is never shown and navigation always goes
            // ahead.
            override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                result?.confirm()
                return true
            }
            // This runs on every progress update, so these branches can repeat during one load. A
            // map page is hidden, blanked and backed out of, while a close-webview page ends the
            // screen.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                val url = view?.url
                // Map pages are shown natively, and "close-webview" closes this screen
                when {
                    url?.contains("destinationName") == true -> {
                        webViewInternet.visibility = View.INVISIBLE
                        webViewInternet.loadUrl("about:blank")
                        webViewInternet.goBack()
                    }
                    url?.contains("close-webview") == true -> {
                        webViewInternet.visibility = View.INVISIBLE
                        webViewInternet.loadUrl("about:blank")
                        finish()
                    }
                }
                super.onProgressChanged(view, newProgress)
            }

            // Returning true tells the WebView the prompt is handled. The non-cancelable dialog
            // answers with the typed text or a cancel, and the field is prefilled with the page's
            // default value.
            override fun onJsPrompt(view: WebView?, url: String?, message: String?,
                defaultValue: String?, result: JsPromptResult?): Boolean {
                val input = EditText(this@EappointmentActivity)
                input.setText(defaultValue)
                AlertDialog.Builder(this@EappointmentActivity)
                    .setTitle(getString(R.string.label_mcu_eapp_password_prompt_header))
                    .setMessage(message)
                    .setView(input)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                        result!!.confirm(input.text.toString())
                    }
                    .setNegativeButton(android.R.string.cancel
                    ) { dialog, which -> result!!.cancel() }
                    .create()
                    .show()

                return true
            }
            // Returning false when filePermission fails keeps the callback, so the page gets no
            // file; the user has to retry after granting the camera and storage permissions.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Check Permission
                if (!filePermission()) return false
                val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                // Further requests with code 5 when write and camera are missing, or when only
                // write is missing. Code 5 has no branch in onRequestPermissionsResult, so those
                // results go to the base class.
                if ((ContextCompat.checkSelfPermission(
                        this@EappointmentActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(
                        this@EappointmentActivity,
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED)
                ) {
                    ActivityCompat.requestPermissions(
                        this@EappointmentActivity,
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                        5
                    )
                } else if (ContextCompat.checkSelfPermission(
                        this@EappointmentActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this@EappointmentActivity, arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ), 5
                    )
                }
                if (fileChooserParams != null) {
                    fileChooserParams.acceptTypes

                }
                // Answers a still-pending chooser with null before taking the new one, because
                // each callback must get exactly one answer.
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(null)
                }
                mFilePathCallback = filePathCallback
                // The camera intent is offered only if some app can handle it. Its output goes to
                // a fresh file, shared through this app's FileProvider authority (package name
                // plus ".fileprovider").
                var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (takePictureIntent!!.resolveActivity(packageManager) != null) {
                    // Create the File where the photo should go
                    photoFile = null
                    try {
                        photoFile = createImageFile(applicationContext)
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath)
                    } catch (ex: IOException) {
                        // Error occurred while creating the File
                        ex.printStackTrace()
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The "file:" prefix lets Uri.parse in onActivityResult turn this path
                        // back into a file URI.
                        mCameraPhotoPath = "file:" + photoFile!!.getAbsolutePath()
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        takePictureIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(
                                applicationContext,
                                packageName + ".fileprovider",
                                photoFile!!
                            )
                        )
                    } else {
                        takePictureIntent = null
                    }
                }
                try {
                    val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)


                    // Booking input pages accept only images; every other page accepts any type.
                    if (uRL!!.contains("InputDataBooking")){
                        contentSelectionIntent.type = "image/*"
                    }else{
                        contentSelectionIntent.type = "*/*"

                    }
                    // The camera intent is listed beside the content picker in one chooser, and
                    // the answer comes back to onActivityResult under INPUT_FILE_REQUEST_CODE.
                    val intentArray: Array<Intent?>
                    intentArray = arrayOf(takePictureIntent)
                    val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                    startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)

                } catch (e: Exception) {
                    Log.e("chooserIntent", "Start Camera Intent Failed", e)
                }
                return true
            }
        }

    }
    /**
     * Callers must have set uRL; it comes from the launch extra, from the QR result or from the
     * page last tracked.
     */
    private fun loadUrl() {
        webViewInternet.loadUrl(uRL!!)
    }

    /**
     * Below API 29 both write storage and camera are needed; from API 29 only camera. Any missing
     * ones are requested with code 5 and false is returned, so the caller stops and the user must
     * act again.
     */
    fun filePermission(): Boolean {
        val needsWrite = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        if ((needsWrite && ContextCompat.checkSelfPermission(
                this@EappointmentActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(
                this@EappointmentActivity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val PERMISSION_ALL = 5
            val PERMISSIONS = if (needsWrite) arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ) else arrayOf(Manifest.permission.CAMERA)
            ActivityCompat.requestPermissions(this@EappointmentActivity, PERMISSIONS, PERMISSION_ALL)
            return false
        }
        return true

    }
    /**
     * On API 33 and above camera and READ_MEDIA_IMAGES must both be granted; below that, write
     * storage and camera. In either case the set from Permissions.cameraPermissions is requested
     * with code 6 and false is returned.
     */
    fun filePermission_2(): Boolean {
        if (Build.VERSION.SDK_INT >= 33){
            if ((ContextCompat.checkSelfPermission(
                    this@EappointmentActivity,
                    Manifest.permission.CAMERA,
                ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    this@EappointmentActivity,
                    Manifest.permission.READ_MEDIA_IMAGES,
                ) != PackageManager.PERMISSION_GRANTED)
            ) {
                ActivityCompat.requestPermissions(
                    this@EappointmentActivity,
                    Permissions.cameraPermissions(), 6
                )
                return false
            }
        }
        else{
            if ((ContextCompat.checkSelfPermission(
                    this@EappointmentActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    this@EappointmentActivity,
                    Manifest.permission.CAMERA,
                ) != PackageManager.PERMISSION_GRANTED)
            ) {
                ActivityCompat.requestPermissions(
                    this@EappointmentActivity,
                    Permissions.cameraPermissions(), 6
                )
                return false
            }
        }
        return true
    }

    /**
     * Only builds the path and creates the folder; the image file itself is written later by the
     * camera app. The UUID name keeps each photo unique, and a folder that cannot be made is only
     * logged.
     */
    @Throws(IOException::class)
    private fun createImageFile(applicationContext: Context): File {
        val pictureName = UUID.randomUUID().toString() + ".jpg"
        var picturePath = File(applicationContext.getExternalFilesDir(Environment.DIRECTORY_DCIM), XConfig.Media_DIRECTORY_NAME)
        if (!picturePath.exists()) {
            try {
                if (!picturePath.mkdirs()) {
                    Log.e("createImageFile", "cannot create picture directory")
                }
            } catch (ex: Exception) {
                Log.e("createImageFile", ex.toString())
            }
        }
        picturePath = File(picturePath, pictureName)
        return picturePath
    }

    /**
     * Requests fine location only when it is missing; a denial comes back under requestLocation,
     * which shows an explanation dialog.
     */
    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestLocation)
        }}
    /**
     * Fills Cookies with a fresh 64-character value, made the same way as in setCookie.
     */
    private fun setCookies(cookies: String) {
        val allowedCharacters = "0123456789abcdefghijklmnopqrstuvwqyz"
        val random = SecureRandom()
        val sb =  StringBuilder(64)
        for (i in 0 until 64) {
            sb.append(allowedCharacters[random.nextInt(36)])
        }
        this.Cookies = sb.toString()

    }

    /**
     * The "YA" and "TIDAK" buttons act by id. For exit, YA destroys the WebView and finishes, and
     * TIDAK calls onResume. For location, YA asks again and TIDAK finishes. For OSLimit, TIDAK
     * finishes.
     */
    private fun showPopUp(fontBold: Typeface, fontLight: Typeface, id: String, msg: String){
        val builder = AlertDialog.Builder(this@EappointmentActivity)
        builder.setMessage(msg)
        builder.setNeutralButton("YA") { dialogInterface: DialogInterface, _: Int ->
            if (id == exitPopUpDialog) {
                webViewInternet.destroy()
                finish()
            } else if (id == locationPermissionPopUpDialog) {
                ActivityCompat.requestPermissions(this@EappointmentActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestLocation)
            }
        }
        builder.setPositiveButton("TIDAK") { dialogInterface: DialogInterface, _: Int ->
            if (id == exitPopUpDialog) {
                onResume()
            }else if(id == locationPermissionPopUpDialog){
                finish()
            }else if(id == OSLimit){
                finish()
            }
        }
        val dialog = builder.create()
        dialog.show()
        // The fonts are applied after show, because AlertDialog creates its message and button
        // views only when it is shown.
        val dialogWindow = dialog.window
        val dialogWindowMessage = dialogWindow!!.findViewById<View>(android.R.id.message) as TextView
        val dialogPositiveButton = dialogWindow.findViewById<View>(android.R.id.button1) as Button
        val dialogNegativeButton = dialogWindow.findViewById<View>(android.R.id.button2) as Button
        val dialogNeutralButton = dialogWindow.findViewById<View>(android.R.id.button3) as Button
        dialogWindowMessage.typeface = fontLight
        dialogPositiveButton.typeface = fontBold
        dialogNegativeButton.typeface = fontBold
        dialogNeutralButton.typeface = fontBold

        // For OSLimit the YA button is hidden and the other one is relabelled, so the dialog
        // offers only one choice, which closes the screen.
        if (id == OSLimit) {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).visibility = View.INVISIBLE
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).text = resources.getString(R.string.OK)
        }
    }

        /**
         * Location denied shows the explanation popup, while granted or empty results go to the
         * base class. CAMERA_REQUEST_CODE reloads uRL. DOWNLOAD_REQUEST_CODE retries downloadPDF
         * on grant; on denial it asks again, or opens the app settings when the system will not
         * show a rationale. Codes 5 and 6 fall through to the base class.
         */
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
        when(requestCode) {
            requestLocation -> {
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPopUp(fontBold, fontLight, locationPermissionPopUpDialog, resources.getString(R.string.current_location_permission_explanation))

                }else{
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

                }
            }
            CAMERA_REQUEST_CODE -> {
                loadUrl()
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
            DOWNLOAD_REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uRL?.let { downloadPDF(it) }
                }else{
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ){
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }
                    else{
                        ActivityCompat.requestPermissions(this@EappointmentActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), DOWNLOAD_REQUEST_CODE)

                    }                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }else -> {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }}
        }

    /**
     * A successful scan becomes the ScanResult query of the BookingCode page, which is then
     * loaded. Other results with no pending camera path that are not file results go to the base
     * class a second time and end here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("onActivityResult", requestCode.toString())
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == QR_REQUEST_CODE && data != null){
            uRL = "https://booking.clinic.example/EAppointment/BookingCode/?ScanResult=${data.getStringExtra("scanResult")}"
            loadUrl()
            return
        }

        if (requestCode != INPUT_FILE_REQUEST_CODE && mCameraPhotoPath == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        var results: Array<Uri>? = null
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK && requestCode == INPUT_FILE_REQUEST_CODE) {
            // These first two checks read the activity's intent property, not the returned data;
            // the returned data is read only in the last branch.
            if (null == mCameraPhotoPath && null == intent) {
                Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.error_upload_photo),
                    Toast.LENGTH_LONG
                ).show()
            } else if (intent != null && intent.getData() != null) {
                val dataString = intent.dataString
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
            } else {
                // Picked file first, otherwise the photo taken with the camera
                val resultUri = data?.data
                if (resultUri != null) {
                    results = arrayOf(resultUri)
                } else if (mCameraPhotoPath != null) {
                    results = arrayOf(Uri.parse(mCameraPhotoPath))
                }
            }
        }
        // Cancelled or failed picks pass null, which still counts as the single answer the
        // callback needs. Clearing both fields gets the next chooser call ready.
        mFilePathCallback?.onReceiveValue(results)
        mFilePathCallback = null
        mCameraPhotoPath = null
    }


    /**
     * Finishes this screen only when an app accepts the link. With no handler the error is logged
     * and the user stays on the current page.
     */
    private fun openLinkInAnotherApp(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        try {
            startActivity(intent)
            finish()
        } catch (e: ActivityNotFoundException) {
            Log.e("openLinkInAnotherApp", e.toString())
        }
    }

    /**
     * Below API 33 write storage must be granted first. Otherwise it is requested with
     * DOWNLOAD_REQUEST_CODE, and onRequestPermissionsResult calls this again with uRL once
     * granted.
     */
    private fun downloadPDF(url: String) {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) && ContextCompat.checkSelfPermission(this@EappointmentActivity,  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            val PERMISSIONS = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
            ActivityCompat.requestPermissions(
                this@EappointmentActivity,
                PERMISSIONS,
                DOWNLOAD_REQUEST_CODE
            )
        } else{
            val db = db()
            val service = service()
            val json = json()
            // A new repository is built on each call from the base class's db, service and json.
            // Its auth-code response must be JSON holding AuthObject.Token; a null response or a
            // missing key throws, and the catch below only logs it.
            this.bookingDataRepository = BookingDataRepository(db, service, json)
            bookingDataRepository.getAuthCode { response, exception ->

                    try {
                        val jsonObject = JSONObject(response!!)
                        val authObject = jsonObject.getJSONObject("AuthObject")

                        var token = authObject.getString("Token")

                           // The endpoint sent to the manager is taken from the query of the
                           // clicked link by Util.getQueryString.
                           val downloadManager = DownloadPDFManager()
                            downloadManager.init(
                                "https://api.clinic.example/PublicAPI/ClinicReactAPI/",
                                this@EappointmentActivity
                            )
                            val endpoint = Util.getQueryString(url)
                            Log.d("XFN", "downloadFile: START ")


                        // The loading message hands its dialog to the listener as it, and both
                        // download outcomes dismiss it after showing the result message, so the
                        // loader closes whether the download works or not.
                        OnUI { msg().ringParams(res().getString(R.string.loading_message)).setListener {
                            // The token from the auth response is sent as a bearer Authorization
                            // header, along with a fixed public-anonymous cookie; only the header
                            // names are logged.
                            val headers: HashMap<String?, String?> = hashMapOf(
                                "Authorization" to "Bearer $token",
                                "Cookie" to "public-anonymous=PUBLIC_ANONYMOUS_COOKIE_PLACEHOLDER",
                            )
                            Log.d("XFN", "Download: Headers ${headers.keys} ")
                            downloadManager.downloadFile(
                                endpoint = endpoint,
                                params = headers,
                                listener = object : DownloadPDFListener {
                                    // filePath is where DownloadPDFManager saved the file. The
                                    // success message is shown through runOnUI and centred.
                                    override fun onDownloadSuccess(filePath: String) {
                                        println("Download successful! File saved at: $filePath")
                                        msg().msgParams(res().getString(R.string.download_success)).runOnUI().setGravity(Gravity.CENTER).show()
                                        it.dismiss()
                                    }

                                    // Any failure shows the generic API error message.
                                    // errorMessage goes only to standard output.
                                    override fun onDownloadFailed(errorMessage: String) {
                                        println("Download failed: $errorMessage")
                                        msg().msgParams(res().getString(R.string.error_api)).runOnUI().setGravity(Gravity.CENTER).show()
                                        it.dismiss()

                                    }
                                },
                                progressListener = 1
                            )
                        }.show()}

                    }
                    catch (e: Exception){
                        Log.d("GAWR", "exception: ${e.message}")
                    }

            }

        }
    }


    }
