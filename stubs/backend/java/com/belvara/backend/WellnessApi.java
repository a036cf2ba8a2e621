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
    private static final String[][] TABLES = {{"Medication", "MedicationId"}, {"MedicalControl", "MedicalControlId"},
            {"Wellness", "WellnessId"}, {"Challenge", "ChallengeID"}, {"ChallengeDetail", "ChallengeDetailID"}};

    static void register(Backend backend) {
        backend.route("GET", "api.insurer.example", "/Medcare/data/challenge/GetChallenge", changedSince(CHALLENGES));
        backend.route("GET", "api.insurer.example", "/Medcare/data/challenge/GetChallengeDetail", changedSince(CHALLENGE_DETAILS));
        backend.route("GET", "api.insurer.example", "/Medcare/data/challenge/GetChallengeWorkout", changedSince(CHALLENGE_WORKOUTS));
        backend.route("POST", "api.insurer.example", "/Medcare/data/v11/sync/data", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
            Map<?, ?> body = Backend.GSON.fromJson(request.body, Map.class);
            String member = String.valueOf(body.get("MembershipId"));
            Map<String, Object> taken = new HashMap<>();
            taken.put("MembershipId", member);
            synchronized (ProfileApi.DATA) {
                Map<String, Object> data = new HashMap<>(ProfileApi.DATA.getOrDefault(member, Map.of()));
                for (String[] table : TABLES) {
                    if (!(body.get(table[0]) instanceof List)) continue;
                    List<Map<String, Object>> kept = new ArrayList<>();
                    if (data.get(table[0]) instanceof List)
                        for (Object row : (List<?>) data.get(table[0])) kept.add(copy(row));
                    List<Map<String, Object>> ids = new ArrayList<>();
                    for (Object row : (List<?>) body.get(table[0])) {
                        Map<String, Object> posted = copy(row);
                        Object id = posted.get(table[1]);
                        kept.removeIf(old -> String.valueOf(old.get(table[1])).equals(String.valueOf(id)));
                        kept.add(posted);
                        ids.add(Map.of(table[1], id));
                    }
                    data.put(table[0], kept);
                    taken.put(table[0], ids);
                }
                ProfileApi.put(member, data);
            }
            return Backend.Response.json(Map.of("metadata", Map.of("Code", 200, "Message", "OK"), "response", taken));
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

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Object row) {
        return new HashMap<>((Map<String, Object>) row);
    }
}
