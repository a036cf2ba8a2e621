/*
 * Holds the HTTP headers sent with API calls in one process-wide cache. initHeader asks the server
 * for a timestamp and signature, fills the cache and hands it to a callback. updateHeaders
 * replaces the cache wholesale, and readers get copies through getCachedHeaders.
 * startGenerateHeaders schedules a background worker through HeaderWorker.
 */
package com.belvara.medcare.codes;

import android.content.Context;

import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.models.api.GenerateHeaderResponse;
import com.belvara.medcare.repository.BaseActivityRepository;
import com.belvara.medcare.worker.HeaderWorker;
import com.belvara.xoom.core.JsonInterface;
import com.belvara.xoom.core.WebServiceInterface;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.function.Consumer;

public class AuthenticationHeader {

    private static final String TAG = "HEADER";
    private static final long MAXIMUM_AUTH_HEADER_AGE = 180000000;
    private static AuthenticationHeader INSTANCE;
    private HashMap<String, String> mCachedHeaders;
    private Context appContext;
    private final Object lock = new Object();


    private AuthenticationHeader() {
        mCachedHeaders = new HashMap<>();
    }

    /**
     * Created lazily on the first call, after which every caller shares the same cache.
     */
    public static AuthenticationHeader getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AuthenticationHeader();
        }

        return INSTANCE;
    }

    public void setAppContext(Context context){
        this.appContext = context;
    }

    /**
     * Ignores both arguments and returns a copy of the current cache.
     */
    public HashMap<String, String> getAuthenticationHeader(WebServiceInterface.UserInterface webServiceUi, JsonInterface.UserInterface jsonUi) {
        return getCachedHeaders();
    }

    /**
     * setAppContext must have been called first, since the TokenManager is built from appContext.
     * The cache is filled in place, and the callback receives the live map rather than a copy.
     */
    public void initHeader(Consumer<HashMap<String,String>> consumer){
        TokenManager tokenManager = new TokenManager(appContext);
        BaseActivityRepository baseActivityRepository = new BaseActivityRepository(null,null,null);
        baseActivityRepository.generateHeader(tokenManager, new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String response) {
                // A null or blank response reaches neither consumer call, so in that case the
                // callback is never invoked.
                if (response != null && !response.trim().isEmpty()){
                    GenerateHeaderResponse generateHeaderResponse = new Gson().fromJson(response, GenerateHeaderResponse.class);
                    mCachedHeaders.put("X-Cons-ID", "YOUR_CONS_ID");
                    mCachedHeaders.put("X-Timestamp", generateHeaderResponse.getTimestamp().toString());
                    mCachedHeaders.put("X-Signature", generateHeaderResponse.getHash());
                    mCachedHeaders.put("Content-Type", "application/json");
                    mCachedHeaders.put("Authorization", "Bearer " + tokenManager.getAccessToken());
                    consumer.accept(mCachedHeaders);
                }
            }

            @Override
            public void OnError(String responsError) {

                // On error the callback gets an empty map and the cache is left unchanged.
                consumer.accept(new HashMap<>());
            }
        });
    }
    public void startGenerateHeaders(Context context){
        HeaderWorker.WorkerScheduler.INSTANCE.scheduleWorker(context);
    }

    /**
     * The clear and the refill happen under the lock, so getCachedHeaders never sees a half-filled
     * map.
     */
    public void updateHeaders(HashMap<String,String> headers){
        synchronized(lock){
            mCachedHeaders.clear();
            mCachedHeaders.putAll(headers);
        }
    }

    public HashMap<String,String> getCachedHeaders(){
        synchronized (lock){
            // Returns a copy, so callers can change their map without touching the cache.
            return new HashMap<>(mCachedHeaders);
        }
    }

}
