/*
 * Maps a near-me place from an API response into a local row and builds the INSERT OR REPLACE text
 * for the Nearme table, keyed by ID.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.api.nearme.NearMeDataResponse;
import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class Nearme {
    public double lon;
    public Integer category;
    @PK
    public Integer ID;
    public String Title;
    public String Detail;
    public String Image;
    public double Lat;
    public Integer IsActive;
    public Date TimeStamp;
    public String Telephone;

    public Nearme() {
    }

    public Nearme(NearMeDataResponse nearme) {
        this.ID = nearme.getNearMeID();
        this.Title = nearme.getPlaceName();
        this.Detail = nearme.getDescription();
        this.Image = nearme.getImageURL();
        // Latitude text is trimmed and parsed only if Util.isNumeric accepts it, otherwise 0 is
        // used: " 13.5 " gives 13.5 and "n/a" gives 0.0; longitude below follows the same rule.
        this.Lat = Double.valueOf(Util.isNumeric(nearme.getLat().trim()) ? nearme.getLat().trim() : "0");
        this.lon = Double.valueOf(Util.isNumeric(nearme.getLong().trim()) ? nearme.getLong().trim() : "0");
        this.IsActive = nearme.isActive() ? 1 : 0;
        this.category = nearme.getCategory();
        this.Telephone = nearme.getTelephone();
    }

    /**
     * Text columns and TimeStamp go through DBUtil helpers, while ID, category and IsActive are
     * formatted directly, so a null Integer appears as the bare word null. TimeStamp is not set by
     * the response constructor.
     */
    public String getQueryInsertOrReplace(ConverterInterface.UserInterface userInterface) {
        return String.format("insert or replace into Nearme (ID,Title,Detail,Image,Lat,lon,IsActive,category,TimeStamp,Telephone)values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                ID, DBUtil.parseString(Title), DBUtil.parseString(Detail), DBUtil.parseString(Image), Lat, lon, IsActive, category, DBUtil.parseDate(userInterface, TimeStamp), DBUtil.parseString(Telephone));
    }
}
