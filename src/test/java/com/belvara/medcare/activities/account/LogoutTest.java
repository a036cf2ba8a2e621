/*
 * Follows logout from the main screen's drawer: the confirm dialog, the SyncService start carrying
 * the logout flag, the service run by hand, the login screen and a single LogoutAccount request.
 * It ends by building SplashActivity and calling its private routing step to show that the next
 * launch goes to login. The request count taken before the main screen opens separates this test's
 * requests from the setup's.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.belvara.backend.Backend;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.LoginActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.services.SyncService;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** The drawer's logout pushes the unsynced data, ends the session on the server and opens the login; the next start routes to login. */
@Config(application = XApplication.class)
public class LogoutTest extends LicensedTest
{
    @Test
    public void theDrawersLogoutEndsTheSessionAndOpensTheLogin() throws Exception
    {
        new SignedIn(context, SignedIn.PASSWORD, 1, 1).db.execute("INSERT OR REPLACE INTO Setting (Key, Value) VALUES ('IsFirstInstall', '0')");   // onboarding seen
        // Requests before this index belong to setup; only later ones are counted at the end.
        int seen = Backend.start().requests.size();
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        main.findViewById(R.id.cv_logout).performClick();
        // Only a showing dialog that has a second button is accepted, so an earlier dialog left in
        // ShadowDialog is never clicked.
        Dialog confirm = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(android.R.id.button2) != null ? d : null;
        });
        confirm.findViewById(android.R.id.button2).performClick();   // OK, the second button
        // A one-element array lets the lambda store the found intent, since locals captured by a
        // lambda must be effectively final.
        Intent[] sync = new Intent[1];
        await(() -> {   // the framework's own service starts too
            // Started services are taken in order and the other ones dropped; the loop stops once
            // SyncService is found, which keeps any later starts queued.
            for (Intent i; sync[0] == null && (i = shadowOf((Application) context).getNextStartedService()) != null; )
                if (SyncService.class.getName().equals(i.getComponent().getClassName())) sync[0] = i;
            return sync[0];
        });
        // The default false makes a missing extra fail the check.
        assertEquals(true, sync[0].getBooleanExtra("sync_logout_status_extra", false));

        // Robolectric records the service start without running it, so the service is created and
        // given one start command here, and the login screen is awaited after that run.
        Robolectric.buildService(SyncService.class, sync[0]).create().startCommand(0, 1);
        await(() -> shadowOf(main).peekNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Exactly one LogoutAccount request must appear among this test's own requests.
        assertEquals(1, Backend.start().requests.subList(seen, Backend.start().requests.size()).stream()
                .filter(r -> r.path.endsWith("LogoutAccount")).count());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Method next = SplashActivity.class.getDeclaredMethod("startMigrateForEncryption");   // on from the gates' true verdict, as SplashRouteTest
        next.setAccessible(true);
        next.invoke(splash);
        assertEquals(LoginActivity.class.getName(), await(() -> shadowOf(splash).peekNextStartedActivity()).getComponent().getClassName());
    }
}
