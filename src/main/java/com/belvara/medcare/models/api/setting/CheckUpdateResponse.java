/*
 * A single settings record, read and written through getters and setters. It holds an identifier,
 * an owning application identifier, a key-value pair, and who created or modified it and when.
 * Every field is private, so callers must use the accessors. The accessors copy values in and out
 * with no checks.
 */
package com.belvara.medcare.models.api.setting;

public class CheckUpdateResponse {

    /**
     * These are Integer wrappers rather than int, so an absent value stays null. Unboxing getID()
     * or getApplicationID() into an int would then throw NullPointerException.
     */
    private Integer ID;
    private Integer ApplicationID;
    /**
     * Only these two field names are lowercase; their accessors are getKey, setKey, getValue and
     * setValue.
     */
    private String key;
    private String value;
    /**
     * Timestamps and author names stay as raw strings; nothing here parses them or checks their
     * format.
     */
    private String CreatedDate;
    private String CreatedBy;
    private String ModifiedDate;
    private String ModifiedBy;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getApplicationID() {
        return ApplicationID;
    }

    public void setApplicationID(Integer ApplicationID) {
        this.ApplicationID = ApplicationID;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String ModifiedDate) {
        this.ModifiedDate = ModifiedDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }
}
