/*
 * Wraps a TextView with chainable setters for text, HTML, font, color and enabled state, and
 * routes taps to an optional callback after an optional analytics event. isEnable and
 * onTouchListener are kept on the wrapper so iReplace can rebuild the same setup on a new
 * TextView.
 */
package com.belvara.xoom.controls;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.GoogleAnalyticsTracker;
import com.belvara.xoom.core.XCore;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.support.ActivitySupport;

public class iTextView {

    private ActivitySupport AS;

    private Integer ViewID = 0;

    private TextView object = null;
    private Typeface font = null;

    private Interfaces.OnTouch onTouchListener = null;
    /**
     * Mirrors the last enabled state set through this wrapper, seeded from the view, so iReplace
     * can restore it.
     */
    private boolean isEnable = true;


    private GATracking gaTracking = null;
    private GoogleAnalyticsTracker.GAHelp gaHelp = null;
    private String parentName = null;
    private String objectName = null;

    public iTextView(TextView view,int ViewID,Typeface font) {
        this.ViewID = ViewID;
        object = view;
        this.font = font;
        this.isEnable = object.isEnabled();
        this.loadFont();
    }

    /**
     * Copies text and visibility from the old view before dropping it, then reapplies font, touch
     * handler and enabled state. Text is carried as a plain string, so styling from setTextHtml
     * does not carry over.
     */
    private void iReplace(TextView object) {
        object.setText(this.getText());
        object.setVisibility(this.object.getVisibility());
        this.object = null;
        System.gc();
        this.object = object;
        this.loadFont();
        if (this.onTouchListener!=null)
            this.setOnTouchListener(this.onTouchListener);
        this.setEnabled(isEnable);
    }

    private void ActivitySupport(ActivitySupport AS) {
        this.AS = AS;
    }

    public String getText() {
        return object.getText().toString();
    }

    public iTextView setText(String text) {
        object.setText(text);
        return this;
    }

    public iTextView setTextHtml(String text) {
        // Html.fromHtml turns the markup into styled text.
        object.setText(Html.fromHtml(text));
        return this;
    }

    public iTextView setFont(XCCFont xccFont) {
        font = (Typeface) XCore.Utils.getValuePrivateField(xccFont,"typeface");
        this.loadFont();
        return this;
    }

    public iTextView setOnTouchListener(Interfaces.OnTouch OnTouchEvent){
        this.onTouchListener = OnTouchEvent;
        // Returning true consumes every touch event. onTouchAction runs only on the up event,
        // so one tap calls the listener once.
        object.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                onTouchAction();
            return true;
        });
        return this;
    }

    public int getVisibility() {
        return this.object.getVisibility();
    }

    public void setVisibility(int visibility) {
        this.object.setVisibility(visibility);
    }

    public iTextView setTextColor(String textColor){
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // a string it cannot read.
        object.setTextColor(Color.parseColor(textColor));
        return this;
    }

    public iTextView setEnabled(boolean enabled){
        this.isEnable = enabled;
        object.setEnabled(enabled);
        return this;
    }

    /**
     * Reads the view itself, not the isEnable mirror.
     */
    public boolean isEnabled() {
        return this.object.isEnabled();
    }

    public iTextView setGoogleAnalyticsTracking(IGATracking onGATracking) {
        this.gaTracking = new GATracking();
        this.gaHelp = new GoogleAnalyticsTracker.GAHelp();
        onGATracking.run(this.gaTracking);
        return this;
    }

    public interface IGATracking
    {
        void run(GATracking gaTracking);
    }

    /**
     * Only the outer class can create one. Touch tracking stays off until setTrackOnTouch, and a
     * null description keeps "Data Processing".
     */
    public static class GATracking {
        private boolean isTrackOnTouch = false;
        private String trackOnTouchDescription = "Data Processing";

        private GATracking(){};

        public void setTrackOnTouch(String eventDescription) {
            this.isTrackOnTouch = true;
            if (eventDescription != null)
                this.trackOnTouchDescription = eventDescription;
        }
    }

    private void loadFont() {
        // A null font leaves the view's current typeface.
        if(font == null) return;

        object.setTypeface(font);
    }
    /**
     * Logs the analytics event first when tracking is set up and enabled, then calls the user
     * callback if one is set.
     */
    private void onTouchAction(){
        if(this.gaTracking != null && this.gaHelp != null) {
            if (this.gaTracking.isTrackOnTouch)
                this.gaHelp.trackEvent(
                        this.getParentName(),
                        this.getObjectName(),
                        "Touch Action",
                        this.gaTracking.trackOnTouchDescription);
        }

        if(this.onTouchListener != null)
            this.onTouchListener.run();
    }

    private String getParentName() {
        if (this.parentName == null) {
            Class cls = this.AS.getActiveClass();
            this.parentName = (cls != null) ? cls.getName() : "Unknown";
        }
        return this.parentName;
    }

    /**
     * Same parsing as in iSpinner: the text after "app:id/" in toString, or the plain class name
     * when that marker is absent; cached after the first call.
     */
    private String getObjectName() {

        if (this.objectName == null) {
            try {
                this.objectName = this.object.toString().split("app:id/")[1].replace("}", "");
                this.objectName = "[" + this.getClass().getSimpleName() + ":" + this.objectName + "]";
            } catch (Exception ignored) {
                this.objectName = this.getClass().getSimpleName();
            }
        }
        return this.objectName;
    }
}
