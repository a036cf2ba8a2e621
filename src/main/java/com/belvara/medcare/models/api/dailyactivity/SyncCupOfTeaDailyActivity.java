/*
 * Carries one day's tea count as an int plus its record id.
 */
package com.belvara.medcare.models.api.dailyactivity;

public class SyncCupOfTeaDailyActivity extends SyncDailyActivity {
    public int DailyValue;
    public String CupOfTeaDailyActivityId;
}
