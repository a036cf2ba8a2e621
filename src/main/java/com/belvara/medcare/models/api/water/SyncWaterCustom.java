/*
 * Custom water settings record with an identifier and four Integer glass amounts, each null until
 * set.
 */
package com.belvara.medcare.models.api.water;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncWaterCustom extends MedcareDataResponse{

    public Integer WaterCustomID;
    public Integer BigGlass1;
    public Integer BigGlass2;
    public Integer BigGlass3;
    public Integer BigGlass4;
}
