/*
 * Holds one category row and builds the SQL that inserts or replaces it by ID.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.xoom.annotations.PK;

public class Category {
    @PK
    public Integer ID;
    public String Title;
    public String TitleEn;
    public String Image;
    public Integer IsActive;
    public String EntryUser;
    public String DateTimeCreated;
    public String DateTimeUpdated;
    public String GooglePlacesType;
    public String getQueryInsertOrReplace(BaseYActivity baseActivity){
        // The nine columns are named, so the values only need to match the order of this list. A
        // row with the same key is replaced whole. ID and IsActive print as they are, so a null
        // one appears as null in the text.
        return String.format("insert or replace into Category (ID,Title,TitleEn,Image,IsActive,EntryUser,DateTimeCreated,DateTimeUpdated,GooglePlacesType)" +
                "values(%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                ID,DBUtil.parseString(Title),DBUtil.parseString(TitleEn),DBUtil.parseString(Image),IsActive,DBUtil.parseString(EntryUser),DBUtil.parseString(DateTimeCreated),DBUtil.parseString(DateTimeUpdated),DBUtil.parseString(GooglePlacesType));
    }
}
