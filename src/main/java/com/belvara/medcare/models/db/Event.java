/*
 * Holds one event record as public fields and turns events into SQL text. The single-item method
 * writes a full INSERT OR REPLACE statement over 21 columns. The list method reuses it for the
 * first item and appends further value tuples, so a whole batch becomes one statement. Text fields
 * pass through sqlEscapeString, while RowStatus, Distance and TimeDiff are formatted directly.
 * Both methods list the columns in the same order, so a column added to one template must go in at
 * the same position in the other.
 */
package com.belvara.medcare.models.db;

import static com.belvara.medcare.codes.Util.sqlEscapeString;

import com.belvara.xoom.annotations.PK;

import java.util.List;

public class Event {
    @PK
    public String EventID;
    public String ApplicationID;
    public String TitleId;
    public String TitleEn;
    public String ContentID;
    public String ContentEn;


    public String Location;
    public String Lat;
    public String Long;
    public String ImageURL;
    public String WebURL;
    public String StartDate;
    public String EndDate;
    public String CreatedBy;
    public String CreatedDate;
    public String ModifiedBy;
    public int RowStatus;
    public String LastModified;
    public String Telephone;
    public float Distance;
    public long TimeDiff;
    /**
     * Builds the statement with String.format, and each %s receives, in column order, either an
     * escaped text field or a raw number. EventID and ApplicationID go to sqlEscapeString as they
     * are. Every other text field is swapped for an empty string when null, so those columns get
     * empty text.
     */
    public static String getInsertOrReplaceQuery(Event item){
        // Numbers reach %s in their toString form: for example, RowStatus 1, Distance 2.5f and
        // TimeDiff 3600 appear as 1, 2.5 and 3600.
        return String.format("INSERT OR REPLACE INTO Event (EventID,ApplicationID,TitleId,TitleEn,ContentID,ContentEn,Location,Lat,Long,ImageURL,WebURL,StartDate,EndDate,CreatedBy,CreatedDate,ModifiedBy,RowStatus,LastModified,Telephone,Distance,TimeDiff) VALUES (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)"
                ,sqlEscapeString(item.EventID)
                ,sqlEscapeString(item.ApplicationID)
                ,sqlEscapeString(item.TitleId == null ? "" : item.TitleId)
                ,sqlEscapeString(item.TitleEn == null ? "" : item.TitleEn)
                ,sqlEscapeString(item.ContentID == null ? "" : item.ContentID)
                ,sqlEscapeString(item.ContentEn == null ? "" : item.ContentEn)
                ,sqlEscapeString(item.Location == null ? "" : item.Location)
                ,sqlEscapeString(item.Lat == null ? "" : item.Lat)
                ,sqlEscapeString(item.Long == null ? "" : item.Long)
                ,sqlEscapeString(item.ImageURL == null ? "" : item.ImageURL)
                ,sqlEscapeString(item.WebURL == null ? "" : item.WebURL)
                ,sqlEscapeString(item.StartDate == null ? "" : item.StartDate)
                ,sqlEscapeString(item.EndDate == null ? "" : item.EndDate)
                ,sqlEscapeString(item.CreatedBy == null ? "" : item.CreatedBy)
                ,sqlEscapeString(item.CreatedDate == null ? "" : item.CreatedDate)
                ,sqlEscapeString(item.ModifiedBy == null ? "" : item.ModifiedBy)
                ,item.RowStatus
                ,sqlEscapeString(item.LastModified == null ? "" : item.LastModified)
                ,sqlEscapeString(item.Telephone == null ? "" : item.Telephone)
                ,item.Distance
                ,item.TimeDiff
        );
    }
    /**
     * Joins every item into one multi-row statement. An empty list yields an empty string, and
     * nothing follows the last tuple. For three events, the result is the first event's full
     * statement followed by ", (…)" twice, one tuple per remaining event.
     */
    public static String getInsertOrReplaceQuery(List<Event> items){
        StringBuilder sb=new StringBuilder();

        // The first item starts the statement; the rest are appended as extra VALUES tuples
        for (int i = 0; i < items.size(); i++) {
            Event item = items.get(i);
            // Only index 0 may emit the statement header. Later tuples repeat the same 21 fields
            // in the same order with the same null handling, so they line up with the header's
            // column list.
            if (i==0)
                sb.append(getInsertOrReplaceQuery(item));
            else
                sb.append(String.format(", (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)"
                        ,sqlEscapeString(item.EventID)
                        ,sqlEscapeString(item.ApplicationID)
                        ,sqlEscapeString(item.TitleId == null ? "" : item.TitleId)
                        ,sqlEscapeString(item.TitleEn == null ? "" : item.TitleEn)
                        ,sqlEscapeString(item.ContentID == null ? "" : item.ContentID)
                        ,sqlEscapeString(item.ContentEn == null ? "" : item.ContentEn)
                        ,sqlEscapeString(item.Location == null ? "" : item.Location)
                        ,sqlEscapeString(item.Lat == null ? "" : item.Lat)
                        ,sqlEscapeString(item.Long == null ? "" : item.Long)
                        ,sqlEscapeString(item.ImageURL == null ? "" : item.ImageURL)
                        ,sqlEscapeString(item.WebURL == null ? "" : item.WebURL)
                        ,sqlEscapeString(item.StartDate == null ? "" : item.StartDate)
                        ,sqlEscapeString(item.EndDate == null ? "" : item.EndDate)
                        ,sqlEscapeString(item.CreatedBy == null ? "" : item.CreatedBy)
                        ,sqlEscapeString(item.CreatedDate == null ? "" : item.CreatedDate)
                        ,sqlEscapeString(item.ModifiedBy == null ? "" : item.ModifiedBy)
                        ,item.RowStatus
                        ,sqlEscapeString(item.LastModified == null ? "" : item.LastModified)
                        ,sqlEscapeString(item.Telephone == null ? "" : item.Telephone)
                        ,item.Distance
                        ,item.TimeDiff
                )    );
        }
        return sb.toString();
    }

}
