/*
 * Wraps an Android CheckBox and forwards checked changes to a handler, optionally reporting each
 * one as an analytics event first. One listener, built once in the constructor, is attached both
 * to the first CheckBox and to any replacement given to iReplace, which also copies checked,
 * enabled and visible state onto the new view. The counters nDismiss and aDismiss let iReplace
 * swallow the one change event its own state copy causes, so the handler sees only changes made
 * after the swap.
 */
package com.belvara.xoom.controls;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewDebug;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.GoogleAnalyticsTracker;
import com.belvara.xoom.support.ActivitySupport;

public class iCheckBox {
    private ActivitySupport AS;
    private Integer ViewID = 0;
    private CheckBox object = null;
    private Typeface font = null;
    /**
     * nDismiss counts events to skip and aDismiss counts events already skipped; while they
     * differ, incoming events are dropped.
     */
    private int nDismiss = 0;
    private int aDismiss = 0;
    private iCheckBox.GATracking gaTracking = null;
    private GoogleAnalyticsTracker.GAHelp gaHelp = null;
    private String parentName = null;
    private String objectName = null;

    private Interfaces.CheckedChange _checkedChange = null;
    private CompoundButton.OnCheckedChangeListener listener = null;


    //start sub classes
    public interface IGATracking {
        void run(GATracking gaTracking);
    }

    public static class GATracking {
        private boolean isTrackOnCheckedChange =false;
        private String trackOnCheckedChange = "Data Processing";

        private GATracking() {}

        public void setTrackOnCheckedChange(String description) {
            this.isTrackOnCheckedChange = true;
            if (description != null) this.trackOnCheckedChange = description;

        }

    }
    //end of sub classes





    public iCheckBox(CheckBox cb, int viewID, Typeface font) {
        this.ViewID = viewID;
        this.object = cb;
        this.font = font;

        buildCheckedChangeListener();
        cb.setOnCheckedChangeListener(listener);
        loadFont();
    }


    private void iReplace(final CheckBox control)  {


        // The listener is attached before the state copy below, so the change event caused by the
        // copy reaches it and is counted as dismissed.
        control.setOnCheckedChangeListener(listener);

        // this.isChecked() still reads the old view here, because object is swapped only
        // afterwards.
        if(this.isChecked() != control.isChecked()) {

            // Example with a handler set: the old view is checked and the new one is not, so
            // nDismiss becomes 1. setChecked then fires the listener, which sees 1 against 0 and
            // raises aDismiss to 1. The next real change finds 1 equal to 1, resets both to 0 and
            // reaches the handler. Without a handler nothing is counted, which matches the
            // listener ignoring events in that case.
            if ( _checkedChange != null) nDismiss++;
            control.setChecked(this.isChecked());
        }

        control.setEnabled(this.isEnabled());
        control.setVisibility(this.object.getVisibility());

        this.object = null;
        System.gc();
        this.object = control;
        loadFont();

    }

    private void ActivitySupport(ActivitySupport as) {
        this.AS = as;
    }

    /**
     * A change made here on the current view is not dismissed, so it reaches the handler just like
     * a tap.
     */
    public void setChecked(Boolean checked) {
        this.object.setChecked(checked);
    }
    public boolean isChecked() {
        return this.object.isChecked();
    }
    public void setEnabled(boolean enabled) {
        this.object.setEnabled(enabled);
    }
    public boolean isEnabled()  {
        return this.object.isEnabled();
    }
    public iCheckBox setFont(final Typeface typeface) {
        this.font = typeface;
        loadFont();
        return this;
    }
    public void setVisibility(int visibility) {
        this.object.setVisibility(visibility);
    }

    @ViewDebug.ExportedProperty(mapping = {
            @ViewDebug.IntToString(from = View.VISIBLE,    to = "VISIBLE"),
            @ViewDebug.IntToString(from = View.INVISIBLE,  to = "INVISIBLE"),
            @ViewDebug.IntToString(from = View.GONE,       to = "GONE")
    })
    public int getVisibility() {
        return this.object.getVisibility();
    }
    public void setOnCheckedChange(Interfaces.CheckedChange checkedChange)  {
        _checkedChange = checkedChange;
    }


    public iCheckBox setGoogleAnalyticsTracking(iCheckBox.IGATracking gaTracking) {
        // Each call replaces the earlier tracking settings; events are reported only if the
        // callback calls setTrackOnCheckedChange.
        this.gaTracking = new iCheckBox.GATracking();
        this.gaHelp = new GoogleAnalyticsTracker.GAHelp();
        gaTracking.run(this.gaTracking);
        return this;
    }


    private void buildCheckedChangeListener() {

        listener = (CompoundButton buttonView, boolean isChecked) -> {
            // With no handler set, events are dropped without touching the counters, so they stay
            // in step with the guarded increment in iReplace.
            if ( _checkedChange != null ) {
                if (nDismiss == aDismiss) {
                    nDismiss = 0;
                    aDismiss = 0;

                    onCheckedChangeAction(isChecked);
                } else aDismiss++;
            }

        };
    }
    private void loadFont() {
        if (font == null) return;
        this.object.setTypeface(font);
    }
    private void onCheckedChangeAction(boolean isChecked) {
        if (this.gaTracking != null && this.gaHelp != null) {
            if (this.gaTracking.isTrackOnCheckedChange)
                this.gaHelp.trackEvent(
                        this.getParentName(),
                        this.getObjectName(),
                        "Checked Change Action",
                        this.gaTracking.trackOnCheckedChange
                );
        }
        this._checkedChange.onCheckedChanged(isChecked);

    }

    private String getParentName() {
        if (this.parentName == null) {
            // Needs AS to have been set through ActivitySupport before the first tracked event;
            // the result is cached afterwards.
            Class activeClass = this.AS.getActiveClass();
            if (activeClass != null) this.parentName = activeClass.getName();
            else this.parentName = "Unknown";
        }

        return parentName;
    }
    private String getObjectName() {
        if (this.objectName == null) {
            try {
                // A view whose text form ends in "app:id/agree}" yields "[iCheckBox:agree]". When
                // "app:id/" is absent, index 1 throws and the name falls back to "iCheckBox".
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
