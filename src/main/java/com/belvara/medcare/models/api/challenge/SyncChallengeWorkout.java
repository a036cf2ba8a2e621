/*
 * Adds workout fields on top of MedcareDataResponse. It mirrors WorkoutListResponse, except that
 * Status is an Integer rather than a boolean and no field carries the PK annotation.
 */
package com.belvara.medcare.models.api.challenge;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncChallengeWorkout extends MedcareDataResponse {
    public String CreatedDate;
    public String ImageURL;
    public String Info;
    public Integer MediaType;
    public String MediaURL;
    public String ModifiedDate;
    public String Name;
    public Integer SeqNo;
    public Integer Status;
    public Integer WorkoutID;
    public Integer ChallengeDetailID;
}
