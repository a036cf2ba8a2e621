/*
 * The same single flag as AddMeetUpMemberResponse, but a separate type with no shared parent.
 */
package com.belvara.medcare.models.api.meetup;

/**
 * Status is primitive, so it reads false when it was never set.
 */
public class StatusResponse {
    private boolean Status;

    public boolean isStatus() {
        return Status;
    }
}
