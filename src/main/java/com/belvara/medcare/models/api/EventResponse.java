/*
 * Holds one event record as private fields with getter and setter pairs that copy values in and
 * out without checks. Titles and content come in paired Id and En variants, each set and read on
 * its own. Coordinates, dates and audit stamps are kept as text, so any parsing happens in the
 * caller.
 */
package com.belvara.medcare.models.api;

/**
 * EventID and ApplicationID are primitive longs, so an unset value reads as 0 rather than null.
 */
public class EventResponse {   private long EventID;
    private long ApplicationID;
    private String TitleId;
    private String TitleEn;
    private String ContentID;
    private String ContentEn;
    private String Location;
    /**
     * Lat and Long are strings, and nothing here checks that they hold numbers or that both are
     * set together.
     */
    private String Lat;
    /**
     * Inside this class the field name Long obscures java.lang.Long wherever an expression could
     * mean either. Code added here that calls a static method of that class must write it as
     * java.lang.Long.
     */
    private String Long;
    private String ImageURL;
    private String WebURL;
    private String StartDate;
    private String EndDate;
    private String CreatedBy;
    private String CreatedDate;
    private String ModifiedBy;
    /**
     * Primitive boolean, so an unset value reads as false.
     */
    private boolean RowStatus;
    private String LastModified;
    private String Telephone;

    public long getEventID() {
        return EventID;
    }

    public void setEventID(long eventID) {
        EventID = eventID;
    }

    public long getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(long applicationID) {
        ApplicationID = applicationID;
    }

    public String getTitleId() {
        return TitleId;
    }

    public void setTitleId(String titleId) {
        TitleId = titleId;
    }

    public String getTitleEn() {
        return TitleEn;
    }

    public void setTitleEn(String titleEn) {
        TitleEn = titleEn;
    }

    public String getContentID() {
        return ContentID;
    }

    public void setContentID(String contentID) {
        ContentID = contentID;
    }

    public String getContentEn() {
        return ContentEn;
    }

    public void setContentEn(String contentEn) {
        ContentEn = contentEn;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLong() {
        return Long;
    }

    /**
     * Like the other setters, this assigns without this. because the parameter name differs from
     * the field name, here by the a-prefix and elsewhere by case.
     */
    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getWebURL() {
        return WebURL;
    }

    public void setWebURL(String webURL) {
        WebURL = webURL;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    /**
     * Reads the primitive field, so it returns false when no value was ever set.
     */
    public boolean isRowStatus() {
        return RowStatus;
    }

    public void setRowStatus(boolean rowStatus) {
        RowStatus = rowStatus;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }
}
