/*
 * Body weight goal that adds its own id string and an int Objective, 0 until set, to the Target
 * and TargetDate inherited from SyncGoal.
 */
package com.belvara.medcare.models.api.goal;

public class SyncBodyWeightGoal extends SyncGoal{
    public String BodyWeightGoalsId;
    public int Objective;

    public SyncBodyWeightGoal(){ }
}
