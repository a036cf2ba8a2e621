/*
 * Holds one knowledge item, renders it as an insert-or-replace statement and makes shallow clones
 * of it.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

import java.util.Date;

public class Knowledge implements Cloneable{
    @PK
    public Integer ID;
    public String Title;
    public String Detail;
    public String Image;
    public Integer IsActive;
    public Integer IsActiveServer;
    public String TitleEn;
    public String DetailEn;
    public Date StartPeriodInt;
    public Date EndPeriodInt;
    public String ShareLink;
    public Integer IsRead;

    /**
     * Fills ten columns through %s, so a null field prints as the text null and Dates print in
     * Date.toString() form. IsActiveServer and IsRead are not written by this statement.
     */
    public String getQueryInsertOrReplace(){
        return String.format("insert or replace into Knowledge (ID, Title, Detail, Image, IsActive, " +
                "TitleEn, DetailEn, StartPeriodInt, EndPeriodInt, ShareLink)values(%s,%s,%s,%s,%s, %s, %s, %s, %s, %s)"
                ,ID, Title, Detail, Image, IsActive
                ,TitleEn, DetailEn, StartPeriodInt, EndPeriodInt, ShareLink);
    }
    /**
     * Object.clone copies field by field, so Date fields stay shared with the original. The cast
     * to T is unchecked, so a wrong target type fails in the caller rather than in this catch.
     */
    public <T> T copy(){
        try{
            T result=(T)this.clone();
            return result;
        }catch (Exception e){
            return null;
        }

    }
}
