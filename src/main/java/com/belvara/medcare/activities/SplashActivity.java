/*
 * Runs app startup as a chain of asynchronous gates. deviceIntegrityCheck runs the native and
 * library root checks, checkPlayStoreAppIntegrity gets a Play Integrity token that callVerifyApp
 * sends to the backend, startMigrateForEncryption rewrites stored profile data when the older
 * schema is found, initAuthToken and initAuthHeader get a session token, and checkForUpdates
 * decides whether a version prompt blocks the way before init runs. Each step starts the next one
 * from its callback, so the order comes from the callbacks and not from the calls in MAIN. init
 * registers the attribution listener, fetches side tokens and moves checkLogin onto a background
 * thread. There the local SQLite schema is patched by reflection over model classes before the
 * user is routed to onboarding, login, verification or the main screen. The shared state is small:
 * the repositories built in MAIN, the retry counters for the integrity dialog, and updateDialog,
 * whose presence makes onResume close the activity.
 */
package com.belvara.medcare.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.belvara.medcare.R;
import com.belvara.medcare.codes.AuthenticationHeader;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.DBHelper;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.codes.ModelProcessor;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.components.MagiskDetect;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.custom.GeneralConfirmDialog;
import com.belvara.medcare.fragments.KnowledgeFragment;
import com.belvara.medcare.interfaces.OnDialogButtonClick;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.GeneralResult2;
import com.belvara.medcare.models.api.device.RegisterDeviceRequest;
import com.belvara.medcare.models.api.device.RequestDeviceResponse;
import com.belvara.medcare.models.api.inbox.PullMessageResponse;
import com.belvara.medcare.models.api.insurance.ClaimHistoriesHeaderResponse;
import com.belvara.medcare.models.api.insurance.ClaimSettledHeader;
import com.belvara.medcare.models.api.privacypolicy.GetPrivacyPolicyResponse;
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel;
import com.belvara.medcare.models.api.pushnotif.ActivityPushNotifData;
import com.belvara.medcare.models.api.pushnotif.MessagePushNotifData;
import com.belvara.medcare.models.api.security.GenerateTokenAuthResponse;
import com.belvara.medcare.models.api.security.GenerateTokenParam;
import com.belvara.medcare.models.api.setting.CheckApplicationUpdateModel;
import com.belvara.medcare.models.api.setting.CheckApplicationUpdateResponse;
import com.belvara.medcare.models.api.wellness.generatetoken.GenerateTokenResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Banner;
import com.belvara.medcare.models.db.Bio;
import com.belvara.medcare.models.db.Booking;
import com.belvara.medcare.models.db.ClaimHistoriesHeader;
import com.belvara.medcare.models.db.ClaimHistory;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.MedicalControl;
import com.belvara.medcare.models.db.Medication;
import com.belvara.medcare.models.db.Membership;
import com.belvara.medcare.models.db.Message;
import com.belvara.medcare.models.db.NextGlassesAvailable;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.db.ProviderHospital;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.db.TableInfo;
import com.belvara.medcare.models.db.WaterCustom;
import com.belvara.medcare.models.db.WaterDaily;
import com.belvara.medcare.models.db.WaterTotalDaily;
import com.belvara.medcare.models.db.WeightTarget;
import com.belvara.medcare.models.db.Wellness;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.medcare.models.internal.ReminderTime;
import com.belvara.medcare.models.olddb.DailyActivity;
import com.belvara.medcare.models.olddb.TargetBodyWeight;
import com.belvara.medcare.models.olddb.WellnessAlarmOld;
import com.belvara.medcare.models.olddb.WellnessOld;
import com.belvara.medcare.models.olddb.v2MedicalControl;
import com.belvara.medcare.models.olddb.v2Medication;
import com.belvara.medcare.repository.AccountRepository;
import com.belvara.medcare.repository.BaseActivityRepository;
import com.belvara.medcare.repository.SettingRepository;
import com.belvara.medcare.repository.UserDataRepository;
import com.belvara.medcare.repository.WellnessRepository;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.StandardIntegrityException;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Startup screen that gates entry to the app. The native methods declared below come from the
 * library loaded in the static block at the end of the class, which runs when the class is
 * initialised and so before any instance method can call them.
 */
public class SplashActivity extends BaseYActivity  {

    /**
     * Created in MAIN. Used for the server-side integrity verification and for the privacy-policy
     * lookup in checkLogin.
     */
    private AccountRepository accountRepository;
    /**
     * Created in MAIN. Supplies the stored Account and CustomerProfile, token generation and the
     * encryption migration helpers.
     */
    private UserDataRepository userDataRepository;
    /**
     * Created in MAIN and used only for the remote minimum-version check. saveCryptoPassDB builds
     * its own SettingRepository instead of using this one.
     */
    private SettingRepository settingRepository;
    /**
     * Stays null unless checkForUpdates found a newer required version. Once it is assigned,
     * onResume finishes the activity, so coming back from the store listing ends this screen.
     */
    private GeneralConfirmDialog updateDialog;
    /**
     * Filled in asynchronously by the Firebase token callback in initAuthToken. It holds whatever
     * value was last delivered, which may still be null.
     */
    private String fcmToken;
    /**
     * Public and static so other screens can read it. updateApplicationFCM sets it to the
     * decrypted account email, or to "guest" when no Account row exists.
     */
    public static String emailAddress;
    /**
     * Reset to zero each time init runs.
     */
    private int retryCheckUpdate;
    /**
     * Database file names used by this activity: oldDbName is opened by the migration routines and
     * v2DbName by checkLogin for column validation.
     */
    private String mainDbName = "medcare.db";
    private String knowledgeDbName = "MedcareKnowledge";
    private String oldDbName = "MedikCare_DB";
    private String v2DbName = "medcare_v2.db";
    /**
     * Upper bound on integrity retries. Once retryCount reaches 3, error dialogs show only the OK
     * button.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Counts retry countdowns started by the integrity error handlers. It is never reset inside
     * this class, so the limit covers the whole life of the activity.
     */
    private int retryCount = 0;
    /**
     * Countdown length used by handleIntegrityErrorMock. It is doubled before each use, so the
     * countdowns run 5000, 10000 and 20000 ms.
     */
    private long currentRetryTime = 2500;
    /**
     * Set by moveToGardaHealthTech: true when there is no Account row but a CustomerProfile row
     * exists. That case skips creating a guest profile.
     */
    private boolean isFromMain = false;
    /**
     * Implemented in the native library. deviceIntegrityCheck calls these checks first and stops
     * at the first positive result.
     */
    public native boolean detectFrida();
    public native boolean detectMagisk();

    /**
     * Clears the inherited shouldInitHeader flag at construction time, so it is already set before
     * any lifecycle code reads it. This activity builds its authentication headers itself later,
     * in initAuthHeader.
     */
    public SplashActivity() {
        shouldInitHeader = false;
    }

    /**
     * Entry point called by the base activity. The incoming arguments are ignored: it always asks
     * for the splash layout with useDefaultLayout false, then builds the repositories that the
     * later steps share.
     */
    @Override
    protected void MAIN(boolean useDefaultLayout,int layoutResId) {
        super.MAIN(false, R.layout.activity_splash);
        // The header singleton needs an application context before initAuthHeader and
        // callVerifyApp can produce headers. Passing the application context rather than the
        // activity keeps the singleton from holding this screen.
        AuthenticationHeader.getInstance().setAppContext(getApplicationContext());
        accountRepository = new AccountRepository(db(), service(), json());
        userDataRepository = new UserDataRepository(db(), service(), json());
        settingRepository = new SettingRepository(db(), service(), json());

        // device integrity check method
        deviceIntegrityCheck(new OnTaskCompleted() {
            @Override
            public void run(boolean result) {
                // On false, deviceIntegrityCheck has already shown a non-cancelable dialog and
                // startup does not continue past this point.
                if (result){
                    checkPlayStoreAppIntegrity();
                }else{
                    // stay on the same error dialog
                }
            }
        });

    }

    /**
     * Gets a session token for a signed-in user. When there is no stored Account the token step is
     * skipped and control goes straight to checkForUpdates, so guests and new installs still reach
     * init.
     */
    private void initAuthToken() {
        Account account = userDataRepository.getAccount();

        if (account == null){
            checkForUpdates();
        }else{

            // Asynchronous request. The result lands in fcmToken when the task completes, and
            // GenerateTokenParam below reads the field's value at the moment it is built.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (task.isSuccessful()) fcmToken = task.getResult();
                }
            });

            GenerateTokenParam param = new GenerateTokenParam(account.AccountMobileID,
                    account.AccountMobileDeviceID, Util.getClientDeviceID(context()), fcmToken);

            // Every outcome continues the chain. A successful status stores the token and builds
            // headers first, while a false status or a network error falls through to
            // checkForUpdates without a token.
            userDataRepository.generateToken(param, new OnRetrofitAPICallCompleted() {
                @Override
                public void OnResponse(String response_code) {
                    TokenManager tokenManager = new TokenManager(SplashActivity.this);
                    // The raw response is parsed with Gson into GenerateTokenAuthResponse;
                    // getStatus decides which branch runs.
                    GenerateTokenAuthResponse response = new Gson().fromJson(response_code, GenerateTokenAuthResponse.class);

                    if (response.getStatus()){
                        // The access token saved here is what init later checks through
                        // tokenManager before fetching claims and the crypto pass.
                        tokenManager.setAccessToken(response.getData().getToken());
                        initAuthHeader();
                    }else{
                        checkForUpdates();
                    }

                }

                @Override
                public void OnError(String errorMessage) {
                    Log.d(TAG, "OnError: " + errorMessage);
                    checkForUpdates();
                }
            });

        }

    }

    /**
     * The callback's code argument is ignored. Header generation starts first and the update check
     * follows, so that check runs once the header singleton has been set up.
     */
    private void initAuthHeader() {
        AuthenticationHeader.getInstance().initHeader(code -> {
            AuthenticationHeader.getInstance().startGenerateHeaders(SplashActivity.this);
            checkForUpdates();
        });
    }

    /**
     * Asks the backend for the minimum supported Android version code and compares it with 260,
     * the same value checkLogin stores as the current version. A null parse result or a network
     * error goes straight to init, so startup is not blocked when the check cannot be made.
     */
    private void checkForUpdates() {

        settingRepository.checkAppUpdate(new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String response) {
                Gson gson = new Gson();
                Log.d(TAG, "checkForUpdates: " + response);

                CheckApplicationUpdateResponse data = gson.fromJson(response, CheckApplicationUpdateResponse.class);

                if (data == null){
                    init();
                    return;
                }

                CheckApplicationUpdateModel model = data.getData();

                // Example: a server value of "261" is above 260, so the prompt is shown. "260" or
                // lower skips it and calls init.
                if (Integer.parseInt(model.getAndroidMinimumVersionCode()) > 260){
                    updateDialog = new GeneralConfirmDialog(SplashActivity.this);
                    updateDialog.setTitle(getString(R.string.update_timeline));
                    updateDialog.setSubtitle(getString(R.string.update_notification_Timeline));
                    updateDialog.setRightButtonText(getString(R.string.ok));
                    // Not cancelable, so the user must press one of the buttons shown below.
                    updateDialog.setDialogCancelable(false);

                    // A forced update ("1") shows only the right-hand store button, so there is no
                    // path to init from this dialog. Any other value adds a cancel button that
                    // continues startup.
                    if (model.getForceUpdateAndroid().equals("1")){
                        updateDialog.setButtonVisibility(false, true);
                    }else{
                        updateDialog.setLeftButtonText(getString(R.string.cancel));
                        updateDialog.setButtonVisibility(true, true);
                    }

                    // The left button (cancel) continues startup. The right button opens the store
                    // listing, and because updateDialog is now set, onResume finishes this
                    // activity when the user returns.
                    updateDialog.setOnDialogClick(new OnDialogButtonClick() {
                        @Override
                        public void OnLeftButtonClick(AlertDialog dialog) {
                            init();
                        }

                        @Override
                        public void OnRightButtonClick(AlertDialog dialog) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(i);
                        }
                    });

                    updateDialog.show();

                }else{
                    init();
                }

            }

            @Override
            public void OnError(String errorMessage) {
                init();
            }
        });
    }

    /**
     * Final startup stage, reached from checkForUpdates. It starts the attribution listener and
     * both side-token requests without waiting for them, makes sure the privacy-policy setting
     * exists, and hands the database check and routing to a background thread.
     */
    private void init() {
        retryCheckUpdate = 0;

        deepLinkListener();
        generateWellnessToken();
        generateGardaMedikaToken();

        // checkPPDialog runs on the calling thread before preparation, so the IsShowPrivacyPolicy
        // row exists by the time checkLogin and later screens read settings.
        checkPPDialog();
        preparation();

        // Runs off the main thread. The claim sync and the crypto-pass fetch need an access token,
        // so they are skipped when initAuthToken did not store one.
        OnBackground(() -> {
            updateApplicationFCM();
            if(tokenManager.getAccessToken() != null ){
                getSettledClaimHistory();
                saveCryptoPassDB();
            }
        });
    }


    /**
     * Key/value record with creator and modifier audit columns, shaped like a setting row returned
     * by the backend.
     */
    private class CheckUpdateResult
    {
        public int ID;
        public int ApplicationID;
        public String key;
        public String value;
        public String CreatedBy;
        public String CreatedDate;
        public String ModifiedBy;
        public String ModifiedDate;
    }

    /**
     * Returns the result of MagiskDetect.isMagiskDetected for this context: true when it reports a
     * detection.
     */
    private boolean checkForMagisk(){

        if (MagiskDetect.isMagiskDetected(this)){
            return true;
        }else{
            return false;
        }

    }

    /**
     * Two-step standard Play Integrity flow: prepareIntegrityToken warms up a token provider for
     * the given cloud project number, then the provider is asked for a token, which callVerifyApp
     * sends to the backend. One error dialog is built per attempt and shared by every failure path
     * of that attempt. Retry calls this method again, which builds a new dialog.
     */
    private void checkPlayStoreAppIntegrity() {
        StandardIntegrityManager standardIntegrityManager = IntegrityManagerFactory.createStandard(applicationContext());

        GeneralConfirmDialog errorVerifyingAppDialog = new GeneralConfirmDialog(SplashActivity.this);
        errorVerifyingAppDialog.setTitle("Error Verifying App");
        errorVerifyingAppDialog.setLeftButtonText(getString(R.string.retry));
        errorVerifyingAppDialog.setRightButtonText(getString(R.string.OK));
        errorVerifyingAppDialog.setDialogCancelable(false);

        // Failures from either step, preparing the provider or requesting the token, go to
        // handleIntegrityError with the same dialog.
        standardIntegrityManager.prepareIntegrityToken(StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                        .setCloudProjectNumber(349978060086L)
                        .build())
                .addOnSuccessListener(integrityTokenProvider -> {
                    // Request the integrity token.
                    integrityTokenProvider.request(
                                    StandardIntegrityManager.StandardIntegrityTokenRequest.builder()
                                            .build())
                            .addOnSuccessListener(response -> {
                                String integrityToken = response.token();

                                callVerifyApp(integrityToken, errorVerifyingAppDialog);

                            })
                            .addOnFailureListener(e -> handleIntegrityError(e, errorVerifyingAppDialog));
                })
                .addOnFailureListener(e -> handleIntegrityError(e, errorVerifyingAppDialog));
    }

    /**
     * Shows why the integrity step failed and decides whether a retry is offered. For a
     * StandardIntegrityException the error code picks a message and a retry flag. A retryable code
     * with retries left shows both buttons, keeps Retry disabled, and starts a countdown of
     * (retryCount + 1) * 5000 ms. Example: the first network error (-3) waits 5000 ms, the second
     * 10000 ms, the third 15000 ms. After that retryCount is 3 and only OK is shown.
     */
    private void handleIntegrityError(Exception e, GeneralConfirmDialog errorVerifyingAppDialog) {

        // Stays 0 for unmapped codes and for exceptions that are not StandardIntegrityException,
        // so no countdown starts in those cases.
        Integer showButton = 0;

        if (e instanceof StandardIntegrityException) {

            int errorCode = ((StandardIntegrityException) e).getErrorCode();
            HashMap<Integer, String> errorMapping = getErrorMapping();
            HashMap<Integer, Integer> errorTryAgainMapping = getErrorTryAgainMapping();

            if(errorMapping.containsKey(errorCode)){
                errorVerifyingAppDialog.setSubtitle("Error is: " + errorMapping.get(errorCode));

                // enable retry button
                if(errorTryAgainMapping.containsKey(errorCode)) {
                    // Every code present in getErrorMapping is also present here, so the 0 default
                    // only matters if the two maps drift apart.
                    showButton = errorTryAgainMapping.getOrDefault(errorCode, 0);

                    if (showButton == 1 & retryCount < MAX_RETRIES) {
                        errorVerifyingAppDialog.setButtonVisibility(true, true);

                        errorVerifyingAppDialog.enableLeftButton(false);
                    } else {
                        errorVerifyingAppDialog.setButtonVisibility(false, true);
                    }
                }

            }


            // Retry dismisses this dialog and restarts the full prepare-and-request sequence. OK
            // finishes the activity. This listener is attached only for
            // StandardIntegrityException; other exceptions show the dialog with the subtitle
            // alone.
            errorVerifyingAppDialog.setOnDialogClick(new OnDialogButtonClick() {
                @Override
                public void OnLeftButtonClick(AlertDialog dialog) {
                    errorVerifyingAppDialog.dismiss();

                    checkPlayStoreAppIntegrity();
                    Log.d(TAG, "OnLeftButtonClick: Retry clicked");
                }

                @Override
                public void OnRightButtonClick(AlertDialog dialog) {
                    finish();
                }
            });
        } else {
            // Non-integrity exceptions skip the code lookup and show the exception message.
            errorVerifyingAppDialog.setSubtitle("Unexpected Error: " + e.getMessage());
        }

        errorVerifyingAppDialog.show();

        // The countdown is started after show() so the dialog exists when onTick first updates the
        // button label.
        if (showButton == 1){

            // Delay grows linearly with the number of retries already started: 5000 ms on the
            // first one, then 10000 and 15000.
            int delayMillis = (retryCount + 1) * 5000;
            if (retryCount < MAX_RETRIES) {
                retryCount++;
                startRetryCountdown(errorVerifyingAppDialog, delayMillis);
            }
        }

    }

    /**
     * Runs the same dialog logic as handleIntegrityError for a given error code without calling
     * the integrity service. Retry shows the same code again, so the countdown and retry limit can
     * be exercised. The delay doubles from currentRetryTime instead of growing linearly: 5000,
     * 10000, 20000 ms.
     */
    private void handleIntegrityErrorMock(int errorCode) {
        GeneralConfirmDialog errorVerifyingAppDialog = new GeneralConfirmDialog(SplashActivity.this);
        errorVerifyingAppDialog.setTitle("Error Verifying App");
        errorVerifyingAppDialog.setLeftButtonText(getString(R.string.retry));
        errorVerifyingAppDialog.setRightButtonText(getString(R.string.OK));
        errorVerifyingAppDialog.setDialogCancelable(false);

        Integer showButton = 0;

        HashMap<Integer, String> errorMapping = getErrorMapping();
        HashMap<Integer, Integer> errorTryAgainMapping = getErrorTryAgainMapping();

        if(errorMapping.containsKey(errorCode)){
            errorVerifyingAppDialog.setSubtitle("Error is: " + errorMapping.get(errorCode));

            // enable retry button
            if(errorTryAgainMapping.containsKey(errorCode)){
                showButton = errorTryAgainMapping.getOrDefault(errorCode, 0);

                if(showButton == 1 & retryCount < MAX_RETRIES){
                    errorVerifyingAppDialog.setButtonVisibility(true, true);

                    errorVerifyingAppDialog.enableLeftButton(false);
                } else {
                    errorVerifyingAppDialog.setButtonVisibility(false, true);
                }
            }

        }

        errorVerifyingAppDialog.setOnDialogClick(new OnDialogButtonClick() {
            @Override
            public void OnLeftButtonClick(AlertDialog dialog) {
                Log.d(TAG, "OnLeftButtonClick: Retry clicked");
                errorVerifyingAppDialog.dismiss();

                // Re-enters this method with the unchanged code. The retry limit is still enforced
                // because retryCount is shared with handleIntegrityError.
                handleIntegrityErrorMock(errorCode);
            }

            @Override
            public void OnRightButtonClick(AlertDialog dialog) {
                finish();
            }
        });

        errorVerifyingAppDialog.show();

        if (showButton == 1){
            if (retryCount < MAX_RETRIES) {
                retryCount++;
                // Doubled before use. With the initial 2500 the first countdown is 5000 ms.
                currentRetryTime = currentRetryTime * 2;
                startRetryCountdown(errorVerifyingAppDialog, currentRetryTime);
            }
        }
    }

    /**
     * Maps Play Integrity standard-API error codes to localized explanations. A code that is not
     * listed, for example -4, leaves the dialog subtitle unset and offers no retry.
     */
    private HashMap<Integer, String> getErrorMapping() {
        HashMap<Integer, String> errorMapping = new HashMap<>();

        errorMapping.put(-1, getString(R.string.play_integrity_api_not_available));
        errorMapping.put(-2, getString(R.string.play_integrity_play_store_not_found));
        errorMapping.put(-3, getString(R.string.play_integrity_network_error));
        errorMapping.put(-5, getString(R.string.play_integrity_app_not_installed));
        errorMapping.put(-6, getString(R.string.play_integrity_play_service_not_found));
        errorMapping.put(-7, getString(R.string.play_integrity_app_uid_mismatch));
        errorMapping.put(-8, getString(R.string.play_integrity_too_many_request));
        errorMapping.put(-9, getString(R.string.play_integrity_cannot_bind_to_service));
        errorMapping.put(-12, getString(R.string.play_integrity_google_server_unavailable));
        errorMapping.put(-14, getString(R.string.play_integrity_play_store_outdated));
        errorMapping.put(-15, getString(R.string.play_integrity_play_service_outdated));
        errorMapping.put(-16, getString(R.string.play_integrity_cloud_project_number_is_invalid));
        errorMapping.put(-18, getString(R.string.play_integrity_client_transient_error));
        errorMapping.put(-19, getString(R.string.play_integrity_token_invalid));
        errorMapping.put(-100, getString(R.string.play_integrity_internal_error));

        return errorMapping;
    }

    /**
     * Second table over the same fifteen codes as getErrorMapping: 1 marks errors the dialog
     * offers to retry after a countdown (network, too many requests, server unavailable, transient
     * client error, invalid token, internal error) and 0 marks errors that only allow OK.
     */
    private HashMap<Integer, Integer> getErrorTryAgainMapping() {
        HashMap<Integer, Integer> errorTryAgainMapping = new HashMap<>();

        errorTryAgainMapping.put(-1, 0);
        errorTryAgainMapping.put(-2, 0);
        errorTryAgainMapping.put(-5, 0);
        errorTryAgainMapping.put(-6, 0);
        errorTryAgainMapping.put(-7, 0);
        errorTryAgainMapping.put(-14, 0);
        errorTryAgainMapping.put(-15, 0);
        errorTryAgainMapping.put(-16, 0);
        errorTryAgainMapping.put(-9, 0);
        errorTryAgainMapping.put(-8, 1);
        errorTryAgainMapping.put(-12, 1);
        errorTryAgainMapping.put(-18, 1);
        errorTryAgainMapping.put(-19, 1);
        errorTryAgainMapping.put(-100, 1);
        errorTryAgainMapping.put(-3, 1);

        return errorTryAgainMapping;
    }

    /**
     * Updates the Retry label once per second and re-enables the button when time runs out.
     * millisUntilFinished / 1000 is integer division, so 4999 ms shows "Retry in (4)". The timer
     * is not kept anywhere, so it runs to completion even if the dialog is dismissed.
     */
    private void startRetryCountdown(GeneralConfirmDialog errorVerifyingAppDialog, long delayMillis) {
        CountDownTimer countDownTimer = new CountDownTimer(delayMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                long secondsUntilFinished = millisUntilFinished / 1000;
                errorVerifyingAppDialog.setLeftButtonText("Retry in (" + secondsUntilFinished + ")");
            }

            public void onFinish() {
                errorVerifyingAppDialog.setLeftButtonText("Retry");
                errorVerifyingAppDialog.enableLeftButton(true);
            }
        };

        countDownTimer.start();
    }


    /**
     * Makes sure an encrypted crypto pass is cached in shared preferences. When none is stored, it
     * fetches the MEDCARE_CRYPTO_PASS setting, encrypts it with EncryptionHelper.encryptAES and
     * saves it under "cryptoPass". A null response or a null encryption result stores nothing, so
     * the fetch happens again on the next launch. Network errors are ignored.
     */
    private void saveCryptoPassDB(){
        // A separate repository instance with shared preferences attached, because getStringData
        // and saveStringData read and write through them.
        SettingRepository sr = new SettingRepository(db(), service(), json());
        sr.setSharedPreferences(this);

        String cryptoPass = sr.getStringData("cryptoPass");

        if (cryptoPass == null){
            sr.getSettingByKey("MEDCARE_CRYPTO_PASS", new OnRetrofitAPICallCompleted() {
                @Override
                public void OnResponse(String response_code) {

                    if (response_code == null){
                        return;
                    }

                    EncryptionHelper eh = new EncryptionHelper();
                    String encCode = eh.encryptAES(response_code);

                    if (encCode == null){
                        return;
                    }

                    sr.saveStringData("cryptoPass", encCode);
                }

                @Override
                public void OnError(String errorMessage) {

                }
            });
        }

    }

    /**
     * Sends the integrity token to the backend while a progress ring is shown. A true status moves
     * on to startMigrateForEncryption. A false status or a network error shows the error dialog
     * with the server text. An empty response dismisses the ring and returns without a next step,
     * so startup stops on the splash screen.
     */
    private void callVerifyApp(String integrityToken, GeneralConfirmDialog errorVerifyingAppDialog) {

        msg().ringParams(getString(R.string.loading_message)).setListener(progressDialog -> {

            accountRepository.verifyAppIntegrity(integrityToken, new OnRetrofitAPICallCompleted() {
                @Override
                public void OnResponse(String response_code) {
                    progressDialog.dismiss();

                    if (util().isNullOrEmpty(response_code)){
                        return;
                    }

                    Gson gson = new Gson();
                    // GeneralResult2 carries the backend's verdict in isStatus and its reason in
                    // getMessage.
                    GeneralResult2 data = gson.fromJson(response_code, GeneralResult2.class);

                    if(!data.isStatus()){
                        Log.d("XFN", "OnResponse: " + data.getMessage());
                        // This dialog's buttons keep whatever listener an earlier
                        // handleIntegrityError call set on it. On this path, coming straight from
                        // a successful token request, none has been set.
                        errorVerifyingAppDialog.setSubtitle("Error is: " + data.getMessage());
                        errorVerifyingAppDialog.show();

                    } else {
                        startMigrateForEncryption();
                    }


                }

                @Override
                public void OnError(String error) {
                    progressDialog.dismiss();
                    errorVerifyingAppDialog.setSubtitle("Error is: " + error);
                    errorVerifyingAppDialog.show();
                }
            });

        }).runOnUI().show();
    }

    /**
     * Runs in the background from init. It reads the single Account row, sets XConfig's user ID
     * from CustomerID, and puts the decrypted email into the static emailAddress, falling back to
     * "guest" when there is no account. Read or decryption failures are only printed.
     */
    private void updateApplicationFCM() {

        try {

            Account a = db().getData(Account.class, "SELECT * FROM Account");
            if(a != null){
                XConfig.setUserUniqueID(a.CustomerID);
                emailAddress = encryptionHelper.decryptAES(a.Email);
            } else {
                emailAddress = "guest";
            }

        }catch (Exception ignored){
            ignored.printStackTrace();
        }
    }

    /**
     * Registers the reminder notification channel with default importance. Calling
     * createNotificationChannel again with an existing channel ID does not create a second
     * channel.
     */
    private void createLocalNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(
                "com.belvara.medcare.local.foreground",
                "Medcare Reminder",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setDescription("Channel for medcare reminder notification");

        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Deletes every file in the app's databases directory, walking from last to first, and then
     * clears the default shared preferences. java.io.File collapses the doubled separators, so the
     * path resolves to data/<package>/databases under the data directory. Called only from the
     * repair dialog in checkDatabaseValidity, just before the process restarts.
     */
    private void clearDataAndCache(){

        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        File[] files = new File(data, "//data//" + getPackageName() + "//databases//").listFiles();

        for (int i = files.length -1 ; i >= 0 ;i--) {
            String name = files[i].getName();

            try {
                files[i].delete();
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }

        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            sp.edit().clear().apply();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Probes the Account table and runs r when the query succeeds. When the error message contains
     * "no such table", a dialog offers a repair that wipes local data and restarts the app.
     * Because r.run() sits inside the try, an exception thrown by the callback reaches the same
     * catch. Other errors do nothing, so the callback is not retried and no routing happens.
     */
    private void checkDatabaseValidity(Interfaces.iRun0 r){

        try{
            Account a = db().getData(Account.class, "SELECT * FROM Account");

            r.run();

        }catch (Exception ex) {
            if (ex.getMessage().contains("no such table")){
                msg().msgParams("Something's wrong", "Medcare need to restart for the repair to take effect.")
                        .onClicked(btn -> {
                            clearDataAndCache();

                            try {
                                Intent mStartActivity = new Intent(SplashActivity.this, SplashActivity.class);
                                // Request code for the restart intent. FLAG_CANCEL_CURRENT
                                // replaces any pending intent already held under this code, and
                                // FLAG_IMMUTABLE is required for PendingIntent on recent Android
                                // versions.
                                int mPendingIntentId = 123456;
                                PendingIntent mPendingIntent = PendingIntent.getActivity(SplashActivity.this, mPendingIntentId,
                                        mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                                // The alarm relaunches SplashActivity about 500 ms after the
                                // process exits. If scheduling fails, the catch below only
                                // finishes the activity and no restart happens.
                                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);
                                System.exit(0);
                            } catch(Exception e) {
                                e.printStackTrace();
                                finish();
                            }

                        })
                        .runOnUI().show();
            }
        }

    }

    /**
     * Moves the database check and routing off the main thread. checkLogin runs only if the
     * Account probe in checkDatabaseValidity succeeds.
     */
    private void preparation(){

        OnBackground(() -> {
            checkDatabaseValidity(this::checkLogin);
        });

    }

    /**
     * Success flag is ignored; routing proceeds either way.
     */
    private void onPreparationDone(boolean success){

        checkLogin();

    }

    /**
     * When the older database file exists, a progress ring is shown and migration is started on a
     * background thread. The callback is told true right away, without waiting for the migration
     * to finish, so callers must not assume the old data has been copied yet.
     */
    private void migrateOldVersion(OnTaskCompleted taskCompleted) {
        boolean oldDbExist = DBHelper.isOldDbExist(SplashActivity.this, oldDbName);
        if (oldDbExist) {
            msg().ringParams(res().getString(R.string.migrating_data)).setListener((dialog) -> {
                OnBackground(this::migration);
                if (taskCompleted != null)
                    taskCompleted.run(true);
            }).runOnUI().show();
        } else {
            if (taskCompleted != null)
                taskCompleted.run(true);
        }
    }

    /**
     * Copies BODY_WEIGHT rows from the older dailyactivity table into WeightTarget rows. Each row
     * gets a random UUID, the placeholder membership "migratedata", and its activity date with "
     * 00:00:00.000" appended. WATER rows are recognised but not copied. Each row is wrapped in its
     * own try, so one bad row, or a null type that makes the switch throw, is logged and the loop
     * moves on.
     */
    private void migration(){

        DBHelper db = DBHelper.open(context(), oldDbName);
        List<DailyActivity> dailyActivityList = db.readList(DailyActivity.class, "SELECT * FROM dailyactivity");
        for (int i = 0; i < dailyActivityList.size(); i++) {
            try {
                switch (dailyActivityList.get(i).type) {
                    case "BODY_WEIGHT":{
                        WeightTarget weightTarget = new WeightTarget();
                        weightTarget.WeightTargetID = UUID.randomUUID().toString();
                        weightTarget.MembershipID = "migratedata";
                        weightTarget.WeightCurrent = to()._double(dailyActivityList.get(i).weightCurrent);
                        weightTarget.WeightTarget = to()._double(dailyActivityList.get(i).totalTarget);
                        weightTarget.DateWeight = dailyActivityList.get(i).activity_date + " 00:00:00.000";
                        weightTarget.LastUpdatedTime = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                        db().execute(weightTarget.getQueryInsertOrReplace(to()));
                        break;
                    }
                    case "WATER":{

                        break;
                    }
                }
            } catch (Exception ex) {
                LOG(ex);
            }
        }

    }

    /**
     * Moves data from the older database into the current schema for the given profile, in order:
     * body basics into Bio, daily weight and water entries, medical check-ups, wellness activities
     * with their alarms, and medications with their reminders. The older database is then deleted.
     * Rows are read by column position, so the indices below depend on the column order of the
     * older tables. Most per-row failures are logged and skipped.
     */
    private void migrationVersion2(CustomerProfile customerProfile){

        DBHelper dbHelper = DBHelper.open(context(), oldDbName);
        TargetBodyWeight targetBodyWeight = new TargetBodyWeight();
        // Takes only the most recent BodyWeight target by updated_date. The loop below keeps
        // columns 0 and 1 of that row as height and weight.
        String basicQuery = "SELECT * FROM targetbodyweight WHERE id LIKE '%BodyWeight%' ORDER BY updated_date DESC LIMIT 1";

        Cursor basicTarget = dbHelper.readQuery(basicQuery);

        while (basicTarget.moveToNext()){
            targetBodyWeight.basic_height = basicTarget.getString(0);
            targetBodyWeight.basic_weight = basicTarget.getString(1);
        }

        basicTarget.close();
        CustomerProfile customerProfileActive = null;
        WaterCustom waterCustom = null;
        try {
            // initialize customerprofile
            customerProfileActive = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");

            String queryWaterCustom = "SELECT * FROM WaterCustom WHERE WaterCustomID = 1";
            waterCustom = db().getData(WaterCustom.class, queryWaterCustom, 0);

        }catch (Exception ex){
            ex.printStackTrace();
        }

        // insert into table Bio
        Bio customBio = new Bio();
        // Without stored basics a Bio row is still written, with zero weight and height, so the
        // WATER branch below finds a Bio row to read. This branch leaves the creation timestamps
        // unset.
        if (targetBodyWeight.basic_weight == null || targetBodyWeight.basic_height == null){
            try {
                customBio.MembershipId = customerProfile.MembershipID;
                customBio.Weight = 0.0;
                customBio.Height = 0.0;
                customBio.Gender = 0;
                customBio.ActivityType = 0;
                customBio.IsSync = 0;
                db().execute(Util.generateInsertOrReplaceQuery(customBio));
            }catch (Exception e){
                LOG(e);
            }
        } else {

            try {
                customBio.MembershipId = customerProfile.MembershipID;
                customBio.Weight = to()._double(targetBodyWeight.basic_weight);
                customBio.Height = to()._double(targetBodyWeight.basic_height);
                customBio.Gender = 0;
                customBio.ActivityType = 0; // default
                customBio.IsSync = 0; // default
                customBio.DateTimeCreated = new Date();
                customBio.DateTimeUpdated = new Date();
                db().execute(Util.generateInsertOrReplaceQuery(customBio));
            }catch (Exception e){
                e.printStackTrace();
            }
        }



        // Opens the older file directly by path. Flags value 0 is SQLiteDatabase.OPEN_READWRITE.
        // This cursor reads the full dailyactivity table through the platform API instead of
        // DBHelper.
        SQLiteDatabase dbExt = SQLiteDatabase.openDatabase(getApplicationContext().getDatabasePath(oldDbName).getAbsolutePath(),null,0);
        String modelQuery = "SELECT * FROM dailyactivity";
        Cursor modelCursor = dbExt.rawQuery(modelQuery, null);
        List<DailyActivity> defaultDailyActivityList = new ArrayList<>();
        // get the data from default v2
        while (modelCursor.moveToNext()){
            DailyActivity dailyActivity = new DailyActivity();
            dailyActivity.activity_date = modelCursor.getString(0);
            dailyActivity.basicTarget = modelCursor.getString(1);
            dailyActivity.currentTarget = modelCursor.getString(2);
            dailyActivity.description = modelCursor.getString(3);
            dailyActivity.goal = modelCursor.getString(4);
            dailyActivity.weightCurrent = modelCursor.getString(5);
            dailyActivity.type_daily = modelCursor.getString(6);
            dailyActivity.food_name = modelCursor.getString(7);
            dailyActivity.status = modelCursor.getString(8);
            dailyActivity.target_id = modelCursor.getString(9);
            dailyActivity.targetSet = modelCursor.getString(10);
            dailyActivity.totalTarget = modelCursor.getString(11);
            dailyActivity.type = modelCursor.getString(12);
            dailyActivity.is_target = modelCursor.getInt(13);
            dailyActivity.is_finish = modelCursor.getInt(14);
            dailyActivity.id = modelCursor.getString(15);
            // updated_date holds epoch milliseconds; it becomes the created and updated time of
            // the migrated rows.
            dailyActivity.updated_date = modelCursor.getLong(16);
            dailyActivity.is_temp = modelCursor.getInt(17);
            dailyActivity.membership_id = modelCursor.getInt(18);
            dailyActivity.deleted = modelCursor.getInt(19);

            defaultDailyActivityList.add(dailyActivity);
        }

        modelCursor.close();



        for (int i = 0; i < defaultDailyActivityList.size(); i++) {

            try {
                switch (defaultDailyActivityList.get(i).type) {
                    case "BODY_WEIGHT":{
                        WeightTarget weightTarget = new WeightTarget();
                        weightTarget.WeightTargetID = UUID.randomUUID().toString();
                        weightTarget.MembershipID = customerProfile.MembershipID;

                        if (defaultDailyActivityList.get(i).weightCurrent.contains("."))
                            weightTarget.WeightCurrent = Double.parseDouble(defaultDailyActivityList.get(i).weightCurrent);
                        else
                            weightTarget.WeightCurrent = Double.parseDouble(defaultDailyActivityList.get(i).weightCurrent);

                        if (defaultDailyActivityList.get(i).totalTarget.contains("."))
                            weightTarget.WeightTarget = Double.parseDouble(defaultDailyActivityList.get(i).totalTarget);
                        else
                            weightTarget.WeightTarget = Double.parseDouble(defaultDailyActivityList.get(i).totalTarget);

                        weightTarget.DateWeight = defaultDailyActivityList.get(i).activity_date + " 00:00:00.000";
                        weightTarget.LastUpdatedTime = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                        weightTarget.IsSync = 0;

                        if (defaultDailyActivityList.get(i).deleted != 0)
                            weightTarget.IsActive = 1;
                        else
                            weightTarget.IsActive = 0;

                        // Created and updated times come from the old row's epoch-millisecond
                        // stamp, not from the migration time.
                        weightTarget.DateTimeCreated = new Date(defaultDailyActivityList.get(i).updated_date);
                        weightTarget.DateTimeUpdated = weightTarget.DateTimeCreated;

                        db().execute(Util.generateInsertOrReplaceQuery(weightTarget));

                        break;
                    }
                    // Computes the daily water target in millilitres from the Bio weight and the
                    // profile age. Ages 0 to 24 use tiers: 100 per kg for the first 10 kg, 50 per
                    // kg for the next 10 kg, 20 per kg for the rest. Example: 25 kg gives 1000 +
                    // 500 + 100 = 1600. Ages 25 to 53 use 35 per kg, so 70 kg gives 2450. Ages 55
                    // to 63 use 30 per kg. Every other age, including 54 and 64, uses 25 per kg.
                    case "WATER":{
                        Bio bio = db().getData(Bio.class, "SELECT * FROM Bio LIMIT 1");
                        double effectiveWeight = bio.Weight;
                        int totalWaterCalculated = 0;
                        double remainderWeight = 0;

                        if (customerProfile.Age >= 0 && customerProfile.Age <= 24) {
                            int rule = 0;
                            // Each pass consumes up to 10 kg, or everything in rule 2, so the loop
                            // ends after at most three passes. A weight of 0 skips it and leaves
                            // the total at 0.
                            while (effectiveWeight > 0) {
                                switch (rule) {
                                    case 0:
                                        if (effectiveWeight > 10)
                                            remainderWeight = 10;
                                        else
                                            remainderWeight = effectiveWeight;
                                        // Compound assignment narrows the double product back to
                                        // int, so 7.5 kg in the first tier adds 750.
                                        totalWaterCalculated += 100 * remainderWeight;
                                        effectiveWeight -= remainderWeight;
                                        break;
                                    case 1:
                                        if (effectiveWeight > 10)
                                            remainderWeight = 10;
                                        else
                                            remainderWeight = effectiveWeight;
                                        totalWaterCalculated += 50 * remainderWeight;
                                        effectiveWeight -= remainderWeight;
                                        break;
                                    case 2:
                                        totalWaterCalculated += 20 * effectiveWeight;
                                        effectiveWeight -= effectiveWeight;
                                        break;
                                }
                                rule++;
                            }
                        } else if (customerProfileActive.Age >= 25 && customerProfileActive.Age < 54) {
                            totalWaterCalculated = (int) (effectiveWeight * 35);
                        } else if (customerProfileActive.Age >= 55 && customerProfileActive.Age < 64) {
                            totalWaterCalculated = (int) (effectiveWeight * 30);
                        } else {
                            totalWaterCalculated = (int) (effectiveWeight * 25);
                        }


                        // customBio.ActivityType was set to 0 above, so in this method the
                        // activity bonus below is 0. Types 1 to 3 would add 370, 730 or 1100.
                        int waterType = customBio.ActivityType;
                        int waterDailyTarget = 0;
                        switch (waterType) {
                            case 0:
                                waterDailyTarget = 0;
                                break;
                            case 1:
                                waterDailyTarget = 370;
                                break;
                            case 2:
                                waterDailyTarget = 730;
                                break;
                            case 3:
                                waterDailyTarget = 1100;
                                break;
                        }

                        totalWaterCalculated = totalWaterCalculated + (waterDailyTarget);
                        // insert into watertotaldaily
                        WaterTotalDaily waterTotalDaily = new WaterTotalDaily();
                        waterTotalDaily.WaterTotalDailyID = UUID.randomUUID().toString();
                        waterTotalDaily.MembershipID = customerProfile.MembershipID;
                        waterTotalDaily.DailyTarget = totalWaterCalculated;
                        // A zero computed target, for example when the Bio weight is 0, falls back
                        // to the old goal count times 150. A goal of "8" gives 1200.
                        if (waterTotalDaily.DailyTarget == 0) {
                            waterTotalDaily.DailyTarget = to()._int(defaultDailyActivityList.get(i).goal) * 150;
                        }
                        waterTotalDaily.DateWater = defaultDailyActivityList.get(i).activity_date + " 00:00:00.000";


                        // insert into waterdaily
                        WaterDaily waterDaily = new WaterDaily();
                        waterDaily.MembershipID = customerProfile.MembershipID;
                        waterDaily.WaterDailyID = UUID.randomUUID().toString();
                        waterDaily.WaterTotalDailyID = waterTotalDaily.WaterTotalDailyID;
                        waterDaily.DatetimeWater = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                        // Provisional value; it is replaced by the logged level a few lines below.
                        waterDaily.ChangedAmountOfWater = waterCustom.BigGlass1;
                        waterDaily.TypeOfWaterDaily = 1;
                        waterDaily.IsActive = 1;
                        waterDaily.IsSync = 0;


                        // The old goal count is treated as glasses of 150 ml each, so the migrated
                        // day shows that many millilitres as drunk.
                        int waterLevelDaily = to()._int(defaultDailyActivityList.get(i).goal) * 150;
                        waterTotalDaily.WaterLevel = waterLevelDaily;
                        waterDaily.ChangedAmountOfWater = waterLevelDaily;
                        // Remaining water is clamped at zero. Target 2450 with level 1200 leaves
                        // 1250, while level 3000 leaves 0.
                        if (waterTotalDaily.DailyTarget - waterTotalDaily.WaterLevel < 0){
                            waterTotalDaily.WaterRemaining = 0;
                        } else {
                            waterTotalDaily.WaterRemaining = waterTotalDaily.DailyTarget - waterTotalDaily.WaterLevel;
                        }


                        waterTotalDaily.IsSync = 0; // default value

                        waterTotalDaily.DateTimeCreated = new Date(defaultDailyActivityList.get(i).updated_date);
                        waterTotalDaily.DateTimeUpdated = waterTotalDaily.DateTimeCreated;
                        waterDaily.DateTimeCreated = waterTotalDaily.DateTimeCreated;
                        waterDaily.DateTimeUpdated = waterTotalDaily.DateTimeUpdated;

                        db().execute(Util.generateInsertOrReplaceQuery(waterTotalDaily));
                        db().execute(Util.generateInsertOrReplaceQuery(waterDaily));
                        break;
                    }
                }
            } catch (Exception ex) {
                LOG(ex);
            }
        }

        // Check-up entries are read positionally from v2MedicalControl and rewritten as
        // MedicalControl rows keyed by their old IDs.
        String queryMedicalControl = "SELECT * FROM v2MedicalControl";
        Cursor medicalControlCursor = dbHelper.readQuery(queryMedicalControl);
        List<v2MedicalControl> defaultMedicalControlList = new ArrayList<>();
        v2MedicalControl medicalControl = new v2MedicalControl();

        while (medicalControlCursor.moveToNext()){
            medicalControl.time = medicalControlCursor.getString(0);
            medicalControl.date = medicalControlCursor.getString(1);
            medicalControl.date_time = medicalControlCursor.getString(2);
            medicalControl.last_notified = medicalControlCursor.getString(3);
            medicalControl.location = medicalControlCursor.getString(4);
            medicalControl.name = medicalControlCursor.getString(5);
            medicalControl.repeat = medicalControlCursor.getInt(6);
            medicalControl.alert = medicalControlCursor.getInt(7);
            medicalControl.id = medicalControlCursor.getString(8);
            medicalControl.updated_date = medicalControlCursor.getLong(9);
            medicalControl.is_temp = medicalControlCursor.getInt(10);
            medicalControl.membership_id = medicalControlCursor.getInt(11);
            medicalControl.deleted = medicalControlCursor.getInt(12);
            defaultMedicalControlList.add(medicalControl);
        }

        medicalControlCursor.close();


        for (int i = 0; i < defaultMedicalControlList.size(); i++) {

            // insert into table medical control
            try {
                MedicalControl mc = new MedicalControl();
                mc.MedicalControlId = defaultMedicalControlList.get(i).id;
                mc.MembershipId = customerProfile.MembershipID;

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.getDefault());
                // The old date_time value stops at minutes, so ":00.000" is appended to fit the
                // seconds-and-millis pattern before parsing.
                mc.CheckUpTime = to()._date(defaultMedicalControlList.get(i).date_time + ":00.000", format);

                mc.Name = defaultMedicalControlList.get(i).name;
                mc.Location = defaultMedicalControlList.get(i).location;

                // Translates old alert option codes into the current ones, for example old 5
                // becomes 4 and old 8 becomes 9. Codes outside 2 to 8 fall back to 2. The same
                // table is used for wellness alerts below.
                int alert = 2;
                switch (defaultMedicalControlList.get(i).alert) {
                    case 2:
                        alert = 6;
                        break;
                    case 3:
                        alert = 7;
                        break;
                    case 4:
                        alert = 8;
                        break;
                    case 5:
                        alert = 4;
                        break;
                    case 6:
                        alert = 5;
                        break;
                    case 7:
                        alert = 6;
                        break;
                    case 8:
                        alert = 9;
                        break;
                    default:
                        break;
                }

                mc.AlertOption = alert;
                mc.RepeatOption = defaultMedicalControlList.get(i).repeat;
                // A nonzero deleted flag in the old row makes the migrated check-up inactive.
                if (defaultMedicalControlList.get(i).deleted != 0)
                    mc.IsActive = 0;
                else
                    mc.IsActive = 1;

                mc.DateTimeCreated = new Date(defaultMedicalControlList.get(i).updated_date);
                mc.DateTimeUpdated = mc.DateTimeCreated;
                mc.LastModified = mc.DateTimeCreated;
                mc.IsSync = 0;

                db().execute(Util.generateInsertOrReplaceQuery(mc));


                // Alarms are scheduled only for active check-ups, after the row is stored.
                if (mc.IsActive == 1 )
                    Util.setAlarmMedicalControl(mc, getApplicationContext(), db());
            } catch (Exception ex) {
                LOG(ex);
            }
        }



        // Wellness activities keep their old IDs. The activity time comes from the matching
        // wellnessalarm row, looked up by parent_id.
        String queryWellness = "SELECT * FROM wellness";
        List<WellnessOld> defaultWellnessList = new ArrayList<>();
        WellnessOld wellnessOld = new WellnessOld();
        Cursor wellnessCursor = dbHelper.readQuery(queryWellness);
        while (wellnessCursor.moveToNext()){
            wellnessOld.activity_location = wellnessCursor.getString(0);
            wellnessOld.activity_name = wellnessCursor.getString(1);
            wellnessOld.last_notified = wellnessCursor.getString(2);
            wellnessOld.reminder = wellnessCursor.getString(3);
            wellnessOld.repeat = wellnessCursor.getString(4);
            wellnessOld.alert = wellnessCursor.getInt(5);
            wellnessOld.id = wellnessCursor.getString(6);
            wellnessOld.updated_date = wellnessCursor.getLong(7);
            wellnessOld.is_temp = wellnessCursor.getInt(8);
            wellnessOld.membership_id = wellnessCursor.getInt(9);
            wellnessOld.deleted = wellnessCursor.getInt(10);
            defaultWellnessList.add(wellnessOld);
        }

        wellnessCursor.close();

        for (int i = 0; i < defaultWellnessList.size(); i++) {

            try {
                // insert into wellness
                Wellness wellness = new Wellness();
                wellness.WellnessId = defaultWellnessList.get(i).id;
                wellness.MembershipId = customerProfile.MembershipID;
                wellness.ActivityName = defaultWellnessList.get(i).activity_name;
                wellness.ActivityLocation = defaultWellnessList.get(i).activity_location;

                WellnessAlarmOld wellnessAlarmOld =
                        dbHelper.read(WellnessAlarmOld.class, "SELECT * FROM wellnessalarm WHERE parent_id = '" + defaultWellnessList.get(i).id + "' LIMIT 1");

                // alarm_time is converted from milliseconds to a formatted date string and parsed
                // back with the millisecond pattern. A missing alarm row throws here and the catch
                // skips this activity.
                String timeWellness = Util.ConvertMilisecondsToFormattedDate(wellnessAlarmOld.alarm_time.toString());

                wellness.ActivityTime = to()._date(timeWellness, "yyyy-MM-dd HH:mm:ss.SSS");

                int alert = 2;
                switch (defaultWellnessList.get(i).alert) {
                    case 2:
                        alert = 6;
                        break;
                    case 3:
                        alert = 7;
                        break;
                    case 4:
                        alert = 8;
                        break;
                    case 5:
                        alert = 4;
                        break;
                    case 6:
                        alert = 5;
                        break;
                    case 7:
                        alert = 6;
                        break;
                    case 8:
                        alert = 9;
                        break;
                    default:
                        break;
                }

                wellness.AlertOption = alert;
                wellness.RepeatType = 2;
                // Old repeat days are comma-separated numbers. "1" becomes "6" and every other
                // value drops by 2. Example: "2,4,1" becomes 0, 2 and 6, which are sorted and
                // joined as "0,2,6".
                String[] repeatData = defaultWellnessList.get(i).repeat.split(",");
                List<String> repeatDatList = new ArrayList<>();
                for (int j = 0; j < repeatData.length; j++) {

                    // old day "1" maps to "6", the others shift down by two
                    if (repeatData[j].equals("1")) {
                        repeatDatList.add(j, "6");
                    } else {
                        repeatDatList.add(j, to()._string(to()._int(repeatData[j]) - 2));
                    }
                }

                // String comparison orders single digits correctly; the remapped values here are
                // expected to be single digits.
                Collections.sort(repeatDatList, (p1, p2) -> p1.compareToIgnoreCase(p2));

                StringBuilder builder = new StringBuilder();
                for (int x = 0; x < repeatDatList.size(); x++) {
                    builder.append(repeatDatList.get(x));

                    if (x != (repeatDatList.size() - 1))
                        builder.append(",");
                }

                wellness.RepeatData = builder.toString();
                wellness.DateTimeCreated = new Date();
                wellness.DateTimeUpdated = wellness.DateTimeCreated;

                if (defaultWellnessList.get(i).deleted != 0)
                    wellness.IsActive = 0;
                else
                    wellness.IsActive = 1;

                wellness.IsSync = 0;


                db().execute(Util.generateInsertOrReplaceQuery(wellness));

                // Only active activities with a parsed time get alarms; others are stored without
                // scheduling.
                if (wellness.IsActive == 1 && wellness.ActivityTime != null)
                    Util.setAlarmWellness(wellness, this, db(), res());
            } catch (Exception ex) {
                LOG(ex);
            }

        }

        // get old med data
        v2Medication modelMedication = new v2Medication();
        // Medications are rebuilt from v2Medication. Up to six alarm columns become one
        // comma-separated Time string, and reminders are generated between the start and end
        // dates.
        List<v2Medication> modelList = new ArrayList<>();
        Cursor cursor = dbHelper.readQuery("SELECT * FROM v2Medication");
        while (cursor.moveToNext()){
            modelMedication.alarm1 = cursor.getString(0);
            modelMedication.alarm2 = cursor.getString(1);
            modelMedication.alarm3 = cursor.getString(2);
            modelMedication.alarm4 = cursor.getString(3);
            modelMedication.alarm5 = cursor.getString(4);
            modelMedication.alarm6 = cursor.getString(5);
            modelMedication.end_date = cursor.getString(6);
            modelMedication.image = cursor.getString(7);
            modelMedication.name = cursor.getString(8);
            modelMedication.start_date = cursor.getString(9);
            modelMedication.repeat = cursor.getInt(10);
            modelMedication.id = cursor.getString(11);
            modelMedication.updated_date = cursor.getLong(12);
            modelMedication.is_temp = cursor.getInt(13);
            modelMedication.membership_id = cursor.getInt(14);
            modelMedication.deleted = cursor.getInt(15);
            modelList.add(modelMedication);
        }

        cursor.close();


        for(int i = 0; i < modelList.size(); i++){
            try {
                Medication medication = new Medication();
                medication.MedicationId = modelList.get(i).id;
                medication.MembershipId = customerProfile.MembershipID;

                // A stored image path is copied into the app image folder, and only the file name
                // is kept on the new row.
                if (!util().isNullOrEmpty(modelList.get(i).image)){
                    Util.copyFile(modelList.get(i).image, Constants.XOOM_IMG_FOLDER + "/");
                    medication.Image = Util.getFileNameFromPath(modelList.get(i).image);
                }else{
                    medication.Image = "";
                }
                medication.Name = modelList.get(i).name;
                medication.StartDate = to()._date(modelList.get(i).start_date + " 00:00:00.000", "yyyy-MM-dd HH:mm:ss.SSS");
                medication.EndDate = to()._date(modelList.get(i).end_date + " 00:00:00.000", "yyyy-MM-dd HH:mm:ss.SSS");

                // Non-null alarms are joined with a trailing comma that the substring call then
                // removes. "08:00" and "20:00" give "08:00,20:00". When all six are null, the
                // substring call throws and the catch below skips this medication.
                String medAlarmData = "";
                if (modelList.get(i).alarm1 != null)
                    medAlarmData += modelList.get(i).alarm1 + ",";

                if (modelList.get(i).alarm2 != null)
                    medAlarmData += modelList.get(i).alarm2 + ",";

                if (modelList.get(i).alarm3 != null)
                    medAlarmData += modelList.get(i).alarm3 + ",";

                if (modelList.get(i).alarm4 != null)
                    medAlarmData += modelList.get(i).alarm4 + ",";

                if (modelList.get(i).alarm5 != null)
                    medAlarmData += modelList.get(i).alarm5 + ",";

                if (modelList.get(i).alarm6 != null)
                    medAlarmData += modelList.get(i).alarm6 + ",";

                medAlarmData = medAlarmData.substring(0, medAlarmData.length() - 1);
                medication.Time = medAlarmData;
                medication.RepeatType = 1; //default
                // Migrated medications repeat every day of the week, days 0 to 6, by default.
                medication.RepeatData = "0,1,2,3,4,5,6"; //default

                if (modelList.get(i).is_temp != 1)
                    medication.IsTemp = modelList.get(i).is_temp;
                else
                    medication.IsTemp = modelList.get(i).is_temp;

                medication.DateTimeCreated = new Date();
                medication.DateTimeUpdated = new Date();
                medication.IsActive = (modelList.get(i).deleted == 0) ? 1 : 0;
                medication.IsSync = 0;

                // insert into medication
                db().execute(Util.generateInsertOrReplaceQuery(medication));

                // insert into medication's daily
                List<ReminderTime> reminderTimes = new ArrayList<>();

                // Each alarm is expected as "HH:mm". The hour and minute become a ReminderTime for
                // populateMedicationAlarm, which fills in reminders from the start date to the end
                // date.
                String[] time = medication.Time.split(",");
                for (int y = 0; y < time.length; y++) {

                    String[] hour_minutes = time[y].split(":");
                    ReminderTime reminderTime = new ReminderTime();

                    reminderTime.hour = to()._int(hour_minutes[0]);
                    reminderTime.minute = to()._int(hour_minutes[1]);

                    reminderTimes.add(reminderTime);
                }

                Calendar calendarStart = new GregorianCalendar();
                calendarStart.setTime(medication.StartDate);
                Calendar calendarEnd = new GregorianCalendar();
                calendarEnd.setTime(medication.EndDate);

                Util.populateMedicationAlarm(this, reminderTimes, calendarStart,calendarEnd, medication, 1, null);

            }catch (Exception e){
                e.printStackTrace();
            }
        }




        // Reached only if no exception escapes the sections above; per-row failures inside the
        // loops do not stop it.
        dbHelper.deleteOldDB();

    }





    /**
     * When online, it downloads the settings list, upserts it when non-empty, and calls checkLogin
     * from the response listener. The callback runs as soon as the request is queued, not after it
     * completes. When offline, checkLogin and the callback run immediately.
     */
    private void downloadSetting(OnTaskCompleted taskCompleted){

        if (util().isConnecToInternet()){
            service().setURL(Constants.API_SETTING_URL)
                    .setHttp(XTypes.HTTP.GET)
                    .setType(XTypes.Service.Asynchronous)
                    .setListener((result, progressDialog) -> {

                        try {
                            // Parse failures are swallowed, so routing still happens with whatever
                            // settings are already stored.
                            ArrayList<Setting> settingList = json().deserialize(result, new JsonModel<ArrayList<Setting>>(){});

                            if (settingList != null && settingList.size() > 0) {
                                db().execute(Setting.getInsertOrReplaceQuery(settingList));
                            }
                        }catch (Exception e){
                        }

                        checkLogin();

                    }).execute();

            if(taskCompleted != null) taskCompleted.run(true);
        } else {
            checkLogin();
            if(taskCompleted != null) taskCompleted.run(true);
        }

    }

    /**
     * Success flag is ignored; both this and the Alt variant below only route through checkLogin.
     */
    private void onDownloadSettingDone(boolean success){

        checkLogin();

    }

    private void onDownloadSettingDoneAlt(boolean success){

        checkLogin();

    }

    /**
     * Shows an update prompt whose button index picks the action: 0 opens the store listing, 1
     * finishes the activity, anything else reports false through the callback. If reading the
     * package info throws, a halting error dialog is shown and any click finishes the activity.
     */
    private void checkVersion(OnTaskCompleted taskCompleted){

        try {
            String query = String.format("SELECT COUNT(*) FROM Setting WHERE (Key = 'VersionCodeAndroid' AND Value > '%s') OR (Key = 'ForceUpdateAndroid' AND Value = '1')"
                    ,packageManager().getPackageInfo(getPackageName(), 0).versionCode);

                msg().msgParams(getString(R.string.update_notification))
                        .setButton(getString(R.string.button_update))
                        .onClicked(clickedIndex -> {
                            if(clickedIndex == 0){
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            } else if (clickedIndex == 1) {
                                finish();
                            } else {
                                if(taskCompleted != null) taskCompleted.run(false);
                            }
                        }).runOnUI().show();

        }catch (Exception e){
            msg().msgParams("Error Occurred", "Failed to check version. Application halted.")
                    .onClicked(index -> {
                        finish();
                    }).runOnUI().show();
        }

    }

    /**
     * Update prompt that ends this activity whichever button is pressed. OK tries the market: URI
     * first and falls back to the web listing when no app can handle it.
     */
    private void showMessageUpdate(){

        msg().msgParams(res().getString(R.string.update_notification))
                .setButton(res().getString(R.string.ok), res().getString(R.string.cancel))
                .onClicked((result) ->
                {
                    if (result == 0)
                    {
                        final String appPackageName = getPackageName();
                        try
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe)
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                        finish();
                    }
                    else
                    {
                        finish();
                    }

                }).runOnUI().show();
    }

    /**
     * Both sync variants only report true on a background thread.
     */
    private void syncMasterDataFirstInstall(OnTaskCompleted taskCompleted){

        OnBackground(() -> taskCompleted.run(true));

    }

    private void syncMasterData(OnTaskCompleted taskCompleted){

        OnBackground(() ->
        {
            taskCompleted.run(true);
        });

    }

    /**
     * Patches the local schema and then routes the user. The first block adds missing columns,
     * clears cached NearMe rows once, and records the version code. Any failure there returns with
     * no navigation. The second block recreates missing or outdated tables, then sends the user to
     * onboarding, login, verification or the main screen based on the stored Account and
     * CustomerProfile.
     */
    private void checkLogin(){

        DBHelper dbHelper;
        int countAcc;

        try {

            // Helper on the v2 database. validateColumns probes columns through it, and it is
            // closed once validation is done.
            dbHelper = DBHelper.open(context(), v2DbName);


            // Counted before the column changes; it decides the routing at the end.
            countAcc = db().count("SELECT COUNT(*) FROM Account");
            alterTables();
            alterTablesMemberisVIP();
            alterTablesMemberProductType();
            alterTablesMembershipAddShowLimit();
            alterTableLastClaimDate();
            alterTableMemberAddRemainingAnnualLimit();
            alterTableCustomerProfile();

            // One-time NearMe reset guarded by the FlagClearNearMe parameter. When the flag is
            // absent or not "1", the NearMe timestamp parameter is reset, categories 2 and 11 are
            // deleted, and the flag is inserted so the reset does not repeat.
            boolean isNearMeCleared = false;
            try {
               Parameter nearMeParameter =  db().getData(Parameter.class, "select * from Parameter where ParameterType = 'FlagClearNearMe'");
               isNearMeCleared = nearMeParameter != null && nearMeParameter.Value.trim().equalsIgnoreCase("1");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (!isNearMeCleared){
                updateLastModifiedDate("2016-09-21 00:00:00", "NearMeTimestamp");
                try {
                    db().execute("DELETE FROM Nearme WHERE category = 2 or category = 11");
                    db().execute("insert into Parameter values ('FlagClearNearMe','1')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Stores the last seen version code in its own preference file. When the stored value
            // is below 260, for example 0 on a fresh install, category 11 NearMe rows are deleted
            // once before 260 is written. Otherwise the same value is written again.
            SharedPreferences sp = getSharedPreferences("com.belvara.medcare.versioncode", 0);
            int oldVersioCode = sp.getInt("versioncode", 0);
            int newVersionCode = 260;
            if (newVersionCode > oldVersioCode) {
                try {
                    db().execute("DELETE FROM Nearme WHERE category = 11");

                    SharedPreferences.Editor editor = getSharedPreferences("com.belvara.medcare.versioncode", 0).edit();
                    editor.putInt("versioncode", newVersionCode);
                    editor.commit();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            } else {

                SharedPreferences.Editor editor = getSharedPreferences("com.belvara.medcare.versioncode", 0).edit();
                editor.putInt("versioncode", newVersionCode);
                editor.commit();
            }

        }catch (Exception ex){
            ex.printStackTrace();
            return;
        }

        Class[] nextGlassesClass = new Class[]{NextGlassesAvailable.class};
        Class[] claimHistoryClass = new Class[]{ClaimHistoriesHeader.class};
        Class[] bookingClass = new Class[]{Booking.class};
        Class[] provHosClass = new Class[]{ProviderHospital.class};
        Class[] bannerClass = new Class[]{Banner.class};

        try {

            // A select that throws means the table is missing, so it is created. For Booking and
            // ClaimHistoriesHeader a successful select leads to a drop and rebuild instead, so
            // those two tables are recreated on each pass through here.
            try {
                Booking booking = db().getData(Booking.class, "select * from Booking");
                alterTableBooking();
            }catch (Exception ex){
                createTables(bookingClass);
                ex.printStackTrace();
            }
            try {
                Banner banner = db().getData(Banner.class, "select * from Banner");
            } catch (Exception e) {
                createTables(bannerClass);
                e.printStackTrace();
            }
            try {
                NextGlassesAvailable nextGlassesAvailable = db().getData(NextGlassesAvailable.class, "select * from NextGlassesAvailable");
            }catch (Exception ex){
                createTables(nextGlassesClass);
                ex.printStackTrace();
            }
            try {
                ClaimHistoriesHeader histories = db().getData(ClaimHistoriesHeader.class, "select * from ClaimHistoriesHeader");
                alterTableClaimHistoriesHeader();
            }catch (Exception ex){
                createTables(claimHistoryClass);
                ex.printStackTrace();
            }
            try {
                ProviderHospital histories = db().getData(ProviderHospital.class, "select * from ProviderHospital");
            }catch (Exception ex){
                createTables(provHosClass);
                ex.printStackTrace();
            }

            // validateColumns returns false when any model field has no matching column.
            // createTable then drops and rebuilds the table. Banner and CustomerProfile rows are
            // read first and re-inserted afterwards, while the other tables lose their rows.
            if (!validateColumns(Booking.class, dbHelper)){
                createTable(Booking.class);
            }

            if (!validateColumns(Banner.class, dbHelper)){
                List<Banner> tempBanner = new ArrayList<>();

                try {
                    tempBanner = db().getDataList(Banner.class,"SELECT * FROM Banner");
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                createTable(Banner.class);

                for (Banner b : tempBanner){
                    db().insert(b);
                }

            }

            if(!validateColumns(NextGlassesAvailable.class, dbHelper)){
                createTable(NextGlassesAvailable.class);
            }
            if(!validateColumns(ClaimHistoriesHeader.class, dbHelper)){
                createTable(ClaimHistoriesHeader.class);
            }
            if(!validateColumns(ProviderHospital.class, dbHelper)){
                createTable(ProviderHospital.class);
            }

            if (!validateColumns(CustomerProfile.class, dbHelper)){
                List<CustomerProfile> tempCP = new ArrayList<>();

                try {
                    tempCP = db().getDataList(CustomerProfile.class,"SELECT * FROM CustomerProfile");
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                createTable(CustomerProfile.class);

                for (CustomerProfile cp : tempCP){
                    db().insert(cp);
                }
            }

            dbHelper.close();


            // No account: first installs go to onboarding and everyone else to login. The
            // first-install state comes from the IsFirstInstall setting.
            if (countAcc < 1){
                // check whether app first install or create new account
                if (isFirstInstall()){

                    util().startActivity(ScreenOnboardingActivity.class);
                } else {
                    util().startActivity(LoginActivity.class);
                }
            }else{
                // Membership
                CustomerProfile cp = userDataRepository.getCustomerProfile();

                // With an account but no profile, the main screen opens without privacy-policy
                // data.
                if (cp == null){
                    handleMemberLogin(null);
                } else {
                    // check if email not verified yet
                    if (cp.IsVerifiedEmail == 0){
                        Intent verifyIntent = new Intent(SplashActivity.this, AccountVerificationActivity.class);
                        verifyIntent.putExtra("Destination", "Email_Verification");
                        verifyIntent.putExtra("Source", "Register");
                        verifyIntent.putExtra("isCancelable", false);
                        verifyIntent.putExtra("email", encryptionHelper.decryptAES(cp.Email));
                        verifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(verifyIntent, 42);
                    } else {
                        // check if the sms not verified yet
                        if (cp.IsVerifiedSMS == 0){
                            Intent intent = new Intent(SplashActivity.this, ProfileInfoActivity.class);
                            intent.putExtra("Source", "Splash");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(intent, 43);
                            finish();
                        } else {
                            // check privacy policy
                            accountRepository.getPrivacyPolicy(cp.MembershipID, (result1, progressDialog) -> {

                                try{
                                    GetPrivacyPolicyResponse response = new Gson().fromJson(result1, GetPrivacyPolicyResponse.class);

                                    if (Boolean.FALSE.equals(response.getStatus()))
                                    {
                                        // if status false then just move as usual
                                        handleMemberLogin(null);

                                    }
                                    else
                                    {
                                        handleMemberLogin(response.getData());
                                    }
                                } catch (Exception e){
                                   handleMemberLogin(null);
                                }


                            });

                        }


                    }

                }

            }

        }catch (Exception ex){
            try {
                ex.printStackTrace();
                msg().msgParams(getString(R.string.error_reading_db)).runOnUI();
            }catch (Exception m){
                m.printStackTrace();
            }
        }
    }

    /**
     * Treats the app as freshly installed unless a Setting row IsFirstInstall holds "0" in any
     * case. A missing row, an empty value or a read error all return true.
     */
    private boolean isFirstInstall(){

        boolean isFirstInstall = true;

        try {
            String query = String.format("SELECT * FROM Setting WHERE Key='%s'", "IsFirstInstall");

            Setting model = db().getData(Setting.class, query, 0);

            if (model != null && !util().isNullOrEmpty(model.Value) && model.Value.equalsIgnoreCase("0")){
                isFirstInstall = false;
            }

        }catch (Exception e){
            LOG(e);
            e.printStackTrace();
        }

        return isFirstInstall;

    }

    /**
     * Each alter method lists model fields to add as columns if absent. addColumns takes the
     * column type from the field's Java type. The boolean argument appends DEFAULT 0, used here
     * for flag-like and numeric columns so existing rows get a value.
     */
    private void alterTables(){

        HashMap<Class, String[]> temp = new HashMap<>();

        temp.put(ClaimHistory.class, new String[]{"AmountPaid"});

        addColumns(temp, false);
    }

    private void alterTablesMemberisVIP(){

        HashMap<Class, String[]> temp = new HashMap<>();

        temp.put(Membership.class, new String[]{"isVIP"});

        addColumns(temp, true);
    }

    private void alterTablesMemberProductType(){

        HashMap<Class, String[]> temp = new HashMap<>();

        temp.put(Membership.class, new String[]{"ProductType"});

        addColumns(temp, false);
    }

    private void alterTablesMembershipAddShowLimit(){

        HashMap<Class, String[]> temp = new HashMap<>();

        temp.put(Membership.class, new String[]{"ShowLimit"});

        addColumns(temp, true);
    }

    private void alterTableMemberAddRemainingAnnualLimit(){

        HashMap<Class, String[]> temp = new HashMap<>();

        temp.put(Membership.class, new String[]{"RemainingAnnualLimit"});

        addColumns(temp, true);
    }

    private void alterTableLastClaimDate(){

        HashMap<Class, String[]> temp = new HashMap<>();

        temp.put(Membership.class, new String[]{"LastClaimDate"});

        addColumns(temp, true);
    }

    private void alterTableCustomerProfile(){

        HashMap<Class, String[]> temp = new HashMap<>();

        temp.put(CustomerProfile.class, new String[]{"IsVerifiedEmail", "IsVerifiedSMS", "IsGMAOnly", "ClientType", "WellnessProfileID"});

        addColumns(temp, true);
    }

    /**
     * Booking is dropped and recreated from its model fields, which discards stored bookings.
     */
    private void alterTableBooking(){
        try {
            db().execute("DROP TABLE IF EXISTS Booking");
            createTables(new Class[]{Booking.class});
        }catch (Exception ex){
            LOG("alterTableBooking", ex);
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilding the claim header table also resets CLAIM_LASTSYNCTIMESTAMP to "0", so the next
     * getSettledClaimHistory call asks the server for the full history.
     */
    private void alterTableClaimHistoriesHeader(){
        try{
            db().execute("DROP TABLE IF EXISTS ClaimHistoriesHeader");
            createTables(new Class[]{ClaimHistoriesHeader.class});
            Util.saveParameter(SplashActivity.this, "CLAIM_LASTSYNCTIMESTAMP", "0");
        }catch (Exception ex){
            LOG("alterTableHistories", ex);
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only if, for every declared field of the model class (getDeclaredFields
     * includes static and private ones), a SELECT of that column from the table named after the
     * class runs without error. The first failing column returns false at once. An unexpected
     * error outside the probes also leaves false.
     */
    private boolean validateColumns(Class tableClass, DBHelper dbHelper){
        boolean result = false;

        try {
            String table_name = tableClass.getSimpleName();
            String query = "";
            Field[] fields = tableClass.getDeclaredFields();

            for (int i = 0 ; i < fields.length; i++){
                query = "SELECT "+ fields[i].getName() +" FROM " + table_name;

                try {
                    dbHelper.readQuery(query);
                }catch (Exception ex){
                    ex.printStackTrace();
                    return false;
                }

            }

            result = true;

        }catch (Exception ex){
            LOG("validateColumns", ex);
            ex.printStackTrace();
        }

        return result;

    }

    private void addColumns(HashMap<Class, String[]> tableClass, boolean isBoolean){

        String query = "";

        Iterator it = tableClass.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            Class model = (Class) pair.getKey();
            String[] columns = (String[]) pair.getValue();

            for (String col : columns){

                try {
                    Field field = model.getDeclaredField(col);

                    query = "PRAGMA table_info("+model.getSimpleName()+");";

                    List<TableInfo> tiList = db().getDataList(TableInfo.class, query);
                    Boolean duplicate = false;

                    for (TableInfo ti : tiList){

                        if (ti.name.equals(field.getName())){
                            duplicate = true;
                        }

                    }

                    if (!duplicate){
                        query = "ALTER TABLE " + model.getSimpleName() +" ADD COLUMN ";
                        // Column type comes from getColumnType; with isBoolean the statement gets
                        // " DEFAULT 0" before the closing semicolon.
                        query += field.getName() + " " + getColumnType(field);

                        if (isBoolean){
                            query += " DEFAULT 0";
                        }

                        query += ";";

                        db().execute(query);
                    }

                }catch ( Exception ex){
                    LOG("addColumns", ex);
                    ex.printStackTrace();
                }

            }

            // Removes the processed entry from the caller's map, so the map is empty when this
            // returns.
            it.remove();

        }

    }

    /**
     * Maps a field's Java type to a column type by simple class name. Boxed Integer and Boolean
     * become INTEGER, String becomes TEXT, Date becomes DATETIME. Anything else, including
     * primitives such as int or double whose simple names are lowercase, becomes NUMERIC.
     */
    private String getColumnType(Field field){

        String result = "";

        switch (field.getType().getSimpleName()){
            case "Integer": result += Enums.DataType.INTEGER.toString(); break;
            case "Boolean": result += Enums.DataType.INTEGER.toString(); break;
            case "String": result += Enums.DataType.TEXT.toString(); break;
            case "Date": result += Enums.DataType.DATETIME.toString(); break;
            default: result += Enums.DataType.NUMERIC.toString(); break;
        }

        return result;

    }

    /**
     * Registers the device push token with the backend using fixed app ID 1, app version "6.8.0"
     * and device type 0. An empty response waits one second; any other response is handed to
     * GCMDeviceRegistorProcessor. The callback gets true unless an exception is thrown, and then
     * false.
     */
    private void LoadGCMRegistor(String gcm_uuid, OnTaskCompleted taskCompleted){

        RegisterDeviceRequest data = new RegisterDeviceRequest();
        data.AppID = 1;
        data.AppVersion = "6.8.0";
        data.DeviceToken = gcm_uuid;
        data.UniqueID = Util.getClientDeviceID(this);
        data.DeviceType = 0;

        service().setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setHeader(Util.getAuthenticationHeader(this))
                .setURL(Constants.API_REGISTER_DEVICE_URL)
                .setComplexParameter(data)
                .setListener((s, g) -> {

            try {
                if(s.equals("")){
                    util().sleep(1000);
                } else {
                    GCMDeviceRegistorProcessor(s);
                }

                if(taskCompleted != null)
                    taskCompleted.run(true);

            } catch (Exception ex){
                LOG(ex);
                if(taskCompleted != null)
                    taskCompleted.run(false);
            }


        }).execute();

    }

    /**
     * Parses the registration response into RequestDeviceResponse. Parse errors are swallowed and
     * nothing is stored.
     */
    private void GCMDeviceRegistorProcessor(String result){

        try {

            RequestDeviceResponse model = json().deserialize(result, RequestDeviceResponse.class);

            if (model != null){
                util().isNullOrEmpty(model.DeviceID);
            }


        }catch (Exception ex){
            // do nothing
        }


    }

    /**
     * Inserts IsShowPrivacyPolicy with value "0" when no such Setting row exists. An existing row
     * is left unchanged.
     */
    private void checkPPDialog(){
        try {

            List<Setting> sList = db().getDataList(Setting.class, "SELECT * FROM Setting WHERE Key = 'IsShowPrivacyPolicy'");

            if (sList.size() < 1){
                Setting s = new Setting();
                s.Key = "IsShowPrivacyPolicy";
                s.Value = "0";

                db().insert(s);
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drops the table named after the class and recreates it from the declared fields, with an
     * optional PRIMARY KEY clause from ModelProcessor.getPK. Fields A and B with key A give
     * "CREATE TABLE IF NOT EXISTS X ( A <type>, B <type>, PRIMARY KEY (A));". Any rows in the old
     * table are lost.
     */
    private void createTable(Class table){
        try {
            String query = "CREATE TABLE IF NOT EXISTS " + table.getSimpleName() + " (";

            Field[] fields = table.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {

                query += " " + fields[i].getName() + " ";
                query += getColumnType(fields[i]);

                // Adds a comma after every column except the last, so the primary key clause
                // starts with its own leading comma.
                if ((fields.length - i) != 1) {
                    query += ",";
                }

            }

            String[] pkList = ModelProcessor.getPK(table);

            if (pkList.length > 0) {

                query += ", PRIMARY KEY (";
                for (Iterator<String> iterator = Arrays.asList(pkList).iterator(); iterator.hasNext(); ) {
                    String onPKList = iterator.next();
                    query += onPKList;

                    if (iterator.hasNext()) {
                        query += ",";
                    }
                }

                query += ")";
            }

            query += ");";

            String sDropTable = "DROP TABLE IF EXISTS " + table.getSimpleName();
            db().execute(sDropTable);
            db().execute(query);

        }catch (Exception ex){

            LOG("insertTables", ex);
            ex.printStackTrace();
            Toast.makeText(getBaseContext(), "error createtables " + table.toString(), Toast.LENGTH_LONG);
        }

    }

    /**
     * Same statement builder as createTable but without the drop, so existing tables keep their
     * rows. Each class is in its own try, so one failure does not stop the others.
     */
    private void createTables(Class[] listTables){

        for(Class table : listTables) {
            try {
                String query = "CREATE TABLE IF NOT EXISTS " + table.getSimpleName() + " (";

                Field[] fields = table.getDeclaredFields();

                for (int i = 0; i < fields.length; i++) {

                    query += " " + fields[i].getName() + " ";
                    query += getColumnType(fields[i]);

                    if ((fields.length - i) != 1) {
                        query += ",";
                    }

                }

                String[] pkList = ModelProcessor.getPK(table);

                if (pkList.length > 0) {

                    query += ", PRIMARY KEY (";
                    for (Iterator<String> iterator = Arrays.asList(pkList).iterator(); iterator.hasNext(); ) {
                        String onPKList = iterator.next();
                        query += onPKList;

                        if (iterator.hasNext()) {
                            query += ",";
                        }
                    }

                    query += ")";
                }

                query += ");";

                db().execute(query);

            }catch (Exception ex){

                LOG("insertTables", ex);
                ex.printStackTrace();
                Toast.makeText(getBaseContext(), "error createtables " + listTables.toString(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Replaces all NearMe rows with SQL statements read from the bundled new_data_nearme.csv
     * asset. The first and last characters of each line are stripped, so a line wrapped in quotes
     * becomes a bare statement. A line shorter than two characters throws, and the remaining lines
     * are not run.
     */
    private void updateDataNearMe() {
        try {

            InputStream insData = getAssets().open("new_data_nearme.csv");
            InputStreamReader isr = new InputStreamReader(insData);
            BufferedReader reader = new BufferedReader(isr);

            String line;

            db().execute("DELETE FROM Nearme");

            while ((line = reader.readLine()) != null) {
                line = line.substring(1, line.length() - 1); // strip the first and last character of the line

                db().execute(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Upserts a Parameter row keyed by type, used here to reset a sync timestamp.
     */
    private void updateLastModifiedDate(String value, String type){
        Parameter parameter = new Parameter();
        parameter.ParameterType = type;
        parameter.Value = value;

        try{
            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{parameter}));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pulls inbox messages newer than the local ones. The latest ScheduleDate and LastModified are
     * sent as compact yyyyMMddHHmmssSSS strings, the same digits without separators. With no
     * stored messages or no account these parameters stay empty. The response is handled on a
     * background thread, and the callback gets true even for an empty or "[]" body.
     */
    private void LoadInboxByID(OnTaskCompleted taskCompleted) {
        HashMap<String, String> header = Util.getAuthenticationHeader(service(), json());

        Message lastMessageSchedule = null;
        String query = "", scheduleDate = "";
        try {
            query = "SELECT * FROM Message ORDER BY DATETIME([ScheduleDate]) DESC LIMIT 1";
            lastMessageSchedule = db().getData(Message.class, query, 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if (lastMessageSchedule != null){
            Date _lmsSchDate = to()._date(lastMessageSchedule.ScheduleDate, "yyyy-MM-dd HH:mm:ss.SSS");
            scheduleDate = to()._string(_lmsSchDate, "yyyyMMddHHmmssSSS");
        }

        String AccountMobileID = "";

        try {
            query = "SELECT * FROM Account";
            Account a = db().getData(Account.class, query, 0);

            // When no Account row exists, reading the field throws, the catch swallows it, and the
            // ID stays empty.
            AccountMobileID += a.AccountMobileID;
        }catch (Exception ex){
            ex.printStackTrace();
        }


        Message lastMessageModified = null;
        String lastModified = "";
        try {
            query = "SELECT * FROM Message ORDER BY DATETIME([LastModified]) DESC LIMIT 1";
            lastMessageModified = db().getData(Message.class, query, 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if (lastMessageModified != null){
            Date _lmsLastModified = to()._date(lastMessageModified.LastModified, "yyyy-MM-dd HH:mm:ss.SSS");
            lastModified = to()._string(_lmsLastModified, "yyyyMMddHHmmssSSS");
        }



        String[][] params = {
                {"ApplicationID", "1"},
                {"ScheduleDate", scheduleDate},
                {"AccountMobileID", AccountMobileID},
                {"LastModified", lastModified}
        };

        String url = Constants.API_PULL_MESSAGE_URL;
        service().setURL(url)
                .setHeader(header)
                .setHttp(XTypes.HTTP.GET)
                .setParameter(params)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, progressDialog) -> {

                    OnBackground(() -> {
                        if (!util().isNullOrEmpty(result) && !result.equalsIgnoreCase("[]")) {

                            ArrayList<PullMessageResponse> rInbox = json().deserialize(result, new JsonModel<ArrayList<PullMessageResponse>>() {
                            });


                            if (rInbox != null) {
                                saveAllMessage(rInbox);
                            }

                        }

                        taskCompleted.run(true);
                    });
                }).execute();

    }


    /**
     * Converts pulled messages into Message rows marked IsSync = 1, turns boolean flags into 0 or
     * 1, and rebuilds the schedule date through a parse and format round trip. The list is then
     * handed to Util.sliceArrayListAndDoTheJob with size 400, and each callback upserts its batch
     * in one statement. A failed batch is printed and the others still run.
     */
    public void saveAllMessage(ArrayList<PullMessageResponse> msgArr){

        ArrayList<Message> addMessage = new ArrayList<>();

        for (PullMessageResponse m : msgArr){
            Message message = new Message();
            message.MessageID = m.getMessageID() + "";
            message.MessageHeader = m.getMessageHeader();
            message.MessageBody = m.getMessageBody();
            Date sDate = to()._date(m.getScheduleDate(), "yyyy-MM-dd HH:mm:ss.SSS");
            message.ScheduleDate = to()._string(sDate, "yyyy-MM-dd HH:mm:ss.SSS");
            message.IsActive = (m.isActive()) ? 1 : 0;
            message.MediaURL = m.getMediaURL();
            message.ApplicationID = m.getApplicationID();
            message.MediaType = (m.isMediaType()) ? 1 : 0;
            message.ProgramID = m.getProgramID();
            message.IsRedeemable = (m.isRedeemable()) ? 1 : 0;
            message.IsSync = 1;
            message.ProgramTypeID = m.getProgramTypeID();
            message.IsSwipe = m.getIsSwipe();
            message.StartPeriod = m.getStartPeriod();
            message.EndPeriod = m.getEndPeriod();
            message.IsRead = m.getIsRead();
            message.IsUsed = m.getIsUsed();
            message.LastModified = m.getLastModified();

            addMessage.add(message);
        }


        if (addMessage.size() > 0){
            Util.sliceArrayListAndDoTheJob(addMessage, 400, messages -> {

                try {
                    db().execute(Util.generateInsertOrReplaceQuery(messages));
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            });
        }


    }

    /**
     * Listens for attribution results. A deferred deep link is handled only for a non-organic
     * first launch whose data contains "fruit_name". All values are turned into strings and passed
     * straight to onAppOpenAttribution. requireNonNull throws if af_status or is_first_launch is
     * missing from the data.
     */
    public void deepLinkListener(){
        AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {

                String afStatus = Objects.requireNonNull(conversionData.get("af_status")).toString();

                if(afStatus.equals("Non-organic") && Objects.requireNonNull(conversionData.get("is_first_launch")).toString().equals("true")){
                    if(conversionData.containsKey("fruit_name")){
                        // deferred deep link
                        Map<String, String> deferredDeepLinkParams = new HashMap<>();
                        for (Map.Entry<String, Object> entry : conversionData.entrySet()){
                            deferredDeepLinkParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                        onAppOpenAttribution(deferredDeepLinkParams);
                    }
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) { }

            // Reads the UTM fields and the menu key. Only a menu value matching the literal below,
            // ignoring case, opens the linked screen, and the UTM values are passed along.
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {

                String mediaKey = "utm_medium";
                String sourceKey = "utm_source";
                String campaignKey = "utm_campaign";
                String contentKey = "utm_content";
                String menuKey = "menu";

                String medium = attributionData.get(mediaKey);
                String source = attributionData.get(sourceKey);
                String campaign = attributionData.get(campaignKey);
                String content = attributionData.get(contentKey);
                String linkData = attributionData.get(menuKey);

                String linkDataLowerCase = "";

                if(linkData != null && (!linkData.equals(""))){

                    linkDataLowerCase = linkData.toLowerCase();

                    if("gardahealthtech".equals(linkDataLowerCase)){
                        moveToGardaHealthTech(medium, source, campaign, content);
                    }
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        });
    }

    /**
     * Opens the main screen on fragment 3 with the campaign extras. The first time, when the
     * SkipThisStatus flag is not "1" and the user is not in the profile-without-account state, a
     * guest CustomerProfile with a random MembershipID and IsGMAOnly 99 is inserted first. The
     * flag is then saved as "1" so later deep links skip the guest insert. In every branch
     * XConfig's user ID ends up as a fresh random UUID.
     */
    private void moveToGardaHealthTech(String medium, String source, String campaign, String content){

        Parameter parameterFlag = null;
        String userIdDeepLink = UUID.randomUUID().toString();

        try {
            String sqlcp = String.format("SELECT * FROM Parameter WHERE ParameterType = '%s'", "SkipThisStatus");
            parameterFlag = db().getData(Parameter.class, sqlcp);
            // True when an offline profile exists without an account. Such users already have a
            // profile, so no guest is created and the flag is left unchanged.
            isFromMain = (db().getData(Account.class, "select * from Account") == null &&
                    db().getData(CustomerProfile.class, "select * from CustomerProfile") != null);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (!isFromMain){
            if(parameterFlag == null || !parameterFlag.Value.equals("1")){

                try{

                    CustomerProfile cp = new CustomerProfile();
                    cp.MembershipID = UUID.randomUUID().toString();
                    cp.Name = "Guest";
                    cp.MembershipNumber = "non-member";
                    cp.MainMembershipID = "non-member";
                    cp.FamilyType = 1;
                    cp.Age = 0;
                    cp.Company = "";
                    cp.CompanyId = "";
                    cp.ViewSetting = 0;
                    cp.EmergencyNumber = "";
                    cp.PhotoPath = "";
                    cp.DateTimeCreated = new Date();
                    cp.ClientType = "";
                    cp.IsGMAOnly = 99;


                    db().execute(Util.generateInsertOrReplaceQuery(new Object[]{cp}));

                    Intent i = new Intent(getApplicationContext(), MainActivityWithoutXoom.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("FRAGMENT_ID", 3);
                    i.putExtra("medium", medium);
                    i.putExtra("source", source);
                    i.putExtra("campaign", campaign);
                    i.putExtra("content", content);
                    startActivity(i);
                    finish();

                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }else{

                try{

                    Intent i = new Intent(getApplicationContext(), MainActivityWithoutXoom.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("FRAGMENT_ID", 3);
                    i.putExtra("medium", medium);
                    i.putExtra("source", source);
                    i.putExtra("campaign", campaign);
                    i.putExtra("content", content);
                    startActivity(i);
                    finish();

                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            Util.saveParameter(this, "SkipThisStatus", "1"); // set flag for deeplink


        }else{


            Intent i = new Intent(getApplicationContext(), MainActivityWithoutXoom.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("FRAGMENT_ID", 3);
            i.putExtra("medium", medium);
            i.putExtra("source", source);
            i.putExtra("campaign", campaign);
            i.putExtra("content", content);
            startActivity(i);
            finish();


        }

        XConfig.setUserUniqueID(userIdDeepLink);

    }

    /**
     * Incremental sync of settled claims. It sends the account ID and the stored
     * CLAIM_LASTSYNCTIMESTAMP, defaulting to "0" when it is empty or unreadable. A body containing
     * "902|" is ignored. Otherwise the headers are stored and the server's new timestamp is saved
     * for the next call. Nothing is requested without an Account row.
     */
    private void getSettledClaimHistory() {

        HashMap<String, String> header = Util.getAuthenticationHeader(service(), json());

        Account a = getAccount();

        String lastSyncTimeStampClaim = "0";

        try {
            lastSyncTimeStampClaim = Util.getParameterValue(db(), "CLAIM_LASTSYNCTIMESTAMP");
        }catch (Exception e){
        }

        if (a != null){

            String[][] params = {
                    {"accountMobileID", String.valueOf(a.AccountMobileID)},
                    {"lastSyncTimestamp", (util().isNullOrEmpty(lastSyncTimeStampClaim) ? "0" : lastSyncTimeStampClaim )}
            };

            service().setURL(Constants.API_GET_SETTLED_CLAIM)
                        .setType(XTypes.Service.Asynchronous)
                        .setHttp(XTypes.HTTP.GET)
                    .setHeader(header)
                    .setParameter(params)
                    .setListener((result, progressDialog) -> {

                        if (!util().isNullOrEmpty(result) && !result.contains("902|")) {

                            ClaimSettledHeader claimSettledHeader = json().deserialize(result, ClaimSettledHeader.class);

                            if (claimSettledHeader != null) {
                                List<ClaimHistoriesHeaderResponse> listClaimHeader = claimSettledHeader.response.ClaimSettledData;
                                processClaimDataHeader(listClaimHeader);
                                Util.saveParameter(SplashActivity.this, "CLAIM_LASTSYNCTIMESTAMP", claimSettledHeader.response.LastSyncTimestamp.toString());
                            }

                        }

                    }).execute();


        }


    }

    /**
     * Wraps each response item in a ClaimHistoriesHeader and upserts the list through
     * Util.sliceArrayListAndDoTheJob with size 400. A null list does nothing, and an empty list
     * writes nothing.
     */
    private void processClaimDataHeader(List<ClaimHistoriesHeaderResponse> claimData) {

        ArrayList<ClaimHistoriesHeader> claimHistoriesHeaderList = new ArrayList<>();

        if(claimData != null){

            for (ClaimHistoriesHeaderResponse j : claimData){
                ClaimHistoriesHeader claimHistoriesHeader = new ClaimHistoriesHeader(j);
                claimHistoriesHeaderList.add(claimHistoriesHeader);
            }

            if (claimHistoriesHeaderList.size() > 0)
                try {
                    Util.sliceArrayListAndDoTheJob(claimHistoriesHeaderList, 400, m -> {
                        try {
                            db().execute(Util.generateInsertOrReplaceQuery(m));
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                    });
                }catch (Exception ex){
                    ex.printStackTrace();
                }

        }

    }

    /**
     * Returns the first Account row, or null when the read fails.
     */
    private Account getAccount(){

        Account acc = null;

        try {
            acc = db().getData(Account.class, "SELECT * FROM Account", 0);
        }catch (Exception e){
            e.printStackTrace();
        }

        return acc;
    }

    /**
     * Chooses the first screen from the launch intent's "data" extra, a push payload as JSON.
     * Payloads with a quoted "MSGID" key are routed by Category, those with "CategoryID" by
     * numeric ranges, and anything else opens the main screen. The privacy policy, possibly null,
     * is passed to the chosen screen, and this activity finishes at the end of every path.
     */
    private void handleMemberLogin(PrivacyPolicyModel _model) {

        Intent intent = new Intent();

        if(getIntent().getExtras() != null)
        {
            Bundle extra = getIntent().getExtras();
            Gson gson = new Gson();

            MessagePushNotifData messagePushNotifData;
            ActivityPushNotifData activityPushNotifData;

            boolean hasData = false;
            if(extra != null) {
                // Same check as containsKey("data"): the loop stops at the first match.
                for(String key: extra.keySet()){

                    if(key.equals("data")){
                        hasData = true;
                        break;
                    }
                }

                if(hasData){

                    String data = extra.getString("data");

                    // Detection is a plain substring test on the raw JSON, so the quoted key name
                    // decides which model Gson parses into.
                    if (data.contains("\"MSGID\"")){

                        messagePushNotifData = gson.fromJson(data, MessagePushNotifData.class);

                        switch (messagePushNotifData.Category){

                            case "knowledge":
                                try {
                                    // Passes a serialized NotificationData naming the knowledge
                                    // fragment, with its class name, so the main screen can
                                    // rebuild the object and open that fragment. If serialization
                                    // fails, a plain main-screen intent is used instead.
                                    intent = new Intent(this, MainActivityWithoutXoom.class);

                                    NotificationData notificationData = new NotificationData();
                                    notificationData.Fragment = KnowledgeFragment.class;
                                    intent.putExtra("XOOMDataJson", json().serialize(notificationData));
                                    intent.putExtra("privacyPolicy", _model);

                                    intent.putExtra("XOOMDataClassName", "com.belvara.medcare.models.internal.NotificationData");
                                    startActivity(intent);

                                }catch (Exception ex){
                                    ex.printStackTrace();
                                    intent = new Intent(this, MainActivityWithoutXoom.class);
                                    intent.putExtra("privacyPolicy", _model);
                                    startActivity(intent);
                                }
                                break;
                            case "inbox":
                                // Inbox detail needs a connection; offline users land on the main
                                // screen.
                                if (util().isConnecToInternet()) {
                                    intent = new Intent(this, InboxDetailActivity.class);
                                    intent.putExtra("ID", messagePushNotifData.MSGID);
                                    intent.putExtra("privacyPolicy", _model);
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(this, MainActivityWithoutXoom.class);
                                    intent.putExtra("privacyPolicy", _model);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                intent = new Intent(this, MainActivityWithoutXoom.class);
                                intent.putExtra("privacyPolicy", _model);
                                startActivity(intent);
                                break;
                        }

                    } else if (data.contains("\"CategoryID\"")){

                        activityPushNotifData = gson.fromJson(data, ActivityPushNotifData.class);

                        // Category ranges: 15 to 17 claim detail, 18 to 38 e-consultation, 45 to
                        // 62 member live chat, 63 to 80 non-member live chat, 83 to 98 plus 100
                        // and 101 e-appointment, 106 and 107 inbox, and 2305 wellness. Any other
                        // value, such as 99, opens the main screen. Example: "50" opens member
                        // live chat with the payload ID.
                        switch (activityPushNotifData.CategoryID){

                            // Claim Push Notification
                            case "15":
                            case "16":
                            case "17":
                                intent = new Intent(this, ClaimDetailWebActivity.class);
                                intent.putExtra("ClaimNo", activityPushNotifData.ID);
                                break;

                            // E-CONSULT Push Notification
                            case "18":
                            case "19":
                            case "20":
                            case "21":
                            case "22":
                            case "23":
                            case "24":
                            case "25":
                            case "26":
                            case "27":
                            case "28":
                            case "29":
                            case "30":
                            case "31":
                            case "32":
                            case "33":
                            case "34":
                            case "35":
                            case "36":
                            case "37":
                            case "38":
                                intent = new Intent(this, EconsultationPushNotificationActivity.class);
                                intent.putExtra("NotificationData", activityPushNotifData.ID);
                                break;

                            // Live Chat Member Push Notification
                            case "45":
                            case "46":
                            case "47":
                            case "48":
                            case "49":
                            case "50":
                            case "51":
                            case "52":
                            case "53":
                            case "54":
                            case "55":
                            case "56":
                            case "57":
                            case "58":
                            case "59":
                            case "60":
                            case "61":
                            case "62":
                                intent = new Intent(this, LiveChatMemberPushNotificationActivity.class);
                                intent.putExtra("NotificationDataLiveChatMember", activityPushNotifData.ID);
                                break;

                            // Live Chat NonMember Push Notification
                            case "63":
                            case "64":
                            case "65":
                            case "66":
                            case "67":
                            case "68":
                            case "69":
                            case "70":
                            case "71":
                            case "72":
                            case "73":
                            case "74":
                            case "75":
                            case "76":
                            case "77":
                            case "78":
                            case "79":
                            case "80":
                                intent = new Intent(this, LiveChatNonMemberPushNotificationActivity.class);
                                intent.putExtra("NotificationDataLiveChatNonMember", activityPushNotifData.ID);
                                break;

                            // E-Appointment Push Notification
                            case "83":
                            case "84":
                            case "85":
                            case "86":
                            case "87":
                            case "88":
                            case "89":
                            case "90":
                            case "91":
                            case "92":
                            case "93":
                            case "94":
                            case "95":
                            case "96":
                            case "97":
                            case "98":
                            case "100":
                            case "101":
                                intent = new Intent(this, EappointmentPushNotificationActivity.class);
                                intent.putExtra("NotificationData", activityPushNotifData.ID);
                                break;

                            // Inbox
                            case "106":
                            case "107":
                                // Each branch ends with its own break, so the offline fallback
                                // does not fall through into the wellness case.
                                if (util().isConnecToInternet()) {
                                    intent = new Intent(this, InboxDetailActivity.class);
                                    intent.putExtra("ID", activityPushNotifData.ID);
                                    break;
                                } else {
                                    intent = new Intent(this, MainActivityWithoutXoom.class);
                                    break;
                                }

                            // Wellness
                            case "2305":
                                intent = new Intent(this, NewWellnessActivity.class);
                                intent.putExtra("notificationData", activityPushNotifData.ID);
                                break;

                            default:
                                intent = new Intent(this, MainActivityWithoutXoom.class);
                        }

                        // Added after the switch so every category, including the default, carries
                        // the privacy policy.
                        intent.putExtra("privacyPolicy", _model);
                        startActivity(intent);

                    } else {

                        intent = new Intent(this, MainActivityWithoutXoom.class);
                        intent.putExtra("privacyPolicy", _model);
                        startActivity(intent);

                    }

                } else {

                    intent = new Intent(this, MainActivityWithoutXoom.class);
                    intent.putExtra("privacyPolicy", _model);
                    startActivity(intent);

                }

            }

        } else {

            intent = new Intent(this, MainActivityWithoutXoom.class);
            intent.putExtra("privacyPolicy", _model);
            startActivity(intent);

        }

        finish();



    }

    /**
     * Decides whether stored personal data still needs encrypting, taking a DATETIME DateOfBirth
     * column in CustomerProfile as the sign. If it is not found, the callback gets true at once.
     * Otherwise the stored Account and CustomerProfile, when present, are migrated through the
     * repository with the shared encryptionHelper. Any exception reports false.
     */
    private void migrateForEncryption(OnTaskCompleted taskCompleted) {

        try{

            List<com.belvara.xoom.models.db.TableInfo> tinfo = db().getTableInfo("CustomerProfile");

            boolean isPatch = false;

            for (com.belvara.xoom.models.db.TableInfo info : tinfo){

                if (info.name.equals("DateOfBirth") && info.type.equals("DATETIME")){
                    isPatch = true;
                    break;
                }

            }

            if (!isPatch){
                taskCompleted.run(true);
            }else{
                Account account = userDataRepository.getAccount();
                CustomerProfile cp = userDataRepository.getCustomerProfile();

                // The repository needs a context before the migrate calls below.
                userDataRepository.setContext(this);

                if (account != null){
                    userDataRepository.migrateAccountForEncryption(account, encryptionHelper);
                }

                if (cp != null){
                    userDataRepository.migrateCustomerProfileForEncryption(tinfo, cp, encryptionHelper);
                }

                taskCompleted.run(true);
            }


        }catch (Exception e){
            taskCompleted.run(false);
        }



    }

    /**
     * Runs the device checks in order: the native detectFrida, then RootBeer's root detection,
     * then checkForMagisk. The first positive shows a non-cancelable dialog with only the OK
     * button and reports false, and later checks do not run. Only when all three are negative does
     * the callback get true.
     */
    private void deviceIntegrityCheck(OnTaskCompleted taskCompleted){

        if(detectFrida()){

            GeneralConfirmDialog errorVerifyingAppDialog = new GeneralConfirmDialog(SplashActivity.this);
            errorVerifyingAppDialog.setTitle("Frida Detected");
            errorVerifyingAppDialog.setSubtitle("Frida Detected");
            errorVerifyingAppDialog.setRightButtonText(getString(R.string.OK));
            errorVerifyingAppDialog.setDialogCancelable(false);

            errorVerifyingAppDialog.setButtonVisibility(false, true);

            errorVerifyingAppDialog.show();

            taskCompleted.run(false);

            return;
        }
        RootBeer rootBeer = new RootBeer(this);
        if (rootBeer.isRooted()) {
            GeneralConfirmDialog rootDialog = new GeneralConfirmDialog(SplashActivity.this);
            rootDialog.setTitle("Device is rooted!");
            rootDialog.setSubtitle("Device is rooted!");
            rootDialog.setRightButtonText(getString(R.string.OK));
            rootDialog.setDialogCancelable(false);

            rootDialog.setButtonVisibility(false, true);

            rootDialog.show();

            taskCompleted.run(false);

        } else if(checkForMagisk()) {
            GeneralConfirmDialog rootDialog = new GeneralConfirmDialog(SplashActivity.this);
            rootDialog.setTitle("Magisk is Detected!");
            rootDialog.setSubtitle("Magisk is Detected!");
            rootDialog.setRightButtonText(getString(R.string.OK));
            rootDialog.setDialogCancelable(false);

            rootDialog.setButtonVisibility(false, true);

            rootDialog.show();

            taskCompleted.run(false);
        } else {
            taskCompleted.run(true);
        }
    }

    /**
     * Runs the encryption migration behind a progress ring. Success dismisses the ring and
     * continues with initAuthToken. Failure shows a toast and leaves the ring up, so startup stops
     * there.
     */
    private void startMigrateForEncryption(){

        msg().ringParams(getString(R.string.loading_message)).setListener(progressDialog -> {
            migrateForEncryption(new OnTaskCompleted() {
                @Override
                public void run(boolean result) {
                    if (result){
                        Log.d(TAG, "startMigrateForEncryption Success: ");
                        progressDialog.dismiss();

                        initAuthToken();
                    }else{
                        Toast.makeText(SplashActivity.this, "Migration Failed", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "run: ");
                    }


                }
            });
        }).runOnUI().show();

    }

    /**
     * Handles the email-verification result, request 42. Cancelling clears local user data, and
     * success opens the profile screen with Source "Register". Other request codes, including 43,
     * go only to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 42){
            if (resultCode == RESULT_CANCELED){
                Util.cleanUpUserData(this);
            }else if (resultCode == RESULT_OK){
                Intent intent = new Intent(SplashActivity.this, ProfileInfoActivity.class);
                intent.putExtra("Source", "Register");
                startActivity(intent);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Requests the wellness auth key and cookie without blocking startup. Both values are saved
     * only when the response has an auth object with a token and an anonymous ID. A missing piece
     * makes requireNonNull throw, and the catch skips saving. Network errors are ignored.
     */
    private void generateWellnessToken(){

        WellnessRepository wellnessRepository = new WellnessRepository(db(), service(), json());
        wellnessRepository.init();
        wellnessRepository.setSharedPreferences(this);

        wellnessRepository.generateTokenAuthKey(new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String response_code) {
                Log.d("XFN", "OnResponse: token response received");
                try {
                    GenerateTokenResponse generateTokenResponse = new Gson().fromJson(response_code, GenerateTokenResponse.class);
                    wellnessRepository.saveTokenAuthKey(Objects.requireNonNull(Objects.requireNonNull(generateTokenResponse.getAuthObject()).getToken()));
                    wellnessRepository.saveTokenCookie(Objects.requireNonNull(generateTokenResponse.getAuthObject().getAnonymousID()));
                }catch (Exception e){
                    // do nothing
                }

            }

            @Override
            public void OnError(String errorMessage) {

            }
        });
    }

    /**
     * Same pattern as generateWellnessToken, but stores the token and anonymous ID in shared
     * preferences under "garmed_auth_key" and "garmed_cookie".
     */
    private void generateGardaMedikaToken(){

        BaseActivityRepository baseActivityRepository = new BaseActivityRepository(db(), service(), json());
        baseActivityRepository.setSharedPreferences(this);

        baseActivityRepository.generateGardaMedikaAuthCode(new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String response_code) {
                Gson gson = new Gson();
                Log.d("XFN", "OnResponse garmed: token response received");

                try {
                    GenerateTokenResponse data = gson.fromJson(response_code, GenerateTokenResponse.class);

                    Log.d(TAG, "OnResponse: " + data.getStatus());

                    baseActivityRepository.saveStringData("garmed_auth_key", Objects.requireNonNull(Objects.requireNonNull(data.getAuthObject()).getToken()));
                    baseActivityRepository.saveStringData("garmed_cookie", Objects.requireNonNull(data.getAuthObject().getAnonymousID()));
                }catch (Exception e){
                    // do nothing
                }

            }

            @Override
            public void OnError(String errorMessage) {

            }
        });
    }

    /**
     * Once the update prompt has been created, any later resume closes this screen. This covers
     * the return from the store listing opened by the dialog.
     */
    @Override
    protected void onResume() {

        if (updateDialog != null)
            finish();

        super.onResume();

    }

    static {
        // Loads native-lib when the class is initialised, which provides detectFrida and
        // detectMagisk. It must run before deviceIntegrityCheck calls them from MAIN.
        System.loadLibrary("native-lib");
    }



}
