/*
 * Adds only a CupOfCoffeeGoalsId string to the goal fields inherited from SyncGoal and
 * MedcareDataResponse.
 */
package com.belvara.medcare.models.api.goal;

public class SyncCupOfCoffeeGoal extends SyncGoal{
    public String CupOfCoffeeGoalsId;

    public SyncCupOfCoffeeGoal(){ }
}
