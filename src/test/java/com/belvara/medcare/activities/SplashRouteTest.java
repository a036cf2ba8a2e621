package com.belvara.medcare.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvara.backend.PolicyApi;
import com.belvara.backend.SecurityApi;
import com.belvara.medcare.R;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel;
import com.belvara.xoom.LicensedTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * A2, A5 and B1, the start's routing from prepared states: the chain runs on from the server's true verdict (the step
 * the host's gates never pass here: RootBeer answers "rooted", Play Integrity has no Play Store), through token,
 * headers, update gate and init, to the screen that the stored account and the launch intent lead to.
 */
@Config(application = com.belvara.medcare.activities.app.XApplication.class)
public class SplashRouteTest extends LicensedTest {

    @After
    public void forgetAccount() {
        SecurityApi.DEVICES.remove("7/3");
    }

    /** Starts the splash with launch, stores the rows, and runs the chain on from the true verdict. */
    private Route route(Intent launch, String... rows) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        for (String row : rows) splash.db().execute(row);
        Method next = SplashActivity.class.getDeclaredMethod("startMigrateForEncryption");
        next.setAccessible(true);
        next.invoke(splash);
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(splash).getNextStartedActivity();
        }
        return new Route(splash, started);
    }

    private static final class Route {
        final SplashActivity splash; final Intent next;
        Route(SplashActivity splash, Intent next) { this.splash = splash; this.next = next; }
    }

    /** An account with its device known to the server; the customer's email verified or not. */
    private static String[] account(boolean emailVerified) {
        SecurityApi.DEVICES.put("7/3", "member@example.com");
        String email = new EncryptionHelper().encryptAES("member@example.com");
        return new String[]{
                "INSERT INTO Account (AccountMobileID, AccountMobileDeviceID, CustomerID, Email) VALUES (7, 3, 'C7', '" + email + "')",
                "INSERT INTO CustomerProfile (MembershipID, Email, IsVerifiedEmail, IsVerifiedSMS) VALUES ('M7', '" + email + "', "
                        + (emailVerified ? 1 : 0) + ", 1)"};
    }

    @Test
    public void firstInstallOnboardsThroughItsPagesToLogin() throws Exception {
        Route route = route(new Intent());
        assertEquals(ScreenOnboardingActivity.class.getName(), route.next.getComponent().getClassName());

        ScreenOnboardingActivity onboarding = Robolectric.buildActivity(ScreenOnboardingActivity.class, route.next).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.pagerOnboarding);
        TextView description = onboarding.findViewById(R.id.tvDesc);
        TextView skip = onboarding.findViewById(R.id.btnSkip);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(context.getString(R.string.onboarding_desc1), description.getText().toString());

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.onboarding_desc4), description.getText().toString());
        assertEquals(context.getString(R.string.get_started), skip.getText().toString());
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.ivCircle4Full).getVisibility());
        ImageView page4 = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView photo = pager.getChildAt(i).findViewById(R.id.ivPhoto);
            if (context.getString(R.string.onboarding_desc4).contentEquals(photo.getContentDescription())) page4 = photo;
        }
        assertNotNull(page4);
        assertEquals(R.drawable.onboarding_4, shadowOf(page4.getDrawable()).getCreatedFromResId());

        skip.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        // Onboarding is shown once: the next start without an account goes to login.
        assertEquals(LoginActivity.class.getName(), route(new Intent()).next.getComponent().getClassName());
    }

    @Test
    public void unverifiedEmailGoesToVerification() throws Exception {
        Route route = route(new Intent(), account(false));

        assertEquals(AccountVerificationActivity.class.getName(), route.next.getComponent().getClassName());
        assertEquals("Email_Verification", route.next.getStringExtra("Destination"));
        assertEquals("member@example.com", route.next.getStringExtra("email"));
        assertEquals(42, shadowOf(route.splash).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void tappedClaimPushOpensTheClaimWithThePolicyToAgree() throws Exception {
        Intent tap = new Intent().putExtra("data", "{\"CategoryID\":\"15\",\"ID\":\"CL-9\",\"MessageEn\":\"Your claim is settled\"}");

        Route route = route(tap, account(true));

        assertEquals(ClaimDetailWebActivity.class.getName(), route.next.getComponent().getClassName());
        assertEquals("CL-9", route.next.getStringExtra("ClaimNo"));
        PrivacyPolicyModel policy = (PrivacyPolicyModel) route.next.getSerializableExtra("privacyPolicy");
        assertEquals(PolicyApi.POLICY_ID, policy.getPrivacyPolicyID());
        assertEquals(Integer.valueOf(0), policy.getIsAgreeLatesPrivacyPolicy());
        assertTrue(route.splash.isFinishing());
    }

    @Test
    public void olderDatabaseKeepsNameEmailAndBirthDateThroughTheEncryptionMigration() throws Exception {
        SplashActivity older = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String table = older.db().getOneValue("SELECT sql FROM sqlite_master WHERE name = 'CustomerProfile'", String.class, 0);

        // An older version's table: DateOfBirth a DATETIME column, its fields in clear.
        Route route = route(new Intent(), "DROP TABLE CustomerProfile", table.replace("DateOfBirth TEXT", "DateOfBirth DATETIME"),
                "INSERT INTO CustomerProfile (MembershipID, Name, Email, DateOfBirth) VALUES ('M7', 'Ana Putri', 'ana@example.com', '1990-04-02')");

        assertNotNull(route.next);
        CustomerProfile profile = route.splash.db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
        EncryptionHelper helper = new EncryptionHelper();
        assertEquals("Ana Putri", helper.decryptAES(profile.Name));
        assertEquals("ana@example.com", helper.decryptAES(profile.Email));
        assertEquals("1990-04-02", helper.decryptAES(profile.DateOfBirth));
    }
}
