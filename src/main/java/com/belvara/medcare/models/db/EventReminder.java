/*
 * Plain record whose @PK field Id is read and written by Gson under the JSON key EventID.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;
import com.google.gson.annotations.SerializedName;

public class EventReminder {
    @PK
    @SerializedName("EventID")
    public String Id;
    public int IsRemind;
    public String DateTimeCreated;
    public String DateTimeUpdated;

    public int IsSync;
}
