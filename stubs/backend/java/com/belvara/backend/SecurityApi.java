package com.belvara.backend;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Accounts' devices, access tokens, signed headers, the server's RSA key and the public tokens of
 * the insurer's gateways: what the app's start and its later calls authenticate with.
 */
public final class SecurityApi {
    /** A device of an account the server knows: "AccountMobileID/AccountMobileDeviceID". */
    public static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    /** Access token → device key (a token taken out is revoked: calls with it are answered 401). */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Anonymous-visitor tokens handed out by the gateways. */
    public static final Map<String, String> PUBLIC_TOKENS = new ConcurrentHashMap<>();
    /** Registered push devices: the app's UniqueID → {DeviceID, DeviceToken, AppVersion}. */
    static final KeyPair RSA;
    private static final byte[] HEADER_SECRET = new byte[32];

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            RSA = generator.generateKeyPair();
            new SecureRandom().nextBytes(HEADER_SECRET);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(Backend backend) {
        backend.route("POST", "api.insurer.example", "/Medcare/api/v10/Security/GetToken", request -> {
            Map<String, String> body = request.form();
            String device = number(body.get("AccountMobileID")) + "/" + number(body.get("AccountMobileDeviceID"));
            if (!DEVICES.containsKey(device)) return Backend.Response.json(Map.of("Status", false, "Message", "unknown device"));
            String token = UUID.randomUUID().toString();
            TOKENS.put(token, device);
            return Backend.Response.json(Map.of("Status", true, "Data", Map.of("Token", token)));
        });
        backend.route("GET", "api.insurer.example", "/mobilecmsapi/data/auth/GenerateHeader", request -> {
            if (accountOf(request) == null) return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
            long timestamp = System.currentTimeMillis() / 1000;
            Map<String, Object> answer = new HashMap<>();
            answer.put("timestamp", timestamp);
            answer.put("hash", sign(request.query.get("appId") + "&" + timestamp));
            return Backend.Response.json(answer);
        });
        backend.route("GET", "api.insurer.example", "/Medcare/api/v10/Security/GetPublicKey", request -> {
            String pem = "-----BEGIN PUBLIC KEY-----\n"
                    + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(RSA.getPublic().getEncoded())
                    + "\n-----END PUBLIC KEY-----";
            return Backend.Response.json(Map.of("Status", true, "Data", Map.of("PublicKey", pem)));
        });
        // Play Integrity verdicts come from Google's servers, which this machine can't reach: no token is recognised.
        backend.route("POST", "api.insurer.example", "/Medcare/api/v10/Security/VerifyIntegrityToken", request ->
                Backend.Response.json(Map.of("Status", false, "Message", "integrity token not recognised")));
        Backend.Handler publicToken = request -> {
            String token = UUID.randomUUID().toString();
            String anonymous = request.headers.getOrDefault("Cookie", "").replaceFirst("^public-anonymous=", "");
            PUBLIC_TOKENS.put(token, anonymous);
            Map<String, Object> auth = new HashMap<>();
            auth.put("Token", token);
            auth.put("anonymousID", anonymous);
            return Backend.Response.json(Map.of("Status", true, "AuthObject", auth));
        };
        backend.route("POST", "gateway.insurer.example", "/PublicAPI/HealthReactAPI/v1/GardaMedika/GenerateTokenAuthKey", publicToken);
        backend.route("POST", "publicapi.example", "/PublicAPI/WellnessReactAPI/General/GenerateTokenAuthKey", publicToken);
    }

    /** The device key that the request's Bearer token was issued to, or null. */
    public static String accountOf(Backend.Request request) {
        String authorization = request.headers.getOrDefault("Authorization", "");
        return authorization.startsWith("Bearer ") ? TOKENS.get(authorization.substring(7)) : null;
    }

    static String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(HEADER_SECRET, "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes("UTF-8")));
    }

    /** A JSON number read back as text ("12.0" → "12"). */
    private static String number(String value) {
        return value == null ? null : value.replaceFirst("\\.0$", "");
    }
}
