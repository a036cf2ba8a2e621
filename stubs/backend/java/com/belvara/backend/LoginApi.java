/*
 * Serves the login, registration, password-reset and push-device routes from the in-memory
 * ACCOUNTS map. Login and registration first RSA-decrypt the one-time AES key with
 * SecurityApi.RSA, then AES-GCM-decrypt the email, and the password too for email sign-ins, under
 * that key. Each success calls device(), which puts a new "mobileId/deviceNumber" entry into
 * SecurityApi.DEVICES and answers those ids. A wrong email password counts up failures until
 * MAX_FAILURES gives code 904, and a successful login sets the count back to zero. Reset requests
 * count up to MAX_RESETS, and nothing here lowers that count. Registering a social kind for an
 * existing email links it to that account and marks the email verified.
 */
package com.belvara.backend;

import java.security.PrivateKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The accounts of the app's users and how they get in: email login, registration by email or a social sign-in
 * (a sign-in kind the account does not have yet is linked to it), the password-reset request, and the registration of
 * a device for pushes. Email and password travel encrypted under a one-time AES key that comes RSA-encrypted with the
 * server's public key (SecurityApi). Every login or registration opens a new device of the account, which GetToken
 * then knows (SecurityApi.DEVICES).
 */
public final class LoginApi {
    /** Account types as the app numbers them (Enums.AccountType). */
    static final int EMAIL = 1;
    static final Map<Integer, String> SOCIAL = Map.of(2, "Facebook", 3, "Twitter", 4, "Google");
    /** Wrong passwords in a row, and reset requests, after which the account is blocked (code 904). */
    public static final int MAX_FAILURES = 5, MAX_RESETS = 3;

    /** One account of the server. */
    public static final class Account {
        public final String email;
        public String customerId, name, password;
        public final long mobileId;
        /** The sign-in kinds linked to it: EMAIL once it has a password, and the social ones. */
        public final Set<Integer> types = new LinkedHashSet<>();
        public boolean verifiedEmail, verifiedSms;
        public int failures, resets;
        public final String qrCode = UUID.randomUUID().toString();

        public Account(String email, long mobileId) { this.email = email; this.mobileId = mobileId; }
    }

    /** Email (lower case) → account. */
    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** Devices registered for pushes: UniqueID (the client device id) → the request's DeviceToken. */
    public static final Map<String, String> PUSH_DEVICES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ACCOUNT = new AtomicInteger(100), NEXT_DEVICE = new AtomicInteger(1);

    static void register(Backend backend) {
        backend.route("POST", "api.insurer.example", "/mobilecmsapi/data/account3/loginaccount", request -> {
            Map<String, String> body = request.form();
            byte[] key = aesKey(body.get("EncryptedAESKey"));
            String email = decrypt(body.get("email"), key);
            int type = (int) Double.parseDouble(body.get("AccountTypeID"));
            Account account = email == null ? null : ACCOUNTS.get(email.toLowerCase());
            if (account == null || (type != EMAIL && !account.types.contains(type))) return code(902, "not registered");
            if (account.failures >= MAX_FAILURES) return code(904, "blocked");
            if (type == EMAIL) {
                if (!account.types.contains(EMAIL)) return code(901, socials(account));
                if (!account.password.equals(decrypt(body.get("password"), key))) {
                    account.failures++;
                    return code(account.failures >= MAX_FAILURES ? 904 : 903, "wrong password");
                }
            }
            account.failures = 0;
            Map<String, Object> answer = device(account);
            answer.put("Code", 200);
            answer.put("Message", "OK");
            answer.put("IsVerifiedEmail", account.verifiedEmail);
            answer.put("IsVerifiedSMS", account.verifiedSms);
            answer.put("HasPassword", account.types.contains(EMAIL) ? 1 : 0);
            return Backend.Response.json(answer);
        });
        backend.route("POST", "api.insurer.example", "/mobilecmsapi/data/account3/RegisterAccount", request -> {
            Map<String, String> body = request.form();
            byte[] key = aesKey(body.get("EncryptedAESKey"));
            String email = decrypt(body.get("Email"), key);
            int type = (int) Double.parseDouble(body.get("AccountTypeID"));
            String password = type == EMAIL ? decrypt(body.get("Password"), key) : null;
            if (email == null || (type == EMAIL && (password == null || password.isEmpty()))) return code(400, "email and password needed");
            Account account = ACCOUNTS.get(email.toLowerCase());
            if (account != null && account.types.contains(type)) return code(901, "already registered");
            String oldCustomer = account == null ? null : account.customerId;
            if (account == null) {
                account = new Account(email, NEXT_ACCOUNT.getAndIncrement());
                ACCOUNTS.put(email.toLowerCase(), account);
            }
            account.customerId = body.get("CustomerID");
            if (account.name == null) account.name = body.get("Name");
            account.types.add(type);
            if (type == EMAIL) account.password = password;
            else account.verifiedEmail = true;
            Map<String, Object> answer = device(account);
            answer.put("Code", 200);
            answer.put("Message", "OK");
            answer.put("IsAccountExist", oldCustomer == null ? 0 : 1);
            answer.put("OldCustomerID", oldCustomer);
            return Backend.Response.json(answer);
        });
        backend.route("GET", "api.insurer.example", "/mobilecmsapi/data/account/ForgotPassword", request -> {
            String email = request.query.get("email");
            Account account = email == null ? null : ACCOUNTS.get(email.toLowerCase());
            if (account == null) return code(902, "not registered");
            if (!account.types.contains(EMAIL)) return code(901, socials(account));
            if (account.resets >= MAX_RESETS) return code(904, "blocked");
            account.resets++;
            return code(200, "a reset link was sent to " + account.email);
        });
        backend.route("POST", "api.insurer.example", "/mobilecmsapi/data/account/RegisterDevice", request -> {
            if (request.headers.containsKey("Authorization") && SecurityApi.accountOf(request) == null)
                return Backend.Response.json(401, Map.of("Status", false, "Message", "unauthorized"));
            Map<String, String> device = request.form();
            String customer = device.get("DeviceToken");
            if (ACCOUNTS.values().stream().noneMatch(a -> a.customerId.equals(customer)))
                return Backend.Response.json(400, Map.of("Status", false, "Message", "unknown customer"));
            PUSH_DEVICES.put(device.get("UniqueID"), customer);
            return Backend.Response.json(Map.of("DeviceID", device.get("UniqueID")));
        });
    }

    /** A new device of the account, known to GetToken: the ids of the answer. */
    private static Map<String, Object> device(Account account) {
        int device = NEXT_DEVICE.getAndIncrement();
        SecurityApi.DEVICES.put(account.mobileId + "/" + device, account.email);
        Map<String, Object> answer = new HashMap<>();
        answer.put("CustomerID", account.customerId);
        answer.put("AccountMobileID", account.mobileId);
        answer.put("AccountMobileDeviceID", device);
        answer.put("QRCode", account.qrCode);
        return answer;
    }

    private static Backend.Response code(int code, String message) {
        return Backend.Response.json(Map.of("Code", code, "Message", message));
    }

    /** The account's social sign-ins as the app lists them: "Facebook|Google". */
    private static String socials(Account account) {
        StringBuilder names = new StringBuilder();
        for (int type : account.types)
            if (SOCIAL.containsKey(type)) names.append(names.length() > 0 ? "|" : "").append(SOCIAL.get(type));
        return names.toString();
    }

    /** The one-time AES key, RSA-encrypted with the server's public key (EncryptionHelper.encryptAESKeyWithRSA). */
    private static byte[] aesKey(String encrypted) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, SecurityApi.RSA.getPrivate());
        return rsa.doFinal(Base64.getDecoder().decode(encrypted));
    }

    /** A value encrypted under the one-time key (EncryptionHelper.encryptAES2: 12-byte IV, then AES-GCM); null if none. */
    private static String decrypt(String encrypted, byte[] key) throws Exception {
        if (encrypted == null || encrypted.isEmpty()) return null;
        byte[] data = Base64.getDecoder().decode(encrypted);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
        return new String(aes.doFinal(data, 12, data.length - 12), "UTF-8");
    }
}
