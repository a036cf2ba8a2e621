/*
 * For each membership, the next available claim values for frame and for lens, kept as text.
 */
package com.belvara.medcare.models.api.insurance;

public class NextGlassesAvailableResponse {
    public String MembershipId;
    public String NextAvailableClaimFrame;
    public String NextAvailableClaimLens;
}
