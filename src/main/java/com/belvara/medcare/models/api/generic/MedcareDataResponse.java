/*
 * Base for synced records: creation and update timestamps kept as strings, an Integer IsActive
 * that is null until set, and a MembershipId; SyncGoal and SyncInbox extend it.
 */
package com.belvara.medcare.models.api.generic;

public class MedcareDataResponse{
    public String DateTimeCreated;
    public String DateTimeUpdated;
    public Integer IsActive;
    public String MembershipId;

    public MedcareDataResponse(){ }
}
