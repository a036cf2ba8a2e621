package com.belvara.medcare.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@Config(application = com.belvara.medcare.activities.app.XApplication.class)
public class SplashRouteTest extends LicensedTest {
    private Intent route(Intent launch, String... sql) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        java.io.File dd = context.getDatabasePath("x").getParentFile();
        System.out.println("DIAG link=" + java.nio.file.Files.isSymbolicLink(java.nio.file.Paths.get("/data/data/com.belvara.medcare/databases")) + " " + java.util.Arrays.toString(dd.list()) + " " + dd);
        for (java.io.File f : dd.listFiles()) System.out.println("DIAG " + f + " " + f.length());
        for (String s : sql) splash.db().execute(s);
        Method next = SplashActivity.class.getDeclaredMethod(System.getProperty("step", "startMigrateForEncryption"));
        next.setAccessible(true);
        next.invoke(splash);
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(splash).getNextStartedActivity();
        }
        for (com.belvara.backend.Backend.Request r : com.belvara.backend.Backend.start().requests) System.out.println("REQ " + r.method + " " + r.host + r.path + " " + r.query);
        return started;
    }

    @Test
    public void verify() throws Exception {
        com.belvara.backend.SecurityApi.DEVICES.put("7/3", "member@example.com");
        String email = new com.belvara.medcare.components.EncryptionHelper().encryptAES("member@example.com");
        Intent i = route(new Intent(), "INSERT INTO Account (AccountMobileID, AccountMobileDeviceID, CustomerID, Email) VALUES (7, 3, 'C7', '" + email + "')",
            "INSERT INTO CustomerProfile (MembershipID, Email, IsVerifiedEmail, IsVerifiedSMS) VALUES ('M7', '" + email + "', 0, 0)");
        System.out.println("ROUTE2 " + i + " " + (i == null ? "" : i.getExtras()));
    }

    @Test
    public void push() throws Exception {
        com.belvara.backend.SecurityApi.DEVICES.put("7/3", "member@example.com");
        String email = new com.belvara.medcare.components.EncryptionHelper().encryptAES("member@example.com");
        Intent i = route(new Intent().putExtra("data", "{\"CategoryID\":\"15\",\"ID\":\"CL-9\"}"), "INSERT INTO Account (AccountMobileID, AccountMobileDeviceID, CustomerID, Email) VALUES (7, 3, 'C7', '" + email + "')",
            "INSERT INTO CustomerProfile (MembershipID, Email, IsVerifiedEmail, IsVerifiedSMS) VALUES ('M7', '" + email + "', 1, 1)");
        System.out.println("ROUTE3 " + i + " " + (i == null ? "" : i.getExtras()));
    }

    @Test
    public void firstInstall() throws Exception {
        System.out.println("ROUTE1 " + route(new Intent()));
    }
}
