/*
 * Wraps an XWebView and remembers the last URL or HTML it loaded, at most one of them at a time.
 * iReplace uses that record to reload the content and reattach the scroll-end listener on a
 * replacement view.
 */
package com.belvara.xoom.controls;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.ccontrols.XWebView;
import com.belvara.xoom.support.ActivitySupport;

public class iWebView {
    private ActivitySupport activitySupport;
    private Integer ViewID = 0;
    private String lURL;
    private String lHTML;
    private XWebView object = null;
    private Interfaces.iRun0 onEndContentListener = null;

    public iWebView(XWebView object, int ViewID) {
        this.lHTML = null;
        this.lURL = null;
        this.ViewID = ViewID;
        this.object = object;
    }
    @SuppressWarnings("unused")
    private void iReplace(XWebView object) {

        this.object = null;
        System.gc();
        this.object = object;
        if (onEndContentListener != null)
        {
            object.OnScrollEndListener = onEndContentListener;
        }
        // Since loadURL and loadHTML each clear the other field, at most one of these loads runs.
        if (lURL != null) {
            object.loadUrl(lURL);
        }
        if (lHTML != null) {
            // HTML is loaded with no base URL as UTF-8 text/html, the same call loadHTML uses.
            object.loadDataWithBaseURL(null, lHTML, "text/html", "UTF-8", null);
        }

    }
    @SuppressWarnings("unused")
    private void ActivitySupport(ActivitySupport activitySupport)
    {
        this.activitySupport = activitySupport;
    }
    public iWebView setOnEndContentListener(Interfaces.iRun0 listener)
    {
        // Stored as well as assigned, so iReplace can give the same listener to a new view.
        onEndContentListener = listener;
        object.OnScrollEndListener = onEndContentListener;
        return this;
    }
    public void loadURL(String url) {
        object.loadUrl(url);
        lURL = url;
        lHTML = null;
    }
    public void loadHTML(String html) {
        object.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        lHTML = html;
        lURL = null;
    }
}
