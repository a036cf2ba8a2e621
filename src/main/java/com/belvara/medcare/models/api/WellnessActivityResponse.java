/*
 * One wellness activity as public fields, with CustomText typed Integer rather than String.
 */
package com.belvara.medcare.models.api;

public class WellnessActivityResponse {
    public Integer CustomText;
    public Integer IsActive;
    public String ModifiedDate;
    public Integer WellnessActivityID;
    public String WellnessActivityName;
}
