/*
 * Hosts the e-consultation web flow that a push notification opens, inside a WebView, and connects
 * its pages to native screens. onCreate reads the notification payload, splits it into a booking
 * number and a notification code, and loads the consultation page for the logged-in customer.
 * Without a profile or a network connection, it instead shows a dialog or returns to the splash
 * screen. The WebViewClient matches each visited URL by substring and reacts by hiding the
 * toolbar, asking for location, opening maps or handing deep links to other apps. The
 * WebChromeClient grants geolocation and media only to the https consultation origin, and it
 * returns camera photos to file inputs through onActivityResult, while uRL, FromNotif and
 * isFromHistory, set while browsing, steer onBackPressedHandle.
 */
package com.belvara.medcare.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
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
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.belvara.medcare.R
import com.belvara.medcare.codes.TypefaceSpan
import com.belvara.medcare.codes.Util
import com.belvara.medcare.components.PrivacyPolicyManager
import com.belvara.medcare.custom.NewPrivacyPolicyDialog
import com.belvara.medcare.databinding.ActivityEconsultationPushNotificationBinding
import com.belvara.medcare.interfaces.OnPrivacyPolicyDialogAction
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.medcare.repository.AccountRepository
import com.belvara.xoom.XConfig
import java.io.File
import java.io.IOException
import java.security.SecureRandom
import java.util.UUID

class EconsultationPushNotificationActivity : BaseYActivity()
{
    private lateinit var binding : ActivityEconsultationPushNotificationBinding
    private lateinit var toolbar : Toolbar
    /**
     * Profile of the logged-in customer. Its MembershipID goes into the start URL, a null value
     * sends the user to the splash screen in onCreate, and it decides whether going back opens
     * MainActivity.
     */
    private var cp : CustomerProfile? = null
    /**
     * Set once a DetailAndStatusTransaction page has been visited. After that, back on a
     * ChooseDoctor page loads the transaction history instead of closing the screen.
     */
    private var isFromHistory : Boolean = false
    /**
     * initPrivacyPolicy returns at once while this is null.
     */
    private var privacyPolicyModel: PrivacyPolicyModel? = null

    /**
     * Last URL seen by doUpdateVisitedHistory or shouldOverrideUrlLoading. onBackPressedHandle
     * chooses its action from substrings of it.
     */
    private var uRL: String? = ""
    /**
     * True when the last TransactionProcess URL carried FromNotif=true. Back from that page then
     * loads the transaction detail page.
     */
    private var FromNotif = false

    /**
     * Payload split on "||": index 0 is the booking number and index 1 the notification code. For
     * example, "B123||N9" gives "B123" and "N9", and any missing entry later becomes an empty
     * string.
     */
    private var splitNotificationData: Array<String>? = null
    private var notificationData: String? = null
    /**
     * Filled by generateCookie with 64 random characters.
     */
    private var cookies: String? = null

    /**
     * Request code for the fine location permission prompt.
     */
    private val requestLocation : Int = 1
    private var mUploadMessage: ValueCallback<Uri?>? = null
    /**
     * "file:" URI string of the photo the camera was last asked to write. onActivityResult hands
     * it back to the page.
     */
    private var mCameraPhotoPath: String? = null
    /**
     * Pending file chooser callback. The WebView waits for one value per chooser, so an older
     * callback is answered with null before being replaced, and the field is cleared once a result
     * is delivered.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri?>?>? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = ActivityEconsultationPushNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On Android Q and newer, back presses go through the dispatcher callback. Older versions
        // reach onBackPressed, which calls the same handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onBackPressedDispatcher.addCallback(this) {
                onBackPressedHandle()
            }
        }
        generateCookie()

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        if (supportActionBar != null)
        {
            val s: Spannable = SpannableString(resources.getString(R.string.e_consultation_title))
            // The span covers the whole title, from index 0 to its length, so all of it uses the
            // bundled bold font.
            s.setSpan(TypefaceSpan(applicationContext, "VAGRoundedStd-Bold.ttf"), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            toolbar.setNavigationIcon(R.drawable.md_nav_back)
            toolbar.title = s
            toolbar.setNavigationOnClickListener {
                onBackPressedHandle()
            }
        }
        isFromHistory = false

        // We initialize the webview here
        initWebView()
        // Both clients are installed before loadUrl below, so the first page already updates uRL
        // and the progress bar.
        setWebClient()

        cp = Util.getCustomerProfile(this)
        // Extras are read only when XNotificationData is null. Otherwise splitNotificationData
        // stays null, and the booking number and code both fall back to empty strings.
        if (XNotificationData == null) {
            notificationData = intent.getStringExtra("NotificationData")
            splitNotificationData = notificationData?.split("||")?.toTypedArray()
        }
        // Branch order matters: with a profile and a connection the page loads. With no connection
        // the offline dialog shows, even without a profile. Only an online user with no profile is
        // sent to the splash screen, and this screen closes.
        if (cp != null && util().isConnecToInternet())
        {
            var membershipID = cp?.MembershipID
            var bookingNo = splitNotificationData?.getOrNull(0) ?: ""
            var notifCode = splitNotificationData?.getOrNull(1) ?: ""

            // For example, MembershipID "M1" and payload "B7||N2" give
            // customerid=M1&NotifCode=N2&BookingNo=B7. The values are inserted as they are,
            // without URL encoding.
            val url = "https://consultation.example?customerid=$membershipID&NotifCode=$notifCode&BookingNo=$bookingNo"
            binding.webViewEConsulPushNotification.loadUrl(url)
        }
        else
        if (!util().isConnecToInternet())
        {
            Util.showOfflineDialog(this)
        }
        else
        if (cp == null)
        {
            msg().toast(res().getString(R.string.please_login_first))
            util().startActivity(SplashActivity::class.java)
            finish()
        }

        // Runs last and does nothing unless privacyPolicyModel has been set.
        initPrivacyPolicy()
    }

    override fun MAIN(@Suppress("UNUSED_PARAMETER") isDynamicLayout:Boolean, @Suppress("UNUSED_PARAMETER") viewID:Int)
    {
        // Both arguments are ignored; the base class always gets this screen's fixed layout.
        super.MAIN(false, R.layout.activity_econsultation_push_notification)
    }

    private fun generateCookie()
    {
        // Each of the 64 characters is drawn independently by SecureRandom from this alphabet. The
        // result replaces any earlier value of cookies.
        val alphabet = "0123456789abcdefghijklmnopqrstuvwqyz"
        val size = 64
        val random = SecureRandom()
        val sb = StringBuilder(size)
        for (i in 0 until size) {
            sb.append(alphabet[random.nextInt(alphabet.length)])
        }
        cookies = sb.toString()
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
    fun initWebView()
    {
        // Pages are never served from cache, and history and cache are cleared before the first
        // load, so each visit fetches fresh pages. JavaScript, DOM storage, databases, file access
        // and geolocation are enabled for the web flow.
        binding.webViewEConsulPushNotification.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webViewEConsulPushNotification.settings.setGeolocationEnabled(true)
        binding.webViewEConsulPushNotification.clearHistory()
        binding.webViewEConsulPushNotification.clearCache(true)
        binding.webViewEConsulPushNotification.settings.javaScriptEnabled = true
        binding.webViewEConsulPushNotification.settings.userAgentString
        binding.webViewEConsulPushNotification.settings.allowFileAccess = true
        binding.webViewEConsulPushNotification.settings.loadWithOverviewMode = true
        binding.webViewEConsulPushNotification.settings.allowUniversalAccessFromFileURLs
        binding.webViewEConsulPushNotification.settings.databaseEnabled = true
        binding.webViewEConsulPushNotification.settings.domStorageEnabled = true
        binding.webViewEConsulPushNotification.settings.useWideViewPort = true
        binding.webViewEConsulPushNotification.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webViewEConsulPushNotification.isScrollbarFadingEnabled = false
        binding.webViewEConsulPushNotification.isVerticalScrollBarEnabled = false

        binding.webViewEConsulPushNotification.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The progress bar shows when a page starts and hides when it becomes visible or
                // finishes loading, whichever comes first.
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageCommitVisible(view: WebView, url: String) {
                super.onPageCommitVisible(view, url)
                Log.e("onPageCommitVisible", url)
                binding.progressBar.visibility = View.GONE
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean)
            {
                // Runs for every navigation, including same-page history changes, so all URL-based
                // reactions live here. Each call first resets the toolbar and up button to
                // visible. Then only the first matching substring acts, so a URL containing both
                // InputPIN and SummaryBooking only hides the toolbar.
                super.doUpdateVisitedHistory(view, url, isReload)
                Log.e("doUpdateVisitedHistory", url)
                uRL = url
                toolbar.visibility = View.VISIBLE

                if (supportActionBar != null) {
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    supportActionBar?.setHomeButtonEnabled(true)
                }

                if (url.contains("InputPIN")) {
                    toolbar.visibility = View.GONE
                } else if (url.contains("TransactionProcess")) {
                    var uri = Uri.parse(url)
                    // For example, a TransactionProcess URL with FromNotif=true sets the field to
                    // true. A missing parameter gives null, which compares as false.
                    val FromNotif = uri.getQueryParameter("FromNotif")
                    this@EconsultationPushNotificationActivity.FromNotif = FromNotif == "true"
                } else if (url.contains("SummaryBooking")) {
                    if (supportActionBar != null) {
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        supportActionBar?.setHomeButtonEnabled(false)
                    }
                } else if (url.contains("SetLocation")) {
                    // Requests fine location if it is not yet granted. The page's own geolocation
                    // prompt is answered separately in onGeolocationPermissionsShowPrompt.
                    checkPermission()
                } else if (url.contains("meet.google.com")) {
                    val uri = Uri.parse(url)
                    uri.getQueryParameter("link")
                    // Video call pages open in another app. openLinkInAnotherApp closes this
                    // screen when an app accepts the link.
                    openLinkInAnotherApp(url)
                } else if (url.contains("video-call.alteacare.com")) {
                    openLinkInAnotherApp(url)
                } else if (url.contains("RatingReview")) {
                    toolbar.visibility = View.GONE
                } else if (url.contains("DetailAndStatusTransaction")) {
                    isFromHistory = true
                } else if (url.contains("destinationName")) {
                    // Timers are paused while maps is shown and resumed in onResume. The
                    // destination and client coordinates are converted by Util.stringToLatLang.
                    // The destination name is passed twice and the address as empty, all before
                    // MapsActivity starts, because initParam must run first.
                    binding.webViewEConsulPushNotification.pauseTimers()
                    val uri = Uri.parse(url)
                    val destinationName = uri.getQueryParameter("destinationName")
                    val latDestination = uri.getQueryParameter("latDestination")
                    val lngDestination = uri.getQueryParameter("lngDestination")
                    val nowa = uri.getQueryParameter("telephone")
                    val googlePlacesType = uri.getQueryParameter("googlePlacesType")
                    val latClient = uri.getQueryParameter("LatClient")
                    val lngClient = uri.getQueryParameter("LngClient")
                    MapsActivity.initParam(destinationName, destinationName, "", Util.stringToLatLang(
                        latDestination, lngDestination), nowa, googlePlacesType, true, Util.stringToLatLang(latClient, lngClient))
                    val mapsIntent = Intent(this@EconsultationPushNotificationActivity, MapsActivity::class.java)
                    startActivity(mapsIntent)
                    binding.webViewEConsulPushNotification.visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Also makes the WebView visible again, which undoes the INVISIBLE state set in
                // onProgressChanged.
                binding.progressBar.visibility = View.GONE
                binding.webViewEConsulPushNotification.visibility = View.VISIBLE
                Log.e("onPageFinished ", url)
            }

            // This is the String overload, used by older WebView versions. The request overload
            // below does the same work but returns true after a deep link, so super does not
            // forward it here. In this overload, after handing a deep link to another app, the
            // return value from super still decides whether the WebView loads the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return false
                uRL = url
                if (url.contains("gojek://")) {
                    openLinkInAnotherApp(url)
                } else if (url.contains("shopeeid://")) {
                    openLinkInAnotherApp(url)
                } else if (url.contains("//gojek.link")) {
                    openLinkInAnotherApp(url)
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url.toString()
                if (url == null) return false
                uRL = url
                // Returning true tells the WebView the navigation was handled, so it does not try
                // to load the deep link itself.
                if (url.contains("gojek://")) {
                    openLinkInAnotherApp(url)
                    return true
                } else if (url.contains("shopeeid://")) {
                    openLinkInAnotherApp(url)
                    return true
                } else if (url.contains("//gojek.link")) {
                    openLinkInAnotherApp(url)
                    return true
                }
                // Ordinary web URLs fall through to the default handling and load in the WebView.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    fun file_permission(): Boolean {
        // True only when storage write and camera are both already granted. Otherwise both are
        // requested with code 1 and false is returned, so the current file chooser is declined and
        // the page must ask again.
        var hasPermission = true
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 1)
            hasPermission = false
        }
        return hasPermission
    }

    private fun isConsultationOrigin(origin: Uri?): Boolean {
        // Accepts only https with the host matching exactly. A null origin, any other scheme or a
        // different host, including subdomains, is rejected.
        return origin != null && origin.scheme == "https" && origin.host == "consultation.example"
    }

    private fun openLinkInAnotherApp(url: String) {
        // Opens the URL with ACTION_VIEW and closes this screen when an app takes it. If no app
        // can handle it, the error is logged and the user stays on the current page.
        val openDeepLink = Intent(Intent.ACTION_VIEW)
        openDeepLink.data = Uri.parse(url)
        try {
            startActivity(openDeepLink)
            finish()
        } catch (e: ActivityNotFoundException) {
            Log.e("openLinkInAnotherApp", "No app can open the link", e)
        }
    }

    private fun checkPermission() {
        // Asks only when fine location is not yet granted, using requestLocation as the request
        // code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestLocation)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(context: Context): File {
        // The name is a random UUID plus ".jpg", placed in a subfolder of the app-specific
        // pictures directory. The file itself is not created here, and a failure to create the
        // folder is only logged, so a path is still returned.
        val filename = UUID.randomUUID().toString() + ".jpg"
        val storageDir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), XConfig.Media_DIRECTORY_NAME)
        var success = true
        if (!storageDir.exists()) {
            try {
                success = storageDir.mkdirs()
                if (!success) {
                    Log.e("createImageFile", "cannot create picture directory")
                }
            } catch (ex: Exception) {
                val errorMsg = ex.toString()
                Log.e("createImageFile", errorMsg)
            }
        }
        return File(storageDir, filename)
    }

    private fun initPrivacyPolicy(){

        // With no model, no dialog is shown.
        if (privacyPolicyModel == null) return


        val context = this

        val intent = Intent(context, TermsOfServiceActivity::class.java)

        val accountRepository = AccountRepository(db(), service(), json())
        // The repository and manager are built once per call and shared by the OK handler below.
        val privacyPolicyManager = PrivacyPolicyManager(accountRepository)

        NewPrivacyPolicyDialog(this, object : OnPrivacyPolicyDialogAction {
            override fun OnOkClick(dialog: AlertDialog) {
                // The dialog closes first; the save then runs in the background behind a loading
                // dialog, and the result is handled back on the UI thread.
                dialog.dismiss()

                msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener { progressDialog ->
                    OnBackground{
                        // savePolicy is only called when the profile has a MembershipID.
                        cp?.MembershipID?.let { customerid->
                            privacyPolicyManager.savePolicy(customerid){
                                OnUI {
                                    if(it){
                                        dialog.dismiss()
                                        progressDialog.dismiss()
                                    }else{
                                        // Saving failed, so the policy dialog is offered again
                                        progressDialog.dismiss()
                                        dialog.show()
                                    }
                                }
                            }
                        }
                        // Unit is the value returned from the background block.
                        Unit
                    }
                }.show()
            }

            override fun OnTextClick(dialog: AlertDialog) {
                // Opens TermsOfServiceActivity with the model as an extra, while the policy dialog
                // stays open.
                intent.putExtra("privacyPolicy", privacyPolicyModel)
                startActivity(intent)
            }
        }).show()
    }

    private fun setWebClient()
    {
        binding.webViewEConsulPushNotification.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Geolocation is allowed only for the consultation origin. Passing false for
                // retain means the decision is not remembered, so each later prompt is decided
                // again.
                callback.invoke(origin, isConsultationOrigin(Uri.parse(origin)), false)
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                if (isConsultationOrigin(request.origin)) {
                    // Every requested resource, such as camera or microphone, is granted to the
                    // consultation origin, and the whole request is denied for any other origin.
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
                // Confirms every beforeunload prompt silently, and returning true marks it as
                // handled, so leaving a page never shows a dialog.
                result?.confirm()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Checked on every progress update. After a destinationName URL has opened maps,
                // the page is hidden, blanked and stepped back so that returning from maps shows
                // the earlier page. A close-webview URL blanks the page and closes the screen.
                if (view?.url != null && view?.url!!.contains("destinationName")) {
                    binding.webViewEConsulPushNotification.visibility = View.INVISIBLE
                    binding.webViewEConsulPushNotification.loadUrl("about:blank")
                    binding.webViewEConsulPushNotification.goBack()
                } else if (view != null && view.url?.contains("close-webview") == true) {
                    binding.webViewEConsulPushNotification.visibility = View.INVISIBLE
                    binding.webViewEConsulPushNotification.loadUrl("about:blank")
                    finish()
                }
                Log.d("onProgressChanged", "onUrlChange" + view?.url)
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri?>?>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The camera is offered only when file_permission reports both permissions
                // granted. Otherwise false is returned, and the WebView treats the chooser as not
                // shown.
                val hasPermission = file_permission()

                if (hasPermission) {
                    if (ContextCompat.checkSelfPermission(this@EconsultationPushNotificationActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this@EconsultationPushNotificationActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this@EconsultationPushNotificationActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 1)
                    } else if (ContextCompat.checkSelfPermission(this@EconsultationPushNotificationActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this@EconsultationPushNotificationActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 1)
                    }
                    // Answers an earlier chooser with null so the WebView is not left waiting, and
                    // then keeps the new callback.
                    if (mFilePathCallback != null) {
                        mFilePathCallback!!.onReceiveValue(null)
                    }
                    mFilePathCallback = filePathCallback
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    if (takePictureIntent.resolveActivity(packageManager) != null) {
                        // Create the File where the photo should go
                        var photoFile: File? = null
                        try {
                            photoFile = createImageFile(context())
                            takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath)
                        } catch (ex: IOException) {
                            // Error occurred while creating the File
                            ex.printStackTrace()
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The path is stored with a "file:" prefix so that Uri.parse in
                            // onActivityResult gives a file URI. The camera itself writes through
                            // a FileProvider content URI with authority packageName plus
                            // ".fileprovider", and it is granted read access through the intent
                            // flag.
                            mCameraPhotoPath = "file:" + photoFile.absolutePath
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            takePictureIntent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(
                                    applicationContext,
                                    packageName + ".fileprovider", photoFile
                                )
                            )
                        }
                    }
                    try {
                        @Suppress("DEPRECATION")
                        startActivityForResult(takePictureIntent, 1)
                        return true
                    } catch (e: java.lang.Exception) {
                        Log.e("Reimburse", "Start Camera Intent Failed", e)
                        return true
                    }
                }
                return false
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // resumeTimers undoes the pauseTimers from the destinationName branch, since WebView
        // timers are paused and resumed for all WebViews in the app.
        binding.webViewEConsulPushNotification.resumeTimers()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On RESULT_OK with a stored path, the page gets a single-element array. For example,
        // "file:/…/abc.jpg" yields one Uri. A cancel or a missing path sends null. Either way the
        // callback is cleared so the next chooser starts fresh.
        if (requestCode == 1 && mFilePathCallback != null) {
            var results: Array<Uri?>? = null
            if (resultCode == RESULT_OK && mCameraPhotoPath != null) {
                results = arrayOf(Uri.parse(mCameraPhotoPath))
            }
            mFilePathCallback!!.onReceiveValue(results)
            mFilePathCallback = null
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, so it stops while the activity is still
        // attached.
        binding.webViewEConsulPushNotification.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Older Android versions reach here; newer ones use the dispatcher callback registered in
        // onCreate.
        onBackPressedHandle()
    }

    // Decides from the current page whether back leads to another page, the main screen or closes the screen
    fun onBackPressedHandle() {
        // Only the first matching condition acts. A NotifReminder or InputPIN page opens
        // MainActivity when a profile exists, and then closes this screen.
        if (uRL?.contains("NotifReminder") == true || uRL?.contains("InputPIN") == true) {
            if (cp != null)
            {
                val mainIntent = Intent(this, MainActivity::class.java)
                startActivity(mainIntent)
            }
            finish()
        } else if (uRL?.contains("ChooseDoctor") == true && !isFromHistory) {
            if (cp != null)
            {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        } else if (uRL?.contains("TransactionProcess") == true && FromNotif) {
            binding.webViewEConsulPushNotification.loadUrl("https://consultation.example/EConsultation/DetailAndStatusTransaction")
        } else if (uRL?.contains("ChooseDoctor") == true && isFromHistory) {
            binding.webViewEConsulPushNotification.loadUrl("https://consultation.example/EConsultation/TransactionHistory")
        } else {
            if (uRL?.contains("InputPIN") != true) {
                // Back from TransactionHistory leaves the web flow for MainActivity.
                if (uRL?.contains("TransactionHistory") == true) {
                    if (cp != null)
                    {
                        val mainIntent = Intent(this, MainActivity::class.java)
                        startActivity(mainIntent)
                    }
                    finish()
                } else if (uRL?.contains("TransactionProcess") == true) {
                    // Process, refund and reschedule pages all go back to the transaction detail
                    // page, while the detail page goes back to the history list. For example, a
                    // RefundExcess URL loads the detail page.
                    binding.webViewEConsulPushNotification.loadUrl("https://consultation.example/EConsultation/DetailAndStatusTransaction")
                } else if (uRL?.contains("DetailAndStatusTransaction") == true) {
                    binding.webViewEConsulPushNotification.loadUrl("https://consultation.example/EConsultation/TransactionHistory")
                } else if (uRL?.contains("NotifReminder") == true) {
                    binding.webViewEConsulPushNotification.loadUrl("https://consultation.example/EConsultation/DetailAndStatusTransaction")
                } else if (uRL?.contains("RefundExcess") == true) {
                    binding.webViewEConsulPushNotification.loadUrl("https://consultation.example/EConsultation/DetailAndStatusTransaction")
                } else if (uRL?.contains("RescheduleBooking") == true) {
                    binding.webViewEConsulPushNotification.loadUrl("https://consultation.example/EConsultation/DetailAndStatusTransaction")
                } else if (binding.webViewEConsulPushNotification.canGoBack()) {
                    binding.webViewEConsulPushNotification.goBack()
                } else {
                    finish()
                }
            } else {
                if (cp != null)
                {
                    val mainIntent = Intent(this, MainActivity::class.java)
                    startActivity(mainIntent)
                }
                finish()
            }
        }
    }
}
