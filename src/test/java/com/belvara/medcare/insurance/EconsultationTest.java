/*
 * Drives the e-consultation screens in Robolectric: one is started with a page URL and a cookie
 * value, the other with push data of the form booking||code. For each screen the test asserts the
 * URL its WebView loaded. For the first screen it also asserts the session cookie set for the
 * insurer's domain. Both screens are then passed to the shared app-link check.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.EconsulActivity;
import com.belvara.medcare.activities.EconsultationPushNotificationActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The e-consultation opens Ask Doctor's page in a session of its own; from a push it opens
 * the booking's page of the consultation app.
 */
@Config(application = XApplication.class)
public class EconsultationTest extends LicensedTest
{
    @Test
    public void askDoctorsPageAndThePushBooking() throws Exception
    {
        Member.signIn(context);
        String page = "https://medcarereactapp.insurer.example/EConsultation?PageCode=1";
        Intent fromAskDoctor = new Intent(context, EconsulActivity.class).putExtra("AskDoctorURL", page).putExtra("cookies", "caller");
        EconsulActivity screen = Robolectric.buildActivity(EconsulActivity.class, fromAskDoctor).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie(".insurer.example");
        assertNotNull(cookie);
        // The regex keeps only the public-anonymous value. A 64-character value of digits and
        // lowercase letters shows the screen set a session value of its own, not the "caller"
        // value (6 characters) passed in the intent.
        assertEquals(64, cookie.replaceFirst(".*public-anonymous=([0-9a-z]+).*", "$1").length());

        Intent push = new Intent(context, EconsultationPushNotificationActivity.class).putExtra("NotificationData", "BK-7||PG018");
        EconsultationPushNotificationActivity fromPush = Robolectric.buildActivity(EconsultationPushNotificationActivity.class, push).setup().get();
        WebView pushWeb = fromPush.findViewById(R.id.webViewEConsulPushNotification);
        // The push extra "BK-7||PG018" splits at the double bar into booking BK-7 and notification
        // code PG018. They appear in the URL after the customer id, in the reverse order.
        assertEquals("https://consultation.example?customerid=" + Member.ID + "&NotifCode=PG018&BookingNo=BK-7", shadowOf(pushWeb).getLastLoadedUrl());
        EappointmentTest.opensAnAppLinkOnce(screen, web);
        EappointmentTest.opensAnAppLinkOnce(fromPush, pushWeb);
    }
}
