/*
 * Profile of one insured member, with membership and policy identifiers, company, family position,
 * personal details, card data, contact numbers and limit values.
 */
package com.belvara.medcare.models.api.insurance;

import java.util.Date;

public class InsuranceProfileResponse {
    public String MembershipId;
    public String CompanyID;
    public String MembershipNumber;
    public String PolicyNumber;
    public String Company;
    public int FamilyType;
    public String Name;
    public int Age;
    public String Sex;
    public String ProductType;
    public String MainMembershipId;
    public String MainMembershipNumber;
    public String CardNumber;
    /**
     * Only DateOfBirth is a java.util.Date; LastClaimDate stays as text.
     */
    public Date DateOfBirth;
    public String LastClaimDate;
    public String EmergencyNumber;
    public String Email;
    /**
     * Integer, so an absent value stays null, unlike the int flags below, which default to 0.
     */
    public Integer IsEmployee;

    public String NPK;
    public int isVIP;
    public int ShowLimit;
    public int RemainingAnnualLimit;
    public String InsuranceCardImageUrl;
}
