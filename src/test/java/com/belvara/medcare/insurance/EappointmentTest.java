/*
 * Tests the clinic pages that EappointmentActivity and EappointmentPushNotificationActivity show
 * in a WebView. It checks what they load and which links their WebViewClient catches: QR check-in,
 * document downloads and app links. It also checks how blob downloads and file uploads travel
 * through the "Android" JavaScript bridge and the WebChromeClient. The test plays the browser's
 * part by calling the shadowed clients and the bridge directly with requests built by request().
 * ClinicApi.DOCUMENTS supplies document bytes, and saved() and read() find the resulting file on
 * disk. The blob and app-link helpers are static so they can be run against any screen's WebView.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.belvara.backend.ClinicApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.EappointmentActivity;
import com.belvara.medcare.activities.EappointmentPushNotificationActivity;
import com.belvara.medcare.activities.ScanQRActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.codes.JavaScriptInterface;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The e-appointment opens the clinic booking page with its session and bridge; the self
 * check-in link opens the QR scanner, whose result goes to the booking-code page; a document link downloads the
 * document from the clinic's API. The push's booking page saves its blob downloads through the same bridge.
 */
@Config(application = XApplication.class)
public class EappointmentTest extends LicensedTest
{
    @Test
    public void theBookingPageAndTheQrCheckIn() throws Exception
    {
        Member.signIn(context);
        // The page arrives in the "url" extra and carries the member's customer id as a query
        // parameter.
        String page = "https://webapp.example?customerid=" + Member.ID + "&PageCode=11";
        Intent intent = new Intent(context, EappointmentActivity.class).putExtra("url", page).putExtra("fromTimeline", true);
        EappointmentActivity screen = Robolectric.buildActivity(EappointmentActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        // The activity loads the URL as given, registers the "Android" bridge, and sets a
        // public-anonymous cookie of 64 digits and lowercase letters on the clinic domain.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
        assertTrue(CookieManager.getInstance().getCookie(".clinic.example").matches(".*public-anonymous=[0-9a-z]{64}.*"));

        // Returning true means the WebView doesn't load the check-in link itself. The activity
        // opens the QR scanner for a result instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://booking.clinic.example/EAppointment/MClinicCheckin")));
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanQRActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", "CLINIC-42"));
        // The scanned text is appended as ScanResult to the BookingCode URL, which is then loaded
        // in the same WebView.
        assertEquals("https://booking.clinic.example/EAppointment/BookingCode/?ScanResult=CLINIC-42", shadowOf(web).getLastLoadedUrl());

        ScanQRActivity scanner = Robolectric.buildActivity(ScanQRActivity.class, scan.intent).setup().get();
        // A denied camera grant (-1) for request 100 makes the scanner set RESULT_CANCELED and
        // finish.
        scanner.onRequestPermissionsResult(100, new String[]{android.Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertTrue(scanner.isFinishing());

        byte[] pdf = "%PDF-1.4 lab result".getBytes();
        ClinicApi.DOCUMENTS.put("DOC-7", pdf);
        // A DownloadFile link is caught too. Its DocumentID selects the bytes ClinicApi serves.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://booking.clinic.example/EAppointment/DownloadFile?DocumentID=DOC-7")));
        // This screen saves into the app's own external Download folder, polled until the file
        // appears.
        assertNotNull(await(() -> saved(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), pdf)));
    }

    /** The document downloaded into the folder (Document_<time>.pdf holding pdf), or null. */
    private static File saved(File downloads, byte[] pdf)
    {
        // Files are filtered by name prefix and size first, then the first match is compared byte
        // for byte. A folder that can't be listed gives null.
        File[] saved = downloads.listFiles(f -> f.getName().startsWith("Document_") && read(f).length == pdf.length);
        return saved != null && saved.length > 0 && Arrays.equals(pdf, read(saved[0])) ? saved[0] : null;
    }

    @Test
    public void thePushsBookingPageSavesItsBlobDownloadsThroughTheBridge() throws Exception
    {
        Member.signIn(context);
        Intent push = new Intent(context, EappointmentPushNotificationActivity.class).putExtra("NotificationData", "B-12||PG045");
        EappointmentPushNotificationActivity screen = Robolectric.buildActivity(EappointmentPushNotificationActivity.class, push).setup().get();
        WebView web = screen.findViewById(R.id.webViewEAppointmentPushNotification);
        // The expected name is used as a regex, so its dot matches any character.
        savesABlobThroughTheBridge(context, web, "Medical Check Up.pdf");

        byte[] pdf = "%PDF-1.4 push lab result".getBytes();
        ClinicApi.DOCUMENTS.put("DOC-8", pdf);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://booking.clinic.example/EAppointment/DownloadFile?DocumentID=DOC-8")));
        // The push screen saves downloaded documents to the shared public Download folder rather
        // than the app's own.
        assertNotNull(await(() -> saved(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pdf)));
        opensAnAppLinkOnce(screen, web);
    }

    /** An app link (here GoPay's) on the screen's page starts the other app once. */
    static void opensAnAppLinkOnce(Activity screen, WebView web)
    {
        // An app link's scheme is handed off as an ACTION_VIEW intent instead of being loaded in
        // the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("gojek://gopay/pay?ref=B-12"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        // A second started activity would mean the link had been opened twice.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** On Android 10+ the push's upload field needs only the camera permission, and the photo taken reaches the page. */
    @Test
    public void thePushsUploadFieldGetsThePhotoTakenWithTheCamera() throws Exception
    {
        Member.signIn(context);
        // The camera is granted and a camera app is registered for ACTION_IMAGE_CAPTURE, so the
        // chooser has an app to start.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent push = new Intent(context, EappointmentPushNotificationActivity.class).putExtra("NotificationData", "B-12||PG045");
        EappointmentPushNotificationActivity screen = Robolectric.buildActivity(EappointmentPushNotificationActivity.class, push).setup().get();
        WebView web = screen.findViewById(R.id.webViewEAppointmentPushNotification);
        Uri[][] chosen = {null};
        // The callback keeps the Uris handed back to the page. A true return means the chooser
        // accepted the request for one image with capture on.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> chosen[0] = files, new WebChromeClient.FileChooserParams()
        {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        }));
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The result intent is empty, yet a file: URI ending in .jpg still reaches the page.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        assertTrue(chosen[0][0].toString().matches("file:.*\\.jpg"));
    }

    /**
     * A blob download on the screen's page: the screen loads the script that reads the blob in the page, the page's
     * script hands its data to the "Android" bridge, which saves it in the app's Download folder and opens it.
     */
    static void savesABlobThroughTheBridge(Context context, WebView web, String expectedName) throws Exception
    {
        // The permissions are granted up front so that no permission request can stop the save.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        // A blob URL can't be fetched from outside the page, so the download listener loads a
        // script into the page. That script is the WebView's last loaded URL.
        shadowOf(web).getDownloadListener().onDownloadStart("blob:https://page.example/d-1", "WebView", "", "application/pdf", 8);
        // Pulls the second argument the script passes to getBase64FromBlobData, which is handed
        // back unchanged as the page would hand it.
        Matcher script = Pattern.compile("Android\\.getBase64FromBlobData\\(reader\\.result, '([^']*)'\\)").matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(script.find());
        byte[] pdf = "%PDF-1.4 blob".getBytes();
        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android"))
                .getBase64FromBlobData("data:application/pdf;base64," + Base64.getEncoder().encodeToString(pdf), script.group(1));
        // The bridge decodes the data URL, writes the file and starts a view intent for it with
        // the PDF type.
        Intent open = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        assertTrue(open.getData().getLastPathSegment().matches(expectedName));
        // The file in the app's Download folder that the intent names holds exactly the bytes that
        // were sent.
        assertArrayEquals(pdf, read(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), open.getData().getLastPathSegment())));
    }

    private static byte[] read(File file)
    {
        // A read failure gives an empty array, so saved() sees an unreadable file as a mismatch
        // unless the expected bytes are empty too.
        try { return Files.readAllBytes(file.toPath()); } catch (java.io.IOException e) { return new byte[0]; }
    }

    /** A main-frame GET of url, as a link tap hands it to a WebViewClient. */
    public static WebResourceRequest request(String url)
    {
        // Reports a GET made with a gesture and no headers, the shape of a tapped link.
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
