/*
 * Plain holder for hospital provider data, with a getter and setter pair for every field and no
 * other logic.
 */
package com.belvara.medcare.models.db;

public class NearmeHospitalModel {
    public String ProviderID;
    public String Title;
    public String Detail;
    public String Image;
    /**
     * Boxed Double, unlike the primitive latitude in Nearme, so a missing coordinate stays null
     * instead of becoming 0.
     */
    public Double Lat;
    public Double lon;
    public String Telephone;
    /**
     * These four flags are Integer rather than int, so an unset value is null, and callers must
     * check for null before unboxing or comparing with a primitive.
     */
    public Integer fIp;
    public Integer fOP;
    public Integer IsGMA;
    public Integer IsGMAOP;

    public String getProviderID() {
        return ProviderID;
    }

    public void setProviderID(String providerID) {
        ProviderID = providerID;
    }

    public Integer getfIp() {
        return fIp;
    }

    public void setfIp(Integer fIp) {
        this.fIp = fIp;
    }

    public Integer getfOP() {
        return fOP;
    }

    public void setfOP(Integer fOP) {
        this.fOP = fOP;
    }

    public Integer getIsGMA() {
        return IsGMA;
    }

    public void setIsGMA(Integer isGMA) {
        IsGMA = isGMA;
    }

    public Integer getIsGMAOP() {
        return IsGMAOP;
    }

    public void setIsGMAOP(Integer isGMAOP) {
        IsGMAOP = isGMAOP;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public Double getLat() {
        return Lat;
    }

    public void setLat(Double lat) {
        Lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }
}
