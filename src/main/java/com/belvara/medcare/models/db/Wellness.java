/*
 * Plain record for one wellness activity entry, with its time, alert and repeat settings plus
 * active and sync flags; it builds no SQL.
 */
package com.belvara.medcare.models.db;

import java.util.Date;

public class Wellness {
    public String WellnessId;
    public String MembershipId;
    public String ActivityName;
    public String ActivityLocation;
    public Date ActivityTime;
    public int AlertOption;
    public String RepeatData;
    public int RepeatType;
    public int IsActive;
    public int IsSync;
    public Date DateTimeCreated;
    public Date DateTimeUpdated;
}
