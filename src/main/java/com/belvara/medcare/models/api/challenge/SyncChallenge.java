/*
 * ChallengeID, IsNotified and IsStart are primitive ints that read 0 when unset.
 */
package com.belvara.medcare.models.api.challenge;

public class SyncChallenge {
    public int ChallengeID;
    public String StartChallengeDate;
    public String MembershipId;
    public int IsNotified;
    public int IsStart;
}
