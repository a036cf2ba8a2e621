/*
 * Opens each of the insurer's web screens under Robolectric and checks what it loads and how it
 * reacts. The claim status screen builds its URL from the claim number, customer id and member
 * number. It also registers an Android bridge, sets the session cookie and sends off-site links to
 * a view intent. Its file chooser is answered with a camera photo, or with null when no camera
 * exists. The FAQ, browser and car insurance screens are checked for the URL they load, and the
 * car insurance screen also for where back leads.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.ClaimDetailWebActivity;
import com.belvara.medcare.activities.FAQActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.PushNotifAcitivity;
import com.belvara.medcare.activities.WebBrowserActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The insurer's web pages that the app opens as they are: claim status, FAQ, browser, car insurance. */
@Config(application = XApplication.class)
public class WebPagesTest extends LicensedTest
{
    @Test
    public void aClaimPushOpensTheClaimsStatusPage() throws Exception
    {
        Member.signIn(context);
        Intent tap = new Intent(context, ClaimDetailWebActivity.class).putExtra("ClaimNo", "CLM-3");
        ClaimDetailWebActivity screen = Robolectric.buildActivity(ClaimDetailWebActivity.class, tap).setup().get();
        WebView web = screen.findViewById(R.id.webViewClaimStatus);
        // The claim number CLM-3 sits between the customer id and the member number in the loaded
        // URL.
        assertEquals("https://webapp.insurer.example?customerid=" + Member.ID + "&claimno=CLM-3&memberNo=" + Member.NUMBER,
                shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
        // The cookie is checked against the screen's own Cookies field, so the assertion holds
        // whatever value the screen chose.
        assertTrue(CookieManager.getInstance().getCookie(".insurer.example").contains("public-anonymous=" + screen.Cookies));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteLeavesTheClaimsStatusPage() throws Exception
    {
        Member.signIn(context);
        Intent tap = new Intent(context, ClaimDetailWebActivity.class).putExtra("ClaimNo", "CLM-3");
        ClaimDetailWebActivity screen = Robolectric.buildActivity(ClaimDetailWebActivity.class, tap).setup().get();
        WebView web = screen.findViewById(R.id.webViewClaimStatus);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the same host stays in the WebView (false). A link to another site is taken
        // over (true) and handed to a view intent, checked next.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://webapp.insurer.example/claimDetailsHistory"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.other.example/news"));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.other.example/news"), view.getData());
    }

    @Test
    public void aPhotoTakenForTheClaimsStatusPageIsHandedToIt() throws Exception
    {
        Member.signIn(context);
        // Granting these permissions beforehand means the capture intent is expected as the very
        // next started activity.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        // Registering a fake camera activity with an image-capture filter lets the capture intent
        // resolve.
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Intent tap = new Intent(context, ClaimDetailWebActivity.class).putExtra("ClaimNo", "CLM-3");
        ClaimDetailWebActivity screen = Robolectric.buildActivity(ClaimDetailWebActivity.class, tap).setup().get();
        WebView web = screen.findViewById(R.id.webViewClaimStatus);
        List<Uri[]> answers = new ArrayList<>();
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null));
        Intent shot = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A null result intent with RESULT_OK is enough. The page is expected to receive the
        // EXTRA_OUTPUT URI the screen put in the capture intent, and the two are compared by last
        // path segment.
        shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, null);
        assertEquals(1, answers.size());
        assertEquals(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment(), answers.get(0)[0].getLastPathSegment());
        // no camera to start: the page gets no file and can open the chooser again
        shadowOf(context.getPackageManager()).removeActivity(camera);
        // With checkActivities(true), starting an activity that nothing resolves throws, as on a
        // device. The capture intent now has nowhere to go.
        shadowOf((Application) context).checkActivities(true);
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null));
        // The callback is answered at once, so a second entry exists right after the call.
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void theFaqOpensTheSupportPageOrTheLinkGiven() throws Exception
    {
        Member.database(context);
        FAQActivity support = Robolectric.buildActivity(FAQActivity.class).setup().get();
        // Without a url extra the FAQ screen loads the support page. With one, it loads that link,
        // fragment included.
        assertEquals("https://www.insurer.example/health/support", shadowOf((WebView) support.findViewById(R.id.webView)).getLastLoadedUrl());
        Intent link = new Intent(context, FAQActivity.class).putExtra("url", "https://www.insurer.example/health/faq#claim");
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, link).setup().get();
        assertEquals("https://www.insurer.example/health/faq#claim", shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aLinkOpensInTheBrowser() throws Exception
    {
        Member.database(context);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.insurer.example/health/news"));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.setPackage(context.getPackageName());
        // A browsable view intent limited to this package resolves to WebBrowserActivity, which
        // then loads the intent's URI.
        assertEquals(WebBrowserActivity.class.getName(), context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, view).setup().get();
        assertEquals("https://www.insurer.example/health/news", shadowOf((WebView) browser.findViewById(R.id.webViewBrowser)).getLastLoadedUrl());
    }

    @Test
    public void theCarInsurancePageLeadsBackToTheMainScreen() throws Exception
    {
        Member.database(context);
        PushNotifAcitivity page = Robolectric.buildActivity(PushNotifAcitivity.class).setup().get();
        // The car insurance screen needs no extras. Back starts MainActivityWithoutXoom and
        // finishes the page.
        assertEquals("https://www.company.example/car-insurance", shadowOf((WebView) page.findViewById(R.id.webViewPushNotif)).getLastLoadedUrl());
        page.onBackPressed();
        assertEquals(MainActivityWithoutXoom.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
