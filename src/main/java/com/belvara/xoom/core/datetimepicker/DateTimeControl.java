/*
 * Builds the dialog in code from a date picker stacked above a time picker, both seeded from
 * initDate. The title, initial date, clock mode and limits are written to the saved state and read
 * back in onCreate, so they survive re-creation. On OK the two pickers are merged into one
 * Calendar at whole-minute precision and passed to the listener.
 */
package com.belvara.xoom.core.datetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.belvara.xoom.Interfaces;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog picking a date and a time together, starting at the initial date and kept between
 * minDate and maxDate when they are set; OK hands the picked moment to the listener.
 */
public class DateTimeControl extends DialogFragment
{
    /**
     * These public fields are read in onCreateDialog, so they must be set before the dialog is
     * shown.
     */
    public boolean is24Hour = true;
    public Date minDate = null;
    public Date maxDate = null;

    private String title = "";
    private Date initDate = new Date();
    /**
     * The only setting not put in the bundle, so after re-creation it stays null until
     * setOnDateTimeSetListener is called again.
     */
    private Interfaces.OnDateTimeSetListener listener = null;

    public static DateTimeControl newInstance(String title, Date initDate)
    {
        DateTimeControl c = new DateTimeControl();
        c.title = title;
        // A null initial date falls back to the current moment.
        c.initDate = initDate == null ? new Date() : initDate;
        return c;
    }

    public void setOnDateTimeSetListener(Interfaces.OnDateTimeSetListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            title = savedInstanceState.getString("title", "");
            initDate = new Date(savedInstanceState.getLong("initDate", System.currentTimeMillis()));
            is24Hour = savedInstanceState.getBoolean("is24Hour", true);
            // The limits are restored only when their keys exist; otherwise they stay null and
            // unbounded.
            if (savedInstanceState.containsKey("minDate"))
                minDate = new Date(savedInstanceState.getLong("minDate"));
            if (savedInstanceState.containsKey("maxDate"))
                maxDate = new Date(savedInstanceState.getLong("maxDate"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putLong("initDate", initDate.getTime());
        outState.putBoolean("is24Hour", is24Hour);
        // Written only when set, so containsKey in onCreate can tell an unset limit from one at
        // time zero.
        if (minDate != null)
            outState.putLong("minDate", minDate.getTime());
        if (maxDate != null)
            outState.putLong("maxDate", maxDate.getTime());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(initDate);

        DatePicker date = new DatePicker(requireContext());
        // With a null change listener, the picked values are read only when OK is pressed.
        date.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        // Only the date is bounded; the time picker takes any hour and minute.
        if (minDate != null)
            date.setMinDate(minDate.getTime());
        if (maxDate != null)
            date.setMaxDate(maxDate.getTime());

        TimePicker time = new TimePicker(requireContext());
        time.setIs24HourView(is24Hour);
        // HOUR_OF_DAY runs from 0 to 23 whatever is24Hour is; the picker shows it in 12-hour form
        // when that is false.
        time.setHour(c.get(Calendar.HOUR_OF_DAY));
        time.setMinute(c.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(date);
        layout.addView(time);

        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    Calendar picked = Calendar.getInstance();
                    // clear() zeroes the seconds and milliseconds, so picking 9:30 gives exactly
                    // 9:30:00.000 on the chosen day.
                    picked.clear();
                    // DatePicker months are 0-based like Calendar's, so they pass through
                    // unchanged.
                    picked.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHour(), time.getMinute());
                    if (listener != null)
                        listener.run(picked.getTime());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
