/*
 * Row for a vehicle service record that can also be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same fields in the same order.
 * CREATOR uses that constructor to rebuild instances.
 */
package com.belvara.medcare.models.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class Service implements Parcelable {

    public Service() {
    }

    @PK
    public String ServiceID;

    public Integer ServiceTypeID;

    public String VehicleID;

    public String ServiceName;

    public double Odometer;

    public Date ServiceDate;

    public Double Cost;

    public Date DateTimeCreated;

    public Date DateTimeUpdated;

    public Integer IsSync;

    public Integer IsActive;

    /**
     * Takes int for ServiceTypeID, IsSync and IsActive, so this constructor never leaves them
     * null; they are boxed on assignment.
     */
    public Service(String ServiceID, int ServiceTypeID, String VehicleID, String ServiceName, double Odometer, Date ServiceDate, Double Cost, Date DateTimeCreated, Date DateTimeUpdated, int IsSync, int IsActive) {
        this.ServiceID = ServiceID;
        this.ServiceTypeID = ServiceTypeID;
        this.VehicleID = VehicleID;
        this.ServiceName = ServiceName;
        this.Odometer = Odometer;
        this.ServiceDate = ServiceDate;
        this.Cost = Cost;
        this.DateTimeCreated = DateTimeCreated;
        this.DateTimeUpdated = DateTimeUpdated;
        this.IsSync = IsSync;
        this.IsActive = IsActive;
    }

    //implementation for implementing parcelable
    protected Service(Parcel in) {
        // Reads must follow writeToParcel's order exactly. Boxed fields use readValue, so a
        // written null comes back as null, and each date arrives as epoch milliseconds with -1
        // standing for null.
        ServiceID = in.readString();
        ServiceTypeID = (Integer) in.readValue(Integer.class.getClassLoader());
        VehicleID = in.readString();
        ServiceName = in.readString();
        Odometer = in.readDouble();
        long tempServiceDate = in.readLong();
        // A Date whose time is exactly -1 ms also comes back as null, because -1 is the marker.
        ServiceDate = tempServiceDate == -1 ? null : new Date(tempServiceDate);
        Cost = (Double) in.readValue(Double.class.getClassLoader());
        long tempDateTimeCreated = in.readLong();
        DateTimeCreated = tempDateTimeCreated == -1 ? null : new Date(tempDateTimeCreated);
        long tempDateTimeUpdated = in.readLong();
        DateTimeUpdated = tempDateTimeUpdated == -1 ? null : new Date(tempDateTimeUpdated);
        IsSync = (Integer) in.readValue(Integer.class.getClassLoader());
        IsActive = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The order of writes defines the parcel layout, so a new field must be added at the matching
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ServiceID);
        dest.writeValue(ServiceTypeID);
        dest.writeString(VehicleID);
        dest.writeString(ServiceName);
        dest.writeDouble(Odometer);
        // Null dates are written as -1 because writeLong cannot carry null.
        dest.writeLong(ServiceDate != null ? ServiceDate.getTime() : -1L);
        dest.writeValue(Cost);
        dest.writeLong(DateTimeCreated != null ? DateTimeCreated.getTime() : -1L);
        dest.writeLong(DateTimeUpdated != null ? DateTimeUpdated.getTime() : -1L);
        dest.writeValue(IsSync);
        dest.writeValue(IsActive);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Service objects and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
