/*
 * Links a ChallengeDetailID and a ChallengeID with an IsDone value held as an Integer.
 */
package com.belvara.medcare.models.api.challenge;

public class SyncChallengeDetail {
    public Integer ChallengeDetailID;
    public Integer IsDone;
    public Integer ChallengeID;
}
