/*
 * Mutable holder for one near-me category as sent by the server: its id, English and Indonesian
 * labels, a place type string, an image URL, an active flag, and entry and update stamps. Every
 * field is private and is reached only through the plain getter and setter pairs below, none of
 * which checks or converts its value.
 */
package com.belvara.medcare.models.api.nearme;

public class NearMeCategoryResponse {

    private Integer CategoryID;

    private String CategoryInEnglish;

    private String CategoryInIndonesia;

    /**
     * Held as free text, and nothing here checks it against any set of place types.
     */
    private String GooglePlacesType;

    private String ImageURL;

    /**
     * This is a primitive boolean, so it reads false until it is set.
     */
    private boolean IsActive;

    private String EntryUser;

    /**
     * Entry and update times are raw strings, and this class neither parses nor validates them.
     */
    private String EntryDate;

    private String LastUpdatedTime;


    public String getLastUpdatedTime() {
        return LastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        LastUpdatedTime = lastUpdatedTime;
    }

    public Integer getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(Integer categoryID) {
        CategoryID = categoryID;
    }

    public String getCategoryInEnglish() {
        return CategoryInEnglish;
    }

    public void setCategoryInEnglish(String categoryInEnglish) {
        CategoryInEnglish = categoryInEnglish;
    }

    public String getCategoryInIndonesia() {
        return CategoryInIndonesia;
    }

    public void setCategoryInIndonesia(String categoryInIndonesia) {
        CategoryInIndonesia = categoryInIndonesia;
    }

    public String getGooglePlacesType() {
        return GooglePlacesType;
    }

    public void setGooglePlacesType(String googlePlacesType) {
        GooglePlacesType = googlePlacesType;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    /**
     * The accessor pair follows the bean naming for booleans, isActive and setActive, rather than
     * the field name IsActive.
     */
    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public String getEntryUser() {
        return EntryUser;
    }

    public void setEntryUser(String entryUser) {
        EntryUser = entryUser;
    }

    public String getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(String entryDate) {
        EntryDate = entryDate;
    }
}
