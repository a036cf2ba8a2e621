/*
 * Holds four custom glass sizes and builds an UPDATE that saves them and marks the row unsynced.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;
import com.belvara.xoom.core.ConverterInterface;

import java.util.Date;

public class WaterCustom {
    @PK
    public Integer WaterCustomID;

    public String MembershipID;

    public Integer BigGlass1;

    public Integer BigGlass2;

    public Integer BigGlass3;

    public Integer BigGlass4;

    public Date DateTimeCreated;

    public Date DateTimeUpdated;

    public int IsSync;

    public String getQueryUpdate(ConverterInterface.UserInterface userInterface){
        // The query always targets WaterCustomID 1, not this object's own ID. %% in the template
        // becomes a single % for strftime, and DateTimeUpdated is set to local time with
        // fractional seconds.
        return String.format(
                "UPDATE WaterCustom SET BigGlass1 = %s, BigGlass2 = %s, BigGlass3 = %s, BigGlass4 = %s, IsSync = 0, DateTimeUpdated = (strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime')) WHERE WaterCustomID = 1",
                BigGlass1, BigGlass2, BigGlass3, BigGlass4);
    }
}
