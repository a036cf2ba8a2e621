/*
 * Both fields are getter-only and read null when not sent, and Status must be compared as a
 * string.
 */
package com.belvara.medcare.models.api.meetup;

/**
 * Status is the code as text ("200" on success); Message tells why otherwise.
 */
public class RemoveMeetUpMemberResponse {
    private String Status;

    private String Message;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }
}
