/*
 * Shows the live-chat consultation portal in a WebView, opened with data from a push notification.
 * onCreate inflates the layout, makes a random anonymous cookie, sets up the WebView and both of
 * its clients, then builds the portal URL from the signed-in profile and the intent extra and
 * loads it through pageToOpen. The WebViewClient keeps the current address in uRL and reacts to
 * keywords in it: it hides the toolbar, asks for location, opens maps or hands the link to another
 * app. onBackPressedHandle reads the same uRL to go back, load a fixed portal page or finish. For
 * file uploads, onShowFileChooser stores the page's callback until onActivityResult passes it the
 * picked or photographed file.
 */
package com.belvara.medcare.activities

import android.Manifest
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.belvara.medcare.R
import com.belvara.medcare.codes.JavaScriptInterface
import com.belvara.medcare.codes.TypefaceSpan
import com.belvara.medcare.codes.Util
import com.belvara.medcare.components.PrivacyPolicyManager
import com.belvara.medcare.custom.NewPrivacyPolicyDialog
import com.belvara.medcare.databinding.ActivityLiveChatMemberPushNotificationBinding
import com.belvara.medcare.interfaces.OnPrivacyPolicyDialogAction
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.medcare.repository.AccountRepository
import com.belvara.xoom.Interfaces
import com.belvara.xoom.XConfig
import com.belvara.xoom.core.MessageDialogInterface
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.security.SecureRandom
import java.util.UUID

/**
 * Subclasses can change exitsToMain, pageToOpen and generateCookie, and can read the protected
 * cookies field; everything else is shared.
 */
open class LiveChatMemberPushNotificationActivity : BaseYActivity() {
    private lateinit var binding : ActivityLiveChatMemberPushNotificationBinding
    private lateinit var toolbar : Toolbar
    /**
     * Set in onShowFileChooser and answered, then cleared, in onActivityResult. While it is
     * non-null, the page is waiting for a file result.
     */
    private var mFilePathCallback : ValueCallback<Array<Uri>>? = null
    /**
     * Holds a "file:"-prefixed path to the last camera target file. onActivityResult falls back to
     * it when the result has no data URI.
     */
    private var mCameraPhotoPath: String? = null
    /**
     * Request code passed to the location permission request in checkPermission.
     */
    private val requestLocation = 1
    /**
     * Holds the last URL seen by the WebViewClient's overrides and history updates. The back
     * handler and the chooser's MIME type depend on its substrings. It starts empty, so a back
     * press before any page has loaded falls through to the canGoBack branch.
     */
    private var uRL = ""
    /**
     * Reset on each TransactionProcess history entry: it is true only when the FromNotif query
     * parameter equals "true" exactly.
     */
    private var FromNotif : Boolean = false
    /**
     * Becomes true once a DetailAndStatusTransaction page is seen and is not reset after onCreate.
     * It decides whether back from ChooseDoctor leaves the screen or loads the transaction
     * history.
     */
    private var isFromHistory : Boolean = false
    /**
     * Null means no signed-in customer. It gates both the first page load and the exits to
     * MainActivity.
     */
    private var cp: CustomerProfile? = null
    /**
     * Holds the random id from generateCookie. It is exposed as a plain field so subclasses can
     * read it.
     */
    @JvmField protected var cookies : String? = null
    private var privacyPolicyModel: PrivacyPolicyModel? = null
    /**
     * Raw push payload from the intent extra. It stays null when XNotificationData is set.
     */
    private var notificationData: String? = null
    /**
     * Payload split on "||". For example, "B12||N3" gives ["B12", "N3"]: index 0 is the booking
     * number and index 1 is the notif code.
     */
    private var splitNotificationData: Array<String>? = null
    /**
     * Order matters here. The binding must exist before initWebView and setCookies use the
     * WebView, generateCookie must fill cookies before setCookies reads it, and both clients must
     * be set before the first loadUrl so the first page gets the progress bar and the URL
     * handling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveChatMemberPushNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // From Q onward, back presses go through the dispatcher callback; on older versions the
        // deprecated onBackPressed override is used. Both paths end in onBackPressedHandle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            onBackPressedDispatcher.addCallback(this) {
                onBackPressedHandle()
            }
        }
        generateCookie()

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            val title = SpannableString(resources.getString(R.string.e_consultation_title))
            // The typeface span covers the whole title, from index 0 to its length.
            title.setSpan(TypefaceSpan(applicationContext, "VAGRoundedStd-Bold.ttf"), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            toolbar.setNavigationIcon(R.drawable.md_nav_back)
            toolbar.title = title
            // The toolbar's navigation arrow uses the same handler as the system back button.
            toolbar.setNavigationOnClickListener { onBackPressedHandle() }
        }

        isFromHistory = false
        initWebView()
        setWebClient()
        // Null only if an overriding generateCookie leaves cookies unset.
        if (cookies != null)
        {
            setCookies(cookies!!)
        }
        cp = Util.getCustomerProfile(this)
        // The intent extra is read only when XNotificationData is null. Otherwise
        // splitNotificationData stays null and both the booking number and the notif code become
        // empty strings.
        if (XNotificationData == null) {
            // Notification payload: "<BookingNo>||<NotifCode>"
            notificationData = intent.getStringExtra("NotificationDataLiveChatMember")
            splitNotificationData = notificationData?.split("||")?.toTypedArray()
        }
        // The branches are checked in this order. Signed in and online loads the portal. Offline
        // shows the offline dialog even when signed out. Only signed out and online goes back to
        // the splash screen.
        if (cp != null && util().isConnecToInternet) {
            // A null array or a null element gives an empty string. For example, "B12||N3" gives
            // notifCode "N3" and bookingNo "B12".
            val notifCode = if (splitNotificationData?.get(1) != null){ splitNotificationData?.get(1)?: "" } else { "" }
            val bookingNo = if (splitNotificationData?.get(0) != null){ splitNotificationData?.get(0)?: "" } else { "" }
            val customerId = cp?.MembershipID

            val url = "https://portal.healthapp.example?customerid=$customerId&PageCode=7&NotifCode=$notifCode&BookingNo=$bookingNo"
            // pageToOpen lets a subclass swap this URL; here it is returned unchanged.
            binding.webViewLiveChatMemberPushNotification.loadUrl(pageToOpen(url))
        } else if (!util().isConnecToInternet) {
            Util.showOfflineDialog(this)
        } else if (cp == null) {
            msg().toast(res().getString(R.string.please_login_first))
            util().startActivity(SplashActivity::class.java)
            finish()
        }
        initPrivacyPolicy()
    }

    /**
     * Ignores both arguments and always passes false together with this screen's layout to the
     * base class.
     */
    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, com.belvara.medcare.R.layout.activity_live_chat_member_push_notification)
    }

    /** Opened from a push, no screen of the app is below this one, so leaving it opens MainActivity. */
    protected open val exitsToMain = true

    /** The page the chat opens on: here the portal page of the push's booking and notif code. */
    protected open fun pageToOpen(pushUrl: String): String = pushUrl

    // Random anonymous id sent in the "public-anonymous" cookie
    protected open fun generateCookie()
    {
        // Each of the 64 positions is drawn independently from this fixed character set with
        // SecureRandom.
        val allowedCharacters = "0123456789abcdefghijklmnopqrstuvwqyz"
        val sizeOfRandomString = 64
        val random = SecureRandom()
        val sb = StringBuilder(sizeOfRandomString)
        for (i in 0 until sizeOfRandomString)
            sb.append(allowedCharacters[random.nextInt(allowedCharacters.length)])
        cookies = sb.toString()
    }

    /**
     * Accepts third-party cookies for this WebView and stores the random id under the name
     * public-anonymous for the portal's domain. Only the second instance is used to change the
     * third-party setting.
     */
    private fun setCookies(cookies:String){
        val cookieManager = CookieManager.getInstance()
        val cookieManager2 = CookieManager.getInstance()
        cookieManager2.setAcceptThirdPartyCookies(binding.webViewLiveChatMemberPushNotification, true)
        cookieManager.setCookie(".healthapp.example", "public-anonymous=$cookies");
    }
    @SuppressLint("CheckResult", "SetJavaScriptEnabled", "QueryPermissionsNeeded")
    fun initWebView (){
        binding.webViewLiveChatMemberPushNotification.settings.setGeolocationEnabled(true)
        binding.webViewLiveChatMemberPushNotification.clearHistory()
        binding.webViewLiveChatMemberPushNotification.clearCache(true)
        binding.webViewLiveChatMemberPushNotification.settings.javaScriptEnabled = true
        binding.webViewLiveChatMemberPushNotification.settings.userAgentString
        binding.webViewLiveChatMemberPushNotification.settings.allowFileAccess = true
        binding.webViewLiveChatMemberPushNotification.settings.loadWithOverviewMode = true
        binding.webViewLiveChatMemberPushNotification.settings.allowUniversalAccessFromFileURLs
        binding.webViewLiveChatMemberPushNotification.settings.setDatabaseEnabled(true)
        binding.webViewLiveChatMemberPushNotification.settings.domStorageEnabled = true
        binding.webViewLiveChatMemberPushNotification.settings.useWideViewPort = true
        binding.webViewLiveChatMemberPushNotification.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webViewLiveChatMemberPushNotification.isScrollbarFadingEnabled = false
        binding.webViewLiveChatMemberPushNotification.isVerticalScrollBarEnabled = false
        // Exposes JavaScriptInterface to page scripts as the global object named Android.
        binding.webViewLiveChatMemberPushNotification.addJavascriptInterface(JavaScriptInterface(applicationContext), "Android")

        binding.webViewLiveChatMemberPushNotification.webViewClient = object : WebViewClient() {
            // Older overload: records the URL and sends links matching the three listed app
            // patterns to another app, then still returns the default result.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                return if (url != null) {
                    uRL = url
                    if (uRL.contains("gojek://")) {
                        openLinkInAnotherApp(uRL)
                    } else if (uRL.contains("shopeeid://")) {
                        openLinkInAnotherApp(uRL)
                    } else if (uRL.contains("//gojek.link")) {
                        openLinkInAnotherApp(uRL)
                    }
                    super.shouldOverrideUrlLoading(view, url)
                } else false
            }

            // Newer overload: returns true for the three app-link patterns so the WebView does not
            // load them itself. Any other URL is recorded in uRL and gets the default handling.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                return if (request?.url.toString() != null) {
                    uRL = request?.url.toString()
                    if (uRL.contains("gojek://")) {
                        openLinkInAnotherApp(uRL)
                        return true
                    } else if (uRL.contains("shopeeid://")) {
                        openLinkInAnotherApp(uRL)
                        return true
                    } else if (uRL.contains("//gojek.link")) {
                        openLinkInAnotherApp(uRL)
                        return true
                    }
                    super.shouldOverrideUrlLoading(view, request)
                } else false
            }

            // The progress bar shows at page start and hides at whichever comes first,
            // onPageCommitVisible or onPageFinished.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageCommitVisible(view: WebView, url: String) {
                super.onPageCommitVisible(view, url)
                Log.e("onPageCommitVisible", url)
                binding.progressBar.visibility = View.GONE
            }

            // Runs on every new history entry, including in-page changes, so uRL stays current
            // here. The toolbar and up button are restored first, then at most one keyword branch
            // changes things. The first match wins: a URL containing both InputPIN and
            // SummaryBooking only hides the toolbar.
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                Log.e("doUpdateVisitedHistory", url)
                uRL = url
                toolbar.visibility = View.VISIBLE
                if (supportActionBar != null) {
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    supportActionBar?.setHomeButtonEnabled(true)
                }
                if (uRL.contains("InputPIN")){
                    toolbar.visibility = View.GONE
                }
                else if(uRL.contains("TransactionProcess")){
                    val res = Uri.parse(uRL)
                    // Matching is case-sensitive. For example, "?FromNotif=true" gives true, while
                    // "?FromNotif=True" or a missing parameter gives false.
                    FromNotif = res.getQueryParameter("FromNotif") == "true"
                }
                else if(uRL.contains("SummaryBooking")){
                    if (supportActionBar != null)
                    {
                        // On the summary page the up arrow is turned off. The navigation listener
                        // still routes taps to onBackPressedHandle.
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        supportActionBar?.setHomeButtonEnabled(false)
                    }
                }
                else if(uRL.contains("SetLocation")){
                    // Only asks for the permission; the grant result is not handled in this class.
                    checkPermission()
                }
                else if(uRL.contains("meet.google.com")){
                    val res = Uri.parse(uRL)
                    res.getQueryParameter("link")
                    // If an app accepts the link, this screen finishes; otherwise it stays on the
                    // page.
                    openLinkInAnotherApp(uRL)
                }
                else if(uRL.contains("RatingReview")){
                    toolbar.visibility = View.GONE
                }
                else if (uRL.contains("DetailAndStatusTransaction")){
                    isFromHistory = true
                }
                else if (uRL.contains("destinationName")){
                    // Timers are paused while MapsActivity is on top and resumed in onResume. At
                    // the same time, onProgressChanged sees this URL, hides the WebView and goes
                    // back, so the WebView is made visible again here.
                    binding.webViewLiveChatMemberPushNotification.pauseTimers()
                    val res = Uri.parse(uRL)
                    val destinationName = res.getQueryParameter("destinationName")
                    val latDestination = res.getQueryParameter("latDestination")
                    val lngDestination = res.getQueryParameter("lngDestination")
                    val telephone = res.getQueryParameter("telephone")
                    val googlePlacesType = res.getQueryParameter("googlePlacesType")
                    // Query names are case-sensitive: the client coordinates are read as LatClient
                    // and LngClient, while the destination uses lowercase latDestination and
                    // lngDestination.
                    val latClient = res.getQueryParameter("LatClient")
                    val lngClient = res.getQueryParameter("LngClient")

                    MapsActivity.initParam(destinationName, destinationName, "", Util.stringToLatLang(latDestination, lngDestination), telephone, googlePlacesType, true, Util.stringToLatLang(latClient, lngClient))
                    startActivity(Intent(this@LiveChatMemberPushNotificationActivity, MapsActivity::class.java))
                    binding.webViewLiveChatMemberPushNotification.visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.GONE
                binding.webViewLiveChatMemberPushNotification.visibility = View.VISIBLE
                Log.e("onPageFinished ", url)
            }
        }
        // Acts only when file_permission returns true. Otherwise the permission request is shown
        // and this download is dropped, so the user has to tap the link again after granting.
        binding.webViewLiveChatMemberPushNotification.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (file_permission()){
                // A blob URL is passed to JavaScriptInterface.getBase64fromBlolURL with a
                // generated prescription name, and the returned string is loaded into the page.
                if (url.startsWith("blob")) {
                    val name = Util.GenerateLiveChatPrescriptionName()
                    binding.webViewLiveChatMemberPushNotification.loadUrl(JavaScriptInterface.getBase64fromBlolURL(url, name))
                } else {
                    val request = DownloadManager.Request(Uri.parse(url))
                    request.setMimeType(mimetype)
                    // The WebView's cookies and user agent are copied so the download request
                    // carries the same session as the page.
                    request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
                    request.addRequestHeader("User-Agent", userAgent)
                    request.setDescription("Downloading medical prescriptions")
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    // Saves under the app's own external Downloads folder, with the file name
                    // guessed from the URL, Content-Disposition and MIME type.
                    request.setDestinationInExternalFilesDir(this@LiveChatMemberPushNotificationActivity, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype))
                    val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                    dm.enqueue(request)
                }
                // Shown for both the blob and the DownloadManager paths.
                Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * checkSelfPermission returns 0 when a permission is granted and -1 when it is denied, so the
     * sum is non-zero if either is missing. For example, storage granted (0) plus camera denied
     * (-1) gives -1: both are requested with code 1 and false is returned at once, without waiting
     * for the answer.
     */
    fun file_permission(): Boolean {
        val i = 1
        val ss = arrayOf(
            WRITE_EXTERNAL_STORAGE, CAMERA)
        return if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(
                this, CAMERA
            ) != 0
        ) {
            ActivityCompat.requestPermissions(this, ss, i)
            false
        } else {
            true
        }
    }

    /**
     * Opens the URL with ACTION_VIEW and finishes this screen on success. If no app can handle it,
     * the error is logged and the screen stays.
     */
    private fun openLinkInAnotherApp(uRL: String?){
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(uRL)
        try {
            startActivity(browserIntent)
            finish()
        } catch (e: ActivityNotFoundException) {
            Log.e("openLinkInAnotherApp", "No app can open the link", e)
        }
    }

    /**
     * Requests fine location only while it is not yet granted.
     */
    private fun checkPermission() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                requestLocation
            )
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(context: Context): File {
        val pictureFile = UUID.randomUUID().toString() + ".jpg"

        val storageDirectory = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), XConfig.Media_DIRECTORY_NAME)
        if (!storageDirectory.exists()) {
            try {
                if (!storageDirectory.mkdirs())
                    Log.e("createImageFile", "cannot create picture directory")
            }
            catch (e: Exception){
                Log.e("createImageFile", e.toString())
            }
        }
        return File(storageDirectory, pictureFile)
    }

    private fun initPrivacyPolicy() {
        // Returns at once while privacyPolicyModel is null.
        if (privacyPolicyModel == null) return
        val targetActivity = Intent(this, TermsOfServiceActivity::class.java)
        val policyManager = PrivacyPolicyManager(
            repository = AccountRepository(db(), service(), json())
        )
        // On OK, the policy dialog closes and a loading ring appears. Inside OnBackground,
        // savePolicy runs only when the profile has a MembershipID, and its result is handed to
        // onOkResult inside OnUI.
        NewPrivacyPolicyDialog(this, object : OnPrivacyPolicyDialogAction {
            override fun OnOkClick(builderPrivacyPolicy: AlertDialog) {
                builderPrivacyPolicy.dismiss()
                val ringMessage: MessageDialogInterface.RingMessageInterface = msg()
                    .ringParams(res().getString(R.string.loading_message)).runOnUI()
                ringMessage.setListener { progressDialog ->
                    OnBackground {
                        cp?.MembershipID?.let {
                            policyManager.savePolicy(it) { result ->
                                OnUI {
                                    onOkResult(result, builderPrivacyPolicy, progressDialog)
                                }
                            }
                        }
                    }
                }.show()
            }

            // Success closes both dialogs. Failure closes the ring and shows the policy dialog
            // again so the user can retry.
            private fun onOkResult(result: Boolean, builderPrivacyPolicy: AlertDialog, progressDialog: Interfaces.ProgDialog) {
                if (result) {
                    builderPrivacyPolicy.dismiss()
                    progressDialog.dismiss()
                } else {
                    progressDialog.dismiss()
                    builderPrivacyPolicy.show()
                }
            }

            // The policy text opens the terms screen with the model attached as a Serializable
            // extra.
            override fun OnTextClick(builderPrivacyPolicy: AlertDialog) {
                targetActivity.apply {
                    putExtra("privacyPolicy", privacyPolicyModel as Serializable?)
                }
                startActivity(targetActivity)
            }
        }).show()
    }

    private fun setWebClient(){
        // Geolocation and media permission requests are granted only for the portal origin. The
        // geolocation answer is not retained, so the prompt comes back each time.
        binding.webViewLiveChatMemberPushNotification.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                callback.invoke(origin, isPortalOrigin(Uri.parse(origin)), false)
            }
            override fun onPermissionRequest(request: PermissionRequest) {
                if (isPortalOrigin(request.origin)) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }

            override fun onJsBeforeUnload(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Confirms every beforeunload prompt, so leaving a page never shows a dialog.
                result?.confirm()
                return true
            }

            // Runs on each progress step. A URL containing destinationName is blanked and stepped
            // back from, since the maps hand-off happens in doUpdateVisitedHistory. A URL
            // containing close-webview blanks the page and closes this screen.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (view?.url != null && view.url!!.contains("destinationName"))
                {
                    binding.webViewLiveChatMemberPushNotification.visibility = View.INVISIBLE
                    binding.webViewLiveChatMemberPushNotification.loadUrl("about:blank")
                    binding.webViewLiveChatMemberPushNotification.goBack()
                }
                else if(view?.url != null && view.url!!.contains("close-webview"))
                {
                    binding.webViewLiveChatMemberPushNotification.visibility = View.INVISIBLE
                    binding.webViewLiveChatMemberPushNotification.loadUrl("about:blank")
                    finish()
                }
                Log.d("onProgressChanged", "onUrlChange" + view?.url)
                super.onProgressChanged(view, newProgress)
            }

            // Returns false without storing the callback when file_permission fails. Otherwise it
            // always returns true and later answers the callback in onActivityResult.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                if (file_permission()){
                    val takePictureIntent: Intent
                    val cameraPermission = arrayOf(
                        WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE, CAMERA)
                    if (ContextCompat.checkSelfPermission(this@LiveChatMemberPushNotificationActivity, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this@LiveChatMemberPushNotificationActivity, CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this@LiveChatMemberPushNotificationActivity, cameraPermission, 1)
                    } else if (ContextCompat.checkSelfPermission(this@LiveChatMemberPushNotificationActivity, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                            this@LiveChatMemberPushNotificationActivity, arrayOf(
                                WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE), 1)
                    }
                    // A still-pending callback is answered with null first, so the earlier request
                    // ends before the new one is stored.
                    mFilePathCallback?.onReceiveValue(null)
                    mFilePathCallback = filePathCallback
                    takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    if (takePictureIntent.resolveActivity(packageManager) != null) {
                        var photoFile: File? = null
                        try {
                            photoFile = createImageFile(context())
                            takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath)
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                        }
                        if (photoFile != null) {
                            // For example, "file:" plus the absolute path becomes the URI given to
                            // the page. The camera itself writes through a FileProvider content
                            // URI whose authority, packageName plus ".fileprovider", must match a
                            // provider declared in the manifest.
                            mCameraPhotoPath = "file:" + photoFile.absolutePath
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            val photoLink = FileProvider.getUriForFile(
                                applicationContext,
                                packageName + ".fileprovider",
                                photoFile
                            )

                            takePictureIntent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                photoLink
                            )
                        }
                    }
                    try {
                        val contentSelectionIntent =  Intent(Intent.ACTION_GET_CONTENT)
                        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                        // On booking data pages only images can be picked; elsewhere any type can.
                        if (uRL.contains("InputDataBooking")) {
                            contentSelectionIntent.type = "image/*"
                        } else {
                            contentSelectionIntent.type = "*/*"
                        }
                        val intentArray: Array<Intent>
                        intentArray = arrayOf(takePictureIntent)
                        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
                        // The chooser combines the content picker with the camera intent as an
                        // extra option. Request code 1 is the one onActivityResult checks.
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                        startActivityForResult(chooserIntent, 1)
                    } catch (e: Exception) {
                        Log.e("chooserIntent", "Start Camera Intent Failed", e)
                    }
                    return true
                } else {
                    return false
                }
            }
        }
    }

    /**
     * Needs an exact https scheme and the portal host. A subdomain or a plain http origin gives
     * false.
     */
    private fun isPortalOrigin(origin: Uri?): Boolean {
        return origin != null && origin.scheme == "https" && origin.host == "portal.healthapp.example"
    }

    override fun onResume() {
        super.onResume()
        // Undoes the pauseTimers call from the maps hand-off when this screen returns.
        binding.webViewLiveChatMemberPushNotification.resumeTimers()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && mFilePathCallback != null) {
            var results: Array<Uri>? = null
            // A file picked in the chooser comes back as the data; a photo taken with the camera
            // has none and is read from mCameraPhotoPath.
            val picked = data?.data
            if (resultCode == RESULT_OK && picked != null) {
                results = arrayOf(picked)
            } else if (resultCode == RESULT_OK && mCameraPhotoPath != null) {
                results = arrayOf(Uri.parse(mCameraPhotoPath))
            }
            mFilePathCallback!!.onReceiveValue(results)
            mFilePathCallback = null
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        binding.webViewLiveChatMemberPushNotification.destroy()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        onBackPressedHandle()
    }

    /**
     * The branches are checked in order and the first match wins. For example, a
     * TransactionProcess URL with FromNotif false skips the first TransactionProcess branch and
     * reaches the later one, which loads the transaction detail page. ChooseDoctor leaves the
     * screen unless isFromHistory is set, in which case it loads the transaction history.
     * MainActivity is started on exit only when signed in and exitsToMain is true.
     */
    fun onBackPressedHandle(){
        if (uRL.contains("NotifReminder") || uRL.contains("InputPIN")){
           if (cp != null && exitsToMain){
               startActivity(Intent(this, MainActivity::class.java))
           }
           finish()
        }else if (uRL.contains("ChooseDoctor") && !isFromHistory){
           if (cp != null && exitsToMain){
               startActivity(Intent(this, MainActivity::class.java))
           }
           finish()
           return
        }else if (uRL.contains("TransactionProcess") && FromNotif == true) {
           binding.webViewLiveChatMemberPushNotification.loadUrl("https://portal.healthapp.example/LiveChat/DetailAndStatusTransaction")
        }else if (uRL.contains("ChooseDoctor") && isFromHistory) {
           binding.webViewLiveChatMemberPushNotification.loadUrl("https://portal.healthapp.example/EConsultation/TransactionHistory")
        }else if(uRL.contains("InputPIN") || uRL.contains("TransactionHistory")){
           if (cp != null && exitsToMain){
               startActivity(Intent(this, MainActivity::class.java))
           }
           finish()
        }else if(uRL.contains("TransactionProcess")){
           binding.webViewLiveChatMemberPushNotification.loadUrl("https://portal.healthapp.example/LiveChat/DetailAndStatusTransaction")
           return
        } else if(uRL.contains("DetailAndStatusTransaction")) {
           binding.webViewLiveChatMemberPushNotification.loadUrl("https://portal.healthapp.example/EConsultation/TransactionHistory")
           return
        } else if(uRL.contains("NotifReminder")) {
            binding.webViewLiveChatMemberPushNotification.loadUrl("https://portal.healthapp.example/LiveChat/DetailAndStatusTransaction")
            return
        } else if(uRL.contains("RefundExcess") ) {
            binding.webViewLiveChatMemberPushNotification.loadUrl("https://portal.healthapp.example/LiveChat/DetailAndStatusTransaction")
            return
        } else if(uRL.contains("RescheduleBooking") ) {
            binding.webViewLiveChatMemberPushNotification.loadUrl("https://portal.healthapp.example/LiveChat/DetailAndStatusTransaction")
            return
        } else{
           // Any other page steps back in WebView history, or closes the screen when there is no
           // history.
           if (binding.webViewLiveChatMemberPushNotification.canGoBack()) {
               binding.webViewLiveChatMemberPushNotification.goBack()
           }
           else {
               finish()
           }
        }
    }
}
