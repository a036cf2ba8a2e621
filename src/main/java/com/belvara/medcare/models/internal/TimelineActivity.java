/*
 * One timeline entry; the Date field is a String, while BookingStart and BookingEnd use the
 * imported java.util.Date type.
 */
package com.belvara.medcare.models.internal;

import java.util.Date;

public class TimelineActivity {
    public String Date;

    public String ID;
    public String Title;
    public String Sub1;
    public String Sub2;
    public String Image;
    public String Type;
    public String EConsultationType;
    public Date BookingStart;
    public Date BookingEnd;
}
