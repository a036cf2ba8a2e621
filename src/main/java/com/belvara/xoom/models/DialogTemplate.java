/*
 * Progress dialog settings with chainable setters that each return this, e.g. new
 * DialogTemplate().setMessage(m).isActiveProgressUpdate(). Defaults: spinner style, empty message,
 * no progress updates.
 */
package com.belvara.xoom.models;

import com.belvara.xoom.XTypes;

/**
 * The progress dialog a web service call shows while it runs: its style, message and whether it
 * shows the progress of a download.
 */
public class DialogTemplate
{
    public XTypes.ProgressStyle style = XTypes.ProgressStyle.STYLE_SPINNER;
    public String message = "";
    public boolean activeProgressUpdate = false;

    public DialogTemplate setStyle(XTypes.ProgressStyle style)
    {
        this.style = style;
        return this;
    }

    public DialogTemplate setMessage(String message)
    {
        this.message = message;
        return this;
    }

    /** The dialog shows the download's progress in percent. */
    public DialogTemplate isActiveProgressUpdate()
    {
        this.activeProgressUpdate = true;
        return this;
    }
}
