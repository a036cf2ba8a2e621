/*
 * Shared date and time patterns, each fixed to Locale.ENGLISH so that month and day names from MMM
 * and EEE come out in English whatever the device locale.
 */
package com.belvara.medcare.models.internal;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DTFormat {
    /**
     * Same pattern text as DATETIME_1, kept as a String for code that needs the pattern itself
     * rather than a formatter.
     */
    public static final String DATETIMEDB = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final SimpleDateFormat DATETIME_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.ENGLISH);
    public static final SimpleDateFormat DATETIME_2 = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss",Locale.ENGLISH);
    public static final SimpleDateFormat DATETIME_3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
    public static final SimpleDateFormat DATETIME_4 = new SimpleDateFormat("EEE dd MMM yyyy, HH:mm",Locale.ENGLISH);
    public static final SimpleDateFormat DATETIME_5 = new SimpleDateFormat("dd MMM yyyy HH : mm",Locale.ENGLISH);
    /**
     * %20 contains no pattern letters, so it is emitted literally between date and time, matching
     * the URL encoding of a space.
     */
    public static final SimpleDateFormat DATETIME_6 = new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss.SSS",Locale.ENGLISH);
    public static final SimpleDateFormat DATETIME_7 = new SimpleDateFormat("dd MMM HH:mm",Locale.ENGLISH);
    public static final SimpleDateFormat DATE_1 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
    public static final SimpleDateFormat DATE_2 = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
    public static final SimpleDateFormat TIME_1 = new SimpleDateFormat("HH:mm",Locale.ENGLISH);


}
