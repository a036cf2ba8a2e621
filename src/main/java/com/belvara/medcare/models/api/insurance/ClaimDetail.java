/*
 * Holds the details of one claim and lets Android pass it between components as a Parcelable. The
 * parcel constructor reads the fields back in exactly the order writeToParcel writes them, so the
 * two must always change together. Adding, removing or reordering a field in only one of them
 * shifts every later read and corrupts the values. Strings, doubles and the int status each use
 * their matching read and write call.
 */
package com.belvara.medcare.models.api.insurance;

import android.os.Parcel;
import android.os.Parcelable;

public class ClaimDetail implements Parcelable {
    public String ClaimNo;
    public String MembershipNumber;
    public String Name;
    public String ClaimDate;
    public String TreatmentType;
    public String Diagnosis;
    public String Billed;
    public double Accepted;
    public double Excess;
    public String SettledStatus;
    public String SettledDate;
    public String TransferTo;
    public int ApprovedStatus;
    public double AmountPaid;
    public String ProductType;
    public String Hospital;

    /**
     * Rebuilds an instance from a parcel using the same sequence as writeToParcel; it is
     * protected, so outside code gets instances from parcels through CREATOR.
     */
    protected ClaimDetail(Parcel in) {
        ClaimNo = in.readString();
        MembershipNumber = in.readString();
        Name = in.readString();
        ClaimDate = in.readString();
        TreatmentType = in.readString();
        Diagnosis = in.readString();
        Billed = in.readString();
        Accepted = in.readDouble();
        Excess = in.readDouble();
        SettledStatus = in.readString();
        SettledDate = in.readString();
        TransferTo = in.readString();
        ApprovedStatus = in.readInt();
        AmountPaid = in.readDouble();
        ProductType = in.readString();
        Hospital = in.readString();
    }

    /**
     * Static CREATOR that Android looks up to rebuild single instances and arrays of this type
     * when unparcelling.
     */
    public static final Creator<ClaimDetail> CREATOR = new Creator<ClaimDetail>() {
        @Override
        public ClaimDetail createFromParcel(Parcel in) {
            return new ClaimDetail(in);
        }

        @Override
        public ClaimDetail[] newArray(int size) {
            return new ClaimDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ClaimNo);
        dest.writeString(MembershipNumber);
        dest.writeString(Name);
        dest.writeString(ClaimDate);
        dest.writeString(TreatmentType);
        dest.writeString(Diagnosis);
        dest.writeString(Billed);
        dest.writeDouble(Accepted);
        dest.writeDouble(Excess);
        dest.writeString(SettledStatus);
        dest.writeString(SettledDate);
        dest.writeString(TransferTo);
        dest.writeInt(ApprovedStatus);
        dest.writeDouble(AmountPaid);
        dest.writeString(ProductType);
        dest.writeString(Hospital);
    }
}
