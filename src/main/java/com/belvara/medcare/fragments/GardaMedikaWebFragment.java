/*
 * Hosts the insurer's member web portal in a WebView inside MainActivityWithoutXoom, starting from
 * a URL taken from the fragment arguments or built from the stored customer profile. MAIN wires
 * the back key and header buttons, creates a random anonymous cookie, configures the WebView, and
 * then loads the first page, in that order. The inner WebViewClient reacts to each history change
 * by matching URL substrings. Each match toggles the header buttons and the host's bottom menu, or
 * hands off to a native activity. Page file uploads go through a chooser dialog, the camera or a
 * document picker, and onActivityResult delivers the result to the one pending
 * selectFilePathCallback. The back handlers and the client share currentUrl, isFromReimbursement,
 * isFromWellness and isFirstLoad.
 */
package com.belvara.medcare.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.AskDoctorActivity;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.EappointmentActivity;
import com.belvara.medcare.activities.FAQActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.NewWellnessActivity;
import com.belvara.medcare.activities.TermsOfServiceActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.JavaScriptInterface;
import com.belvara.medcare.codes.Permissions;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.facebook.FacebookSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class GardaMedikaWebFragment extends YFragment {
    /**
     * A 64-character random token filled by setCookie and sent as the public-anonymous cookie in
     * initWebview, so it must be set before initWebview runs.
     */
    String Cookies;
    /**
     * Membership ID from the stored profile, appended as the customerid query parameter; when it
     * is null or empty, loadURL shows the connection error dialog instead of loading.
     */
    String CustomerID;
    /**
     * Request codes matched by the switch in onActivityResult; FCR has the same value as
     * FILE_CHOOSER_REQUEST_CODE.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    private static final int FILE_CAPTURE_REQUEST_CODE = 2, FCR = 1, FILE_CAPTURE_REQUEST_2_CODE = 3;
    @UI
    private WebView webviewGardaMedika;
    @UI
    private LinearLayout progress;
    @UI
    private ProgressBar progress_bar;
    private ValueCallback<Uri> mUM;
    private ValueCallback<Uri[]> mUMA;
    /**
     * The single pending upload callback from onShowFileChooser; a new chooser request overwrites
     * it, and it is resolved by onActivityResult or by cancelling the selection dialog.
     */
    private ValueCallback<Uri[]> selectFilePathCallback;
    private String mCM;
    /**
     * Content URI that captureImage2 passes to the camera as its output target; read back under
     * FILE_CAPTURE_REQUEST_2_CODE.
     */
    private Uri cameraPhotoUri;
    private File photoFile;
    @UI
    private ImageButton imgDrawer, imgBack;
    @UI
    private SwipeRefreshLayout swipeToRefresh;
    /**
     * True until the first doUpdateVisitedHistory call ends, so the entry URL carrying customerid
     * is not stepped back over.
     */
    private boolean isFirstLoad;
    /**
     * Set when the start URL contains source=wellness; after that, reaching a home page or a
     * verify link opens NewWellnessActivity.
     */
    private boolean isFromWellness = false;
    /**
     * Set on claim-info or member-form pages reached outside the timeline claim flow and cleared
     * on home, login or PIN pages; while set, both back handlers follow the fixed claim-info,
     * history, claim, home chain.
     */
    private boolean isFromReimbursement;
    /**
     * Set whenever the WebView is destroyed before a native activity starts; onResume then asks
     * the host to rebuild this screen.
     */
    private boolean isWebViewDestroyed;
    /**
     * Last URL reported by doUpdateVisitedHistory, starting as the argument URL; both back
     * handlers choose their action by substring tests on it.
     */
    String currentUrl = "";

    @Override
    protected void MAIN(boolean isBuildingLayout, int layoutResId) {
        // Runs before any view field below is used.
        super.MAIN(false, R.layout.fragment_garda_medika_web);


        isFirstLoad = true;
        CustomerID = getCustomerProfile().MembershipID;


        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The key is the one written by newInstance; it can be null when the key is absent,
            // which the checks here and in loadURL allow for.
            currentUrl = bundle.getString("URL");

            // isFirstLoad was just set to true, so only the source=wellness test decides this.
            if (currentUrl != null && (currentUrl.contains("source=wellness") && isFirstLoad))
                isFromWellness = true;
        }


        webviewGardaMedika.setFocusableInTouchMode(true);
        webviewGardaMedika.requestFocus();
        // The BACK key-up is consumed, with true returned, on every page except those containing
        // /home. There it returns false and the host activity handles back. In the reimbursement
        // flow each press steps claim-info to claimDetailsHistory, then to claim, then to home.
        webviewGardaMedika.setOnKeyListener((view, i, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                if (currentUrl.contains("/home")) {
                    return false;
                } else if (isFromReimbursement) {
                    if (currentUrl.contains("claim-info")) {
                        webviewGardaMedika.loadUrl("https://app.insurer.example/claimDetailsHistory");
                    } else if (currentUrl.contains("/claimDetailsHistory")) {
                        webviewGardaMedika.loadUrl("https://app.insurer.example/claim");
                    } else if (currentUrl.contains("/claim") && !currentUrl.contains("/claimDetailsHistory")) {
                        webviewGardaMedika.loadUrl("https://app.insurer.example/home");

                    } else if (webviewGardaMedika.canGoBack()) {
                        webviewGardaMedika.goBack();
                    }
                } else if (currentUrl.contains("/claimDetailsHistory") && MainActivityWithoutXoom.Companion.getClaimFromTimeline()) {
                    MainActivityWithoutXoom.setClaimFromTimeLine(false);
                    ((MainActivityWithoutXoom)activity()).changeFragmentToTimeline();
                } else if (currentUrl.contains("/claimRejected")) {
                    webviewGardaMedika.loadUrl("https://app.insurer.example/claimDetailsHistory");
                } else {
                    if (webviewGardaMedika.canGoBack())
                        webviewGardaMedika.goBack();
                }
                // Returns true even when canGoBack is false, so the key is swallowed rather than
                // passed to the activity.
                return true;
            } else {
                // Key-down events and other keys are left to the default handling.
                return false;
            }


        });

        imgDrawer.setOnClickListener(v -> ((MainActivityWithoutXoom)activity()).openNavigationDrawer());

        // Mirrors the key handler without the /home exit. Going from history back to claim also
        // forces the back button visible and hides the drawer button.
        imgBack.setOnClickListener(v -> {
            if (isFromReimbursement) {
                if (currentUrl.contains("claim-info")) {
                    webviewGardaMedika.loadUrl("https://app.insurer.example/claimDetailsHistory");
                } else if (currentUrl.contains("/claimDetailsHistory")) {
                    webviewGardaMedika.loadUrl("https://app.insurer.example/claim");
                    imgBack.setVisibility(View.VISIBLE);
                    imgDrawer.setVisibility(View.GONE);
                } else if (currentUrl.contains("/claim") && !currentUrl.contains("/claimDetailsHistory")) {
                    webviewGardaMedika.loadUrl("https://app.insurer.example/home");

                } else {
                    if (webviewGardaMedika.canGoBack())
                        webviewGardaMedika.goBack();
                }
            } else if (currentUrl.contains("/claimDetailsHistory") && MainActivityWithoutXoom.Companion.getClaimFromTimeline()) {
                MainActivityWithoutXoom.setClaimFromTimeLine(false);
                ((MainActivityWithoutXoom)activity()).changeFragmentToTimeline();
            } else if (currentUrl.contains("/claimRejected")) {
                webviewGardaMedika.loadUrl("https://app.insurer.example/claimDetailsHistory");
            } else {
                if (webviewGardaMedika.canGoBack())
                    webviewGardaMedika.goBack();
            }

        });
        ((MainActivityWithoutXoom)activity()).hideActionBar();
        progress_bar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        // Clears all web storage on each MAIN, so pages start without data kept from an earlier
        // session.
        WebStorage.getInstance().deleteAllData();
        isWebViewDestroyed = false;
        // setCookie must come before initWebview, which sends the token. initWebview must come
        // before loadURL so the client, settings and cookie apply to the first load.
        setCookie();
        initWebview();
        loadURL();
        Log.d("Destinasi", "GardaMedicaAktif");
    }






    /**
     * Builds 64 characters, each picked by a SecureRandom index in the range 0 to letters.length()
     * minus 1. For example, index 10 gives 'a'. Every call replaces the previous token.
     */
    public void setCookie() {
        SecureRandom rnd = new SecureRandom();
        char[] buf = new char[64];
        String letters = "0123456789abcdefghijklmnopqrstuvwqyz";
        for (int idx = 0; idx < 64; ++idx)
            buf[idx] = letters.charAt(rnd.nextInt(letters.length()));
        Cookies = String.valueOf(buf);

    }


    /**
     * Stores the URL under the "URL" key that MAIN reads back.
     */
    public static GardaMedikaWebFragment newInstance(String url) {
        GardaMedikaWebFragment mr = new GardaMedikaWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        mr.setArguments(bundle);
        return mr;
    }

    public void loadURL() {
        String strURL = "";
        if (!util().isConnecToInternet() || util().isNullOrEmpty(CustomerID)) {
            msg().msgParams(res().getString(R.string.error_connection_failed))
                    .setGravity(Gravity.CENTER).runOnUI()
                    .setButton(res().getString(R.string.retry), res().getString(R.string.back))
                    .onClicked((indeks)->{
                        // Index 0 is the first button, retry.
                        if (indeks == 0) {
                            loadURL();
                        } else {
                            ((MainActivityWithoutXoom)activity()).changeFragmentToTimeline();
                        }
                    }).show();
        } else {
            if (MainActivityWithoutXoom.Companion.getClaimFromTimeline()) {
                strURL = new StringBuilder("https://app.insurer.example")
                        .append("?customerid=")
                        .append(CustomerID)
                        .append("&claimno=")
                        .append(MainActivityWithoutXoom.Companion.getSelectedClaimNo())
                        .append("&memberNo=")
                        .append(getCustomerProfile().MembershipNumber).toString();
                webviewGardaMedika.loadUrl(strURL);
            } else {
                // The argument URL wins over the default only when it is non-null and non-empty.
                if (currentUrl != null && !currentUrl.equals("")) {
                    strURL = currentUrl;
                    webviewGardaMedika.loadUrl(currentUrl);
                } else {
                    strURL = new StringBuilder("https://app.insurer.example").append("?customerid=").append(CustomerID).toString();
                    webviewGardaMedika.loadUrl(strURL);
                }
            }
        }


    }


    private void initWebview() {
        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptThirdPartyCookies(webviewGardaMedika, true);
        // Domain-wide cookie with a leading dot, so every subdomain of insurer.example receives
        // the public-anonymous token; flush writes it out before any page loads.
        cookieManager.setCookie(".insurer.example", "public-anonymous=" + Cookies);
        cookieManager.flush();
        util().sleep(500);
        client client = new client();
        webviewGardaMedika.setWebViewClient(client);
        webviewGardaMedika.getSettings().setJavaScriptEnabled(true);
        // Exposed to page scripts as "Android". The blob download path below injects a script
        // obtained from the same JavaScriptInterface class.
        webviewGardaMedika.addJavascriptInterface(new JavaScriptInterface(FacebookSdk.getApplicationContext()), "Android");
        webviewGardaMedika.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webviewGardaMedika.getSettings().setAllowContentAccess(true);

        webviewGardaMedika.getSettings().setDomStorageEnabled(true);
        webviewGardaMedika.setScrollbarFadingEnabled(false);
        webviewGardaMedika.setVerticalScrollBarEnabled(false);
        // No-cache mode plus the cache and history clears make each session fetch fresh pages, and
        // canGoBack starts out false.
        webviewGardaMedika.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webviewGardaMedika.clearHistory();
        webviewGardaMedika.clearCache(true);

        webviewGardaMedika.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                Uri origin = request.getOrigin();
                String host = origin != null ? origin.getHost() : null;
                if (origin != null && "https".equalsIgnoreCase(origin.getScheme()) && host != null
                        && (host.equalsIgnoreCase("insurer.example") || host.toLowerCase(Locale.ROOT).endsWith(".insurer.example"))) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }


            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                result.confirm();

                return true;
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (webView != null && webView.getUrl() != null) {
                    showFileSelectionDialog();
                }
                selectFilePathCallback = filePathCallback;
                return true;
            }
        });


        // The arguments are URL, user agent, content disposition, MIME type and length. When
        // file_permission returns false, permission is requested and this download is dropped; the
        // user must start it again.
        webviewGardaMedika.setDownloadListener((s, s1, s2, s3, l) -> {
            if (file_permission()) {
                // DownloadManager cannot fetch blob URLs, so the page itself is made to read the
                // blob via injected script.
                if (s.startsWith("blob")) {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Downloading File", Toast.LENGTH_SHORT).show();
                    webviewGardaMedika.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(s));

                } else {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(s));
                    request.setMimeType(s3);
                    // Forwards the WebView's cookies and user agent so the download request
                    // carries the same session as the page.
                    String cookies = CookieManager.getInstance().getCookie(s);
                    request.addRequestHeader("cookie", cookies);
                    request.addRequestHeader("User-Agent", s1);
                    request.setDescription("Downloading file...");
                    // The name is guessed from the URL, content disposition and MIME type, and is
                    // used both as the notification title and as the file name in the public
                    // Downloads folder.
                    request.setTitle(URLUtil.guessFileName(s, s2, s3));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(s, s2, s3));
                    DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
                    if (dm != null) {
                        dm.enqueue(request);
                    }
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
                }
            }
        });


    }


    /**
     * Routes every navigation: history updates drive header state and native hand-offs, and both
     * shouldOverrideUrlLoading overloads return true so the app decides every load.
     */
    private class client extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            currentUrl = url;
            imgDrawer.setVisibility(View.GONE);
            imgBack.setVisibility(View.VISIBLE);

            Log.d("XFN", "doUpdateVisitedHistory: " + url);
            ((MainActivityWithoutXoom)activity()).showBottomMenu();

            // After the first load, any later URL with customerid but no frompage is undone with
            // goBack, so the entry URL is stepped over rather than shown again.
            if (url.contains("customerid") && !isFirstLoad && !url.contains("frompage")) {
                if (webviewGardaMedika.canGoBack()) {
                    Log.d("webview", "back pressed on " + currentUrl);
                    webviewGardaMedika.goBack();
                }
            } else if (url.contains("home") && isFromWellness) {
                // The WebView is destroyed before leaving, and the flag makes onResume rebuild
                // this screen on return.
                isWebViewDestroyed = true;
                webviewGardaMedika.destroy();
                Intent intent = new Intent(getContext(), NewWellnessActivity.class);
                GardaMedikaWebFragment.this.startActivity(intent);
            } else if ((url.contains("home") && !url.contains("homepin")) || url.contains("InputPIN") || url.contains("login")) {
                imgDrawer.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.GONE);

                ((MainActivityWithoutXoom)activity()).showBottomMenu();
                ((MainActivityWithoutXoom) activity()).syncronizeCustomerProfile();
                isFromReimbursement = false;

            } else if (url.contains("fullecard")) {
                imgBack.setVisibility(View.GONE);
                imgDrawer.setVisibility(View.GONE);

                ((MainActivityWithoutXoom)activity()).hideBottomMenu();
            } else if (url.contains("faq")) {
                Intent intent = new Intent(context(), FAQActivity.class);
                intent.putExtra("url", "https://www.insurer.example/health/support");
                startActivity(intent);
                webviewGardaMedika.goBack();
            } else if (url.contains("/submit")) {
                imgBack.setVisibility(View.GONE);
                imgDrawer.setVisibility(View.GONE);
            } else if ((url.contains("claim-info") || url.contains("member-form")) && MainActivityWithoutXoom.Companion.getClaimFromTimeline()) {
                imgBack.setVisibility(View.VISIBLE);
                imgDrawer.setVisibility(View.GONE);
            } else if (url.contains("claim-info") || url.contains("member-form")) {
                imgBack.setVisibility(View.VISIBLE);
                imgDrawer.setVisibility(View.GONE);
                isFromReimbursement = true;
            } else if (url.contains("invalid")) {
                Util.showErrorAPIDialog((MainActivityWithoutXoom)activity());
            } else if (url.contains("close-webview")) {
                // Reloading home makes the next history update take the home branch and reset the
                // header.
                webviewGardaMedika.loadUrl("https://app.insurer.example/home");
            } else if (url.contains("FindMyDoctor")) {
                isWebViewDestroyed = true;
                webviewGardaMedika.destroy();
                // Resets the CheckOnBoardingAskDoctors parameter to "0" before opening
                // AskDoctorActivity.
                Util.saveParameter((BaseYActivity)activity(), "CheckOnBoardingAskDoctors","0");
                Intent intent = new Intent(getContext(), AskDoctorActivity.class);
                GardaMedikaWebFragment.this.startActivity(intent);
            } else if (url.contains("EAppointment")) {
                isWebViewDestroyed = true;
                webviewGardaMedika.destroy();
                Intent intent = new Intent(getContext(), EappointmentActivity.class);
                // Passes the page URL with the customer ID query appended.
                intent.putExtra("url", url + "?customerid=" + CustomerID);
                GardaMedikaWebFragment.this.startActivity(intent);
            } else if (url.contains("claimDetailsHistory")) {
                MainActivityWithoutXoom.Companion.getClaimFromTimeline();
            }
            // Cleared after the first update so that the customerid step-back applies to every
            // later update.
            isFirstLoad = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading overlay after any page finishes.
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Defers to the default handling, which cancels the load.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("https://www.insurer.example/health/keterangan-persetujuan")) {
                Intent intent = new Intent(context(), TermsOfServiceActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (url.contains("https://www.insurer.example/health/support")) {
                Intent intent = new Intent(context(), FAQActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (url.contains("forms")) {
                openInBrowser(url);
            } else if (url.contains("wellness") && isFromWellness) {
                Intent intent = new Intent(context(), NewWellnessActivity.class);
                startActivity(intent);
            } else {
                webviewGardaMedika.loadUrl(url);
            }

            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.d("XFN", "shouldOverrideUrlLoading: " + url);
            if (url.contains("https://www.insurer.example/health/keterangan-persetujuan")) {
                Intent intent = new Intent(context(), TermsOfServiceActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (url.contains("https://www.insurer.example/health/support")) {
                Intent intent = new Intent(context(), FAQActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (url.contains("forms")) {
                openInBrowser(url);
            } else if (url.contains("verify") && isFromWellness) {
                Intent intent = new Intent(context(), NewWellnessActivity.class);
                startActivity(intent);
            } else {
                webviewGardaMedika.loadUrl(url);
            }

            return true;
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when no app does.
     */
    private void openInBrowser(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }


    /**
     * Reads the stored CustomerProfile row and returns null if the query throws.
     */
    private CustomerProfile getCustomerProfile() {
        CustomerProfile customerProfile = null;
        try {
            customerProfile =db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customerProfile;
    }


    /**
     * On API 33 and above it needs CAMERA and READ_MEDIA_IMAGES; below that,
     * WRITE_EXTERNAL_STORAGE and CAMERA. When either is missing it requests
     * Permissions.cameraPermissions() with code 1 and returns false without waiting for the
     * answer.
     */
    public boolean file_permission() {
        if (Build.VERSION.SDK_INT >= 33) {

            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        Permissions.cameraPermissions(),
                        1
                );
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        Permissions.cameraPermissions(),
                        1
                );
                return false;
            }
        }
    }


    /**
     * Returns a path named by a random UUID with .jpg in Constants.XOOM_IMG_FOLDER, creating the
     * folder if needed; the file itself is not created.
     */
    private File createImageFile() {
        String uuid = UUID.randomUUID().toString();
        String realFileName = uuid + ".jpg";
        File xoomImgFolder = new File(Constants.XOOM_IMG_FOLDER);
        if (!xoomImgFolder.exists()) {
            xoomImgFolder.mkdirs();
        }
        return new File(Constants.XOOM_IMG_FOLDER, realFileName);
    }


    /**
     * Creates an empty, uniquely named IMG_ file (with a timestamp) in app-specific external
     * Pictures storage, ready for the camera to write into; an IOException is rethrown unchecked.
     */
    private File createImageFile2() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        try {
            return File.createTempFile(
                    "IMG_" + timeStamp + "_", /* prefix */
                    ".jpg", /* suffix */
                    storageDir /* directory */
            );
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the bitmap as PNG, where the quality value has no effect, into the cache folder. It
     * returns a FileProvider URI under the package name plus ".fileprovider", even when the write
     * failed.
     */
    private Uri saveBitmapToFile(Bitmap bitmap) {
        File file = new File(FacebookSdk.getApplicationContext().getCacheDir(), "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return FileProvider.getUriForFile(context(), activity().getPackageName() + ".fileprovider", file);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case (FILE_CHOOSER_REQUEST_CODE): {
                    if (selectFilePathCallback != null) {
                        // parseResult turns the picker's returned intent into a Uri array, or null
                        // when nothing was chosen.
                        selectFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                        selectFilePathCallback = null;
                    }
                    break;

                }case (FILE_CAPTURE_REQUEST_CODE): {
                    // Uses the returned URI when present; otherwise it saves the "data" thumbnail
                    // bitmap from the extras and passes its file URI.
                    Uri result = data != null ? data.getData() : null;
                    if (result != null) {
                        if (selectFilePathCallback != null) {
                            selectFilePathCallback.onReceiveValue(new Uri[]{result});
                        }
                    } else {
                        Bitmap bitmap = data != null ? (Bitmap) data.getExtras().get("data") : null;
                        if (bitmap != null) {
                            Uri imageUri = saveBitmapToFile(bitmap);
                            if (selectFilePathCallback != null) {
                                selectFilePathCallback.onReceiveValue(new Uri[]{imageUri});
                            }
                        } else {
                            if (selectFilePathCallback != null) {
                                selectFilePathCallback.onReceiveValue(null);
                            }
                        }
                    }
                    // Reset the callback
                    selectFilePathCallback = null;
                    break;
                }
                case (FILE_CAPTURE_REQUEST_2_CODE): {
                    // The camera wrote the full image to the URI given as EXTRA_OUTPUT, so the
                    // returned intent is not read.
                    if (cameraPhotoUri != null) {
                        if (selectFilePathCallback != null) {
                            selectFilePathCallback.onReceiveValue(new Uri[]{cameraPhotoUri});
                        }
                    } else {
                        if (selectFilePathCallback != null) {
                            selectFilePathCallback.onReceiveValue(null);
                        }
                    }
                    break;
                }
            }

        } else {
            if (selectFilePathCallback != null) {
                selectFilePathCallback.onReceiveValue(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView with the fragment; onResume resumes both its timers and the view.
        webviewGardaMedika.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webviewGardaMedika.resumeTimers();
        webviewGardaMedika.onResume();
        // After a hand-off destroyed the WebView, the host rebuilds this screen when the user
        // returns.
        if (isWebViewDestroyed)
            ((MainActivityWithoutXoom)activity()).changeFragmentToGarmed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webviewGardaMedika != null) {
            webviewGardaMedika.clearCache(true);
            webviewGardaMedika.clearHistory();
            webviewGardaMedika.loadUrl("about:blank");
            webviewGardaMedika.onPause();
            webviewGardaMedika.removeAllViews();
            webviewGardaMedika.destroy();
            webviewGardaMedika = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webviewGardaMedika != null) {
            webviewGardaMedika.clearCache(true);
            webviewGardaMedika.clearHistory();
            webviewGardaMedika.loadUrl("about:blank");
            webviewGardaMedika.onPause();
            webviewGardaMedika.removeAllViews();
            webviewGardaMedika.destroy();
            webviewGardaMedika = null;
        }
    }


    /**
     * Offers camera (index 0) or gallery (index 1). Only a cancel by back or an outside tap
     * resolves the callback with null here; choosing an item leaves it to onActivityResult.
     */
    private void showImageSelectionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context()).setTitle(getString(R.string.upload_image_title)).setItems(new String[]{getString(R.string.upload_image_camera), getString(R.string.upload_image_gallery)}, (dialog1, which) -> {
            switch (which) {
                case 0:
                    captureImage2();
                    break;
                case 1:
                    selectImageFromGallery();
                    break;
            }
        }).setCancelable(true).create();

        dialog.setOnCancelListener(dialog1 -> {
            if (selectFilePathCallback != null) {
                selectFilePathCallback.onReceiveValue(null);
            }
        });

        dialog.show();
    }

    /**
     * Same as the image dialog plus a PDF document option at index 2.
     */
    private void showFileSelectionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context()).setTitle(getString(R.string.upload_file_title)).setItems(new String[]{getString(R.string.upload_image_camera), getString(R.string.upload_image_gallery), getString(R.string.upload_file_document)}, (dialog1, which) -> {
            switch (which) {
                case 0:
                    captureImage2();
                    break;
                case 1:
                    selectImageFromGallery();
                    break;
                case 2:
                    selectFile();
                    break;
            }
        }).setCancelable(true).create();

        dialog.setOnCancelListener(dialog1 -> {
            if (selectFilePathCallback != null) {
                selectFilePathCallback.onReceiveValue(null);
            }
        });

        dialog.show();
    }

    // Register the permissions callback
    private final ActivityResultLauncher<String> requestCameraPermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {

        if (isGranted) {
            captureImage2();
        } else {
            Toast.makeText(context(), getResources().getString(R.string.error_permission), Toast.LENGTH_LONG).show();
        }

    });


    /**
     * Thumbnail-only capture: no output URI is given, so the result arrives under
     * FILE_CAPTURE_REQUEST_CODE as a URI or a "data" bitmap.
     */
    private void captureImage() {
        if (ContextCompat.checkSelfPermission(context(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission.launch(Manifest.permission.CAMERA);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, FILE_CAPTURE_REQUEST_CODE);
        }
    }

    /**
     * Creates the target file, exposes it as a content URI with write access for the camera app,
     * and expects the result under FILE_CAPTURE_REQUEST_2_CODE.
     */
    private void captureImage2() {
        if (ContextCompat.checkSelfPermission(context(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission.launch(Manifest.permission.CAMERA);
        } else {
            // Create the File where the photo should go
            File imageFile = createImageFile2();

            cameraPhotoUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", imageFile);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePictureIntent, FILE_CAPTURE_REQUEST_2_CODE);
        }
    }

    /**
     * A READ_EXTERNAL_STORAGE grant reopens the document picker, and a READ_MEDIA_IMAGES grant
     * opens the gallery; every other outcome shows the same permission toast.
     */
    private final ActivityResultLauncher<String[]> requestFilePermission = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> {

        if (permissions.getOrDefault(Manifest.permission.READ_EXTERNAL_STORAGE, false)) {
            selectFile();
        } else {
            if (permissions.getOrDefault(Manifest.permission.READ_MEDIA_IMAGES, false)) {
                selectImageFromGallery();
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                    Toast.makeText(context(), getResources().getString(R.string.error_permission), Toast.LENGTH_LONG).show();
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(context(), getResources().getString(R.string.error_permission), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context(), getResources().getString(R.string.error_permission), Toast.LENGTH_LONG).show();
                }
            }
        }
    });

    private void selectImageFromGallery() {
        // Below API 33 the document picker is opened with no permission check; on 33 and above
        // READ_MEDIA_IMAGES is requested first when missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/png", "image/jpg", "image/jpeg"});
            startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
        } else {
            if (ContextCompat.checkSelfPermission(context(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestFilePermission.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES});
            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/png", "image/jpg", "image/jpeg"});
                startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
            }
        }
    }

    /**
     * Picks a single PDF. Below API 33 it first needs READ_EXTERNAL_STORAGE; on 33 and above the
     * picker opens directly.
     */
    private void selectFile() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestFilePermission.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("application/pdf");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("application/pdf");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
        }


    }
}
