/*
 * Shared goal shape: an int Target, 0 until set, and a TargetDate string, layered on the
 * timestamps and ids of MedcareDataResponse.
 */
package com.belvara.medcare.models.api.goal;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncGoal extends MedcareDataResponse{
    public int Target;
    public String TargetDate;

    public SyncGoal(){ }
}
