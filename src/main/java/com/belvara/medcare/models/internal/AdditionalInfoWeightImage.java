/*
 * Carries weight image details as a plain bean, with a getter and setter for each field that read
 * and write the public field directly. Unlike the WeightImage row, IsActive is a primitive int
 * that defaults to 0. Both timestamps are held as Strings rather than Date, so callers format and
 * parse them themselves.
 */
package com.belvara.medcare.models.internal;

public class AdditionalInfoWeightImage {

    public String WeightImageID;
    public String getWeightImageID() { return WeightImageID; }
    public void setWeightImageID(String value) { this.WeightImageID = value; }

    public String WeightTargetID;
    public String getWeightTargetID() { return WeightTargetID; }
    public void setWeightTargetID(String value) { this.WeightTargetID = value; }

    public String MembershipID;
    public String getMembershipID() { return MembershipID; }
    public void setMembershipID(String value) { this.MembershipID = value; }

    public String DateWeight;
    public String getDateWeight() { return DateWeight; }
    public void setDateWeight(String value) { this.DateWeight = value; }

    public int IsActive;
    public int getIsActive() { return IsActive; }
    public void setIsActive(int value) { this.IsActive = value; }

    public String DateTimeCreated;
    public String getDateTimeCreated() { return DateTimeCreated; }
    public void setDateTimeCreated(String value) { this.DateTimeCreated = value; }

    public String DateTimeUpdated;
    public String getDateTimeUpdated() { return DateTimeUpdated; }
    public void setDateTimeUpdated(String value) { this.DateTimeUpdated = value; }

}
