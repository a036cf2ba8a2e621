/*
 * Plain holder with no logic. Unlike NearMeItem, Lat and Lon are boxed Doubles here, so they stay
 * null until set and unboxing them throws a NullPointerException.
 */
package com.belvara.medcare.models.internal;

/**
 * A provider hospital as listed: the NearmeHospitalModel row's fields, its distance in meters, the
 * filter label for its flags (Description) and Visible, where 1 hides the row and 0 shows it.
 */
public class NearmeHospitalItem {

    private String Title;
    public String getTitle() { return Title; }
    public void setTitle(String value) { this.Title = value; }

    private String Detail;
    public String getDetail() { return Detail; }
    public void setDetail(String value) { this.Detail = value; }

    private String Image;
    public String getImage() { return Image; }
    public void setImage(String value) { this.Image = value; }

    private Double Lat;
    public Double getLat() { return Lat; }
    public void setLat(Double value) { this.Lat = value; }

    private Double Lon;
    public Double getLon() { return Lon; }
    public void setLon(Double value) { this.Lon = value; }

    private String Telephone;
    public String getTelephone() { return Telephone; }
    public void setTelephone(String value) { this.Telephone = value; }

    /**
     * Boxed Float, null until set; unboxing it to sort or compare throws on a row without a
     * distance.
     */
    private Float Distance;
    public Float getDistance() { return Distance; }
    public void setDistance(Float value) { this.Distance = value; }

    private String Description;
    public String getDescription() { return Description; }
    public void setDescription(String value) { this.Description = value; }

    /**
     * A row never given a value holds null, which is neither 0 nor 1. A check such as getVisible()
     * == 1 unboxes that null and throws, while Integer.valueOf(1).equals(getVisible()) returns
     * false.
     */
    private Integer Visible;
    public Integer getVisible() { return Visible; }
    public void setVisible(Integer value) { this.Visible = value; }

}
