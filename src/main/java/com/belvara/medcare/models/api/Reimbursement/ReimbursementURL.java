/*
 * Carries a reimbursement link plus a policy-valid flag stored as an int.
 */
package com.belvara.medcare.models.api.Reimbursement;

public class ReimbursementURL {
    public String ReimbursementUrl;
    public int IsPolicyValid;
}
