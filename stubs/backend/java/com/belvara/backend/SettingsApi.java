package com.belvara.backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The settings the server hands the app by key (GetBasicSettingValueByKey), per application id. */
final class SettingsApi {
    /** applicationID 1 is the app; a test may change a value with {@link #put}. */
    static final Map<String, String> VALUES = new ConcurrentHashMap<>(Map.of(
            "1/MEDCARE_AF_KEY", "stand-in-appsflyer-dev-key",
            "1/MEDCARE_CRYPTO_PASS", "stand-in-crypto-pass"));

    static void register(Backend backend) {
        backend.route("GET", "api.insurer.example", "/mobilecmsapi/GetBasicSettingValueByKey", request -> {
            String value = VALUES.get(request.query.get("applicationID") + "/" + request.query.get("key"));
            if (value == null) return Backend.Response.json(404, Map.of("Status", false, "Message", "unknown key"));
            return Backend.Response.bytes(value.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        });
    }

    static void put(int applicationId, String key, String value) {
        VALUES.put(applicationId + "/" + key, value);
    }
}
