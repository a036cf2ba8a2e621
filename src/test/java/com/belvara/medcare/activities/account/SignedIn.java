/*
 * Builds a signed-in member on both sides of the app for a test: Account and CustomerProfile rows
 * in the app's database, the matching records in the backend's static stores, and an access token
 * fetched from GetToken and stored with the request headers. Everything happens in the
 * constructor, in an order that matters: the Facebook provider and a first screen come before the
 * database key is read, and the device is registered before the token is requested for that
 * account/device pair. Tests then use the public fields to check what screens wrote locally and
 * what the server received.
 */
package com.belvara.medcare.activities.account;

import android.content.Context;

import com.belvara.backend.AccountApi;
import com.belvara.backend.PolicyApi;
import com.belvara.backend.SecurityApi;
import com.belvara.medcare.codes.AuthenticationHeader;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.xoom.ReminderScreen;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.core.DBInterface;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A signed-in member as the app keeps it (Account and CustomerProfile rows, an access token) and the server knows it. */
public final class SignedIn
{
    /**
     * Fixed identities the tests compare server requests and rows against.
     */
    public static final String CUSTOMER = "C-100", EMAIL = "rina@example.com", PASSWORD = "secret123", PHONE = "081234567890";
    public static final long ACCOUNT = 501;
    public static final int DEVICE = 7;

    /**
     * The handle to the app's own database, which tests query directly to see what screens saved.
     */
    public final DBInterface.UserInterface db;
    public final Account account = new Account();
    public final CustomerProfile profile = new CustomerProfile();
    /**
     * The backend's record of this member; tests read it to see server-side changes such as a new
     * email.
     */
    public final AccountApi.Member member;

    /** The member with the given password state (null: none, as a social account) and verified flags. */
    public SignedIn(Context context, String password, int verifiedEmail, int verifiedSms) throws Exception
    {
        // A device starts the manifest's content providers with the process (Facebook's sets its SDK up); Robolectric does not (LicensedTest sets Firebase and WorkManager up).
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.belvara.medcare.FacebookInitProvider");
        Robolectric.buildActivity(ReminderScreen.class).setup();   // the licence check, answered by the test
        // The key is a private static field of XInitialize, so it is read by reflection, after the
        // first screen is set up; get(null) works because the field is static.
        Field key = Class.forName("com.belvara.xoom.api.XInitialize").getDeclaredField("xKey");
        key.setAccessible(true);
        // Opens the database under XConfig.DBName, the name the app uses, so screens built later
        // see these rows.
        db = DBInterface.create((XKey) key.get(null), context, XConfig.DBName, context.getPackageName()).user;

        EncryptionHelper crypto = new EncryptionHelper();
        account.AccountMobileID = ACCOUNT;
        account.AccountMobileDeviceID = DEVICE;
        account.CustomerID = CUSTOMER;
        // Email, name and birth date are stored encrypted with EncryptionHelper, while phone and
        // address stay plain, as the tests read them back: Address directly, Email through
        // decryptAES.
        account.Email = crypto.encryptAES(EMAIL);
        // A null password means an account without one, HasPassword 0; any password string gives
        // 1.
        account.HasPassword = password == null ? 0 : 1;
        db.insert(account);
        profile.MembershipID = CUSTOMER;
        profile.Name = crypto.encryptAES("Rina Sari");
        profile.Email = crypto.encryptAES(EMAIL);
        profile.PhoneNumber = PHONE;
        profile.Address = "Jl. Melati 3";
        profile.DateOfBirth = crypto.encryptAES("05031990");
        profile.IsVerifiedEmail = verifiedEmail;
        profile.IsVerifiedSMS = verifiedSms;
        // IsSync 1 marks the profile as already synced, so a test that wants it pushed resets it,
        // as SessionExpiryTest does.
        profile.IsSync = 1;
        profile.DateTimeCreated = profile.DateTimeUpdated = new java.util.Date();
        db.insert(profile);

        AccountApi.MEMBERS.clear();   // the stand-in serves every test of the sandbox
        AccountApi.OUTBOX.clear();
        PolicyApi.AGREED.clear();
        // The server record takes the same password argument, so a null here leaves the server
        // without one too.
        member = new AccountApi.Member(EMAIL, password, PHONE, ACCOUNT);
        AccountApi.MEMBERS.put(CUSTOMER, member);
        // The device key is the account id and the device id joined by a slash, here 501/7.
        String device = ACCOUNT + "/" + DEVICE;
        SecurityApi.DEVICES.put(device, CUSTOMER);
        // The regex keeps only the Token string from the JSON reply, with (?s) letting .* span
        // newlines; a reply without a Token field is kept whole and stored as the token.
        String token = post("https://api.insurer.example/Medcare/api/v10/Security/GetToken",
                "{\"AccountMobileID\":" + ACCOUNT + ",\"AccountMobileDeviceID\":" + DEVICE + "}")
                .replaceFirst("(?s).*\"Token\":\"([^\"]+)\".*", "$1");
        // The token goes to TokenManager and into the cached headers, so calls made by screens
        // already have a Bearer header.
        new TokenManager(context).setAccessToken(token);
        AuthenticationHeader.getInstance().setAppContext(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        headers.put("Content-Type", "application/json");
        // A copy of the map is passed, so later changes to the local map do not reach
        // AuthenticationHeader.
        AuthenticationHeader.getInstance().updateHeaders(new HashMap<>(headers));
    }

    /**
     * Sends one JSON POST with HttpURLConnection and returns the reply body as UTF-8 text; for an
     * error status getInputStream throws, and the exception passes up through the constructor.
     */
    private static String post(String url, String json) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The body is written and its stream closed before the reply is read, because reading
        // first would send the request without it.
        try (OutputStream out = connection.getOutputStream()) { out.write(json.getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = connection.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }
}
