/*
 * Hosts a reimbursement web flow in a WebView, using the title, start URL and cookie string passed
 * in the launching Intent. MAIN reads those extras, styles the action bar title, wipes web storage
 * and calls initWebView, which configures the view, installs the page, download and file-chooser
 * handlers, seeds the cookie and loads the URL. The WebViewClient watches each visited URL to set
 * isFirstPage and isFinished, reveal the Done menu item, show an error dialog or close the screen,
 * and onBackPressedHandle decides from those flags. File uploads start in onShowFileChooser, which
 * stores the page's callback and launches the camera, and end in onActivityResult, which answers
 * that callback and clears it.
 */
package com.belvara.medcare.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Permissions;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class ReimburseActivity extends YActivity {

    /**
     * Request code shared by the permission requests in onShowFileChooser and the camera launch,
     * so onActivityResult recognises the camera result by it.
     */
    private static final int FILE_CHOOSER_REQUEST = 1;
    private String url;
    private String cookies;
    @UI
    WebView webView_Reimburse;
    @UI
    ProgressBar progressBar;
    @UI
    SwipeRefreshLayout swipeToRefresh;
    /**
     * Assigned in onCreateOptionsMenu; doUpdateVisitedHistory calls setVisible on it, so the menu
     * must be inflated before a submit URL is visited.
     */
    private MenuItem menuItemDone;
    private String Title;
    /**
     * Becomes true once a submit URL has been visited; from then on back finishes with RESULT_OK
     * instead of navigating.
     */
    private boolean isFinished;
    private boolean multiple_files = false;
    /**
     * Absolute path of the last camera target, prefixed with "file:", and handed to the page as
     * the result when the camera returns no data Uri.
     */
    private String cameraPhotoPath;
    private WebViewClient client;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending file-chooser callback from the page; it is set in onShowFileChooser and answered and
     * cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    private File photoFile;
    /**
     * Set by createImageFile; onActivityResult passes its path to Util.doCompressImage before
     * returning the photo.
     */
    private File newFile;
    /**
     * True while the latest URL contains "member-form" or "claim-info"; back then finishes instead
     * of stepping back through the WebView.
     */
    private boolean isFirstPage;

    @Override
    protected void MAIN(boolean n, int id) {
        super.MAIN(false, R.layout.activity_reimburse);

        // From Q onwards back presses reach onBackPressedHandle through this dispatcher callback;
        // the onBackPressed override leads to the same method.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedHandle();
                }
            };
            this.getOnBackPressedDispatcher().addCallback(this, callback);
        }

        Intent i = getIntent();
        this.Title = i.getStringExtra("Title");
        this.url = i.getStringExtra("reimbursementURL");
        this.cookies = i.getStringExtra("cookies");

        this.actionBar().setDisplayHomeAsUpEnabled(true);
        SpannableString s = new SpannableString(this.Title);
        s.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.actionBar().setTitle(s);

        this.isFinished = false;
        this.isFirstPage = false;
        // Clears web storage left over from a previous session before the page is first loaded.
        WebStorage.getInstance().deleteAllData();
        this.initWebView();
        swipeToRefresh.setOnRefreshListener(
                () -> {
                    // The swipe spinner is hidden at once; loading progress is shown by
                    // progressBar through onPageStarted and onPageFinished.
                    swipeToRefresh.setRefreshing(false);
                    webView_Reimburse.reload();
                }
        );
    }

    private void initWebView() {
        webView_Reimburse.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView_Reimburse.getSettings().setJavaScriptEnabled(true);
        webView_Reimburse.getSettings().setAllowFileAccess(true);
        webView_Reimburse.getSettings().setDomStorageEnabled(true);
        webView_Reimburse.getSettings().setLoadWithOverviewMode(true);
        webView_Reimburse.getSettings().setUseWideViewPort(true);
        // A 1 percent initial scale with a wide viewport and overview mode makes the page open
        // zoomed out to its full width.
        webView_Reimburse.setInitialScale(1);
        webView_Reimburse.getSettings().setLoadWithOverviewMode(true);
        webView_Reimburse.setScrollbarFadingEnabled(false);
        webView_Reimburse.setVerticalScrollBarEnabled(false);
        webView_Reimburse.clearCache(true);
        WebViewDatabase.getInstance(this).clearFormData();
        webView_Reimburse.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView_Reimburse.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                // Recomputed on every history update, so it reflects only the most recent URL.
                isFirstPage = url.contains("member-form") || url.contains("claim-info");

                // Branches are tested in order, so a URL containing both "reimbursement/submit"
                // and "invalid" counts as submitted. Clearing history here keeps back from
                // returning into the form.
                if (url.contains("reimbursement/submit")) {
                    menuItemDone.setVisible(true);
                    actionBar().setDisplayHomeAsUpEnabled(false);
                    webView_Reimburse.clearHistory();
                    isFinished = true;
                } else if (url.contains("invalid")) {
                    showDialog();
                } else if (url.contains("close-webview")) {
                    finish();
                }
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
                } else {
                    webView_Reimburse.loadUrl(url);
                    progressBar.setVisibility(View.VISIBLE);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // History is cleared after every finished page, so canGoBack is then false and
                // back in onBackPressedHandle ends in finish().
                webView_Reimburse.clearHistory();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        // Runs only when file_permission already returns true; otherwise that call requests the
        // permissions and this download is dropped. The page's cookies and user agent are
        // forwarded so DownloadManager fetches the file in the same session, and the guessed name
        // serves as both the notification title and the file name in Downloads.
        webView_Reimburse.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (file_permission()) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);

                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }
        });

        webView_Reimburse.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (file_permission()) {
                    String perms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                    if (ContextCompat.checkSelfPermission(ReimburseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ReimburseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions(ReimburseActivity.this, perms, FILE_CHOOSER_REQUEST);
                    else if (ContextCompat.checkSelfPermission(ReimburseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String perm[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(ReimburseActivity.this, perm, FILE_CHOOSER_REQUEST);
                    }
                    else if (ContextCompat.checkSelfPermission(ReimburseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        String perm[] = {Manifest.permission.CAMERA};
                        ActivityCompat.requestPermissions(ReimburseActivity.this, perm, FILE_CHOOSER_REQUEST);
                    }

                    // A previous chooser still waiting is answered with null first, so the page is
                    // not left hanging when the new callback replaces it.
                    if (uploadMessageArray != null) {
                        uploadMessageArray.onReceiveValue(null);
                    }
                    uploadMessageArray = filePathCallback;

                    // Only a camera capture is offered; no gallery or document picker intent is
                    // built here.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                        // If createImageFile throws, photoFile stays null and the intent is set to
                        // null, so startActivityForResult throws and the exception is caught and
                        // logged below.
                        photoFile = null;
                        try {
                            //fungsi pembuatan file yang sudah kita buat tadi sebelumnya...
                            photoFile = createImageFile();
                            takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        if (photoFile != null) {
                            // The camera writes through a FileProvider content Uri with the
                            // authority package name plus ".fileprovider", while the page later
                            // receives the file: form stored here.
                            cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(getApplicationContext(),
                                            getPackageName() + ".fileprovider",
                                            photoFile));
                        } else {
                            takePictureIntent = null;
                        }
                    }

                    try {
                        startActivityForResult(takePictureIntent, FILE_CHOOSER_REQUEST);
                    } catch (Exception e) {
                        Log.e("Reimburse", "Start Camera Intent Failed", e);
                    }

                    return true;
                } else {
                    return false;
                }
            }

        });

        webView_Reimburse.clearCache(true);

        // Old session cookies are removed, then the cookie extra is set as the "public-anonymous"
        // value for the site's domain and synced, all before loadUrl so the first request carries
        // it.
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(webView_Reimburse.getContext());
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeSessionCookie();
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView_Reimburse, true);
        cookieManager.setCookie(".insurer.example", "public-anonymous=" + cookies);
        cookieSyncMngr.sync();

        util().sleep(1000);
        webView_Reimburse.loadUrl(this.url);
    }

    /**
     * Returns true only when CAMERA and READ_MEDIA_IMAGES are granted on Android 13 and above, or
     * WRITE_EXTERNAL_STORAGE and CAMERA below it. Otherwise it requests
     * Permissions.cameraPermissions() with code 1 and returns false straight away, so the caller
     * has to be triggered again after the user grants.
     */
    public boolean file_permission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, Permissions.cameraPermissions(), 1);
                return false;
            }
        } else if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, Permissions.cameraPermissions(), 1);
            return false;
        }
    }

    /**
     * Returns a File under Constants.XOOM_IMG_FOLDER with a random UUID ".jpg" name, creating the
     * folder if missing; the file itself is written later by the camera app. It is also kept in
     * newFile for onActivityResult.
     */
    private File createImageFile() throws IOException {
        String fileRandomName = UUID.randomUUID().toString() + ".jpg";

        File folder = new File(Constants.XOOM_IMG_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        //create a file to write bitmap data
        newFile = new File(Constants.XOOM_IMG_FOLDER, fileRandomName);
        return newFile;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reimburse_done, menu);
        menuItemDone = menu.findItem(R.id.action_reimburse_done);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            Uri[] results = null;
            if (requestCode == FILE_CHOOSER_REQUEST) {
                if (uploadMessageArray == null) {
                    return;
                }
                if (intent != null && intent.getData() != null)
                    results = new Uri[]{intent.getData()};
                else if (cameraPhotoPath != null) {
                    if (Util.doCompressImage(newFile.getAbsolutePath()))
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                    else if (multiple_files) {
                        if (intent.getClipData() != null) {
                            final int numSelectedFiles = intent.getClipData().getItemCount();
                            results = new Uri[numSelectedFiles];
                            for (int i = 0; i < numSelectedFiles; i++) {
                                results[i] = intent.getClipData().getItemAt(i).getUri();
                            }
                        }
                    }
                }
            }
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        } else if (requestCode == FILE_CHOOSER_REQUEST) {
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
            if (uploadMessage == null) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {

        onBackPressedHandle();

    }

    /**
     * After submit it finishes with RESULT_OK; on a first page it finishes without a result;
     * elsewhere it steps back in the WebView only when the view has focus and history, and
     * finishes otherwise.
     */
    public void onBackPressedHandle() {
        if (isFinished) {
            this.setResult(RESULT_OK);
            finish();
        } else {
            if (isFirstPage) {
                finish();
            } else {
                if (webView_Reimburse.isFocused() && webView_Reimburse.canGoBack()) {
                    webView_Reimburse.goBack();
                } else {
                    finish();
                }
            }
        }

    }

    /**
     * Shows a one-item list popup holding the error_api string; buildView fills it and its OK
     * button closes the activity.
     */
    public void showDialog() {
        String error_api = res().getString(R.string.error_api);
        popup().listView(R.layout.custom_dialog_pin)
                .runOnUI()
                .setItem(
                        error_api, (v, p, i, d) -> buildView(v, (String) p, d)
                )
                .show();
    }

    private void buildView(View v, String p, Dialog d) {
        ViewHolder.PinDialog h = getPinDialogHolder(v);
        h.tvVerify.setText(p);
        h.tvVerify.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        h.buttonOk.setOnClickListener(
                () -> finish()
        );
    }

    /**
     * Caches the holder in the view's tag so tvVerify and buttonOk are looked up only on a view's
     * first build.
     */
    ViewHolder.PinDialog getPinDialogHolder(View v) {
        Object tag = v.getTag();
        ViewHolder.PinDialog holder;
        if (tag == null) {
            holder = new ViewHolder.PinDialog();
            holder.tvVerify = ui().find(R.id.tvVerify, v, iTextView.class);
            holder.buttonOk = ui().find(R.id.buttonOk, v, iButton.class);
            v.setTag(holder);
        } else {
            holder = (ViewHolder.PinDialog) tag;
        }
        return holder;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_reimburse_done:
                // Done clears web storage again and reports RESULT_OK, the same result back gives
                // after submit.
                WebStorage.getInstance().deleteAllData();
                this.setResult(RESULT_OK);
                finish();
                return true;
            // The up arrow goes through onBackPressed so it follows the same rules as the back
            // key; it is hidden once submit is reached.
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers affects every WebView in the process; onResume restarts them.
        webView_Reimburse.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView_Reimburse.resumeTimers();
        webView_Reimburse.onResume();
    }
}
