package com.belvara.xoom.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XKey;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls to a web API over HTTP (OkHttp): a GET, or a POST of a model as JSON. The answer is the
 * response body, or "" when the call failed (no connection, an error status).
 */
public class WebServiceInterface
{
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    /** Addresses being downloaded in this process. */
    private static final Set<String> downloadQueue = Collections.synchronizedSet(new HashSet<>());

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
        return new UserInterface();
    }

    public class UserInterface
    {
        private String url = "";
        private XTypes.Service type = XTypes.Service.Synchronous;
        private XTypes.HTTP http = XTypes.HTTP.GET;
        private Object complexParameter = null;
        private Interfaces.ServiceResult listener = null;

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
            if (type == XTypes.Service.Synchronous)
            {
                String result = call();
                if (listener != null)
                    listener.run(result, (ProgressDialog) null);
                return result;
            }
            new Thread(() -> {
                String result = call();
                if (listener != null)
                    new Handler(Looper.getMainLooper()).post(() -> listener.run(result, (ProgressDialog) null));
            }).start();
            return "";
        }

        public boolean isOnDownloadQueue(String url)
        {
            return downloadQueue.contains(url);
        }

        /**
         * Downloads url into target on a background thread; done gets the file's path, or "" when
         * the download failed (then no partial file is left).
         */
        public void download(String url, File target, Interfaces.Download done)
        {
            downloadQueue.add(url);
            new Thread(() -> {
                String path = "";
                try (Response r = client.newCall(new Request.Builder().url(url).build()).execute())
                {
                    if (r.isSuccessful() && r.body() != null)
                    {
                        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(target))
                        {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) > 0)
                                out.write(buffer, 0, n);
                        }
                        path = target.getAbsolutePath();
                    }
                }
                catch (Exception ex)
                {
                    target.delete();
                }
                finally
                {
                    downloadQueue.remove(url);
                }
                done.run(path);
            }).start();
        }

        private String call()
        {
            Request.Builder rb = new Request.Builder().url(url);
            if (http == XTypes.HTTP.POST)
                rb.post(RequestBody.create(complexParameter == null ? "" : new Gson().toJson(complexParameter), JSON));
            try (Response r = client.newCall(rb.build()).execute())
            {
                return r.isSuccessful() && r.body() != null ? r.body().string() : "";
            }
            catch (Exception ex)
            {
                return "";
            }
        }
    }
}
