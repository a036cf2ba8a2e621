/*
 * Carries one day's water-glass count as an int plus its record id.
 */
package com.belvara.medcare.models.api.dailyactivity;

public class SyncGlassOfWaterDailyActivity extends SyncDailyActivity {
    public int DailyValue;
    public String GlassOfWaterDailyActivityId;
}
