/*
 * Builds the signed-in state the insurance tests start from. signIn opens the app's database
 * through database and inserts the account and profile rows. It then asks the fake security
 * backend for a token through the app's own repository, stores the token, and waits for the signed
 * headers before priming the wellness token. Tests add further rows through the handle it returns.
 * card gives the Membership row a linked member has, and database alone serves tests that need the
 * app's storage without a sign-in.
 */
package com.belvara.medcare.insurance;

import android.content.Context;

import com.belvara.backend.SecurityApi;
import com.belvara.medcare.codes.AuthenticationHeader;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.models.api.security.GenerateTokenAuthResponse;
import com.belvara.medcare.models.api.security.GenerateTokenParam;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Membership;
import com.belvara.medcare.repository.BaseActivityRepository;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.ReminderScreen;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XoomHost;
import com.belvara.xoom.api.XInitialize;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.XCore;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A signed-in insurance member as the app holds one after login: the Account and CustomerProfile
 * rows in the app's database, the access token from GetToken and the signed headers.
 */
final class Member
{
    /**
     * Identifiers that tests also hand to the fake backends and compare against, so a change here
     * must stay in step with the primed responses.
     */
    static final String ID = "CUST-100", NUMBER = "1001-00", CARD = "8000-1001", NPK = "E-77", COMPANY = "CO-5";
    /**
     * The mobile account id; together with device id 3 it forms the key 7/3 under which the
     * security backend knows the device.
     */
    static final long ACCOUNT = 7;

    private Member() { }

    /** The app's database (a screen copies it first), with the member signed in. */
    static DBInterface.UserInterface signIn(Context context) throws Exception
    {
        DBInterface.UserInterface db = database(context);
        Account account = new Account();
        account.AccountMobileID = ACCOUNT;
        account.AccountMobileDeviceID = 3;
        account.CustomerID = ID;
        account.Email = "ayu@example.com";
        db.insert(account);
        CustomerProfile p = new CustomerProfile();
        p.MembershipID = ID;
        p.MembershipNumber = NUMBER;
        p.CardNumber = CARD;
        p.NPK = NPK;
        p.CompanyId = COMPANY;
        p.Company = "PT Contoh";
        p.Name = "Ayu";
        p.Email = "ayu@example.com";
        p.IsSync = 1;
        p.DateTimeCreated = p.DateTimeUpdated = new java.util.Date(1767225600000L); // registered 2026-01-01
        db.insert(p);

        // Registers device 3 of account 7 under the key 7/3, the same pair the token request just
        // below asks about.
        SecurityApi.DEVICES.put(ACCOUNT + "/3", "ayu@example.com");
        // The callback may run on another thread, so its answer goes through an AtomicReference
        // that await polls. Errors are stored too, so the wait ends either way.
        AtomicReference<String> answer = new AtomicReference<>();
        // The repository is built with null arguments, and only its token request is used.
        new BaseActivityRepository(null, null, null).generateToken(new GenerateTokenParam((int) ACCOUNT, 3, null, null), new OnRetrofitAPICallCompleted() {
            @Override public void OnResponse(String data) { answer.set(data); }
            @Override public void OnError(String data) { answer.set("error: " + data); }
        });
        // The token inside the response's data is stored as the access token through TokenManager.
        new TokenManager(context).setAccessToken(new Gson().fromJson(LicensedTest.await(answer::get), GenerateTokenAuthResponse.class).getData().getToken());
        AuthenticationHeader header = AuthenticationHeader.getInstance();
        header.setAppContext(context);
        AtomicReference<HashMap<String, String>> headers = new AtomicReference<>();
        // initHeader reports the headers through a callback, and waiting for them means they are
        // ready before any screen is built.
        header.initHeader(headers::set);
        LicensedTest.await(headers::get);
        // The wellness portal's public token, which the start leaves behind (SplashActivity.generateWellnessToken).
        SecurityApi.PUBLIC_TOKENS.put("wellness-" + ID, "");
        BaseActivityRepository start = new BaseActivityRepository(null, null, null);
        start.setSharedPreferences(context);
        // The stored preference names the key put into PUBLIC_TOKENS above, so the two strings
        // must stay equal.
        start.saveStringData("wellness_token", "wellness-" + ID);
        return db;
    }

    /** The member's card as the app keeps it once the membership is linked: the signed-in main member. */
    static Membership card()
    {
        // IsLogin 1 makes this the signed-in row, the one the link test reads back with IsLogin =
        // 1; FamilyType 1 matches the main member in that test's profile.
        Membership m = new Membership();
        m.MembershipID = ID;
        m.MembershipNumber = NUMBER;
        m.CardNumber = CARD;
        m.NPK = NPK;
        m.CompanyId = COMPANY;
        m.Company = "PT Contoh";
        m.PolicyNumber = "POL-1";
        m.Name = "Ayu";
        m.FamilyType = 1;
        m.IsLogin = 1;
        return m;
    }

    /**
     * Opens the app's encrypted database with the app's own key. signIn builds on it, and the web
     * page tests call it alone.
     */
    static DBInterface.UserInterface database(Context context) throws Exception
    {
        // The framework's log thread, started with the Application before the test's set-up, may have made the
        // database folder a real one (DBHelper creates it when missing); then the set-up could not link it. Link it.
        java.nio.file.Path folder = java.nio.file.Paths.get("/data/data", context.getPackageName(), "databases");
        // With NOFOLLOW_LINKS a symbolic link does not count as a directory, so the clearing and
        // relinking run only on a real folder.
        if (java.nio.file.Files.isDirectory(folder, java.nio.file.LinkOption.NOFOLLOW_LINKS))
        {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.list(folder))
            {
                // Every file in the folder is deleted before relinking. files::iterator lets the
                // stream be walked in a for loop, and try-with-resources closes it.
                for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) java.nio.file.Files.deleteIfExists(f);
            }
            XoomHost.linkDatabaseFolder(context);
        }
        // ReminderScreen is set up before the key is read; the key is a private static field of
        // XInitialize.
        Robolectric.buildActivity(ReminderScreen.class).setup();
        // The field is static, hence the null instance, and it is cast to XKey to open the
        // database.
        XKey key = (XKey) XCore.Utils.getValuePrivateField(null, XInitialize.class, "xKey");
        return DBInterface.create(key, context, XConfig.DBName, context.getPackageName()).user;
    }
}
