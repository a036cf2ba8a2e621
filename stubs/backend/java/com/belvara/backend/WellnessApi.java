package com.belvara.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wellness side of the backend: the rows the app sends up from its reminders and diaries (sync post, kept with
 * the member's data that the sync pull answers from), and the content catalogue the insurer publishes (challenges
 * with their days and workouts, events, the wellness activities a reminder is named from): each list answers the
 * rows changed after the date the app sends.
 */
public final class WellnessApi {
    /** The published catalogue, rows as the app's response models read them (each with a ModifiedDate). */
    public static final List<Map<String, Object>> CHALLENGES = new java.util.concurrent.CopyOnWriteArrayList<>(),
            CHALLENGE_DETAILS = new java.util.concurrent.CopyOnWriteArrayList<>(),
            CHALLENGE_WORKOUTS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Events (EventResponse's fields, LastModified the change date) and wellness activities (WellnessActivityResponse's). */
    public static final List<Map<String, Object>> EVENTS = new java.util.concurrent.CopyOnWriteArrayList<>(),
            ACTIVITIES = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The tables of a sync post and the key of their rows. */
    static void register(Backend backend) {
        backend.route("GET", "api.insurer.example", "/Medcare/data/challenge/GetChallenge", changedSince(CHALLENGES));
        backend.route("GET", "api.insurer.example", "/Medcare/data/challenge/GetChallengeDetail", changedSince(CHALLENGE_DETAILS));
        backend.route("GET", "api.insurer.example", "/Medcare/data/challenge/GetChallengeWorkout", changedSince(CHALLENGE_WORKOUTS));
        // The member's own calls (the access token): the application's events and the activities, each changed since.
        backend.route("GET", "api.insurer.example", "/Medcare/data/event/GetEvent", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
            String since = request.query.getOrDefault("lastModified", ""), application = request.query.getOrDefault("applicationID", "");
            List<Map<String, Object>> changed = new ArrayList<>();
            for (Map<String, Object> event : EVENTS)
                if (String.valueOf(event.get("LastModified")).compareTo(since) > 0
                        && application.equals(String.valueOf(event.get("ApplicationID")))) changed.add(event);
            return Backend.Response.json(changed);
        });
        backend.route("GET", "api.insurer.example", "/Medcare/data/wellness/GetWellnessActivity", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
            String since = request.query.getOrDefault("modifiedDate", "");
            List<Map<String, Object>> changed = new ArrayList<>();
            for (Map<String, Object> activity : ACTIVITIES)
                if (String.valueOf(activity.get("ModifiedDate")).compareTo(since) > 0) changed.add(activity);
            return Backend.Response.json(changed);
        });
    }

    /** The catalogue rows of the application changed after lastmodified ("yyyy-MM-dd HH:mm:ss.SSS" sorts as text). */
    private static Backend.Handler changedSince(List<Map<String, Object>> rows) {
        return request -> {
            String since = request.query.getOrDefault("lastmodified", "");
            List<Map<String, Object>> changed = new ArrayList<>();
            for (Map<String, Object> row : rows)
                if (String.valueOf(row.get("ModifiedDate")).compareTo(since) > 0) changed.add(row);
            return Backend.Response.json(changed);
        };
    }

}
