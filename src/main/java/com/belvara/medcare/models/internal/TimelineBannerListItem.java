/*
 * One timeline banner's ID, image, date, target and type, all public.
 */
package com.belvara.medcare.models.internal;

public class TimelineBannerListItem {
    public Integer ID;
    public String image;
    public String date;
    public String target;
    public String type;
}
