package com.belvara.backend;

import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The accounts the server keeps and what the app's account screens do with them: set and change the password, verification tokens by email or SMS, change the email; the sync push of the member's own data; the linked member number (check, unlink); account deletion; the privacy policy and its agreement; logout.
 * Values the app encrypts come with a one-time AES key, RSA-encrypted with the server's key (SecurityApi).
 */
public final class AccountApi {
    /** An account of the server, by its customer (membership) id. */
    public static final class Member {
        public String email, password, phone;
        /** The insurance member number linked to the account, or null. */
        public String memberNo;
        public long accountMobileId;

        public Member(String email, String password, String phone, long accountMobileId) {
            this.email = email; this.password = password; this.phone = phone; this.accountMobileId = accountMobileId;
        }
    }

    /** Customer id → account; a test puts the accounts the server knows. */
    public static final Map<String, Member> MEMBERS = new ConcurrentHashMap<>();

    /** Verification tokens sent: the email address or phone number they went to → the token (the member's mailbox). */
    public static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    /** "customerId/tokenType" (1 email, 2 SMS, 3 account deletion) → the token that is still open. */
    static final Map<String, String> OPEN_TOKENS = new ConcurrentHashMap<>();
    /** The privacy policy in force: its id and text. */
    /** Customer id → the id of the policy the customer agreed to. */
    /** Deleted accounts' customer ids → the reason given. */
    public static final Map<String, String> DELETED = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final String CMS = "/mobilecmsapi/data/account3/";

    static void register(Backend backend) {
        backend.route("POST", "api.insurer.example", CMS + "SetPassword", request -> password(request, true));
        backend.route("POST", "api.insurer.example", CMS + "ChangePassword", request -> password(request, false));
        backend.route("POST", "api.insurer.example", CMS + "CheckMemberNoExist", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Status", false, "ErrorMessage", "unauthorized"));
            String email = request.form().get("Email");
            for (Member m : MEMBERS.values())
                if (m.email.equalsIgnoreCase(email))
                    return Backend.Response.json(Map.of("Status", true, "Data", Map.of("Email", m.email, "MemberNo", m.memberNo == null ? "non-member" : m.memberNo)));
            return Backend.Response.json(Map.of("Status", false, "ErrorMessage", "unknown email"));
        });
        backend.route("POST", "api.insurer.example", CMS + "UnlinkMemberNo", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Status", false, "ErrorMessage", "unauthorized"));
            Map<String, String> body = request.form();
            Member member = MEMBERS.get(String.valueOf(body.get("CustomerID")));
            if (member == null || !member.email.equalsIgnoreCase(body.get("Email")) || member.memberNo == null)
                return Backend.Response.json(Map.of("Status", false, "ErrorMessage", "no member number linked"));
            member.memberNo = null;
            return Backend.Response.json(Map.of("Status", true));
        });
        // Account deletion: a token to the account's email (token type 0 when it is validated), then the deletion.
        backend.route("GET", "api.insurer.example", CMS + "SendDeleteAccountToken", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Code", "401", "Message", "unauthorized"));
            Map<String, String> q = request.query;
            Member member = MEMBERS.get(String.valueOf(q.get("CustomerID")));
            SecretKey key = aesKey(q.get("encryptedAesKey"));
            if (member == null || key == null || !member.email.equalsIgnoreCase(decrypt(q.get("email"), key)))
                return Backend.Response.json(Map.of("Code", "901", "Message", "parameter invalid"));
            send(member.email, q.get("CustomerID") + "/0");
            return Backend.Response.json(Map.of("Code", "200", "Message", "token sent"));
        });
        backend.route("GET", "api.insurer.example", CMS + "DeleteAccount", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Code", 401, "Message", "unauthorized", "Status", false));
            Map<String, String> q = request.query;
            Member member = MEMBERS.get(String.valueOf(q.get("customerID")));
            SecretKey key = aesKey(q.get("encryptedAesKey"));
            if (member == null || key == null || !member.email.equalsIgnoreCase(decrypt(q.get("email"), key)) || q.getOrDefault("reason", "").isEmpty())
                return Backend.Response.json(Map.of("Code", 901, "Message", "parameter invalid", "Status", false));
            MEMBERS.remove(q.get("customerID"));
            DELETED.put(q.get("customerID"), q.get("reason"));
            return Backend.Response.json(Map.of("Code", 200, "Message", "account deleted", "Status", true));
        });
        // Logout of this device: its access token ends.
        backend.route("GET", "api.insurer.example", "/mobilecmsapi/data/account/LogoutAccount", request -> {
            String device = SecurityApi.accountOf(request);
            if (device == null || !device.endsWith("/" + request.query.get("accountMobileDeviceID")))
                return Backend.Response.json(401, Map.of("Status", "false"));
            SecurityApi.TOKENS.remove(request.headers.get("Authorization").substring(7));
            return Backend.Response.json(Map.of("Status", "true"));
        });
        // The privacy policy in force, and whether the customer agreed to it.
        backend.route("GET", "api.insurer.example", CMS + "CheckUpdateEmail", request -> updateEmail(request, false));
        backend.route("GET", "api.insurer.example", CMS + "UpdateEmail", request -> updateEmail(request, true));
        backend.route("GET", "api.insurer.example", CMS + "SendVerificationToken", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Code", "401", "Message", "unauthorized"));
            Map<String, String> q = request.query;
            Member member = MEMBERS.get(String.valueOf(q.get("CustomerID")));
            SecretKey key = aesKey(q.get("encryptedAesKey"));
            String email = key == null ? null : decrypt(q.get("email"), key);
            boolean sms = "2".equals(q.get("SendBy"));
            String to = sms ? q.get("PhoneNo") : email;
            if (member == null || to == null || to.isEmpty() || !(sms || "1".equals(q.get("SendBy"))))
                return Backend.Response.json(Map.of("Code", "901", "Message", "parameter invalid"));
            send(to, q.get("CustomerID") + "/" + (sms ? 2 : 1));
            return Backend.Response.json(Map.of("Code", "200", "Message", "token sent"));
        });
        backend.route("GET", "api.insurer.example", CMS + "ValidateToken", request -> {
            if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Code", "401", "Message", "unauthorized"));
            Map<String, String> q = request.query;
            String open = OPEN_TOKENS.get(q.get("CustomerID") + "/" + q.get("TokenType"));
            String code = open == null ? "901" : open.equals(q.get("token")) ? "200" : "902";
            if ("200".equals(code)) OPEN_TOKENS.remove(q.get("CustomerID") + "/" + q.get("TokenType"));
            return Backend.Response.json(Map.of("Code", code, "Status", "200".equals(code), "Token", String.valueOf(q.get("token")),
                    "Message", "200".equals(code) ? "valid" : "901".equals(code) ? "token expired" : "wrong token"));
        });
    }

    /** Sets a password (the account has none) or changes it (the old one must match): metadata Code 200 / 903. */
    private static Backend.Response password(Backend.Request request, boolean set) throws Exception {
        if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("Code", 401, "Message", "unauthorized"));
        Map<String, String> body = request.form();
        Member member = MEMBERS.get(String.valueOf(body.get("CustomerID")));
        SecretKey key = aesKey(body.get("EncryptedAESKey"));
        if (member == null || key == null || !member.email.equalsIgnoreCase(decrypt(body.get("Email"), key)))
            return Backend.Response.json(Map.of("Code", 901, "Message", "unknown account"));
        if (set ? member.password != null : !member.password.equals(decrypt(body.get("OldPassword"), key)))
            return Backend.Response.json(Map.of("Code", 903, "Message", "current password does not match"));
        member.password = decrypt(body.get("NewPassword"), key);
        return Backend.Response.json(Map.of("Code", 200, "Message", "OK"));
    }

    /**
     * Checks a change of the account's email (code 200; 902/901 current email or password wrong on the check/the
     * change, 903 the new one is taken, 904 not an email), and with change makes it. An account without a password
     * (a social one) gets the one given.
     */
    private static Backend.Response updateEmail(Backend.Request request, boolean change) {
        if (SecurityApi.accountOf(request) == null) return Backend.Response.json(401, Map.of("code", "401", "message", "unauthorized"));
        Map<String, String> q = request.query;
        Member member = MEMBERS.get(String.valueOf(q.get("customerID")));
        SecretKey key = aesKey(q.get("encryptedAesKey"));
        String current = key == null ? null : decrypt(q.get("currentEmail"), key);
        String next = key == null ? null : decrypt(q.get("newEmail"), key);
        String password = key == null ? null : decrypt(q.get("password"), key);
        String code = "200";
        if (member == null || !member.email.equalsIgnoreCase(current)) code = change ? "901" : "905";
        else if (member.password != null && !member.password.equals(password)) code = change ? "901" : "902";
        else if (next == null || !next.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) code = "904";
        else for (Member other : MEMBERS.values()) if (other != member && other.email.equalsIgnoreCase(next)) code = "903";
        if (change && "200".equals(code)) {
            member.email = next;
            if (member.password == null) member.password = password;
        }
        return Backend.Response.json(Map.of("code", code, "status", "200".equals(code), "message", "200".equals(code) ? "OK" : "refused"));
    }

    /** Makes a token for the account and purpose (4 digits by SMS, else 6), and "sends" it to the address. */
    static void send(String to, String purpose) {
        String token = purpose.endsWith("/2") ? String.format("%04d", RANDOM.nextInt(10_000)) : String.format("%06d", RANDOM.nextInt(1_000_000));
        OPEN_TOKENS.put(purpose, token);
        OUTBOX.put(to, token);
    }

    /** Base64 as the app sends it; Retrofit leaves a '+' of a query value as it is, which the query's decoding reads as a space. */
    private static byte[] base64(String value) {
        return Base64.getDecoder().decode(value.replace(' ', '+'));
    }

    /** The one-time AES key that came RSA-encrypted with the server's public key; null when it can't be read. */
    static SecretKey aesKey(String encrypted) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsa.init(Cipher.DECRYPT_MODE, SecurityApi.RSA.getPrivate());
            return new SecretKeySpec(rsa.doFinal(base64(encrypted)), "AES");
        } catch (Exception e) {
            return null;
        }
    }

    /** A value the app encrypted with the one-time key (Base64 of IV + AES-GCM); null when it can't be read. */
    static String decrypt(String value, SecretKey key) {
        try {
            byte[] data = base64(value);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
            return new String(aes.doFinal(data, 12, data.length - 12), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
