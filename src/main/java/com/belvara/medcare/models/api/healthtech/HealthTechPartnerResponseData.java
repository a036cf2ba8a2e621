/*
 * Holds a single URL string as the Data field of HealthTechPartnerResponse.
 */
package com.belvara.medcare.models.api.healthtech;

public class HealthTechPartnerResponseData {
    public String URL;

    public HealthTechPartnerResponseData(){

    }
}
