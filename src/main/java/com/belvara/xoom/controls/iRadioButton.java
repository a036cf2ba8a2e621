/*
 * Wraps a RadioButton to add a font, a no-argument click callback, a checked-change callback and
 * optional analytics events for clicks and checked changes. Clicks go through onClickAction, and
 * checked changes go through one shared listener into onCheckedChangeAction. Each of these may
 * send a tracking event before calling the user callback. iReplace copies the text, enabled state,
 * visibility, checked state, background and font to a new RadioButton. It uses the nDismiss and
 * aDismiss counters so that copying the checked state does not reach the user callback.
 */
package com.belvara.xoom.controls;

import android.graphics.Typeface;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.GoogleAnalyticsTracker;
import com.belvara.xoom.support.ActivitySupport;

public class iRadioButton
{
    private Integer ViewID = 0;
    private RadioButton object = null;
    private Typeface font = null;
    /**
     * -1 means no color has been set. A color whose int value is -1 is treated the same way and is
     * not copied by iReplace.
     */
    private int backgroundColor = -1;
    /**
     * nDismiss counts the checked-change events iReplace expects to cause. aDismiss counts how
     * many of those the listener has swallowed so far.
     */
    private int nDismiss = 0;
    private int aDismiss = 0;

    private ActivitySupport AS;
    private GATracking gaTracking = null;
    private GoogleAnalyticsTracker.GAHelp gaHelp = null;
    private String parentName = null, objectName = null;
    private Interfaces.OnClick onclickListener = null;
    private Interfaces.CheckedChange _checkedChange = null;
    private CompoundButton.OnCheckedChangeListener listener = null;

    public iRadioButton(RadioButton object, int ViewID, Typeface font)
    {
        this.ViewID = ViewID;
        this.object = object;
        this.font = font;
        // The click listener is installed even before setOnClickListener is called, because
        // onClickAction may still need to send a tracking event.
        object.setOnClickListener(( v  ) -> {
            onClickAction();
        });
        buildCheckedChangeListener();
        this.object.setOnCheckedChangeListener(listener);
        loadFont();
    }

    private void iReplace(RadioButton _newObject)
    {
        _newObject.setOnCheckedChangeListener(listener);
        _newObject.setText(getText());
        _newObject.setEnabled(isEnabled());
        _newObject.setVisibility(object.getVisibility());
        // The event is counted only when a checked-change callback exists. This matches the
        // listener, which ignores the counters when there is no callback.
        if(isChecked()!=_newObject.isChecked()){
            if(_checkedChange!=null) nDismiss++;
            _newObject.setChecked(isChecked());
        }
        if(onclickListener!=null) _newObject.setOnClickListener(v -> {
            onClickAction();
        });
        if(backgroundColor!=-1) _newObject.setBackgroundColor(backgroundColor);
        if(font!=null) _newObject.setTypeface(font);
        object = null;
        System.gc();
        object = _newObject;
    }

    private void ActivitySupport(ActivitySupport AS)
    {
        this.AS = AS;
    }

    public String getText()
    {
        return object.getText().toString();
    }

    public iRadioButton setText(String text)
    {
        object.setText(text);
        return this;
    }

    public iRadioButton setVisibility(int visibility)
    {
        object.setVisibility(visibility);
        return this;
    }
    public int getVisibility()
    {
        return object.getVisibility();
    }

    public iRadioButton setFont(Typeface font)
    {
        this.font = font;
        loadFont();
        return this;
    }
    public iRadioButton setEnabled(boolean isEnabled)
    {
        object.setEnabled(isEnabled);
        return this;
    }
    public boolean isEnabled()
    {
        return object.isEnabled();
    }

    public iRadioButton setChecked(Boolean checked)
    {
        object.setChecked(checked);
        return this;
    }
    public boolean isChecked()
    {
        return object.isChecked();
    }

    public iRadioButton setBackgroundColor(int color)
    {
        backgroundColor = color;
        object.setBackgroundColor(color);
        return this;
    }

    /**
     * GATracking has a private constructor, so the caller can configure it only inside this
     * callback. Calling this method again replaces the earlier settings with fresh defaults.
     */
    public iRadioButton setGoogleAnalyticsTracking(IGATracking gaTracking)
    {
        this.gaTracking= new GATracking();
        gaHelp = new GoogleAnalyticsTracker.GAHelp();
        gaTracking.run(this.gaTracking);
        return this;
    }

    public iRadioButton setOnClickListener(Interfaces.OnClick onclickListener)
    {
        this.onclickListener = onclickListener;
        return this;
    }

    public iRadioButton setOnCheckedChange(Interfaces.CheckedChange listener)
    {
        this._checkedChange = listener;
        return this;
    }

    private void buildCheckedChangeListener()
    {
        // change events caused by iReplace (counted in nDismiss) are swallowed
        listener =
                        (compoundButton, b) -> {
                if(_checkedChange!=null)
                {
                    // Example: after iReplace, nDismiss is 1 and aDismiss is 0. The event from the
                    // copied state finds them unequal and only raises aDismiss to 1. The next real
                    // change finds 1 == 1, resets both to zero and calls the callback.
                    if(nDismiss==aDismiss)
                    {
                        nDismiss=0;
                        aDismiss=0;
                        onCheckedChangeAction(b);
                    }
                    else aDismiss++;
                }
        };
    }

    private void loadFont()
    {
        if(font == null) return;
        object.setTypeface(font);
    }

    private void onClickAction()
    {
        if(gaTracking!=null && gaHelp!=null && gaTracking.isTrackOnClick)
        {
            gaHelp.trackEvent(getParentName(), getObjectName(), "Click Action", gaTracking.trackOnClickDescription);
        }
        if(onclickListener!=null) onclickListener.onClick();
    }

    private void onCheckedChangeAction(boolean isChecked)
    {
        if(gaTracking!=null && gaHelp!=null && gaTracking.isTrackOnCheckedChange)
        {
            gaHelp.trackEvent(getParentName(), getObjectName(), "Checked Change Action", gaTracking.trackOnCheckedChange);
        }
        _checkedChange.onCheckedChanged(isChecked);
    }

    private String getParentName()
    {
        if(parentName != null)
        {
           return parentName;
        }
        else
        {
            // The name is cached on first use, so later changes to the active class are not picked
            // up.
            Class<?> classActivity = AS.getActiveClass();
            if(classActivity!=null) parentName = classActivity.getName();
            else parentName = "Unknown";
            return parentName;
        }
    }

    private String getObjectName()
    {
        if(objectName != null)
        {
            return objectName;
        }
        else
        {
            try {
                // Example: a view string ending in "app:id/btnSave}" gives
                // "[iRadioButton:btnSave]". A string without "app:id/" has no second part, and the
                // resulting exception falls back to the bare class name.
                String[] parts = object.toString().split("app:id/");
                objectName = parts[1].replace("}","");
                objectName = "[" +
                        this.getClass().getSimpleName() +
                        ":" + objectName + "]";
            }
            catch (Exception e) {
                objectName = this.getClass().getSimpleName();
            }
            return objectName;
        }
    }
    
    public interface IGATracking
    {
        void run(GATracking tracking);
    }

    public static class GATracking
    {
        private boolean isTrackOnClick = false;
        private String trackOnClickDescription="Data Processing";
        private boolean isTrackOnCheckedChange = false;
        private String trackOnCheckedChange = "Data Processing";

        private GATracking()
        {}

        public void setTrackOnClick(String trackDescription)
        {
            isTrackOnClick = true;
            // A null description keeps the "Data Processing" default while still turning tracking
            // on.
            if(trackDescription != null) trackOnClickDescription = trackDescription;
        }
        public void setTrackOnCheckedChange(String trackDescription)
        {
            isTrackOnCheckedChange = true;
            if(trackDescription != null) trackOnCheckedChange = trackDescription;
        }
    }
}
