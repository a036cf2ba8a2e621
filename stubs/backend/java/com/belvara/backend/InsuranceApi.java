package com.belvara.backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The insurer's member services: a member's insurance data (profiles, benefits, claims, glasses), the claims with
 * their headers, details and statuses, settled claims since a time, provider ratings, the reference book, PIN
 * recovery, the link of a membership to an account (GetMember by card number and date of birth), the reimbursement
 * and Ask-Doctor web app links, the Health Tech pages, and the sync upload of a member's changed rows. What a member
 * holds is set by whoever runs the server (a test) through {@link #holdMember} and {@link #holdClaim}; the rest comes
 * from what the app posts.
 */
public final class InsuranceApi {
    private static final String HOST = "api.insurer.example";
    /** Membership number → the member's insurance data as GetMember answers it (a JSON tree). */
    static final Map<String, Map<String, Object>> MEMBERS = new ConcurrentHashMap<>();
    /** AccountMobileID → the membership numbers the account holds. */
    static final Map<String, Set<String>> ACCOUNTS = new ConcurrentHashMap<>();
    /** Membership number → its claims: {Detail: ClaimDetail, ClaimStatus: [...], Settled: seconds or absent}. */
    static final Map<String, List<Map<String, Object>>> CLAIMS = new ConcurrentHashMap<>();
    /** ClaimNo → the rating posted for it. */
    public static final Map<String, Map<String, String>> RATINGS = new ConcurrentHashMap<>();
    /** "companyId/cardNumber" → the reference book's PDF. */
    static final Map<String, byte[]> BOOKS = new ConcurrentHashMap<>();
    /** Membership number → the PIN recovery messages sent to the member. */
    public static final Map<String, List<String>> PIN_MESSAGES = new ConcurrentHashMap<>();
    /** Web app session (anonymous id) → what the link was made for: CustomerID, MemberNo, ClaimID, Module. */
    public static final Map<String, Map<String, String>> WEB_SESSIONS = new ConcurrentHashMap<>();
    /** MembershipId → every sync upload the app sent. */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The server holds data for a member of the account: InsuranceDataResponse's shape (any object Gson writes). */
    @SuppressWarnings("unchecked")
    public static void holdMember(long accountMobileId, String membershipNumber, Object insuranceData) {
        MEMBERS.put(membershipNumber, Backend.GSON.fromJson(Backend.GSON.toJson(insuranceData), Map.class));
        ACCOUNTS.computeIfAbsent(String.valueOf(accountMobileId), k -> ConcurrentHashMap.newKeySet()).add(membershipNumber);
    }

    /** The server holds a claim of the member: its detail (ClaimDetail's shape), statuses and, once settled, when. */
    @SuppressWarnings("unchecked")
    public static void holdClaim(String membershipNumber, Object detail, List<?> statuses, Long settledAt) {
        Map<String, Object> claim = new HashMap<>();
        claim.put("Detail", Backend.GSON.fromJson(Backend.GSON.toJson(detail), Map.class));
        claim.put("ClaimStatus", Backend.GSON.fromJson(Backend.GSON.toJson(statuses), List.class));
        if (settledAt != null) claim.put("Settled", settledAt);
        CLAIMS.computeIfAbsent(membershipNumber, k -> new ArrayList<>()).add(claim);
    }

    /** The server holds the reference book of a company's card. */
    public static void holdReferenceBook(String companyId, String cardNumber, byte[] pdf) {
        BOOKS.put(companyId + "/" + cardNumber, pdf);
    }

    static void register(Backend backend) {
        backend.route("GET", HOST, "/Medcare/data/insurance/v5/GetMember", request -> member(request, Integer.MAX_VALUE));
        // A member links the membership to the account (GardaMedikaNonMemberFragment): the card number and the date
        // of birth (ddMMyyyy) must match a profile the server holds; the code goes to the member's phone next.
        backend.route("GET", HOST, "/Medcare/data/insurance/GetMember", request -> {
            String device = SecurityApi.accountOf(request);
            if (device == null) return unauthorized();
            if (!device.startsWith(request.query.get("AccountMobileID") + "/"))
                return Backend.Response.json(Map.of("metadata", metadata(901, "901|not this account")));
            String number = holderOf(request.query.get("memberNo"), request.query.get("dateOfBirth"));
            if (number == null) return Backend.Response.json(Map.of("metadata", metadata(902, "902|card number and date of birth do not match")));
            if (MEMBERS.get(number).get("PhoneNumber") == null)
                return Backend.Response.json(Map.of("metadata", metadata(903, "903|no phone number held")));
            return member(number, Integer.MAX_VALUE);
        });
        backend.route("GET", HOST, "/Medcare/data/insurance/GetBenefit", request -> member(request, Integer.MAX_VALUE));
        backend.route("GET", HOST, "/Medcare/data/insurance/GetClaimTop7", request -> member(request, 7));
        backend.route("GET", HOST, "/Medcare/data/claim/GetClaimWithHeader", request -> headers(request, Integer.MAX_VALUE));
        backend.route("GET", HOST, "/Medcare/data/claim/GetClaimWithHeaderTop7", request -> headers(request, 7));
        backend.route("GET", HOST, "/Medcare/data/claim/GetClaimDetailWithHeader", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            Map<String, Object> claim = claim(request.query.get("memberNo"), request.query.get("ClaimNo"));
            if (claim == null) return Backend.Response.json(Map.of("metadata", metadata(902, "2|claim not found")));
            Map<String, Object> answer = new HashMap<>();
            answer.put("Detail", claim.get("Detail"));
            answer.put("ClaimStatus", claim.get("ClaimStatus"));
            answer.put("isRated", RATINGS.containsKey(request.query.get("ClaimNo")) ? 1 : 0);
            return Backend.Response.json(Map.of("metadata", metadata(200, "OK"), "response", answer));
        });
        backend.route("POST", HOST, "/Medcare/data/provider/PostProviderRating", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            Map<String, String> rating = request.form();
            boolean known = claimOfMembership(rating.get("MembershipId"), rating.get("ClaimNo"));
            boolean rated = known && number(rating.get("FacilityRate")) >= 1 && number(rating.get("ServiceRate")) >= 1;
            if (rated) RATINGS.put(rating.get("ClaimNo"), rating);
            return Backend.Response.json(Map.of("metadata", metadata(200, known ? "OK" : "claim not found"),
                    "response", Map.of("response", rated)));
        });
        backend.route("GET", HOST, "/Medcare/data/insurance/CheckReferenceBook", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            boolean exists = BOOKS.containsKey(request.query.get("companyID") + "/" + request.query.get("cardNumber"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("Exists", exists);
            return Backend.Response.json(Map.of("metadata", metadata(200, "OK"), "response", answer));
        });
        backend.route("GET", HOST, "/Medcare/data/insurance/DownloadReferenceBook", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            byte[] book = BOOKS.get(request.query.get("companyId") + "/" + request.query.get("cardNumber"));
            return book == null ? Backend.Response.json(404, Map.of("metadata", metadata(404, "no reference book")))
                    : Backend.Response.bytes(book, "application/pdf");
        });
        // A new PIN is made and sent to the member (kept in PIN_MESSAGES); the answer carries it.
        backend.route("POST", HOST, "/Medcare/data/pin/ForgotPin", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            Map<String, String> body = request.form();
            String number = body.get("MembershipNumber");
            if (number == null || !MEMBERS.containsKey(number) && !PinApi.PINS.containsKey(number + "/" + body.get("NPK") + "/" + body.get("CompanyId")))
                return Backend.Response.json(Map.of("metadata", metadata(404, "member not found"), "response", 0));
            int pin = 1000 + RANDOM.nextInt(9000);
            PinApi.PINS.put(number + "/" + body.get("NPK") + "/" + body.get("CompanyId"), String.valueOf(pin));
            PIN_MESSAGES.computeIfAbsent(number, k -> new ArrayList<>()).add("Your new PIN is " + pin);
            return Backend.Response.json(Map.of("metadata", metadata(200, "OK"), "response", pin));
        });
        backend.route("POST", HOST, "/Medcare/data/reimbursement/GetReimbursementURL", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            Map<String, String> body = request.form();
            Map<String, Object> member = MEMBERS.get(String.valueOf(body.get("MemberNo")));
            if (member == null)
                return Backend.Response.json(Map.of("metadata", metadata(200, "OK"), "response", Map.of("isSuccess", false, "errorMessage", "member not found")));
            WEB_SESSIONS.put(String.valueOf(body.get("AnonymousID")), body);
            String url = "https://app.insurer.example/" + ("CLAIM".equals(body.get("Module")) ? "ClaimStatus" : "Reimbursement")
                    + "?memberNo=" + encode(body.get("MemberNo")) + "&claimno=" + encode(body.get("ClaimID")) + "&lang=" + encode(body.get("Lang"));
            Map<String, Object> result = new HashMap<>();
            result.put("ReimbursementUrl", url);
            result.put("IsPolicyValid", policyValid(member, body.get("MemberNo")) ? 1 : 0);
            return Backend.Response.json(Map.of("metadata", metadata(200, "OK"), "response", Map.of("isSuccess", true, "result", result)));
        });
        backend.route("POST", HOST, "/Medcare/data/askdoctor/GetAskDoctorURL", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            Map<String, String> body = request.form();
            String session = UUID.randomUUID().toString();
            WEB_SESSIONS.put(session, body);
            String url = "https://app.insurer.example/AskDoctor?customerid=" + encode(body.get("CustomerID")) + "&session=" + session;
            return Backend.Response.json(Map.of("metadata", metadata(200, "OK"), "response", Map.of("isSuccess", true, "result", Map.of("AskDoctorUrl", url))));
        });
        // Health Tech: the policy page of a customer, valid for an hour, and a partner's landing page for a campaign.
        backend.route("POST", HOST, "/Medcare/data/healthtech/Generate", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            Map<String, String> body = request.form();
            if (body.get("CustomerID") == null || body.get("CustomerID").isEmpty())
                return Backend.Response.json(Map.of("Status", false, "Message", "no customer"));
            String session = UUID.randomUUID().toString();
            WEB_SESSIONS.put(session, body);
            Map<String, Object> data = new HashMap<>();
            long expires = System.currentTimeMillis() / 1000 + 3600;
            data.put("Page", "https://portal.insurer.example/polis?session=" + session + "&expires=" + expires);
            data.put("Expired", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(expires * 1000)));
            return Backend.Response.json(Map.of("Status", true, "Message", "OK", "Data", data));
        });
        backend.route("POST", HOST, "/Medcare/data/healthtech/GeneratePartner", request -> {
            if (SecurityApi.accountOf(request) == null) return unauthorized();
            Map<String, String> body = request.form();
            String session = UUID.randomUUID().toString();
            WEB_SESSIONS.put(session, body);
            String url = "https://health.carbrand.example/medcare/partner?utm_source=" + encode(body.get("Source")) + "&utm_medium="
                    + encode(body.get("Medium")) + "&utm_campaign=" + encode(body.get("Campaign")) + "&session=" + session;
            return Backend.Response.json(Map.of("Status", true, "Message", "OK", "Data", Map.of("URL", url)));
        });
    }

    /** The member's data; its claim list cut to the latest `top`. */
    @SuppressWarnings("unchecked")
    private static Backend.Response member(Backend.Request request, int top) {
        if (SecurityApi.accountOf(request) == null) return unauthorized();
        return member(String.valueOf(request.query.get("memberNo")), top);
    }

    @SuppressWarnings("unchecked")
    private static Backend.Response member(String memberNo, int top) {
        Map<String, Object> member = MEMBERS.get(memberNo);
        if (member == null) return Backend.Response.json(Map.of("metadata", metadata(902, "902|member not found")));
        Map<String, Object> answer = new HashMap<>(member);
        List<Map<String, Object>> claims = new ArrayList<>((List<Map<String, Object>>) member.getOrDefault("ClaimHistories", List.of()));
        claims.sort(Comparator.comparing((Map<String, Object> c) -> String.valueOf(c.get("ClaimDate"))).reversed());
        answer.put("ClaimHistories", claims.subList(0, Math.min(top, claims.size())));
        List<String> rated = new ArrayList<>();
        for (Map<String, Object> c : claims) if (RATINGS.containsKey(String.valueOf(c.get("ClaimNo")))) rated.add(String.valueOf(c.get("ClaimNo")));
        answer.put("RatedClaims", rated);
        return Backend.Response.json(Map.of("metadata", metadata(200, "OK"), "response", answer));
    }

    /** The membership number whose data holds a profile of that card number and date of birth (ddMMyyyy); null if none. */
    @SuppressWarnings("unchecked")
    private static String holderOf(String cardNumber, String dateOfBirth) {
        if (cardNumber == null || dateOfBirth == null || dateOfBirth.length() != 8) return null;
        String day = dateOfBirth.substring(4) + "-" + dateOfBirth.substring(2, 4) + "-" + dateOfBirth.substring(0, 2);
        for (Map.Entry<String, Map<String, Object>> e : MEMBERS.entrySet())
            for (Map<String, Object> p : (List<Map<String, Object>>) e.getValue().getOrDefault("Profiles", List.of()))
                if (cardNumber.equals(p.get("CardNumber")) && String.valueOf(p.get("DateOfBirth")).startsWith(day)) return e.getKey();
        return null;
    }

    private static Backend.Response headers(Backend.Request request, int top) {
        if (SecurityApi.accountOf(request) == null) return unauthorized();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> claim : CLAIMS.getOrDefault(String.valueOf(request.query.get("memberNo")), List.of())) list.add(header(claim));
        list.sort(Comparator.comparing((Map<String, Object> c) -> day(String.valueOf(c.get("ClaimDate")))).reversed());
        return Backend.Response.json(Map.of("metadata", metadata(200, "OK"), "response", list.subList(0, Math.min(top, list.size()))));
    }

    /** A claim's header (ClaimHistoriesHeaderResponse / ClaimSettledData) from its detail. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> header(Map<String, Object> claim) {
        Map<String, Object> d = (Map<String, Object>) claim.get("Detail");
        Map<String, Object> h = new HashMap<>();
        for (String key : new String[]{"ClaimNo", "MembershipNumber", "Hospital", "ProductType", "ClaimDate", "SettledStatus"})
            h.put(key, d.get(key));
        h.put("Billed", d.get("Billed") == null ? null : Double.parseDouble(String.valueOf(d.get("Billed"))));
        h.put("StatusEN", d.get("SettledStatus"));
        h.put("StatusIDN", d.get("SettledStatus"));
        return h;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> claim(String memberNo, String claimNo) {
        for (Map<String, Object> claim : CLAIMS.getOrDefault(String.valueOf(memberNo), List.of()))
            if (String.valueOf(((Map<String, Object>) claim.get("Detail")).get("ClaimNo")).equals(claimNo)) return claim;
        return null;
    }

    /** Whether a claim of that number belongs to the member of that MembershipId (in the held data or claims). */
    @SuppressWarnings("unchecked")
    private static boolean claimOfMembership(String membershipId, String claimNo) {
        for (Map<String, Object> member : MEMBERS.values())
            for (Map<String, Object> c : (List<Map<String, Object>>) member.getOrDefault("ClaimHistories", List.of()))
                if (String.valueOf(c.get("ClaimNo")).equals(claimNo) && String.valueOf(c.get("MembershipId")).equals(membershipId)) return true;
        return false;
    }

    /** A profile of that membership number is in the member's data (the policy the claims are made under). */
    @SuppressWarnings("unchecked")
    private static boolean policyValid(Map<String, Object> member, String memberNo) {
        for (Map<String, Object> p : (List<Map<String, Object>>) member.getOrDefault("Profiles", List.of()))
            if (memberNo.equals(p.get("MembershipNumber")) && p.get("PolicyNumber") != null) return true;
        return false;
    }

    /** "ddMMyyyy" as yyyyMMdd, for ordering. */
    private static String day(String date) {
        return date.length() == 8 ? date.substring(4) + date.substring(2, 4) + date.substring(0, 2) : date;
    }

    private static Map<String, Object> metadata(int code, String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("Code", code);
        m.put("Message", message);
        return m;
    }

    private static Backend.Response unauthorized() {
        return Backend.Response.json(401, Map.of("metadata", metadata(401, "unauthorized")));
    }

    private static long number(String value) {
        try { return value == null ? 0 : (long) Double.parseDouble(value); } catch (NumberFormatException e) { return 0; }
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
