/*
 * Runs the sign-in screen: email and password login, Facebook and Google sign-in that register or
 * log in by social account, a guest skip path, and logout when the activity is started with a
 * doLogout extra. Login and social registration share one pattern: fetch a server public key,
 * encrypt the credentials with a one-time AES key that is itself RSA-wrapped, call the account
 * API, then on success write Account and CustomerProfile rows, request an access token, initialise
 * the authentication header and open the next screen. Each flow ends by calling an OnTaskCompleted
 * listener, which every caller here uses only to dismiss its progress dialog. State shared across
 * calls is the two repositories built in MAIN, the FCM token fetched there in the background, the
 * sign-in dialogs kept in fields, and photoFile written by downloadImage.
 */
package com.belvara.medcare.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.AuthenticationHeader;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.codes.SyncUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.BannerResponse;
import com.belvara.medcare.models.api.device.RegisterDeviceRequest;
import com.belvara.medcare.models.api.device.RequestDeviceResponse;
import com.belvara.medcare.models.api.login.LoginRequest;
import com.belvara.medcare.models.api.login.LoginResponse;
import com.belvara.medcare.models.api.privacypolicy.GetPrivacyPolicyResponse;
import com.belvara.medcare.models.api.registration.RegisterResponse;
import com.belvara.medcare.models.api.security.GenerateTokenAuthResponse;
import com.belvara.medcare.models.api.security.GenerateTokenParam;
import com.belvara.medcare.models.api.security.GetPublicKeyResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Banner;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.internal.RegisterAccount;
import com.belvara.medcare.repository.AccountRepository;
import com.belvara.medcare.repository.UserDataRepository;
import com.belvara.medcare.services.SyncService;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.models.JsonModel;
import com.belvara.xoom.models.SMIFacebookUserInfoModel;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.SecretKey;

import org.json.JSONException;

/**
 * BaseYActivity supplies the helpers used throughout (db, service, json, msg, res, util, to, OnUI,
 * OnBackground), and MAIN is the screen's setup entry point in place of onCreate.
 */
public class LoginActivity extends BaseYActivity {

    /**
     * Request code for the Google sign-in intent; onActivityResult routes only results carrying
     * this code to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 600;
    /**
     * Request code for the phone-state permission, matched in onRequestPermissionsResult before
     * the device ID is read.
     */
    private static final int REQ_PHONE_STATE = 2802;
    /**
     * Built in MAIN and used by every login, registration and logout call; termsClicked builds its
     * own local copies instead.
     */
    private AccountRepository accountRepository;
    private UserDataRepository userDataRepository;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText editTextEmail, editTextPassword;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView textViewRegister, textViewForgotPassword, textViewTerms, tvContinue, tvOrGaris;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iButton buttonLogin;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tvVia, tvOr;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iButton buttonRegisterLatter;
    @UI
    private iImageView imageButtonFacebook, imageButtonGooglePlus, imageButtonTwitter;
    /**
     * Built at the end of MAIN with email scope; loginGPlusClicked asks it for the sign-in intent.
     */
    private GoogleSignInClient mSignInClient;
    /**
     * Shown by loginGPlusClicked and dismissed on every way the Google flow ends: offline,
     * ApiException, no email, or postRegister completion.
     */
    private ProgressDialog googleSignInDialog;
    /**
     * Stays null until the Facebook button's loading ring is shown; the Facebook callbacks and
     * handleFacebookSignInResult dismiss it, and a dismiss on null throws a NullPointerException
     * that their try blocks catch.
     */
    private Interfaces.ProgDialog facebookSignInDialog;
    /**
     * Created lazily by getMainActivityBroadcastReceiver so waitLogoutSyncCompleted always has a
     * non-null instance to unregister.
     */
    private BroadcastReceiver mainActivityBroadcastReceiver;
    /**
     * Receives every activity result in onActivityResult so the Facebook LoginManager can finish
     * its login and fire the registered callback.
     */
    private CallbackManager callbackManager;
    /**
     * Recomputed on each skip click: true when no Account row exists but a CustomerProfile row
     * does, which is the state the guest path leaves behind.
     */
    private boolean isFromMain = false;
    private String email;
    /**
     * Empty until downloadImage succeeds; it then holds the random file name without the .jpg
     * extension, which callRegisterAccount appends.
     */
    private String photoFile = "";
    /**
     * Null until the Firebase token task completes, and set to null if that task fails; whatever
     * it holds when a token is generated is what GenerateTokenParam receives.
     */
    private String fcmToken;

    // File database
    private String mainDbName = "medcare.db";
    private String knowledgeDbName = "MedcareKnowledge";
    private String oldDbName = "MedikCare_DB";
    /**
     * Shared by doLogin, callLoginApi and callRegisterAccount; encryptAES2 with a one-time key is
     * used for request fields and encryptAES for values stored in the local database.
     */
    private EncryptionHelper encryptionHelper = new EncryptionHelper();

    /**
     * Turning shouldInitHeader off here, before any lifecycle call, keeps the base class from
     * setting up its header for this screen.
     */
    public LoginActivity(){
        shouldInitHeader = false;
    }


    @Override
    protected void MAIN(boolean isNoTitleBar, int layout) {
        // The incoming arguments are ignored; the base always gets a visible title bar flag of
        // false and the login layout, which must be set before the @UI fields are read below.
        super.MAIN(false, R.layout.activity_login);

        // The Facebook SDK is initialised before the callback manager is created and registered,
        // because LoginManager is used by loginFacebookClicked and results arrive through
        // callbackManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplication());
        callbackManager = CallbackManager.Factory.create();
        // Registered once per activity creation; success hands the token to
        // handleFacebookSignInResult, while cancel and error only close the loading ring on the UI
        // thread.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        Log.d(TAG, "onSuccess:  Login");
                        handleFacebookSignInResult(accessToken);
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "onCancel:  Login");
                        OnUI(() -> {
                            try {
                                facebookSignInDialog.dismiss();
                            } catch (Exception ex) {
                                if (ex != null) ex.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d(TAG, "onError:  Login");
                        OnUI(() -> {
                            try {
                                facebookSignInDialog.dismiss();
                            } catch (Exception ex) {
                                if (ex != null) ex.printStackTrace();
                            }
                        });
                    }
                });
        // Both repositories share the base activity's database, service and JSON helpers, so they
        // read and write the same local tables.
        accountRepository = new AccountRepository(db(), service(), json());
        userDataRepository = new UserDataRepository(db(), service(), json());

        // The token request runs in the background and may finish after the user has already
        // logged in; a failed task stores null rather than leaving an older value.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                fcmToken = task.isSuccessful() ? task.getResult() : null;
            }
        });

        // A logout request is handled before the email prefill so the screen still shows the last
        // stored address afterwards.
        if (getIntent().getBooleanExtra("doLogout", false)) {
            doLogout();
        }

        // Prefills the email box from the EMAIL_ACCOUNT parameter that a successful login or
        // social registration writes; if the query throws, the exception is printed and the field
        // keeps its layout text.
        try {
            Parameter param = db().getData(Parameter.class, "SELECT * FROM Parameter WHERE ParameterType='EMAIL_ACCOUNT'", 0);
            email = util().isNullOrEmpty(param.Value) ? "" : param.Value;
            editTextEmail.setText(email);
        } catch (Exception e) {
            if (e != null) e.printStackTrace();
        }

        // GET PERMISSION 
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            msg().msgParams(res().getString(R.string.description_permission_phone))
                    .setButton(res().getString(R.string.allow),
                            res().getString(R.string.deny)).onClicked(which -> {
                        switch (which) {
                            case 0:
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                        REQ_PHONE_STATE);
                                break;
                        }
                    }).show();
        }

        // GOOGLE LOGIN 
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mSignInClient = GoogleSignIn.getClient(this, gso);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on a grant for REQ_PHONE_STATE with a non-empty result array;
        // Util.getClientDeviceID is then called while access is available, and its return value is
        // not kept here.
        if (requestCode == REQ_PHONE_STATE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Util.getClientDeviceID(context());
        }
    }

    /**
     * Hides the keyboard first; getCurrentFocus can return null, and the resulting exception is
     * swallowed so the login still proceeds.
     */
    @Click(viewID = R.id.buttonLogin)
    private void loginClicked() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
        }
        // Both fields must be non-empty; otherwise only the required-field message is shown and no
        // network call is made.
        if (!editTextEmail.isEmpty() && !editTextPassword.isEmpty()) {
            // The loading ring's listener starts the login, and the completion callback dismisses
            // it and logs a Login event to Firebase whether the login succeeded or not.
            msg().ringParams(res().getString(R.string.loading_message)).setListener(prosDlg -> {
                // The typed email is passed both as email and as account ID; doLogin sends the
                // encrypted email in the AccountID field of the request.
                doLogin(editTextEmail.getText(), editTextPassword.getText(), editTextEmail.getText(), Enums.AccountType.EMAIL, isSuccess -> {
                    OnUI(() -> {
                        try {
                            prosDlg.dismiss();
                        } catch (Exception ex) {
                            if (ex != null) ex.printStackTrace();
                        }
                    });
                    Util.sendFirebaseParam("Login", SplashActivity.emailAddress);
                });
            }).runOnUI().show();
        } else {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
        }
    }

    /**
     * Reports completion through listener exactly once per path; offline returns true straight
     * away so the caller can dismiss its dialog, and the key exchange and login API run only when
     * a connection is present.
     */
    private void doLogin(String email, String password, String accountID, Enums.AccountType accType, OnTaskCompleted listener) {
        if (!Util.checkInternetConnection(util())) {
            OnUI(() -> {
                Util.showOfflineDialog(this);
                if (listener != null) listener.run(true);
            });
            return;
        }

        // Each login starts by fetching the server's public key; an empty body or a status
        // explicitly false ends with false, and a null data block makes requireNonNull throw.
        accountRepository.getPublicKey(new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String result) {
                if (util().isNullOrEmpty(result)) {
                    listener.run(false);
                    return;
                }
                GetPublicKeyResponse response = new Gson().fromJson(result, GetPublicKeyResponse.class);
                if (Boolean.FALSE.equals(response.getStatus())) {
                    listener.run(false);
                    return;
                }
                String publicKeyString = Objects.requireNonNull(response.getData()).getPublicKey();
                PublicKey publicKey = encryptionHelper.loadPublicKeyFromPEM(publicKeyString);

                // A new AES key is made for every request, and the email and password are
                // encrypted with it; the server needs the RSA-wrapped copy of that key to decrypt
                // them.
                SecretKey aes = encryptionHelper.generateOneTimeAesKey();
                String encryptedAesKey = "";
                // If the PEM cannot be parsed into a key, encryptedAesKey keeps its initial empty
                // string and the request is sent that way.
                if (publicKey != null) {
                    encryptedAesKey = encryptionHelper.encryptAESKeyWithRSA(aes, publicKey);
                }
                String encryptedEmail = encryptionHelper.encryptAES2(email, aes);
                String encryptedPassword = encryptionHelper.encryptAES2(password, aes);

                LoginRequest req = new LoginRequest();
                req.setEmail(encryptedEmail);
                req.setPassword(encryptedPassword);
                req.setAccountID(encryptedEmail);
                // The account type is sent as its numeric value, here the EMAIL type, so the
                // server can tell password logins from social ones.
                req.setAccountTypeID(accType.getNumVal());
                // The application ID goes out as the string form of 1, the same value postRegister
                // sets numerically.
                req.setApplicationID(to()._string(1));
                req.setClientDeviceID(Util.getClientDeviceID(LoginActivity.this));
                req.setEncryptedAESKey(encryptedAesKey);
                // The plain email is passed alongside the request so callLoginApi can store it
                // locally under the other encryption method.
                callLoginApi(req, email, listener);
            }

            @Override
            public void OnError(String error) {
                listener.run(false);
            }
        });
    }

    /**
     * Dispatches on response.Code: 200 saves the account and continues through an async chain, 901
     * reports the linked social accounts, 902 unregistered email, 903 wrong password, 904 too many
     * attempts. Only the 200 success path returns early; every other outcome, including codes not
     * listed and exceptions while saving, ends at the final listener.run(false).
     */
    private void callLoginApi(LoginRequest req, String email, OnTaskCompleted listener) {
        accountRepository.loginAccount(req, new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String result) {
                // An empty body and a body Gson cannot turn into an object both show the generic
                // API error dialog before reporting false.
                if (util().isNullOrEmpty(result)) {
                    Util.showErrorAPIDialog(LoginActivity.this);
                    if (listener != null) listener.run(false);
                    return;
                }
                Gson gson = new Gson();
                Log.d("XFN", "OnLoginResponse: " + result);
                LoginResponse response = gson.fromJson(result, LoginResponse.class);

                if (response == null) {
                    Util.showErrorAPIDialog(LoginActivity.this);
                    if (listener != null) listener.run(false);
                    return;
                }

                if (response.Code == 200) {
                    try {
                        // Existing user data is cleared before the new rows are written, so a
                        // different user logging in on the same device does not inherit the
                        // previous profile.
                        Util.cleanUpUserData(LoginActivity.this);
                        // The email is stored with encryptAES, the local-storage form, not the
                        // one-time-key form that went over the network.
                        String emailAccount = encryptionHelper.encryptAES(email);
                        Object[] objAcc = new Object[1];
                        Account account = new Account();
                        account.Email = emailAccount;
                        account.AccountMobileID = response.AccountMobileID;
                        account.AccountMobileDeviceID = response.AccountMobileDeviceID;
                        account.CustomerID = response.CustomerID;
                        account.QRCode = response.QRCode;
                        account.HasPassword = response.HasPassword;
                        objAcc[0] = account;
                        // Insert-or-replace means a repeated login with the same key overwrites
                        // the Account row instead of failing on a duplicate.
                        db().execute(Util.generateInsertOrReplaceQuery(objAcc));
                        Object[] obj = new Object[1];
                        // The profile starts as a placeholder: empty name, non-member numbers,
                        // family type 1, age 0 and IsGMAOnly 99, with only the two verification
                        // flags taken from the response as 1 or 0.
                        CustomerProfile customerProfile = new CustomerProfile();
                        customerProfile.MembershipID = response.CustomerID;
                        customerProfile.Email = emailAccount;
                        customerProfile.Name = "";
                        customerProfile.MembershipNumber = "non-member";
                        customerProfile.MainMembershipID = "non-member";
                        customerProfile.FamilyType = 1;
                        customerProfile.Age = 0;
                        customerProfile.Company = "";
                        customerProfile.CompanyId = "";
                        customerProfile.ViewSetting = 0;
                        customerProfile.EmergencyNumber = "";
                        customerProfile.PhotoPath = "";
                        customerProfile.DateTimeCreated = new Date();
                        customerProfile.IsVerifiedSMS = response.IsVerifiedSMS ? 1 : 0;
                        customerProfile.IsVerifiedEmail = response.IsVerifiedEmail ? 1 : 0;
                        customerProfile.ClientType = "";
                        customerProfile.IsGMAOnly = 99;
                        obj[0] = customerProfile;
                        db().execute(Util.generateInsertOrReplaceQuery(obj));

                        // The token request needs both IDs from the login response plus the client
                        // device ID and the FCM token, so it cannot start before the Account
                        // object above is filled.
                        GenerateTokenParam tokenParam = new GenerateTokenParam(account.AccountMobileID, account.AccountMobileDeviceID, Util.getClientDeviceID(context()), fcmToken);
                        userDataRepository.generateToken(tokenParam, new OnRetrofitAPICallCompleted() {
                            @Override
                            public void OnResponse(String result) {
                                Log.d(TAG, "OnResponse generateToken");
                                TokenManager tokenManager = new TokenManager(LoginActivity.this);
                                GenerateTokenAuthResponse response = new Gson().fromJson(result, GenerateTokenAuthResponse.class);
                                // With a true status the token is stored first, because the
                                // authentication header initialised next is built after the token
                                // is saved.
                                if (response.getStatus()) {
                                    tokenManager.setAccessToken(response.getData().getToken());
                                    AuthenticationHeader authenticationHeader = AuthenticationHeader.getInstance();
                                    // Only after the header is ready does the chain start header
                                    // generation and the server data sync for this customer, using
                                    // an empty first argument.
                                    authenticationHeader.initHeader(face -> {
                                        AuthenticationHeader.getInstance().startGenerateHeaders(LoginActivity.this);
                                        userDataRepository.syncData("", account.CustomerID, new OnRetrofitAPICallCompleted() {
                                            @Override
                                            public void OnResponse(String result) {
                                                // After the sync, the profile download decides the
                                                // outcome: success saves the email and opens the
                                                // next screen, failure undoes everything saved by
                                                // this login.
                                                Util.getSynchronizeProfile(LoginActivity.this, account.CustomerID, isSuccess -> {
                                                    if (isSuccess) {
                                                        try {
                                                            Object[] obj = new Object[1];
                                                            Parameter parameter = new Parameter();
                                                            parameter.ParameterType = "EMAIL_ACCOUNT";
                                                            // The value saved is the text currently in the email
                                                            // box, which is what MAIN reads back to prefill the
                                                            // field on the next launch.
                                                            parameter.Value = editTextEmail.getText();
                                                            obj[0] = parameter;
                                                            db().execute(Util.generateInsertOrReplaceQuery(obj));
                                                        } catch (Exception ex) {
                                                            if (ex != null) ex.printStackTrace();
                                                        }
                                                        // The user ID for the base framework is set in the
                                                        // background with the server membership ID,
                                                        // replacing any guest ID set by the skip path.
                                                        OnBackground(() -> {
                                                            XConfig.setUserUniqueID(customerProfile.MembershipID);
                                                        });
                                                        // The caller's listener fires only when device
                                                        // registration reports back, while the screen change
                                                        // below starts straight away without waiting for it.
                                                        LoadGCMRegistor(customerProfile.MembershipID, x -> {
                                                            if (listener != null) listener.run(true);
                                                        });

                                                        // If either email or SMS is unverified,
                                                        // ProfileInfoActivity opens with Source set to Login
                                                        // and this activity stays on the back stack; only a
                                                        // fully verified user reaches the main screen with
                                                        // the task cleared and this screen finished.
                                                        if (customerProfile.IsVerifiedEmail == 0 || customerProfile.IsVerifiedSMS == 0) {
                                                            Intent intent = new Intent(LoginActivity.this, ProfileInfoActivity.class);
                                                            intent.putExtra("Source", "Login");
                                                            startActivity(intent);
                                                        } else {
                                                            Intent intent = new Intent(LoginActivity.this, MainActivityWithoutXoom.class);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    } else {
                                                        // Clean up data
                                                        try {
                                                            // A failed profile restore wipes the Account and
                                                            // profile rows written at the start of this branch,
                                                            // so the next launch does not treat the device as
                                                            // logged in.
                                                            Util.cleanUpUserData(LoginActivity.this);
                                                            msg().msgParams(res().getString(R.string.login_error_restore_data)).runOnUI().show();
                                                        } catch (Exception ex) {
                                                            if (ex != null) ex.printStackTrace();
                                                        }
                                                        if (listener != null) listener.run(false);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void OnError(String error) {
                                                // Clean up data
                                                try {
                                                    // A failed data sync is handled the same way as a
                                                    // failed profile restore: user data is wiped, the
                                                    // restore error is shown and false is reported.
                                                    Util.cleanUpUserData(LoginActivity.this);
                                                    msg().msgParams(res().getString(R.string.login_error_restore_data)).runOnUI().show();
                                                } catch (Exception ex) {
                                                    if (ex != null) ex.printStackTrace();
                                                }
                                                if (listener != null) listener.run(false);
                                            }
                                        });
                                    });
                                } else {
                                    // A token response with a false status ends the login with
                                    // false and leaves the rows written above in place.
                                    listener.run(false);
                                }
                            }

                            @Override
                            public void OnError(String error) {
                                Log.d(TAG, "OnError: " + error);
                                listener.run(false);
                            }
                        });

                        // Returning here keeps the final listener.run(false) from firing while the
                        // async chain above is still running and will report on its own.
                        return;
                    } catch (Exception ex) {
                        try {
                            // A failure while writing the local rows shows the save error and then
                            // falls through to report false.
                            msg().msgParams(res().getString(R.string.login_error_save_data)).runOnUI().show();
                        } catch (Exception ex1) {
                            if (ex1 != null) ex1.printStackTrace();
                        }
                    }
                } else if (response.Code == 901) {
                    // The message carries the linked social account names separated by '|'; for
                    // "A|B|C" the loop builds "A, B and C" and "A, B or C", for "A|B" it builds "A
                    // and B" and "A or B", and for a single name both strings equal that name.
                    String[] socmedArray = response.Message.split("\\|");
                    StringBuilder types1 = new StringBuilder();
                    StringBuilder types2 = new StringBuilder();
                    for (int i = 0; i < socmedArray.length; i++) {
                        if (i > 0) {
                            if (i + 1 < socmedArray.length) {
                                types1.append(", ");
                                types2.append(", ");
                            } else {
                                types1.append(" and ");
                                types2.append(" or ");
                            }
                        }
                        types1.append(socmedArray[i]);
                        types2.append(socmedArray[i]);
                    }
                    // The resource string is formatted with the "and" list first and the "or" list
                    // second, so its placeholders must appear in that order.
                    String socmedAccountDetected = String.format(res().getString(R.string.error_socmed_account_detected), types1.toString(), types2.toString());
                    try {
                        msg().msgParams(socmedAccountDetected).runOnUI().show();
                    } catch (Exception ex) {
                        if (ex != null) ex.printStackTrace();
                    }
                } else if (response.Code == 902) {
                    try {
                        msg().msgParams(res().getString(R.string.login_email_notregistered)).runOnUI().show();
                    } catch (Exception ex) {
                        if (ex != null) ex.printStackTrace();
                    }
                } else if (response.Code == 903) {
                    try {
                        msg().msgParams(res().getString(R.string.login_wrong_password)).runOnUI().show();
                    } catch (Exception ex) {
                        if (ex != null) ex.printStackTrace();
                    }
                } else if (response.Code == 904) {
                    try {
                        String.format("SELECT * FROM Setting WHERE Key = '%s'", "LoginBlockDuration");
                        // The too-many-attempts message is filled with the fixed value 10.
                        String maxReachedMessage = String.format(res().getString(R.string.error_request_max_reached), "10");
                        try {
                            msg().msgParams(maxReachedMessage).runOnUI().show();
                        } catch (Exception ex) {
                            if (ex != null) ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        if (ex != null) ex.printStackTrace();
                    }
                }
                // Reached by every non-200 code, by a 200 whose local save threw, and by any code
                // not listed above, which shows no message of its own.
                if (listener != null) listener.run(false);
            }

            @Override
            public void OnError(String error) {
                // Transport failures report false with no dialog, so only the caller's progress
                // dialog is closed.
                listener.run(false);
            }
        });
    }

    /**
     * Three outcomes: an existing guest profile with no account goes straight to the main screen;
     * a stored SkipThisStatus of "1" goes to the main screen flagged to show the privacy policy;
     * otherwise a dialog explains skipping and, on OK, creates a guest profile, stores
     * SkipThisStatus "1" and opens the main screen.
     */
    @Click(viewID = R.id.buttonRegisterLatter)
    protected void registerLatterClicked() {
        Parameter countSkip = null;
        try {
            String query = String.format("SELECT * FROM Parameter WHERE ParameterType = '%s'", "SkipThisStatus");
            // If the query or the account check throws, countSkip stays null and isFromMain keeps
            // its previous value, which is false on a fresh activity.
            countSkip = db().getData(Parameter.class, query);
            isFromMain = db().getData(Account.class, "select * from Account") == null
                    && db().getData(CustomerProfile.class, "select * from CustomerProfile") != null;
        } catch (Exception ex) {
            if (ex != null) ex.printStackTrace();
        }
        // A random ID is generated on every skip click and applied at the end of the method, even
        // when the dialog path waits for OK.
        String anonymousCode = UUID.randomUUID().toString();
        if (!isFromMain) {
            // A null row, or any value other than "1", leads to the confirmation dialog.
            if (countSkip != null && countSkip.Value.equals("1")) {
                try {
                    // Set before the main activity starts so it can read the flag when it opens.
                    MainActivityWithoutXoom.setIsShowPP(true);
                    Intent intent = new Intent(LoginActivity.this, MainActivityWithoutXoom.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {
                    if (ex != null) ex.printStackTrace();
                }
            } else {
                try {
                    msg().msgParams(res().getString(R.string.login_skip_clicked))
                            .setButton(res().getString(R.string.ok)).onClicked(which -> {
                                try {
                                    Object[] obj = new Object[1];
                                    CustomerProfile customerProfile = new CustomerProfile();
                                    // The guest gets a random MembershipID; postRegister later
                                    // reuses it as the customer ID if this guest signs in with a
                                    // social account.
                                    customerProfile.MembershipID = UUID.randomUUID().toString();
                                    customerProfile.Name = "Guest";
                                    customerProfile.MembershipNumber = "non-member";
                                    customerProfile.MainMembershipID = "non-member";
                                    customerProfile.FamilyType = 1;
                                    customerProfile.Age = 0;
                                    customerProfile.Company = "";
                                    customerProfile.CompanyId = "";
                                    customerProfile.ViewSetting = 0;
                                    customerProfile.EmergencyNumber = "";
                                    customerProfile.PhotoPath = "";
                                    customerProfile.DateTimeCreated = new Date();
                                    customerProfile.ClientType = "";
                                    customerProfile.IsGMAOnly = 99;
                                    obj[0] = customerProfile;
                                    db().execute(Util.generateInsertOrReplaceQuery(obj));
                                    // Recorded only after the guest profile is written, so a
                                    // failed insert throws first and leaves the skip status unset.
                                    Util.saveParameter(this, "SkipThisStatus", "1");
                                    Intent intent = new Intent(LoginActivity.this, MainActivityWithoutXoom.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception ex) {
                                    if (ex != null) ex.printStackTrace();
                                }
                            }).runOnUI().show();
                } catch (Exception ex) {
                    if (ex != null) ex.printStackTrace();
                }
            }
        } else {
            // Clearing the task removes the login screen, so back from the main screen leaves the
            // app instead of returning here.
            Intent intent = new Intent(LoginActivity.this, MainActivityWithoutXoom.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // This runs as soon as the dialog is shown, not when OK is pressed, so the framework user
        // ID changes even if the user never confirms.
        XConfig.setUserUniqueID(anonymousCode);
    }

    /**
     * Registers or logs in a social account; offline it shows the offline dialog and reports true
     * so the caller dismisses its dialog, and otherwise it runs the same public-key exchange as
     * doLogin before calling callRegisterAccount.
     */
    public void postRegister(String email, String accountID, String name, String pictureProfileUrl, Enums.AccountType accountType, OnTaskCompleted onTaskCompleted) {
        if (!Util.checkInternetConnection(util())) {
            OnUI(() -> {
                Util.showOfflineDialog(this);
                if (onTaskCompleted != null) onTaskCompleted.run(true);
            });
            return;
        }
        accountRepository.getPublicKey(new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String result) {
                if (util().isNullOrEmpty(result)) {
                    onTaskCompleted.run(false);
                    return;
                }
                GetPublicKeyResponse response = new Gson().fromJson(result, GetPublicKeyResponse.class);
                if (Boolean.FALSE.equals(response.getStatus())) {
                    onTaskCompleted.run(false);
                    return;
                }
                String publicKeyString = Objects.requireNonNull(response.getData()).getPublicKey();
                EncryptionHelper encryptionHelper = new EncryptionHelper();
                PublicKey publicKey = encryptionHelper.loadPublicKeyFromPEM(publicKeyString);

                SecretKey aes = encryptionHelper.generateOneTimeAesKey();
                String encryptedAesKey = "";
                if (publicKey != null) {
                    encryptedAesKey = encryptionHelper.encryptAESKeyWithRSA(aes, publicKey);
                }
                // Email and the provider's account ID are both encrypted with the same one-time
                // key, and the wrapped key travels in the same request.
                String encryptedEmail = encryptionHelper.encryptAES2(email, aes);
                String encryptedAccountId = encryptionHelper.encryptAES2(accountID, aes);

                RegisterAccount account = new RegisterAccount();
                account.setEncryptedAESKey(encryptedAesKey);
                account.setEmail(encryptedEmail);
                account.setAccountTypeId(accountType.getNumVal());
                account.setAccountId(encryptedAccountId);
                // Application ID 1 matches the value doLogin sends as a string.
                account.setApplicationId(1);

                // An existing local profile, such as the guest created by the skip path, supplies
                // the customer ID; without one a fresh random UUID is sent.
                CustomerProfile customerProfile = Util.getCustomerProfile(LoginActivity.this);
                String customerUUIDAsFallback = UUID.randomUUID().toString();
                account.setCustomerId(customerProfile != null ? customerProfile.MembershipID : customerUUIDAsFallback);
                account.setName(name);
                // Social registrations carry an empty password, so the server account has no
                // password.
                account.setPassword("");
                account.setClientDeviceId(Util.getClientDeviceID(LoginActivity.this));
                Log.d("XFN", "OnResponse: " + account);

                callRegisterAccount(account, email, pictureProfileUrl, accountType, onTaskCompleted);
            }

            @Override
            public void OnError(String error) {
                onTaskCompleted.run(false);
            }
        });
    }

    /**
     * The reply is handled on a background thread. Code 200 with IsAccountExist 1 copies the old
     * customer's backup to the new ID and writes only the Account row; code 200 otherwise builds a
     * new profile, optionally downloads the photo, and goes through saveAccountAndPass. Code 901
     * falls back to doLogin with an empty password; other codes show the API error.
     */
    private void callRegisterAccount(RegisterAccount account, String email, String pictureProfileUrl, Enums.AccountType accountType, OnTaskCompleted onTaskCompleted) {
        accountRepository.registerAccount(account, new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String result) {
                OnBackground(() -> {
                    Log.d("XFN", "call register: " + result);
                    if (util().isNullOrEmpty(result)) {
                        Util.showErrorAPIDialog(LoginActivity.this);
                        if (onTaskCompleted != null) onTaskCompleted.run(false);
                        return;
                    }
                    try {
                        // Deserialisation errors, and the RuntimeException thrown below when the
                        // EMAIL_ACCOUNT write fails, all land in the outer catch, which logs,
                        // shows the API error and reports false.
                        RegisterResponse register = json().deserialize(result, RegisterResponse.class);
                        if (register.Code == 200) {
                            if (register.IsAccountExist == 1) {
                                // The copy callback runs the same steps whatever isSuccess is, so
                                // the Account row is written even when the backup copy reports
                                // failure.
                                Util.copyDataBackup(LoginActivity.this, register.OldCustomerID, register.CustomerID, isSuccess -> {
                                    try {
                                        Object[] obj = new Object[1];
                                        Account account = new Account();
                                        // The response carries the device and mobile IDs in a form
                                        // that needs to()._int and to()._long to fit the Account
                                        // fields.
                                        account.AccountMobileDeviceID = to()._int(register.AccountMobileDeviceID);
                                        account.AccountMobileID = to()._long(register.AccountMobileID);
                                        account.CustomerID = register.CustomerID;
                                        account.Email = encryptionHelper.encryptAES(email);
                                        account.QRCode = register.QRCode;
                                        account.HasPassword = 0;
                                        obj[0] = account;
                                        db().execute(Util.generateInsertOrReplaceQuery(obj));
                                        GenerateTokenParam tokenParam = new GenerateTokenParam(account.AccountMobileID, account.AccountMobileDeviceID, Util.getClientDeviceID(context()), fcmToken);
                                        userDataRepository.generateToken(tokenParam, new OnRetrofitAPICallCompleted() {
                                            @Override
                                            public void OnResponse(String result) {
                                                GenerateTokenAuthResponse response = new Gson().fromJson(result, GenerateTokenAuthResponse.class);
                                                // The main screen opens only after a true token
                                                // status and a ready authentication header; a false
                                                // status reports false to the caller.
                                                if (response.getStatus()) {
                                                    TokenManager tokenManager = new TokenManager(LoginActivity.this);
                                                    tokenManager.setAccessToken(response.getData().getToken());
                                                    AuthenticationHeader authenticationHeader = AuthenticationHeader.getInstance();
                                                    authenticationHeader.initHeader(face -> {
                                                        AuthenticationHeader.getInstance().startGenerateHeaders(LoginActivity.this);
                                                        Intent intent = new Intent(LoginActivity.this, MainActivityWithoutXoom.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(intent);
                                                        finish();
                                                    });

                                                } else {
                                                    onTaskCompleted.run(false);
                                                }
                                            }

                                            @Override
                                            public void OnError(String error) {

                                            }
                                        });
                                    } catch (Exception ex) {
                                        if (ex != null) ex.printStackTrace();
                                    }
                                });
                            } else {
                                try {
                                    CustomerProfile customerProfile = new CustomerProfile();
                                    customerProfile.MembershipID = register.CustomerID;
                                    customerProfile.Email = encryptionHelper.encryptAES(email);
                                    // The name stored is the plain name set on the request in
                                    // postRegister, encrypted here for local storage.
                                    customerProfile.Name = encryptionHelper.encryptAES(account.getName());
                                    customerProfile.MembershipNumber = "non-member";
                                    customerProfile.MainMembershipID = "non-member";
                                    customerProfile.FamilyType = 1;
                                    customerProfile.Age = 0;
                                    customerProfile.Company = "";
                                    customerProfile.CompanyId = "";
                                    customerProfile.ViewSetting = 0;
                                    customerProfile.EmergencyNumber = "";
                                    customerProfile.PhotoPath = "";
                                    customerProfile.DateTimeCreated = new Date();
                                    customerProfile.IsSync = 0;
                                    // Google sign-in passes null when the account has no photo,
                                    // which skips the download; Facebook always supplies a picture
                                    // URL.
                                    if (pictureProfileUrl != null) {
                                        downloadImage(pictureProfileUrl, isDownloaded -> {
                                            try {
                                                // photoFile is the name downloadImage set on
                                                // success; the .jpg suffix is added here to match
                                                // the file name used when saving.
                                                customerProfile.PhotoPath = photoFile + ".jpg";
                                                saveAccountAndPass(customerProfile, register);
                                            } catch (Exception ex) {
                                                if (ex != null) ex.printStackTrace();
                                            }
                                        });
                                    } else {
                                        saveAccountAndPass(customerProfile, register);
                                    }
                                } catch (Exception ex) {
                                    if (ex != null) ex.printStackTrace();
                                }
                            }

                            // Both code-200 branches store the plain email for the next launch's
                            // prefill; this runs right after the async steps above are started,
                            // not after they finish.
                            Object[] objParam = new Object[1];
                            Parameter param = new Parameter();
                            param.ParameterType = "EMAIL_ACCOUNT";
                            param.Value = email;
                            objParam[0] = param;
                            try {
                                db().execute(Util.generateInsertOrReplaceQuery(objParam));
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }

                            // True is reported before the token request and the screen change
                            // complete, so the caller's dialog closes while those continue.
                            if (onTaskCompleted != null) onTaskCompleted.run(true);
                        } else if (register.Code == 901) {
                            // Code 901 means the account already exists, so the user is logged in
                            // instead; the caller is told true whatever the login result.
                            doLogin(email, "", account.getAccountId(), accountType, isAlreadyLogin -> {
                                if (onTaskCompleted != null) onTaskCompleted.run(true);
                            });
                        } else {
                            Util.showErrorAPIDialog(LoginActivity.this);
                            if (onTaskCompleted != null) onTaskCompleted.run(false);
                        }
                    } catch (Exception ex) {
                        LOG(ex);
                        Util.showErrorAPIDialog(LoginActivity.this);
                        if (onTaskCompleted != null) onTaskCompleted.run(false);
                    }
                });
            }

            @Override
            public void OnError(String error) {
                onTaskCompleted.run(false);
            }
        });
    }

    /**
     * Marks background sync off first, then inside the loading ring clears both preference files,
     * resets CheckTermsAskDoctors, signs out of Google and Facebook, clears the framework user ID,
     * prepares to wait for the logout sync, cancels workers and starts SyncService with the logout
     * extra. When online with a stored account, the server session is ended by device ID; the ring
     * is dismissed on every branch.
     */
    private void doLogout() {
        Util.saveParameter(db(), "BackgroundSyncStatus", to()._string(0));
        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(progressDialog -> {
            SharedPreferences shared = context().getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.clear();
            editor.apply();

            SharedPreferences sharedPref = context().getSharedPreferences("Healthtech", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorHealthTech = sharedPref.edit();
            editorHealthTech.clear();
            editorHealthTech.apply();

            Util.saveParameter(this, "CheckTermsAskDoctors", "0");

            doSignOutGoogleAccount();
            if (access().fb().isConnected()) {
                access().fb().logout();
            }

            OnBackground(() -> {
                XConfig.setUserUniqueID("");
            });

            // Called before SyncService is started, so the SYNC_ON_LOGOUT receiver set up there is
            // registered ahead of the service start.
            waitLogoutSyncCompleted();

            Util.cancelAllWorker();
            Intent intent = new Intent(this, SyncService.class);
            intent.putExtra("sync_logout_status_extra", true);
            startService(intent);

            if (Util.checkInternetConnection(util())) {
                // The Account row is read here, after the earlier steps; with no row, or offline,
                // only the dialog is dismissed and no server logout is sent.
                Account account = userDataRepository.getAccount();
                if (account != null) {
                    accountRepository.logoutAccount(account.AccountMobileDeviceID, new OnRetrofitAPICallCompleted() {
                        @Override
                        public void OnResponse(String result) {
                            Log.d(TAG, "logoutAccount OnResponse: " + result);
                            // Screenshots are deleted and SkipThisStatus reset to 0 only after the
                            // server confirms logout, so the next skip click shows the
                            // confirmation dialog again.
                            util().deleteAllScreenShot();
                            Util.saveParameter(LoginActivity.this, "SkipThisStatus", "0");
                            OnUI(() -> {
                                progressDialog.dismiss();
                            });
                        }

                        @Override
                        public void OnError(String error) {
                            OnUI(() -> {
                                progressDialog.dismiss();
                            });
                        }
                    });
                } else {
                    OnUI(() -> {
                        progressDialog.dismiss();
                    });
                }
            } else {
                OnUI(() -> {
                    progressDialog.dismiss();
                });
            }
        }).show();
    }

    /**
     * Each call builds its own client with default options; sign-out and access revocation run
     * independently, and their completions are only logged.
     */
    private void doSignOutGoogleAccount() {
        GoogleSignIn.getClient(context(), GoogleSignInOptions.DEFAULT_SIGN_IN)
                .signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d(TAG, "onCompleteLogout: ");
                    }
                });
        GoogleSignIn.getClient(context(), GoogleSignInOptions.DEFAULT_SIGN_IN).revokeAccess()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d(TAG, "onCompleteRevokeAccess: ");
                    }
                });
    }

    /**
     * The field receiver is unregistered first and a new local receiver is registered under a
     * second loading ring. A SYNC_ON_LOGOUT broadcast whose result_code is true wipes user data;
     * any other value, including a missing extra, shows the API error. Either way the receiver
     * unregisters itself and the ring is dismissed.
     */
    private void waitLogoutSyncCompleted() {
        LocalBroadcastManager.getInstance(context()).unregisterReceiver(getMainActivityBroadcastReceiver());
        msg().ringParams(res().getString(R.string.pleasewait)).runOnUI().setListener(progressDialog -> {
            BroadcastReceiver mainActivityBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action != null) {
                        if (action.equals("com.belvara.medcare.SYNC_ON_LOGOUT")) {
                            boolean isSyncSuccess = intent.getBooleanExtra("result_code", false);
                            Log.d(TAG, "isSyncSuccess: " + isSyncSuccess);
                            if (isSyncSuccess) {
                                Util.cleanUpUserData(LoginActivity.this.context(), LoginActivity.this.db());
                            } else {
                                msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
                            }
                            LocalBroadcastManager.getInstance(context()).unregisterReceiver(this);
                        }
                    }
                    Log.d(TAG, "onReceive: ");
                    // Dismissed on every broadcast delivered, including one with a null action,
                    // which skips the result handling above.
                    progressDialog.dismiss();
                }
            };
            LocalBroadcastManager.getInstance(context()).registerReceiver(mainActivityBroadcastReceiver, new IntentFilter("com.belvara.medcare.SYNC_ON_LOGOUT"));
        }).show();
    }

    /**
     * Returns the same instance on every call once created; its onReceive only reads the action.
     */
    private BroadcastReceiver getMainActivityBroadcastReceiver() {
        if (mainActivityBroadcastReceiver == null) {
            mainActivityBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                }
            };
        }
        return mainActivityBroadcastReceiver;
    }

    /**
     * The profile row is written at once, but the Account row only after a true token status and a
     * ready header, so the account exists locally only when a token has been stored. A one-off
     * sync then starts in the background and the main screen opens with the task cleared.
     */
    private void saveAccountAndPass(CustomerProfile customerProfile, RegisterResponse body) {
        try {
            db().execute(Util.generateInsertOrReplaceQuery(customerProfile));
            Account account = new Account();
            account.AccountMobileDeviceID = to()._int(body.AccountMobileDeviceID);
            account.AccountMobileID = to()._long(body.AccountMobileID);
            account.CustomerID = body.CustomerID;
            account.Email = customerProfile.Email;
            account.QRCode = body.QRCode;
            account.HasPassword = 0;
            GenerateTokenParam tokenParam = new GenerateTokenParam(account.AccountMobileID, account.AccountMobileDeviceID, Util.getClientDeviceID(context()), fcmToken);
            userDataRepository.generateToken(tokenParam, new OnRetrofitAPICallCompleted() {
                @Override
                public void OnResponse(String result) {
                    GenerateTokenAuthResponse response = new Gson().fromJson(result, GenerateTokenAuthResponse.class);
                    if (response.getStatus()) {
                        TokenManager tokenManager = new TokenManager(LoginActivity.this);
                        tokenManager.setAccessToken(response.getData().getToken());
                        AuthenticationHeader authenticationHeader = AuthenticationHeader.getInstance();
                        authenticationHeader.initHeader(face -> {
                            AuthenticationHeader.getInstance().startGenerateHeaders(LoginActivity.this);
                            try {
                                db().execute(Util.generateInsertOrReplaceQuery(account));
                                OnBackground(() -> {
                                    SyncUtil.forceSyncOnce(db(), util(), context());
                                });
                                Intent intent = new Intent(LoginActivity.this, MainActivityWithoutXoom.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                // A database failure here is rethrown as a RuntimeException from
                                // inside the header callback, outside this method's own try.
                                throw new RuntimeException(e);
                            }
                        });

                    }
                }

                @Override
                public void OnError(String error) {

                }
            });
        } catch (Exception ex) {
            if (ex != null) ex.printStackTrace();
        }
    }

    @Click(viewID = R.id.imageButtonFacebook)
    protected void loginFacebookClicked() {
        // The ring is stored in facebookSignInDialog before login starts, because the Facebook
        // callbacks and the Graph request close it from other methods.
        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(progressDialog -> {
            facebookSignInDialog = progressDialog;
            if (Util.checkInternetConnection(util())) {
                LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
                // The email permission is requested because handleFacebookSignInResult rejects a
                // profile that comes back without an email.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
            } else {
                OnUI(() -> {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        if (ex != null) ex.printStackTrace();
                    }
                    Util.showOfflineDialog(this);
                });
            }
        }).show();
    }


    @Click(viewID = R.id.imageButtonGooglePlus)
    protected void loginGPlusClicked() {
        // The dialog is neither indeterminate nor cancelable, so it stays until a Google path
        // dismisses it.
        googleSignInDialog = ProgressDialog.show(LoginActivity.this, "", getString(R.string.loading_message), false, false);
        if (Util.checkInternetConnection(util())) {
            Intent signInIntent = mSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            OnUI(() -> {
                try {
                    googleSignInDialog.dismiss();
                } catch (Exception ex) {
                    if (ex != null) ex.printStackTrace();
                }
                Util.showOfflineDialog(this);
            });
        }
    }

    @Click(viewID = R.id.imageButtonTwitter)
    protected void loginTwitterClicked() {
        // Shows the loading ring and, only when there is no connection, closes it and shows the
        // offline dialog.
        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(progressDialog -> {
            if (!Util.checkInternetConnection(util())) {
                OnUI(() -> {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        if (ex != null) ex.printStackTrace();
                    }
                    Util.showOfflineDialog(this);
                });
            }
        }).runOnUI().show();
    }

    /**
     * Saves to the framework image folder under a random UUID name with .jpg; any non-empty result
     * counts as success and records the name without the extension in photoFile. The callback runs
     * on a background thread and receives the success flag.
     */
    private void downloadImage(String pictureProfileUrl, OnTaskCompleted onTaskCompleted) {
        String fileName = UUID.randomUUID().toString();
        service().setURL(pictureProfileUrl)
                .isDownloadFile(Constants.XOOM_IMG_FOLDER + "/" + fileName + ".jpg")
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setListener((strResult, advInfo) -> {
                    OnBackground(() -> {
                        boolean isSuccess = false;
                        if (!util().isNullOrEmpty(strResult)) {
                            photoFile = fileName;
                            isSuccess = true;
                        }
                        if (onTaskCompleted != null) onTaskCompleted.run(isSuccess);
                    });
                }).execute();
    }

    /**
     * Registers the device with the server using the membership ID as the device token, the client
     * device ID as the unique ID, AppID 1 and DeviceType 0. An empty reply waits one second and
     * still reports true; a null reply throws on equals and is reported as false, as is any other
     * exception.
     */
    private void LoadGCMRegistor(String membershipID, OnTaskCompleted onTaskCompleted) {
        RegisterDeviceRequest reg = new RegisterDeviceRequest();
        reg.AppID = 1;
        reg.AppVersion = "6.8.0";
        reg.DeviceToken = membershipID;
        reg.UniqueID = Util.getClientDeviceID(this);
        reg.DeviceType = 0;

        service()
                .setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setURL(Constants.API_REGISTER_DEVICE_URL)
                .setComplexParameter(reg)
                .setListener((strResult, advInfo) -> {
                    try {
                        if (strResult.equals("")) {
                            util().sleep(1000);
                        } else {
                            GCMDeviceRegistorProcessor(strResult);
                        }
                        if (onTaskCompleted != null) onTaskCompleted.run(true);
                    } catch (Exception ex) {
                        LOG(ex);
                        if (onTaskCompleted != null) onTaskCompleted.run(false);
                    }

                }).execute();
    }

    /**
     * Parse failures are printed and not passed on, so LoadGCMRegistor still reports true for any
     * non-empty reply.
     */
    private void GCMDeviceRegistorProcessor(String strResult) {
        try {
            RequestDeviceResponse response = json().deserialize(strResult, RequestDeviceResponse.class);
        } catch (Exception ex) {
            if (ex != null) ex.printStackTrace();
        }
    }

    @Click(viewID = R.id.textViewForgotPassword)
    protected void forgotPasswordClicked() {
        util().startActivity(ForgotPasswordActivity.class);
        // Logs a ForgotPassword event to Firebase with SplashActivity.emailAddress after starting
        // the screen.
        Util.sendFirebaseParam("ForgotPassword", SplashActivity.emailAddress);
    }

    @Click(viewID = R.id.textViewRegister)
    protected void registerClicked() {
        util().startActivity(RegisterActivity.class);
    }

    /**
     * Fetches the privacy policy for the current profile, or with an empty ID when no profile
     * exists. A false status shows the API error; otherwise the policy is marked as agreed and
     * passed to TermsOfServiceActivity. Any exception, such as Gson returning null for an empty
     * reply, also shows the API error.
     */
    @Click(viewID = R.id.textViewTerms)
    protected void termsClicked() {
        AccountRepository accountRepository = new AccountRepository(db(), service(), json());
        UserDataRepository userDataRepository = new UserDataRepository(db(), service(), json());
        CustomerProfile customerProfile = userDataRepository.getCustomerProfile();
        accountRepository.getPrivacyPolicy(customerProfile != null ? customerProfile.MembershipID : "", (result, onLoaded) -> {
            try {
                GetPrivacyPolicyResponse response = new Gson().fromJson(result, GetPrivacyPolicyResponse.class);
                if (Boolean.FALSE.equals(response.getStatus())) {
                    msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
                } else {
                    Intent intent = new Intent(this, TermsOfServiceActivity.class);
                    Objects.requireNonNull(response.getData()).setIsAgreeLatesPrivacyPolicy(1);
                    intent.putExtra("privacyPolicy", response.getData());
                    startActivity(intent);
                }
            } catch (Exception e) {
                msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
            }
        });
    }

    private void exportDB() {
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source;
        FileChannel destination;
        // The doubled slashes are collapsed by java.io.File, so this resolves to the app's
        // databases folder under the data directory.
        String currentDBPath = "//data//" + getPackageName() + "//databases//medcare_v2.db";
        File FROM = new File(data, currentDBPath);
        File TO = new File(sd + "/Medcare", "medcare_v2.db");
        try {
            source = new FileInputStream(FROM).getChannel();
            destination = new FileOutputStream(TO).getChannel();
            // transferFrom copies source.size() bytes starting at position 0, so the target ends
            // up a byte-for-byte copy of the database file at that moment.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the current time with milliseconds in the default locale; getBannerTimelineNew sends
     * it as currentDate.
     */
    public static String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Requests banners for application 1 and the current time with the auth header, and skips an
     * empty reply or a literal "[]". A parsed list replaces the whole Banner table: the delete
     * runs first, so a non-null but empty list leaves the table empty, and otherwise each slice of
     * up to 400 rows that Util.sliceArrayListAndDoTheJob returns is written with one
     * insert-or-replace query.
     */
    private void getBannerTimelineNew() {
        String todaysDate = LoginActivity.getCurrentDate();
        String url = Constants.API_GET_BANNER_URL;
        String[][] parameter = {{"applicationID", "1"}, {"currentDate", todaysDate}};
        service().setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameter)
                .setListener((strResult, advInfo) -> {
                    OnBackground(() -> {
                        if (!util().isNullOrEmpty(strResult) && !strResult.equalsIgnoreCase("[]")) {
                            try {
                                ArrayList<BannerResponse> data = json().deserialize(strResult, new JsonModel<ArrayList<BannerResponse>>() {
                                }, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                if (data != null) {
                                    try {
                                        db().execute("DELETE FROM Banner ");
                                    } catch (Exception ex) {
                                        if (ex != null) ex.printStackTrace();
                                    }
                                    if (data.size() > 0) {
                                        ArrayList<Banner> listBanner = new ArrayList<>();
                                        for (BannerResponse banner : data) {
                                            Banner itemBanner = new Banner();
                                            itemBanner.BannerID = banner.getBannerID();
                                            itemBanner.ApplicationID = banner.getApplicationID();
                                            itemBanner.BannerType = banner.getBannerType();
                                            itemBanner.ImageURL = banner.getImageURL();
                                            itemBanner.TargetURL = banner.getTargetURL();
                                            itemBanner.StartPeriod = banner.getStartPeriod();
                                            itemBanner.EndPeriod = banner.getEndPeriod();
                                            itemBanner.IsActive = banner.isActive();
                                            itemBanner.OrderID = banner.getOrderID();
                                            listBanner.add(itemBanner);
                                        }
                                        Util.sliceArrayListAndDoTheJob(listBanner, 400, slice -> {
                                            try {
                                                db().execute(Util.generateInsertOrReplaceQuery(slice));
                                            } catch (Exception e) {
                                                if (e != null) e.printStackTrace();
                                            }
                                        });
                                    }
                                }
                            } catch (Exception ex) {
                                if (ex != null) ex.printStackTrace();
                            }
                        }
                    });
                }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first; only results carrying
        // RC_SIGN_IN are also read as a Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException for a cancelled or failed sign-in; that path dismisses
            // the dialog and then calls updateUI(null), which runs its own dismiss.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account);
        } catch (ApiException e) {
            OnUI(() -> {
                try {
                    googleSignInDialog.dismiss();
                } catch (Exception ex) {
                    if (ex != null) ex.printStackTrace();
                }
            });
            e.printStackTrace();
            updateUI(null);
        }
    }

    private void handleFacebookSignInResult(AccessToken token) {
        // The Graph "me" request asks for id, name and email; id and name must be present or
        // getString throws JSONException, which is printed, while email is read only when the
        // field exists.
        GraphRequest request = GraphRequest.newMeRequest(token, (object, response) -> {
            try {
                SMIFacebookUserInfoModel user = new SMIFacebookUserInfoModel();
                user.UserID = object.getString("id");
                user.Name = object.getString("name");
                if (object.has("email"))
                    user.Email = object.getString("email");
                // The large profile picture address is built from the user ID, not read from the
                // response.
                user.ProfilPictureURLLarge = "https://graph.facebook.com/" + user.UserID + "/picture?type=large";

                String email = user.Email;
                String personId = user.UserID;
                String personName = user.Name;
                String photoUrl = user.ProfilPictureURLLarge;
                Log.d(TAG, "Email: " + email + ", ID: " + personId + ", Name: " + personName + ", Photo: " + photoUrl);
                // Without an email no account can be registered, so a centred error naming
                // Facebook is shown and the loading ring is closed.
                if (util().isNullOrEmpty(email)) {
                    String errorMsg = String.format(res().getString(R.string.login_error_email_unavailable), res().getString(R.string.facebook));
                    try {
                        msg().msgParams(errorMsg).runOnUI().setGravity(Gravity.CENTER).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    OnUI(() -> {
                        try {
                            facebookSignInDialog.dismiss();
                        } catch (Exception ex) {
                            if (ex != null) ex.printStackTrace();
                        }
                    });
                } else {
                    // The Facebook user ID becomes the account ID, and the caller's callback only
                    // closes the ring; navigation happens inside the registration chain.
                    postRegister(email, personId, personName, photoUrl, Enums.AccountType.FACEBOOK, isSuccess -> {
                        OnUI(() -> {
                            try {
                                facebookSignInDialog.dismiss();
                            } catch (Exception ex) {
                                if (ex != null) ex.printStackTrace();
                            }
                        });
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Handles the Google result: a null account just closes the dialog, an account without an
     * email shows a centred error naming Google, and otherwise postRegister runs with the GMAIL
     * type.
     */
    private void updateUI(GoogleSignInAccount account) {
        if (account != null) {
            String email = account.getEmail();
            String personId = account.getId();
            String personName = account.getDisplayName();
            // The "?sz=800" suffix is appended only when a photo exists; otherwise null is passed,
            // so callRegisterAccount skips the download.
            String photoUrl = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() + "?sz=800" : null;
            if (util().isNullOrEmpty(email)) {
                String errorMsg = String.format(res().getString(R.string.login_error_email_unavailable), res().getString(R.string.gplus));
                try {
                    msg().msgParams(errorMsg).runOnUI().setGravity(Gravity.CENTER).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OnUI(() -> {
                    try {
                        googleSignInDialog.dismiss();
                    } catch (Exception ex) {
                        if (ex != null) ex.printStackTrace();
                    }
                });
            } else {
                postRegister(email, personId, personName, photoUrl, Enums.AccountType.GMAIL, isSuccess -> {
                    OnUI(() -> {
                        try {
                            googleSignInDialog.dismiss();
                        } catch (Exception ex) {
                            if (ex != null) ex.printStackTrace();
                        }
                    });
                });
            }
        } else {
            OnUI(() -> {
                try {
                    googleSignInDialog.dismiss();
                } catch (Exception ex) {
                    if (ex != null) ex.printStackTrace();
                }
            });
        }
    }
}
