/*
 * Adds only a CupOfTeaGoalsId string to the Target, TargetDate and record fields it inherits.
 */
package com.belvara.medcare.models.api.goal;

public class SyncCupOfTeaGoal extends SyncGoal{
    public String CupOfTeaGoalsId;

    public SyncCupOfTeaGoal(){ }
}
