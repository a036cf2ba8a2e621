/*
 * MeetUpID has only a getter and reads 0 until something writes the field.
 */
package com.belvara.medcare.models.api.meetup;

/**
 * The id the server gave the new meet-up.
 */
public class CreateMeetUpResponse {
    private long MeetUpID;

    public long getMeetUpID() {
        return MeetUpID;
    }
}
