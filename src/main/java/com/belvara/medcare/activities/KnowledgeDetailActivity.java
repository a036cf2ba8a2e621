/*
 * Displays one knowledge article in a WebView under a toolbar with a back arrow and a share
 * action. The article comes from the static knowledge field, which must be set before this
 * activity starts; if it is null, the activity finishes at once. loadData builds an HTML page from
 * the article's title, date, image and detail. The share action sends the article's ShareLink as
 * plain text.
 */
package com.belvara.medcare.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.adapters.ObservableWebView;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Knowledge;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iTextView;

public class KnowledgeDetailActivity extends BaseYActivity {

    /**
     * Read by MAIN, loadData and the share action.
     */
    public static Knowledge knowledge;

    @UI(font = "VAGRoundedStd-Light.otf")
    private ObservableWebView webView;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_toolbar_title;
    @UI
    private Toolbar toolbar;

    @Override
    protected void MAIN(boolean bundle, int layoutID) {
        super.MAIN(false,R.layout.activity_knowledge_detail);

        setSupportActionBar(toolbar);
        tv_toolbar_title.setText(res().getString(R.string.title_knowledge));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }

        // Runs after the toolbar setup, and returning here keeps loadData from reading a null
        // article.
        if (knowledge == null) {
            finish();
            return;
        }
        loadData();
    }

    private void loadData(){
    	String Title = knowledge.Title;
    	String Detail = knowledge.Detail;
    	// The English title and detail replace the default ones only when the local language code
    	// is "eng", compared ignoring case.
    	if (Util.getLocalLanguange().equalsIgnoreCase("eng")) {
    		Title = knowledge.TitleEn;
    		Detail = knowledge.DetailEn;
    		}
    	
    	Detail = Util.detectHyperLink(Detail);
    	String mImageViewWebView = "";
    	// The image URL goes straight into the src attribute, and the img width 100% rule scales
    	// it to the page width.
    	mImageViewWebView = "\t<img  src = '" + knowledge.Image + "' >\n";
    	String _html="<html><style>@font-face {font-family: 'VAGRoundedStd-Light';" +
    			"src: url('file:///android_asset/fonts/VAGRoundedStd-Light.otf');" +
    			"}" +
    			"body {font-family: 'VAGRoundedStd-Light'; max-width: 100%; } pre {font-family: 'VAGRoundedStd-Light'; white-space: pre-wrap;} img {width: 100%;}</style><body><pre style=\"font-size:14px; color:#455a64;\">"+Detail+"</pre></body></html>";
    	// The pre element with white-space pre-wrap keeps the detail's own line breaks while still
    	// wrapping long lines. The font is loaded from the app's assets through a file URL. The
    	// date line is StartPeriodInt formatted as "dd MMM yyyy".
    	String _web="<body>\n" +
    			"<div class='vag-bold'>\n" +
    			"<style>@font-face {font-family: 'VAGRoundedStd-Light';" +
    			"src: url('file:///android_asset/fonts/VAGRoundedStd-Light.otf');" +
    			"}" +
    			"body {font-family: 'VAGRoundedStd-Light'; max-width: 100%; } pre {font-family: 'VAGRoundedStd-Light'; white-space: pre-wrap;} img {width: 100%;}</style>" +
    			"\t<h2 style=\"font-size:18px; color:#2d3534;\">"+Title+"</h2>\n" +
    			"</div>\n" +
    			"<div class='vag-light'>\n" +
    			"\t<span style=\"font-size:13px; color:#607D8B;\">"+to()._string(knowledge.StartPeriodInt, "dd MMM yyyy")+"</span>\n" +
    			"</div>\n" +
    			"<div style='min-height:5px;'></div>\n" +
    			"<div>\n" + mImageViewWebView +
    			"</div>\n" +
    			"<div class='vag-light'>\n" +
    			"<pre style=\"font-size:14px; color:#455a64;\">"+Detail+"</pre>\n" +
    			"</div>\n" +
    			"<div style='min-height:20px;'></div>\n" +
    			"</body>\n" +
    			"</html>";
        // Loaded with an empty base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL("", _web, "text/html", "utf-8", "");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                return  true;
            case R.id.action_share:
                // Shares only when connected; offline it shows the offline dialog instead, and
                // both branches report the click as handled.
                if(Util.checkInternetConnection(util())) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, knowledge.ShareLink);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share).concat("...")));
                }else{
                    Util.showOfflineDialog(this);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
