/*
 * Shows a help page in a WebView, with a search box in the action bar that highlights matches on
 * the page. When a "url" extra is given, that page is loaded, the two title labels are hidden and
 * the WebView's layout weight is raised; without it a fixed support page is loaded. The
 * WebViewClient keeps link navigation inside the WebView and shows the progress bar from page
 * start until the page finishes or an error arrives. Each query change is passed to findAllAsync.
 * onPause and onResume pause and resume the WebView timers.
 */
package com.belvara.medcare.activities;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iTextView;

public class FAQActivity extends YActivity {
    /**
     * Read from the "url" extra; a null or empty value selects the fixed support page.
     */
    String URL;
    private MenuItem searchViewItem;
    @UI
    private WebView webView;
    @UI
    private ProgressBar progressBar;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tvMedcareTitle;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tvGarmedTitle;

    @Override
    protected void MAIN(boolean isRetained, int savedInstanceState) {
        super.MAIN(false, R.layout.activity_faq);

        actionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString faq = new SpannableString(res().getString(R.string.label_faq));
        faq.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0,
                faq.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar().setTitle(faq);

        URL = getIntent().getStringExtra("url");

        // Tints the indeterminate spinner with the primary color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        initWebView();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every tapped link in this same WebView and returns true, so links do not
                // open in another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Hides the spinner on an error too, so it does not stay visible after a failed
                // load.
                progressBar.setVisibility(View.GONE);
            }
        });

        if (!util().isNullOrEmpty(URL)) {
            tvMedcareTitle.setVisibility(View.GONE);
            tvGarmedTitle.setVisibility(View.GONE);

            // The cast requires the WebView's parent to be a LinearLayout; weight 5 makes the
            // WebView fill the space left by the hidden titles.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.weight = 5f;

            webView.setLayoutParams(layoutParams);
            webView.loadUrl(URL);
        } else {
            webView.loadUrl("https://www.insurer.example/health/support");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        searchViewItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        // Searches both on submit and on every text change, so matches update as the user types.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                search(query);
                return true;
            }
        });

        return true;
    }

    public void search(String query){
       webView.findAllAsync(query);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }else if (id == R.id.action_search) {
            // Consumes the search item's click, because the expanding SearchView handles the
            // interaction itself.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process, not just this one; onResume turns them back on.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }
}
