/*
 * Checks that NewWellnessActivity, started with a notification payload, loads the portal page for
 * the signed-in member. The part of notificationData after "||" becomes the notifcode query value,
 * placed next to the member's customerid. The web view also gets a JavaScript bridge named
 * "Android" and a cookie starting public-anonymous for the portal's domain.
 */
package com.belvara.medcare.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.NewWellnessActivity;
import com.belvara.medcare.activities.app.XApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The wellness portal as the wellness push (category 2305) opens it. */
@Config(application = XApplication.class)
public class WellnessPortalTest extends WellnessTest
{
    @Test
    public void theWellnessPushOpensThePortalForTheMemberWithItsCodeAndTheAppBridge() throws Exception
    {
        Member.signIn(context);
        // signIn supplies the member id that the loaded URL must carry.
        Intent push = new Intent(context, NewWellnessActivity.class).putExtra("notificationData", "x||NC001");
        NewWellnessActivity screen = Robolectric.buildActivity(NewWellnessActivity.class, push).setup().get();

        WebView web = screen.findViewById(R.id.webview);
        assertEquals("https://wellness.insurer.example/?customerid=" + Member.ID + "&notifcode=NC001", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(".insurer.example")).startsWith("public-anonymous="));
    }
}
