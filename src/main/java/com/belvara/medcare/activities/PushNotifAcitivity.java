/*
 * Shows a web page inside a WebView under a "Reimbursement" toolbar, with a progress bar while
 * pages load. When the page asks for a file, it answers with a photo from the camera.
 * onShowFileChooser checks permissions, keeps the page's callback in uploadMessageArray, creates a
 * target file with createImageFile, and starts the camera. onActivityResult then returns the photo
 * URI, or null, through that callback and clears it. Back goes through the WebView history first;
 * once that is empty it opens the main screen and finishes this activity.
 */
package com.belvara.medcare.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Permissions;
import com.belvara.medcare.codes.Util;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iTextView;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class PushNotifAcitivity extends YActivity {

    @UI
    private Toolbar toolbar;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_toolbar_title;

    @UI
    private ProgressBar progressBar;

    @UI
    private WebView webViewPushNotif;

    /**
     * One request code serves both the permission requests and the camera result, which
     * onActivityResult matches.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    private ValueCallback<Uri> uploadMessage;
    /**
     * This holds the page's pending file-chooser callback; only one is kept at a time.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * This is the last file made by createImageFile, and onActivityResult compresses it before
     * returning it.
     */
    private File newFile;

    /**
     * Only when this is true does onActivityResult read several URIs from clip data.
     */
    private boolean multiple_files = false;
    private File photoFile;
    /**
     * A "file:" URI string for the photo target, for example "file:/dir/abc.jpg", which is handed
     * back to the page.
     */
    private String cameraImagePath;
    private String url;

    @Override
    protected void MAIN(boolean isManualPathImplemented, int layoutResID) {
        super.MAIN(false, R.layout.activity_push_notif_acitivity);

        // This start address is also the one shouldOverrideUrlLoading looks for.
        url = "https://www.company.example/car-insurance";

        // On API 29 and above, back presses also reach onBackPressedHandle through the dispatcher.
        // The onBackPressed override calls the same handler.
        if (Build.VERSION.SDK_INT >= 29) {
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedHandle();
                }
            };
            getOnBackPressedDispatcher().addCallback(this, callback);
        }

        initWebView();
        setupToolbar();


    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        tv_toolbar_title.setText("Reimbursement");
        if (actionBar() != null) {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            actionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void initWebView() {

        // JavaScript and file access are enabled for the page.
        webViewPushNotif.getSettings().setJavaScriptEnabled(true);
        webViewPushNotif.getSettings().setAllowFileAccess(true);

        webViewPushNotif.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link containing the start address opens FAQActivity instead. Every other
                // link loads in this WebView with the progress bar shown. Returning true stops the
                // WebView from loading the link on its own.
                if (url.contains("https://www.company.example/car-insurance")) {
                    util().startActivity(FAQActivity.class);
                } else {
                    webViewPushNotif.loadUrl(url);
                    progressBar.setVisibility(View.VISIBLE);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A toast is shown for each load error the WebView reports.
                msg().toast("Error Load Page");
            }
        });

        webViewPushNotif.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {

                // When file_permission returns false, the chooser is not handled and
                // filePathCallback is not kept.
                if (file_permission()) {
                    final String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                    };
                    // When both storage and camera are missing, all three permissions are
                    // requested. When only storage is missing, the storage pair is requested, and
                    // when only camera is missing, camera alone is requested. The camera is still
                    // launched afterwards.
                    if (ContextCompat.checkSelfPermission(PushNotifAcitivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PushNotifAcitivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PushNotifAcitivity.this, permissions, FILE_CHOOSER_REQUEST_CODE);
                    } else if (ContextCompat.checkSelfPermission(PushNotifAcitivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(PushNotifAcitivity.this, permissions1, FILE_CHOOSER_REQUEST_CODE);

                    } else if (ContextCompat.checkSelfPermission(PushNotifAcitivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        String[] camera = {Manifest.permission.CAMERA};
                        ActivityCompat.requestPermissions(PushNotifAcitivity.this, camera, FILE_CHOOSER_REQUEST_CODE);

                    }
                    // A still-pending earlier callback gets null, so the page is not left waiting
                    // on it.
                    if (uploadMessageArray != null) {
                        uploadMessageArray.onReceiveValue(null);
                    }

                    uploadMessageArray = filePathCallback;

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The photo file is set up only when some app can handle the capture intent.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        photoFile = null;
                        try {
                            photoFile = createImageFile();
                            takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                        } catch (IOException e) {
                            // Error occurred while creating the File
                            e.printStackTrace();
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The path is recorded before the camera runs, because the camera
                            // usually returns no data URI and onActivityResult falls back to this
                            // path.
                            cameraImagePath = "file:" + photoFile.getAbsolutePath();
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The camera writes its output to this FileProvider URI, whose
                            // authority is the package name plus ".fileprovider".
                            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        } else {
                            // When the file could not be created, the intent is dropped.
                            takePictureIntent = null;
                        }
                    }

                    try {
                        // A failure to start the camera is only logged, and uploadMessageArray
                        // stays set.
                        startActivityForResult(takePictureIntent, FILE_CHOOSER_REQUEST_CODE);
                    } catch (Exception e) {
                        Log.e("Reimburse", "Start Camera Intent Failed", e);
                    }
                    return true;
                } else return false;

            }
        });

        webViewPushNotif.loadUrl(url);
    }

    /**
     * On API 33 and above this needs CAMERA and READ_MEDIA_IMAGES; below that it needs
     * WRITE_EXTERNAL_STORAGE and CAMERA. If any is missing, it requests
     * Permissions.cameraPermissions() with code 1 and returns false, so the page has to ask again
     * after the user grants them.
     */
    public boolean file_permission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, Permissions.cameraPermissions(), 1);
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, Permissions.cameraPermissions(), 1);
                return false;
            }
        }
    }

    private File createImageFile() throws IOException {
        // A random UUID name gives each capture its own file, and the folder is created on first
        // use.
        String newName = UUID.randomUUID().toString() + ".jpg";
        File storageDir = new File(Constants.XOOM_IMG_FOLDER);
        if (!storageDir.exists()) storageDir.mkdirs();
        newFile = new File(Constants.XOOM_IMG_FOLDER, newName);
        return newFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Uri[] results = null;
        // results stays null unless the result is OK for this request code, and null tells the
        // page that nothing was chosen.
        if (resultCode == RESULT_OK && requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // With no pending callback, there is nothing to answer.
            if (uploadMessageArray == null) return;

            // With no data URI, the camera file is used, but only when Util.doCompressImage
            // returns true for it.
            if (intent == null || intent.getData() == null) {
                if (cameraImagePath != null && Util.doCompressImage(newFile.getAbsolutePath())) {
                    results = new Uri[]{Uri.parse(cameraImagePath)};
                }
            } else {
                // A data string becomes a single URI.
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else {
                    if (multiple_files) {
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
        }
        // The callback is delivered and then cleared, so the next chooser starts fresh.
        uploadMessageArray.onReceiveValue(results);
        uploadMessageArray = null;
    }

    @Override
    public void onBackPressed() {
        onBackPressedHandle();
    }

    public void onBackPressedHandle() {
        // Back steps through the page history first. Only once that is empty does it open the main
        // screen and finish this activity.
        if (webViewPushNotif.canGoBack()) {
            webViewPushNotif.goBack();
        } else {
            util().startActivity(MainActivityWithoutXoom.class);
            finish();
        }
    }
}
