package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.EappointmentActivity;
import com.belvara.medcare.activities.ScanQRActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/**
 * J4: the e-appointment opens the clinic booking page with its session and bridge; the self
 * check-in link opens the QR scanner, whose result goes to the booking-code page.
 */
@Config(application = XApplication.class)
public class EappointmentTest extends LicensedTest
{
    @Test
    public void theBookingPageAndTheQrCheckIn() throws Exception
    {
        Member.signIn(context);
        String page = "https://webapp.example?customerid=" + Member.ID + "&PageCode=11";
        Intent intent = new Intent(context, EappointmentActivity.class).putExtra("url", page).putExtra("fromTimeline", true);
        EappointmentActivity screen = Robolectric.buildActivity(EappointmentActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
        assertTrue(CookieManager.getInstance().getCookie(".clinic.example").matches(".*public-anonymous=[0-9a-z]{64}.*"));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://booking.clinic.example/EAppointment/MClinicCheckin")));
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanQRActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", "CLINIC-42"));
        assertEquals("https://booking.clinic.example/EAppointment/BookingCode/?ScanResult=CLINIC-42", shadowOf(web).getLastLoadedUrl());

        ScanQRActivity scanner = Robolectric.buildActivity(ScanQRActivity.class, scan.intent).setup().get();
        scanner.onRequestPermissionsResult(100, new String[]{android.Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertTrue(scanner.isFinishing());
    }

    private static WebResourceRequest request(String url)
    {
        return new WebResourceRequest()
        {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
