/*
 * Turns a view into a trigger for the platform DatePickerDialog. A click, or the lift of a touch
 * once Touch mode is chosen, builds and shows a new dialog from the current year, month and day.
 * Those fields hold a 1-based month, default to today, and are converted to and from the picker's
 * 0-based month; a chosen date is stored back and passed to the listener. Enabled state and
 * listener mode are kept so iReplace can wire a replacement view the same way. setText, getText
 * and setError cast the view by the type given to setObjectType.
 */
package com.belvara.xoom.controls;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.support.ActivitySupport;

import java.util.Calendar;
import java.util.Date;

public class iDatePickerDialog {
    public interface DatePickerDialogInterface {
        void run(int selectedYear, int selectedMonth, int selectedDay);

    }



    private ActivitySupport AS;
    private Integer ViewID = 0;
    private View object = null;
    private Interfaces.DatePickerDialog listener= null;

    private View.OnClickListener onClickListener = null;
    private View.OnTouchListener onTouchListener = null;
    private boolean isKeyboardEnable = true;


    /**
     * year, month and day are the date the next dialog opens on; month runs from 1 to 12.
     */
    public Integer year;
    public Integer month;
    public Integer day;
    private Integer themeID = 0;
    /**
     * When true, iReplace resets the date to today on each replacement view instead of keeping the
     * last pick.
     */
    private boolean autoReset = false;
    private boolean isEnable = true;
    private XTypes.DateTimeListenerType listenerType = XTypes.DateTimeListenerType.Click;
    private XTypes.DateTimeObjectType  objectType = XTypes.DateTimeObjectType.View;
    private Date minDate = null;
    private Date maxDate = null;

    public iDatePickerDialog(View object, int viewID) {
        this.ViewID = viewID;
        this.object = object;
        this.isEnable = object.isEnabled();
        this.buildClickLister();
        this.object.setOnClickListener(this.onClickListener);
        this.setDefValue();
    }

    private void iReplace(View control)  {
        this.object = null;
        System.gc();
        this.object = control;

        if(this.autoReset) this.setDefValue();

        // Click mode reuses onClickListener; otherwise the touch listener built by setListenerType
        // is attached.
        if (listenerType == XTypes.DateTimeListenerType.Click) this.object.setOnClickListener(onClickListener);
        else this.object.setOnTouchListener(this.onTouchListener);
        this.setEnabled(this.isEnable);
    }

    private void ActivitySupport(ActivitySupport as) {
        this.AS = as;

    }




    private void setDefValue() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March, which Calendar stores as 2, is kept here as 3.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);

    }

    public iDatePickerDialog setListener(Interfaces.DatePickerDialog listener)  {
        this.listener = listener;
        return this;
    }
    public iDatePickerDialog removeAllListener() {
        this.object.setOnClickListener(null);
        this.object.setOnTouchListener(null);
        return this;
    }

    /**
     * m is expected as 1 to 12, the same form that setDefValue stores.
     */
    public iDatePickerDialog setDefDate(int y, int m, int d) {
        this.year = y;
        this.month = m;
        this.day = d;
        return this;
    }
    public iDatePickerDialog setDefDate(Calendar date)  {
         this.year =  date.get(Calendar.YEAR);
         this.month =  date.get(Calendar.MONTH) + 1;
         this.day =  date.get(Calendar.DAY_OF_MONTH);
        return this;
    }
    public iDatePickerDialog setDefDate(Date date)  {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        return this.setDefDate(c);
    }
    /**
     * Moves the given Calendar itself, adding years, then months, then days, before reading it.
     * Calendar.add keeps the day within the month, so adding one month to 31 January lands on the
     * last day of February before the days are added.
     */
    public iDatePickerDialog setDefDate(Calendar date, int yearsToAdd, int monthsToAdd,int daysToAdd)  {
        date.add(Calendar.YEAR,yearsToAdd);
        date.add(Calendar.MONTH,monthsToAdd);
        date.add(Calendar.DAY_OF_MONTH,daysToAdd);

        return this.setDefDate(date);
    }
    public iDatePickerDialog setVisibility(int v) {
        this.object.setVisibility(v);
        return this;
    }


    /**
     * Only Touch rewires the view now. Any other value only records the type, which iReplace reads
     * when it wires a new view.
     */
    public iDatePickerDialog setListenerType(XTypes.DateTimeListenerType value)  {
        this.listenerType = value;
        if (listenerType == XTypes.DateTimeListenerType.Touch) {
            this.object.setOnClickListener(null);
            this.buildTouchListener();
            this.object.setOnTouchListener(this.onTouchListener);

        }

        return this;
    }
    public iDatePickerDialog setObjectType(XTypes.DateTimeObjectType value)  {
        this.objectType = value;
        return this;
    }
    public iDatePickerDialog setEnableKeyboard(boolean value)  {
        this.isKeyboardEnable = value;
        return this;
    }
    public iDatePickerDialog setTheme(int theme)  {
        this.themeID = theme;
        return this;
    }
    public iDatePickerDialog setAutoReset(boolean value) {
        this.autoReset = value;
        return this;
    }
    public void setError(String value)  {
        // objectType must match the view's real class, or the cast throws ClassCastException; with
        // the default View type nothing happens.
        switch (objectType) {
            case EditText:
                ((EditText)(this.object)).setError(value);
                break;
            default:
                break;
        }

    }
    public void setText(String value)  {
        switch (objectType) {
            case EditText:
                ((EditText)(this.object)).setText(value);
                break;
            case Button:
                ((Button)(this.object)).setText(value);
                break;

            case TextView:
                ((TextView)(this.object)).setText(value);
                break;
            default:
                break;
        }
    }
    public String getText() {
        String result = null;
        // For the default View type no case matches, and null is returned.
        switch (objectType) {
            case EditText:
                result = ((EditText)(this.object)).getText().toString();
                break;
            case Button:
                result = ((Button)(this.object)).getText().toString();
                break;

            case TextView:
                result = ((TextView)(this.object)).getText().toString();
                break;
            default:
                break;
        }
        return result;
    }

    public iDatePickerDialog setEnabled(boolean isEnable) {
        this.isEnable = isEnable;
        this.object.setEnabled(isEnable);
        return this;
    }
    public boolean isEnabled() {
        return this.object.isEnabled();
    }

    public iDatePickerDialog setMinDate(Date minDate) {
        this.minDate = minDate;
        return this;
    }

    public iDatePickerDialog setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    public void requestFocus() {
        this.object.requestFocus();
    }





   private void buildClickLister() {

        this.onClickListener = view -> buildDialog();
    }

    private void buildTouchListener() {

        // The dialog opens only on ACTION_UP, so one touch gesture opens it once rather than on
        // both press and release.
        this.onTouchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                buildDialog();
            }

            // consuming the touch keeps the keyboard from opening
            return !this.isKeyboardEnable;
        };

    }

    private void buildDialog() {

        // The picker reports a 0-based month, so picking April gives m = 3, which is stored and
        // passed on as 4, while the year and day pass through unchanged.
        DatePickerDialogInterface dpdi = (y, m, d) -> {

            year = y;
            month = m + 1; // DatePicker months are zero-based
            day = d;

            if (listener != null) listener.onSet(y, month, d);
        };

        DatePickerDialog datePickerDialog;

        // A themeID of 0 means no theme was set, so the constructor without a theme is used.
        if (themeID == 0) {

            // month - 1 turns the stored 1-based month back into the picker's index, so a stored 3
            // opens on March.
            datePickerDialog =   new DatePickerDialog(this.object.getContext(), (view, year, monthOfYear, dayOfMonth) -> {

                dpdi.run(year, monthOfYear, dayOfMonth);
            }, year, month - 1, day);
        } else {

            datePickerDialog =  new DatePickerDialog(this.object.getContext(), themeID, (view, year, monthOfYear, dayOfMonth) -> {

                dpdi.run(year, monthOfYear, dayOfMonth);
            }, year, month - 1, day);
        }

        // The limits are read each time a dialog is built, so setMinDate or setMaxDate called
        // later still apply to the next dialog.
        if (this.minDate != null) {
            datePickerDialog.getDatePicker().setMinDate(this.minDate.getTime());
        }

        if (this.maxDate != null) {
            datePickerDialog.getDatePicker().setMaxDate(this.maxDate.getTime());
        }

        datePickerDialog.show();
    }
}
