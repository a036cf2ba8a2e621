/*
 * Holds one membership profile and implements Parcelable so it can be written into and rebuilt
 * from an Android Parcel. An instance is made empty, copied from an InsuranceProfileResponse, or
 * read back from a Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order with the same types, because a Parcel carries no field names. Dates travel as
 * epoch milliseconds, with -1 standing for null.
 */
package com.belvara.medcare.models.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvara.medcare.models.api.insurance.InsuranceProfileResponse;
import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class Membership implements Parcelable {
    @PK
    public String MembershipID;
    public String MembershipNumber;
    public String NPK;
    public String CardNumber;
    public String PolicyNumber;
    public String CompanyId;
    public int IsEmployee;
    public int FamilyType;
    public String MainMembershipID;
    public String Name;
    public Date DateOfBirth;
    public int Age;
    public String Company;
    public String PhoneNumber;
    public String EmergencyNumberName;
    public String EmergencyNumber;
    public int ViewSetting;
    public String InsuranceCardImageURL;
    public int IsLogin;
    public Date DateTimeCreated;
    public Date DateTimeUpdated;
    public Date LastModified;
    public String Email;
    public String PhotoPath;
    public String Sex;
    public String Address;
    public int IsSync;
    public int isVIP;
    public String ProductType;
    public int ShowLimit;
    public int RemainingAnnualLimit;
    public String LastClaimDate;


    /**
     * Leaves every field at its Java default, null or 0, for callers that fill the fields
     * themselves.
     */
    public Membership() {

    }

    /**
     * Copies only what the response supplies, renaming a few fields, such as MembershipId to
     * MembershipID and CompanyID to CompanyId. PhoneNumber, EmergencyNumberName, ViewSetting,
     * IsLogin, PhotoPath, Address, IsSync and the three timestamps stay null or 0. DateOfBirth is
     * assigned by reference, so both objects share that Date.
     */
    public Membership(InsuranceProfileResponse data) {
        MembershipID = data.MembershipId;
        MembershipNumber = data.MembershipNumber;
        NPK = data.NPK;
        CardNumber = data.CardNumber;
        PolicyNumber = data.PolicyNumber;
        CompanyId = data.CompanyID;
        IsEmployee = data.IsEmployee;
        FamilyType = data.FamilyType;
        MainMembershipID = data.MainMembershipId;
        Name = data.Name;
        DateOfBirth = data.DateOfBirth;
        Age = data.Age;
        Company = data.Company;
        EmergencyNumber = data.EmergencyNumber;
        InsuranceCardImageURL = data.InsuranceCardImageUrl;
        Sex = data.Sex;
        Email = data.Email;
        isVIP = data.isVIP;
        ProductType = data.ProductType;
        ShowLimit = data.ShowLimit;
        LastClaimDate = data.LastClaimDate;
        RemainingAnnualLimit = data.RemainingAnnualLimit;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.MembershipID);
        dest.writeString(this.MembershipNumber);
        dest.writeString(this.CardNumber);
        dest.writeString(this.NPK);
        // A null Date is written as -1 and read back as null, so a Date whose getTime() is exactly
        // -1 also returns as null. Any other value, such as 86400000, becomes new Date(86400000).
        dest.writeLong(DateOfBirth != null ? DateOfBirth.getTime() : -1);
        dest.writeString(this.PolicyNumber);
        dest.writeString(this.CompanyId);
        dest.writeInt(this.FamilyType);
        dest.writeString(this.MainMembershipID);
        dest.writeString(this.Name);
        dest.writeInt(this.Age);
        dest.writeString(this.Company);
        dest.writeString(this.PhoneNumber);
        dest.writeString(this.EmergencyNumberName);
        dest.writeString(this.EmergencyNumber);
        dest.writeInt(this.ViewSetting);
        dest.writeString(this.InsuranceCardImageURL);
        dest.writeInt(this.IsEmployee);
        dest.writeLong(DateTimeCreated != null ? DateTimeCreated.getTime() : -1);
        dest.writeLong(DateTimeUpdated != null ? DateTimeUpdated.getTime() : -1);
        dest.writeLong(LastModified != null ? LastModified.getTime() : -1);
        dest.writeString(this.Email);
        dest.writeString(this.PhotoPath);
        dest.writeString(this.Sex);
        dest.writeString(this.Address);
        dest.writeInt(this.IsSync);
        dest.writeInt(this.isVIP);
        dest.writeString(this.ProductType);
        dest.writeInt(this.ShowLimit);
        dest.writeInt(this.RemainingAnnualLimit);
        dest.writeString(this.LastClaimDate);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Adding a field means adding a
     * read and a write at the same position in both, or every later value lands in the wrong
     * field.
     */
    protected Membership(Parcel in) {
        this.MembershipID = in.readString();
        this.MembershipNumber = in.readString();
        this.CardNumber = in.readString();
        this.NPK = in.readString();
        // The long is read into a temporary first so the -1 marker can be checked before a Date is
        // built.
        long tmpDateOfBirth = in.readLong();
        this.DateOfBirth = tmpDateOfBirth == -1 ? null : new Date(tmpDateOfBirth);
        this.PolicyNumber = in.readString();
        this.CompanyId = in.readString();
        this.FamilyType = in.readInt();
        this.MainMembershipID = in.readString();
        this.Name = in.readString();
        this.Age = in.readInt();
        this.Company = in.readString();
        this.PhoneNumber = in.readString();
        this.EmergencyNumberName = in.readString();
        this.EmergencyNumber = in.readString();
        this.ViewSetting = in.readInt();
        this.InsuranceCardImageURL = in.readString();
        this.IsEmployee = in.readInt();
        long tmpDateTimeCreated = in.readLong();
        this.DateTimeCreated = tmpDateTimeCreated == -1 ? null : new Date(tmpDateTimeCreated);
        long tmpDateTimeUpdated = in.readLong();
        this.DateTimeUpdated = tmpDateTimeUpdated == -1 ? null : new Date(tmpDateTimeUpdated);
        long tmpLastModified = in.readLong();
        this.LastModified = tmpLastModified == -1 ? null : new Date(tmpLastModified);
        this.Email = in.readString();
        this.PhotoPath = in.readString();
        this.Sex = in.readString();
        this.Address = in.readString();
        this.IsSync = in.readInt();
        this.isVIP = in.readInt();
        this.ProductType = in.readString();
        this.ShowLimit = in.readInt();
        this.RemainingAnnualLimit = in.readInt();
        this.LastClaimDate = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild Membership objects.
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Membership> CREATOR = new Parcelable.Creator<Membership>() {
        @Override
        public Membership createFromParcel(Parcel source) {
            return new Membership(source);
        }

        @Override
        public Membership[] newArray(int size) {
            return new Membership[size];
        }
    };
}
