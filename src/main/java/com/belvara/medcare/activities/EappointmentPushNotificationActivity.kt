/*
 * Shows a customer's e-appointment web pages in a WebView, starting from a booking number and
 * notification code carried by the launching intent, and connects those pages to native features.
 * onCreate builds the start URL, installs the chrome client and then the WebView client, and loads
 * the page once an anonymous cookie exists. The navigation callbacks keep uRL pointing at the
 * current page, and the back handler, the toolbar and the permission retry for PDF downloads all
 * read it. Page events open maps, a QR scanner, other apps, downloads and a camera capture, whose
 * photo returns to the page through onActivityResult using mFilePathCallback and mCameraPhotoPath.
 */
package com.belvara.medcare.activities

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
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
import com.belvara.medcare.components.PrivacyPolicyManager
import com.belvara.medcare.custom.NewPrivacyPolicyDialog
import com.belvara.medcare.databinding.ActivityEappointmentPushNotificationBinding
import com.belvara.medcare.interfaces.DownloadPDFListener
import com.belvara.medcare.interfaces.OnPrivacyPolicyDialogAction
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.medcare.repository.AccountRepository
import com.belvara.medcare.repository.BookingDataRepository
import com.belvara.xoom.XConfig

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.security.SecureRandom
import java.util.UUID

import org.json.JSONObject

/**
 * Most behaviour here is chosen by substring checks on page URLs. When an address contains several
 * of the checked words, each method acts only on the first check that matches, so changing the
 * order of branches changes behaviour.
 */
class EappointmentPushNotificationActivity : BaseYActivity() {

    private lateinit var binding: ActivityEappointmentPushNotificationBinding
    private lateinit var toolbar: Toolbar
    private lateinit var webViewEAppointmentPushNotification: WebView
    private lateinit var progressBar: ProgressBar

    private lateinit var fontBold: Typeface
    private lateinit var fontLight: Typeface
    private var bookingDataRepository: BookingDataRepository? = null
    /**
     * Address of the page last reported by the WebView clients. It is set from the intent, the
     * built start URL, both shouldOverrideUrlLoading overloads, doUpdateVisitedHistory and the
     * scan result. onBackPressedHandle and the request-code-4 download retry both read it, so it
     * must be current before either of them runs.
     */
    private var uRL: String? = ""
    /**
     * Set only when a TransactionProcess page is recorded, and read only by onBackPressedHandle.
     */
    private var FromNotif = false
    private var privacyPolicyModel: PrivacyPolicyModel? = null
    private var cp: CustomerProfile? = null
    /**
     * Random value made by setCookie and sent as the public-anonymous cookie. It stays null when
     * the cookie store already held cookies.
     */
    private var cookies: String? = null
    /**
     * String of the form "file:" plus an absolute path, naming the photo file for the running
     * camera capture. onActivityResult parses it into the single Uri handed to the page.
     */
    private var mCameraPhotoPath: String? = null
    /**
     * Pending answer to the page's file input. A WebView file chooser callback must be answered
     * once, so a new chooser first answers any older callback with null, and onActivityResult
     * clears the field after answering.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private var mUploadMessage: ValueCallback<Uri>? = null
    private var notificationData: String? = null
    private var splitNotificationData: Array<String>? = null
    /**
     * Becomes true once any DetailAndStatusTransaction page is recorded and is reset only in
     * onCreate. It changes where back leads from ChooseDoctor pages.
     */
    private var isFromHistory = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEappointmentPushNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // From API 29 the back dispatcher callback also routes to onBackPressedHandle. The
        // onBackPressed override does the same, so back presses reach one handler whichever route
        // the system uses.
        if (Build.VERSION.SDK_INT >= 29) {
           onBackPressedDispatcher.addCallback(this /* lifecycle owner */) {
                onBackPressedHandle()
            }
        }
        webViewEAppointmentPushNotification =
            findViewById(R.id.webViewEAppointmentPushNotification)
        Util.sendFirebaseParam("e_appointment", SplashActivity.emailAddress)
        cp = Util.getCustomerProfile(this)
        toolbar = binding.mainToolbar.toolbar
        progressBar = findViewById(R.id.progressBar)
        fontBold = Typeface.createFromAsset(assets, "fonts/VAGRoundedStd-Bold.ttf")
        fontLight = Typeface.createFromAsset(assets, "fonts/VAGRoundedStd-Light.otf")

        // NotificationData holds the booking number and the notification code joined by "||". For
        // "B1||N2" the array is [B1, N2]. When the extra is missing, both fields stay null and the
        // start URL carries empty values.
        notificationData = intent.getStringExtra("NotificationData")
        splitNotificationData = notificationData?.split("||")?.toTypedArray()

        val spannable = SpannableString(resources.getString(R.string.e_appointment_title))
        spannable.setSpan(
            TypefaceSpan(applicationContext, "VAGRoundedStd-Bold.ttf"), 0,
            spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        toolbar.setNavigationIcon(R.drawable.md_nav_back)
        binding.mainToolbar.tvToolbarTitle.text = spannable
        toolbar.setNavigationOnClickListener() {
            onBackPressedHandle()
        }
        isFromHistory = false
        uRL = intent.getStringExtra("url")

        // Branches are tried in order. A logged-in user who is online gets the page, and any user
        // who is offline gets the offline dialog. Only an online user with no profile is sent to
        // SplashActivity and the activity is finished.
        if (cp != null && util().isConnecToInternet()) {
            val cID = cp?.MembershipID
            var NotifCode = ""
            var BookingNo = ""
            if (splitNotificationData != null) {
                // When the extra is present it must split into at least two parts, because index 1
                // is read without a length check.
                NotifCode = splitNotificationData!![1]
            }
            if (splitNotificationData != null) {
                BookingNo = splitNotificationData!![0]
            }
            // setWebClient runs before initWebView, so the chrome client is already installed
            // before any load begins. The "url" extra read above is replaced here.
            uRL = "https://app.clinic.example?customerid=$cID&PageCode=7&NotifCode=$NotifCode&BookingNo=$BookingNo"
            setWebClient()
            initWebView()
        } else if (!util().isConnecToInternet()) {
            Util.showOfflineDialog(this)
        } else if (cp == null) {
            msg().toast(res().getString(R.string.please_login_first))
            util().startActivity(SplashActivity::class.java)
            finish()
        }
        // Runs on every branch above, including the one that has just called finish().
        initPrivacyPolicy()
    }

    /**
     * Ignores both arguments and always passes false together with this activity's layout to the
     * base class.
     */
    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.activity_eappointment_push_notification)
    }

    /**
     * Builds a 64-character value in which each character is drawn by SecureRandom from VALUES,
     * then stores it in cookies for initWebView to send.
     */
    fun setCookie() {
        val rnd = SecureRandom()
        val sb = StringBuilder(64)
        val VALUES = "0123456789abcdefghijklmnopqrstuvwqyz"
        repeat(64) {
            sb.append(VALUES[rnd.nextInt(VALUES.length)])
        }

        cookies = sb.toString()
    }

    /**
     * uRL!! throws if uRL is null. Both shown callers reach this call only after onCreate has
     * assigned the start URL.
     */
    private fun loadUrl() {
        webViewEAppointmentPushNotification.loadUrl(uRL!!)
    }

    /**
     * The id selects the behaviour. For exitPopUpDialog the neutral button destroys the WebView
     * and finishes, and the positive button calls onResume. For locationPermissionPopUpDialog the
     * neutral button asks for fine location, and the positive button finishes. For OSLimit the
     * positive button finishes.
     */
    private fun showPopUp(fontBold: Typeface, fontLight: Typeface, id: String, msg: String) {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setMessage(msg)

        alertDialog.setNeutralButton("YA") { dialog, which ->

            if (id == exitPopUpDialog) {
                webViewEAppointmentPushNotification.destroy()
                finish()
            } else if (id == locationPermissionPopUpDialog) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    requestLocation
                )
            }
        }.setPositiveButton("TIDAK") { dialog, which ->
            if (id == exitPopUpDialog)
                onResume()
            else if (id == locationPermissionPopUpDialog)
                finish()
            else if (id == OSLimit)
                finish()
        }

        val alertDialogs = alertDialog.create()

        alertDialogs.show()

        // The window and the button views exist only after show(), so the fonts are applied after
        // showing the dialog, not on the builder.
        val window = alertDialogs.window!!

        val tv = window.findViewById<TextView>(android.R.id.message)
        // button1 is the positive button, button2 the negative one and button3 the neutral one in
        // the platform alert layout.
        val btn1 = window.findViewById<Button>(android.R.id.button1)
        val btn2 = window.findViewById<Button>(android.R.id.button2)
        val btn3 = window.findViewById<Button>(android.R.id.button3)

        tv.typeface = fontLight
        btn1.typeface = fontBold
        btn2.typeface = fontBold
        btn3.typeface = fontBold

        if(id == OSLimit){
            // -3 is DialogInterface.BUTTON_NEUTRAL and -1 is BUTTON_POSITIVE. For OSLimit the
            // neutral choice is hidden and the positive choice, which finishes the activity, is
            // relabelled OK.
            alertDialogs.getButton(-3).visibility = View.INVISIBLE
            alertDialogs.getButton(-1).text = resources.getString(R.string.OK)

        }
    }

    fun initWebView() {
        // Clearing the cache and the history means in-WebView back navigation starts from this
        // load, and goBack cannot reach pages from an earlier session.
        webViewEAppointmentPushNotification.clearCache(true)
        webViewEAppointmentPushNotification.clearHistory()
        val cookieManager = CookieManager.getInstance()
        // The cookie is written only when the store holds no cookies at all, for any site. On that
        // path the page loads only from the setCookie callback and only when the callback reports
        // success, so a failed write leaves the WebView without a page.
        if(!cookieManager.hasCookies()) {
            Log.d("GAWR", "Cookie DOES NOT Exist")
            setCookie()
            cookieManager.setAcceptThirdPartyCookies(webViewEAppointmentPushNotification, true)
            cookieManager.setAcceptCookie(true)

            // A domain starting with a dot applies the cookie to every subdomain, for example
            // app.clinic.example as well as api.clinic.example.
            cookieManager.setCookie(
                ".clinic.example",
                "public-anonymous=$cookies"
            ) {
                if(it){
                    Log.d("GAWR", "Cookie DOES NOT Exist 2")
                    loadUrl()
                }
            }
        } else {
            Log.d("GAWR", "Cookie Exist")
            loadUrl()
        }
        // Together with clearCache above, every load goes to the network, so returning pages show
        // fresh booking state.
        webViewEAppointmentPushNotification.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webViewEAppointmentPushNotification.settings.setGeolocationEnabled(true)
        webViewEAppointmentPushNotification.settings.javaScriptEnabled = true
        webViewEAppointmentPushNotification.settings.userAgentString
        webViewEAppointmentPushNotification.settings.allowFileAccess = true
        webViewEAppointmentPushNotification.settings.loadWithOverviewMode = true
        webViewEAppointmentPushNotification.settings.allowUniversalAccessFromFileURLs
        webViewEAppointmentPushNotification.settings.databaseEnabled = true
        webViewEAppointmentPushNotification.settings.domStorageEnabled = true
        webViewEAppointmentPushNotification.settings.useWideViewPort = true
        webViewEAppointmentPushNotification.settings.javaScriptCanOpenWindowsAutomatically = true
        webViewEAppointmentPushNotification.isScrollbarFadingEnabled = false
        webViewEAppointmentPushNotification.isVerticalScrollBarEnabled = false
        // Page scripts reach this object as window.Android.
        webViewEAppointmentPushNotification.addJavascriptInterface(JavaScriptInterface(applicationContext), "Android")
        // Called when the page starts a download. A blob URL is handed to JavaScriptInterface and
        // the string that comes back is loaded into the WebView. Any other URL is queued with
        // DownloadManager.
        webViewEAppointmentPushNotification.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->

            if (filePermission_2()) {
                if (url.startsWith("blob")) {
                    webViewEAppointmentPushNotification.loadUrl(
                        JavaScriptInterface.getBase64fromBlolURL(
                            url,
                            "Medical Check Up"
                        )
                    )
                } else {
                    val request = DownloadManager.Request(Uri.parse(url))
                    request.setMimeType(mimetype)
                    // The WebView's cookies and user agent are copied onto the request, so the
                    // server sees the same session as the page.
                    val cookies = CookieManager.getInstance().getCookie(url)
                    request.addRequestHeader("cookie", cookies)
                    request.addRequestHeader("User-Agent", userAgent)
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    // The file goes into the app-specific external Downloads directory, under the
                    // name that URLUtil derives from the URL, the Content-Disposition header and
                    // the MIME type.
                    request.setDestinationInExternalFilesDir(
                        this,
                        Environment.DIRECTORY_DOWNLOADS,
                        URLUtil.guessFileName(url, contentDisposition, mimetype)
                    )
                    val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    dm.enqueue(request)
                }
                // The toast appears for both the blob path and the DownloadManager path, whether
                // or not the download later succeeds.
                Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_SHORT).show()
            }
        }

        webViewEAppointmentPushNotification.webViewClient = object : WebViewClient() {

            override fun onLoadResource(view: WebView?, url: String?) {
                Log.d("GAWR", "Loading Resource: $url");
                super.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.d("GAWR", "OnPageStarted: $url");
                // The spinner appears at the start of each page and hides at whichever comes
                // first: onPageCommitVisible or onPageFinished.
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageCommitVisible(view: WebView, url: String) {
                super.onPageCommitVisible(view, url)
                Log.e("onPageCommitVisible", url)
                progressBar.visibility = View.GONE
            }

            // Called on every history change, including in-page changes, so uRL follows the page
            // even when shouldOverrideUrlLoading is not called. The toolbar and the up button are
            // reset to visible first, and then the first matching branch may hide them.
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                Log.e("doUpdateVisitedHistory", url)
                uRL = url
                toolbar.visibility = View.VISIBLE
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeButtonEnabled(true)
                if (url.contains("InputPIN") || url.contains("DocumentPreview")) {
                    toolbar.visibility = View.GONE
                } else if (url.contains("TransactionProcess")) {
                    val uri = Uri.parse(url)
                    // The flag is true only for an exact "FromNotif=true". "TRUE" or a missing
                    // parameter gives false, because the null-safe equals returns false for a null
                    // receiver.
                    FromNotif = uri.getQueryParameter("FromNotif")
                        .equals("true")
                }
                else if(url.contains("SummaryBooking")) {
                    // Summary pages keep the toolbar but remove the up arrow.
                    supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    supportActionBar?.setHomeButtonEnabled(false)

                } else if (url.contains("SetLocation")) {
                    // Only asks for fine location. onRequestPermissionsResult passes this result
                    // straight to super.
                    checkPermission()
                }
                else if (url.contains("meet.google.com")) {
                    Uri.parse(url).getQueryParameter("link")
                    openLinkInAnotherApp(url)
                }
                else if (url.contains("video-call.alteacare.com")) {
                    openLinkInAnotherApp(url)
                }
                else if (url.contains("RatingReview")) {
                    toolbar.visibility = View.GONE
                }
                else if (url.contains("DetailAndStatusTransaction")) {
                    isFromHistory = true
                } else if (url.contains("destinationName")) {
                    // pauseTimers pauses JavaScript timers for all WebViews in the process.
                    // onResume resumes them when the user returns from MapsActivity. Query
                    // parameters that are missing reach MapsActivity as null.
                    webViewEAppointmentPushNotification.pauseTimers()
                    val uri = Uri.parse(url)
                    val destinationName = uri.getQueryParameter("destinationName")
                    val latDestination = uri.getQueryParameter("latDestination")
                    val lngDestination = uri.getQueryParameter("lngDestination")
                    val noTelp = uri.getQueryParameter("telephone")
                    val googlePlacesType = uri.getQueryParameter("googlePlacesType")
                    val latClient = uri.getQueryParameter("LatClient")
                    val lngClient = uri.getQueryParameter("LngClient")

                    MapsActivity.initParam(
                        destinationName,
                        destinationName,
                        "",
                        Util.stringToLatLang(latDestination, lngDestination),
                        noTelp,
                        googlePlacesType,
                        true,
                        Util.stringToLatLang(latClient, lngClient)
                    )
                    startActivity(Intent(this@EappointmentPushNotificationActivity, MapsActivity::class.java))
                    // onProgressChanged hides the WebView for destinationName pages, and this line
                    // shows it again once the map has been started.
                    webViewEAppointmentPushNotification.visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
                webViewEAppointmentPushNotification.visibility = View.VISIBLE
                Log.e("onPageFinished ", url)
                Log.e("GAWR", "Finish: $url");
            }

            // App links are opened without returning early, so this overload still goes on to
            // super. Scanner and DownloadFile links return true, so the WebView does not load
            // them.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {


                if (url == null) return false

                uRL = url
                if (url.contains("gojek://")) {
                    openLinkInAnotherApp(url)
                } else if (url.contains("shopeeid://")) {
                    openLinkInAnotherApp(url)
                } else if (url.contains("//gojek.link")) {
                    openLinkInAnotherApp(url)
                } else if (url.contains("MClinicCheckin")) {
                    val intent = Intent(this@EappointmentPushNotificationActivity, ScanQRActivity::class.java)
                    startActivityForResult(intent, 3)
                    return true

                }
                else if (url.contains("DownloadFile")) {
                    // uRL has already been set to this link, so the permission retry in
                    // onRequestPermissionsResult downloads the same file.
                    downloadPDF(url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            // WebViewClient's default for this overload forwards to the String overload. That is
            // why DownloadFile links are caught there even though this method does not check for
            // them. App links return before super, so the String overload does not open them again.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A null request produces the string "null", which matches no branch and goes to
                // super.
                val url = request?.url.toString()
                uRL = url
                if (url.contains("gojek://")) {
                    openLinkInAnotherApp(url)
                    return true
                } else if (url.contains("shopeeid://")) {
                    openLinkInAnotherApp(url)
                    return true
                } else if (url.contains("//gojek.link")) {
                    openLinkInAnotherApp(url)
                    return true
                } else if (url.contains("MClinicCheckin")) {
                    val intent = Intent(this@EappointmentPushNotificationActivity, ScanQRActivity::class.java)
                    startActivityForResult(intent, 3 )
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Errors are only logged, and the default handling in super decides what the page
                // shows.
                Log.e("GAWR", "Error received: ${error}")
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                Log.e("GAWR", "Http Error received: ${errorResponse?.statusCode}")
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                Log.e("GAWR", "Ssl Error received: ${error?.url}")
                // The default WebViewClient implementation cancels the load, so pages with
                // certificate errors are not shown.
                super.onReceivedSslError(view, handler, error)
            }
        }
    }



    private fun removeQueryParameter(url: String, parameter: String): String {
        val uri = Uri.parse(url)
        val newUri = uri.buildUpon().clearQuery()
        for (queryParam in uri.queryParameterNames) {
            if (queryParam != parameter) {
                newUri.appendQueryParameter(queryParam, uri.getQueryParameter(queryParam))
            }
        }
        return newUri.build().toString()
    }



    /**
     * Returns true only when every needed permission is already granted. Otherwise it asks with
     * request code 1 and returns false, and the caller gives up for now.
     */
    fun file_permission(): Boolean {
        // WRITE_EXTERNAL_STORAGE is declared up to API 28 only, so from API 29 only the camera is checked.
        val needsWrite = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        return if ((needsWrite && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
                    != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            )
                    != PackageManager.PERMISSION_GRANTED
                    )
        ) {
            ActivityCompat.requestPermissions(
                this,
                if (needsWrite) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                else arrayOf(Manifest.permission.CAMERA),
                1
            )
            false
        } else true
    }

    /**
     * On API 33 and above it checks the camera and READ_MEDIA_IMAGES, and below that it checks
     * WRITE_EXTERNAL_STORAGE and the camera. Either branch requests
     * Permissions.cameraPermissions() with request code 1 and returns false when something is
     * missing.
     */
    fun filePermission_2(): Boolean{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this, Permissions.cameraPermissions(), 1)
                return false
            }
        } else{
            if (
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this, Permissions.cameraPermissions(), 1)
                return false
            }
        }
        return true
    }

    /**
     * Finishes only after another app has accepted the link. When no app can handle it, the error
     * is logged and the user stays on the current page.
     */
    private fun openLinkInAnotherApp(appLink: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(appLink)
        try {
            startActivity(intent)
            finish()
        } catch (e: ActivityNotFoundException) {
            Log.e("openLinkInAnotherApp", "No app can open the link", e)
        }

    }


    private fun initPrivacyPolicy() {
        // Does nothing unless privacyPolicyModel has been set.
        privacyPolicyModel ?: return
        val intent = Intent(this, TermsOfServiceActivity::class.java)

        val uiStore = db()
        val uiService = service()
        val uiJSON = json()

        val ui = AccountRepository(uiStore, uiService, uiJSON)

        val privacyPolicyManager =
            PrivacyPolicyManager(ui)

        // The OK handler saves acceptance for the member in the background behind a loading
        // dialog. If the save fails, the policy dialog is shown again, so the user stays on it
        // until saving succeeds.
        NewPrivacyPolicyDialog(
            this,
            object :
                OnPrivacyPolicyDialogAction {
                override fun OnOkClick(dialog: AlertDialog) {
                    dialog.dismiss()
                    msg().ringParams(res().getString(R.string.loading_message))
                        .runOnUI()
                        .setListener { progressDialog ->
                            OnBackground {
                                // Without a profile or MembershipID no save is started.
                                cp?.MembershipID?.let { custId ->
                                    privacyPolicyManager.savePolicy(custId) { isSaved ->
                                        OnUI {
                                            if (isSaved) {
                                                dialog.dismiss()
                                                progressDialog.dismiss()
                                            } else {
                                                progressDialog.dismiss()
                                                dialog.show()
                                            }
                                        }
                                    }
                                }
                            }
                        }.show()
                }

                override fun OnTextClick(dialog: AlertDialog) {
                    // Passes the policy model to TermsOfServiceActivity so the user can read it
                    // without closing the dialog.
                    intent.putExtra("privacyPolicy", privacyPolicyModel as Serializable?)
                    startActivity(intent)
                }

            }).show()
    }

    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                requestLocation
            )
        }

    }

    /**
     * Returns a new path with a random UUID name ending in .jpg, inside a folder named by
     * XConfig.Media_DIRECTORY_NAME under the app-specific external Pictures directory.
     */
    private fun createImageFile(context: Context): File {
        val imageFileName = UUID.randomUUID().toString() + ".jpg"
        val filepath = Environment.DIRECTORY_PICTURES
        // Create the storage directory if it does not exist
        val albumF = File(
                context.getExternalFilesDir(
                        filepath
                ),
                XConfig.Media_DIRECTORY_NAME
        )


        if (!albumF.exists()) {
            try {
                // A failure to create the directory is only logged, and the path is still
                // returned.
                if (!albumF.mkdirs()) {
                    Log.e("createImageFile", "cannot create picture directory")
                }
            } catch (e: Exception) {
                Log.e("createImageFile", e.toString())
            }
        }

        // Only the path is built here. The file itself is created by the camera app when it writes
        // to EXTRA_OUTPUT.
        return File(albumF, imageFileName)

    }

    private fun isClinicOrigin(origin: Uri?): Boolean {
        val host = origin?.host ?: return false
        return origin.scheme == "https" &&
            (host == "clinic.example" || host.endsWith(".clinic.example"))
    }

    private fun setWebClient() {
        webViewEAppointmentPushNotification.webChromeClient = object : WebChromeClient() {

            override fun onGeolocationPermissionsShowPrompt(
                    origin: String,
                    callback: GeolocationPermissions.Callback
            ) {
                // The last argument is false, so the decision is not remembered and the check runs
                // again on each request.
                callback.invoke(origin, isClinicOrigin(Uri.parse(origin)), false)
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                if (isClinicOrigin(request.origin)) {
                    // For a matching origin every resource the page asks for is granted, and any
                    // other origin is denied outright.
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }

            override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Confirms at once, so a page's leave-this-page warning never blocks navigation or
                // closing.
                result?.confirm()
                return true
            }

            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {

                // The field is pre-filled with the page's default value. Because the dialog cannot
                // be cancelled by tapping outside or pressing back, the page always gets either
                // confirm with the text or cancel.
                val input = EditText(this@EappointmentPushNotificationActivity)
                input.setText(defaultValue)

                AlertDialog.Builder(this@EappointmentPushNotificationActivity)
                    .setTitle(this@EappointmentPushNotificationActivity.getString(R.string.label_mcu_eapp_password_prompt_header))
                    .setMessage(message)
                    .setView(input)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        result!!.confirm(input.text.toString())
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                        result!!.cancel()
                    }
                    .create()
                    .show()

                return true
            }

            // Called repeatedly while a page loads, so these checks can run several times for one
            // page.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (view?.url != null) {
                    // A destinationName page is blanked and stepped back from, so the WebView
                    // returns to the previous page while doUpdateVisitedHistory opens the map.
                    if(view.url!!.contains("destinationName")) {
                        webViewEAppointmentPushNotification.visibility = View.INVISIBLE
                        webViewEAppointmentPushNotification.loadUrl("about:blank")
                        webViewEAppointmentPushNotification.goBack()
                    } else{
                        // A page whose URL contains close-webview closes this activity.
                        if(view.url?.contains("close-webview") == true){
                            webViewEAppointmentPushNotification.visibility = View.INVISIBLE
                            webViewEAppointmentPushNotification.loadUrl("about:blank")
                            finish()
                        }
                    }

                }

                Log.d("onProgressChanged", "onUrlChange ${view?.url}")

                super.onProgressChanged(view, newProgress)
            }

            override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
            ): Boolean {
                // When permissions are missing, returning false tells the WebView that no chooser
                // was shown. The page's file input gets no result, and the user has to try again
                // after granting.
                val a = file_permission()
                if (a) {
                    val permission = arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    )
                    if ((ContextCompat.checkSelfPermission(
                            this@EappointmentPushNotificationActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                                != PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(
                            this@EappointmentPushNotificationActivity,
                            Manifest.permission.CAMERA
                        )
                                != PackageManager.PERMISSION_GRANTED
                                )
                    ) {
                        ActivityCompat.requestPermissions(
                            this@EappointmentPushNotificationActivity,
                            permission,
                            1
                        )
                    } else if (ContextCompat.checkSelfPermission(
                            this@EappointmentPushNotificationActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this@EappointmentPushNotificationActivity,
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ), 1
                        )
                    }
                    // Double check that we don't have any existing callbacks
                    mFilePathCallback?.onReceiveValue(null)
                    // Kept until onActivityResult answers it with request code 1.
                    mFilePathCallback = filePathCallback
                    val takePictureIntent =
                            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(packageManager) != null) {
                        // Create the File where the photo should go
                        var photoFile: File? = null
                        try {
                            // createImageFile does not throw IOException itself, so photoFile is
                            // normally set. A failure inside that method surfaces as the unchecked
                            // exception it throws.
                            photoFile = createImageFile(baseContext)
                            takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath)
                        } catch (ex: IOException) {
                            // Error occurred while creating the File
                            ex.printStackTrace()
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The "file:" form is what onActivityResult parses and returns to the
                            // page, while the camera writes through the content Uri below.
                            mCameraPhotoPath = "file:" + photoFile.absolutePath
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // getUriForFile throws IllegalArgumentException if no provider with
                            // this authority is declared, or if the file lies outside the
                            // provider's configured paths.
                            takePictureIntent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(
                                            applicationContext,
                                            "$packageName.fileprovider",
                                            photoFile
                                    )
                            )
                        }
                    }
                    // A failed start is only logged, and mFilePathCallback then stays pending
                    // until the next chooser answers it with null.
                    try {
                        startActivityForResult(takePictureIntent, 1)
                    } catch (e: Exception) {
                        Log.e("Reimburse", "Start Camera Intent Failed", e)
                    }
                    // Returning true tells the WebView that this activity now owns
                    // filePathCallback and will answer it.
                    return true
                }
                return false
            }
        }

    }


    override fun onResume() {
        super.onResume()
        // Resumes the timers paused before MapsActivity was opened. Because pauseTimers is
        // process-wide, this affects every WebView.
        webViewEAppointmentPushNotification.resumeTimers()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy so it is released while the activity is
        // still valid.
        webViewEAppointmentPushNotification.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        onBackPressedHandle()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            4 -> {
                // Request code 4 comes only from downloadPDF. On a grant, the download is retried
                // with uRL, which still holds the DownloadFile link unless a newer navigation has
                // replaced it.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uRL?.let {
                        downloadPDF(it)
                    }
                } else {
                    Toast.makeText(context(), getString(R.string.error_permission), Toast.LENGTH_SHORT).show()
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }

        else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The first matching branch wins. Entry pages such as NotifReminder, InputPIN,
     * TransactionHistory and ChooseDoctor (when not reached from history) leave the screen,
     * opening the main activity first when a profile exists. Transaction sub-pages load a fixed
     * parent page, and anything else steps back in the WebView or finishes.
     */
    fun onBackPressedHandle() {
        if (uRL?.contains("NotifReminder") == true) {
            if (cp != null) {
                startActivity(Intent(this, MainActivityWithoutXoom::class.java))
            }
            finish()

        } else if (uRL?.contains("InputPIN") == true) {
            if (cp != null) {
                startActivity(Intent(this, MainActivityWithoutXoom::class.java))
            }
            finish()
        } else if (uRL?.contains("ChooseDoctor") == true && !isFromHistory) {
            if (cp != null) {
                startActivity(Intent(this, MainActivityWithoutXoom::class.java))
            }
            finish()
        } else if (uRL?.contains("TransactionProcess") == true && FromNotif == true) {
            webViewEAppointmentPushNotification.loadUrl("https://app.clinic.example/EAppointment/DetailAndStatusTransaction")
        } else if (uRL?.contains("ChooseDoctor") == true && isFromHistory) {
            webViewEAppointmentPushNotification.loadUrl("https://app.clinic.example/EAppointment/TransactionHistory")
        } else if (uRL?.contains("InputPIN") == true) {
            if (cp != null) {
                startActivity(Intent(this, MainActivityWithoutXoom::class.java))
            }
            finish()
        } else if (uRL?.contains("TransactionHistory") == true) {
            if (cp != null) {
                startActivity(Intent(this, MainActivityWithoutXoom::class.java))
            }
            finish()
        } else if (uRL?.contains("TransactionProcess") == true) {
            webViewEAppointmentPushNotification.loadUrl("https://app.clinic.example/EAppointment/DetailAndStatusTransaction")
        } else if (uRL?.contains("DetailAndStatusTransaction") == true) {
            webViewEAppointmentPushNotification.loadUrl("https://app.clinic.example/EAppointment/TransactionHistory")
        } else if (uRL?.contains("NotifReminder") == true) {
            webViewEAppointmentPushNotification.loadUrl("https://app.clinic.example/EAppointment/DetailAndStatusTransaction")
        } else if (uRL?.contains("RefundExcess") == true) {
            webViewEAppointmentPushNotification.loadUrl("https://app.clinic.example/EAppointment/DetailAndStatusTransaction")
        } else if (uRL?.contains("RescheduleBooking") == true) {
            webViewEAppointmentPushNotification.loadUrl("https://app.clinic.example/EAppointment/DetailAndStatusTransaction")
        } else if (uRL?.contains("MClinicCheckin") == true) {
            finish()
        } else {
            // Back steps through WebView history and finishes only when nothing is left.
            // clearHistory in initWebView limits that history to this session.
            if (webViewEAppointmentPushNotification.canGoBack()) {
                webViewEAppointmentPushNotification.goBack()
            } else {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Request code 3 is the QR scanner started for MClinicCheckin links. Its scanResult
        // becomes the ScanResult query value of the booking-code page.
        if (resultCode == RESULT_OK && requestCode == 3 && data != null) {
            uRL = "https://app.clinic.example/EAppointment/BookingCode/?ScanResult=${data.getStringExtra("scanResult")}"
            webViewEAppointmentPushNotification.loadUrl(uRL!!)
        }
        // Request code 1 is the camera started by onShowFileChooser. The photo goes to the page.
        if (requestCode == 1 && mFilePathCallback != null) {
            // A null answer tells the WebView that nothing was chosen. A cancelled camera, or a
            // missing photo path, therefore clears the page's file input.
            var results: Array<Uri>? = null
            if (resultCode == RESULT_OK && mCameraPhotoPath != null) {
                results = arrayOf(Uri.parse(mCameraPhotoPath))
            }
            mFilePathCallback!!.onReceiveValue(results)
            // Cleared so the next chooser does not answer this finished callback again.
            mFilePathCallback = null
        }
    }


    private fun downloadPDF(url: String) {
        // Below API 33 the storage permission is needed first. Without it, the permission is
        // requested with code 4 and this call returns, and onRequestPermissionsResult repeats the
        // call after a grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) { // Check if API level is below 33
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 4)
                return
            }
        }

        OnBackground {
            bookingDataRepository =
                BookingDataRepository(db(), service(), json())
            // The token payload must be JSON with an AuthObject object holding a Token string. Any
            // parse failure, like any other exception in this block, is only logged and no
            // download starts.
            bookingDataRepository?.getAuthCode { token, _ ->
                try {
                    val obj = JSONObject(token)
                    val reeobj = obj.getJSONObject("AuthObject")
                    val tkn = reeobj.getString("Token")
                    val downloadPDFManager = DownloadPDFManager()
                    // Downloads go to the public API base URL, with the query string taken from
                    // the page's DownloadFile link.
                    downloadPDFManager.init("https://api.clinic.example/PublicAPI/ReactAPI/")

                    // Get the query string from the URL
                    val queryString = Util.getQueryString(url)
                    println("Download Param: $queryString")

                    // The loading dialog is created on the UI thread, and the download starts from
                    // its listener, so the dialog is already showing while the request runs.
                    OnUI {
                        msg().ringParams(res().getString(R.string.loading_message)).setListener { progressDialog ->
                            val headers = hashMapOf(
                                "Authorization" to "Bearer $tkn",
                                "Cookie" to "public-anonymous=PUBLIC_ANONYMOUS_COOKIE"
                            )

                            // Start the download
                            downloadPDFManager.downloadFile(queryString,headers, object : DownloadPDFListener {
                                // Both outcomes show a centred message and then dismiss the
                                // loading dialog, so the dialog never outlives the request.
                                override fun onDownloadSuccess(filePath: String) {
                                    println("Download successful! File saved at: $filePath")
                                    msg().msgParams(res().getString(R.string.download_success))
                                        .runOnUI()
                                        .setGravity(Gravity.CENTER)
                                        .show()
                                    progressDialog.dismiss()
                                }

                                override fun onDownloadFailed(errorMessage: String) {
                                    println("Download failed: $errorMessage")
                                    msg().msgParams(res().getString(R.string.error_api))
                                        .runOnUI()
                                        .setGravity(Gravity.CENTER)
                                        .show()
                                    progressDialog.dismiss()
                                }
                            },1)
                        }.show()
                    }
                } catch (e: Exception) {
                    Log.d("GAWR", "exception: ${e.message}")
                }
            }
        }
    }

    companion object {
        /**
         * Shares the value 1 with the camera and file permission requests.
         * onRequestPermissionsResult does not tell these apart and passes all of them to super.
         */
        private const val requestLocation = 1
        /**
         * Dialog ids that showPopUp compares to pick the action of each button.
         */
        private const val locationPermissionPopUpDialog = "LocationPermission"
        private const val exitPopUpDialog = "ExitDialog"
        private const val OSLimit = "OSLimit"

    }

}
