/*
 * Shows a doctor-finder web page in a WebView, loading the URL and cookie value passed in the
 * launching Intent. MAIN sets the title and calls initWebView, which configures the WebView and
 * loads the page at once only if fine location is already granted; otherwise
 * onRequestPermissionsResult loads it after the grant. The WebViewClient keeps the URL field
 * pointing at the latest history entry, swaps the action-bar title by URL and hands off to
 * MapsActivity when a URL carries destination parameters. Every back path (dispatcher callback,
 * onBackPressed, home button) goes through onBackPressedHandle, which decides from URL.
 */
package com.belvara.medcare.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.codes.Util;
import com.belvara.xoom.annotations.UI;

public class AskDoctorMapsActivity extends BaseYActivity {
    @UI
    WebView webViewMapsAskDoctor;

    /**
     * Starts as the "AskDoctorURL" extra and is overwritten on every history update, so the
     * permission retry and onBackPressedHandle both act on the latest page rather than the first
     * one.
     */
    String URL;
    GeolocationPermissions.Callback mGeoLocationCallback;
    String mGeoLocationRequestOrigin = null;
    /**
     * Request code that onRequestPermissionsResult matches to tell this location request apart
     * from others.
     */
    final static int MY_PERMISSION_REQUEST_LOCATION = 1;
    /**
     * Taken from the "cookies" extra and written as the public-anonymous cookie before each load.
     */
    String cookies;
    @UI
    ProgressBar progressBar;

    @Override
    protected void MAIN(boolean b, int layoutId) {
        // The arguments received are ignored; this activity always uses its own layout,
        // non-fullscreen, and the base MAIN also creates the token manager and records this
        // activity as current.
        super.MAIN(false, R.layout.activity_ask_doctor_maps);

        // Registers an always-enabled callback so back events delivered through the dispatcher
        // also reach onBackPressedHandle.
        if (Build.VERSION.SDK_INT >= 29) {
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedHandle();
                }
            };

            getOnBackPressedDispatcher().addCallback(this, callback);
        }

        URL = getIntent().getStringExtra("AskDoctorURL");
        cookies = getIntent().getStringExtra("cookies");
        actionBar().setDisplayHomeAsUpEnabled(true);
        SpannableString s2 = new SpannableString("Find My Doctor");
        s2.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar().setTitle(s2);
        actionBar().setHomeButtonEnabled(true);
        initWebView();
    }

    public void initWebView() {

        // No cache, so each load is fetched from the network.
        webViewMapsAskDoctor.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewMapsAskDoctor.getSettings().setJavaScriptEnabled(true);
        webViewMapsAskDoctor.getSettings().getUserAgentString();
        webViewMapsAskDoctor.getSettings().setGeolocationEnabled(true);
        webViewMapsAskDoctor.getSettings().setAllowFileAccess(false);
        webViewMapsAskDoctor.getSettings().setLoadWithOverviewMode(true);
        webViewMapsAskDoctor.getSettings().setPluginState(WebSettings.PluginState.ON);
        webViewMapsAskDoctor.getSettings().setAllowFileAccessFromFileURLs(false);
        webViewMapsAskDoctor.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webViewMapsAskDoctor.getSettings().setDatabaseEnabled(true);
        webViewMapsAskDoctor.getSettings().setDomStorageEnabled(true);
        webViewMapsAskDoctor.getSettings().setUseWideViewPort(true);

        // Scale 1 together with the wide viewport and overview mode makes the page render zoomed
        // out to fit the screen width.
        webViewMapsAskDoctor.setInitialScale(1);
        webViewMapsAskDoctor.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewMapsAskDoctor.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
        webViewMapsAskDoctor.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to whatever origin asks, with retain set to false so the grant
                // is not remembered between prompts.
                callback.invoke(origin, true, false);
            }
        });

        webViewMapsAskDoctor.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                // Shown on every navigation start and hidden by whichever of commit-visible or
                // page-finished fires first.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                Log.e("onPageCommitVisible", url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Records the visited URL so back handling and reloads use it.
                URL = url;
                // The default title is restored on every navigation, then replaced when the URL
                // contains "savePlace".
                SpannableString s2 = new SpannableString("Find My Doctor");
                s2.setSpan(new TypefaceSpan(AskDoctorMapsActivity.this, "VAGRoundedStd-Bold.ttf"), 0, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar().setTitle(s2);

                if (url.contains("savePlace")) {
                    SpannableString s3 = new SpannableString("Simpan Alamat");
                    s3.setSpan(new TypefaceSpan(AskDoctorMapsActivity.this, "VAGRoundedStd-Bold.ttf"), 0, s3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    actionBar().setTitle(s3);
                }
                // For example
                // "...?destinationName=Clinic&latDestination=-6.2&lngDestination=106.8" gives
                // title "Clinic" and a destination from stringToLatLang("-6.2", "106.8"); a
                // missing parameter comes back null from getQueryParameter.
                if (url.contains("destinationName")) {
                    Uri uri = Uri.parse(url);
                    String title = uri.getQueryParameter("destinationName");
                    String latitude = uri.getQueryParameter("latDestination");
                    String longitude = uri.getQueryParameter("lngDestination");
                    String telephone = uri.getQueryParameter("telephone");
                    String googlePlacesType = uri.getQueryParameter("googlePlacesType");
                    String latutideHome = uri.getQueryParameter("LatClient");
                    String longutideHome = uri.getQueryParameter("LngClient");

                    // MapsActivity reads its parameters from this static call, so it has to run
                    // before the activity is started.
                    MapsActivity.initParam(title, "", "", Util.stringToLatLang(latitude, longitude), telephone, googlePlacesType, true,
                            Util.stringToLatLang(latutideHome, longutideHome));
                    Intent intent = new Intent(AskDoctorMapsActivity.this, MapsActivity.class);
                    startActivity(intent);
                    // Leaves the hand-off URL, so coming back from MapsActivity shows the previous
                    // page; the goBack fires another history update that resets URL and the title.
                    webViewMapsAskDoctor.goBack();
                }
                Log.e("doUpdateVisitedHistory ", url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e("onReceivedError ", error.toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

        });

        // When permission is missing this only requests it, and the cookie and load happen later
        // in onRequestPermissionsResult.
        if (file_permission()) {

            setCookies(cookies);
            webViewMapsAskDoctor.loadUrl(URL);
        }
    }

    /**
     * Gives the same automatic geolocation grant as the client set in initWebView.
     */
    public class GeoWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            callback.invoke(origin, true, false);
        }
    }

    /**
     * Clears session cookies, lets this WebView accept third-party cookies and sets one cookie on
     * the domain; a null value is concatenated as "public-anonymous=null".
     */
    public void setCookies(String cookies) {
        CookieSyncManager.createInstance(webViewMapsAskDoctor.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        CookieManager.getInstance().setAcceptThirdPartyCookies(webViewMapsAskDoctor, true);
        cookieManager.setCookie(".insurer.example", "public-anonymous=" + cookies);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns true only when fine location is already granted; otherwise it starts the
     * asynchronous request and returns false.
     */
    public boolean file_permission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSION_REQUEST_LOCATION);
            return false;
        } else
            return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up button behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressedHandle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Releases the WebView before the activity is torn down.
        webViewMapsAskDoctor.destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (mGeoLocationCallback != null) {  //Now tell the callback about the permission result
                        mGeoLocationCallback.invoke(mGeoLocationRequestOrigin, true, true);
                    }
                    // Same cookie-then-load order as initWebView, so the page opens with the
                    // cookie set.
                    setCookies(cookies);

                    webViewMapsAskDoctor.loadUrl(URL);
                } else {

                    if (mGeoLocationCallback != null) { //Now tell the callback about the permission result
                        mGeoLocationCallback.invoke(mGeoLocationRequestOrigin, false, false);
                    }

                    // The Ok button repeats the same request code, so the answer returns to this
                    // method again.
                    new android.app.AlertDialog.Builder(this).setMessage("Gak Bisa Jalan")
                            .setNeutralButton("Ok", (new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityCompat.requestPermissions(AskDoctorMapsActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            MY_PERMISSION_REQUEST_LOCATION);
                                }
                            })).show();
                }
                // The superclass is called only for this request code; other codes fall through
                // the switch untouched.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedHandle();
    }

    public void onBackPressedHandle() {
        // On a "SetLocation" page leaving needs confirmation: button index 0 finishes the activity
        // and any other index keeps it open.
        if (URL.contains("SetLocation")) {
            msg().msgParams(res().getString(R.string.exit_confirmation_desc_2))
                    .setButton("YA", "TIDAK")
                    .onClicked(button -> {
                        if (button == 0)
                            finish();

                    }).show();
        } else if (webViewMapsAskDoctor.canGoBack()) {
            webViewMapsAskDoctor.goBack();
        } else {
            webViewMapsAskDoctor.destroy();
            finish();
        }
    }
}
