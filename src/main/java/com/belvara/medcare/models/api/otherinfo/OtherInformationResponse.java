/*
 * A reminder record from the server that adds a name, a date and time as strings, repeat and alert
 * codes, and notes to the shared reply fields.
 */
package com.belvara.medcare.models.api.otherinfo;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class OtherInformationResponse extends MedcareDataResponse {
    public String OtherInformationId;
    public String Name;
    public String ReminderDate;
    public String ReminderTime;
    public int RepeatOption;
    public int AlertOption;
    public String Notes;
}
