package com.belvara.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The members' settled claims: GetSettledClaim answers those of an account settled after the app's last sync, with
 * the time of this answer for the next one.
 */
public final class ClaimApi {
    /** One settled claim of an account, with when it was settled (seconds). */
    public static final class Claim {
        final Map<String, Object> fields;
        final long settled;

        public Claim(Map<String, Object> fields, long settled) { this.fields = fields; this.settled = settled; }
    }

    /** AccountMobileID → its settled claims. */
    public static final Map<String, List<Claim>> SETTLED = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        backend.route("GET", "api.insurer.example", "/Medcare/data/claim/GetSettledClaim", request -> {
            String device = SecurityApi.accountOf(request);
            String account = request.query.get("accountMobileID");
            if (device == null || account == null || !device.startsWith(account + "/"))
                return Backend.Response.json(401, Map.of("metadata", Map.of("Code", 401, "Message", "unauthorized")));
            String since = request.query.getOrDefault("lastSyncTimestamp", "0");
            long from = since.matches("\\d+") ? Long.parseLong(since) : 0;
            List<Map<String, Object>> claims = new ArrayList<>();
            for (Claim claim : SETTLED.getOrDefault(account, new CopyOnWriteArrayList<>()))
                if (claim.settled > from) claims.add(claim.fields);
            return Backend.Response.json(Map.of("metadata", Map.of("Code", 200, "Message", "OK"),
                    "response", Map.of("ClaimSettledData", claims, "LastSyncTimestamp", (int) (System.currentTimeMillis() / 1000))));
        });
    }
}
