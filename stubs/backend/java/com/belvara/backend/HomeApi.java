package com.belvara.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the home screens read: inbox messages and their vouchers, knowledge articles, a member's e-consultation
 * bookings and settled claims, whether to ask for an in-app review, which Medcare features the member's
 * policy has (the insurer gateway's CheckMedcareActiveFeature), and the wellness prescription question and its answer.
 */
public final class HomeApi {
    /** Inbox messages in the pull's shape (MessageID, MessageHeader, ScheduleDate, LastModified, Redeemable...). */
    public static final List<Map<String, Object>> MESSAGES = new CopyOnWriteArrayList<>();
    /** "messageID/CustomerID" of each voucher redeemed. */
    public static final Set<String> REDEEMED = ConcurrentHashMap.newKeySet();
    /** Knowledge articles in the app's shape (KnowledgeHeaderID, Title, Article, StartPeriod, EndPeriod...). */
    public static final List<Map<String, Object>> ARTICLES = new CopyOnWriteArrayList<>();
    /** Customer id → its e-consultation and e-appointment bookings. */
    public static final Map<String, List<Map<String, Object>>> BOOKINGS = new ConcurrentHashMap<>();
    /** Member number → its settled claims (ClaimNo, ClaimDate ddMMyyyy, StatusEN...). */
    public static final Map<String, List<Map<String, Object>>> CLAIMS = new ConcurrentHashMap<>();
    /** Member numbers that have already been asked for a review. */
    public static final Set<String> REVIEW_ASKED = ConcurrentHashMap.newKeySet();
    /** Member number → the features its policy lacks and the wording (ValidateFeatureModel's fields). */
    public static final Map<String, Map<String, Object>> FEATURES = new ConcurrentHashMap<>();
    /** Customer id → the patient summary of a medicine prescription the member has not confirmed yet. */
    public static final Map<String, Integer> PRESCRIPTIONS = new ConcurrentHashMap<>();
    /** "CustomerID/PatientSummaryID" → the member's answer to the question (IsConfirmPopup). */
    public static final Map<String, Boolean> PRESCRIPTION_ANSWERS = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        registerPrescriptions(backend);
        backend.route("GET", "api.insurer.example", "/Medcare/data/inbox/PullMessage", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            String since = request.query.getOrDefault("LastModified", "");
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> m : MESSAGES)
                if (since.isEmpty() || compact(m.get("LastModified")).compareTo(since) > 0) answer.add(m);
            return Backend.Response.json(answer);
        });
        backend.route("GET", "api.insurer.example", "/Medcare/data/inbox/CheckInvalidateMessage", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            return voucher(request, false);
        });
        backend.route("GET", "api.insurer.example", "/Medcare/data/inbox/InvalidateMessage", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            return voucher(request, true);
        });
        backend.route("GET", "api.insurer.example", "/Medcare/data/knowledge/GetKnowledge", request -> {
            String since = request.query.getOrDefault("Date", "");
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> a : ARTICLES)
                if (since.isEmpty() || compact(a.get("StartPeriod")).compareTo(since) > 0) answer.add(a);
            return Backend.Response.json(answer);
        });
        backend.route("GET", "api.insurer.example", "/Medcare/data/econsultation/GetStatus", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            List<Map<String, Object>> bookings = BOOKINGS.getOrDefault(request.query.getOrDefault("CustomerID", ""), List.of());
            return Backend.Response.json(Map.of("IsSuccess", true, "ListBooking", bookings));
        });
        backend.route("GET", "api.insurer.example", "/Medcare/data/claim/GetSettledClaim", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            // By member number, or (the start's claim-header sync) every member that the account holds.
            String member = request.query.get("memberNo");
            List<Map<String, Object>> claims = new ArrayList<>(member != null ? CLAIMS.getOrDefault(member, List.of()) : List.of());
            if (member == null)
                for (String m : InsuranceApi.ACCOUNTS.getOrDefault(request.query.getOrDefault("accountMobileID", ""), Set.of()))
                    claims.addAll(CLAIMS.getOrDefault(m, List.of()));
            return Backend.Response.json(Map.of(
                    "response", Map.of("ClaimSettledData", claims, "LastSyncTimestamp", (int) (System.currentTimeMillis() / 1000)),
                    "metadata", Map.of("Code", 200, "Message", "OK")));
        });
        // A member with a settled claim is asked once; the server remembers that it asked.
        backend.route("GET", "api.insurer.example", "/Medcare/data/review/CheckInAppReview", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            String member = request.query.getOrDefault("memberNo", "");
            boolean show = CLAIMS.containsKey(member) && REVIEW_ASKED.add(member);
            return Backend.Response.json(Map.of("IsSuccess", true, "Response", Map.of("ShowInAppReview", show)));
        });
        backend.route("POST", "gateway.insurer.example", "/PublicAPI/HealthReactAPI/v2/Member/CheckMedcareActiveFeature", request -> {
            String authorization = request.headers.getOrDefault("Authorization", "");
            if (!authorization.startsWith("Bearer ") || !SecurityApi.PUBLIC_TOKENS.containsKey(authorization.substring(7)))
                return unauthorized();
            Map<String, String> body = request.form();
            Map<String, Object> data = new HashMap<>();
            data.put("ClientID", body.get("CustomerID"));
            data.put("IsMedcareEClaimNotActive", false);
            data.put("IsMedcareEConsultationNotActive", false);
            data.put("IsMedcareEAppointmentNotActive", false);
            data.putAll(FEATURES.getOrDefault(String.valueOf(body.get("MemberNo")), Map.of()));
            return Backend.Response.json(Map.of("Status", true, "Message", "OK", "Data", data));
        });
    }

    /** The timeline's question whether a wellness prescription waits for the member's confirmation. */
    static void registerPrescriptions(Backend backend) {
        backend.route("POST", "publicapi.example", "/PublicAPI/WellnessReactAPI/ProgramKesehatan/GetMedicinePrescribePopUp", request -> {
            String authorization = request.headers.getOrDefault("Authorization", "");
            if (!authorization.startsWith("Bearer ") || !SecurityApi.PUBLIC_TOKENS.containsKey(authorization.substring(7)))
                return unauthorized();
            String customer = String.valueOf(request.form().get("CustomerID"));
            Integer summary = PRESCRIPTIONS.get(customer);
            Map<String, Object> data = new HashMap<>();
            data.put("IsShowWellnessMedicinePopUp", summary != null);
            data.put("MemberNo", customer);
            data.put("PatientSummaryID", summary == null ? 0 : summary);
            return Backend.Response.json(Map.of("Status", true, "Message", "OK", "Data", data));
        });
        // The member's answer: the prescription it names is no longer asked about.
        backend.route("POST", "publicapi.example", "/PublicAPI/WellnessReactAPI/ProgramKesehatan/ConfirmMedicinePopUp", request -> {
            String authorization = request.headers.getOrDefault("Authorization", "");
            if (!authorization.startsWith("Bearer ") || !SecurityApi.PUBLIC_TOKENS.containsKey(authorization.substring(7)))
                return unauthorized();
            Map<String, String> body = request.form();
            String customer = String.valueOf(body.get("CustomerID")), summary = String.valueOf(body.get("PatientSummaryID"));
            if (!summary.equals(String.valueOf(PRESCRIPTIONS.get(customer))))
                return Backend.Response.json(Map.of("Status", false, "Message", "No such prescription"));
            PRESCRIPTIONS.remove(customer);
            PRESCRIPTION_ANSWERS.put(customer + "/" + summary, Boolean.parseBoolean(body.get("IsConfirmPopup")));
            return Backend.Response.json(Map.of("Status", true, "Message", "OK"));
        });
    }

    /** 200 while the voucher can be used (redeem: it is used now), 901 once it was used, 404 when no such voucher. */
    private static Backend.Response voucher(Backend.Request request, boolean redeem) {
        String id = request.query.getOrDefault("messageID", ""), customer = request.query.getOrDefault("CustomerID", "");
        boolean exists = MESSAGES.stream().anyMatch(m -> id.equals(String.valueOf(m.get("MessageID")).replaceFirst("\\.0$", ""))
                && Boolean.TRUE.equals(m.get("Redeemable")));
        String key = id + "/" + customer;
        String status = !exists ? "404" : REDEEMED.contains(key) ? "901" : "200";
        if (redeem && "200".equals(status)) REDEEMED.add(key);
        String message = "901".equals(status) ? "Voucher already used" : "404".equals(status) ? "No such voucher" : "OK";
        return Backend.Response.json(Map.of("response", Map.of("Status", status, "Message", message)));
    }

    /** "2026-12-01 08:05:03.120" → "20261201080503120", the form the app's cursors take. */
    private static String compact(Object date) {
        return date == null ? "" : String.valueOf(date).replaceAll("[^0-9]", "");
    }

    private static Backend.Response unauthorized() {
        return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
    }
}
