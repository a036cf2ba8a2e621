/*
 * Carries one day's body-weight record: height, weight, two int suggestion values and its own
 * record id.
 */
package com.belvara.medcare.models.api.dailyactivity;

public class SyncBodyWeightDailyActivity extends SyncDailyActivity {
    public int DailyHeight, DailyWeight;
    public int DailyObjectiveSuggestion;
    public int DailyWeightSuggestion;
    public String BodyWeightDailyActivityId;
}
