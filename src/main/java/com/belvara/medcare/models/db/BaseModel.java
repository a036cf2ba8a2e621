/*
 * Holds common record fields: a string id, an update time as a Long, a membership ID, and nullable
 * deleted and temporary flags.
 */
package com.belvara.medcare.models.db;

public class BaseModel {
    public String id;
    public Long updated_date;
    public Boolean deleted;
    public String membership_id;
    public Boolean is_temp;

}
