/*
 * Carries a file from a page's blob: URL into local storage in two steps. First a static method
 * returns a javascript: URL for the web view to load. That script later calls back into an
 * instance registered with the web view under the name Android, passing the whole file as one
 * Base64 data: URL string. The callback decodes it in memory, picks a name and extension, writes
 * it to the app-specific Download folder and hands it to a viewer through the FileProvider. The
 * only state is the Context given at construction, and the page is never told whether the save
 * worked.
 */
package com.belvara.medcare.codes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The "Android" object of the app's web pages: saves the files that the pages offer as blob: URLs,
 * which DownloadManager cannot fetch. getBase64StringFromBlobUrl / getBase64fromBlolURL give the
 * script that reads the blob in the page and hands its data to getBase64FromBlobData; the file is
 * saved in the app's Download folder and opened.
 */
public class JavaScriptInterface {
    private static final String TAG = "JavaScriptInterface";

    /**
     * Used for the storage folders, the FileProvider authority and starting the viewer. open also
     * posts its toast with it, so it must stay valid after the page calls back.
     */
    private final Context context;

    public JavaScriptInterface(Context context) {
        this.context = context;
    }

    /**
     * The script (to load into the web view) that saves the blob under a name made of the time.
     */
    public static String getBase64StringFromBlobUrl(String blobUrl) {
        // An empty name makes getBase64FromBlobData build one from the current time.
        return getBase64fromBlolURL(blobUrl, "");
    }

    /**
     * The script (to load into the web view) that saves the blob as fileName ("" for a name made of
     * the time; the extension follows the blob's type when the name has none).
     */
    public static String getBase64fromBlolURL(String blobUrl, String fileName) {
        // Any URL not starting with "blob" gets a script that only logs. The page then never calls
        // back, so nothing is saved.
        if (!blobUrl.startsWith("blob"))
            return "javascript: console.log('It is not a Blob URL');";
        // Both values pass through jsString, so a quote or backslash in the URL or name cannot end
        // the JavaScript literal early. The callback fires only on HTTP 200; any other status ends
        // without a save.
        return "javascript: var xhr = new XMLHttpRequest();" +
                "xhr.open('GET', " + jsString(blobUrl) + ", true);" +
                "xhr.responseType = 'blob';" +
                "xhr.onload = function(e) {" +
                "    if (this.status == 200) {" +
                "        var blob = this.response;" +
                "        var reader = new FileReader();" +
                "        reader.readAsDataURL(blob);" +
                "        reader.onloadend = function() {" +
                "            Android.getBase64FromBlobData(reader.result, " + jsString(fileName) + ");" +
                "        };" +
                "    }" +
                "};" +
                "xhr.send();";
    }

    /**
     * Saves a data: URL ("data:application/pdf;base64,...") that the page read from a blob.
     */
    @JavascriptInterface
    public void getBase64FromBlobData(String dataUrl, String fileName) {
        try {
            // With no comma, comma is -1. The header is then empty, the type falls back to
            // application/octet-stream, and substring(0) decodes the whole text as Base64.
            int comma = dataUrl.indexOf(',');
            String header = comma < 0 ? "" : dataUrl.substring(0, comma);
            // Example: the header "data:application/pdf;base64" loses "data:" and everything from
            // the first ";", leaving "application/pdf".
            String mimeType = header.startsWith("data:") ? header.substring(5).split(";")[0] : "application/octet-stream";
            // Base64.decode throws IllegalArgumentException on malformed input. The catch below
            // logs it and no file is written.
            byte[] bytes = Base64.decode(dataUrl.substring(comma + 1), Base64.DEFAULT);

            String name = fileName == null || fileName.isEmpty()
                    ? "Download_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date())
                    : fileName;
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            // A name with any dot keeps its own ending, so "report.v2" gets no extension. A
            // time-based name gets ".pdf" for application/pdf. An unknown type gives a null
            // extension and leaves the name bare.
            if (!name.contains(".") && extension != null)
                name += "." + extension;

            // getExternalFilesDir returns null when shared storage is not available. The internal
            // files folder with the same subfolder name is then used instead.
            File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (folder == null)
                folder = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            // A failed mkdirs is only logged. The FileOutputStream below then throws, and the
            // outer catch logs that too.
            if (!folder.exists() && !folder.mkdirs())
                Log.e(TAG, "cannot create " + folder);
            // Slashes become underscores, so a name cannot reach into a subfolder. A file of the
            // same name is overwritten.
            File file = new File(folder, name.replace('/', '_'));
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            // Runs after try-with-resources has closed the stream, so the viewer sees the complete
            // file. An IllegalArgumentException from getUriForFile inside open also lands in the
            // catch below.
            open(file, mimeType);
        } catch (Exception e) {
            Log.e(TAG, "saving the download failed", e);
        }
    }

    private void open(File file, String mimeType) {
        // getUriForFile throws IllegalArgumentException unless the provider with this authority
        // has a configured path that covers the folder.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Called on the page's script thread, so the toast goes to the main thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, file.getName(), Toast.LENGTH_LONG).show());
        }
    }

    /** A JavaScript string literal of the text. */
    private static String jsString(String text) {
        // Backslashes are doubled before quotes are escaped. Otherwise the backslash added for
        // each quote would be doubled again. Example: it's becomes 'it\'s'.
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
