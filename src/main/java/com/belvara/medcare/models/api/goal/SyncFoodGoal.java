/*
 * Adds only a FoodGoalsId string to the goal fields inherited through SyncGoal.
 */
package com.belvara.medcare.models.api.goal;

public class SyncFoodGoal extends SyncGoal{
    public String FoodGoalsId;

    public SyncFoodGoal(){ }
}
