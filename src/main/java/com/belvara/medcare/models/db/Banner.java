/*
 * Holds one banner row keyed by BannerID. It keeps the image and target links, the display order,
 * an int active flag, and the start and end of its period as strings.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class Banner {
    @PK
    public Integer BannerID;
    public Integer ApplicationID;
    public String BannerType;
    public String ImageURL;
    public String TargetURL;
    public String StartPeriod;
    public Integer OrderID;
    public String EndPeriod;
    public int IsActive;
}
