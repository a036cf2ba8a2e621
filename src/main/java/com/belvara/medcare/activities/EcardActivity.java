/*
 * Opens the page named by the "url" extra in a WebView with JavaScript and DOM storage on, and
 * reloads it on a swipe-down gesture. MAIN sets up the WebView before binding the refresh
 * listener.
 */
package com.belvara.medcare.activities;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvara.medcare.R;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;

public class EcardActivity extends YActivity {
    @UI
    SwipeRefreshLayout swipeToRefresh;
    @UI
    private WebView webviewEcard;


    @Override
    protected void MAIN(boolean isAlive, int id) {
        super.MAIN(false, R.layout.activity_ecard);

        initWebview();

        // The spinner is stopped at once and the page is reloaded; the gesture does not wait for
        // loading to finish.
        swipeToRefresh.setOnRefreshListener(() -> {
                    swipeToRefresh.setRefreshing(false);
                    webviewEcard.reload();
                }
        );
    }

    /**
     * Without extras, url stays null.
     */
    private void initWebview() {
        final Bundle b = getIntent().getExtras();
        String url = null;

        if (b != null) {
            url = b.getString("url");
        }

        // JavaScript, automatic popup windows, content URL access and DOM storage are all enabled,
        // so the page can run its scripts and keep local storage.
        webviewEcard.getSettings().setJavaScriptEnabled(true);
        webviewEcard.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webviewEcard.getSettings().setAllowContentAccess(true);
        webviewEcard.getSettings().setDomStorageEnabled(true);
        webviewEcard.setScrollbarFadingEnabled(false);
        webviewEcard.setVerticalScrollBarEnabled(false);

        // Remote debugging of the page is on only in builds that carry the debuggable flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webviewEcard.loadUrl(url);

        // With a WebViewClient set, links open inside this WebView instead of an external browser;
        // the override only calls super.
        webviewEcard.setWebViewClient(new WebViewClient(){
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes the activity rather than going back through the WebView's history.
        finish();
    }
}
