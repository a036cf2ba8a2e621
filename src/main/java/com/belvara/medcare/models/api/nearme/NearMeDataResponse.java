/*
 * Mutable holder for one near-me place as sent by the server: name, phone, position, image,
 * description, category and application ids, audit stamps and an active flag. Fields are private
 * and are read or written only through getter and setter pairs, with no checks or conversion.
 */
package com.belvara.medcare.models.api.nearme;

public class NearMeDataResponse {

    private Integer NearMeID;

    private String PlaceName;

    private String Telephone;

    /**
     * Latitude is kept as text, so any parse to a number happens outside this class and must cope
     * with a null or non-numeric value.
     */
    private String Lat;

    /**
     * Inside this class, the simple name Long in an expression such as Long.valueOf resolves to
     * this String field and not to java.lang.Long. Write java.lang.Long in full if that type is
     * needed here.
     */
    private String Long;

    private String ImageURL;

    private String Description;

    /**
     * A boxed numeric id, so it is null when not set; unboxing it to int without a check would
     * throw.
     */
    private Integer Category;

    private Integer ApplicationID;

    private String CreatedDate;

    private String CreatedBy;

    private String ModifiedDate;

    private String ModifiedBy;

    /**
     * This is a primitive boolean, so an unset value reads as false.
     */
    private boolean IsActive;

    public Integer getNearMeID() {
        return NearMeID;
    }

    public void setNearMeID(Integer nearMeID) {
        NearMeID = nearMeID;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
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
     * The parameter is named longitude, but it is stored in the field Long.
     */
    public void setLong(String longitude) {
        Long = longitude;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }


    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Integer getCategory() {
        return Category;
    }

    public void setCategory(Integer category) {
        Category = category;
    }

    public Integer getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(Integer applicationID) {
        ApplicationID = applicationID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

}
