/*
 * The customer profile record inside a profile snapshot. It adds identity, contact, company,
 * emergency contact, PIN and verification fields, plus a disease history list, to the shared reply
 * fields.
 */
package com.belvara.medcare.models.api.profile;

import com.belvara.medcare.models.api.disease.DiseaseHistoryResponse;
import com.belvara.medcare.models.api.generic.MedcareDataResponse;

import java.util.List;

public class SyncCustomerProfile extends MedcareDataResponse {
    public String Name;
    public String MembershipNumber;
    public String NPK;
    public String CompanyId;
    /**
     * Type, flag and setting values such as this one are plain ints, so they read 0 when unset.
     */
    public int FamilyType;
    public String DateOfBirth;
    public String ImageURL;
    public String Sex;
    public int IsEmployee;
    public String PIN;
    public String Company;
    public String WellnessProfileID;
    public String Address;
    public int ViewSetting;
    public String Email;
    public String MobileNumber;

    public int PinStatus;
    public String InsuranceCardImageUrl;

    public String MainMembershipId;
    public String PinEntryDate;
    public String EmergencyName;
    public String EmergencyNumber;
    public int Age;

    /**
     * This list is null rather than empty when no value is set.
     */
    public List<DiseaseHistoryResponse> DiseaseHistory;
    public int IsVerifiedSMS;
    public int IsVerifiedEmail;
    public String PolicyNumber;
    public String CardNumber;
}
