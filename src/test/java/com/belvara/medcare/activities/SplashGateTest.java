/*
 * Tests SplashActivity's start-up gates one at a time. start builds and sets up a splash, so the
 * checks in its start have already run. Because the host already reads as rooted, later steps are
 * driven directly through call, which finds a private method by name and argument count and
 * invokes it. Dialogs are read through ShadowDialog, with text and shown giving titles, subtitles
 * and button visibility. A button is then clicked to see whether the activity finishes or starts
 * another screen. SettingsApi.UPDATE is static and shared, so a snapshot is taken at class load
 * and written back after each test.
 */
package com.belvara.medcare.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvara.backend.Backend;
import com.belvara.backend.SettingsApi;
import com.belvara.medcare.R;
import com.belvara.medcare.custom.GeneralConfirmDialog;
import com.belvara.xoom.LicensedTest;
import com.google.android.play.core.integrity.StandardIntegrityException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The start's gates, each for its own behaviour: a tamper hit (as the detection reads the host), a Play
 * Integrity error, the server's verdict, the update gate. On this host RootBeer answers "rooted" (`which su`), so the
 * steps after the tamper check run from the step before them (the code's own methods).
 */
@Config(application = com.belvara.medcare.activities.app.XApplication.class)
public class SplashGateTest extends LicensedTest {
    /**
     * The snapshot is immutable and is taken when the class loads, before any test writes to the
     * map; Map.copyOf throws if the map holds a null key or value.
     */
    private static final Map<String, String> UPDATE = Map.copyOf(SettingsApi.UPDATE);

    @After
    public void restoreUpdateGate() {
        // Writes the snapshot's values back over whatever forcedUpdateLeavesOnlyTheStore put, so
        // the next test sees the original update settings.
        SettingsApi.UPDATE.putAll(UPDATE);
    }

    private SplashActivity start() {
        // setup runs create, start, resume and makes the activity visible, so the tamper and
        // integrity checks have run and their dialog exists when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Object call(SplashActivity splash, String step, Object... args) throws Exception {
        for (Method m : SplashActivity.class.getDeclaredMethods()) {
            // Matching uses only the name and the argument count, so same-count overloads are not
            // told apart: the first match in getDeclaredMethods order is invoked.
            if (m.getName().equals(step) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                // The arguments must fit the parameter types, or invoke throws; an exception
                // thrown inside the step reaches the test wrapped in InvocationTargetException.
                return m.invoke(splash, args);
            }
        }
        // A misspelled step or a wrong argument count fails the test here instead of silently
        // doing nothing.
        throw new NoSuchMethodException(step);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void fridaListeningOnItsPortStopsTheStart() throws Exception {
        // The listener is bound to loopback with a backlog of one and stays open while the splash
        // starts. Try-with-resources closes it, freeing the port for later tests.
        try (ServerSocket frida = new ServerSocket(27042, 1, InetAddress.getByName("127.0.0.1"))) {
            SplashActivity splash = start();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Frida Detected", text(dialog, R.id.tv_title));
            // The tamper dialog offers only the right button and cannot be cancelled. It must be
            // the only dialog shown, and no next screen may start, so the start stops here.
            assertFalse(shown(dialog, R.id.cv_btn_left));
            assertTrue(shown(dialog, R.id.cv_btn_right));
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void rootManagerAppShowsTheRootDialog() {
        // Installing a package under that name in the shadow package manager gives the root check
        // an installed root-manager app, which must produce the root dialog.
        PackageInfo superSu = new PackageInfo();
        superSu.packageName = "eu.chainfire.supersu";
        shadowOf(context.getPackageManager()).installPackage(superSu);

        start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Device is rooted!", text(dialog, R.id.tv_title));
        assertFalse(shown(dialog, R.id.cv_btn_left));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eachIntegrityErrorShowsItsMessageAndOnlyTransientOnesRetry() throws Exception {
        // The exception's (int, Throwable) constructor is opened by reflection so that exceptions
        // with chosen error codes can be built.
        Constructor<StandardIntegrityException> error = StandardIntegrityException.class.getDeclaredConstructor(int.class, Throwable.class);
        error.setAccessible(true);
        // The codes fall into two groups. Transient codes must offer a retry button. Final codes
        // are each paired with the string resource their message must show.
        int[] transientCodes = {-3, -8, -12, -18, -19, -100};
        Object[][] finalCodes = {{-1, R.string.play_integrity_api_not_available}, {-2, R.string.play_integrity_play_store_not_found},
                {-5, R.string.play_integrity_app_not_installed}, {-6, R.string.play_integrity_play_service_not_found},
                {-7, R.string.play_integrity_app_uid_mismatch}, {-9, R.string.play_integrity_cannot_bind_to_service},
                {-14, R.string.play_integrity_play_store_outdated}, {-15, R.string.play_integrity_play_service_outdated},
                {-16, R.string.play_integrity_cloud_project_number_is_invalid}};
        for (Object[] code : finalCodes) {
            // A fresh splash is started for each final code, because the close click below
            // finishes the activity.
            SplashActivity splash = start();
            call(splash, "handleIntegrityError", error.newInstance(code[0], null), new GeneralConfirmDialog(splash));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The subtitle is a fixed prefix plus the code's own string. For example, code -1 must
            // read "Error is: " followed by the text of play_integrity_api_not_available.
            assertEquals("code " + code[0], "Error is: " + context.getString((int) code[1]), text(dialog, R.id.tv_subtitle));
            assertFalse("code " + code[0], shown(dialog, R.id.cv_btn_left));
            dialog.findViewById(R.id.cv_btn_right).performClick();
            // Closing a final error finishes the splash; final codes offer no retry.
            assertTrue("code " + code[0], splash.isFinishing());
        }
        for (int code : transientCodes) {
            SplashActivity splash = start();
            call(splash, "handleIntegrityError", error.newInstance(code, null), new GeneralConfirmDialog(splash));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Transient codes share a generic Play Integrity message. Their retry button is
            // visible but disabled while its countdown runs.
            assertTrue("code " + code, text(dialog, R.id.tv_subtitle).startsWith("Error is: Play Integrity: "));
            assertTrue("code " + code, shown(dialog, R.id.cv_btn_left));
            assertFalse("code " + code, dialog.findViewById(R.id.cv_btn_left).isEnabled());
        }
    }

    @Test
    public void retryWaitsLongerEachTimeAndStopsAfterThree() throws Exception {
        Constructor<StandardIntegrityException> error = StandardIntegrityException.class.getDeclaredConstructor(int.class, Throwable.class);
        error.setAccessible(true);
        SplashActivity splash = start();
        // The same splash is used for every attempt, because the retry count lives on it. Each
        // attempt's enable moment must fall between attempt×5000−1500 and attempt×5000+500 ms. For
        // example, attempt 2 is still disabled at 8.5 s and enabled by 10.5 s.
        for (int attempt = 1; attempt <= 3; attempt++) {
            call(splash, "handleIntegrityError", error.newInstance(-3, null), new GeneralConfirmDialog(splash));
            Dialog dialog = ShadowDialog.getLatestDialog();
            View retry = dialog.findViewById(R.id.cv_btn_left);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(attempt * 5000L - 1500));
            assertFalse("attempt " + attempt, retry.isEnabled());
            // While waiting, the label reads as a countdown; once enabled it reads plain Retry.
            assertTrue(text(dialog, R.id.tv_left_button).startsWith("Retry in ("));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertTrue("attempt " + attempt, retry.isEnabled());
            assertEquals("Retry", text(dialog, R.id.tv_left_button));
            retry.performClick(); // asks Play Integrity again, which has no Play Store here to answer
            // Clicking retry dismisses the error dialog before the next request is made.
            assertFalse(dialog.isShowing());
        }
        // After three retries a fourth transient error offers no retry button at all.
        call(splash, "handleIntegrityError", error.newInstance(-3, null), new GeneralConfirmDialog(splash));
        assertFalse(shown(ShadowDialog.getLatestDialog(), R.id.cv_btn_left));
    }

    @Test
    public void falseVerdictFromTheServerShowsItsMessageAndGoesNoFurther() throws Exception {
        SplashActivity splash = start();
        // The request count before the check lets the loop below inspect only requests caused by
        // this verdict.
        int before = Backend.start().requests.size();
        GeneralConfirmDialog errorDialog = new GeneralConfirmDialog(splash);

        // callVerifyApp sends the token to the server, which answers with a false verdict. The
        // answer arrives asynchronously, so the dialog is polled until an error subtitle shows.
        call(splash, "callVerifyApp", "token-from-play-integrity", errorDialog);

        Dialog dialog = await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.tv_subtitle) != null
                    && text(latest, R.id.tv_subtitle).startsWith("Error is") ? latest : null;
        });
        assertEquals("Error is: integrity token not recognised", text(dialog, R.id.tv_subtitle));
        // The pause and the looper idle let any follow-on request or posted step run, so their
        // absence below means something.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        for (Backend.Request r : Backend.start().requests.subList(before, Backend.start().requests.size()))
            assertFalse(r.path, r.path.endsWith("CheckUpdate") || r.path.endsWith("GetToken"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateLeavesOnlyTheStore() throws Exception {
        // A minimum version code and the force flag make the update gate mandatory for this build.
        SettingsApi.UPDATE.put("AndroidMinimumVersionCode", "261");
        SettingsApi.UPDATE.put("ForceUpdateAndroid", "1");
        SplashActivity splash = start();

        call(splash, "checkForUpdates");

        // The update dialog is found by its title, because the check answers asynchronously.
        Dialog dialog = await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.findViewById(R.id.tv_title) != null
                    && text(latest, R.id.tv_title).equals(context.getString(R.string.update_timeline)) ? latest : null;
        });
        // A forced update offers no dismiss button and cannot be cancelled.
        assertFalse(shown(dialog, R.id.cv_btn_left));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.cv_btn_right).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        // The right button opens the app's store page with a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belvara.medcare", store.getDataString());
        assertNull(shadowOf(splash).getNextStartedActivity()); // no route: the start waits for the update
    }
}
