/*
 * Shows a web page in a WebView, taking its starting URL and a cookie value from the launching
 * Intent, and asks for fine location so pages can use geolocation. As the page navigates, the
 * history callback records the current URL in uRL and sets the toolbar title. When a URL has a
 * destinationName query, its destination and client coordinates are passed to
 * MapsActivity.initParam and MapsActivity is started. At the same time the chrome client hides the
 * WebView and steps back past that URL, and handledDestinationUrl makes this happen once per URL.
 * Back presses are routed by the last URL recorded in uRL.
 */
package com.belvara.medcare.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.belvara.medcare.R
import com.belvara.medcare.codes.Util
import com.belvara.medcare.databinding.ActivityFindMyDoctorMapsBinding

class FindMyDoctorMapsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFindMyDoctorMapsBinding
    private lateinit var progressbar: ProgressBar
    private lateinit var webViewInternet: WebView
    private lateinit var toolbar: Toolbar
    private lateinit var fontBold: Typeface
    private lateinit var fontLight: Typeface
    /**
     * Nullable because getStringExtra returns null when the extra is missing; uRL is then
     * overwritten on every history update and read by onBackPressed.
     */
    private var cookies: String? = ""
    private var uRL: String? = ""
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    private val requestLocation: Int = 1
    /**
     * Ids passed to showPopUp and compared there to choose what each dialog button does.
     */
    private var locationPermissionPopUpDialog = "LocationPermission"
    private var exitPopUpDialog = "ExitDialog"
    /**
     * The last destinationName URL already acted on in onProgressChanged; null means none, so the
     * next such URL is handled.
     */
    private var handledDestinationUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFindMyDoctorMapsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressbar = findViewById(R.id.progressBar)
        webViewInternet = findViewById(R.id.webView)
        toolbar = findViewById(R.id.toolbar)

        progressbar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(this, R.color.colorPrimary),
            PorterDuff.Mode.SRC_IN
        )

        fontBold = Typeface.createFromAsset(assets, "fonts/VAGRoundedStd-Bold.ttf")
        fontLight = Typeface.createFromAsset(assets, "fonts/VAGRoundedStd-Light.otf")
        binding.mainToolbar.tvToolbarTitle.text = resources.getString(R.string.find_my_doctor_title)
        binding.mainToolbar.tvToolbarTitle.typeface = fontBold
        toolbar.setNavigationIcon(R.drawable.md_nav_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // If either extra is missing the value is null, and the let blocks below skip setting the
        // cookie or loading the page.
        uRL = intent.getStringExtra("AskDoctorURL")
        cookies = intent.getStringExtra("cookies")

        // The request is asynchronous: the page loads anyway, and a denial arrives later in
        // onRequestPermissionsResult.
        checkPermission()

        webViewInternet.loadUrl("about:blank")
        initWebView()
        // The cookie is set before loadUrl so it is already in CookieManager when the first
        // request for the page goes out.
        cookies?.let { setCookies(it) }
        setWebClient()
        uRL?.let { loadUrl(it) }
    }

    fun initWebView() {
        // Caching is off, and history and cache are cleared, so each launch fetches pages fresh
        // with an empty back stack.
        webViewInternet.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Enabling geolocation works together with onGeolocationPermissionsShowPrompt in
        // setWebClient, which grants every prompt.
        webViewInternet.settings.setGeolocationEnabled(true)
        webViewInternet.clearHistory()
        webViewInternet.clearCache(true)
        webViewInternet.settings.javaScriptEnabled = true
        webViewInternet.settings.userAgentString
        webViewInternet.settings.allowFileAccess = false
        webViewInternet.settings.loadWithOverviewMode = true
        webViewInternet.settings.allowUniversalAccessFromFileURLs
        webViewInternet.settings.databaseEnabled = true
        webViewInternet.settings.domStorageEnabled = true
        webViewInternet.settings.useWideViewPort = true
        webViewInternet.settings.javaScriptCanOpenWindowsAutomatically = true
        webViewInternet.isScrollbarFadingEnabled = false
        webViewInternet.isVerticalScrollBarEnabled = false
        webViewInternet.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Only a real page with no destinationName clears the marker. The about:blank load
                // made during the step-back in onProgressChanged leaves it set, so the same
                // destination URL is not handled a second time.
                if (!url.contains("destinationName") && url != "about:blank") {
                    handledDestinationUrl = null
                }
                progressbar.visibility = View.VISIBLE
            }

            // Hides the spinner as soon as the new page is first drawn, before onPageFinished.
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onPageCommitVisible(view: WebView, url: String) {
                super.onPageCommitVisible(view, url)
                Log.e("onPageCommitVisible", url)
                progressbar.visibility = View.GONE
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                Log.e("doUpdateVisitedHistory ", url)

                // Keeps the latest URL so onBackPressed can decide from the page the user is on.
                uRL = url
                // The title goes back to the default on every entry and is changed only for
                // savePlace pages.
                binding.mainToolbar.tvToolbarTitle.text =
                    resources.getString(R.string.find_my_doctor_title)
                if (url.contains("savePlace")) {
                    binding.mainToolbar.tvToolbarTitle.text =
                        resources.getString(R.string.save_address_title)
                }
                if (url.contains("destinationName")) {
                    // JavaScript timers are paused while MapsActivity is open; onResume resumes
                    // them when the user returns.
                    webViewInternet.pauseTimers()
                    webViewInternet.visibility = View.VISIBLE

                    // getQueryParameter returns null for any missing key, and those nulls are
                    // passed on unchanged. For example, latDestination=-6.2&lngDestination=106.8
                    // gives the destination pair "-6.2", "106.8".
                    val uri = Uri.parse(url)
                    val destinationName = uri.getQueryParameter("destinationName")
                    val latDestination = uri.getQueryParameter("latDestination")
                    val lngDestination = uri.getQueryParameter("lngDestination")
                    val telephone = uri.getQueryParameter("telephone")
                    val googlePlacesType = uri.getQueryParameter("googlePlacesType")
                    val LatClient = uri.getQueryParameter("LatClient")
                    val LngClient = uri.getQueryParameter("LngClient")


                    // The destination name fills both of the first two arguments and the client
                    // position comes last; the call comes before startActivity so the values are
                    // set before the new screen is created.
                    MapsActivity.initParam(
                        destinationName,
                        destinationName,
                        "",
                        Util.stringToLatLang(latDestination, lngDestination),
                        telephone,
                        googlePlacesType,
                        true,
                        Util.stringToLatLang(LatClient, LngClient)
                    )


                    startActivity(Intent(this@FindMyDoctorMapsActivity, MapsActivity::class.java))
                }

                super.doUpdateVisitedHistory(view, url, isReload)
            }

            // Also undoes the INVISIBLE set in onProgressChanged, so the page shown after the
            // step-back appears again.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressbar.visibility = View.GONE
                webViewInternet.visibility = View.VISIBLE
                Log.e("onPageFinished ", url)

            }
        }
    }

    private fun setWebClient() {
        webViewInternet.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Grants location to every origin that asks; the false means the grant is not
                // remembered, so the next prompt comes here again.
                callback.invoke(origin, true, false)
            }

            override fun onProgressChanged(webView: WebView?, progress: Int) {
                webView?.let {
                    val url = it.url
                    if (url != null) {
                        // Progress fires many times for one URL; comparing with
                        // handledDestinationUrl makes the hide, blank load and goBack happen only
                        // on the first call for each destination URL.
                        if (url.contains("destinationName") && url != handledDestinationUrl) {
                            handledDestinationUrl = url
                            webViewInternet.visibility = View.INVISIBLE
                            webViewInternet.loadUrl("about:blank")
                            webViewInternet.goBack()
                        }
                    }
                }
                Log.d("onProgressChanged", "onUrlChange" + webView?.url.toString())
                super.onProgressChanged(webView, progress)
            }
        }
    }


    private fun loadUrl(pageUrl: String) {
        webViewInternet.loadUrl(pageUrl)
    }

    /**
     * Asks only when fine location is not already granted, so later launches show no system
     * prompt.
     */
    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                requestLocation
            )
        }
    }

    /**
     * Allows third-party cookies for this WebView and stores the passed value under the name
     * public-anonymous for that domain.
     */
    private fun setCookies(cookies: String) {
        val cookieManager = CookieManager.getInstance()
        val cookieManagers = CookieManager.getInstance()
        cookieManagers.setAcceptThirdPartyCookies(webViewInternet, true)
        cookieManager.setCookie(".insurer.example", "public-anonymous=$cookies")
    }

    /**
     * Builds a two-button dialog whose actions depend on id. The text views are looked up in the
     * dialog window and given the activity fonts, which needs show to have run first.
     */
    private fun showPopUp(
        fontBold: Typeface,
        fontLight: Typeface,
        id: String,
        msg: String
    ) {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        dialogBuilder.setMessage(msg)
        dialogBuilder.setNeutralButton(
            "YA"
        ) { _, _ ->
            if (id == exitPopUpDialog) {
                finish()
            } else if (id == locationPermissionPopUpDialog) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    requestLocation
                )
            }
        }
        // On the exit dialog, the positive button keeps the screen open and calls onResume, which
        // resumes the WebView timers. On the location dialog, it closes the screen.
        dialogBuilder.setPositiveButton("TIDAK") { _, _ ->
            if (id == exitPopUpDialog) {
                onResume()
            } else if (id == locationPermissionPopUpDialog) {
                finish()
            }

        }
        val alertDialog: AlertDialog = dialogBuilder.create()

        // show popup before styling its views
        alertDialog.show()


        // Message and button style
        val window = alertDialog.window
        val tvTitle = window!!.findViewById<TextView>(android.R.id.message)
        val btnPositive = window.findViewById<Button>(android.R.id.button1)
        val btnNegative = window.findViewById<Button>(android.R.id.button2)
        val btnNeutral = window.findViewById<Button>(android.R.id.button3)

        tvTitle.typeface = fontLight
        btnPositive.typeface = fontBold
        btnNegative.typeface = fontBold
        btnNeutral.typeface = fontBold
    }

    /**
     * Checks in order. Given .../AskDoctor/SetLocation, it asks before exiting. Given .../Map/map,
     * it loads the SetLocation page. Otherwise it steps back through WebView history and leaves
     * the screen only when there is nothing left to go back to.
     */
    override fun onBackPressed() {
        if (uRL != null && uRL!!.contains("SetLocation")) {
            showPopUp(
                fontBold, fontLight,
                exitPopUpDialog,
                resources.getString(R.string.exit_confirmation_desc_2)
            )

        } else {
            if (uRL != null && uRL!!.contains("/Map/map")) {
                webViewInternet.loadUrl("https://app.insurer.example/AskDoctor/SetLocation")
            } else {
                if (webViewInternet.canGoBack()) {
                    webViewInternet.goBack()
                } else {
                    webViewInternet.destroy()
                    super.onBackPressed()
                }
            }
        }


    }

    override fun onPause() {
        super.onPause()
        // pauseTimers applies to all WebViews in the process; onResume turns them back on.
        webViewInternet.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        webViewInternet.resumeTimers()
        webViewInternet.onResume()
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webViewInternet.destroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Only a denial shows the explanation dialog; an empty result from a cancelled request
            // or a grant goes to the default handling.
            requestLocation -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPopUp(
                        fontBold, fontLight,
                        locationPermissionPopUpDialog,
                        resources.getString(R.string.current_location_permission_explanation)
                    )
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }
}
