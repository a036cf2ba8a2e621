/*
 * Holds one banner record as nine private fields. Each field has a plain getter and setter pair
 * that stores or returns the value with no checks or conversion.
 */
package com.belvara.medcare.models.api;

public class BannerResponse {
    private Integer BannerID;
    private String BannerType;
    private Integer ApplicationID;
    private String ImageURL;
    private String TargetURL;
    /**
     * StartPeriod and EndPeriod are kept as raw strings. Nothing here parses or compares them, so
     * any ordering check between them belongs to the caller.
     */
    private String StartPeriod;
    private String EndPeriod;
    /**
     * Primitive int, so an unset value reads as 0 rather than null, unlike the Integer fields
     * around it.
     */
    private int IsActive;
    private Integer OrderID;

    public Integer getBannerID() {
        return BannerID;
    }

    public void setBannerID(Integer bannerID) {
        BannerID = bannerID;
    }

    public String getBannerType() {
        return BannerType;
    }

    public void setBannerType(String bannerType) {
        BannerType = bannerType;
    }

    public Integer getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(Integer applicationID) {
        ApplicationID = applicationID;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getTargetURL() {
        return TargetURL;
    }

    public void setTargetURL(String targetURL) {
        TargetURL = targetURL;
    }

    public String getStartPeriod() {
        return StartPeriod;
    }

    public void setStartPeriod(String startPeriod) {
        StartPeriod = startPeriod;
    }

    public String getEndPeriod() {
        return EndPeriod;
    }

    public void setEndPeriod(String endPeriod) {
        EndPeriod = endPeriod;
    }

    /**
     * Returns the stored int as is, despite the is-prefix, so callers compare it against a number
     * themselves.
     */
    public int isActive() {
        return IsActive;
    }

    public void setActive(int active) {
        IsActive = active;
    }

    public Integer getOrderID() {
        return OrderID;
    }

    public void setOrderID(Integer orderID) {
        OrderID = orderID;
    }
}
