/*
 * One status step of a claim, with its date, description and category all held as text. The type
 * is Parcelable so that lists of it can travel between Android components. The three strings are
 * written and read in the same fixed order.
 */
package com.belvara.medcare.models.api.insurance;

import android.os.Parcel;
import android.os.Parcelable;

public class ClaimStatus implements Parcelable {
    public String Date;
    public String Description;
    public String Category;

    /**
     * Reads Date, Description and Category in the order writeToParcel writes them; changing one
     * order without the other swaps the values.
     */
    protected ClaimStatus(Parcel in) {
        Date = in.readString();
        Description = in.readString();
        Category = in.readString();
    }

    /**
     * CREATOR lets Android rebuild single items and arrays of this type from a parcel.
     */
    public static final Creator<ClaimStatus> CREATOR = new Creator<ClaimStatus>() {
        @Override
        public ClaimStatus createFromParcel(Parcel in) {
            return new ClaimStatus(in);
        }

        @Override
        public ClaimStatus[] newArray(int size) {
            return new ClaimStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Date);
        dest.writeString(Description);
        dest.writeString(Category);
    }
}
