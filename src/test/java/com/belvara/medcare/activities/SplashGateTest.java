package com.belvara.medcare.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(application = com.belvara.medcare.activities.app.XApplication.class)
public class SplashGateTest extends LicensedTest {
    @Test
    public void explore() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100; i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
        for (Dialog d : ShadowDialog.getShownDialogs()) { System.out.println("DIALOG"); texts(d.getWindow().getDecorView()); }
        System.out.println("NEXT " + shadowOf(splash).getNextStartedActivity());
        com.scottyab.rootbeer.RootBeer rb = new com.scottyab.rootbeer.RootBeer(splash);
        System.out.println("RB apps=" + rb.detectRootManagementApps() + " dang=" + rb.detectPotentiallyDangerousApps() + " bin=" + rb.checkForBinary("su")
          + " busy=" + rb.checkForBinary("busybox") + " props=" + rb.checkForDangerousProps() + " rw=" + rb.checkForRWPaths() + " keys=" + rb.detectTestKeys()
          + " suexists=" + rb.checkSuExists() + " native=" + rb.checkForRootNative() + " magisk=" + rb.checkForMagiskBinary()+ " cloak=" + rb.detectRootCloakingApps());
        ShadowDialog.reset();
        java.lang.reflect.Method m = SplashActivity.class.getDeclaredMethod("checkPlayStoreAppIntegrity");
        m.setAccessible(true);
        m.invoke(splash);
        for (int i = 0; i < 200; i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle(); }
        for (Dialog d : ShadowDialog.getShownDialogs()) { System.out.println("DIALOG2"); texts(d.getWindow().getDecorView()); }
    }

    static void texts(View v) {
        if (v instanceof TextView) System.out.println("  text: " + ((TextView) v).getText() + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
    }
}
