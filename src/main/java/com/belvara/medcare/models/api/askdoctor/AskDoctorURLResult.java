/*
 * Success flag, error message and AskDoctorURL payload, mirroring ReimbursementURLResult.
 */
package com.belvara.medcare.models.api.askdoctor;

public class AskDoctorURLResult {
    public boolean isSuccess;
    public String errorMessage;
    public AskDoctorURL result;
}
