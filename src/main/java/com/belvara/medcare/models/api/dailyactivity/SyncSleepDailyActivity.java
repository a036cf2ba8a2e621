/*
 * Carries one day's sleep: duration as an int, sleep and rise times as strings, plus its record
 * id.
 */
package com.belvara.medcare.models.api.dailyactivity;

public class SyncSleepDailyActivity extends SyncDailyActivity {
    public String SleepDailyActivityId;
    public int DailySleepDuration;
    public String DailySleepTime, DailyRiseTime;
}
