/*
 * Hosts a full-screen WebView that opens the URL from the launching intent's "url" extra and keeps
 * the toolbar in step with whatever page the user has reached. MAIN inflates the layout, sets up
 * the toolbar, wipes web storage, configures the WebView and its clients, attaches a freshly
 * generated random session cookie and only then loads the URL. The uRL field is the shared state:
 * doUpdateVisitedHistory rewrites it on every navigation, and back handling reads it to choose
 * between leaving the screen and stepping back through page history. Lifecycle callbacks pause,
 * resume and destroy the WebView along with the activity.
 */
package com.belvara.medcare.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.belvara.medcare.R
import com.facebook.FacebookSdk

import java.security.SecureRandom

class HealthTechPackageActivity : BaseYActivity() {

    /**
     * Built during construction from the SDK's application context, not this activity's, since the
     * activity's own assets are not usable while fields initialise; Typeface.createFromAsset
     * throws if the font asset is missing.
     */
    var bold: Typeface = Typeface.createFromAsset(
        FacebookSdk.getApplicationContext().getAssets(),
        "fonts/VAGRoundedStd-Bold.ttf"
    )

    private lateinit var toolbar: Toolbar
    private lateinit var tvTitle: TextView
    private lateinit var webview: WebView
    /**
     * Seeded from the intent extra, then replaced on each history update; onBackPressed matches
     * its contents to decide what back does.
     */
    private var uRL: String?= ""
    /**
     * Filled by generateCookie before setCookies reads it.
     */
    private var cookies: String?= null

    /**
     * The incoming arguments are not used: the call always passes isDynamicLayout false and this
     * screen's own layout.
     */
    override fun MAIN(isDynamicLayout: Boolean, viewID: Int) {
        super.MAIN(false, R.layout.activity_health_tech_package)

        uRL = intent.getStringExtra("url")
        setupToolbar()
        // Clearing web storage before anything loads means each visit starts without local or
        // session storage left over from an earlier visit.
        WebStorage.getInstance().deleteAllData()

        initWebview()
        setWebClient()

        // Order matters here: the cookie is generated and stored before loadUrl, so the very first
        // request already carries it.
        generateCookie()
        if (cookies != null) setCookies(cookies!!)

        // With no url extra nothing is loaded and the WebView stays empty.
        if (uRL != null) webview.loadUrl(uRL!!)
    }

    /**
     * Third-party cookies are accepted for this WebView so embedded pages on other domains can
     * keep their own cookies; the session value is set as a name=value pair on a leading-dot
     * domain, which also covers its subdomains.
     */
    private fun setCookies(cookie: String) {
        val cookieManager: CookieManager = CookieManager.getInstance()
        CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true)
        cookieManager.setCookie(".portal.example", "public-anonymous=" + cookie);
    }

    /**
     * Has to run after the layout is set, because it looks the toolbar views up by id; the title
     * set here is later replaced by doUpdateVisitedHistory as pages change.
     */
    private fun setupToolbar(){
        toolbar = findViewById(R.id.toolbar)
        tvTitle = toolbar.findViewById(R.id.tvTitle)
        tvTitle.setTypeface(bold)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar

        tvTitle.text = getString(R.string.toolbar_title_health_tech)
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }


    private fun initWebview(){
        webview = findViewById(R.id.webview)
        // No caching, cleared history and a cleared cache together make every session fetch pages
        // fresh and start with an empty back stack.
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webview.settings.setGeolocationEnabled(true)
        webview.clearHistory()
        webview.clearCache(true)
        webview.settings.userAgentString
        webview.settings.allowFileAccessFromFileURLs = false
        webview.settings.allowContentAccess = true
        webview.settings.javaScriptEnabled = true
        webview.settings.userAgentString
        webview.settings.allowFileAccess = true
        webview.settings.loadWithOverviewMode = true
        webview.settings.allowUniversalAccessFromFileURLs
        webview.settings.databaseEnabled = true
        webview.settings.domStorageEnabled = true
        // Wide viewport plus overview mode makes pages that declare a wide layout zoom out to fit
        // the screen width.
        webview.settings.useWideViewPort = true
        webview.settings!!.javaScriptCanOpenWindowsAutomatically = true
        webview.setScrollbarFadingEnabled(false)
        webview.setVerticalScrollBarEnabled(false)
        // Downloads are not saved in-app: the URL is handed to whichever app answers ACTION_VIEW,
        // and if none can, startActivity throws ActivityNotFoundException.
        webview.setDownloadListener(object: DownloadListener {
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }

        })
        webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageCommitVisible(view: WebView, url: String) {
                super.onPageCommitVisible(view, url)
                Log.e("onPageCommitVisible", url)
            }

            // Runs on every history change, so this is where uRL and the toolbar are kept current.
            // Branches are tested top to bottom by substring, so the first fragment found wins; a
            // URL containing /partner/details, for example, gets the package-selection title and a
            // visible close item. The thank-you page removes the navigation icon and leaves the
            // close item as it was, while an unmatched URL only shows the close item and keeps the
            // previous title.
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                uRL = url

                // The landing page is the only place close is hidden; back stays available there.
                if (url.contains("/partner/landing")){
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
                    tvTitle.text = getString(R.string.toolbar_title_health_tech)
                    toolbar.menu.findItem(R.id.action_close).isVisible = false
                } else if (url.contains("/partner/details")) {
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
                    tvTitle.text = getString(R.string.toolbar_title_pilih_paket)
                    toolbar.menu.findItem(R.id.action_close).isVisible = true
                } else if (url.contains("/partner/personal-info")){
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
                    tvTitle.text = getString(R.string.toolbar_title_lengkapi_data_diri)
                    toolbar.menu.findItem(R.id.action_close).isVisible = true
                } else if (url.contains("/partner/order")) {
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
                    tvTitle.text = getString(R.string.toolbar_title_metode_pembayaran)
                    toolbar.menu.findItem(R.id.action_close).isVisible = true
                } else if (url.contains("astrapay.com/merchant-service/link")){
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
                    tvTitle.text = getString(R.string.toolbar_title_aktifkan_astrapay)
                    toolbar.menu.findItem(R.id.action_close).isVisible = true
                } else if (url.contains("astrapay.com/merchant-service/payments")) {
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
                    tvTitle.text = getString(R.string.toolbar_title_pembayaran)
                    toolbar.menu.findItem(R.id.action_close).isVisible = true
                } else if (url.contains("midtrans.com")) {
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
                    tvTitle.text = getString(R.string.toolbar_title_pembayaran)
                    toolbar.menu.findItem(R.id.action_close).isVisible = true
                } else if (url.contains("/partner/table-manfaat")) {
                    toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
                    tvTitle.text = getString(R.string.toolbar_title_detail_manfaat_produk)
                    toolbar.menu.findItem(R.id.action_close).isVisible = true
                } else if (url.contains("/notif/thankyou")) {
                    tvTitle.text = getString(R.string.toolbar_title_health_tech)
                    toolbar.setNavigationIcon(null)
                } else {
                    toolbar.menu.findItem(R.id.action_close).isVisible = true
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Pages with an invalid certificate are not loaded
                handler?.cancel()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Log.e("onPageFinished ", url)
            }
        }
    }

    private fun file_permission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ),
                1
            )
            return false
        }
        return true
    }

    private fun setWebClient(){
        webview.webChromeClient = object : WebChromeClient(){
            // Confirming the result and returning true tells the WebView the dialog was handled,
            // so pages unload without ever showing a leave-this-page prompt.
            override fun onJsBeforeUnload(
                view: WebView?,
                url: String?,
                message: String? ,
                result: JsResult?
            ): Boolean {
                result?.confirm();
                return true;
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                Log.d("onProgressChanged", "onUrlChange"+view?.getUrl())
                super.onProgressChanged(view, newProgress)
            }
        }
    }

    // Random 64-character value for the anonymous session cookie
    private fun generateCookie() {
        // rand.nextInt(characters.length) yields an index from 0 to length minus one, so every
        // pick lands inside the string and each of its characters is equally likely at each of the
        // positions.
        val rand = SecureRandom()
        val bytes = StringBuilder(64)
        val characters = "0123456789abcdefghijklmnopqrstuvwqyz"

        for (i in 0 until 64) {
            bytes.append(characters.get(rand.nextInt(characters.length)))
        }

        // Stored in the field rather than returned; MAIN reads it right after this call.
        cookies = bytes.toString()
    }

    /**
     * On the package details page back closes the screen outright instead of stepping back through
     * web history. Elsewhere it steps back while history exists; once history is exhausted the
     * WebView is destroyed and the activity finishes.
     */
    override fun onBackPressed() {
        if (uRL!!.contains("/partner/details")) {
            finish()
        } else {
            if (webview.canGoBack()) webview.goBack()
            else {
                webview.destroy()
                finish()
                super.onBackPressed()
            }
        }
    }

    /**
     * The toolbar up arrow gets the same behaviour as the system back button by delegating to
     * onBackPressed.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * doUpdateVisitedHistory looks up the close item inflated here and shows or hides it per page.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_close -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers applies to every WebView in the process, pausing JavaScript timers and
        // layout; onResume undoes it with resumeTimers.
        webview.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        webview.resumeTimers()
        webview.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the WebView releases its native resources once the activity goes away.
        webview.destroy()
    }
}
