/*
 * Record of one settled claim, with a copy constructor and an empty constructor.
 */
package com.belvara.medcare.models.api.insurance;

public class ClaimSettledData {
    public String ClaimNo;
    public String MembershipNumber;
    public String ClaimDate;
    public String Hospital;
    public String ProductType;
    public String SettledStatus;
    public Double Billed;

    /**
     * Copies each of the seven fields one by one from model; passing null throws a
     * NullPointerException.
     */
    public ClaimSettledData(ClaimSettledData model) {
        this.ClaimNo = model.ClaimNo;
        this.ClaimDate = model.ClaimDate;
        this.Hospital = model.Hospital;
        this.ProductType = model.ProductType;
        this.Billed = model.Billed;
        this.SettledStatus = model.SettledStatus;
        this.MembershipNumber = model.MembershipNumber;
    }

    /**
     * No-argument constructor so an instance can be built empty and filled in afterwards.
     */
    public ClaimSettledData() { }
}
