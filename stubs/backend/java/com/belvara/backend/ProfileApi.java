package com.belvara.backend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The members' data the server keeps (the sync pull answers it) and the copy of an account's earlier customer's data
 * to its new customer id when an existing account registers again.
 */
final class ProfileApi {
    /** Customer (membership) id → the member's data as the sync pull answers it: CustomerProfile, Bio, the lists. */
    static final Map<String, Map<String, Object>> DATA = new ConcurrentHashMap<>();
    /** Customer id → when its data last changed, in seconds (the pull's timestamps). */
    static final Map<String, Long> CHANGED = new ConcurrentHashMap<>();

    static void register(Backend backend) {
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
