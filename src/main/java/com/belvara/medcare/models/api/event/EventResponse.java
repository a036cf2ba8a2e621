/*
 * Holds one event as private fields, each with a getter and setter: titles and content text, a
 * place name with Lat and Long, image and web links, start and end dates, audit fields and a
 * telephone. Every value except the two long ids and the RowStatus flag is a String, so dates and
 * coordinates reach callers unparsed and must be converted where they are used. Setters store what
 * they are given with no checks, so null or empty text passes straight through.
 */
package com.belvara.medcare.models.api.event;

public class EventResponse {

    private String CreatedBy;

    private long ApplicationID;

    /**
     * Lat, like Long below, is kept as text; nothing in this class parses it into a number.
     */
    private String Lat;

    private String LastModified;

    private String WebURL;

    private String CreatedDate;

    private String ContentEn;

    private String Location;

    private String TitleId;

    /**
     * A field named Long obscures java.lang.Long in expressions inside this class, so
     * Long.parseLong written here would resolve against this String field and fail to compile;
     * write java.lang.Long in full.
     */
    private String Long;

    private String ModifiedBy;

    private String ImageURL;

    private String TitleEn;

    /**
     * A primitive boolean, so it reads false until set; its getter is isRowStatus, in the
     * is-prefix form used for booleans.
     */
    private boolean RowStatus;

    private String StartDate;

    private String EndDate;

    private String ContentID;

    /**
     * EventID and ApplicationID are longs and read 0 when unset, whereas the String fields read
     * null.
     */
    private long EventID;

    private String Telephone;



    public long getEventID ()
    {
        return EventID;
    }

    public void setEventID (long EventID)
    {
        this.EventID = EventID;
    }

    public long getApplicationID ()
    {
        return ApplicationID;
    }

    public void setApplicationID (long ApplicationID)
    {
        this.ApplicationID = ApplicationID;
    }

    public String getTitleId ()
    {
        return TitleId;
    }

    public void setTitleId (String TitleId)
    {
        this.TitleId = TitleId;
    }

    public String getTitleEn ()
    {
        return TitleEn;
    }

    public void setTitleEn (String TitleEn)
    {
        this.TitleEn = TitleEn;
    }

    public String getContentID ()
    {
        return ContentID;
    }

    public void setContentID (String ContentID)
    {
        this.ContentID = ContentID;
    }

    public String getContentEn ()
    {
        return ContentEn;
    }

    public void setContentEn (String ContentEn)
    {
        this.ContentEn = ContentEn;
    }

    public String getLocation ()
    {
        return Location;
    }

    public void setLocation (String Location)
    {
        this.Location = Location;
    }

    public String getLat ()
    {
        return Lat;
    }

    public void setLat (String Lat)
    {
        this.Lat = Lat;
    }

    /**
     * Returns the String field of that name, not a java.lang.Long value; the getter name ends in
     * Long but the result is text.
     */
    public String getLong ()
    {
        return Long;
    }

    public void setLong (String Long)
    {
        this.Long = Long;
    }

    public String getImageURL ()
    {
        return ImageURL;
    }

    public void setImageURL (String ImageURL)
    {
        this.ImageURL = ImageURL;
    }

    public String getWebURL ()
    {
        return WebURL;
    }

    public void setWebURL (String WebURL)
    {
        this.WebURL = WebURL;
    }

    public String getStartDate ()
    {
        return StartDate;
    }

    public void setStartDate (String StartDate)
    {
        this.StartDate = StartDate;
    }

    public String getEndDate ()
    {
        return EndDate;
    }

    public void setEndDate (String EndDate)
    {
        this.EndDate = EndDate;
    }

    public String getCreatedBy ()
    {
        return CreatedBy;
    }

    public void setCreatedBy (String CreatedBy)
    {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedDate ()
    {
        return CreatedDate;
    }

    public void setCreatedDate (String CreatedDate)
    {
        this.CreatedDate = CreatedDate;
    }

    public String getModifiedBy ()
    {
        return ModifiedBy;
    }

    public void setModifiedBy (String ModifiedBy)
    {
        this.ModifiedBy = ModifiedBy;
    }

    public boolean isRowStatus ()
    {
        return RowStatus;
    }

    public void setRowStatus (boolean RowStatus)
    {
        this.RowStatus = RowStatus;
    }

    public String getLastModified ()
    {
        return LastModified;
    }

    public void setLastModified (String LastModified)
    {
        this.LastModified = LastModified;
    }

    public String getTelephone() {
        return Telephone;
    }

    /**
     * The parameter differs from the field only by case, so the plain assignment reaches the field
     * without this; the setters above need this because their parameters share their fields'
     * names.
     */
    public void setTelephone(String telephone) {
        Telephone = telephone;
    }
}
