/*
 * Carries one day's coffee count as an int plus its record id.
 */
package com.belvara.medcare.models.api.dailyactivity;

public class SyncCupOfCoffeeDailyActivity extends SyncDailyActivity {
    public int DailyValue;
    public String CupOfCoffeeDailyActivityId;
}
