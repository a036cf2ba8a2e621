/*
 * Prepares the home screen tests: a member signed in on the device and the server's home data
 * emptied. signedIn runs the steps in the order the app would: the process start (the Facebook
 * provider, then a first ReminderScreen whose db, service and json facades are read by
 * reflection), the Account and CustomerProfile rows and the server-side device, then three token
 * requests whose answers are stored through TokenManager, AuthenticationHeader and the two
 * repositories. The screen from database() is kept in a static field, so facade can only be called
 * after database() or started() has run. submenu and setting help tests open a drawer group and
 * write Setting rows.
 */
package com.belvara.medcare.home;

import com.belvara.backend.HomeApi;
import com.belvara.backend.SecurityApi;
import com.belvara.medcare.R;
import com.belvara.medcare.codes.AuthenticationHeader;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.models.api.security.GenerateTokenAuthResponse;
import com.belvara.medcare.models.api.security.GenerateTokenParam;
import com.belvara.medcare.models.api.wellness.generatetoken.GenerateTokenResponse;
import com.belvara.medcare.repository.BaseActivityRepository;
import com.belvara.xoom.LicensedTest;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicReference;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.xoom.ReminderScreen;
import com.belvara.xoom.core.DBInterface;

import org.robolectric.Robolectric;

/** A signed-in member as the app holds one after login: Account and CustomerProfile rows, the access token. */
final class HomeFixture
{
    static final String MEMBER = "M-77", MEMBER_NO = "GM0077";

    private HomeFixture() { }

    /**
     * Set by database() and read by facade; it holds the last screen set up, so a later call
     * replaces it.
     */
    private static ReminderScreen screen;

    /** One of the first screen's facades (db, service, json). */
    private static Object facade(String name) throws Exception
    {
        // The facades are private methods declared on YActivity, so they are looked up there and
        // made accessible before being invoked on the stored screen.
        java.lang.reflect.Method m = com.belvara.xoom.api.YActivity.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(screen);
    }

    /** The app's database, copied by a first screen. */
    static DBInterface.UserInterface database() throws Exception
    {
        // Setting the screen up opens the database, and the returned handle is the screen's own db
        // facade.
        screen = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        return (DBInterface.UserInterface) facade("db");
    }

    /**
     * The process start a device gives the app: the providers of the merged manifest run (Robolectric makes a
     * provider only when asked), Facebook's among them, and the database is copied by a first screen.
     */
    static DBInterface.UserInterface started() throws Exception
    {
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.belvara.medcare.FacebookInitProvider");
        return database();
    }

    static DBInterface.UserInterface signedIn(android.content.Context context) throws Exception
    {
        DBInterface.UserInterface db = started();
        // The server's home data from a test before is gone.
        for (Object store : new Object[]{HomeApi.MESSAGES, HomeApi.REDEEMED, HomeApi.ARTICLES, HomeApi.REVIEW_ASKED})
            ((java.util.Collection<?>) store).clear();
        for (java.util.Map<?, ?> store : java.util.List.of(HomeApi.BOOKINGS, HomeApi.CLAIMS, HomeApi.FEATURES, HomeApi.PRESCRIPTIONS))
            store.clear();
        Account account = new Account();
        // Account 7 and device 3 form the key 7/3 registered in SecurityApi.DEVICES below and sent
        // by GenerateTokenParam(7, 3, ...).
        account.AccountMobileID = 7;
        account.AccountMobileDeviceID = 3;
        account.CustomerID = MEMBER;
        account.Email = "ayu@example.com";
        db.insert(account);
        // The profile's name and email are encrypted, while the Account email above is stored
        // plain.
        EncryptionHelper crypto = new EncryptionHelper();
        CustomerProfile profile = new CustomerProfile();
        profile.MembershipID = MEMBER;
        profile.MembershipNumber = MEMBER_NO;
        profile.Name = crypto.encryptAES("Ayu");
        profile.Email = crypto.encryptAES("ayu@example.com");
        profile.IsVerifiedEmail = 1;
        profile.IsVerifiedSMS = 1;
        profile.DateTimeCreated = new java.util.Date(1700000000000L);
        db.insert(profile);
        SecurityApi.DEVICES.put("7/3", "ayu@example.com");

        // What the start leaves behind for a member: the access token and signed headers, the gateway's token.
        AtomicReference<String> answer = new AtomicReference<>();
        BaseActivityRepository repository = new BaseActivityRepository(null, null, null);
        // The preferences are set before saveStringData below writes into them.
        repository.setSharedPreferences(context);
        repository.generateToken(new GenerateTokenParam(7, 3, null, null), callback(answer));
        // The token is stored in TokenManager before initHeader, so the signed headers carry it.
        new TokenManager(context).setAccessToken(new Gson().fromJson(LicensedTest.await(answer::get), GenerateTokenAuthResponse.class).getData().getToken());
        AuthenticationHeader.getInstance().setAppContext(context);
        AtomicReference<Object> headers = new AtomicReference<>();
        AuthenticationHeader.getInstance().initHeader(headers::set);
        // Waiting for the headers means they are in place before the gateway and portal requests
        // are sent.
        LicensedTest.await(headers::get);
        // The reference is reset before each new request, or await would return the previous
        // answer at once.
        answer.set(null);
        repository.generateGardaMedikaAuthCode(callback(answer));
        GenerateTokenResponse gateway = new Gson().fromJson(LicensedTest.await(answer::get), GenerateTokenResponse.class);
        // The gateway's token and anonymous id are stored with saveStringData under two keys.
        repository.saveStringData("garmed_auth_key", gateway.getAuthObject().getToken());
        repository.saveStringData("garmed_cookie", gateway.getAuthObject().getAnonymousID());
        com.belvara.medcare.repository.WellnessRepository wellness = new com.belvara.medcare.repository.WellnessRepository(db,
                (com.belvara.xoom.core.WebServiceInterface.UserInterface) facade("service"), (com.belvara.xoom.core.JsonInterface.UserInterface) facade("json"));
        wellness.setSharedPreferences(context);
        wellness.init();
        // Reset again, for the portal token request.
        answer.set(null);
        wellness.generateTokenAuthKey(callback(answer));
        GenerateTokenResponse portal = new Gson().fromJson(LicensedTest.await(answer::get), GenerateTokenResponse.class);
        // The portal's token and anonymous id are saved through the repository's own methods.
        wellness.saveTokenAuthKey(portal.getAuthObject().getToken());
        wellness.saveTokenCookie(portal.getAuthObject().getAnonymousID());
        return db;
    }

    /**
     * Both outcomes fill the reference, an error with a prefix, so an await always ends; parsing
     * an error answer then fails instead of the test hanging.
     */
    private static OnRetrofitAPICallCompleted callback(AtomicReference<String> answer)
    {
        return new OnRetrofitAPICallCompleted()
        {
            @Override public void OnResponse(String data) { answer.set(data); }
            @Override public void OnError(String data) { answer.set("error: " + data); }
        };
    }

    /** The drawer group's list of items, opened as a tap on the group opens it. */
    static androidx.recyclerview.widget.RecyclerView submenu(androidx.recyclerview.widget.RecyclerView menu, int group)
    {
        // A tap on the group row expands it; idling the main looper lets the adapter apply the
        // change.
        menu.getChildAt(group).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Robolectric does not lay views out on its own, so the menu and then the nested list are
        // measured and laid out at fixed sizes, giving the expanded group's rows bound child views
        // the test can click.
        menu.measure(0, 0);
        menu.layout(0, 0, 800, 2000);
        androidx.recyclerview.widget.RecyclerView items = menu.getChildAt(group).findViewById(R.id.rc_submenu);
        items.measure(0, 0);
        items.layout(0, 0, 800, 1000);
        return items;
    }

    /**
     * Writes one Setting row with the given key and value through db.insert.
     */
    static void setting(DBInterface.UserInterface db, String key, String value) throws Exception
    {
        com.belvara.medcare.models.db.Setting setting = new com.belvara.medcare.models.db.Setting();
        setting.Key = key;
        setting.Value = value;
        db.insert(setting);
    }
}
