/*
 * Starts MainActivityWithoutXoom on the insurance tab (FRAGMENT_ID 4) and waits for the WebView in
 * GardaMedikaWebFragment to load. It then checks the member's URL, the "Android" bridge and the
 * session cookie. Next it passes two URLs to doUpdateVisitedHistory and reads the screens started
 * in response. The FAQ path must open FAQActivity with the support URL, and the clinic
 * e-appointment path must open EappointmentActivity with customerid appended to the page's URL.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.EappointmentActivity;
import com.belvara.medcare.activities.FAQActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.fragments.GardaMedikaWebFragment;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The main screen's insurance tab opens the insurer's web app for the member with a session
 * cookie and the JavaScript bridge; its FAQ and e-appointment pages open the app's own screens.
 */
@Config(application = XApplication.class)
public class InsuranceWebTest extends LicensedTest
{
    @Test
    public void theInsuranceTabOpensTheMembersWebApp() throws Exception
    {
        Member.signIn(context);
        // On a device the Facebook SDK's own provider (from its library manifest, which is not merged here) has
        // initialised it before any screen; the web bridge is made with its application context. The app's
        // manifest names no client token (README: placeholder keys), so the test gives one.
        com.facebook.FacebookSdk.setClientToken("placeholder");
        // Initialisation relies on the client token set on the line before.
        com.facebook.FacebookSdk.sdkInitialize(context);
        Intent tab = new Intent(context, MainActivityWithoutXoom.class).putExtra("FRAGMENT_ID", 4);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class, tab).setup().get();
        // The fragment is added asynchronously. The poll returns null until a fragment with a view
        // exists; it then returns that fragment's WebView once a URL has been loaded, and null
        // until then.
        WebView web = await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof GardaMedikaWebFragment && f.getView() != null)
                {
                    WebView w = f.getView().findViewById(R.id.webviewGardaMedika);
                    return shadowOf(w).getLastLoadedUrl() == null ? null : w;
                }
            return null;
        });
        assertEquals("https://app.insurer.example?customerid=" + Member.ID, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
        assertTrue(CookieManager.getInstance().getCookie(".insurer.example").matches(".*public-anonymous=[0-9a-z]{64}.*"));

        // Empties the started-activity queue, so each read below returns only the screen started
        // by the visited-history call before it.
        while (shadowOf(main).getNextStartedActivity() != null) { } // what the main screen opened by itself
        // Only the URL matters here; false means the visit is not a reload.
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, "https://app.insurer.example/faq", false);
        Intent faq = shadowOf(main).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("https://www.insurer.example/health/support", faq.getStringExtra("url"));

        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, "https://booking.clinic.example/EAppointment/MainMenu", false);
        Intent booking = shadowOf(main).getNextStartedActivity();
        assertEquals(EappointmentActivity.class.getName(), booking.getComponent().getClassName());
        // The clinic page's own URL is passed on with the member's customerid appended.
        assertEquals("https://booking.clinic.example/EAppointment/MainMenu?customerid=" + Member.ID, booking.getStringExtra("url"));
    }
}
