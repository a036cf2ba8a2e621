package com.belvara.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for AppsFlyer's OneLink server (onelink.appsflyer.com), which the served SDK (af-android-sdk 5.4.3) asks
 * for the data of a OneLink short link (https://SUBDOMAIN.onelink.me/ONELINK_ID/SHORTLINK_ID) that opened the app:
 * GET /shortlink-sdk/v1/ONELINK_ID?id=SHORTLINK_ID answers the data the link was made with (a test makes it with
 * {@link #link}). The SDK's launches can't be sent on this host (it signs them with code it loads as a DEX at run
 * time), so its install attribution is not served.
 */
public final class AppsFlyerApi {
    /** "ONELINK_ID/SHORTLINK_ID" → the link's data. */
    static final Map<String, Map<String, String>> LINKS = new ConcurrentHashMap<>();

    /** A short link made on a OneLink template, with its data (deep link values, campaign parameters). */
    public static void link(String oneLinkId, String shortLinkId, Map<String, String> data) throws Exception {
        LINKS.put(oneLinkId + "/" + shortLinkId, data);
        Backend.start().route("GET", "onelink.appsflyer.com", "/shortlink-sdk/v1/" + oneLinkId, request -> {
            Map<String, String> made = LINKS.get(oneLinkId + "/" + request.query.get("id"));
            return made == null ? Backend.Response.json(404, Map.of("error", "no such link")) : Backend.Response.json(made);
        });
    }
}
