/*
 * Challenge row whose ChallengeID carries the PK annotation. Status and IsPermanent are primitive
 * booleans, so unset values read as false, while SeqNo is an Integer that reads as null.
 */
package com.belvara.medcare.models.api.challenge;

import com.belvara.xoom.annotations.PK;

public class ChallengeListResponse {
    @PK
    public Integer ChallengeID;
    public Integer ApplicationID;
    public String Category;
    public String ImageURL;
    public String HeaderImageURL;
    public String InfoURL;
    public String Info;
    public String Name;
    public boolean Status;
    public Integer SeqNo;
    public String CreatedDate;
    public String ModifiedDate;
    public boolean IsPermanent;
}
