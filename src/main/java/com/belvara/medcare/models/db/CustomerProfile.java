/*
 * Holds a member's profile row and lets it move between Android components as a Parcelable. It is
 * filled either from a SyncCustomerProfile or from a Parcel written by writeToParcel. From a
 * SyncCustomerProfile, sync names are mapped to local ones and the two timestamp strings are
 * parsed. The Parcel path depends on order: writeToParcel and the Parcel constructor must handle
 * the same fields in the same sequence and types, because a Parcel stores no field names.
 */
package com.belvara.medcare.models.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.api.profile.SyncCustomerProfile;
import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class CustomerProfile implements Parcelable {
    @PK
    public String MembershipID;
    public String MembershipNumber;
    public String CardNumber;
    public String NPK;
    public String DateOfBirth;
    public String PolicyNumber;
    public String CompanyId;
    public int FamilyType;
    public String MainMembershipID;
    public String Name;
    public int Age;
    public String Company;
    public String PhoneNumber;
    public String EmergencyNumberName;
    public String EmergencyNumber;
    public int ViewSetting;
    public String InsuranceCardImageURL;
    public int IsEmployee;
    public Date DateTimeCreated;
    public Date DateTimeUpdated;
    public Date LastModified;

    public String Email;
    public String PhotoPath;
    public String Sex;
    public String Address;
    public int IsVerifiedSMS;
    public int IsVerifiedEmail;
    public int IsSync;
    public String WellnessProfileID;
    public String ClientType;
    public int IsGMAOnly;
    public String PIN;
    public String PinEntryDate;
    public int PinStatus;
    /**
     * Leaves object fields null and ints 0, so an instance can be made first and filled field by
     * field.
     */
    public CustomerProfile() {
    }

    /**
     * Fields with no source here keep their defaults: Sex, ClientType, IsGMAOnly, IsSync and
     * LastModified. Several names differ between the two types. PhotoPath takes ImageURL,
     * PhoneNumber takes MobileNumber, EmergencyNumberName takes EmergencyName, and MembershipID
     * takes MembershipId.
     */
    public CustomerProfile(SyncCustomerProfile syncCustomerProfile) {
        MembershipID = syncCustomerProfile.MembershipId;
        MembershipNumber = syncCustomerProfile.MembershipNumber;
        FamilyType = syncCustomerProfile.FamilyType;
        MainMembershipID = syncCustomerProfile.MainMembershipId;
        Name = syncCustomerProfile.Name;
        Age = syncCustomerProfile.Age;
        NPK = syncCustomerProfile.NPK;
        Company = syncCustomerProfile.Company;
        CompanyId = syncCustomerProfile.CompanyId;
        EmergencyNumber = syncCustomerProfile.EmergencyNumber;
        ViewSetting = syncCustomerProfile.ViewSetting;
        CardNumber = syncCustomerProfile.CardNumber;
        InsuranceCardImageURL = syncCustomerProfile.InsuranceCardImageUrl;
        PIN = syncCustomerProfile.PIN;
        PinEntryDate = syncCustomerProfile.PinEntryDate;
        PinStatus = syncCustomerProfile.PinStatus;
        IsEmployee = syncCustomerProfile.IsEmployee;
        // Parses a date string only when it is present and non-empty; otherwise the Date stays
        // null. This means an empty string never reaches Util.parseDateTime.
        if (syncCustomerProfile.DateTimeCreated != null && !syncCustomerProfile.DateTimeCreated.isEmpty())
            DateTimeCreated = Util.parseDateTime(syncCustomerProfile.DateTimeCreated);

        if (syncCustomerProfile.DateTimeUpdated != null && !syncCustomerProfile.DateTimeUpdated.isEmpty())
            DateTimeUpdated = Util.parseDateTime(syncCustomerProfile.DateTimeUpdated);

        PhotoPath = syncCustomerProfile.ImageURL;
        // An empty birth date is skipped, so DateOfBirth stays null rather than holding an empty
        // string.
        if (syncCustomerProfile.DateOfBirth != null && !syncCustomerProfile.DateOfBirth.isEmpty())
            DateOfBirth = syncCustomerProfile.DateOfBirth;

        EmergencyNumberName = syncCustomerProfile.EmergencyName;
        PolicyNumber = syncCustomerProfile.PolicyNumber;
        Email = syncCustomerProfile.Email;
        PhoneNumber = syncCustomerProfile.MobileNumber;
        Address = syncCustomerProfile.Address;
        IsVerifiedEmail = syncCustomerProfile.IsVerifiedEmail;
        IsVerifiedSMS = syncCustomerProfile.IsVerifiedSMS;
        WellnessProfileID = syncCustomerProfile.WellnessProfileID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MembershipID);
        dest.writeString(MembershipNumber);
        dest.writeString(CardNumber);
        dest.writeString(NPK);
        dest.writeString(DateOfBirth);
        dest.writeString(PolicyNumber);
        dest.writeString(CompanyId);
        dest.writeInt(FamilyType);
        dest.writeString(MainMembershipID);
        dest.writeString(Name);
        dest.writeInt(Age);
        dest.writeString(Company);
        dest.writeString(PhoneNumber);
        dest.writeString(EmergencyNumberName);
        dest.writeString(EmergencyNumber);
        dest.writeInt(ViewSetting);
        dest.writeString(InsuranceCardImageURL);
        dest.writeInt(IsEmployee);
        // -1 marks a null date
        dest.writeLong(DateTimeCreated != null ? DateTimeCreated.getTime() : -1);
        // Dates travel as milliseconds from getTime(). A time one second past the epoch is written
        // as 1000 and restored by new Date(1000).
        dest.writeLong(DateTimeUpdated != null ? DateTimeUpdated.getTime() : -1);
        dest.writeLong(LastModified != null ? LastModified.getTime() : -1);

        // The string and int fields resume after the three longs, so the reader must take all
        // three longs at exactly this point.
        dest.writeString(Email);
        dest.writeString(PhotoPath);
        dest.writeString(Sex);
        dest.writeString(Address);
        dest.writeInt(IsVerifiedEmail);
        dest.writeInt(IsVerifiedSMS);
        dest.writeInt(IsSync);
        dest.writeString(WellnessProfileID);
        dest.writeString(ClientType);
        dest.writeInt(IsGMAOnly);
        dest.writeString(PIN);
        dest.writeString(PinEntryDate);
        dest.writeInt(PinStatus);
    }


    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. createFromParcel hands
     * off to the protected constructor. newArray returns an array of the requested size with every
     * slot null.
     */
    public static final Creator<CustomerProfile> CREATOR = new Creator<CustomerProfile>() {
        @Override
        public CustomerProfile createFromParcel(Parcel in) {
            return new CustomerProfile(in);
        }

        @Override
        public CustomerProfile[] newArray(int size) {
            return new CustomerProfile[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel wrote them. Each read takes the next value,
     * so one missing or extra read shifts everything after it.
     */
    protected CustomerProfile(Parcel in) {
        MembershipID = in.readString();
        MembershipNumber = in.readString();
        CardNumber = in.readString();
        NPK = in.readString();
        DateOfBirth = in.readString();
        PolicyNumber = in.readString();
        CompanyId = in.readString();
        FamilyType = in.readInt();
        MainMembershipID = in.readString();
        Name = in.readString();
        Age = in.readInt();
        Company = in.readString();
        PhoneNumber = in.readString();
        EmergencyNumberName = in.readString();
        EmergencyNumber = in.readString();
        ViewSetting = in.readInt();
        InsuranceCardImageURL = in.readString();
        IsEmployee = in.readInt();
        // Each date comes back as a long. The -1 written for a null date maps back to null, and
        // any other value becomes a Date at that millisecond.
        long temp = in.readLong();
        DateTimeCreated = temp == -1 ? null : new Date(temp);
        temp = in.readLong();
        DateTimeUpdated= temp == -1 ? null : new Date(temp);
        temp = in.readLong();
        LastModified= temp == -1 ? null : new Date(temp);
        // Strings resume after the three dates, matching the write order from Email through
        // PinStatus.
        Email = in.readString();
        PhotoPath = in.readString();
        Sex = in.readString();
        Address = in.readString();
        IsVerifiedEmail = in.readInt();
        IsVerifiedSMS = in.readInt();
        IsSync = in.readInt();
        WellnessProfileID = in.readString();
        ClientType = in.readString();
        IsGMAOnly = in.readInt();
        PIN = in.readString();
        PinEntryDate = in.readString();
        PinStatus = in.readInt();
    }
}
