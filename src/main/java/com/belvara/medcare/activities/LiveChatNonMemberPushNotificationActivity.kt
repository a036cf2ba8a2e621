/*
 * Shows a web-based consultation flow in a WebView, opened with booking and notification codes
 * from an intent extra plus the stored customer profile. onCreate builds the toolbar, sets up the
 * WebView, installs a random anonymous cookie and loads the start page. After that, the
 * WebViewClient records each visited URL in uRL and, from substrings of it, sets toolbar state and
 * flags or hands off to other activities. The WebChromeClient limits geolocation and media to the
 * app's own https origins and sends file uploads through a camera-or-picker chooser, answered in
 * onActivityResult through mFilePathCallback. Back presses go through onBackPressedHandle.
 */
package com.belvara.medcare.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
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
import com.belvara.medcare.databinding.ActivityLiveChatNonMemberPushNotificationBinding
import com.belvara.medcare.interfaces.OnPrivacyPolicyDialogAction
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.medcare.repository.AccountRepository
import com.belvara.xoom.XConfig

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.security.SecureRandom
import java.util.UUID

/**
 * Open so a subclass can override pageToOpen, generateCookie and exitsToMain while keeping the
 * WebView, permission and back handling defined here.
 */
open class LiveChatNonMemberPushNotificationActivity : BaseYActivity() {
    private lateinit var binding: ActivityLiveChatNonMemberPushNotificationBinding
    /**
     * Holds the token made by generateCookie; onCreate writes it into the cookie store only when
     * it is non-null.
     */
    @JvmField protected var cookies: String? = null
    /**
     * Pending upload answer from onShowFileChooser; onActivityResult answers it once and clears
     * it, so at most one upload is open.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set only from the FromNotif query parameter of a TransactionProcess URL; picks which
     * TransactionProcess branch of onBackPressedHandle matches.
     */
    private var FromNotif = false
    /**
     * A "file:" path to the photo file handed to the camera, read back when the chooser returns no
     * data.
     */
    private var mCameraPhotoPath: String? = null
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Set once a DetailAndStatusTransaction page is visited; back from ChooseDoctor then returns
     * to the transaction history instead of leaving.
     */
    private var isFromHistory = false
    private lateinit var toolbar: Toolbar
    private var cp: CustomerProfile? = null
    /**
     * Same request code as the storage/camera request and the chooser, so onActivityResult tells
     * them apart only by mFilePathCallback being set.
     */
    private val requestLocation = 1
    /**
     * Last URL seen by doUpdateVisitedHistory or shouldOverrideUrlLoading; back handling and the
     * chooser's file type read it.
     */
    private var uRL = ""
    private var privacyPolicyModel: PrivacyPolicyModel? = null
    /**
     * Parts of notificationData split on "||": index 0 goes out as BookingNo and index 1 as
     * NotifCode.
     */
    private var splitNotificationData: Array<String>? = null
    private var notificationData: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveChatNonMemberPushNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later a dispatcher callback sends back presses to onBackPressedHandle; the
            // onBackPressed override below does the same directly.
            onBackPressedDispatcher.addCallback(this) {
                onBackPressedHandle()
            }
        }
        // Must run before the cookie is set below, since setCookies uses the token this stores in
        // cookies.
        generateCookie()
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            val str = SpannableString(resources.getString(R.string.e_consultation_title))
            str.setSpan(TypefaceSpan(applicationContext, "VAGRoundedStd-Bold.ttf"), 0, str.length, 33)
            toolbar.setNavigationIcon(R.drawable.md_nav_back)
            toolbar.title = str
            // The toolbar's navigation arrow follows the same rules as the system back button.
            toolbar.setNavigationOnClickListener { onBackPressedHandle() }
        }
        isFromHistory = false
        // initWebView installs the WebViewClient and setWebClient the WebChromeClient; both need
        // to be in place before the first loadUrl.
        initWebView()
        setWebClient()
        if (cookies != null) setCookies(cookies!!)
        cp = Util.getCustomerProfile(this)

        // Extras are read only when XNotificationData is null; otherwise splitNotificationData
        // stays null and both codes are sent as empty strings.
        if (XNotificationData == null) {
            notificationData = intent.getStringExtra("NotificationDataLiveChatNonMember")
            // For example "B123||7" gives BookingNo=B123 and NotifCode=7; a missing extra leaves
            // the array null and both values empty.
            splitNotificationData = notificationData?.split("||")?.toTypedArray()
        }
        // A profile and a connection are both needed to load. When offline, the offline dialog
        // wins even with no profile; only a connected user without a profile is sent to
        // SplashActivity and this screen closes.
        if (cp != null && util().isConnecToInternet()) {
            binding.webViewLiveChatNonMemberPushNotification.loadUrl(pageToOpen(
                "https://app.insurer.example" + "?customerid=" + cp?.MembershipID + "&PageCode=9" + "&NotifCode=" + (splitNotificationData?.get(1) ?: "") + "&BookingNo=" + (splitNotificationData?.get(0) ?: "")))
        } else if (!util().isConnecToInternet()) {
            Util.showOfflineDialog(this)
        } else if (cp == null) {
            msg().toast(res().getString(R.string.please_login_first))
            util().startActivity(SplashActivity::class.java)
            finish()
        }
        // Runs whichever branch was taken above; it returns at once while privacyPolicyModel is
        // null.
        initPrivacyPolicy()
    }

    /**
     * Ignores its arguments and always passes false and this screen's layout to the base class.
     */
    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.activity_live_chat_non_member_push_notification)
    }

    /** Opened from a push, no screen of the app is below this one, so leaving it opens MainActivity. */
    protected open val exitsToMain = true

    /** The page the chat opens on: here the app page of the push's booking and notif code. */
    protected open fun pageToOpen(pushUrl: String): String = pushUrl

    // Random token for the anonymous session cookie
    protected open fun generateCookie() {
        // Builds 64 characters, each picked by SecureRandom.nextInt(36) from the 36-character
        // literal, so every call gives a new token.
        val random = SecureRandom()
        val sb = StringBuilder(64)
        for (i in 0 until 64) {
            sb.append("0123456789abcdefghijklmnopqrstuvwqyz"[random.nextInt(36)])
        }
        cookies = sb.toString()
    }

    private fun setCookies(str: String) {
        val instance = CookieManager.getInstance()
        // Allows third-party cookies for this WebView, so the cookie is also usable when the chat
        // page pulls content from other origins.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webViewLiveChatNonMemberPushNotification, true)
        // Sets the token as the public-anonymous cookie with a Domain attribute, so it is sent to
        // the app's subdomains as well as the base host.
        instance.setCookie("https://insurer.example", "public-anonymous=$str; Domain=.insurer.example")
    }

    /**
     * Matches only https origins whose host is the app's domain or ends with "." plus that domain.
     * A host that merely ends in the domain text without the dot fails, and so does any http
     * origin or one with no host.
     */
    private fun isAppOrigin(origin: Uri?): Boolean {
        val host = origin?.host ?: return false
        return origin.scheme == "https" && (host == "insurer.example" || host.endsWith(".insurer.example"))
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        // Clearing history and cache below means each opening starts with no earlier pages for
        // goBack to return to.
        binding.webViewLiveChatNonMemberPushNotification.settings.cacheMode = 2
        binding.webViewLiveChatNonMemberPushNotification.settings.setGeolocationEnabled(true)
        binding.webViewLiveChatNonMemberPushNotification.clearHistory()
        binding.webViewLiveChatNonMemberPushNotification.clearCache(true)
        binding.webViewLiveChatNonMemberPushNotification.settings.javaScriptEnabled = true
        binding.webViewLiveChatNonMemberPushNotification.settings.userAgentString
        binding.webViewLiveChatNonMemberPushNotification.settings.allowFileAccess = true
        binding.webViewLiveChatNonMemberPushNotification.settings.loadWithOverviewMode = true
        binding.webViewLiveChatNonMemberPushNotification.settings.allowUniversalAccessFromFileURLs
        binding.webViewLiveChatNonMemberPushNotification.settings.databaseEnabled = true
        binding.webViewLiveChatNonMemberPushNotification.settings.domStorageEnabled = true
        binding.webViewLiveChatNonMemberPushNotification.settings.useWideViewPort = true
        binding.webViewLiveChatNonMemberPushNotification.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webViewLiveChatNonMemberPushNotification.isScrollbarFadingEnabled = false
        binding.webViewLiveChatNonMemberPushNotification.isVerticalScrollBarEnabled = false
        // Page events drive the progress bar, and visited-URL changes drive toolbar state, flags
        // and hand-offs; uRL is updated in doUpdateVisitedHistory and in both
        // shouldOverrideUrlLoading versions.
        binding.webViewLiveChatNonMemberPushNotification.webViewClient = object : WebViewClient() {
            override fun onPageStarted(webView: WebView, str: String, bitmap: Bitmap?) {
                super.onPageStarted(webView, str, bitmap)
                binding.progressBar.visibility = View.VISIBLE
            }

            // Hides the progress bar as soon as the new page is first drawn, before onPageFinished
            // also hides it.
            override fun onPageCommitVisible(webView: WebView, str: String) {
                super.onPageCommitVisible(webView, str)
                Log.e("onPageCommitVisible", str)
                binding.progressBar.visibility = View.GONE
            }

            // Runs on every history change, including in-page route changes. The toolbar and up
            // button are reset to visible first, then the first matching substring below decides
            // one special case.
            override fun doUpdateVisitedHistory(webView: WebView, str: String, isReload: Boolean) {
                super.doUpdateVisitedHistory(webView, str, isReload)
                Log.e("doUpdateVisitedHistory", str)
                uRL = str
                toolbar.visibility = View.VISIBLE
                if (supportActionBar != null) {
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    supportActionBar?.setHomeButtonEnabled(true)
                }
                // Branch order matters: a URL is handled only by the first substring it contains,
                // so a URL holding both InputPIN and destinationName only hides the toolbar.
                if (str.contains("InputPIN")) {
                    toolbar.visibility = View.GONE
                } else if (str.contains("TransactionProcess")) {
                    // Only the exact value "true" sets the flag; "?FromNotif=True" or a missing
                    // parameter leaves FromNotif false.
                    FromNotif = "true" == Uri.parse(str).getQueryParameter("FromNotif")
                } else if (str.contains("SummaryBooking")) {
                    // The up button is turned off on the booking summary, though the back button
                    // still goes through onBackPressedHandle.
                    if (supportActionBar != null) {
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        supportActionBar?.setHomeButtonEnabled(false)
                    }
                } else if (str.contains("SetLocation")) {
                    checkPermission()
                } else if (str.contains("meet.google.com")) {
                    Uri.parse(str).getQueryParameter("link")
                    // Hands the meeting link to an outside app; on success openLinkInAnotherApp
                    // also finishes this screen.
                    openLinkInAnotherApp(str)
                } else if (str.contains("RatingReview")) {
                    toolbar.visibility = View.GONE
                } else if (str.contains("DetailAndStatusTransaction")) {
                    isFromHistory = true
                } else if (str.contains("destinationName")) {
                    // Timers are paused while MapsActivity is shown and resumed in onResume when
                    // this screen comes back.
                    binding.webViewLiveChatNonMemberPushNotification.pauseTimers()
                    val parse = Uri.parse(str)
                    val queryParameter = parse.getQueryParameter("destinationName")
                    val queryParameter2 = parse.getQueryParameter("latDestination")
                    val queryParameter3 = parse.getQueryParameter("lngDestination")
                    val queryParameter4 = parse.getQueryParameter("telephone")
                    val queryParameter5 = parse.getQueryParameter("googlePlacesType")
                    val queryParameter6 = parse.getQueryParameter("LatClient")
                    val queryParameter7 = parse.getQueryParameter("LngClient")
                    // The destination name goes in both of the first two arguments, and the client
                    // coordinates come from the LatClient and LngClient parameters.
                    MapsActivity.initParam(queryParameter, queryParameter, "", Util.stringToLatLang(queryParameter2, queryParameter3), queryParameter4, queryParameter5, true, Util.stringToLatLang(queryParameter6, queryParameter7))
                    startActivity(Intent(this@LiveChatNonMemberPushNotificationActivity, MapsActivity::class.java))
                    // Undoes the INVISIBLE state that onProgressChanged sets for the same
                    // destinationName URL.
                    binding.webViewLiveChatNonMemberPushNotification.visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(webView: WebView, str: String) {
                super.onPageFinished(webView, str)
                binding.progressBar.visibility = View.GONE
                binding.webViewLiveChatNonMemberPushNotification.visibility = View.VISIBLE
                Log.e("onPageFinished ", str)
            }

            // Hands the three app-link patterns to outside apps, yet still returns the default
            // result, so the WebView may load the link as well.
            override fun shouldOverrideUrlLoading(webView: WebView?, str: String?): Boolean {
                if (str == null) return false
                uRL = str
                if (str.contains("gojek://")) openLinkInAnotherApp(str)
                else if (str.contains("shopeeid://")) openLinkInAnotherApp(str)
                else if (str.contains("//gojek.link")) openLinkInAnotherApp(str)

                return super.shouldOverrideUrlLoading(webView, str)
            }

            // Returns true after a hand-off so the WebView does not try to load the app link
            // itself. Other URLs only update uRL and keep default loading.
            override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
                val uri = webResourceRequest?.url.toString()
                if (uri == null) return false
                uRL = uri
                if (uri.contains("gojek://")) { openLinkInAnotherApp(uri); return true }
                else if (uri.contains("shopeeid://")) { openLinkInAnotherApp(uri); return true }
                else if (uri.contains("//gojek.link")) { openLinkInAnotherApp(uri); return true }


                return super.shouldOverrideUrlLoading(webView, webResourceRequest)
            }
        }

    }

    /**
     * Returns true only when both storage writing and camera already have a result of 0. Otherwise
     * it asks for both with request code 1 and returns false, so this upload is not handled.
     */
    fun file_permission(): Boolean {
        return if (ContextCompat.checkSelfPermission(this as Context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this as Context, "android.permission.CAMERA") == 0) {
            true
        } else {
            ActivityCompat.requestPermissions(this, arrayOf<String>("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"), 1)
            false
        }
    }

    /**
     * Finishes this screen only after an app accepted the link; with no matching app it logs and
     * the chat stays open.
     */
    private fun openLinkInAnotherApp(str: String) {
        val intent = Intent("android.intent.action.VIEW")
        intent.setData(Uri.parse(str))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("openLinkInAnotherApp", "No app can open the link", e)
            return
        }
        finish()
    }

    private fun checkPermission() {
        // Asked when a SetLocation page appears; the result is not handled here, and geolocation
        // prompts are answered separately by isAppOrigin.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) ActivityCompat.requestPermissions(this, arrayOf<String>("android.permission.ACCESS_FINE_LOCATION"), requestLocation)
    }

    /**
     * Names the file with a random UUID plus ".jpg" inside the app's external pictures folder
     * under XConfig.Media_DIRECTORY_NAME. The file itself is not created here, only its path.
     */
    private fun createImageFile(context: Context): File {
        val uuid = UUID.randomUUID().toString() + ".jpg"
        val externalFilesDir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), XConfig.Media_DIRECTORY_NAME)
        // If the folder cannot be made, the failure is only logged and the path is still returned.
        if (!externalFilesDir.exists()) try {
            if (!externalFilesDir.mkdirs()) Log.e("createImageFile", "cannot create picture directory")
        } catch (e: java.lang.Exception) {
            Log.e("createImageFile", e.toString())
        }
        return File(externalFilesDir, uuid)
    }

    override fun onResume() {
        super.onResume()
        // Pairs with pauseTimers on the destinationName hand-off, so JavaScript timers run again
        // on return from MapsActivity.
        binding.webViewLiveChatNonMemberPushNotification.resumeTimers()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles the chooser started in onShowFileChooser; a request code of 1 with no
        // pending callback is ignored.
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
            // The callback is always answered, with null on cancel, and then cleared so the next
            // onShowFileChooser starts fresh.
            mFilePathCallback!!.onReceiveValue(results)
            mFilePathCallback = null
        }
    }

    public override fun onDestroy() {
        // The WebView is destroyed before the base class's teardown runs.
        binding.webViewLiveChatNonMemberPushNotification.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        onBackPressedHandle()
    }

    /**
     * The first matching branch wins. Exit pages (NotifReminder, InputPIN, TransactionHistory, and
     * ChooseDoctor not reached from history) finish, opening MainActivity first when a profile
     * exists and exitsToMain is true. Transaction and booking pages load a fixed detail or history
     * page instead. Only other URLs use WebView history, and finish when there is none.
     */
    fun onBackPressedHandle() {
        if (uRL != null && uRL.contains("NotifReminder")) {
            if (cp != null && exitsToMain) startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else if (uRL != null && uRL.contains("InputPIN")) {
            if (cp != null && exitsToMain) startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else if (uRL != null && uRL.contains("ChooseDoctor") && !isFromHistory) {
            if (cp != null && exitsToMain) startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else if (uRL != null && uRL.contains("TransactionProcess") && FromNotif) {
            binding.webViewLiveChatNonMemberPushNotification.loadUrl("https://app.insurer.example/LiveChat-NonMember/DetailAndStatusTransaction")
        } else if (uRL != null && uRL.contains("ChooseDoctor") && isFromHistory) {
            binding.webViewLiveChatNonMemberPushNotification.loadUrl("https://app.insurer.example/EConsultation/TransactionHistory")
        } else if (uRL != null && uRL.contains("InputPIN")) {
            if (cp != null && exitsToMain) startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else if (uRL != null && uRL.contains("TransactionHistory")) {
            if (cp != null && exitsToMain) startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else if (uRL != null && uRL.contains("TransactionProcess")) {
            binding.webViewLiveChatNonMemberPushNotification.loadUrl("https://app.insurer.example/LiveChat-NonMember/DetailAndStatusTransaction")
        } else if (uRL != null && uRL.contains("DetailAndStatusTransaction")) {
            binding.webViewLiveChatNonMemberPushNotification.loadUrl("https://app.insurer.example/EConsultation/TransactionHistory")
        } else if (uRL != null && uRL.contains("NotifReminder")) {
            binding.webViewLiveChatNonMemberPushNotification.loadUrl("https://app.insurer.example/LiveChat-NonMember/DetailAndStatusTransaction")
        } else if (uRL != null && uRL.contains("RefundExcess")) {
            binding.webViewLiveChatNonMemberPushNotification.loadUrl("https://app.insurer.example/LiveChat-NonMember/DetailAndStatusTransaction")
        } else if (uRL != null && uRL.contains("RescheduleBooking")) {
            binding.webViewLiveChatNonMemberPushNotification.loadUrl("https://app.insurer.example/LiveChat-NonMember/DetailAndStatusTransaction")
        } else if (binding.webViewLiveChatNonMemberPushNotification.canGoBack()) {
            binding.webViewLiveChatNonMemberPushNotification.goBack()
        } else {
            finish()
        }
    }

    private fun initPrivacyPolicy() {
        // Without a model nothing is shown; the dialog below is built fresh on each call.
        if (privacyPolicyModel == null) return

        val intent = Intent(this@LiveChatNonMemberPushNotificationActivity, TermsOfServiceActivity::class.java)
        val database = db()
        val service = service()
        val ac = AccountRepository(database, service, json())
        val pp = PrivacyPolicyManager(ac)
        val privacyPolicyDialog = NewPrivacyPolicyDialog(this, object : OnPrivacyPolicyDialogAction {
            // Saving runs inside OnBackground for the profile's MembershipID, and its result is
            // handled inside OnUI. On success both dialogs close; on failure the progress dialog
            // closes and the policy dialog shows again so the user can retry. With no MembershipID
            // the save is not attempted.
            override fun OnOkClick(dialog: AlertDialog) {
                dialog.dismiss()
                msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener { progressDialog ->
                    OnBackground {
                        val id = cp?.MembershipID
                        if (id != null) {
                            pp.savePolicy(id) { b: Boolean ->
                                OnUI {
                                    if (b) {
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

            // Opens TermsOfServiceActivity with the model as a Serializable extra; this dialog
            // stays as it is.
            override fun OnTextClick(dialog: AlertDialog) {
                intent.putExtra("privacyPolicy", privacyPolicyModel as Serializable?)
                startActivity(intent)
            }
        })

        privacyPolicyDialog.show()
    }

    private fun setWebClient() {
        binding.webViewLiveChatNonMemberPushNotification.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Grants geolocation only to the app's own https origins; retain is false, so the
                // origin is asked again next time.
                callback.invoke(origin, isAppOrigin(Uri.parse(origin)), false)
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                if (isAppOrigin(request.origin)) {
                    // Grants every resource the page asked for, such as camera or microphone, but
                    // only for app origins; all other origins are denied.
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
                // Confirms every before-unload prompt at once and returns true, so leaving a page
                // never shows a confirmation dialog.
                result?.confirm()
                return true
            }

            // Checked on every progress update, so URL markers act while the page is still
            // loading. destinationName clears the view and steps back to the page before, while
            // close-webview blanks the view and finishes the screen.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (view?.url != null && view.url.contains("destinationName")) {
                    binding.webViewLiveChatNonMemberPushNotification.visibility = View.INVISIBLE
                    binding.webViewLiveChatNonMemberPushNotification.loadUrl("about:blank")
                    binding.webViewLiveChatNonMemberPushNotification.goBack()
                } else if (view?.url != null && view.url.contains("close-webview")) {
                    binding.webViewLiveChatNonMemberPushNotification.visibility = View.INVISIBLE
                    binding.webViewLiveChatNonMemberPushNotification.loadUrl("about:blank")
                    finish()
                }
                Log.d("onProgressChanged", "onUrlChange" + view?.url)
                super.onProgressChanged(view, newProgress)            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // Returning false tells the WebView the chooser was not shown; that happens when
                // file_permission has just asked for permissions.
                val handled: Boolean
                if (file_permission()) {
                    val strArr: Array<String> = arrayOf<String>("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
                    if (ContextCompat.checkSelfPermission(this@LiveChatNonMemberPushNotificationActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 && ContextCompat.checkSelfPermission(this@LiveChatNonMemberPushNotificationActivity, "android.permission.CAMERA") != 0) ActivityCompat.requestPermissions(this@LiveChatNonMemberPushNotificationActivity, strArr, 1)
                    else if (ContextCompat.checkSelfPermission(this@LiveChatNonMemberPushNotificationActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) ActivityCompat.requestPermissions(this@LiveChatNonMemberPushNotificationActivity, arrayOf<String>("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), 1)
                    // An earlier pending upload is answered with null before the new callback
                    // replaces it, so no page request is left without an answer.
                    if (mFilePathCallback != null) {
                        mFilePathCallback!!.onReceiveValue(null)
                    }
                    mFilePathCallback = filePathCallback
                    val intent: Intent = Intent("android.media.action.IMAGE_CAPTURE")
                    // The camera option is added only when an app can take the picture. Its output
                    // goes to a FileProvider URI whose authority is the package name plus
                    // ".fileprovider", and mCameraPhotoPath keeps the matching "file:" path for
                    // onActivityResult.
                    if (intent.resolveActivity(packageManager) != null) {
                        var createImageFile: File? = null
                        try {
                            createImageFile = createImageFile(context())
                            intent.putExtra("PhotoPath", mCameraPhotoPath)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        if (createImageFile != null) {
                            mCameraPhotoPath = "file:" + createImageFile.absolutePath
                            intent.addFlags(1)
                            intent.putExtra("output", FileProvider.getUriForFile(this@LiveChatNonMemberPushNotificationActivity.applicationContext, this@LiveChatNonMemberPushNotificationActivity.packageName + ".fileprovider", createImageFile))
                        }
                    }
                    try {
                        val contentIntent: Intent = Intent("android.intent.action.GET_CONTENT")
                        contentIntent.addCategory("android.intent.category.OPENABLE")
                        // The InputDataBooking page accepts only images; any other page accepts
                        // files of any type.
                        if (uRL.contains("InputDataBooking")) contentIntent.setType("image/*")
                        else contentIntent.setType("*/*")
                        val intentArr = arrayOf<Intent>(intent)
                        val chooserIntent: Intent = Intent("android.intent.action.CHOOSER")
                        chooserIntent.putExtra("android.intent.extra.INTENT", contentIntent)
                        chooserIntent.putExtra("android.intent.extra.TITLE", "Image Chooser")
                        // The camera intent is offered next to the content picker in one chooser.
                        // Request code 1 is what onActivityResult checks for.
                        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentArr)
                        startActivityForResult(chooserIntent, 1)
                    } catch (e2: Exception) {
                        // If the chooser cannot start, this is only logged; handled is still true
                        // and mFilePathCallback stays pending until the next chooser replaces it.
                        Log.e("chooserIntent", "Start Camera Intent Failed", e2)
                    }
                    handled = true
                } else {
                    handled = false
                }
                return handled
            }
        }
    }



}
