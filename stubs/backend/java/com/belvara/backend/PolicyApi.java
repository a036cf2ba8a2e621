/*
 * GetPrivacyPolicy answers POLICY_ID, POLICY_EN and whether AGREED holds that id for the customer.
 * Saving accepts IsAgree "1" or "1.0" and stores the id in force at that moment, so changing
 * POLICY_ID marks earlier agreements as not agreed.
 */
package com.belvara.backend;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The privacy policy in force and which customers agreed to it: the app asks for the policy with the customer's id
 * (GetPrivacyPolicy) and records the customer's agreement (SavePrivacyPolicyAgreement).
 */
public final class PolicyApi {
    /** The policy in force: its id and its English text. */
    public static volatile String POLICY_ID = "PP-2024-01";
    public static volatile String POLICY_EN = "We keep your health data to run the services you use, and share it with nobody else.";
    /** Customer id → the id of the policy the customer last agreed to. */
    public static final Map<String, String> AGREED = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        backend.route("POST", "api.insurer.example", "/mobilecmsapi/data/account3/GetPrivacyPolicy", request -> {
            String customer = request.form().get("CustomerID");
            // The login screen asks with no customer and no member's token: the policy for all.
            if (SecurityApi.accountOf(request) == null && !"".equals(customer))
                return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
            if (customer == null) return Backend.Response.json(Map.of("Status", false, "Message", "no customer"));
            Map<String, Object> policy = new HashMap<>();
            policy.put("PrivacyPolicyID", POLICY_ID);
            policy.put("PrivacyPolicyEN", POLICY_EN);
            policy.put("IsAgreeLatesPrivacyPolicy", POLICY_ID.equals(AGREED.get(customer)) ? 1 : 0);
            return Backend.Response.json(Map.of("Status", true, "Data", policy));
        });
        backend.route("POST", "api.insurer.example", "/mobilecmsapi/data/account3/SavePrivacyPolicyAgreement", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Status", false, "ErrorMessage", "unauthorized"));
            Map<String, String> body = request.form();
            String customer = body.get("CustomerID");
            if (customer == null || !"1".equals(String.valueOf(body.get("IsAgree")).replaceFirst("\\.0$", "")))
                return Backend.Response.json(Map.of("Status", false, "ErrorMessage", "no agreement"));
            AGREED.put(customer, POLICY_ID);
            return Backend.Response.json(Map.of("Status", true));
        });
    }
}
