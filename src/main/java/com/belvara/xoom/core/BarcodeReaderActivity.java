/*
 * Shows a camera preview filling the screen above a centred message and returns the first
 * barcode's text to the caller. The caller passes EXTRA_TITLE and EXTRA_MESSAGE and reads
 * EXTRA_RESULT from the result intent. The camera permission is asked for in onCreate. onResume
 * starts the camera only once the permission is granted, onRequestPermissionsResult starts it or
 * finishes cancelled, and onPause always stops it.
 */
package com.belvara.xoom.core;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The barcode reader screen of access().qrbarcodeReader: the camera with the caller's title and
 * the message under it. The first code read closes it with its text (RESULT_OK); Back or a
 * refused camera closes it with RESULT_CANCELED.
 */
public class BarcodeReaderActivity extends AppCompatActivity
{
    /**
     * These keys are shared with the code that starts this screen and reads its result, so
     * changing a value breaks that pairing.
     */
    static final String EXTRA_TITLE = "XOOMBarcodeTitle";
    static final String EXTRA_MESSAGE = "XOOMBarcodeMessage";
    static final String EXTRA_RESULT = "XOOMBarcodeResult";

    /**
     * onRequestPermissionsResult matches this code, so answers to other permission requests are
     * ignored.
     */
    private static final int REQUEST_CAMERA = 1;

    private ZXingScannerView scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null)
            setTitle(title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        scanner = new ZXingScannerView(this);
        scanner.setAutoFocus(true);
        // Runs once a code is decoded; finish() closes the screen, so only the first code is
        // returned.
        scanner.setResultHandler(result -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result.getText()));
            finish();
        });
        // Height 0 with weight 1 gives the scanner all the vertical space that the message row
        // leaves.
        root.addView(scanner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels: with density 2.0, 16 * 2.0 rounds to 32 px.
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad, pad, pad);
        message.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Without the permission the camera is not started here; the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            scanner.startCamera();
    }

    @Override
    protected void onPause()
    {
        // Stopped before super.onPause() so the camera is released whenever the screen leaves the
        // foreground; onResume starts it again.
        scanner.stopCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA)
            return;
        // An empty grantResults, as from an interrupted request, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            scanner.startCamera();
        else
        {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
