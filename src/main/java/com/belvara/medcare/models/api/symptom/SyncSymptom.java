/*
 * Symptom sync record with an identifier, start and end date strings, a name, the drugs taken, and
 * an int duration that defaults to 0.
 */
package com.belvara.medcare.models.api.symptom;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncSymptom extends MedcareDataResponse{
    public String SymptomId;
    public String StartDate;
    public String EndDate;
    public String Name;
    public String DugsTaken;
    public int Duration;
}
