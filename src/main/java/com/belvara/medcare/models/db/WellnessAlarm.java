/*
 * Record for one alarm, linked to a wellness entry through WellnessId. WellnessAlarmId carries
 * both @AI and @PK, and the int flags default to 0.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.AI;
import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class WellnessAlarm {
    public String id;
    public String WellnessId;

    @AI
    @PK
    public int WellnessAlarmId;


    public Date AlarmTime;
    public Date ActivityTime;

    public int IsTemp;

    public int IsSync;

    public int IsActive;

    public Date DateTimeCreated;

    public Date DateTimeUpdated;

}
