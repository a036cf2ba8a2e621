/*
 * Shows the page named by the "url" intent extra inside a WebView, with a new random cookie set
 * before the page loads. onCreate runs the steps in a fixed order: it sets up the toolbar, clears
 * web storage, configures the WebView and its clients, creates and stores the cookie, and then
 * loads the page. The navigation callback keeps uRL up to date with the page being shown and sends
 * the user to MainActivity after certain pages. onBackPressed reads that same uRL to decide
 * whether to close, open MainActivity or step back in the WebView history.
 */
package com.belvara.medcare.activities

import android.graphics.Bitmap
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.belvara.medcare.R

import java.security.SecureRandom
import java.util.Random

class HealthTech : AppCompatActivity() {
    private lateinit var webview: WebView
    private lateinit var toolbar: Toolbar
    /**
     * Filled by generateCookie in onCreate and stays null until then.
     */
    private var cookies: String? = null
    /**
     * Starts as the intent extra and is overwritten by doUpdateVisitedHistory on each navigation,
     * so onBackPressed always sees the latest page.
     */
    private var uRL: String? = null
    /**
     * Once set, it stays true for the life of the activity, so every later non-"thankyou"
     * navigation opens MainActivity.
     */
    private var isFromHistory: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_tech)
        uRL = intent.getStringExtra("url")
        isFromHistory = false

        setupToolbar()
        // Stored web data from earlier sessions is removed before the WebView is configured and
        // any page loads.
        WebStorage.getInstance().deleteAllData()

        initWebview()
        setWebClient()

        // generateCookie has to run before setCookies, and both have to run before loadUrl, so
        // that the first request already carries the cookie.
        generateCookie()

        cookies?.let {
            setCookies(it)
        }
        // If the intent has no "url" extra, nothing is loaded.
        uRL?.let { webview.loadUrl(it) }
    }

    private fun initWebview() {
        webview = findViewById(R.id.webview)
        webview.settings.apply {
            // Together with clearHistory and clearCache below, this makes every launch fetch pages
            // from the network and start with no back history.
            this.cacheMode = WebSettings.LOAD_NO_CACHE
            this.setGeolocationEnabled(true)

            webview.clearHistory()
            webview.clearCache(true)

            val webSettings = webview.settings
            webSettings.userAgentString
            webSettings.allowFileAccessFromFileURLs = false

            webSettings.allowContentAccess = true
            webSettings.javaScriptEnabled = true
            webSettings.userAgentString
            webSettings.allowFileAccess = false
            webSettings.loadWithOverviewMode = true
            webSettings.allowUniversalAccessFromFileURLs
            webSettings.setDatabaseEnabled(true)
            webSettings.domStorageEnabled = true
            webSettings.useWideViewPort = true
            // Lets page scripts call window.open without a user gesture.
            webSettings.javaScriptCanOpenWindowsAutomatically = true
        }
        webview.isScrollbarFadingEnabled = false
        webview.isVerticalScrollBarEnabled = false

        webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageCommitVisible(view: WebView, url: String) {
                super.onPageCommitVisible(view, url)
                Log.e("onPageCommitVisible", url)
            }

            // For example, visiting a URL that contains "thankyou" sets the flag, and the next
            // visit to any other URL starts MainActivity. Without that flag, only a URL containing
            // "homepageMedcare" starts it. In both cases this activity is not finished here.
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                uRL = url
                if (url.contains("thankyou")) {
                    isFromHistory = true
                } else {
                    if (isFromHistory!!){
                        MainActivity.initParam(3)
                        startActivity(Intent(this@HealthTech, MainActivity::class.java))
                    } else {
                        if (url.contains("homepageMedcare")){
                            MainActivity.initParam(3)
                            startActivity(Intent(this@HealthTech, MainActivity::class.java))
                        }
                    }
                }
                Log.d("UHT", url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Log.e("onPageFinished ", url)
            }
        }
    }

    private fun setWebClient() {
        webview.webChromeClient = object : WebChromeClient() {

            // Confirms every beforeunload prompt and returns true, so pages are left without
            // showing a dialog.
            override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                result?.confirm()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                Log.d("onProgressChanged", "onUrlChange" + view?.url)
                super.onProgressChanged(view, newProgress)
            }
        }


    }

    private fun setCookies(cookie: String) {
        val cookieManager = CookieManager.getInstance()
        // Third-party cookies are accepted for this WebView only; the generated value is stored
        // under a fixed cookie name for a fixed domain.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true)

        cookieManager.setCookie(".insurer.example", "public-anonymous=$cookie")
    }

    private fun generateCookie() {
        // Builds a 64-character string by drawing a SecureRandom index into chars once for each
        // character.
        val rd: Random = SecureRandom()
        val length = 64
        val chars = "0123456789abcdefghijklmnopqrstuvwqyz"

        cookies = StringBuilder(length).apply {
            for (i in 0 until length) {
                append(chars[rd.nextInt(chars.length)])
            }
        }.toString()
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.setTitleTextColor(ContextCompat.getColor(this@HealthTech, android.R.color.white))
        setSupportActionBar(toolbar)
        // The non-null assertion holds because setSupportActionBar was called on the line before.
        supportActionBar!!.run {
            title = getString(R.string.toolbar_title_health_tech)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Sends the toolbar's up arrow through the same back logic as the hardware back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * The checks run in order against the latest uRL. A "binding-policy" page closes the activity,
     * a "thankyou" page opens MainActivity without finishing, and the exact home URL closes. Any
     * other page steps back in the WebView history when it has one.
     */
    override fun onBackPressed() {
        if (uRL!!.contains("binding-policy")) {
            finish()
        } else if (uRL!!.contains("thankyou")) {
            MainActivity.initParam(3)
            startActivity(Intent(this@HealthTech, MainActivity::class.java))
        } else if (uRL == "https://portal.insurer.example/home") {
            finish()
        } else {
            if (webview.canGoBack()) {
                webview.goBack()
            } else {
                // When no history is left, the WebView is destroyed before the activity finishes.
                webview.destroy()
                finish()
                super.onBackPressed()
            }
        }
    }

    /**
     * pauseTimers pauses JavaScript and layout timers for all WebViews in the process, and
     * onResume resumes them.
     */
    override fun onPause() {
        super.onPause()
        webview?.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        webview?.resumeTimers()
        webview.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        webview.destroy()
    }

}
