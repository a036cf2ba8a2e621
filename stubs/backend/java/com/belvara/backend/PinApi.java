package com.belvara.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The members' insurance PINs: set (SetPin) and checked against the PIN the app sends (GetPin), by membership number,
 * NPK and company.
 */
final class PinApi {
    /** "MembershipNumber/NPK/CompanyId" → PIN. */
    static final Map<String, String> PINS = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        backend.route("POST", "api.insurer.example", "/Medcare/data/pin/SetPin", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("metadata", Map.of("Code", 401, "Message", "unauthorized")));
            Map<String, String> body = request.form();
            String pin = body.get("PIN");
            if (pin == null || pin.isEmpty())
                return Backend.Response.json(Map.of("metadata", Map.of("Code", 400, "Message", "no PIN"), "response", "false"));
            PINS.put(body.get("MembershipNumber") + "/" + body.get("NPK") + "/" + body.get("CompanyId"), pin);
            return Backend.Response.json(Map.of("metadata", Map.of("Code", 200, "Message", "OK"), "response", "true"));
        });
        backend.route("POST", "api.insurer.example", "/Medcare/data/pin/GetPin", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Status", false));
            Map<String, String> body = request.form();
            String pin = PINS.get(body.get("membershipNumber") + "/" + body.get("npk") + "/" + body.get("companyId"));
            return Backend.Response.json(pin == null ? Map.of("Status", false) : Map.of("Status", true, "IsMatch", pin.equals(body.get("pin"))));
        });
    }
}
