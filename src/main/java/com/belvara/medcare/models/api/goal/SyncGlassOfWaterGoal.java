/*
 * Adds only a GlassOfWaterGoalsId string to the Target, TargetDate and record fields of SyncGoal.
 */
package com.belvara.medcare.models.api.goal;

public class SyncGlassOfWaterGoal extends SyncGoal{
    public String GlassOfWaterGoalsId;

    public SyncGlassOfWaterGoal(){ }
}
