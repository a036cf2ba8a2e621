/*
 * Holds one inbox message: ids, header, body, media, schedule and validity period, plus state
 * markers, each behind a getter and setter that read or write its private field directly. State is
 * mixed in type: IsActive, IsSent, MediaType and Redeemable are booleans, while IsUsed, IsRead and
 * IsSwipe are ints that default to 0 and may hold values other than 0 and 1. Dates and periods are
 * kept as strings with no parsing. ProgramTypeID is an Integer and can be null, unlike the int
 * ProgramID, which defaults to 0.
 */
package com.belvara.medcare.models.api.inbox;

public class MessageResponse {
    /**
     * A long, as is DeviceId, so ids above the int limit of about 2.1 billion fit without
     * overflow.
     */
    private long MessageID;
    private String MessageHeader;
    private String MessageBody;
    private String ScheduleDate;
    private boolean IsActive;
    private String MediaURL;
    private int ApplicationID;
    private String SpecificDeviceID;
    private boolean MediaType;
    private boolean IsSent;
    private String RAssistanceUser;
    private int ProgramID;
    private long DeviceId;
    private int IsUsed;
    private boolean Redeemable;
    private int IsRead;
    private  int IsSwipe;
    private String ShareLink;
    private Integer ProgramTypeID;
    /**
     * StartPeriod and EndPeriod are plain strings; nothing in this class compares them or checks
     * their order.
     */
    private String StartPeriod;
    private String EndPeriod;
    private String LastModified;

    public MessageResponse(){

    }

    public long getMessageID(){ return this.MessageID;}

    public void setMessageID(long id){ this.MessageID =id;}

    public String getMessageHeader(){ return this.MessageHeader;}

    public void setMessageHeader(String header){ this.MessageHeader = header;}

    public String getMessageBody(){ return this.MessageBody;}

    public void setMessageBody(String body){ this.MessageBody = body;}

    public String getScheduleDate(){ return this.ScheduleDate;}

    public void setScheduleDate(String date){ this.ScheduleDate = date;}

    public boolean getIsActive(){ return this.IsActive;}

    public void setIsActive(boolean status){ this.IsActive = status;}

    public String getMediaURL(){ return this.MediaURL;}

    public void setMediaURL(String url){ this.MediaURL = url;}

    public int getApplicationID(){ return this.ApplicationID;}

    public void setApplicationID(int id){ this.ApplicationID = id;}

    public  String getSpecificDeviceID(){ return this.SpecificDeviceID;}

    public  void setSpecificDeviceID(String server){ this.SpecificDeviceID = server;}

    public boolean getMediaType(){ return this.MediaType;}

    public void setMediaType(boolean status){ this.MediaType = status;}

    public boolean getIsSent(){ return this.IsSent;}

    public void setIsSent(boolean status){ this.IsSent = status;}

    public String getRAssistanceUser(){ return this.RAssistanceUser;}

    public void setRAssistanceUser(String user){ this.RAssistanceUser = user;}

    public int getProgramID(){ return this.ProgramID;}

    public void setProgramID(int id){ this.ProgramID = id;}

    public long getDeviceId(){ return this.DeviceId;}

    public void setDeviceId(long id){ this.DeviceId = id;}

    public int getIsUsed(){ return this.IsUsed;}

    public void setIsUsed(int status){ this.IsUsed = status;}

    /**
     * These accessors carry the name IsRedeemable but read and write the boolean Redeemable field.
     */
    public boolean getIsRedeemable(){ return this.Redeemable;}

    public void setIsRedeemable(boolean status){ this.Redeemable = status;}

    public int getIsRead(){ return this.IsRead;}

    public void setIsRead(int status){ this.IsRead = status;}

    public  int getIsSwipe(){ return this.IsSwipe;}

    public void setIsSwipe(int status){ this.IsSwipe = status;}

    public String getStartPeriod(){ return this.StartPeriod;}

    public void setStartPeriod(String period){ this.StartPeriod = period;}

    public String getEndPeriod(){ return this.EndPeriod;}

    public void setEndPeriod(String period){ this.EndPeriod = period;}

    /**
     * Returns the Integer as stored, so a caller unboxing it to int gets a NullPointerException
     * when it was never set.
     */
    public Integer getProgramTypeID(){ return this.ProgramTypeID;}

    public  void setProgramTypeID(Integer id){ this.ProgramTypeID = id;}

    public String getShareLink(){ return this.ShareLink;}

    public  void setShareLink(String link){ this.ShareLink = link;}

    public String getLastModified(){ return this.LastModified;}

    public void setLastModified(String data){ this.LastModified = data;}
}
