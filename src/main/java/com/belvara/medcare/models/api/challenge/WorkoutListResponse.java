/*
 * Workout row keyed by WorkoutID through the PK annotation. ChallengeDetailID has the same name
 * and type as the key of ChallengeDetailListResponse, and Status is a primitive boolean.
 */
package com.belvara.medcare.models.api.challenge;

import com.belvara.xoom.annotations.PK;

public class WorkoutListResponse {
    @PK
    public Integer WorkoutID;

    public Integer ChallengeDetailID;
    public Integer MediaType;
    public String ImageURL;
    public String MediaURL;
    public String Info;
    public String Name;
    public boolean Status;
    public Integer SeqNo;
    public String CreatedDate;
    public String ModifiedDate;
}
