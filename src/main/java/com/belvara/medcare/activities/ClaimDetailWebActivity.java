/*
 * Shows one insurance claim's status in a WebView that loads a claims web app, using member IDs
 * from the stored customer profile and a claim number taken from a notification payload or the
 * launching intent's "ClaimNo" extra. MAIN builds the screen, makes a random cookie value, reads
 * the intent through onNewIntent, and configures the WebView only when both the claim number and
 * membership ID are present. The WebView clients keep the app's own host in place and track the
 * current URL for back handling. They also send file-chooser requests to the camera, whose result
 * returns through onActivityResult, and pass downloads to DownloadManager or the JavaScript
 * bridge. Back presses go through onBackPressedHandle, which steps back in web history, jumps to
 * the main screen from the claim history page, or finishes.
 */
package com.belvara.medcare.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.JavaScriptInterface;
import com.belvara.medcare.codes.Permissions;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.PrivacyPolicyManager;
import com.belvara.medcare.custom.NewPrivacyPolicyDialog;
import com.belvara.medcare.interfaces.OnPrivacyPolicyDialogAction;
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.medcare.repository.AccountRepository;
import com.belvara.medcare.repository.UserDataRepository;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.annotations.UI;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

public class ClaimDetailWebActivity extends BaseYActivity {

    @UI WebView webViewClaimStatus;
    @UI ImageButton btnBack;
    /**
     * Used for every permission request and for the camera launch; onActivityResult ignores
     * results that carry any other code.
     */
    private final static int FILE_CHOOSER_REQUEST_CODE = 1;
    /**
     * Static, so it is shared by every instance of this activity; it is set by onNewIntent or from
     * the "ClaimNo" extra and placed in the loaded URL.
     */
    public static String claimNo;
    /**
     * Holds the 64-character random value from setCookie, which initWebview sends as the
     * public-anonymous cookie.
     */
    public String Cookies;
    private File photoFile;
    /**
     * The file: URI string of the latest camera target; onActivityResult hands it to the page on
     * RESULT_OK.
     */
    private String cameraPhotoPath;
    /**
     * Pending callback from the page's file input; each one must get a value (or null) once, and
     * it is cleared after that.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private PrivacyPolicyModel privacyPolicyModel;

    @Override


    protected void MAIN(boolean isTransparent,int layout) {
        // Always passes false and this screen's layout, whatever arguments were given.
        super.MAIN(false,R.layout.activity_claim_detail_web);
        // Must run before initWebview, which reads Cookies.
        setCookie();
        // On Android 10 (Q) and above, a dispatcher callback also routes back presses to
        // onBackPressedHandle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedHandle();
                }
            };

            getOnBackPressedDispatcher().addCallback(this, callback);
        }

        // Starts empty so onBackPressedHandle can call contains before any page has been recorded.
        currentUrl = "";
        // Parses a notification payload, if one exists, setting XNotificationData and claimNo
        // before the plain extra is considered.
        onNewIntent(getIntent());

        if(XNotificationData == null) claimNo = this.getIntent().getStringExtra("ClaimNo");


        CustomerProfile customerProfile = Util.getCustomerProfile(ClaimDetailWebActivity.this);



        // With no stored profile nothing loads and no dialog appears; with a profile but an empty
        // claim number or membership ID, an error dialog is shown instead of the page.
        if (customerProfile!=null){
            if (util().isNullOrEmpty(claimNo) || util().isNullOrEmpty(customerProfile.MembershipID)){
                Util.showErrorAPIDialog(ClaimDetailWebActivity.this);
            } else {
                initWebview();
            }
        }

        btnBack.setOnClickListener(view -> onBackPressedHandle());


        // Returns at once while privacyPolicyModel is null.
        initPrivacyPolicy();


    }

    /**
     * Draws 64 indices from SecureRandom into the 36-character ALPHABET and joins the picked
     * characters; each call replaces the previous value.
     */
    public void setCookie() {
        final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwqyz";
        final int N = ALPHABET.length();
        Random r = new SecureRandom();
        StringBuilder CookieBuilder = new StringBuilder(64);
        for (int i = 0; i < 64; i++) {
            CookieBuilder.append(ALPHABET.charAt(r.nextInt(N)));
        }
        Cookies = CookieBuilder.toString();
    }

    /**
     * Sets the cookie, enables JavaScript with the "Android" bridge, loads the claim page and
     * installs the navigation, chrome and download handlers; MAIN calls it only after checking the
     * claim number and membership ID.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview(){

        CustomerProfile customerProfile = Util.getCustomerProfile(ClaimDetailWebActivity.this);

        CookieManager myCookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptThirdPartyCookies(webViewClaimStatus, true);

        // The cookie is set for the domain before loadUrl, so the page's first request can carry
        // it.
        String cookieString = "public-anonymous=" +Cookies;
        String  domain = ".insurer.example";
        myCookieManager.setCookie(domain, cookieString);

        util().sleep(1000);

        WebSettings webSettings = webViewClaimStatus.getSettings();
        webSettings.setJavaScriptEnabled(true);





        // Page scripts reach JavaScriptInterface under the name Android.
        webViewClaimStatus.addJavascriptInterface(new JavaScriptInterface(getApplicationContext()), "Android");

        WebSettings webSetting = webViewClaimStatus.getSettings();
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setDomStorageEnabled(true);
        webViewClaimStatus.setScrollbarFadingEnabled(false);
        webViewClaimStatus.setVerticalScrollBarEnabled(false);
        // LOAD_NO_CACHE makes every load come from the network instead of the cache.
        webViewClaimStatus.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if(customerProfile!=null) {
            // Example: membership ID 77, claim 123 and member number 9 give
            // ?customerid=77&claimno=123&memberNo=9.
            webViewClaimStatus.loadUrl("https://webapp.insurer.example?customerid=" + customerProfile.MembershipID + "&claimno="+claimNo+"&memberNo="+customerProfile.MembershipNumber);

        }
        webViewClaimStatus.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the claims web app's own pages (and its blobs) stay here with the "Android" bridge;
                // links and redirects to other hosts open outside.
                Uri uri = Uri.parse(url.startsWith("blob:") ? url.substring(5) : url);
                if ("https".equalsIgnoreCase(uri.getScheme()) && "webapp.insurer.example".equalsIgnoreCase(uri.getHost())) {
                    return false;
                }
                try {
                    // CATEGORY_BROWSABLE limits the match to activities that accept links opened
                    // from a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
                } catch (ActivityNotFoundException e) {
                    // no app opens this link: it is not opened
                }
                // Returning true stops the WebView from loading the URL itself, whether or not an
                // app opened it.
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                CookieManager cookieManager = CookieManager.getInstance();

                String eatencookie = cookieManager.getCookie(url);
                // log only whether a cookie is present, never its value
                Log.d("cookie","Eat a cookie:" + (eatencookie != null));

            }
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Kept up to date on each history entry so onBackPressedHandle tests the latest
                // URL.
                currentUrl = url;


                // Made visible on every history entry and hidden only when the URL contains
                // /submit, so leaving a submit page brings the button back.
                btnBack.setVisibility(View.VISIBLE);

                if(url.contains("/submit"))
                {
                    //hide back button on submit pages
                    btnBack.setVisibility(View.GONE);

                }

            }
        });


        webViewClaimStatus.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
                // Confirms each beforeunload prompt at once, so the page never shows a leave-page
                // dialog and navigation always goes ahead.
                result.confirm();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbackInput, WebChromeClient.FileChooserParams fileChooserParams) {

                // When file_permission returns false it has already asked for permissions, and
                // this method returns false without using the page's callback.
                if(file_permission()) {
                    String[] PERMISSIONS = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };

                    int writeExt = ContextCompat.checkSelfPermission(ClaimDetailWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int cameranya = ContextCompat.checkSelfPermission(ClaimDetailWebActivity.this, Manifest.permission.CAMERA);

                    // Asks for all three permissions when both write and camera are missing, or
                    // only the storage pair when just write is missing; the chooser goes on
                    // without waiting for the answer.
                    if (writeExt != PackageManager.PERMISSION_GRANTED && cameranya != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ClaimDetailWebActivity.this, PERMISSIONS, FILE_CHOOSER_REQUEST_CODE);
                    } else if (writeExt != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ClaimDetailWebActivity.this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, FILE_CHOOSER_REQUEST_CODE);
                    }

                    // An earlier pending callback gets null first, because the page waits on each
                    // callback until it receives a value.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                    filePathCallback = filePathCallbackInput;

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        photoFile = null;
                        try {
                            photoFile = createImageFile(context());
                            takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            ex.printStackTrace();
                        }

                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                         // Stored with a file: prefix so onActivityResult can parse it straight
                         // into the Uri handed to the page.
                         cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The camera app gets a FileProvider content URI with authority
                            // packageName.fileprovider, which must match the manifest's provider,
                            // and writes the full image to photoFile.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(getApplicationContext(),
                                            getPackageName() + ".fileprovider",
                                            photoFile));
                        } else {
                            takePictureIntent = null;
                        }
                    }
                    try {
                        // The result arrives in onActivityResult with this request code.
                        startActivityForResult(takePictureIntent, FILE_CHOOSER_REQUEST_CODE);
                    } catch (Exception e) {
                        // If the launch fails, the page's callback gets null at once so its file
                        // input is released.
                        Log.e("Reimburse", "Start Camera Intent Failed", e);
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }

                    // Returning true tells the WebView that the callback will be answered later.
                    return true;
                }else{
                    return false;
                }

            }

        });
        webViewClaimStatus.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {

            // Downloads also depend on file_permission; when it returns false it has requested
            // permissions and this download is dropped.
            if(file_permission()) {
                if (url.startsWith("blob")) {
                    Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_SHORT).show();
                    // DownloadManager cannot fetch blob URLs, so the page is made to run the
                    // JavaScript that JavaScriptInterface builds for this URL.
                    webViewClaimStatus.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url));
                } else {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setMimeType(mimeType);
                    // The WebView's cookies and user agent are copied onto the request so the
                    // server sees the same session outside the WebView.
                    String cookies = CookieManager.getInstance().getCookie(url);
                    request.addRequestHeader("cookie", cookies);
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription("Downloading file...");
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // Saves into the public Downloads folder under a guessed name; for example, a
                    // header of attachment; filename=claim.pdf gives claim.pdf.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                    DownloadManager dm = (DownloadManager) context().getSystemService(DOWNLOAD_SERVICE);
                    if (dm != null) {
                        dm.enqueue(request);
                    }
                    Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
                }
            }
        } );
    }

    /**
     * Returns true only when the camera permission and the storage permission for the API level
     * are both granted: READ_MEDIA_IMAGES on API 33 and above, WRITE_EXTERNAL_STORAGE below that.
     * Otherwise it requests Permissions.cameraPermissions() and returns false, so the caller has
     * to be retried after the user answers.
     */
    public boolean file_permission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, Permissions.cameraPermissions(), FILE_CHOOSER_REQUEST_CODE);
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, Permissions.cameraPermissions(), FILE_CHOOSER_REQUEST_CODE);
                return false;
            }
        }
    }

    /**
     * Returns the path of a new UUID-named .jpg under the app's external Pictures folder in
     * XConfig.Media_DIRECTORY_NAME; the file itself is written later by the camera app. If the
     * folder can't be made, this only logs and still returns the path.
     */
    private File createImageFile(Context context) throws IOException {
        // Create an image file name

        String imageFileName = UUID.randomUUID().toString()+".jpg";
        File storageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),XConfig.Media_DIRECTORY_NAME);

        if (!storageDir.exists() && !storageDir.mkdirs())
        {
            Log.e("createImageFile", "cannot create picture directory");
        }

        File image = new File(storageDir, imageFileName);

        return image;
    }

    /**
     * The text link opens TermsOfServiceActivity with the policy model. OK saves acceptance in the
     * background under a loading dialog, then finishes this activity whether or not the save
     * worked; a failed save shows an error message first.
     */
    void initPrivacyPolicy(){


        if(privacyPolicyModel==null) return;

        Intent TermsOfServiceIntent = new Intent(ClaimDetailWebActivity.this, TermsOfServiceActivity.class);

        AccountRepository accountRepository = new AccountRepository(db(),service(),json());
        UserDataRepository userDataRepository = new UserDataRepository(db(),service(),json());
        CustomerProfile customerProfile = userDataRepository.getCustomerProfile();

        PrivacyPolicyManager privacyPolicyManager = new PrivacyPolicyManager(accountRepository);

        new NewPrivacyPolicyDialog(this, new OnPrivacyPolicyDialogAction() {
            @Override
            public void OnTextClick(AlertDialog dialog) {
                TermsOfServiceIntent.putExtra("privacyPolicy",privacyPolicyModel);
                startActivity(TermsOfServiceIntent);
            }
            @Override
            public void OnOkClick(AlertDialog dialog) {
                dialog.dismiss();
                msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog2-> OnBackground(()->{
                    // A missing profile sends a null membership ID to savePolicy.
                    privacyPolicyManager.savePolicy((customerProfile!=null)?customerProfile.MembershipID:null, new Interfaces.OnSuccessListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isSuccess) {
                            // Dialog work goes back to the UI thread, since the save was started
                            // through OnBackground.
                            OnUI(() ->{
                                dialog2.dismiss();

                                if(!isSuccess)
                                {
                                    msg().msgParams(res().getString(R.string.unable_process_request)).onClicked((which, dlg) -> {
                                        finish();
                                    }).runOnUI().show();
                                    return;
                                }

                                finish();
                            });
                        }
                    });
                })).show();
            }
        }).show();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String XOOMDataJson = intent.getStringExtra("XOOMDataJson");
        String XOOMDataClassName = intent.getStringExtra("XOOMDataClassName");

        if ((XOOMDataJson != null && XOOMDataClassName != null) && (!XOOMDataJson.equals("") && !XOOMDataClassName.equals("")))
        {
            try {
                Class<?> xoomClass = Class.forName(XOOMDataClassName);
                XNotificationData = json().deserialize(XOOMDataJson, xoomClass);
                NotificationData claim = (NotificationData) XNotificationData;
                claimNo = claim.ID;
            }
            catch (Exception ex) {
                Log.e("onNewIntent", ex.toString());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes, or a result with no pending callback, are ignored.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || filePathCallback == null) return;

        // The camera wrote the photo to photoFile (EXTRA_OUTPUT); a cancel hands the page no file.
        Uri[] results = null;
        if (resultCode == RESULT_OK && cameraPhotoPath != null) {
            // Example: file:/storage/emulated/0/Android/data/x/abc.jpg becomes a one-element array
            // holding that Uri.
            results = new Uri[]{Uri.parse(cameraPhotoPath)};
        }
        filePathCallback.onReceiveValue(results);
        // Cleared so the next chooser never answers a callback that already received a value.
        filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        onBackPressedHandle();
    }

    String currentUrl;
    /**
     * On the claim history page it opens MainActivityWithoutXoom and finishes. Elsewhere it steps
     * back through web history and finishes only when there is nothing to go back to.
     */
    public void onBackPressedHandle() {

        if(currentUrl.contains("/claimDetailsHistory")) {
            startActivity(new Intent(this, MainActivityWithoutXoom.class));
            finish();
        } else {
            if (webViewClaimStatus.canGoBack()) {
                webViewClaimStatus.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources together with the activity; the view must not be used
        // after this.
        webViewClaimStatus.destroy();
    }
}
