/*
 * Tests where SplashActivity routes once its gates are passed, by skipping those gates. startChain
 * builds the splash with a launch intent and runs prepared SQL rows on its database. It then
 * invokes the private startMigrateForEncryption, from which the rest of the chain runs. route
 * pumps the main looper until the splash starts a screen and pairs both in a Route. The account
 * helper inserts Account and CustomerProfile rows with an encrypted email and registers the device
 * pair in SecurityApi.DEVICES; forgetAccount removes that pair and the claims afterwards. Some
 * tests follow the path further, into onboarding, the Health Tech page or the encryption
 * migration.
 */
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

import com.belvara.backend.AppsFlyerApi;
import com.belvara.backend.Backend;
import com.belvara.backend.HomeApi;
import com.belvara.backend.InsuranceApi;
import com.belvara.backend.PolicyApi;
import com.belvara.backend.SecurityApi;
import com.belvara.medcare.R;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.fragments.GardaHealthtechFragment;
import com.belvara.medcare.models.db.ClaimHistoriesHeader;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel;
import com.belvara.xoom.LicensedTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * The start's routing from prepared states: the chain runs on from the server's true verdict (the step
 * the host's gates never pass here: RootBeer answers "rooted", Play Integrity has no Play Store), through token,
 * headers, update gate and init, to the screen that the stored account and the launch intent lead to.
 */
@Config(application = com.belvara.medcare.activities.app.XApplication.class)
public class SplashRouteTest extends LicensedTest {

    @After
    public void forgetAccount() {
        // The key joins the account's mobile id 7 and device id 3 as account() stores them.
        // Clearing it and the M7 claims keeps the static server maps from leaking into the next
        // test.
        SecurityApi.DEVICES.remove("7/3");
        HomeApi.CLAIMS.remove("M7");
    }

    /** Starts the splash with launch, stores the rows, and runs the chain on from the true verdict. */
    private Route route(Intent launch, String... rows) throws Exception {
        SplashActivity splash = startChain(launch, rows);
        Intent started = null;
        // Polls up to 300 times at 25 ms, about 7.5 s, idling the looper each time so that posted
        // server answers run. If nothing starts, next stays null and the caller fails on it.
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(splash).getNextStartedActivity();
        }
        return new Route(splash, started);
    }

    private static SplashActivity startChain(Intent launch, String... rows) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Rows run after setup, so they change what create already wrote, and before the chain
        // resumes, so the chain reads them.
        for (String row : rows) splash.db().execute(row);
        Method next = SplashActivity.class.getDeclaredMethod("startMigrateForEncryption");
        next.setAccessible(true);
        // From here the chain runs the same steps it runs after a true server verdict.
        next.invoke(splash);
        return splash;
    }

    private static final class Route {
        final SplashActivity splash; final Intent next;
        Route(SplashActivity splash, Intent next) { this.splash = splash; this.next = next; }
    }

    /** An account with its device known to the server; the customer's email verified or not. */
    private static String[] account(boolean emailVerified) {
        // The device key matches the Account row's AccountMobileID 7 and AccountMobileDeviceID 3,
        // so the server knows this device.
        SecurityApi.DEVICES.put("7/3", "member@example.com");
        // The email is stored as the app stores it, encrypted, and the same ciphertext goes into
        // both rows.
        String email = new EncryptionHelper().encryptAES("member@example.com");
        // IsVerifiedSMS is always 1 and only the email flag varies, so routing here turns on email
        // verification alone.
        return new String[]{
                "INSERT INTO Account (AccountMobileID, AccountMobileDeviceID, CustomerID, Email) VALUES (7, 3, 'C7', '" + email + "')",
                "INSERT INTO CustomerProfile (MembershipID, Email, IsVerifiedEmail, IsVerifiedSMS) VALUES ('M7', '" + email + "', "
                        + (emailVerified ? 1 : 0) + ", 1)"};
    }

    @Test
    public void firstInstallOnboardsThroughItsPagesToLogin() throws Exception {
        // With no rows and an empty launch intent the start is a first install, which goes to
        // onboarding.
        Route route = route(new Intent());
        assertEquals(ScreenOnboardingActivity.class.getName(), route.next.getComponent().getClassName());

        // Onboarding is built from the intent the splash started, so any extras it carries reach
        // the screen.
        ScreenOnboardingActivity onboarding = Robolectric.buildActivity(ScreenOnboardingActivity.class, route.next).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.pagerOnboarding);
        TextView description = onboarding.findViewById(R.id.tvDesc);
        TextView skip = onboarding.findViewById(R.id.btnSkip);
        // Four pages, with the first description shown before any swipe.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(context.getString(R.string.onboarding_desc1), description.getText().toString());

        // Jumping to the last page must change the description, relabel the skip button and fill
        // the fourth indicator circle.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.onboarding_desc4), description.getText().toString());
        assertEquals(context.getString(R.string.get_started), skip.getText().toString());
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.ivCircle4Full).getVisibility());
        ImageView page4 = null;
        // The pager's children are not in page order, so the fourth page's image is found by its
        // content description instead of its index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView photo = pager.getChildAt(i).findViewById(R.id.ivPhoto);
            if (context.getString(R.string.onboarding_desc4).contentEquals(photo.getContentDescription())) page4 = photo;
        }
        assertNotNull(page4);
        // The image must have been created from the fourth onboarding drawable.
        assertEquals(R.drawable.onboarding_4, shadowOf(page4.getDrawable()).getCreatedFromResId());

        // On the last page the skip button acts as get-started: it opens login and finishes
        // onboarding.
        skip.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        // Onboarding is shown once: the next start without an account goes to login.
        assertEquals(LoginActivity.class.getName(), route(new Intent()).next.getComponent().getClassName());
    }

    @Test
    public void unverifiedEmailGoesToVerification() throws Exception {
        // account(false) leaves the email unverified while the SMS stays verified.
        Route route = route(new Intent(), account(false));

        assertEquals(AccountVerificationActivity.class.getName(), route.next.getComponent().getClassName());
        assertEquals("Email_Verification", route.next.getStringExtra("Destination"));
        assertEquals("member@example.com", route.next.getStringExtra("email"));
        // Verification is started for a result with request code 42.
        assertEquals(42, shadowOf(route.splash).getNextStartedActivityForResult().requestCode);
    }

    /** The start's claim-header sync asks by the account and stores the settled claims of its member. */
    @Test
    public void theStartSyncsTheAccountsSettledClaims() throws Exception {
        InsuranceApi.holdMember(7, "M7", Map.of());
        // The settled claim is held on the server under member M7, the MembershipID of the profile
        // that account() inserts.
        HomeApi.CLAIMS.put("M7", List.of(Map.of("ClaimNo", "CL-11", "MembershipNumber", "M7", "Hospital", "RS Sehat",
                "ClaimDate", "01122026", "StatusEN", "Claim Settled", "Billed", 250000)));

        Backend backend = Backend.start();
        int before = backend.requests.size();
        // startChain is used instead of route, so that this test controls when the looper runs.
        SplashActivity splash = startChain(new Intent(), account(true));
        // The start's database check empties the claim table, then asks for the privacy policy; the sync's answer is
        // handled after that check, as on a device where the server answers after the local check.
        for (int i = 0; i < 400 && !asked(backend, before, "/GetPrivacyPolicy"); i++) {
            Thread.sleep(25);
            // Once the sync's request is out, the looper is no longer idled, so its answer stays
            // queued while the database check runs. The loop ends when the privacy policy is
            // requested, after at most 400 rounds of 25 ms.
            if (!asked(backend, before, "/GetSettledClaim")) shadowOf(Looper.getMainLooper()).idle();
        }

        // The claim is read through await, and a failing query counts as not yet stored.
        ClaimHistoriesHeader claim = await(() -> {
            try { return splash.db().getData(ClaimHistoriesHeader.class, "SELECT * FROM ClaimHistoriesHeader WHERE ClaimNo = 'CL-11'"); }
            catch (Exception e) { return null; }
        });
        assertEquals("M7", claim.MembershipNumber);
        assertEquals("Claim Settled", claim.StatusEN);
    }

    /**
     * A signed-in member, the app started, taps the campaign's Health Tech link (an AppsFlyer OneLink) and
     * the app opens on it. AppsFlyer's SDK asks AppsFlyer's server (the stand-in) for the link's data and hands it to
     * the listener that the start registered, which opens the Health Tech page with the link's campaign (no tab
     * selected); the page opens the campaign's package page, and its policy link the member's policy page.
     */
    @Test
    public void theHealthTechLinkOpensTheHealthTechPageAndItsPackagePage() throws Exception {
        // AppsFlyer's SDK keeps its process state in statics: this test's Application (whose settings answer is still
        // queued) starts it as a new process would.
        com.appsflyer.AppsFlyerLibCore.instance = new com.appsflyer.AppsFlyerLibCore();
        // With the new instance, both listeners are cleared, so no registration from an earlier
        // test reaches this one.
        com.appsflyer.Foreground.listener = null;
        com.appsflyer.AppsFlyerLib.getInstance().unregisterConversionListener();
        // Registers the Facebook init provider under the app's authority, so that SDK is
        // initialised as it is at app start.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.belvara.medcare.FacebookInitProvider");
        // A fixed ANDROID_ID gives the SDKs a device id to read.
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f1c2a9e7b3d4c60"); // the device's
        // Registers the link's id and campaign with its parameters, so the link lookup returns the
        // menu target and the utm values checked later on the package page.
        AppsFlyerApi.link("Ht1", "mudik", Map.of("menu", "GardaHealthTech", "utm_source", "carbrand",
                "utm_medium", "banner", "utm_campaign", "mudik", "utm_content", "top"));
        // The time before the first launch, used below to space the two launches apart.
        long start = System.currentTimeMillis();
        String name = new EncryptionHelper().encryptAES("Ayu");
        String[] rows = account(true);
        // The third row names the member and sets the profile's creation time; rows[0] and rows[1]
        // are the account pair.
        Route route = route(new Intent(), rows[0], rows[1],
                "UPDATE CustomerProfile SET Name = '" + name + "', DateTimeCreated = '2026-01-01 00:00:00.000'");

        // The member leaves the app and later taps the link (AppsFlyer counts launches at least 5 s apart).
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(route.splash);
        // Sleeps until 5.1 s after start, but at least 600 ms. For example, if setup took 2 s it
        // sleeps 3.1 s; if it took 5 s it still sleeps 0.6 s.
        Thread.sleep(Math.max(600, start + 5100 - System.currentTimeMillis()));
        // A second splash is launched by a VIEW intent of the link, as a tap would launch it.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://medcare.onelink.me/Ht1/mudik"))).setup();
        // Waits for the main screen with FRAGMENT_ID 3, passing over other starts; its campaign
        // extra must carry the link's campaign.
        Intent healthTech = started(MainActivityWithoutXoom.class, 3);
        assertEquals("mudik", healthTech.getStringExtra("campaign"));

        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class, healthTech).setup().get();
        // FRAGMENT_ID 0 also matches intents without that extra, because getIntExtra defaults to
        // 0.
        Intent packages = started(HealthTechPackageActivity.class, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The default container must hold the Health Tech fragment once the looper has run.
        assertTrue(main.getSupportFragmentManager().findFragmentById(com.belvara.xoom.XConfig.DefaultFragmentContainer) instanceof GardaHealthtechFragment);
        String page = packages.getStringExtra("url");
        // The package page URL must carry the link's utm source and campaign.
        assertTrue(page, page.contains("utm_source=carbrand") && page.contains("utm_campaign=mudik"));
        HealthTechPackageActivity packagePage = Robolectric.buildActivity(HealthTechPackageActivity.class, packages).setup().get();
        // The package page must load exactly that URL in its WebView.
        assertEquals(page, shadowOf((android.webkit.WebView) packagePage.findViewById(R.id.webview)).getLastLoadedUrl());

        // The page's policy link, twice: the policy page is made once and reused until it expires.
        android.webkit.WebView web = main.findViewById(R.id.webViewGardaHealthTech);
        // Calls the page's WebViewClient directly, as if the page navigated to its policy link.
        // This must start HealthTech with the policy URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://healthtech.example/lihatPolis");
        String policy = started(HealthTech.class, 0).getStringExtra("url");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://healthtech.example/lihatPolis");
        // The policy URL carries an expiry, and the second navigation must yield the identical
        // URL, showing that the first one was reused.
        assertTrue(policy, policy.contains("expires="));
        assertEquals(policy, started(HealthTech.class, 0).getStringExtra("url"));
    }

    private static boolean asked(Backend backend, int since, String path) {
        // Reads the shared request list while holding its lock, counting only requests after the
        // first since entries.
        synchronized (backend.requests) { return backend.requests.stream().skip(since).anyMatch(r -> r.path.endsWith(path)); }
    }

    /** The next screen of the class started (with that FRAGMENT_ID), waited for; others started before it are passed. */
    private static Intent started(Class<?> screen, int fragment) throws InterruptedException {
        // The reference keeps a match across await's retries. Once it is set, the loop stops
        // draining the queue.
        java.util.concurrent.atomic.AtomicReference<Intent> found = new java.util.concurrent.atomic.AtomicReference<>();
        return await(() -> {
            // Each pass drains the application's started-activity queue. Intents that don't match
            // are consumed and lost, so a screen started before the wanted one is passed over.
            for (Intent i; found.get() == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()) && i.getIntExtra("FRAGMENT_ID", 0) == fragment) found.set(i);
            return found.get();
        });
    }

    @Test
    public void tappedClaimPushOpensTheClaimWithThePolicyToAgree() throws Exception {
        // The push payload carries category 15 and the claim id; a tap on it must route the splash
        // to the claim's detail.
        Intent tap = new Intent().putExtra("data", "{\"CategoryID\":\"15\",\"ID\":\"CL-9\",\"MessageEn\":\"Your claim is settled\"}");

        Route route = route(tap, account(true));

        assertEquals(ClaimDetailWebActivity.class.getName(), route.next.getComponent().getClassName());
        assertEquals("CL-9", route.next.getStringExtra("ClaimNo"));
        // The detail carries the privacy policy from PolicyApi with its agree flag 0, so the claim
        // page asks the member to agree.
        PrivacyPolicyModel policy = (PrivacyPolicyModel) route.next.getSerializableExtra("privacyPolicy");
        assertEquals(PolicyApi.POLICY_ID, policy.getPrivacyPolicyID());
        assertEquals(Integer.valueOf(0), policy.getIsAgreeLatesPrivacyPolicy());
        // The splash finishes once it has routed to the claim.
        assertTrue(route.splash.isFinishing());
    }

    @Test
    public void olderDatabaseKeepsNameEmailAndBirthDateThroughTheEncryptionMigration() throws Exception {
        // This first splash only serves to read the current CREATE statement of CustomerProfile
        // from sqlite_master.
        SplashActivity older = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String table = older.db().getOneValue("SELECT sql FROM sqlite_master WHERE name = 'CustomerProfile'", String.class, 0);

        // An older version's table: DateOfBirth a DATETIME column, its fields in clear.
        Route route = route(new Intent(), "DROP TABLE CustomerProfile", table.replace("DateOfBirth TEXT", "DateOfBirth DATETIME"),
                "INSERT INTO CustomerProfile (MembershipID, Name, Email, DateOfBirth) VALUES ('M7', 'Ana Putri', 'ana@example.com', '1990-04-02')");

        // Any started screen shows that the chain got past the migration without failing.
        assertNotNull(route.next);
        CustomerProfile profile = route.splash.db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
        EncryptionHelper helper = new EncryptionHelper();
        // All three fields were inserted in clear and must now decrypt to the same values, so the
        // migration encrypted them and kept the DATETIME birth date as written.
        assertEquals("Ana Putri", helper.decryptAES(profile.Name));
        assertEquals("ana@example.com", helper.decryptAES(profile.Email));
        assertEquals("1990-04-02", helper.decryptAES(profile.DateOfBirth));
    }
}
