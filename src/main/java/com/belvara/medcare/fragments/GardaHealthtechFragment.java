/*
 * Hosts a web portal in a WebView and passes certain in-page navigations to the host activity.
 * newInstance stores four campaign strings; MAIN reads them, fixes the base URL, clears web
 * storage, creates a random cookie token, configures the WebView and loads the base page. The
 * WebViewClient keeps same-host links inside the view and sends other links to an external
 * ACTION_VIEW intent. It sends policy links, links containing the second marker and
 * partner-redirect pages back to the activity, and then returns the view to the base page. The
 * lifecycle overrides pause, resume and destroy the WebView together with the fragment.
 */
package com.belvara.medcare.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.JavaScriptInterface;
import com.belvara.medcare.models.api.healthtech.HealthTechPartnerRequest;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;

import java.security.SecureRandom;
import java.util.Random;

public class GardaHealthtechFragment extends YFragment
{
    @UI
    private WebView webViewGardaHealthTech;
    @UI
    private ProgressBar progress_bar;

    /**
     * currentUrl holds the URL from the latest history update. Cookies holds the token built by
     * setCookie, which initWebview reads, so setCookie must run first.
     */
    String currentUrl, Cookies;
    private String mUrl, medium, source, campaign, content;
    /**
     * MAIN resets this to false; onResume switches to a different fragment whenever it is true.
     */
    private boolean isWebViewDestroyed;

    /**
     * The four strings are read back in MAIN and later passed unchanged into the partner request
     * built on a redirect.
     */
    public static GardaHealthtechFragment newInstance(String medium, String source, String campaign, String content)
    {
        GardaHealthtechFragment fragment = new GardaHealthtechFragment();
        Bundle args = new Bundle();
        args.putString("medium", medium);
        args.putString("source", source);
        args.putString("campaign", campaign);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void MAIN(boolean restoreState, int resourceID)
    {
        // restoreState is ignored: the layout is always inflated fresh.
        super.MAIN(false, R.layout.fragment_garda_healthtech);

        if(getArguments() != null)
        {
            medium = getArguments().getString("medium");
            source = getArguments().getString("source");
            campaign = getArguments().getString("campaign");
            content = getArguments().getString("content");
        }

        // mUrl is both the first page loaded and the reference host and scheme for isTrustedUrl,
        // so it must be set before initWebview and loadURL.
        mUrl = Constants.HEALTHTECH_BASE_URL;
        progress_bar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        isWebViewDestroyed = false;

        // Clearing web storage first means each new instance starts without DOM storage left by an
        // earlier session.
        WebStorage.getInstance().deleteAllData();
        setCookie();
        initWebview();
        loadURL();
    }

    public void loadURL()
    {
        // When offline, a dialog offers retry (button 0), which calls loadURL again and can repeat
        // any number of times; the other button returns the activity to the timeline.
        if(util().isConnecToInternet())
            webViewGardaHealthTech.loadUrl(mUrl);
        else
        {
            msg()
                .msgParams(res().getString(R.string.error_connection_failed))
                .setGravity(Gravity.CENTER)
                .runOnUI()
                .setButton(res().getString(R.string.retry), res().getString(R.string.back))
                .onClicked((i) ->
                {
                    if (i == 0)
                        loadURL();
                    else
                        ((MainActivityWithoutXoom) activity()).changeFragmentToTimeline();
                })
                .show();
        }
    }

    private void initWebview()
    {
        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptThirdPartyCookies(webViewGardaHealthTech, true);
        // The cookie value is the 64-character random token, so every launch sends a new value.
        cookieManager.setCookie(".insurer-portal.example", "public-anonymous="+Cookies);
        util().sleep(500);

        client me = new client();
        webViewGardaHealthTech.setWebViewClient(me);
        // JavaScript is on, and JavaScriptInterface is exposed to every loaded page under the name
        // "Android".
        webViewGardaHealthTech.getSettings().setJavaScriptEnabled(true);
        webViewGardaHealthTech.addJavascriptInterface(new JavaScriptInterface(getActivity()), "Android");
        webViewGardaHealthTech.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewGardaHealthTech.getSettings().setAllowContentAccess(true);
        webViewGardaHealthTech.getSettings().setDomStorageEnabled(true);
        webViewGardaHealthTech.setScrollbarFadingEnabled(false);
        webViewGardaHealthTech.setVerticalScrollBarEnabled(false);
        // No-cache mode plus the clearing of history and cache below keep this session's pages
        // from being served from earlier data.
        webViewGardaHealthTech.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewGardaHealthTech.clearHistory();
        webViewGardaHealthTech.clearCache(true);

        webViewGardaHealthTech.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onPermissionRequest(PermissionRequest request)
            {
                // Camera or other resource requests are granted in full only when the origin has
                // the same host and scheme as the base URL; all other origins are denied.
                if(isTrustedUrl(request.getOrigin().toString()))
                    request.grant(request.getResources());
                else
                    request.deny();
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
            {
                // Confirming at once suppresses the leave-page prompt, so navigation away always
                // proceeds.
                result.confirm();
                return true;
            }
        });
    }

    /**
     * Compares host and scheme only, ignoring case, and ignores path and port. With a base of
     * https on host h, a target of HTTPS on host H passes, http on h fails, and a relative path
     * with no host fails on the null check.
     */
    private boolean isTrustedUrl(String url)
    {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(mUrl);
        return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme());
    }

    /**
     * Builds 64 characters, each picked by a SecureRandom index into ALPHA_NUM. A new token
     * replaces Cookies on every call.
     */
    public void setCookie()
    {
        String ALPHA_NUM = "0123456789abcdefghijklmnopqrstuvwqyz";
        StringBuilder sb = new StringBuilder(64);

        Random r = new SecureRandom();
        for(int i = 0; i < 64; i++)
        {
            sb.append(ALPHA_NUM.charAt(r.nextInt(ALPHA_NUM.length())));
        }
        Cookies = sb.toString();
    }

    private class client extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            Log.d("onpagestarted", url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
        {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Every history update, reloads included, overwrites currentUrl.
            currentUrl= url;
            Log.d("doUpdate", currentUrl);
            // On a partner-redirect URL the view goes back to the base page and the activity
            // receives the campaign fields. A reload of that URL sends the request again.
            if(currentUrl.contains("/partner/redirect"))
            {
                webViewGardaHealthTech.loadUrl(mUrl);

                HealthTechPartnerRequest partnerRequest = new HealthTechPartnerRequest(medium, source, campaign, content);
                ((MainActivityWithoutXoom)activity()).generateHealthTechPartner(partnerRequest);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // The progress bar is hidden after the first finished page and is not shown again by
            // this code.
            progress_bar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Always returns true, so the WebView never navigates on its own; each branch either loads
         * a URL itself or hands the link elsewhere.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String request)
        {
            // Policy and Halodoc links are handed to the activity; the web view returns to the base page
            if(request.contains("/lihatPolis"))
            {
                webViewGardaHealthTech.loadUrl(mUrl);
                ((MainActivityWithoutXoom)activity()).openPolis();
            }
            else if(request.contains("halodoc"))
            {
                webViewGardaHealthTech.loadUrl(mUrl);
                ((MainActivityWithoutXoom)activity()).openHalodoc(request);
            }
            else if(isTrustedUrl(request))
                webViewGardaHealthTech.loadUrl(request);
            else
                activity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(request)));

            return true;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // pauseTimers is process-wide for WebView, so it also stops JavaScript timers in any other
        // WebView in the app until resumeTimers runs.
        webViewGardaHealthTech.pauseTimers();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        webViewGardaHealthTech.resumeTimers();
        webViewGardaHealthTech.onResume();

        // Leaves this screen for the other fragment instead of resuming the page.
        if(isWebViewDestroyed)
            ((MainActivityWithoutXoom)activity()).changeFragmentToGarmed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        webViewGardaHealthTech.destroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // onDestroyView runs before onDestroy, so the WebView is first torn down here when the
        // view goes away.
        webViewGardaHealthTech.destroy();
    }
}
