package com.belvara.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wellness side of the backend: the rows the app sends up from its reminders and diaries (sync post, kept with
 * the member's data that the sync pull answers from), and the content catalogue the insurer publishes (challenges
 * with their days and workouts): each list answers the rows changed after the app's "lastmodified".
 */
public final class WellnessApi {
    /** The published catalogue, rows as the app's response models read them (each with a ModifiedDate). */
    public static final List<Map<String, Object>> CHALLENGES = new java.util.concurrent.CopyOnWriteArrayList<>(),
            CHALLENGE_DETAILS = new java.util.concurrent.CopyOnWriteArrayList<>(),
            CHALLENGE_WORKOUTS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The tables of a sync post and the key of their rows. */
    static void register(Backend backend) {
        backend.route("GET", "api.insurer.example", "/Medcare/data/challenge/GetChallenge", changedSince(CHALLENGES));
        backend.route("GET", "api.insurer.example", "/Medcare/data/challenge/GetChallengeDetail", changedSince(CHALLENGE_DETAILS));
        backend.route("GET", "api.insurer.example", "/Medcare/data/challenge/GetChallengeWorkout", changedSince(CHALLENGE_WORKOUTS));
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
