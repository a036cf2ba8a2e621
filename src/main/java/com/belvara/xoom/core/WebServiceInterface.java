/*
 * Builds and runs HTTP calls through one OkHttpClient shared by the whole process. create returns
 * an object only when XKey.IsValid accepts the key. user(context) then gives a fresh builder: its
 * setters fix the address, method, parameters, model, headers, download target and dialog. execute
 * runs the request on the caller's thread or on a new thread, and in the second case posts the
 * answer to the main thread. download is separate from execute: it fetches a url in byte ranges on
 * its own thread and tracks the url in a process-wide set that isOnDownloadQueue reads.
 */
package com.belvara.xoom.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.models.DialogTemplate;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls to a web API over HTTP (OkHttp): a GET with its parameters in the query, or a POST of a
 * model as JSON or of the parameters as a form. The answer is the response body (or, for a
 * download, the file's path), or "" when the call failed (no connection, an error status).
 */
public class WebServiceInterface
{
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Connect timeout 30 s and read timeout 60 s apply to every call and every download part.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    /** Addresses being downloaded in this process. */
    private static final Set<String> downloadQueue = Collections.synchronizedSet(new HashSet<>());

    /**
     * The key is only checked, not kept.
     */
    private WebServiceInterface(XKey key) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
    }

    /**
     * Null when the licence check has not passed.
     */
    public static WebServiceInterface create(XKey key)
    {
        try
        {
            return new WebServiceInterface(key);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * A new call made for the context.
     */
    public UserInterface user(Context context)
    {
        return new UserInterface(context);
    }

    public class UserInterface
    {
        /**
         * Defaults are a synchronous GET without parameters; the url stays "" until setURL, and
         * call then fails in HttpUrl.get and answers "".
         */
        private String url = "";
        private XTypes.Service type = XTypes.Service.Synchronous;
        private XTypes.HTTP http = XTypes.HTTP.GET;
        private Object complexParameter = null;
        private Interfaces.ServiceResult listener = null;
        /**
         * Keeps headers in the order set; a later value under the same name replaces the earlier
         * one.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        /**
         * Each row is read as [name, value]; only indexes 0 and 1 are used.
         */
        private String[][] parameters = null;
        private String downloadPath = null;
        private DialogTemplate dialog = null;
        private final Context context;

        private UserInterface(Context context)
        {
            this.context = context;
        }

        public UserInterface setHeader(Map<String, String> headers)
        {
            // Merges into the headers already set instead of replacing them.
            this.headers.putAll(headers);
            return this;
        }

        /**
         * Pairs of name and value: the query of a GET, the form of a POST without a model.
         */
        public UserInterface setParameter(String[][] parameters)
        {
            this.parameters = parameters;
            return this;
        }

        /**
         * Saves the response body into the file at path; the answer is then the path.
         */
        public UserInterface isDownloadFile(String path)
        {
            this.downloadPath = path;
            return this;
        }

        /**
         * Shows a progress dialog while an asynchronous call runs.
         */
        public UserInterface setDialog(DialogTemplate dialog)
        {
            this.dialog = dialog;
            return this;
        }

        public UserInterface setURL(String url)
        {
            // An address without a scheme is taken as http.
            this.url = url.contains("://") ? url : "http://" + url;
            return this;
        }

        public UserInterface setType(XTypes.Service type)
        {
            this.type = type;
            return this;
        }

        public UserInterface setHttp(XTypes.HTTP http)
        {
            this.http = http;
            return this;
        }

        /**
         * The model sent as the JSON body of a POST.
         */
        public UserInterface setComplexParameter(Object model)
        {
            this.complexParameter = model;
            return this;
        }

        public UserInterface setListener(Interfaces.ServiceResult listener)
        {
            this.listener = listener;
            return this;
        }

        /**
         * Synchronous: calls, hands the answer to the listener and returns it. Asynchronous: calls
         * on a background thread, hands the answer to the listener on the main thread, returns "".
         */
        public String execute()
        {
            // Synchronous calls run on the caller's thread; from the main thread OkHttp's network
            // access throws, call catches it, and the answer is "".
            if (type == XTypes.Service.Synchronous)
            {
                String result = call(null);
                if (listener != null)
                    listener.run(result, (ProgressDialog) null);
                return result;
            }
            // A one-slot array lets the main-thread code that shows the dialog share it with the
            // worker thread.
            ProgressDialog[] shown = {null};
            Handler main = new Handler(Looper.getMainLooper());
            // The dialog shows only for an Activity context; its post is queued on the same main
            // Handler before the answer's post, so dismiss always runs after show.
            if (dialog != null && context instanceof android.app.Activity)
                main.post(() -> {
                    ProgressDialog d = new ProgressDialog(context);
                    d.setProgressStyle(dialog.style == XTypes.ProgressStyle.STYLE_HORIZONTAL
                            ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
                    d.setMessage(dialog.message);
                    d.setCancelable(false);
                    d.show();
                    shown[0] = d;
                });
            new Thread(() -> {
                String result = call(shown);
                main.post(() -> {
                    if (shown[0] != null)
                        shown[0].dismiss();
                    if (listener != null)
                        listener.run(result, shown[0]);
                });
            }).start();
            // The asynchronous answer comes only through the listener.
            return "";
        }

        public boolean isOnDownloadQueue(String url)
        {
            return downloadQueue.contains(url);
        }

        /**
         * Downloads url into target on a background thread, in byte ranges of
         * XConfig.DOWNLOAD_PART_LENGTH (a server that ignores the range sends it whole); done gets
         * the file's path, or "" when the download failed (then no partial file is left).
         */
        public void download(String url, File target, Interfaces.Download done)
        {
            // The url is marked before the thread starts, so isOnDownloadQueue sees it at once;
            // finally unmarks it on success and on failure.
            downloadQueue.add(url);
            new Thread(() -> {
                String path = "";
                try (OutputStream out = new FileOutputStream(target))
                {
                    // total stays -1 until a 206 answer gives the size after the slash of
                    // Content-Range.
                    long offset = 0, total = -1;
                    while (total < 0 || offset < total)
                    {
                        // Each part asks for the next range from offset; with a part length of
                        // 1000 the requests are bytes=0-999, then 1000-1999, and so on.
                        Request part = new Request.Builder().url(url)
                                .header("Range", "bytes=" + offset + "-" + (offset + XConfig.DOWNLOAD_PART_LENGTH - 1)).build();
                        try (Response r = client.newCall(part).execute())
                        {
                            if (!r.isSuccessful() || r.body() == null)
                                throw new java.io.IOException("HTTP " + r.code());
                            byte[] bytes = r.body().bytes();
                            out.write(bytes);
                            offset += bytes.length;
                            String range = r.header("Content-Range", "");
                            // The loop ends after a 200 (the whole file in one answer), an empty
                            // part, or a Content-Range without a numeric total; otherwise it goes
                            // on until offset reaches total, e.g. "bytes 0-999/2500" takes three
                            // parts.
                            if (r.code() != 206 || bytes.length == 0 || !range.matches(".*/\\d+"))
                                break;
                            total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1));
                        }
                    }
                    path = target.getAbsolutePath();
                }
                catch (Exception ex)
                {
                    // The stream is already closed here, and the partly written file is removed.
                    target.delete();
                }
                finally
                {
                    downloadQueue.remove(url);
                }
                // done runs on the download thread, not the main thread; path stays "" after any
                // failure.
                done.run(path);
            }).start();
        }

        private String call(ProgressDialog[] shown)
        {
            try
            {
                HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
                Request.Builder rb = new Request.Builder();
                if (http == XTypes.HTTP.POST)
                {
                    // A model, or no parameters at all, is sent as a JSON body (empty text when
                    // there is no model); otherwise the parameters form the body, with a null
                    // value sent as "".
                    if (complexParameter != null || parameters == null)
                        rb.post(RequestBody.create(complexParameter == null ? "" : new Gson().toJson(complexParameter), JSON));
                    else
                    {
                        FormBody.Builder fb = new FormBody.Builder();
                        for (String[] p : parameters)
                            fb.add(p[0], p[1] == null ? "" : p[1]);
                        rb.post(fb.build());
                    }
                }
                else if (parameters != null)
                    for (String[] p : parameters)
                        ub.addQueryParameter(p[0], p[1]);
                for (Map.Entry<String, String> h : headers.entrySet())
                    rb.header(h.getKey(), h.getValue() == null ? "" : h.getValue());
                try (Response r = client.newCall(rb.url(ub.build()).build()).execute())
                {
                    // An error status or a missing body answers "" and writes no file.
                    if (!r.isSuccessful() || r.body() == null)
                        return "";
                    if (downloadPath == null)
                        return r.body().string();
                    // contentLength is -1 when the size is unknown, so progress is set only when
                    // it is known; 4096 of 8192 bytes read gives 50.
                    long total = r.body().contentLength(), read = 0;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(downloadPath))
                    {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0)
                        {
                            out.write(buffer, 0, n);
                            read += n;
                            // shown[0] is set only when dialog is not null, so dialog is safe to
                            // read here.
                            if (shown != null && shown[0] != null && dialog.activeProgressUpdate && total > 0)
                                shown[0].setProgress((int) (read * 100 / total));
                        }
                    }
                    return downloadPath;
                }
            }
            catch (Exception ex)
            {
                // Any failure deletes the download target so no partial file is left, and the
                // answer is "".
                if (downloadPath != null)
                    new File(downloadPath).delete();
                return "";
            }
        }
    }
}
