/*
 * Daily-activity record whose targets and weights are strings; updated_date is a primitive long
 * that defaults to 0.
 */
package com.belvara.medcare.models.olddb;

public class DailyActivity {

    public String id, target_id, type, description, food_name, type_daily, activity_date, basicTarget,
            currentTarget, weightCurrent, totalTarget, targetSet, goal, status;

    public Integer membership_id, is_finish, deleted, is_target, is_temp;
    public long updated_date;
}
