/*
 * Turns a view into a trigger for a TimePickerDialog. A click, or the lift of a touch after
 * setListenerType(Touch), opens the dialog seeded from hour, minute and is24Hour. Picking a time
 * stores it back in hour and minute and then calls the listener, so the next dialog opens at the
 * last choice. objectType decides whether setText, getText and setError treat the view as an
 * EditText or a Button, and iReplace rebinds the chosen listener and enabled state to a new view.
 */
package com.belvara.xoom.controls;

import android.app.TimePickerDialog;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.support.ActivitySupport;

import java.util.Calendar;
import java.util.Date;

public class iTimePickerDialog {

    private ActivitySupport AS;

    private Integer ViewID = 0;

    /**
     * Start at the current time from setDefValue and change on each pick or setDefTime call.
     */
    public Integer hour = null;
    public Integer minute = null;
    public boolean is24Hour = true;

    private View object = null;
    private Interfaces.TimePickerDialog listener = null;
    private View.OnClickListener onClickListener = null;
    private View.OnTouchListener onTouchListener = null;
    private boolean isKeyboardEnable = true;
    /**
     * 0 means no theme; only the touch path wraps the context with it.
     */
    private Integer themeID = 0;
    /**
     * When true, iReplace resets hour and minute to the current time.
     */
    private boolean autoReset = false;

    private boolean isEnable = false;

    private XTypes.DateTimeListenerType listenerType = XTypes.DateTimeListenerType.Click;
    private XTypes.DateTimeObjectType objectType = XTypes.DateTimeObjectType.View;

    /**
     * The click listener is attached by default; the touch listener is built only by
     * setListenerType(Touch).
     */
    public iTimePickerDialog(View view,int ViewID) {
        this.ViewID = ViewID;
        object = view;
        isEnable = object.isEnabled();
        this.buildClickLister();
        object.setOnClickListener(onClickListener);

        this.setDefValue();
    }

    private void iReplace(View object) {
        this.object = null;
        System.gc();
        this.object = object;
        if (this.autoReset) this.setDefValue();
        // Reattaches whichever listener listenerType names, since the new view carries none of
        // them.
        if (this.listenerType==XTypes.DateTimeListenerType.Click)
            this.object.setOnClickListener(onClickListener);
        else
            this.object.setOnTouchListener(onTouchListener);

        this.setEnabled(isEnable);
    }

    private void ActivitySupport(ActivitySupport AS) {
        this.AS = AS;
    }

    /**
     * HOUR_OF_DAY is 0 to 23 whatever is24Hour says.
     */
    private void setDefValue() {
        Calendar cal = Calendar.getInstance();
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
    }

    public iTimePickerDialog setListener(Interfaces.TimePickerDialog listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Keeps the current is24Hour.
     */
    public iTimePickerDialog setDefTime(int hour, int minute) {
        return this.setDefTime(hour, minute, this.is24Hour);
    }

    public iTimePickerDialog setDefTime(int hour, int minute, boolean is24Hour) {
        this.hour = hour;
        this.minute = minute;
        this.is24Hour = is24Hour;
        return this;
    }

    /**
     * Leaves is24Hour unchanged.
     */
    public iTimePickerDialog setDefTime(Calendar calendar) {
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        return this;
    }

    /**
     * Changes the caller's calendar. Calendar.add carries over, so 23:50 plus 0 hours and 20
     * minutes gives 00:10.
     */
    public iTimePickerDialog setDefTime(Calendar calendar, int addHours, int addMinutes) {
        calendar.add(Calendar.HOUR_OF_DAY, addHours);
        calendar.add(Calendar.MINUTE, addMinutes);

        return this.setDefTime(calendar);
    }

    /**
     * The date is read in the default time zone.
     */
    public iTimePickerDialog setDefTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return this.setDefTime(calendar);
    }

    public iTimePickerDialog setVisibility(int visibility) {
        object.setVisibility(visibility);
        return this;
    }

    /**
     * Touch swaps the click listener for a freshly built touch listener; Click changes only the
     * stored type, and the click listener is attached again by iReplace.
     */
    public iTimePickerDialog setListenerType(XTypes.DateTimeListenerType listenerType) {
        this.listenerType = listenerType;
        if (this.listenerType==XTypes.DateTimeListenerType.Touch) {
            object.setOnClickListener(null);
            this.buildTouchListener();
            object.setOnTouchListener(onTouchListener);
        }
        return this;
    }

    public iTimePickerDialog setObjectType(XTypes.DateTimeObjectType objectType) {
        this.objectType = objectType;
        return this;
    }

    public iTimePickerDialog setEnableKeyboard(boolean isKeyboardEnable) {
        this.isKeyboardEnable = isKeyboardEnable;
        return this;
    }

    public iTimePickerDialog setTheme(int themeID) {
        this.themeID = themeID;
        return this;
    }

    public iTimePickerDialog setAutoReset(boolean autoReset) {
        this.autoReset = autoReset;
        return this;
    }

    /**
     * Only EditText shows an error; the cast assumes the view really is one.
     */
    public void setError(String message){
        switch (objectType) {
            case EditText:
                ((EditText) object).setError(message);
                break;
        }
    }

    public void setText(String text) {
        switch (objectType) {
            case EditText:
                ((EditText) object).setText(text);
                break;
            case Button:
                ((Button) object).setText(text);
                break;
        }
    }

    /**
     * Returns null for the plain View type.
     */
    public String getText() {
        String result = null;
        switch (objectType) {
            case EditText:
                result = ((EditText) object).getText().toString();
                break;
            case Button:
                result = ((Button) object).getText().toString();
                break;
        }
        return result;
    }

    public iTimePickerDialog setEnabled(boolean enabled){
        this.isEnable = enabled;
        object.setEnabled(enabled);
        return this;
    }

    public boolean isEnabled() {
        return this.object.isEnabled();
    }

    public void requestFocus() {
        this.object.requestFocus();
    }

    private void buildClickLister() {
        // Each click opens a new dialog seeded with the current hour, minute and is24Hour, using
        // the view's context without themeID.
        this.onClickListener = view -> new TimePickerDialog(this.object.getContext(), (view1, hourOfDay, minute1) -> {
            hour = hourOfDay;
            minute = minute1;

            if (listener != null) listener.onSet(hourOfDay, minute1);
        }, hour, minute, is24Hour).show();
    }

    private void buildTouchListener() {

        this.onTouchListener = (view, motionEvent) -> {
            // Opens the dialog only on the lift, so a press and its moves do nothing.
            if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                TimePickerDialog timepicker = null;
                timepicker = new TimePickerDialog(
                        this.themeID==0 ? this.object.getContext() : new ContextThemeWrapper(this.object.getContext(), themeID),
                        (view1, hour1, minute1) -> {
                            hour = hour1;
                            minute = minute1;

                            if (listener != null) listener.onSet(hour1, minute1);
                        },
                        hour,
                        minute,
                        is24Hour);

                timepicker.show();
            }

            // Returning true when the keyboard is disabled consumes the touch, so the view's own
            // handling, such as an EditText taking focus and opening the keyboard, does not run;
            // false lets the view handle it as usual.
            return !this.isKeyboardEnable;
        };
    }
}
