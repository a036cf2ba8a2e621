/*
 * Wraps an Android Button so that its font, enabled state and background color can be reapplied
 * when iReplace swaps in a new Button, and so that clicks pass through one place. Each click goes
 * to onClickAction, which first reports an analytics event if tracking was turned on through
 * setGoogleAnalyticsTracking and then calls the handler given to setOnClickListener. The names
 * sent with that event are worked out on first use and cached: the screen name from the
 * ActivitySupport held in AS and the control name from the view's text form.
 */
package com.belvara.xoom.controls;

import android.graphics.Typeface;
import android.widget.Button;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.GoogleAnalyticsTracker;
import com.belvara.xoom.core.XCore;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.support.ActivitySupport;

public class iButton {
    private ActivitySupport AS;
    private Integer ViewID = 0;
    private Button object = null;
    private Typeface font = null;
    private boolean isEnable = true;
    /**
     * -1 marks that no color was set, so iReplace reapplies a color only when a value other than
     * -1 was stored.
     */
    private int backgroundColor = -1;
    private GATracking gaTracking = null;
    private GoogleAnalyticsTracker.GAHelp gaHelp = null;
    private String parentName = null;
    private String objectName = null;

    private Interfaces.OnClick onclickListener = null;


    //start sub classes
    public interface IGATracking {
        void run(GATracking gaTracking);
    }

    public static class GATracking {
        private boolean isTrackOnClick =false;
        private String trackOnClickDescription = "Data Processing";

        private GATracking() {}

        /**
         * Calling this inside the setGoogleAnalyticsTracking callback is what turns click events
         * on; a null description keeps "Data Processing".
         */
        public void setTrackOnClick(String description) {
            this.isTrackOnClick = true;
            if (description != null) this.trackOnClickDescription = description;

        }

    }
    //end of sub classes



    public iButton(Button view, int viewID, Typeface font) {
        this.ViewID = viewID;
        this.object = view;
        this.font = font;
        // Copies the view's starting state so iReplace can give the same enabled state to a
        // replacement view.
        this.isEnable = view.isEnabled();
        this.object.setOnClickListener(view1 -> onClickAction());
        loadFont();
    }

    private void iReplace(Button view) {


        // The text is read from the old view through getText before object is reassigned, so this
        // step has to come first.
        view.setText(this.getText());


        this.object = null;
        System.gc();
        this.object = view;


        // The new view is always wired through onClickAction, so tracking and a handler set later
        // both run on it.
        object.setOnClickListener(view1 -> onClickAction());
        if (backgroundColor != -1) setBackgroundColor(backgroundColor);
        loadFont();
        setEnable(isEnable);
    }

    private void ActivitySupport(ActivitySupport as) {
        this.AS = as;
    }

    public String getText() {
        return this.object.getText().toString();
    }
    public void setText(String text) {
        this.object.setText(text);

    }

    public void setVisibility(int visibility) {
        this.object.setVisibility(visibility);
    }


    public iButton setFont(final XCCFont font) {
        // Reads the XCCFont's private field named typeface through XCore.Utils and casts it, so
        // that field must hold a Typeface.
        this.font = (Typeface) XCore.Utils.getValuePrivateField(font, "typeface");
        loadFont();
        return this;
    }


    public iButton setEnable(boolean enable) {
        this.isEnable = enable;
        this.object.setEnabled(enable);
        return this;
    }

    public boolean isEnabled() {
        return this.object.isEnabled();
    }

    public iButton setBackgroundColor(int colorId) {
        this.backgroundColor = colorId;
        this.object.setBackgroundColor(colorId);
        return this;
    }



    /**
     * This mean your work can been reported to google analytics
     * 
     * @param gaTracking
     *            callback that configures the GATracking
     * @return this control
     */

    public iButton setGoogleAnalyticsTracking(IGATracking gaTracking) {
        // Each call starts from a fresh GATracking, so earlier settings are dropped and clicks are
        // tracked only if this callback calls setTrackOnClick.
        this.gaTracking = new GATracking();
        this.gaHelp = new GoogleAnalyticsTracker.GAHelp();
        gaTracking.run(this.gaTracking);
        return this;
    }


    public iButton setOnClickListener(Interfaces.OnClick onclickListener) {
        this.onclickListener = onclickListener;
        return this;

    }





    private void loadFont() {
        if (font == null) return;
        this.object.setTypeface(font);
    }


    private void onClickAction() {
        if (this.gaTracking != null && this.gaHelp != null) {
            if (this.gaTracking.isTrackOnClick)
                this.gaHelp.trackEvent(
                        this.getParentName(),
                        this.getObjectName(),
                        "Click Action",
                        this.gaTracking.trackOnClickDescription
                );
        }
        if (onclickListener != null) this.onclickListener.onClick();

    }



    private String getParentName() {
        if (this.parentName == null) {
            // Needs AS to have been set through ActivitySupport before the first tracked click;
            // the name found here is then kept for the life of this object.
            Class activeClass = this.AS.getActiveClass();
            if (activeClass != null) this.parentName = activeClass.getName();
            else this.parentName = "Unknown";
        }

        return parentName;
    }

    private String getObjectName() {
        if (this.objectName == null) {
            try {
                // For a view whose text form ends in "app:id/save}", the split gives a second part
                // "save}", the brace is removed, and the name becomes "[iButton:save]". Without
                // "app:id/" the array has one element, index 1 throws, and the catch falls back to
                // "iButton".
                String[] objectSplitted = object.toString().split("app:id/"); // production hashcode {id/name}
                this.objectName = objectSplitted[1].replace("}", "");
                this.objectName = "[" + this.getClass().getSimpleName() + ":" + this.objectName + "]";
            } catch (Exception exception) {
                this.objectName = this.getClass().getSimpleName();
            }
        }
        return objectName;
    }

}
