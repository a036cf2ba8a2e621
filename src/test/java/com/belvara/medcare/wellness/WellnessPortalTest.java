/*
 * Tests cover the wellness portal WebView in both forms: NewWellnessActivity started by a push
 * intent, and NewWellnessFragment hosted in a ReminderScreen. They check the URL built from the
 * member id and the push's code, the JavaScript interface named "Android", and the portal cookie.
 * They also check that links to other hosts open in an outside activity. The page's file chooser
 * must be answered from the gallery or the camera, or released with null on cancel or denial. Step
 * counting must start once activity recognition is granted with the SDK level forced to 30.
 * Fragment tests share show, which signs in, grants ACTIVITY_RECOGNITION and commits the fragment
 * at once.
 */
package com.belvara.medcare.wellness;

import static com.belvara.medcare.insurance.EappointmentTest.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.NewWellnessActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.fragments.NewWellnessFragment;
import com.belvara.xoom.ReminderScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The wellness portal as the wellness push (category 2305) opens it, and the fragment version of the portal screen. */
@Config(application = XApplication.class)
public class WellnessPortalTest extends WellnessTest
{
    @Test
    public void theWellnessPushOpensThePortalForTheMemberWithItsCodeAndTheAppBridge() throws Exception
    {
        Member.signIn(context);
        // The asserted URL shows that the text after "||" is passed on as notifcode.
        Intent push = new Intent(context, NewWellnessActivity.class).putExtra("notificationData", "x||NC001");
        NewWellnessActivity screen = Robolectric.buildActivity(NewWellnessActivity.class, push).setup().get();

        WebView web = screen.findViewById(R.id.webview);
        assertEquals("https://wellness.insurer.example/?customerid=" + Member.ID + "&notifcode=NC001", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
        // A cookie whose value starts with public-anonymous= must be set for the portal's parent
        // domain before loading.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(".insurer.example")).startsWith("public-anonymous="));
        // A link to another host opens outside, away from the bridge.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://elsewhere.example/")));
        // Returning true keeps the link out of the WebView; the started activity carries the link
        // as its data.
        assertEquals(Uri.parse("https://elsewhere.example/"), shadowOf(screen).getNextStartedActivity().getData());
    }

    /** The fragment version of the screen, as a caller would show it: added to a framework screen (a YActivity); its WebView. */
    private WebView show(NewWellnessFragment fragment) throws Exception
    {
        Member.signIn(context);
        // Granted first, so attaching the fragment does not stop at the activity-recognition
        // request that the last test checks.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        ReminderScreen host = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        // commitNow makes the fragment's view exist at once, so requireView succeeds right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView().findViewById(R.id.webview);
    }

    @Test
    public void theFragmentOpensOtherHostsLinksOutsideItsWebView() throws Exception
    {
        NewWellnessFragment fragment = NewWellnessFragment.newInstance("");
        WebView web = show(fragment);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // False for the portal's own host, so such links load inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://wellness.insurer.example/wellness/bmi")));
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://elsewhere.example/")));
        assertEquals(Uri.parse("https://elsewhere.example/"), shadowOf(fragment.requireActivity()).getNextStartedActivity().getData());
    }

    @Test
    public void theFragmentHandsTheImagePickedInTheGalleryToThePage() throws Exception
    {
        NewWellnessFragment fragment = NewWellnessFragment.newInstance("");
        WebView web = show(fragment);
        List<Uri[]> answers = new ArrayList<>();
        // The page's callback is recorded, so the answer handed back can be inspected; no chooser
        // params are given.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A gallery result with a data Uri must reach the page as a one-element array.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
    }

    @Test
    public void theFragmentOpensTheGalleryOnceImageAccessIsGranted() throws Exception
    {
        NewWellnessFragment fragment = NewWellnessFragment.newInstance("");
        WebView web = show(fragment);
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, null);
        // Item 1 of the source dialog is the gallery; with image access already granted it must
        // open straight away.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent next = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        // Compared null-safely, so a missing start fails the assertion instead of throwing.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, next == null ? null : next.getAction());
    }

    @Test
    public void theFragmentHandsThePhotoTheCameraWroteToThePage() throws Exception
    {
        NewWellnessFragment fragment = NewWellnessFragment.newInstance("");
        WebView web = show(fragment);
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Gives the capture intent a handler, so the fragment can start a camera at all.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The Uri the fragment gave the camera through EXTRA_OUTPUT is where the photo is written.
        Uri output = shadowOf(fragment.requireActivity()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result carries no data, so the page's answer must come from that output Uri, not
        // from the intent.
        fragment.onActivityResult(2, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, answers.get(0));
    }

    @Test
    public void theFragmentReleasesThePagesChooserWhenTheSourceDialogIsCancelledOrImageAccessDenied() throws Exception
    {
        NewWellnessFragment fragment = NewWellnessFragment.newInstance("");
        WebView web = show(fragment);
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // The cancel listener runs on the main looper, so idling is needed before counting
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        // A cancelled dialog must answer the page exactly once, with null, so the page can open
        // the chooser again.
        assertNull(answers.get(0));
        // Denied, though the app may still ask again (rationale shown).
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.PermissionsRequest asked = shadowOf(fragment.requireActivity()).getLastRequestedPermission();
        // Every permission the gallery request asked for is answered denied.
        fragment.requireActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(2, answers.size());
        // Denial also releases the chooser with a null answer.
        assertNull(answers.get(1));
    }

    @Test
    public void theFragmentStartsStepCountingOnceActivityRecognitionIsGrantedOnAndroid10To12() throws Exception
    {
        Member.signIn(context);
        ReminderScreen host = Robolectric.buildActivity(ReminderScreen.class).setup().get();
        NewWellnessFragment fragment = NewWellnessFragment.newInstance("");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 30 only around attaching and granting, and restored in finally so
        // later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try
        {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
            assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, asked.requestedPermissions[0]);
            shadowOf((Application) context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
            host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        finally
        {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The private step counter field is set only once counting has started.
        assertNotNull(ReflectionHelpers.getField(fragment, "stepCounterManager"));
    }
}
