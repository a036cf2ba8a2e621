package com.belvara.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the wellness portal's step counter upload (WellnessReactAPI's ProgramKesehatan/SaveStepCounterData):
 * a caller with the portal's public token (SecurityApi.PUBLIC_TOKENS) sends a member's steps of one day; the last
 * count sent for that member, device and day is kept.
 */
public final class StepCounterApi {
    /** "CustomerID/DeviceID" → day ("yyyy-MM-dd") → steps. */
    public static final Map<String, Map<String, Integer>> STEPS = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        backend.route("POST", "publicapi.insurer.example", "/PublicAPI/WellnessReactAPI/ProgramKesehatan/SaveStepCounterData", request -> {
            String authorization = request.headers.getOrDefault("Authorization", "");
            if (!authorization.startsWith("Bearer ") || !SecurityApi.PUBLIC_TOKENS.containsKey(authorization.substring(7)))
                return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
            Map<String, String> body = request.form();
            String date = String.valueOf(body.get("Date"));
            int steps;
            try {
                steps = Integer.parseInt(String.valueOf(body.get("Steps")));
            } catch (NumberFormatException e) {
                return Backend.Response.json(400, Map.of("Status", false, "Message", "Steps is not a number"));
            }
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}.*") || steps < 0)
                return Backend.Response.json(400, Map.of("Status", false, "Message", "no valid date or steps"));
            STEPS.computeIfAbsent(body.get("CustomerID") + "/" + body.get("DeviceID"), k -> new ConcurrentHashMap<>())
                    .put(date.substring(0, 10), steps);
            return Backend.Response.json(Map.of("Status", true, "Message", "OK"));
        });
    }
}
