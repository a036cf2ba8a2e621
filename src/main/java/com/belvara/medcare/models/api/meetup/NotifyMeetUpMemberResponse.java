/*
 * Unlike the other responses, the field names meetup and memberlocation are lowercase. The getters
 * return the lists themselves, so a caller's changes show in every later get.
 */
package com.belvara.medcare.models.api.meetup;

import java.util.ArrayList;

/**
 * The notify API's answer: the changed meet-ups and the members' locations; either list is null
 * when the server leaves it out.
 */
public class NotifyMeetUpMemberResponse {
    private ArrayList<MeetUpListResponse> meetup;

    private ArrayList<NotifyMemberLocationResponse> memberlocation;

    public ArrayList<MeetUpListResponse> getMeetup() {
        return meetup;
    }

    public ArrayList<NotifyMemberLocationResponse> getMemberlocation() {
        return memberlocation;
    }
}
