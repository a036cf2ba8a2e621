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
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.services.SyncService;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** B18: the drawer's logout pushes the unsynced data, ends the session on the server and opens the login. */
@Config(application = XApplication.class)
public class LogoutTest extends LicensedTest
{
    @Test
    public void theDrawersLogoutEndsTheSessionAndOpensTheLogin() throws Exception
    {
        new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        main.findViewById(R.id.cv_logout).performClick();
        Dialog confirm = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(android.R.id.button2) != null ? d : null;
        });
        confirm.findViewById(android.R.id.button2).performClick();   // OK, the second button
        Intent[] sync = new Intent[1];
        await(() -> {   // the framework's own service starts too
            for (Intent i; sync[0] == null && (i = shadowOf((Application) context).getNextStartedService()) != null; )
                if (SyncService.class.getName().equals(i.getComponent().getClassName())) sync[0] = i;
            return sync[0];
        });
        assertEquals(true, sync[0].getBooleanExtra("sync_logout_status_extra", false));

        Robolectric.buildService(SyncService.class, sync[0]).create().startCommand(0, 1);
        Intent login = await(() -> shadowOf(main).peekNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, Backend.start().requests.stream().filter(r -> r.path.endsWith("LogoutAccount")).count());
    }
}
