/*
 * Holds one message row and turns it into SQLite INSERT OR REPLACE text. The single-item method
 * writes the full statement with its column list. The list method reuses it for the first item and
 * appends one extra value tuple for each later item, so both methods must give their values in the
 * same order. Null optional text becomes an empty string before Util.sqlEscapeString runs. Null
 * timestamps or a null ProgramTypeID are formatted by String.format as the bare word null, which
 * SQLite reads as NULL.
 */
package com.belvara.medcare.models.db;

import com.belvara.medcare.codes.Util;
import com.belvara.xoom.annotations.PK;

import java.util.List;

public class Message {
    /**
     * MessageID is the primary key, so writing a row with an existing MessageID replaces that row
     * instead of adding a second one.
     */
    @PK
    public String MessageID;

    public String MessageHeader;

    public String MessageBody;

    public String ScheduleDate;

    public int IsActive;

    public String MediaURL;

    public int ApplicationID;

    public String SpecificDeviceID;

    public int MediaType;

    public int IsSent;

    public String RAssistanceUser;

    public int ProgramID;

    public String DeviceId;

    public  int IsUsed; //0=> not used, 1=> used

    public  int IsSwipe; //0=> Not Swipe, 1=> Swipe

    public int IsRedeemable;

    public int IsRead;

    public String StartPeriod;

    public String EndPeriod;

    public String ShareLink;

    /**
     * Boxed, unlike the other numeric fields, so it can be null and is then written as SQL NULL.
     */
    public Integer ProgramTypeID;

    /**
     * The three timestamp strings stay NULL in SQL when they are null, while a null header, body
     * or other optional text is stored as an empty string.
     */
    public String DateTimeCreated;

    public String DateTimeUpdated;

    public String LastModified;

    public int IsSync;

    /**
     * The value order follows the column list, not the field declaration order; for example,
     * IsSync comes before ProgramTypeID and IsSwipe. A new column must be added at the same
     * position in the column list and in the argument list.
     */
    public static String getInsertOrReplaceQuery(Message item) {

        // Text placeholders have no quotes of their own in the template, so each text argument
        // must already be a complete SQL literal when it reaches String.format.
        return String.format("INSERT OR REPLACE INTO Message (MessageID,MessageHeader,MessageBody,ScheduleDate,IsActive,MediaURL,ApplicationID,SpecificDeviceID,MediaType,IsSent,RAssistanceUser,ProgramID,DeviceId,IsUsed,IsRedeemable,IsRead,IsSync,ProgramTypeID,IsSwipe,StartPeriod,EndPeriod,ShareLink,DateTimeCreated,DateTimeUpdated,LastModified) VALUES (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",

                Util.sqlEscapeString(item.MessageID),
                Util.sqlEscapeString(item.MessageHeader == null ? "" : item.MessageHeader),
                Util.sqlEscapeString(item.MessageBody == null ? "" : item.MessageBody),
                Util.sqlEscapeString(item.ScheduleDate == null ? "" : item.ScheduleDate),
                item.IsActive,
                Util.sqlEscapeString(item.MediaURL == null ? "" : item.MediaURL),
                item.ApplicationID,
                Util.sqlEscapeString(item.SpecificDeviceID == null ? "" : item.SpecificDeviceID),
                item.MediaType,
                item.IsSent,
                Util.sqlEscapeString(item.RAssistanceUser == null ? "" : item.RAssistanceUser),
                item.ProgramID,
                Util.sqlEscapeString(item.DeviceId == null ? "" : item.DeviceId),
                item.IsUsed,
                item.IsRedeemable,
                item.IsRead,
                item.IsSync,
                item.ProgramTypeID,
                item.IsSwipe,
                Util.sqlEscapeString(item.StartPeriod == null ? "" : item.StartPeriod),
                Util.sqlEscapeString(item.EndPeriod == null ? "" : item.EndPeriod),
                Util.sqlEscapeString(item.ShareLink == null ? "" : item.ShareLink),
                item.DateTimeCreated == null ? null : Util.sqlEscapeString(item.DateTimeCreated),
                item.DateTimeUpdated == null ? null : Util.sqlEscapeString(item.DateTimeUpdated),
                item.LastModified == null ? null : Util.sqlEscapeString(item.LastModified));
    }

    /**
     * Builds one multi-row statement: for three messages the result is the first item's full
     * INSERT followed by two ", (...)" tuples under one column list. An empty list yields an empty
     * string, and a one-item list gives the same text as the single-item method.
     */
    public static String getInsertOrReplaceQuery(List<Message> items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            Message item = items.get(i);

            // Only the first item carries the INSERT header. Later items must supply exactly the
            // same 25 values in the same order, or the tuples would not line up with the columns.
            if (i == 0)
                builder.append(getInsertOrReplaceQuery(item));
            else
                builder.append(
                        String.format(", (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",

                                Util.sqlEscapeString(item.MessageID),
                                Util.sqlEscapeString(item.MessageHeader == null ? "" : item.MessageHeader),
                                Util.sqlEscapeString(item.MessageBody == null ? "" : item.MessageBody),
                                Util.sqlEscapeString(item.ScheduleDate == null ? "" : item.ScheduleDate),
                                item.IsActive, Util.sqlEscapeString(item.MediaURL == null ? "" : item.MediaURL),
                                item.ApplicationID,
                                Util.sqlEscapeString(item.SpecificDeviceID == null ? "" : item.SpecificDeviceID),
                                item.MediaType,
                                item.IsSent,
                                Util.sqlEscapeString(item.RAssistanceUser == null ? "" : item.RAssistanceUser),
                                item.ProgramID,
                                Util.sqlEscapeString(item.DeviceId == null ? "" : item.DeviceId),
                                item.IsUsed,
                                item.IsRedeemable,
                                item.IsRead,
                                item.IsSync,
                                item.ProgramTypeID,
                                item.IsSwipe,
                                Util.sqlEscapeString(item.StartPeriod == null ? "" : item.StartPeriod),
                                Util.sqlEscapeString(item.EndPeriod == null ? "" : item.EndPeriod),
                                Util.sqlEscapeString(item.ShareLink == null ? "" : item.ShareLink),
                                item.DateTimeCreated == null ? null : Util.sqlEscapeString(item.DateTimeCreated),
                                item.DateTimeUpdated == null ? null : Util.sqlEscapeString(item.DateTimeUpdated),
                                item.LastModified == null ? null : Util.sqlEscapeString(item.LastModified)));
        }
        return builder.toString();
    }
}
