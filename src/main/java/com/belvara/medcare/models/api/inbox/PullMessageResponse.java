/*
 * Carries one pulled inbox message with fields much like MessageResponse but without
 * SpecificDeviceID, IsSent, RAssistanceUser and DeviceId, each behind a getter and setter. Boolean
 * fields use is-style getters such as isActive and isRedeemable, while the int state fields use
 * getIs-style names. It holds both a boolean Redeemable and an int IsRedeemable, each with its own
 * accessors, so the two are stored independently and setting one leaves the other unchanged.
 */
package com.belvara.medcare.models.api.inbox;

public class PullMessageResponse {
    private long MessageID;
    private String MessageHeader;
    private String MessageBody;
    private String ScheduleDate;
    private boolean IsActive;
    private String MediaURL;
    private int ApplicationID;
    private boolean MediaType;
    private int ProgramID;
    private boolean Redeemable;
    private String ShareLink;
    private Integer ProgramTypeID;
    private String StartPeriod;
    private String EndPeriod;
    private int IsSwipe;
    private int IsUsed;
    private int IsRedeemable;
    private int IsRead;
    private String LastModified;

    public PullMessageResponse(){ }

    public long getMessageID(){ return this.MessageID;}

    public void setMessageID(long id){ this.MessageID = id;}

    public String getMessageHeader(){ return this.MessageHeader;}

    public void setMessageHeader(String header){ this.MessageHeader = header;}

    public String getMessageBody(){ return this.MessageBody;}

    public void setMessageBody(String body){ this.MessageBody = body;}

    public String getScheduleDate(){ return this.ScheduleDate;}

    public void setScheduleDate(String date){ this.ScheduleDate = date;}

    /**
     * Named isActive and setActive rather than getIsActive as in MessageResponse, so code copying
     * values between the two classes must map the names by hand.
     */
    public boolean isActive(){ return this.IsActive;}

    public void setActive(boolean active){ this.IsActive = active;}

    public String getMediaURL(){ return this.MediaURL;}

    public void setMediaURL(String url){ this.MediaURL = url;}

    public int getApplicationID(){ return this.ApplicationID;}

    public void setApplicationID(int id){ this.ApplicationID =id;}

    public boolean isMediaType(){ return this.MediaType;}

    public void setMediaType(boolean type){ this.MediaType = type;}

    public int getProgramID(){ return this.ProgramID;}

    public void setProgramID(int id){ this.ProgramID = id;}

    public boolean isRedeemable(){ return this.Redeemable;}

    public void setRedeemable(boolean redeem){ this.Redeemable = redeem;}

    public String getShareLink(){ return this.ShareLink;}

    public void setShareLink(String link){ this.ShareLink = link;}

    /**
     * May return null; unboxing the result to int then throws a NullPointerException.
     */
    public Integer getProgramTypeID(){ return this.ProgramTypeID;}

    public void setProgramTypeID(Integer id){ this.ProgramTypeID = id;}

    public String getStartPeriod(){ return this.StartPeriod;}

    public void setStartPeriod(String period){ this.StartPeriod = period;}

    public String getEndPeriod(){ return this.EndPeriod;}

    public void setEndPeriod(String period){ this.EndPeriod = period;}

    public int getIsSwipe(){ return this.IsSwipe;}

    public void setIsSwipe(int status){ this.IsSwipe = status;}

    public int getIsUsed(){ return this.IsUsed;}

    public void setIsUsed(int id){ this.IsUsed = id;}

    /**
     * Reads the int IsRedeemable, separate from isRedeemable, which returns the boolean
     * Redeemable.
     */
    public int getIsRedeemable(){ return this.IsRedeemable;}

    public void setIsRedeemable(int redeem){ this.IsRedeemable = redeem;}

    public int getIsRead(){ return this.IsRead;}

    public void setIsRead(int read){ this.IsRead = read;}

    public String getLastModified(){ return this.LastModified;}

    public void setLastModified(String date){ this.LastModified = date;}
}
