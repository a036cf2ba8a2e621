/*
 * Carries one synced weight image record, linking an image ID to its weight target and the date of
 * the weight.
 */
package com.belvara.medcare.models.api.weight;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncWeightImage  extends MedcareDataResponse {
    public String WeightImageID;
    public String WeightTargetID;

    public String DateWeight;
}
