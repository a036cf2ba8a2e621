/*
 * Checks the live-chat screens through two entries. From a push, the data "B-12||PG045" becomes
 * the booking page URL, a blob download is saved through the bridge, and file choosers work on
 * both the member and non-member screens. Back from the choose-doctor page then starts the main
 * screen and finishes. From the app, the given page and the caller's cookie are loaded, and back
 * from the same page finishes without starting anything. The private helper drives one file
 * chooser round trip.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.LiveChatMemberActivity;
import com.belvara.medcare.activities.LiveChatMemberPushNotificationActivity;
import com.belvara.medcare.activities.LiveChatNonMemberPushNotificationActivity;
import com.belvara.medcare.activities.MainActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The member chat opens the push's booking page, whose prescription downloads (blobs) the app's bridge saves, and
 * leaving it opens the main screen; opened
 * from Ask Doctor it opens the caller's page in the caller's session and leaving goes back there.
 */
@Config(application = XApplication.class)
public class LiveChatTest extends LicensedTest
{
    @Test
    public void thePushOpensItsBookingAndTheAppOpensTheCallersPage() throws Exception
    {
        Member.signIn(context);
        Intent push = new Intent(context, LiveChatMemberPushNotificationActivity.class)
                .putExtra("NotificationDataLiveChatMember", "B-12||PG045");
        LiveChatMemberPushNotificationActivity fromPush = Robolectric.buildActivity(LiveChatMemberPushNotificationActivity.class, push).setup().get();
        WebView web = fromPush.findViewById(R.id.webViewLiveChatMemberPushNotification);
        // PageCode=7 appears in the URL although it is not in the push data. NotifCode and
        // BookingNo come from the two halves of the push data, split at "||".
        assertEquals("https://portal.healthapp.example?customerid=" + Member.ID + "&PageCode=7&NotifCode=PG045&BookingNo=B-12",
                shadowOf(web).getLastLoadedUrl());
        // The pattern accepts only a saved file named Prescription_ followed by digits and
        // underscores, with a .pdf extension.
        EappointmentTest.savesABlobThroughTheBridge(context, web, "Prescription_[0-9_]+\\.pdf");
        picksAFile(fromPush, web);
        LiveChatNonMemberPushNotificationActivity nonMember = Robolectric.buildActivity(LiveChatNonMemberPushNotificationActivity.class).setup().get();
        picksAFile(nonMember, nonMember.findViewById(R.id.webViewLiveChatNonMemberPushNotification));
        // The back press below is judged after the WebView has reported the choose-doctor URL as
        // visited.
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, "https://portal.healthapp.example/LiveChat/ChooseDoctor", false);
        fromPush.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromPush.isFinishing());

        String page = "https://medcarereactapp.insurer.example/LiveChat?PageCode=7";
        Intent inApp = new Intent(context, LiveChatMemberActivity.class).putExtra("AskDoctorURL", page).putExtra("cookies", "caller-session");
        LiveChatMemberActivity chat = Robolectric.buildActivity(LiveChatMemberActivity.class, inApp).setup().get();
        WebView chatWeb = chat.findViewById(R.id.webViewLiveChatMemberPushNotification);
        assertEquals(page, shadowOf(chatWeb).getLastLoadedUrl());
        // Unlike the e-consultation screen, this one keeps the caller's value "caller-session" as
        // the public-anonymous cookie for the healthapp domain.
        assertTrue(CookieManager.getInstance().getCookie(".healthapp.example").contains("public-anonymous=caller-session"));
        shadowOf(chatWeb).getWebViewClient().doUpdateVisitedHistory(chatWeb, "https://portal.healthapp.example/LiveChat/ChooseDoctor", false);
        chat.onBackPressed();
        // Opened from the app, leaving starts nothing, so the member returns to the caller's
        // screen underneath.
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertTrue(chat.isFinishing());
        EappointmentTest.opensAnAppLinkOnce(fromPush, web);
        EappointmentTest.opensAnAppLinkOnce(nonMember, nonMember.findViewById(R.id.webViewLiveChatNonMemberPushNotification));
    }

    /** A page's file input opens the chooser (files and camera), and the file picked there reaches the page. */
    private static void picksAFile(Activity screen, WebView web)
    {
        // A one-slot array lets the lambda store the chooser's answer, because a local captured by
        // a lambda must be effectively final.
        Uri[][] answered = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answered[0] = uris, null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://files.example/report.pdf");
        // Returning RESULT_OK with the picked URI as data must pass exactly that one URI to the
        // page's callback.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, answered[0]);
    }
}
