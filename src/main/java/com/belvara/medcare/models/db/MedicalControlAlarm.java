/*
 * Plain record whose int MedicalControlAlarmId carries both @AI and @PK. It refers to a
 * MedicalControlId string and holds Date times and int flags.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.AI;
import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class MedicalControlAlarm {
    @AI
    @PK
    public int MedicalControlAlarmId;
    public String MedicalControlId;
    public Date CheckUpTime;
    public Date AlarmTime;
    public int IsTemp;
    public int IsActive;
    public int IsSync;
    public Date DateTimeCreated;
    public Date DateTimeUpdated;
    public Date LastModified;
    public String id;
}
