/*
 * Carries one day's food entry: image path, name, description and record id, all strings.
 */
package com.belvara.medcare.models.api.dailyactivity;

public class SyncFoodDailyActivity extends SyncDailyActivity {
    public String ImagePath, FoodName,FoodDescription;
    public String FoodDailyActivityId;}
