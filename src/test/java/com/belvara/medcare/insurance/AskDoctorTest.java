/*
 * Covers AskDoctorActivity's flow. On a first visit the web view shows the local terms page with
 * the agree bar. Agreeing starts FindMyDoctorOnBoardingActivity for a result, and an OK result
 * makes the screen load the member's own page. The session id in that page's URL must match the
 * session HomeApi's insurance counterpart recorded, with the ASKDOCTOR menu and application 1. A
 * live-chat link caught by the WebViewClient starts LiveChatMemberActivity with the URL and the
 * session cookie, then finishes the screen. The second test stores the terms acceptance first and
 * checks that a recreated screen loads the member's page again.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.belvara.backend.InsuranceApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.AskDoctorActivity;
import com.belvara.medcare.activities.FindMyDoctorOnBoardingActivity;
import com.belvara.medcare.activities.LiveChatMemberActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.codes.Util;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/**
 * The first Ask Doctor visit shows the terms, then the onboarding; then the member's own
 * Ask-Doctor page opens with a session cookie, and its live-chat link goes to the member chat.
 */
@Config(application = XApplication.class)
public class AskDoctorTest extends LicensedTest
{
    @Test
    public void termsOnboardingThenTheMembersPageAndItsChatLink() throws Exception
    {
        Member.signIn(context);
        AskDoctorActivity screen = Robolectric.buildActivity(AskDoctorActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.webViewAskDoctor);
        // With no stored acceptance, the screen first loads the bundled terms page and shows the
        // agree bar.
        assertEquals("file:///android_asset/terms_e_consultation_id.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wrapper_agree).getVisibility());

        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.btn_agree).performClick();
        // The onboarding is started for a result; peek leaves the request queued while its intent
        // is reused to build the onboarding.
        ShadowActivity.IntentForResult onboarding = await(() -> shadowOf(screen).peekNextStartedActivityForResult());
        assertEquals(FindMyDoctorOnBoardingActivity.class.getName(), onboarding.intent.getComponent().getClassName());
        FindMyDoctorOnBoardingActivity start = Robolectric.buildActivity(FindMyDoctorOnBoardingActivity.class, onboarding.intent).setup().get();
        start.findViewById(R.id.btnChatbotMulai).performClick();
        // The onboarding's start button must set RESULT_OK; receiveResult then hands that result
        // back to the screen as onActivityResult.
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
        shadowOf(screen).receiveResult(onboarding.intent, Activity.RESULT_OK, null);

        // The terms page is a file URL, so waiting for an https URL waits for the member's page
        // specifically.
        String page = await(() -> {
            String url = shadowOf(web).getLastLoadedUrl();
            return url != null && url.startsWith("https://") ? url : null;
        });
        assertTrue(page, page.startsWith("https://app.insurer.example/AskDoctor?customerid=" + Member.ID));
        // The session query value keys InsuranceApi.WEB_SESSIONS, which holds the fields sent when
        // the session was created; taking the substring to the end requires session to be the last
        // parameter.
        Map<String, String> asked = InsuranceApi.WEB_SESSIONS.get(page.substring(page.indexOf("session=") + 8));
        assertEquals("ASKDOCTOR", asked.get("Menu"));
        assertEquals("1", asked.get("ApplicationID"));

        String chat = "https://medcarereactapp.insurer.example/LiveChat?PageCode=7";
        // Calling the client's shouldOverrideUrlLoading directly acts as a link tap inside the
        // page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, chat);
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveChatMemberActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(chat, live.getStringExtra("AskDoctorURL"));
        assertNotNull(live.getStringExtra("cookies"));
        // The cookies extra equals the public-anonymous cookie value stored for the insurer's
        // domain.
        assertTrue(CookieManager.getInstance().getCookie(".insurer.example").contains("public-anonymous=" + live.getStringExtra("cookies")));
        assertTrue(screen.isFinishing());
    }

    /** A later visit (terms accepted, onboarding done): a recreated screen (a rotation) loads the member's page again. */
    @Test
    public void aRecreatedScreenLoadsTheMembersPageAgain() throws Exception
    {
        // Storing CheckTermsAskDoctors as "1" skips the terms page, but the onboarding is still
        // started and is answered OK here.
        Util.saveParameter(Member.signIn(context), "CheckTermsAskDoctors", "1");
        ActivityController<AskDoctorActivity> controller = Robolectric.buildActivity(AskDoctorActivity.class).setup();
        ShadowActivity.IntentForResult onboarding = await(() -> shadowOf(controller.get()).peekNextStartedActivityForResult());
        shadowOf(controller.get()).receiveResult(onboarding.intent, Activity.RESULT_OK, null);
        WebView first = controller.get().findViewById(R.id.webViewAskDoctor);
        // Waiting for the first load makes the recreate happen after a page was already requested.
        await(() -> shadowOf(first).getLastLoadedUrl());

        controller.recreate();
        WebView web = controller.get().findViewById(R.id.webViewAskDoctor);
        // The recreated activity has a new WebView, whose load must again be the member's page
        // rather than the terms page.
        String page = await(() -> shadowOf(web).getLastLoadedUrl());
        assertTrue(String.valueOf(page), page != null && page.startsWith("https://app.insurer.example/AskDoctor?customerid=" + Member.ID));
    }
}
