/*
 * Success flag, error message and ReimbursementURL payload, all public fields with no accessors.
 */
package com.belvara.medcare.models.api.Reimbursement;

public class ReimbursementURLResult {
    public boolean isSuccess;
    public String errorMessage;
    public ReimbursementURL result;
}
