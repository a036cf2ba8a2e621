/*
 * Turns a view into a trigger for a DateTimeControl dialog fragment, shown through the fragment
 * manager of the ActivitySupport in AS. A click, or the lift of a touch in Touch mode, builds a
 * new control from the title, start date, 24-hour flag and date limits held here. The picked date
 * becomes the start date for the next opening and is passed to the listener. iReplace wires a
 * replacement view with the same listener mode and enabled state, and ActivitySupport removes a
 * fragment left under the tag that show uses.
 */
package com.belvara.xoom.controls;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.core.datetimepicker.DateTimeControl;
import com.belvara.xoom.support.ActivitySupport;

import java.util.Calendar;
import java.util.Date;

public class iDateTimePickerDialog {
    private ActivitySupport AS;
    private Integer ViewID = 0;
    private View object = null;
    private Interfaces.OnDateTimeSetListener dateTimeListener= null;

    private View.OnClickListener onClickListener = null;
    private View.OnTouchListener onTouchListener = null;

    private String dialogTitle = "";
    /**
     * Defaults to the moment this object was created, not the moment the dialog opens.
     */
    private Date initDate = new Date();
    private boolean is24Hour = true;

    private boolean isEnable = true;
    private XTypes.DateTimeListenerType listenerType = XTypes.DateTimeListenerType.Click;
    private XTypes.DateTimeObjectType  objectType = XTypes.DateTimeObjectType.View;
    private Date minDate = null;
    private Date maxDate = null;


    public iDateTimePickerDialog(View object, int viewID) {
        this.ViewID = viewID;
        this.object = object;
        this.isEnable = object.isEnabled();
        this.buildClickLister();
        this.object.setOnClickListener(this.onClickListener);
    }

    private void iReplace(View control)  {
        this.object = null;
        System.gc();
        this.object = control;

        if (listenerType == XTypes.DateTimeListenerType.Click) this.object.setOnClickListener(onClickListener);
        else this.object.setOnTouchListener(this.onTouchListener);
        this.setEnabled(this.isEnable);
    }

    private void ActivitySupport(ActivitySupport as) {
        this.AS = as;
        // RemoveActive runs only after AS is stored, because it reads AS.
        this.RemoveActive();
    }



    public iDateTimePickerDialog setDate(Date date) {
        this.initDate = date;
        return this;
    }
    public iDateTimePickerDialog setDate(Calendar date) {
        this.initDate = date.getTime();
        return this;
    }
    public iDateTimePickerDialog setListener(Interfaces.OnDateTimeSetListener listener)  {
        this.dateTimeListener = listener;
        return this;
    }
    public iDateTimePickerDialog setVisibility(int v) {
        this.object.setVisibility(v);
        return this;
    }


    /**
     * Only Touch rewires the view now. Any other value only records the type, which iReplace reads
     * when it wires a new view.
     */
    public iDateTimePickerDialog setListenerType(XTypes.DateTimeListenerType value)  {
        this.listenerType = value;
        if (listenerType == XTypes.DateTimeListenerType.Touch) {
            this.object.setOnClickListener(null);
            this.buildTouchListener();
            this.object.setOnTouchListener(this.onTouchListener);

        }

        return this;
    }
    public iDateTimePickerDialog setObjectType(XTypes.DateTimeObjectType value)  {
        this.objectType = value;
        return this;
    }
    public iDateTimePickerDialog setDialogTitle(String value) {
        this.dialogTitle = value;
        return this;
    }
    public void setError(String value)  {
        switch (objectType) {
            case EditText:
                ((EditText)(this.object)).setError(value);
                break;
            default:
                break;
        }

    }
    public void setText(String value)  {
        // Only EditText and Button are handled; any other objectType leaves the text unchanged,
        // and getText returns null for it.
        switch (objectType) {
            case EditText:
                ((EditText)(this.object)).setText(value);
                break;
            case Button:
                ((Button)(this.object)).setText(value);
                break;
            default:
                break;
        }
    }
    public String getText() {
        String result = null;
        switch (objectType) {
            case EditText:
                result = ((EditText)(this.object)).getText().toString();
                break;
            case Button:
                result = ((Button)(this.object)).getText().toString();
                break;
            default:
                break;
        }
        return result;
    }

    public iDateTimePickerDialog setEnabled(boolean isEnable) {
        this.isEnable = isEnable;
        this.object.setEnabled(isEnable);
        return this;
    }
    public boolean isEnabled() {
        return this.object.isEnabled();
    }

    public iDateTimePickerDialog setMinDate(Date minDate) {
        this.minDate = minDate;
        return this;
    }

    public iDateTimePickerDialog setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    public void requestFocus() {
        this.object.requestFocus();
    }





    private void buildClickLister() {

        this.onClickListener = view -> show();
    }

    private void buildTouchListener() {

        // Opens only on ACTION_UP. Returning true consumes every touch, so the view itself does
        // not go on to handle it.
        this.onTouchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                show();
            }

            return true;
        };

    }

    private void show() {
        try {
            // A new DateTimeControl is made on each opening, so changes to the title, start date
            // or limits apply the next time.
            DateTimeControl control = DateTimeControl.newInstance(dialogTitle, initDate);
            control.is24Hour = is24Hour;
            control.minDate = minDate;
            control.maxDate = maxDate;
            control.setOnDateTimeSetListener(selectedDate -> {
                // Storing the pick in initDate makes the next dialog open on it.
                initDate = selectedDate;
                dateTimeListener.run(selectedDate);
            });
            // Any exception while building or showing is caught and dropped, so, for example, an
            // unset AS leaves the dialog unshown without raising an error.
            control.show(AS.fragmentManager(), "fragDateTime");
        } catch (Exception err) { err.getMessage(); }
    }
    private void RemoveActive() {
        // Looks for a fragment under "fragDateTime", the same tag show uses, and removes it
        // through a transaction obtained from AS.
        Fragment fragment = AS.fragmentManager().findFragmentByTag("fragDateTime");
        if(fragment != null) {
            AS.fragmentTransaction().remove(fragment);
        }
        AS.fragmentTransaction().addToBackStack(null);
    }



}
