/*
 * Adds only a SleepGoalsId string to the goal fields inherited from SyncGoal and
 * MedcareDataResponse.
 */
package com.belvara.medcare.models.api.goal;

public class SyncSleepGoal extends SyncGoal{
    public String SleepGoalsId;

    public SyncSleepGoal(){ }
}
