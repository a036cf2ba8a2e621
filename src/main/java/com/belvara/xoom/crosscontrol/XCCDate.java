/*
 * Turns six calendar numbers into a Date in the default time zone and keeps it in a private field
 * with no getter.
 */
package com.belvara.xoom.crosscontrol;

import java.util.Calendar;
import java.util.Date;

/**
 * A point in time given as year, month (1 to 12), day, hour, minute and second; the framework
 * reads it from the field date.
 */
public class XCCDate
{
    private Date date;

    public XCCDate(int year, int month, int day, int hour, int minute, int second)
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Subtracts 1 because Calendar months start at 0; clear() leaves the milliseconds at 0.
        c.set(year, month - 1, day, hour, minute, second);
        date = c.getTime();
    }
}
