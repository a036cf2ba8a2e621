/*
 * Holds one claim history header: claim number, membership, hospital, product, status text in two
 * languages, claim date and billed amount.
 */
package com.belvara.medcare.models.api.insurance;

import com.belvara.medcare.models.db.ClaimHistoriesHeader;
import com.google.gson.annotations.SerializedName;

public class ClaimHistoriesHeaderResponse {
    public String ClaimNo;
    public String MembershipNumber;
    public String Hospital;
    public String ProductType;
    public String StatusEN;
    public String StatusIDN;

    /**
     * Gson maps the JSON key ClaimDate to this field, and the annotation keeps that key even if
     * the field is renamed.
     */
    @SerializedName("ClaimDate")
    public String ClaimDate;
    public Double Billed;

    public ClaimHistoriesHeaderResponse(ClaimHistoriesHeader model) {
    }
}
