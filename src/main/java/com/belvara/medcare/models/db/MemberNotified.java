/*
 * Links a MeetUpID and AccountMobileID, both @PK, to a notify type and a notified flag.
 */
package com.belvara.medcare.models.db;

import com.belvara.xoom.annotations.PK;

public class MemberNotified {
    @PK
    public String MeetUpID ;
    @PK
    public String AccountMobileID ;
    public int NotifyTypeID ;
    public int IsNotified ;
}
