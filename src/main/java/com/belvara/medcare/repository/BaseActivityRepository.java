/*
 * Base class that every repository extends, bundling several ways of reaching data. The framework
 * db, service and json are given at construction, while the context and preferences come later
 * through setSharedPreferences; until that call, preference reads return null and writes are
 * dropped. Framework web calls go through execGet and execPost with headers signed by
 * AuthenticationHeader. Retrofit clients are built on each call by provideRetrofit, which adds
 * bearer tokens and watches for a refused member token. retrofitApiCall then reduces every
 * Retrofit answer to text or an error message for OnRetrofitAPICallCompleted.
 */
package com.belvara.medcare.repository;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.SharedPreferences;
import android.util.Log;

import com.belvara.medcare.BuildConfig;
import com.belvara.medcare.activities.LoginActivity;
import com.belvara.medcare.codes.AuthenticationHeader;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.codes.ModelProcessor;
import com.belvara.medcare.components.ActivityTracker;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.fragments.LogoutDialogFragment;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.interfaces.api.GardaMedikaReactAPIInterface;
import com.belvara.medcare.interfaces.api.GardaMobileCMSInterface;
import com.belvara.medcare.interfaces.api.MedcareAPIInterface;
import com.belvara.medcare.models.api.security.GenerateTokenParam;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.JsonInterface;
import com.belvara.xoom.core.WebServiceInterface;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * What every repository stands on: the screen's framework db/service/json, the app's stored values
 * (shared preferences), the framework web service calls (execGet/execPost with the signed
 * headers), and the Retrofit clients of the backend's APIs. Retrofit calls answer through
 * OnRetrofitAPICallCompleted with the body as text.
 */
public class BaseActivityRepository {
    private static final String TAG = "BaseActivityRepository";
    private static final String PREFERENCES = "medcare_preferences";

    protected DBInterface.UserInterface db;
    protected WebServiceInterface.UserInterface service;
    protected JsonInterface.UserInterface json;
    protected SharedPreferences sharedPreferences;
    /**
     * Null until setContext or setSharedPreferences runs; until then the member-token supplier
     * yields null, and requests go out without Authorization.
     */
    protected Context context;

    public BaseActivityRepository(DBInterface.UserInterface db, WebServiceInterface.UserInterface service, JsonInterface.UserInterface json) {
        this.db = db;
        this.service = service;
        this.json = json;
    }

    public DBInterface.UserInterface getDb() { return db; }

    public WebServiceInterface.UserInterface getService() { return service; }

    public JsonInterface.UserInterface getJson() { return json; }

    public void setContext(Context context) {
        // Keeping the application context rather than the passed screen stops a long-lived
        // repository from holding on to an activity after it is destroyed.
        this.context = context.getApplicationContext();
    }

    public void setSharedPreferences(Context context) {
        setContext(context);
        // Must run before any preference read or write: until then getStringData returns null and
        // saveStringData silently does nothing.
        sharedPreferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The stored text, or null when nothing is stored under the key (or no preferences are set). */
    public String getStringData(String key) {
        return sharedPreferences == null ? null : sharedPreferences.getString(key, null);
    }

    public void saveStringData(String key, String value) {
        if (sharedPreferences != null) sharedPreferences.edit().putString(key, value).apply();
    }

    public void saveObject(String key, Object value) {
        saveStringData(key, new Gson().toJson(value));
    }

    public <T> T getObject(String key, Class<T> type) {
        String value = getStringData(key);
        // A fresh Gson is made on each call. The stored JSON must match the type's fields, and a
        // missing key gives null rather than an empty object.
        return value == null ? null : new Gson().fromJson(value, type);
    }

    /** The first row of the query as the model type, or null. */
    public Object getData(Class<?> type, String sql) {
        // Without a database, every lookup yields null instead of failing.
        return db == null ? null : db.getData(type, sql);
    }

    /**
     * Creates the model's table when it is absent (rows already there are kept): one column per
     * declared field, typed as the app's tables are (Integer and Boolean INTEGER, String TEXT,
     * Date DATETIME, anything else NUMERIC), and the @PK fields as the primary key.
     */
    public void createTable(Class<?> table) {
        // The table is named after the class's simple name, and each column after its field name
        // exactly as declared, case included.
        StringBuilder query = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table.getSimpleName() + " (");
        Field[] fields = table.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String type;
            // Primitives do not match these names: an int or boolean field's simple name is "int"
            // or "boolean", so it falls to the NUMERIC default.
            switch (fields[i].getType().getSimpleName()) {
                case "Integer": case "Boolean": type = Enums.DataType.INTEGER.toString(); break;
                case "String": type = Enums.DataType.TEXT.toString(); break;
                case "Date": type = Enums.DataType.DATETIME.toString(); break;
                default: type = Enums.DataType.NUMERIC.toString(); break;
            }
            // The first column is preceded by a space and the rest by a comma: fields a and b give
            // " (" then " a TYPE" then ", b TYPE". The primary key clause follows only when
            // ModelProcessor reports key fields.
            query.append(i == 0 ? " " : ", ").append(fields[i].getName()).append(' ').append(type);
        }
        String[] pk = ModelProcessor.getPK(table);
        if (pk.length > 0) query.append(", PRIMARY KEY (").append(String.join(",", pk)).append(')');
        // Unlike getData, this uses db directly, so the repository needs a database for it.
        db.execute(query.append(");").toString());
    }

    /** The anonymous visitor id that the public APIs know this install by. */
    protected String getCookie() {
        String cookie = getStringData("public_anonymous_id");
        // The id is made once and stored, so later calls return the same value; with no
        // preferences set, the save is dropped and each call makes a new id.
        if (cookie == null) {
            cookie = UUID.randomUUID().toString();
            saveStringData("public_anonymous_id", cookie);
        }
        return cookie;
    }

    // Framework web service calls, with the signed headers of AuthenticationHeader

    protected void execGet(String url, String[][] parameters, Interfaces.ServiceResult listener) {
        service.setURL(url)
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setHeader(AuthenticationHeader.getInstance().getAuthenticationHeader(service, json))
                .setParameter(parameters)
                .setListener(listener).execute();
    }

    protected void execPost(String url, Object model, Interfaces.ServiceResult listener) {
        execPost(url, AuthenticationHeader.getInstance().getAuthenticationHeader(service, json), model, listener);
    }

    protected void execPost(String url, Map<String, String> headers, Object model, Interfaces.ServiceResult listener) {
        service.setURL(url)
                .setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setHeader(headers)
                .setComplexParameter(model)
                .setListener(listener).execute();
    }

    // Retrofit clients

    /**
     * A client of baseURL; each request carries "Authorization: Bearer" with the token that
     * getAuthToken gives at that moment, unless it says "No-Auth" or has its own Authorization.
     * An HTTP 401 to a request that carried the member's access token shows LogoutDialogFragment on the
     * screen in front (ActivityTracker), once, unless that is the login screen the dialog leads to.
     * Answers come on the main thread, as Retrofit hands them on Android (the callers show dialogs from them).
     */
    protected Retrofit provideRetrofit(String baseURL, Function0<String> getAuthToken) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // The marker header is stripped from what is sent, so its only job is to tell this
            // interceptor to leave Authorization off.
            Request.Builder builder = request.newBuilder().removeHeader("No-Auth");
            // Checked on the original request, since the builder has already dropped No-Auth; a
            // request's own Authorization header is kept as it is.
            if (request.header("No-Auth") == null && request.header("Authorization") == null) {
                // The supplier runs for each request, so a token stored after the client was built
                // is still used; a null token sends the request without the header.
                String token = getAuthToken.invoke();
                if (token != null) builder.header("Authorization", "Bearer " + token);
            }
            Request sent = builder.build();
            okhttp3.Response response = chain.proceed(sent);
            // The server refused the member's access token (revoked or never issued): the session is over, and
            // the screen in front says so (LogoutDialogFragment, whose OK goes back to the login).
            Activity screen = ActivityTracker.INSTANCE.currentActivity();
            if (response.code() == 401 && screen instanceof FragmentActivity && !(screen instanceof LoginActivity)) {
                String member = new TokenManager(screen).getAccessToken();
                // Only a 401 to the member's current token ends the session. A 401 to another
                // bearer, or to a token replaced since the request was sent, leaves the screen
                // alone.
                if (member != null && ("Bearer " + member).equals(sent.header("Authorization")))
                    new Handler(Looper.getMainLooper()).post(() -> {
                        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
                        // isStateSaved keeps showNow from throwing after the screen has saved its
                        // state, and the tag lookup stops several failing requests from stacking
                        // more than one dialog.
                        if (!screen.isFinishing() && !fragments.isStateSaved() && fragments.findFragmentByTag("sessionExpired") == null)
                            new LogoutDialogFragment().showNow(fragments, "sessionExpired");
                    });
            }
            // The 401 response still goes back to the call, so its caller also gets OnError as
            // well as the dialog.
            return response;
        }).build();
        // Retrofit uses the first converter that accepts a type, so String and primitive bodies
        // are handled as plain text by scalars, and everything else is parsed by Gson.
        return new Retrofit.Builder()
                .baseUrl(baseURL)
                .client(client)
                // Answers on the main thread, as Retrofit's Android platform delivers them (callers show dialogs)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private Function0<String> accessToken() {
        // Reads the token at request time through a new TokenManager, so a login after the client
        // was built is picked up.
        return () -> context == null ? null : new TokenManager(context).getAccessToken();
    }

    protected GardaMobileCMSInterface getGardaMobileCMSJwtInterface() {
        return provideRetrofit(BuildConfig.CMS_BASE_URL_2, accessToken()).create(GardaMobileCMSInterface.class);
    }

    protected MedcareAPIInterface getMedcareAPIInterface() {
        return provideRetrofit(BuildConfig.MEDCARE_BASE_URL_2, accessToken()).create(MedcareAPIInterface.class);
    }

    protected GardaMedikaReactAPIInterface getGardaMedikaService() {
        // This client authorizes with the stored garmed_auth_key rather than the member token, so
        // its 401s show the logout dialog only if that key equals the member's token.
        return provideRetrofit(BuildConfig.GARDA_MEDIKA_REACT_API_BASE_URL, () -> getStringData("garmed_auth_key"))
                .create(GardaMedikaReactAPIInterface.class);
    }

    protected HashMap<String, String> getGardaMedikaHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Cookie", "public-anonymous=" + getStringData("garmed_cookie"));
        header.put("Authorization", "Bearer " + getStringData("garmed_auth_key"));
        return header;
    }

    /** Runs the call; a successful answer's body goes to OnResponse as text, anything else to OnError. */
    protected <T> void retrofitApiCall(Call<T> call, OnRetrofitAPICallCompleted listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                try {
                    if (response.isSuccessful()) {
                        T body = response.body();
                        // A ResponseBody is read to text in full, which consumes it. Any other
                        // body type goes through String.valueOf, and a null body gives OnResponse
                        // a null.
                        listener.OnResponse(body instanceof ResponseBody ? ((ResponseBody) body).string() : body == null ? null : String.valueOf(body));
                    } else {
                        ResponseBody error = response.errorBody();
                        // Non-2xx answers pass the error body's text, or the HTTP status message
                        // when there is no error body.
                        listener.OnError(error != null ? error.string() : response.message());
                    }
                } catch (IOException e) {
                    // Reading either body can fail mid-stream; that failure reaches OnError
                    // instead of escaping the callback.
                    listener.OnError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Covers network failures and bodies the converters could not turn into T; the
                // message passed on may be null.
                listener.OnError(t.getMessage());
            }
        });
    }

    // Calls of the start and the login

    public void generateToken(GenerateTokenParam param, OnRetrofitAPICallCompleted listener) {
        retrofitApiCall(getMedcareAPIInterface().generateToken(param), listener);
    }

    public void getPublicKey(OnRetrofitAPICallCompleted listener) {
        retrofitApiCall(getMedcareAPIInterface().generatePublicKey("true"), listener);
    }

    /** Asks the server for its verdict on a Play Integrity token. */
    public void verifyAppIntegrity(String integrityToken, OnRetrofitAPICallCompleted listener) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("IntegrityToken", integrityToken);
        retrofitApiCall(getMedcareAPIInterface().verifyIntegrityToken(parameters, "true"), listener);
    }

    /** The timestamp and signature of the signed headers, for the holder of the access token. */
    public void generateHeader(TokenManager tokenManager, OnRetrofitAPICallCompleted listener) {
        // Uses the given TokenManager instead of the stored context, so this works even before
        // setContext has been called.
        GardaMobileCMSInterface cms = provideRetrofit(BuildConfig.CMS_BASE_URL_2, tokenManager::getAccessToken)
                .create(GardaMobileCMSInterface.class);
        retrofitApiCall(cms.generateHeader("1"), listener);
    }

    /** The insurer API's token for this install's anonymous id (saved by the caller as garmed_auth_key/garmed_cookie). */
    public void generateGardaMedikaAuthCode(OnRetrofitAPICallCompleted listener) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Cookie", "public-anonymous=" + getCookie());
        retrofitApiCall(getGardaMedikaService().generateTokenAuthKey(header, "true"), listener);
    }

    /** Certificate Transparency for the insurer's hosts (CertificateTransparency.kt). */
    public static void installCTProviderForJava(Context context) {
        try {
            // The installer's IllegalArgumentException is logged at debug level and swallowed, so
            // calling this more than once does not crash the caller.
            CertificateTransparencyKt.installCertificateTransparency();
        } catch (IllegalArgumentException alreadyInstalled) {
            Log.d(TAG, "Certificate Transparency provider already installed");
        }
    }
}
