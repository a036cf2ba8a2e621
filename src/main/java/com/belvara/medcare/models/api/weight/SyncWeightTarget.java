/*
 * Holds one synced weight target record: the target and current weights as nullable Doubles, plus
 * the weight date and last-update time, both kept as strings.
 */
package com.belvara.medcare.models.api.weight;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncWeightTarget  extends MedcareDataResponse {
    public String WeightTargetID;
    public String DateWeight;
    public Double WeightTarget;
    public Double WeightCurrent;
    public String LastUpdatedTime;
}
