/*
 * Combines a boolean Status that is false by default, a Message, a Data holder with a URL and an
 * Error holder, both holders null until assigned.
 */
package com.belvara.medcare.models.api.healthtech;

public class HealthTechPartnerResponse {
    public boolean Status;
    public String Message;
    public HealthTechPartnerResponseData Data;
    public HealthTechErrorResponse Error;

    public HealthTechPartnerResponse(){

    }
}
