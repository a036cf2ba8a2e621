/*
 * Sync record for an inbox message: MessageID as a string, IsSwipe, IsRead and IsUsed as ints
 * defaulting to 0, and a ShareLink, on top of the MedcareDataResponse fields.
 */
package com.belvara.medcare.models.api.inbox;

import com.belvara.medcare.models.api.generic.MedcareDataResponse;

public class SyncInbox extends MedcareDataResponse {
    public String MessageID;
    public int IsSwipe;
    public int IsRead;
    public String ShareLink;
    public int IsUsed;

    public SyncInbox(){ }
}
