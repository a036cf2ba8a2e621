package com.belvara.backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings the server hands the app: single values by key (GetBasicSettingValueByKey) per application id, the
 * app's settings list (GetSetting, kept in the app's Setting table) and the update gate (CheckUpdate).
 */
public final class SettingsApi {
    /** applicationID 1 is the app; a test may change a value with {@link #put}. */
    static final Map<String, String> VALUES = new ConcurrentHashMap<>(Map.of(
            "1/MEDCARE_AF_KEY", "stand-in-appsflyer-dev-key",
            "1/MEDCARE_CRYPTO_PASS", "stand-in-crypto-pass"));

    /** The app's settings list, as GetSetting answers it. */
    static final Map<String, String> APP_SETTINGS = new ConcurrentHashMap<>(Map.of(
            "ZoomRadius", "5", "SyncInterval", "3600000", "MedcareNearMeHospitalGMAOP", "1"));
    /** The update gate: the lowest version code the server still serves, and whether updating is forced. */
    public static final Map<String, String> UPDATE = new ConcurrentHashMap<>(Map.of(
            "AndroidMinimumVersionCode", "260", "ForceUpdateAndroid", "0", "IosMinimumVersionCode", "0", "ForceUpdateIOS", "0"));

    static void register(Backend backend) {
        backend.route("GET", "api.insurer.example", "/mobilecmsapi/data/Setting/GetSetting", request -> {
            java.util.List<Map<String, String>> list = new java.util.ArrayList<>();
            APP_SETTINGS.forEach((key, value) -> list.add(Map.of("key", key, "value", value)));
            return Backend.Response.json(list);
        });
        backend.route("GET", "api.insurer.example", "/mobilecmsapi/data/Setting/CheckUpdate", request ->
                Backend.Response.json(Map.of("Status", true, "Data", UPDATE)));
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
