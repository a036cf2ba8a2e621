/*
 * Plain holder with no logic. Lat and Lon are primitive doubles that read 0.0 when never set.
 * Distance is a boxed Float that stays null until set, so unboxing it to compare distances throws
 * for any item not yet given one.
 */
package com.belvara.medcare.models.internal;

/**
 * A Near Me place as listed: the db.Nearme row's fields plus its distance in meters from the
 * user, by which the list is sorted.
 */
public class NearMeItem {

    private String Title;
    public String getTitle() { return Title; }
    public void setTitle(String value) { this.Title = value; }

    private String Detail;
    public String getDetail() { return Detail; }
    public void setDetail(String value) { this.Detail = value; }

    private String Image;
    public String getImage() { return Image; }
    public void setImage(String value) { this.Image = value; }

    private double Lat;
    public double getLat() { return Lat; }
    public void setLat(double value) { this.Lat = value; }

    private double Lon;
    public double getLon() { return Lon; }
    public void setLon(double value) { this.Lon = value; }

    private String Telephone;
    public String getTelephone() { return Telephone; }
    public void setTelephone(String value) { this.Telephone = value; }

    /**
     * Category can be set but not read back through this class.
     */
    private Integer Category;
    public void setCategory(Integer value) { this.Category = value; }

    /**
     * Boxed, so null until set; getDistance returns that null as is.
     */
    private Float Distance;
    public Float getDistance() { return Distance; }
    public void setDistance(Float value) { this.Distance = value; }

}
