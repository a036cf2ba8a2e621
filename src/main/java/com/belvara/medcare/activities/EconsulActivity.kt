/*
 * Hosts a web-based consultation flow in a WebView and changes native behaviour to match the
 * page's current URL. onCreate sets up the WebView and its two clients. On a fresh start it also
 * sets a random anonymous cookie before loading the URL passed in the launching intent; on
 * recreation it restores the saved WebView state and last URL instead. As pages change, the
 * WebViewClient records the URL in uRL and reacts to URL substrings by toggling the toolbar,
 * asking for location, opening a map screen or handing links to other apps. The back handler reads
 * the same uRL to pick in-app navigation, an exit dialog or finishing. File uploads go from
 * onShowFileChooser, which stores the page's callback and a camera file path, through a system
 * chooser, to onActivityResult, which answers and clears both.
 */
package com.belvara.medcare.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Spannable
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
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.belvara.medcare.R
import com.belvara.medcare.codes.TypefaceSpan
import com.belvara.medcare.codes.Util
import com.belvara.medcare.databinding.ActivityEconsulBinding
import com.belvara.xoom.XConfig
import java.io.File
import java.io.IOException
import java.security.SecureRandom
import java.util.Random
import java.util.UUID

class EconsulActivity : AppCompatActivity(){

    companion object {
        /**
         * Request code for the image chooser started in onShowFileChooser; onActivityResult uses
         * it to recognise the chooser's result.
         */
        const val INPUT_FILE_REQUEST_CODE = 1
    }

    private lateinit var binding: ActivityEconsulBinding
    private lateinit var progressbar: ProgressBar
    private lateinit var webViewInternet: WebView
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending camera capture target, stored as "file:" plus the absolute path so Uri.parse can
     * turn it back into a file URI; onActivityResult clears it after each result.
     */
    private var mCameraPhotoPath: String? = null
    /**
     * Callback the WebView handed to onShowFileChooser. It is held until onActivityResult delivers
     * results (or null), then set back to null so a later chooser starts clean.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Last URL seen, set by doUpdateVisitedHistory and both shouldOverrideUrlLoading overloads.
     * onBackPressedHandle matches substrings of it, and it is saved under "URL" for recreation.
     */
    private var uRL: String? = ""
    private var photoFile: File? = null
    private var isTakePhoto: Boolean = false
    private lateinit var fontBold: Typeface
    private lateinit var fontLight: Typeface
    private lateinit var toolbar: Toolbar
    /**
     * Becomes true once a "DetailAndStatusTransaction" page is visited; onBackPressedHandle then
     * sends back presses on a "ChooseDoctor" page to the transaction history instead of showing
     * the exit dialog.
     */
    private var isFromHistory = false

    /**
     * Request code for fine-location requests, checked again in onRequestPermissionsResult to show
     * the explanation dialog on denial.
     */
    private val requestLocation = 1
    /**
     * Random token from generateCookie; it is filled only on a fresh start, not when restoring
     * from a saved state.
     */
    private var cookies: String? = null

    /**
     * Dialog kinds passed to showPopUp, which compares against them to decide what each button
     * does.
     */
    private val EXIT_POPUP_DIALOG = "ExitDialog"
    private val LOCATION_PERMISSION_POPUP_DIALOG = "LocationPermission"
    private val OS_LIMIT = "OSLimit"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEconsulBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // From API 29 the dispatcher callback handles back; on older versions the onBackPressed
        // override does. Both routes end in onBackPressedHandle.
        if(Build.VERSION.SDK_INT >= 29){
            onBackPressedDispatcher.addCallback(this) {
                onBackPressedHandle()
            }
        }

        progressbar = findViewById(R.id.progressBar)
        webViewInternet = findViewById(R.id.webView)
        toolbar = findViewById(R.id.toolbar)

        // These typefaces are lateinit and are read by every showPopUp call, so they must be
        // loaded before any back press or permission result can open a dialog.
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/VAGRoundedStd-Bold.ttf")
        fontLight = Typeface.createFromAsset(getAssets(), "fonts/VAGRoundedStd-Light.otf")
        val spannable            = SpannableString(resources.getString(R.string.e_consultation_title))
        val typefaceSpan         = TypefaceSpan(applicationContext, "VAGRoundedStd-Bold.ttf")
        val s                    = spannable.length
        // The span covers the whole title, from 0 to its length, so every character uses the bold
        // font.
        spannable.setSpan(typefaceSpan, 0, s, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        toolbar.setNavigationIcon(R.drawable.md_nav_back)
        binding.mainToolbar.tvToolbarTitle.text = spannable
        toolbar.setNavigationOnClickListener { onBackPressedHandle() }

        isFromHistory = false
        isTakePhoto = false
        // The start URL comes from the launching intent; on recreation the saved "URL" value
        // replaces it below.
        uRL = intent.getStringExtra("AskDoctorURL")
        if(savedInstanceState != null){
            // Settings and clients are installed before restoreState, so restored pages run with
            // the same configuration. No new cookie is made, because the WebView keeps its own
            // session.
            initWebView()
            setWebClient()
            uRL = savedInstanceState.getString("URL")
            webViewInternet.restoreState(savedInstanceState)
        }
        else{
            initWebView()
            setWebClient()
            // The cookie is generated and set before loadUrl, so the very first request already
            // carries it.
            generateCookie()
            cookies?.let { setCookies(it) }
            loadUrl()
        }
    }

    fun initWebView(){
        webViewInternet.settings.setGeolocationEnabled(true)
        webViewInternet.settings.javaScriptEnabled = true
        // History and cache are wiped on each setup; on recreation, restoreState runs after this
        // and repopulates the back/forward list.
        webViewInternet.clearHistory()
        webViewInternet.clearCache(true)
        webViewInternet.settings.userAgentString
        // Local file and content URIs can be loaded, but file-URL pages may not read other files
        // or cross origins.
        webViewInternet.settings.allowFileAccess = true
        webViewInternet.settings.allowFileAccessFromFileURLs = false
        webViewInternet.settings.allowContentAccess = true
        webViewInternet.settings.loadWithOverviewMode = true
        webViewInternet.settings.allowUniversalAccessFromFileURLs = false
        webViewInternet.settings.databaseEnabled = true
        webViewInternet.settings.domStorageEnabled = true
        webViewInternet.settings.useWideViewPort = true
        webViewInternet.settings.javaScriptCanOpenWindowsAutomatically = true
        webViewInternet.setScrollbarFadingEnabled(false)
        webViewInternet.isVerticalScrollBarEnabled = false
        // The progress bar is shown when a page starts, and hidden on whichever comes first: the
        // page becoming visible or finishing.
        webViewInternet.webViewClient = (object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressbar.visibility = View.VISIBLE
            }

            override fun onPageCommitVisible(view: WebView, url: String) {
                super.onPageCommitVisible(view, url)
                Log.e("onPageCommitVisible", url)
                progressbar.visibility = View.GONE
            }

            // This runs as the WebView's visited history updates. It first resets the toolbar to
            // visible with the up button enabled, then at most one branch below applies, the first
            // whose substring matches. For example, a URL containing both "InputPIN" and
            // "SetLocation" only hides the toolbar and asks for no location.
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                Log.e("doUpdateVisitedHistory", url)
                uRL = url
                toolbar.visibility= View.VISIBLE
                if (supportActionBar != null) {
                    supportActionBar?.setDisplayHomeAsUpEnabled(true);
                    supportActionBar?.setHomeButtonEnabled(true);
                }

                if (url.contains("meet.google.com")){
                    // Only the "link" query parameter is forwarded; for "...?link=X" the app
                    // opening X is started, and if the parameter is absent nothing happens.
                    val uId: String? = Uri.parse(url).getQueryParameter("link")
                    if (uId != null) {
                        openLinkInAnotherApp(uId)
                    }

                }
                else if(url.contains("video-call.alteacare.com")){
                    openLinkInAnotherApp(url)
                }
                else if(url.contains("DetailAndStatusTransaction")){
                    isFromHistory = true
                }
                else if(url.contains("InputPIN")){
                    toolbar.visibility= View.GONE
                }
                else if(url.contains("SetLocation")){
                    checkPermission()
                }
                else if(url.contains("SummaryBooking")){
                    if (supportActionBar != null) {
                        supportActionBar?.setDisplayHomeAsUpEnabled(false);
                        supportActionBar?.setHomeButtonEnabled(false);
                    }
                }
                else if(url.contains("RatingReview")){
                    toolbar.visibility= View.GONE
                }
                else if(url.contains("destinationName")){
                    // Timers are paused while the map screen is in front; onResume resumes them on
                    // return. The destination, client coordinates, phone and place type come from
                    // query parameters and go to MapsActivity.initParam before it starts.
                    webViewInternet.pauseTimers()
                    val uri = Uri.parse(url)

                    val destinationName : String? = uri.getQueryParameter("destinationName")
                    val latDestination : String? = uri.getQueryParameter("latDestination")
                    val lngDestination : String? = uri.getQueryParameter("lngDestination")
                    val telephone : String? = uri.getQueryParameter("telephone")
                    val googlePlacesType : String? = uri.getQueryParameter("googlePlacesType")
                    val latClient : String? = uri.getQueryParameter("LatClient")
                    val lngClient : String? = uri.getQueryParameter("LngClient")

                    MapsActivity.initParam(
                        destinationName,
                        destinationName,
                        "",
                        Util.stringToLatLang(latDestination, lngDestination),
                        telephone,
                        googlePlacesType,
                        true,
                        Util.stringToLatLang(latClient, lngClient))
                    startActivity(Intent(this@EconsulActivity, MapsActivity::class.java))
                    // onProgressChanged makes the WebView invisible for URLs with
                    // "destinationName", so visibility is set back here after handing off to the
                    // map.
                    webViewInternet.visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressbar.visibility = View.GONE
                webViewInternet.visibility = View.VISIBLE
                Log.e("onPageFinished ", url)
            }

            // Older string overload: matching app links are forwarded and then super's result is
            // returned. The request overload below returns true after forwarding, so the WebView
            // does not try to load those links itself.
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
                val url : String? = request?.url.toString()
                if (url == null) return false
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
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        })
    }

    /**
     * Saves the WebView's back/forward state and uRL; onCreate reads both back when
     * savedInstanceState is non-null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        webViewInternet.saveState(outState)
        outState.putString("URL", uRL)
        super.onSaveInstanceState(outState)
    }

    private fun setWebClient(){
        webViewInternet.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Every origin gets geolocation; the false argument means the grant is not
                // remembered for later sessions.
                callback.invoke(origin, true, false)
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                // Lists the origin and requested resources. The positive button grants all of
                // them, and the negative button or cancelling denies, so each request is always
                // answered.
                AlertDialog.Builder(this@EconsulActivity)
                    .setMessage(request.origin.toString() + "\n" + request.resources.joinToString("\n"))
                    .setPositiveButton("YA") { _, _ -> request.grant(request.resources) }
                    .setNegativeButton("TIDAK") { _, _ -> request.deny() }
                    .setOnCancelListener { request.deny() }
                    .show()
            }

            override fun onJsBeforeUnload(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Confirms any beforeunload prompt at once and returns true, so the page can leave
                // without a dialog.
                result?.confirm()
                return true
            }

            // This checks the current URL on every progress tick. "destinationName" pages are
            // blanked and stepped back from, "close-webview" blanks and finishes the activity, and
            // meeting pages are blanked after the link has been handed off.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if(view?.url?.contains("destinationName") == true){
                    webViewInternet.visibility = View.INVISIBLE
                    webViewInternet.loadUrl("about:blank")
                    webViewInternet.goBack()
                }
                else if(view?.url?.contains("close-webview") == true){
                    webViewInternet.visibility = View.INVISIBLE
                    webViewInternet.loadUrl("about:blank")
                    finish()
                }
                else if(view?.url?.contains("meet.google.com") == true){
                    webViewInternet.visibility = View.INVISIBLE
                    webViewInternet.loadUrl("about:blank")
                }
                Log.d("onProgressChanged", "onUrlChange" + view?.url)
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // filePermission returns false when it had to ask for permissions. In that case
                // this returns false, the page's callback is not kept, and the user must trigger
                // the upload again once permissions are granted.
                var isOpenCamera = filePermission()
                if (isOpenCamera) {
                    val storagePermission = arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    if (ContextCompat.checkSelfPermission(this@EconsulActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this@EconsulActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(this@EconsulActivity, storagePermission, 2)
                    } else if (ContextCompat.checkSelfPermission(this@EconsulActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this@EconsulActivity,
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            2
                        )
                    }
                    // The WebView expects each callback to be answered, so a still-pending earlier
                    // one gets null before it is replaced.
                    if (mFilePathCallback != null) {
                        mFilePathCallback!!.onReceiveValue(null)
                    }
                    mFilePathCallback = filePathCallback

                    var takePictureIntent: Intent? =
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // The camera option is built only when some activity can handle image capture.
                    if (takePictureIntent!!.resolveActivity(packageManager) != null) {
                        // Create the File where the photo should go
                        photoFile = null
                        try {
                            photoFile = createImageFile(this@EconsulActivity.applicationContext)
                            takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath)
                        } catch (ex: IOException) {
                            // Error occurred while creating the File
                            ex.printStackTrace()
                        }

                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The raw path is kept with a "file:" prefix for onActivityResult,
                            // while the camera app receives a FileProvider content URI. That URI's
                            // authority is the package name plus ".fileprovider" and must match
                            // the provider declared for this app.
                            mCameraPhotoPath = "file:" + photoFile?.absolutePath
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            val authority = packageName + ".fileprovider"
                            takePictureIntent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(
                                    this@EconsulActivity.applicationContext,
                                    authority,
                                    photoFile!!
                                )
                            )
                        } else {
                            takePictureIntent = null
                        }
                    }

                    // Create File Chooser Intent
                    try {
                        // The chooser's main choice is picking an openable image; the camera
                        // intent, if any, is offered as an extra initial option. Its result comes
                        // back to onActivityResult under INPUT_FILE_REQUEST_CODE.
                        val contentSelectionIntent =
                            Intent(Intent.ACTION_GET_CONTENT)
                        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                        contentSelectionIntent.type = "image/*"
                        val intentArray: Array<Parcelable?> = arrayOf(takePictureIntent)
                        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                        startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)
                    } catch (ex: Exception) {
                        Log.e("chooserIntent", "Start Camera Intent Failed", ex)
                    }
                    return true
                }
                return false
            }
        }
    }

    private fun loadUrl(){
        webViewInternet.loadUrl(uRL!!)
    }

    /**
     * Returns true only if the needed permissions are already granted; otherwise it asks for them
     * with request code 2 and returns false. For example, on API 30 with camera granted it returns
     * true; on API 28 with camera granted but storage write not granted it asks for both and
     * returns false. Code 2 results go straight to super in onRequestPermissionsResult.
     */
    fun filePermission() : Boolean{
        var isPermission = true
        val needsWrite = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        if((needsWrite && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED)
            || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED){
            val permissions = if (needsWrite) arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                else arrayOf<String>(Manifest.permission.CAMERA)
            ActivityCompat.requestPermissions(this, permissions, 2)
            isPermission = false
        }
        return isPermission
    }

    /**
     * Returns a path named with a random UUID plus ".jpg" inside an app-specific DCIM subfolder.
     * The folder is created if missing, and failures are only logged; the file itself is not
     * created here, since the camera app writes to it.
     */
    @Throws(IOException::class)
    private fun createImageFile(context: Context): File? {
        val fileName = UUID.randomUUID().toString() + ".jpg"
        var imageStorageDir =
            File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), XConfig.Media_DIRECTORY_NAME)
        // Create the storage directory if it does not exist
        if (!imageStorageDir.exists()) {
            try {
                if (!imageStorageDir.mkdirs()) {
                    Log.e("createImageFile", "cannot create picture directory")
                }
            } catch (e: java.lang.Exception) {
                Log.e("createImageFile", e.toString())
            }
        }

        // Create an image file name
        val file = File(imageStorageDir, fileName)
        return file
    }

    /**
     * Asks for fine location only when it is not yet granted; a denial is handled in
     * onRequestPermissionsResult.
     */
    private fun checkPermission(){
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
     * CookieManager.getInstance returns the process-wide manager, so both variables refer to the
     * same object. The token is stored as a "public-anonymous" cookie for the site's parent
     * domain, and third-party cookies are allowed for this WebView.
     */
    private fun setCookies(cookies : String){
        val cookieManagerTmp: CookieManager = CookieManager.getInstance()
        val cookieManager = CookieManager.getInstance()
        var cookie = "public-anonymous=${cookies}"
        cookieManager.setAcceptThirdPartyCookies(webViewInternet, true)
        cookieManagerTmp.setCookie(".insurer.example", cookie)
    }

    /**
     * For EXIT_POPUP_DIALOG, the neutral button destroys the WebView and finishes, while the
     * positive button only closes the dialog. For LOCATION_PERMISSION_POPUP_DIALOG, neutral asks
     * again and positive finishes. For OS_LIMIT, positive finishes.
     */
    private fun showPopUp(fontBold : Typeface, fontLight: Typeface, dialogType: String, message: String){
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setMessage(message)
        alertDialog.setNeutralButton("YA"){ dialog, which ->
            if(dialogType == EXIT_POPUP_DIALOG) {
                webViewInternet.destroy()
                finish()
            }
            else if(dialogType == LOCATION_PERMISSION_POPUP_DIALOG) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    requestLocation
                )
            }
        }
        alertDialog.setPositiveButton("TIDAK"){ dialog, which ->
            if(dialogType == EXIT_POPUP_DIALOG){
                onResume()
            }
            else if(dialogType == LOCATION_PERMISSION_POPUP_DIALOG){
                finish()
            }
            else if(dialogType == OS_LIMIT){
                finish()
            }
        }
        val alert = alertDialog.create()

        alert.show()

        // The fonts are applied after show(), because the dialog's message and button views only
        // exist once it is shown.
        val window = alert.window!!
        val txtView = window.findViewById<TextView>(android.R.id.message)
        val btn1 = window.findViewById<Button>(android.R.id.button1)
        val btn2 = window.findViewById<Button>(android.R.id.button2)
        val btn3 = window.findViewById<Button>(android.R.id.button3)
        txtView.setTypeface(fontLight)
        btn1.setTypeface(fontBold)
        btn2.setTypeface(fontBold)
        btn3.setTypeface(fontBold)

        // For OS_LIMIT only one choice is left: the neutral button is hidden and the positive one
        // is relabelled to the OK string, which then finishes.
        if(dialogType == OS_LIMIT) {
            alert.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.INVISIBLE)
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setText(resources.getString(R.string.OK))
        }
    }

    /**
     * Builds an ACTION_VIEW intent. It starts it and finishes this activity if the resolved
     * handler is exported, or without that check if the URL matches one of the three app-link
     * patterns; otherwise it only shows a toast.
     */
    private fun openLinkInAnotherApp(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        val info: ActivityInfo? = intent.resolveActivityInfo(packageManager, intent.flags)

        if (info != null && info.exported == true) {
            startActivity(intent)
            finish()
        } else if (url.contains("gojek://")) {
            startActivity(intent)
            finish()
        } else if (url.contains("shopeeid://")) {
            startActivity(intent)
            finish()
        } else if (url.contains("//gojek.link")) {
            startActivity(intent)
            finish()
        } else {
            Toast.makeText(this, "No application can handle this link found", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Builds a 64-character token, with each character picked independently from CHAR_LIST by
     * SecureRandom.nextInt(CHAR_LIST.length).
     */
    private fun generateCookie(){
        val CHAR_LIST = "0123456789abcdefghijklmnopqrstuvwqyz"
        val RANDOM_STRING_LENGTH = 64
        var random : Random = SecureRandom()
        var stringBuilder : StringBuilder = StringBuilder(RANDOM_STRING_LENGTH)

        for(i in 0..(RANDOM_STRING_LENGTH - 1))
            stringBuilder.append(CHAR_LIST.get(random.nextInt(CHAR_LIST.length)))

        cookies = stringBuilder.toString()

    }

    override fun onBackPressed() {
        onBackPressedHandle()
    }

    /**
     * Picks the back action from uRL, first match wins. The chain runs RefundExcess →
     * DetailAndStatusTransaction → TransactionHistory → exit dialog, and TransactionProcess →
     * DetailAndStatusTransaction. ChooseDoctor shows the exit dialog, unless a detail page was
     * seen, which goes to history. Any other URL steps back in the WebView, or finishes when there
     * is no history.
     */
    fun onBackPressedHandle() {
        if(uRL?.contains("ChooseDoctor") == true && isFromHistory == false){
            showPopUp(fontBold, fontLight, EXIT_POPUP_DIALOG, resources.getString(R.string.exit_confirmation_desc_2))
        }
        else if(uRL?.contains("ChooseDoctor") == true && isFromHistory == true){
            webViewInternet.loadUrl("https://webapp.insurer.example/EConsultation/TransactionHistory")
        }
        else if(uRL?.contains("InputPIN") == true){
            showPopUp(fontBold, fontLight, EXIT_POPUP_DIALOG, resources.getString(R.string.exit_confirmation_desc_2))
        }
        else if(uRL?.contains("TransactionHistory") == true){
            showPopUp(fontBold, fontLight, EXIT_POPUP_DIALOG, resources.getString(R.string.exit_confirmation_desc_2))
        }
        else if(uRL?.contains("TransactionProcess") == true){
            webViewInternet.loadUrl("https://webapp.insurer.example/EConsultation/DetailAndStatusTransaction")
        }
        else if(uRL?.contains("DetailAndStatusTransaction") == true){
            webViewInternet.loadUrl("https://webapp.insurer.example/EConsultation/TransactionHistory")
        }
        else if(uRL?.contains("RefundExcess") == true){
            webViewInternet.loadUrl("https://webapp.insurer.example/EConsultation/DetailAndStatusTransaction")
        }
        else if (webViewInternet.canGoBack()) {
            webViewInternet.goBack()
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers and resumeTimers act on every WebView in the process, not just this one.
        webViewInternet.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        webViewInternet.resumeTimers()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super so its resources are released while the activity
        // is still torn down.
        webViewInternet.destroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if(requestCode == requestLocation){
            // Only an actual denial opens the explanation dialog; an empty grantResults, such as
            // from an interrupted request, falls through to super.
            if((grantResults.isNotEmpty()) && (grantResults[0] != PackageManager.PERMISSION_GRANTED)){
                showPopUp(fontBold, fontLight, LOCATION_PERMISSION_POPUP_DIALOG, resources.getString(R.string.current_location_permission_explanation))
            }
            else{
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
        else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * results stays null unless the chooser returned RESULT_OK, and a null delivery tells the page
     * the upload was cancelled. Both the callback and the camera path are cleared afterwards so
     * the next chooser starts fresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("onActivityResult", requestCode.toString())
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != INPUT_FILE_REQUEST_CODE && mCameraPhotoPath == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        var results: Array<Uri>? = null

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK && requestCode == INPUT_FILE_REQUEST_CODE) {
            if (mCameraPhotoPath == null && intent == null) {
                Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.error_upload_photo),
                    Toast.LENGTH_LONG
                ).show()
            } else if (intent != null && intent.data != null) {
                val dataString = intent.dataString
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
            } else {
                // A URI returned in the result data is preferred; when there is none, the saved
                // camera path is used, for example "file:/…/x.jpg" becomes a one-element file URI
                // array.
                val imageUri = data?.data
                if (imageUri != null) {
                    results = arrayOf(imageUri)
                } else if (mCameraPhotoPath != null) {
                    results = arrayOf(Uri.parse(mCameraPhotoPath))
                }
            }
        }
        if (mFilePathCallback != null) {
            mFilePathCallback!!.onReceiveValue(results)
        }
        mFilePathCallback = null
        mCameraPhotoPath = null
    }
}
