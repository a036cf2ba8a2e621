/*
 * Shows the URL passed as the intent's data in a WebView with JavaScript enabled. A WebViewClient
 * logs load errors and puts the host of each page that starts loading into the address bar.
 * Long-pressing the bar copies the full current URL, not just the host. The back key walks the
 * WebView's history before it leaves the screen.
 */
package com.belvara.medcare.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.belvara.medcare.R;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;

public class WebBrowserActivity extends YActivity
{
    @UI private WebView webViewBrowser;
    @UI private EditText etAddressBar;

    @Override
    protected void MAIN(boolean splash,int layoutId){
        super.MAIN(false,R.layout.activity_web_browser);
        setupView();
    }

    protected void setupView()
    {
        String url = getIntent().getDataString();
        webViewBrowser.getSettings().setJavaScriptEnabled(true);
        webViewBrowser.loadUrl(url);

        webViewBrowser.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                Log.e("WebBrowserActivity","onReceivedError errorCode => "+error +"  failingUrl => "+request );
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                Uri uri = Uri.parse(url);
                etAddressBar.setText(uri.getAuthority());
            }
        });

        // Without an action bar, neither the address bar's font nor its copy gesture is set up.
        if (actionBar() != null)
        {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            etAddressBar.setTypeface(util().getFont("VAGRoundedStd-Light.otf"));
            etAddressBar.setOnLongClickListener(v -> {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies webViewBrowser.getUrl(), so the clipboard gets the whole address even
                // though the bar shows only the host.
                ClipData clip = ClipData.newPlainText("URL Address",webViewBrowser.getUrl());
                clipboard.setPrimaryClip(clip);
                msg().toast(getString(R.string.copied));
                return true;
            });
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onBackPressed()
    {
        // Back steps through pages first and closes the screen only when there is no history left.
        if (webViewBrowser.canGoBack())
            webViewBrowser.goBack();
        else
            super.onBackPressed();


    }

}
