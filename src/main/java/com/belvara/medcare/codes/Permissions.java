/*
 * Returns a new two-item array on each call, chosen by the API level the device runs.
 */
package com.belvara.medcare.codes;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permissions the screens ask for together before they take a photo or save a file
 * from their web pages: the camera, and the images (API 33 and up) or external storage (below).
 * They match what the screens' file_permission checks test.
 */
public class Permissions {

    public static String[] cameraPermissions() {
        // From API 33, READ_MEDIA_IMAGES covers reading images and WRITE_EXTERNAL_STORAGE no
        // longer grants that access.
        if (Build.VERSION.SDK_INT >= 33)
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
