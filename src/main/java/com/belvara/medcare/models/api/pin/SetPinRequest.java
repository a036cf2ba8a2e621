/*
 * The body for setting a PIN, built by chaining the setters, since each one stores its value and
 * returns the same object. Any field left unset stays null.
 */
package com.belvara.medcare.models.api.pin;

public class SetPinRequest {

    public String MembershipNumber;
    /**
     * All four of these are strings, including AccountMobileID, which is a long in the password
     * change request.
     */
    public String NPK, CompanyId, PIN, AccountMobileID;

    public SetPinRequest setMembershipNumber(String membershipNumber) {
        MembershipNumber = membershipNumber;
        return this;
    }

    public SetPinRequest setNPK(String NPK) {
        this.NPK = NPK;
        return this;
    }

    public SetPinRequest setCompanyId(String companyId) {
        CompanyId = companyId;
        return this;
    }

    public SetPinRequest setPIN(String PIN) {
        this.PIN = PIN;
        return this;
    }

    public SetPinRequest setAccountMobileID(String accountMobileID) {
        AccountMobileID = accountMobileID;
        return this;
    }
}
