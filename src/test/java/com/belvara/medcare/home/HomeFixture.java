package com.belvara.medcare.home;

import com.belvara.backend.SecurityApi;
import com.belvara.medcare.components.EncryptionHelper;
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

    /** The app's database, copied by a first screen. */
    static DBInterface.UserInterface database() throws Exception
    {
        ReminderScreen screen = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        java.lang.reflect.Method db = ReminderScreen.class.getDeclaredMethod("database");
        db.setAccessible(true);
        return (DBInterface.UserInterface) db.invoke(screen);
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
        Account account = new Account();
        account.AccountMobileID = 7;
        account.AccountMobileDeviceID = 3;
        account.CustomerID = MEMBER;
        account.Email = "ayu@example.com";
        db.insert(account);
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
        return db;
    }
}
