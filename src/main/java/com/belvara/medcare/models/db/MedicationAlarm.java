/*
 * Plain record whose int MedicationAlarmId carries @AI and @PK, linked to MedicationId and
 * MembershipId strings, with an alarm Date and int flags.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.AI;
import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class MedicationAlarm {
    @AI
    @PK
    public int MedicationAlarmId;
    public String MedicationId;
    public String MembershipId;
    public Date AlarmTime;
    public int IsActive;
    public int IsTemp;
    public int IsSync;
    public Date DateTimeCreated;
    public Date DateTimeUpdated;
}
