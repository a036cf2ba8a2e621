/*
 * Keeps two 0/1 flags per "accountMobileID/deviceID" key, and takes a request only when
 * SecurityApi.accountOf returns exactly that key. GetPrivacySetting answers IsShowLocationExist 1
 * when another key with the same account prefix has location sharing on.
 */
package com.belvara.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The privacy settings of each device of an account: whether others can find the member, and whether the device
 * shares its location (one device of an account at a time, so the app asks whether another one does).
 */
final class PrivacyApi {
    /** "AccountMobileID/AccountMobileDeviceID" → {isPrivacy, isShowLocation}. */
    static final Map<String, int[]> SETTINGS = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        backend.route("GET", "api.insurer.example", "/mobilecmsapi/data/account/UpdatePrivacySetting", request -> {
            String device = device(request);
            if (device == null) return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
            SETTINGS.put(device, new int[]{flag(request.query.get("isPrivacy")), flag(request.query.get("isShowLocation"))});
            return Backend.Response.json(Map.of("Status", true));
        });
        backend.route("GET", "api.insurer.example", "/mobilecmsapi/data/account/GetPrivacySetting", request -> {
            String device = device(request);
            if (device == null) return Backend.Response.json(401, Map.of("Status", "false"));
            int[] own = SETTINGS.getOrDefault(device, new int[]{0, 0});
            String account = device.substring(0, device.indexOf('/') + 1);
            int otherShares = 0;
            for (Map.Entry<String, int[]> e : SETTINGS.entrySet())
                if (e.getKey().startsWith(account) && !e.getKey().equals(device) && e.getValue()[1] == 1) otherShares = 1;
            return Backend.Response.json(Map.of("IsPrivacy", own[0], "IsShowLocation", own[1], "IsShowLocationExist", otherShares, "Status", "true"));
        });
    }

    /** The device the request names, when its token was issued to that device; else null. */
    private static String device(Backend.Request request) {
        String device = request.query.get("accountMobileID") + "/" + request.query.get("accountMobileDeviceID");
        return device.equals(SecurityApi.accountOf(request)) ? device : null;
    }

    private static int flag(String value) {
        return "1".equals(value) ? 1 : 0;
    }
}
