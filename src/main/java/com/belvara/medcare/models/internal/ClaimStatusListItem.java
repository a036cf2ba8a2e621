/*
 * Holds one claim's number, status, date and membership ID as public fields, next to four private
 * ones.
 */
package com.belvara.medcare.models.internal;

import java.util.Date;

public class ClaimStatusListItem {
    private String id;
    private String monthCategory;
    public String ClaimNo;
    private String sub1;

    private Date date;
    public String ClaimStatus;

    public String ClaimDate;
    public String MembershipId;

}
