/*
 * Holds each member's synced data in DATA with its change time in CHANGED, both written here
 * through put(). A push merges under a lock on DATA: non-list sections replace the kept value
 * unless null, rows of a ROW_KEYS list replace kept rows whose key is equal as a string and are
 * named back in the answer, and rows of other lists are appended. A pull answers the whole data
 * only when lastsynctimestamp is empty, non-numeric or older than CHANGED. CopyDataBackup
 * deep-copies the old customer's data through Gson and sets every MembershipId in it to the new
 * id.
 */
package com.belvara.backend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The members' data the server keeps: the sync push stores it, the sync pull answers it; and the copy of an account's
 * earlier customer's data to its new customer id when an existing account registers again.
 */
public final class ProfileApi {
    /** Customer (membership) id → the member's data as the sync pull answers it: CustomerProfile, Bio, the lists. */
    static final Map<String, Map<String, Object>> DATA = new ConcurrentHashMap<>();
    /** Customer id → when its data last changed, in seconds (the pull's timestamps). */
    static final Map<String, Long> CHANGED = new ConcurrentHashMap<>();

    /** Each sync push as the app sent it, per member. */
    public static final Map<String, List<Map<String, Object>>> UPLOADS = new ConcurrentHashMap<>();
    /** The lists the push sends per row, with each row's key: a row replaces the kept row of its key. */
    private static final Map<String, String> ROW_KEYS = Map.of("Medication", "MedicationId", "MedicalControl", "MedicalControlId",
            "Wellness", "WellnessId", "Challenge", "ChallengeID", "ChallengeDetail", "ChallengeDetailID");

    static void register(Backend backend) {
        // The sync push of a member's own rows: single sections (CustomerProfile, Bio) replace what is kept, the rows
        // of a keyed list replace the kept rows of their keys (the answer names the keys taken), other lists grow.
        backend.route("POST", "api.insurer.example", "/Medcare/data/v11/sync/data", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("metadata", Map.of("Code", 401, "Message", "unauthorized")));
            @SuppressWarnings("unchecked") Map<String, Object> body = Backend.GSON.fromJson(request.body, Map.class);
            Object member = body == null ? null : body.get("MembershipId");
            if (member == null || String.valueOf(member).isEmpty())
                return Backend.Response.json(Map.of("metadata", Map.of("Code", 400, "Message", "no MembershipId")));
            UPLOADS.computeIfAbsent(String.valueOf(member), m -> new java.util.ArrayList<>()).add(body);
            Map<String, Object> taken = new HashMap<>(Map.of("MembershipId", member));
            synchronized (DATA) {
                Map<String, Object> data = new HashMap<>(DATA.getOrDefault(String.valueOf(member), Map.of()));
                for (Map.Entry<String, Object> e : body.entrySet()) {
                    String key = ROW_KEYS.get(e.getKey());
                    if (!(e.getValue() instanceof List)) {
                        if (e.getValue() != null) data.put(e.getKey(), e.getValue());
                        continue;
                    }
                    List<Object> kept = data.get(e.getKey()) instanceof List ? new java.util.ArrayList<>((List<?>) data.get(e.getKey())) : new java.util.ArrayList<>();
                    List<Map<String, Object>> keys = new java.util.ArrayList<>();
                    for (Object row : (List<?>) e.getValue()) {
                        Object id = key == null ? null : ((Map<?, ?>) row).get(key);
                        if (id != null) {
                            kept.removeIf(old -> String.valueOf(((Map<?, ?>) old).get(key)).equals(String.valueOf(id)));
                            keys.add(Map.of(key, id));
                        }
                        kept.add(row);
                    }
                    data.put(e.getKey(), kept);
                    if (key != null) taken.put(e.getKey(), keys);
                }
                put(String.valueOf(member), data);
            }
            return Backend.Response.json(Map.of("metadata", Map.of("Code", 200, "Message", "OK"), "response", taken));
        });
        backend.route("GET", "api.insurer.example", "/Medcare/data/v11/sync/data", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
            String member = request.query.get("membershipId");
            String since = request.query.getOrDefault("lastsynctimestamp", "");
            Map<String, Object> answer = new HashMap<>();
            Map<String, Object> data = member == null ? null : DATA.get(member);
            long changed = CHANGED.getOrDefault(member, 0L);
            if (data != null && (since.isEmpty() || !since.matches("\\d+") || Long.parseLong(since) < changed))
                answer.putAll(data);
            answer.put("MembershipId", member);
            answer.put("NewLastTimestamp", (int) (System.currentTimeMillis() / 1000));
            return Backend.Response.json(answer);
        });
        // Sent right after the registration, before the app has a token: the two ids are the registration's own.
        backend.route("POST", "api.insurer.example", "/Medcare/data/v11/sync/CopyDataBackup", request -> {
            Map<String, String> body = request.form();
            String from = body.get("OldCustomerID"), to = body.get("CustomerID");
            Map<String, Object> data = from == null ? null : DATA.get(from);
            if (data == null || to == null)
                return Backend.Response.json(Map.of("metadata", Map.of("Code", 200, "Message", "no data kept"), "response", "false"));
            put(to, withMember(Backend.GSON.fromJson(Backend.GSON.toJson(data), Map.class), to));
            return Backend.Response.json(Map.of("metadata", Map.of("Code", 200, "Message", "OK"), "response", "true"));
        });
    }

    /** Keeps the member's data (a test sets what the server holds). */
    @SuppressWarnings("unchecked")
    static void put(String member, Map<?, ?> data) {
        DATA.put(member, (Map<String, Object>) data);
        CHANGED.put(member, System.currentTimeMillis() / 1000);
    }

    /** The data with every MembershipId (any case) set to member. */
    @SuppressWarnings("unchecked")
    private static Map<?, ?> withMember(Map<?, ?> data, String member) {
        for (Map.Entry<Object, Object> e : ((Map<Object, Object>) data).entrySet()) {
            if ("MembershipId".equalsIgnoreCase(String.valueOf(e.getKey()))) e.setValue(member);
            else if (e.getValue() instanceof Map) withMember((Map<?, ?>) e.getValue(), member);
            else if (e.getValue() instanceof List)
                for (Object item : (List<?>) e.getValue()) if (item instanceof Map) withMember((Map<?, ?>) item, member);
        }
        return data;
    }
}
