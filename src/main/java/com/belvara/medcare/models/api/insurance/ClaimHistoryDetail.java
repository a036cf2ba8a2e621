/*
 * Groups one claim's details, its status timeline entries and a rated flag held as an int.
 */
package com.belvara.medcare.models.api.insurance;

import java.util.List;

public class ClaimHistoryDetail {
    public ClaimDetail Detail;
    public List<ClaimStatus> ClaimStatus;
    public int isRated;
}
