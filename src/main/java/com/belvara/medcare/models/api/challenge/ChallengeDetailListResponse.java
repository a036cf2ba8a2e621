/*
 * Challenge detail row keyed by ChallengeDetailID through the PK annotation. ChallengeID has the
 * same name and type as the key of ChallengeListResponse.
 */
package com.belvara.medcare.models.api.challenge;

import com.belvara.xoom.annotations.PK;

public class ChallengeDetailListResponse {
    @PK
    public Integer ChallengeDetailID;
    public Integer ChallengeID;
    public Integer Day;
    public boolean Status;
    public String CreatedDate;
    public String ModifiedDate;
    public String Name;
    public String ReminderTime;
}
