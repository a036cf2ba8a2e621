/*
 * Runs the sign-up screen: it checks the typed name, email and password, gets the server's RSA
 * public key, and posts the credentials encrypted under a one-time AES key. A successful reply
 * leads to local account and profile rows, an access token, authentication headers and a profile
 * sync, in that order. After that a dialog leads to email verification. Opening the screen
 * pre-fills name and email from a stored non-Guest profile, requests the Firebase messaging token
 * in the background and refreshes the local Banner table. The fields fullName, email and pass are
 * captured on the register click and read later by background callbacks. fcmToken is filled
 * whenever Firebase answers, and registerSuccess decides what the dialog's OK button does.
 */
package com.belvara.medcare.activities;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.AuthenticationHeader;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.components.PrivacyPolicyManager;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.BannerResponse;
import com.belvara.medcare.models.api.device.RegisterDeviceRequest;
import com.belvara.medcare.models.api.device.RequestDeviceResponse;
import com.belvara.medcare.models.api.privacypolicy.GetPrivacyPolicyResponse;
import com.belvara.medcare.models.api.profile.SyncCustomerProfile;
import com.belvara.medcare.models.api.registration.RegisterResponse;
import com.belvara.medcare.models.api.security.GenerateTokenAuthResponse;
import com.belvara.medcare.models.api.security.GenerateTokenParam;
import com.belvara.medcare.models.api.security.GetPublicKeyResponse;
import com.belvara.medcare.models.api.sync.SyncRequest;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Banner;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.internal.RegisterAccount;
import com.belvara.medcare.models.internal.SyncDataMapping;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.medcare.repository.AccountRepository;
import com.belvara.medcare.repository.UserDataRepository;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.SecretKey;

/**
 * The inherited helpers msg(), popup(), service(), json(), util(), OnBackground and OnUI are used
 * throughout. Network replies arrive on callbacks, so most of the flow below is chained callbacks,
 * not sequential code.
 */
public class RegisterActivity extends BaseYActivity {
    /**
     * CheckBoxChecked mirrors the privacy checkbox and is written only by privacyPolicyChecked;
     * isValid refuses registration while it is false. registerSuccess is set by showSuccessDialog
     * and showErrorDialog. The OK button built in buildView opens email verification only while it
     * is true.
     */
    private boolean CheckBoxChecked = false, registerSuccess = false;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iButton buttonRegister;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText editTextFullName, editTextEmail, editTextPassword, editTextConfirmPassword;

    private AccountRepository accountRepository;

    /**
     * fullName, email and pass are copied from the inputs in registerClicked, so the background
     * and network callbacks use the values present at click time. customerID is set from a
     * successful register reply. fcmToken stays null until the Firebase request in MAIN completes
     * successfully, and it is passed to token generation in whatever state it has by then.
     */
    private String fullName, email, pass, customerID, deviceID, fcmToken;
    /**
     * Holds the first privacy policy reply that parsed and launched the terms screen, so later
     * taps reuse it without a network call.
     */
    private GetPrivacyPolicyResponse privacyPolicyResponse;

    {
        // Instance initializer, so the inherited flag is already false once construction finishes,
        // before MAIN or any lifecycle callback runs.
        shouldInitHeader = false;
    }

    @UI
    CheckBox checkBox_PP;
    private UserDataRepository userDataRepository;

    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tv_privacy_policy_1;

    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tv_privacy_policy_2;

    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tv_privacy_policy_3;

    @Override
    protected void MAIN(boolean open_curve, int layoutID) {
        // Both parameters are ignored; the base class always gets false and the registration
        // layout.
        super.MAIN(false, R.layout.activity_register);
        // Asynchronous and not awaited: registration can proceed before this completes, in which
        // case token generation receives a null fcmToken. A failed task also stores null.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                fcmToken = task.isSuccessful() ? task.getResult() : null;
            }
        });
        try {
            // Profile Email and Name are stored AES-encrypted by encryptionHelper, so they are
            // decrypted before being shown in the inputs.
            CustomerProfile customerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile WHERE Name != 'Guest'");
            if (customerProfile != null) {
                editTextEmail.setText(encryptionHelper.decryptAES(customerProfile.Email));
                editTextFullName.setText(encryptionHelper.decryptAES(customerProfile.Name));
            }

            // Both repositories share the same database, service and JSON helpers; the privacy
            // policy, register and token flows below all go through them.
            accountRepository = new AccountRepository(db(), service(), json());
            userDataRepository = new UserDataRepository(db(), service(), json());
        } catch (Exception e) {
            LOG(e);
        }

        // The third privacy-policy text is shown only when the local language code is "ind",
        // compared case-insensitively; any other language hides it.
        if (!Util.getLocalLanguange().equalsIgnoreCase("ind")) {
            tv_privacy_policy_3.setVisibility(View.GONE);
        }

        // Refreshes banners independently of registration; see getBannerTimelineNew.
        getBannerTimelineNew();

    }


    @Click(viewID = R.id.buttonRegister)
    protected void registerClicked() {
        // Nothing is captured or sent unless every check in isValid passes, including the privacy
        // checkbox.
        if (isValid()) {
            // Stored in fields because postRegister and callRegister read them later from
            // background threads and callbacks.
            fullName = editTextFullName.getText();
            email = editTextEmail.getText();
            pass = editTextPassword.getText();

            // Sends a "Register" event through Util.sendFirebaseParam, using the email held by
            // SplashActivity rather than the one typed here.
            Util.sendFirebaseParam("Register", SplashActivity.emailAddress);
            // The listener starts postRegister. Reporting true dismisses the loading dialog and
            // false dismisses it and shows the API error dialog. The offline path reports true so the loading
            // dialog closes behind the offline dialog.
            msg()
                    .ringParams(res().getString(R.string.loading_message))
                    .setListener(dialog -> postRegister(s -> {
                        if (s) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            Util.showErrorAPIDialog(RegisterActivity.this);
                        }
                    }))
                    .runOnUI()
                    .show();
        }
    }

    @Click(viewID = R.id.tv_privacy_policy_2)
    protected void privacyPolicyClicked() {
        // A loading dialog wraps the lookup. Its listener moves the work to a background thread,
        // and each result is handled back on the UI thread.
        msg().ringParams(res().getString(R.string.loading_message))
                .runOnUI()
                .setListener(loadingDialog -> {
                    OnBackground(() -> {
                        // The cache is empty until a fetch has parsed and launched the terms
                        // screen, so a failed fetch leaves it null and the next tap tries the
                        // network again.
                        if (privacyPolicyResponse == null) {
                            accountRepository.getPrivacyPolicy("", (response, dialog) -> {
                                OnUI(() -> {
                                    try {
                                        GetPrivacyPolicyResponse getPrivacyPolicyResponse = new Gson().fromJson(response, GetPrivacyPolicyResponse.class);
                                        // A reply whose status is explicitly false shows the
                                        // generic API error and does not open the terms screen or
                                        // fill the cache.
                                        if (Boolean.FALSE.equals(getPrivacyPolicyResponse.getStatus())) {
                                            msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
                                            return;
                                        }

                                        // Inside these lambdas, this still refers to the activity,
                                        // because lambdas do not rebind this.
                                        Intent intent = new Intent(this, TermsOfServiceActivity.class);
                                        // If the reply has no data, requireNonNull throws a
                                        // NullPointerException, which the catch below turns into
                                        // the generic API error message.
                                        Objects.requireNonNull(getPrivacyPolicyResponse.getData()).setIsAgreeLatesPrivacyPolicy(1);
                                        intent.putExtra("privacyPolicy", getPrivacyPolicyResponse.getData());
                                        startActivity(intent);
                                        // Cached only after the terms screen has been started, so
                                        // only a reply that passed every step above is reused.
                                        privacyPolicyResponse = getPrivacyPolicyResponse;
                                    } catch (Exception ex) {
                                        msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
                                    }
                                });
                            });

                        } else {
                            Intent intent = new Intent(this, TermsOfServiceActivity.class);
                            Objects.requireNonNull(privacyPolicyResponse.getData()).setIsAgreeLatesPrivacyPolicy(1);
                            intent.putExtra("privacyPolicy", privacyPolicyResponse.getData());
                            startActivity(intent);
                        }
                        // Reached right after the request is issued or the cached copy is used.
                        // The network reply is handled later, when the repository calls back.
                        loadingDialog.dismiss();
                    });
                })
                .show();
    }

    @Click(viewID = R.id.checkBox_PP)
    protected void privacyPolicyChecked() {
        // Copies the checkbox state after each click, so CheckBoxChecked always matches the state
        // left by the last click.
        if (checkBox_PP.isChecked()) {
            CheckBoxChecked = true;
        } else if (!checkBox_PP.isChecked()) {
            CheckBoxChecked = false;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and stops. The order
     * is: any empty field, then email format, then password length, then password match, then
     * password format, and last the privacy checkbox. Returns true only when all of them pass.
     */
    public boolean isValid() {
        boolean isValid = false;

        if (editTextFullName.isEmpty() || editTextEmail.isEmpty() || editTextPassword.isEmpty() || editTextConfirmPassword.isEmpty()) {
            msg().msgParams(res().getString(R.string.error_empty_field)).runOnUI().show();
        } else if (!util().isEmailValid(editTextEmail.getText())) {
            msg().msgParams(res().getString(R.string.error_email_notvalid)).runOnUI().show();
        } else if (editTextPassword.getText().length() < 8) {
            msg().msgParams(res().getString(R.string.error_minimum_length_password)).runOnUI().show();
        } else if (!editTextPassword.getText().equals(editTextConfirmPassword.getText())) {
            msg().msgParams(res().getString(R.string.error_password_not_match)).runOnUI().show();
        } else if (!Util.isValidPassword(editTextPassword.getText()) || !Util.isValidPassword(editTextConfirmPassword.getText())) {
            msg().msgParams(res().getString(R.string.error_password_format)).runOnUI().show();
        } else {
            // The agreement check is reached only once every field is valid. A missing agreement
            // gets its own popup through showErrorDialog instead of a plain message.
            if (!CheckBoxChecked) {
                showErrorDialog();
                registerSuccess = false;
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    public void postRegister(OnTaskCompleted onTaskCompleted) {
        // Everything below starts on a background thread; UI work is posted back through OnUI.
        OnBackground(() -> {
            if (!util().isConnecToInternet()) {
                OnUI(() -> {
                    Util.showOfflineDialog(RegisterActivity.this);
                    if (onTaskCompleted != null) {
                        onTaskCompleted.run(true);
                    }
                });
                return;
            }

            // Registration needs the server's public key first. An empty reply, a reply with
            // status false or a transport error each report false, which closes the loading dialog
            // and shows the API error.
            accountRepository.getPublicKey(new OnRetrofitAPICallCompleted() {
                @Override
                public void OnResponse(String response) {
                    if (util().isNullOrEmpty(response)) {
                        onTaskCompleted.run(false);
                        return;
                    }
                    GetPublicKeyResponse getPublicKeyResponse = new Gson().fromJson(response, GetPublicKeyResponse.class);
                    Log.d("XFN", "OnResponse: " + response);
                    if (Boolean.FALSE.equals(getPublicKeyResponse.getStatus())) {
                        onTaskCompleted.run(false);
                        return;
                    }


                    // Read before callRegister clears local user data. The existing-account and
                    // new-account branches there both still see this profile as it was before the
                    // cleanup.
                    CustomerProfile customerProfile = Util.getCustomerProfile(RegisterActivity.this);

                    // Used as the customer ID only when no local profile exists; see the
                    // setCustomerId call below.
                    String newCustomerGuid = UUID.randomUUID().toString();

                    // Email and password are encrypted with a one-time AES key, which is sent encrypted with the server's RSA public key
                    String publicKeyPem = Objects.requireNonNull(getPublicKeyResponse.getData()).getPublicKey();
                    EncryptionHelper encryptionManager = new EncryptionHelper();
                    PublicKey publicKey = encryptionManager.loadPublicKeyFromPEM(publicKeyPem);

                    // A new AES key is generated on every attempt, so each request carries its own
                    // wrapped key.
                    SecretKey oneTimeAESKey = encryptionManager.generateOneTimeAesKey();
                    String encryptedAESKey = "";
                    // The AES key is wrapped with RSA only when the PEM text could be turned into
                    // a public key.
                    if (publicKey != null) {
                        encryptedAESKey = encryptionManager.encryptAESKeyWithRSA(oneTimeAESKey, publicKey);
                    }

                    // Email and password are encrypted with the same one-time key that is wrapped
                    // above, so the server decrypts both with that key.
                    String encryptedEmail = encryptionManager.encryptAES2(email, oneTimeAESKey);
                    String encryptedPassword = encryptionManager.encryptAES2(pass, oneTimeAESKey);

                    String applicationDeviceID = Util.getClientDeviceID(RegisterActivity.this);

                    RegisterAccount registerAccount = new RegisterAccount();
                    registerAccount.setEncryptedAESKey(encryptedAESKey);
                    registerAccount.setEmail(encryptedEmail);
                    // Account type 1 and application ID 1 are fixed values. The encrypted email
                    // also serves as the account ID, and the name below is sent as typed.
                    registerAccount.setAccountTypeId(1);
                    registerAccount.setAccountId(encryptedEmail);
                    registerAccount.setApplicationId(1);

                    // Reuses the stored profile's MembershipID when a profile exists, otherwise
                    // the random UUID generated above.
                    registerAccount.setCustomerId(customerProfile != null ? customerProfile.MembershipID : newCustomerGuid);

                    registerAccount.setName(fullName);
                    registerAccount.setPassword(encryptedPassword);
                    registerAccount.setClientDeviceId(applicationDeviceID);

                    callRegister(registerAccount, customerProfile, onTaskCompleted);

                }

                @Override
                public void OnError(String response) {
                    onTaskCompleted.run(false);
                }
            });

        });
    }

    private void callRegister(RegisterAccount registerAccount, CustomerProfile customerProfile, OnTaskCompleted onTaskCompleted) {
        // The reply is parsed on a background thread. Code 200 stores the account locally and
        // continues to token generation and sync. Code 901 and any other code show a message, and
        // an empty reply shows the API error dialog.
        accountRepository.registerAccount(registerAccount, new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String response) {
                OnBackground(() -> {
                    Log.d(TAG, "OnResponse: " + response);
                    if (!util().isNullOrEmpty(response)) {
                        RegisterResponse registerResponse = json().deserialize(response, RegisterResponse.class);
                        // Only code 200 writes anything locally: customerID is saved, local user
                        // data is cleaned up, and then one of the two branches below writes the
                        // new rows.
                        if (registerResponse.Code == 200) {
                            customerID = registerResponse.CustomerID;
                            // Runs before either branch writes its rows, so the cleanup does not
                            // remove the account, profile and parameter rows inserted below.
                            Util.cleanUpUserData(RegisterActivity.this);

                            // IsAccountExist equal to 1 means the server already knows this
                            // account. Local backup data is copied from OldCustomerID to the new
                            // CustomerID, and the rows are written only inside that copy's
                            // callback.
                            if (registerResponse.IsAccountExist == 1) {
                                Util.copyDataBackup(RegisterActivity.this, registerResponse.OldCustomerID, registerResponse.CustomerID, aBoolean -> {
                                    Account account;
                                    try {
                                        account = new Account();
                                        account.AccountMobileDeviceID = to()._int(registerResponse.AccountMobileDeviceID);
                                        account.AccountMobileID = to()._long(registerResponse.AccountMobileID);
                                        account.CustomerID = registerResponse.CustomerID;
                                        // The stored email is encrypted with encryptionHelper, not
                                        // with the one-time key that was used only for the
                                        // request.
                                        account.Email = encryptionHelper.encryptAES(email);
                                        account.QRCode = registerResponse.QRCode;
                                        account.HasPassword = 1;
                                        db().execute(Util.generateInsertOrReplaceQuery(new Object[]{account}));

                                        // In this branch the existing profile is kept, and only
                                        // its Email is replaced with the newly encrypted value.
                                        CustomerProfile data = Util.getCustomerProfile(RegisterActivity.this);
                                        if (data != null) {
                                            data.Email = account.Email;
                                            db().execute(Util.generateInsertOrReplaceQuery(data));
                                        }

                                        Parameter parameterEmailAccount = new Parameter();
                                        parameterEmailAccount.ParameterType = "EMAIL_ACCOUNT";
                                        // EMAIL_ACCOUNT is stored with the email exactly as typed,
                                        // unlike the encrypted copies in Account and
                                        // CustomerProfile.
                                        parameterEmailAccount.Value = email;
                                        db().execute(Util.generateInsertOrReplaceQuery(new Object[]{parameterEmailAccount}));

                                        // Built from the ID values just written to the account
                                        // row, the client device ID and fcmToken; fcmToken is null
                                        // if Firebase has not answered successfully yet.
                                        GenerateTokenParam generateTokenParam = new GenerateTokenParam(
                                                account.AccountMobileID,
                                                account.AccountMobileDeviceID,
                                                Util.getClientDeviceID(context()),
                                                fcmToken
                                        );
                                        userDataRepository.generateToken(generateTokenParam, new OnRetrofitAPICallCompleted() {
                                            @Override
                                            public void OnResponse(String response) {
                                                Log.d(TAG, "OnResponse generateToken");
                                                TokenManager tokenManager = new TokenManager(RegisterActivity.this);
                                                GenerateTokenAuthResponse getTokenResponse = new Gson().fromJson(response, GenerateTokenAuthResponse.class);
                                                // A status of false reports failure and stops here.
                                                // Headers are not built and sync is not run without
                                                // a stored access token.
                                                if (getTokenResponse.getStatus()) {
                                                    tokenManager.setAccessToken(getTokenResponse.getData().getToken());
                                                } else {
                                                    onTaskCompleted.run(false);
                                                    return;
                                                }

                                                // Headers are initialised and generated only after
                                                // the token has been saved. The profile sync runs
                                                // only after that, inside the initHeader callback.
                                                AuthenticationHeader.getInstance().initHeader(kv -> {
                                                    AuthenticationHeader.getInstance().startGenerateHeaders(RegisterActivity.this);
                                                    SyncData(aBoolean1 -> {
                                                        if (aBoolean1) {
                                                            registerSuccess = true;
                                                            // On a successful sync, the privacy-policy prompt is
                                                            // switched off in two places: through
                                                            // MainActivityWithoutXoom.setIsShowPP, and under the
                                                            // ShowPPValue key in the ShowPrivacyPolicy
                                                            // preferences.
                                                            MainActivityWithoutXoom.setIsShowPP(false);
                                                            showSuccessDialog();
                                                            RegisterActivity.this.getSharedPreferences("ShowPrivacyPolicy", MODE_PRIVATE).edit().putBoolean("ShowPPValue", false).apply();

                                                            PrivacyPolicyManager privacyPolicyManager = new PrivacyPolicyManager(accountRepository);
                                                            // Records agreement to the policy for the new
                                                            // customer ID. A failure is only logged and does not
                                                            // undo the success dialog.
                                                            privacyPolicyManager.savePolicy(customerID, isSuccess -> {
                                                                if (!isSuccess) {
                                                                    Log.d("privacyPolicyManager", "savePolicy Failed");
                                                                }
                                                            });

                                                        } else {
                                                            // A failed sync shows the API error dialog directly;
                                                            // the onTaskCompleted callback is not called on this
                                                            // path.
                                                            Util.showErrorAPIDialog(RegisterActivity.this);
                                                        }
                                                    });
                                                });


                                            }

                                            @Override
                                            public void OnError(String response) {
                                                Log.d(TAG, "OnError: " + response);
                                                onTaskCompleted.run(false);
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                            } else {
                                try {
                                    // New-account branch: a fresh profile is built with
                                    // "non-member" membership values, zero age and view setting,
                                    // and empty company and emergency fields. Name and email are
                                    // stored encrypted.
                                    CustomerProfile dataProfile = new CustomerProfile();
                                    dataProfile.MembershipID = registerResponse.CustomerID;
                                    dataProfile.Email = encryptionHelper.encryptAES(email);
                                    dataProfile.Name = encryptionHelper.encryptAES(fullName);
                                    dataProfile.MembershipNumber = "non-member";
                                    dataProfile.MainMembershipID = "non-member";
                                    dataProfile.FamilyType = 1;
                                    dataProfile.Age = 0;
                                    dataProfile.Company = "";
                                    dataProfile.CompanyId = "";
                                    dataProfile.ViewSetting = 0;
                                    dataProfile.EmergencyNumber = "";

                                    // Date of birth, phone number and photo path are carried over
                                    // from the profile read in postRegister before the cleanup.
                                    // Without that profile they become null, "" and "".
                                    if (customerProfile != null) {
                                        dataProfile.DateOfBirth = util().isNullOrEmpty(customerProfile.DateOfBirth + "") ? null : customerProfile.DateOfBirth;
                                        dataProfile.PhoneNumber = util().isNullOrEmpty(customerProfile.PhoneNumber) ? "" : customerProfile.PhoneNumber;
                                        dataProfile.PhotoPath = util().isNullOrEmpty(customerProfile.PhotoPath) ? "" : customerProfile.PhotoPath;
                                    } else {
                                        dataProfile.DateOfBirth = null;
                                        dataProfile.PhoneNumber = "";
                                        dataProfile.PhotoPath = "";
                                    }
                                    dataProfile.DateTimeCreated = new Date();
                                    dataProfile.IsSync = 0;
                                    db().execute(Util.generateInsertOrReplaceQuery(dataProfile));

                                    Account account = new Account();
                                    account.AccountMobileDeviceID = to()._int(registerResponse.AccountMobileDeviceID);
                                    account.AccountMobileID = to()._long(registerResponse.AccountMobileID);
                                    account.CustomerID = registerResponse.CustomerID;
                                    account.Email = encryptionHelper.encryptAES(email);
                                    account.QRCode = registerResponse.QRCode;
                                    account.HasPassword = 1;
                                    // Inserted with the Account's own insert-or-replace query,
                                    // while the existing-account branch uses the generic Util
                                    // query generator.
                                    db().execute(account.getQueryInsertOrReplace(RegisterActivity.this));

                                    Parameter parameterEmailAccount = new Parameter();
                                    parameterEmailAccount.ParameterType = "EMAIL_ACCOUNT";
                                    parameterEmailAccount.Value = email;
                                    db().execute(Util.generateInsertOrReplaceQuery(new Object[]{parameterEmailAccount}));

                                    GenerateTokenParam generateTokenParam = new GenerateTokenParam(
                                            account.AccountMobileID,
                                            account.AccountMobileDeviceID,
                                            Util.getClientDeviceID(context()),
                                            fcmToken
                                    );
                                    userDataRepository.generateToken(generateTokenParam, new OnRetrofitAPICallCompleted() {
                                        @Override
                                        public void OnResponse(String response) {
                                            Log.d(TAG, "OnResponse generateToken");
                                            TokenManager tokenManager = new TokenManager(RegisterActivity.this);
                                            GenerateTokenAuthResponse getTokenResponse = new Gson().fromJson(response, GenerateTokenAuthResponse.class);
                                            if (getTokenResponse.getStatus()) {
                                                tokenManager.setAccessToken(getTokenResponse.getData().getToken());
                                            } else {
                                                onTaskCompleted.run(false);
                                                return;
                                            }
                                            AuthenticationHeader.getInstance().initHeader(kv -> {
                                                AuthenticationHeader.getInstance().startGenerateHeaders(RegisterActivity.this);
                                                // Unlike the existing-account branch, a successful
                                                // sync here only shows the success dialog; the
                                                // privacy-policy flags and savePolicy are left
                                                // untouched.
                                                SyncData(aBoolean -> {
                                                    if (aBoolean) {
                                                        showSuccessDialog();
                                                    } else {
                                                        Util.showErrorAPIDialog(RegisterActivity.this);
                                                    }
                                                });
                                            });
                                        }

                                        @Override
                                        public void OnError(String response) {
                                            Log.d(TAG, "OnError: " + response);
                                            onTaskCompleted.run(false);
                                        }
                                    });
                                } catch (Exception e) {
                                    LOG(e);
                                    e.printStackTrace();
                                }

                            }


                            // Runs for both branches right after they start their asynchronous
                            // work, so the unique ID and device registration use customerID before
                            // token generation and sync have finished. The device registration
                            // result is ignored.
                            XConfig.setUserUniqueID(customerID);
                            LoadGCMRegistor(customerID, aBoolean -> {
                            });
                        } else if (registerResponse.Code == 901) {
                            //SHOW DIALOG TO SAY EMAIL HAS BEEN USED
                            msg().msgParams(res().getString(R.string.error_email_already_registered))
                                    .runOnUI()
                                    .show();
                        } else {
                            //SHOW DIALOG TO SAY REQUEST ERROR!
                            Util.showErrorAPIDialog(RegisterActivity.this);
                        }
                    } else {
                        Util.showErrorAPIDialog(RegisterActivity.this);
                    }

                    // Reached for every parsed or empty reply, so the loading dialog closes here
                    // while the token and sync calls started above may still be running. If those
                    // calls fail, they invoke onTaskCompleted again with false.
                    if (onTaskCompleted != null)
                        onTaskCompleted.run(true);
                });
            }

            @Override
            public void OnError(String response) {
                // A transport failure of the register call reports false, which closes the loading
                // dialog and shows the API error.
                onTaskCompleted.run(false);
            }
        });
    }

    private void LoadGCMRegistor(String key, OnTaskCompleted onTaskCompleted) {
        // Posts a device registration with application ID 1 and device type 0. The key passed in
        // goes into DeviceToken, and UniqueID is the client device ID, sent with the
        // authentication header.
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.AppID = 1;
        request.AppVersion = "6.8.0";
        request.DeviceToken = key;
        request.UniqueID = Util.getClientDeviceID(RegisterActivity.this);
        request.DeviceType = 0;

        service()
                .setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setHeader(Util.getAuthenticationHeader(this))
                .setURL(Constants.API_REGISTER_DEVICE_URL)
                .setComplexParameter(request)
                .setListener((respose, dialog) -> {
                    try {
                        // An empty reply waits one second and is still reported as true. A
                        // non-empty reply is parsed by GCMDeviceRegistorProcessor, and only an
                        // exception thrown here reports false.
                        if (respose.equals("")) {
                            util().sleep(1000);
                        } else {
                            GCMDeviceRegistorProcessor(respose);
                        }
                        if (onTaskCompleted != null) {
                            onTaskCompleted.run(true);
                        }
                    } catch (Exception e) {
                        LOG(e);
                        if (onTaskCompleted != null) {
                            onTaskCompleted.run(false);
                        }
                    }
                })
                .execute();
    }

    public static String getCurrentDate() {
        // Formats the current time to millisecond precision using the device's default locale;
        // getBannerTimelineNew sends this string as the currentDate query parameter.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        Date date = new Date();
        String currentDateTime = dateFormat.format(date);
        return currentDateTime;
    }

    private void getBannerTimelineNew(){

        String currentDate = getCurrentDate();

        String url = Constants.API_GET_BANNER_URL;
        // Sends application ID 1 and the current local timestamp as GET parameters.
        String[][] param = {{"applicationID", "1"}, {"currentDate", currentDate}};

        service()
                .setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(param)
                .setListener((s, dialog) -> {
                    // The reply is processed on a background thread because it deletes and inserts
                    // database rows.
                    OnBackground(() -> {
                        // An empty reply or a literal "[]" keeps the existing Banner rows
                        // unchanged.
                        if (!util().isNullOrEmpty(s) && !s.equalsIgnoreCase("[]")) {
                            try {
                                // Server dates are parsed with an ISO-style pattern that has
                                // milliseconds and a literal Z suffix.
                                ArrayList<BannerResponse> listBannerResponse = json().deserialize(s,  new JsonModel<ArrayList<BannerResponse>>() {}, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                if (listBannerResponse != null && listBannerResponse.size() > 0) {
                                    try {
                                        // The table is cleared only after a non-empty list has
                                        // parsed, so a reply that fails to parse leaves the old
                                        // banners in place.
                                        db().execute("DELETE FROM Banner ");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ArrayList<Banner> listBanner = new ArrayList<>();
                                    for (BannerResponse bannerResponse : listBannerResponse) {
                                        Banner banner = new Banner();
                                        banner.BannerID = bannerResponse.getBannerID();
                                        banner.ApplicationID = bannerResponse.getApplicationID();
                                        banner.BannerType = bannerResponse.getBannerType();
                                        banner.ImageURL = bannerResponse.getImageURL();
                                        banner.TargetURL = bannerResponse.getTargetURL();
                                        banner.StartPeriod = bannerResponse.getStartPeriod();
                                        banner.EndPeriod = bannerResponse.getEndPeriod();
                                        banner.IsActive = bannerResponse.isActive();
                                        banner.OrderID = bannerResponse.getOrderID();
                                        listBanner.add(banner);
                                    }
                                    // The rows are handed to Util.sliceArrayListAndDoTheJob with a
                                    // size of 400, and its callback inserts each list it receives.
                                    // A failed batch is printed and skipped.
                                    Util.sliceArrayListAndDoTheJob(listBanner, 400, arrayList -> {
                                        try {
                                            db().execute(Util.generateInsertOrReplaceQuery(arrayList));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                })
                .execute();
    }

    public void SyncData(OnTaskCompleted onTaskCompleted) {
        SyncRequest syncRequest = new SyncRequest();
        ArrayList<SyncDataMapping> syncDataMappings = new ArrayList<>();
        try {
            // Chooses the profile by most recent DateTimeUpdated. With no profile at all, the sync
            // counts as successful and nothing is sent.
            CustomerProfile customerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (customerProfile != null) {
                SyncCustomerProfile syncCustomerProfile = new SyncCustomerProfile();
                // Most fields copy one to one. PhotoPath becomes ImageURL, PhoneNumber becomes
                // MobileNumber, and EmergencyNumberName becomes EmergencyName.
                syncCustomerProfile.ImageURL            = customerProfile.PhotoPath;
                syncCustomerProfile.Sex                 = customerProfile.Sex;
                syncCustomerProfile.Address             = customerProfile.Address;
                syncCustomerProfile.MembershipId        = customerProfile.MembershipID;
                syncCustomerProfile.MembershipNumber    = customerProfile.MembershipNumber;
                syncCustomerProfile.CardNumber          = customerProfile.CardNumber;
                syncCustomerProfile.NPK                 = customerProfile.NPK;
                syncCustomerProfile.DateOfBirth         = customerProfile.DateOfBirth;
                syncCustomerProfile.PolicyNumber        = customerProfile.PolicyNumber;
                syncCustomerProfile.CompanyId           = customerProfile.CompanyId;
                syncCustomerProfile.FamilyType          = customerProfile.FamilyType;
                syncCustomerProfile.MainMembershipId    = customerProfile.MainMembershipID;
                syncCustomerProfile.Name                = customerProfile.Name;
                syncCustomerProfile.Age                 = customerProfile.Age;
                syncCustomerProfile.Company             = customerProfile.Company;
                syncCustomerProfile.MobileNumber        = customerProfile.PhoneNumber;
                syncCustomerProfile.EmergencyName       = customerProfile.EmergencyNumberName;
                syncCustomerProfile.EmergencyNumber     = customerProfile.EmergencyNumber;
                syncCustomerProfile.ViewSetting         = customerProfile.ViewSetting;
                syncCustomerProfile.InsuranceCardImageUrl =  customerProfile.InsuranceCardImageURL;
                syncCustomerProfile.IsEmployee          = customerProfile.IsEmployee;

                // Both timestamps are sent as "yyyy-MM-dd HH:mm:ss", so any milliseconds in the
                // stored dates are dropped.
                String dateTimeCreated = to()._string(customerProfile.DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                String dateTimeUpdated = to()._string(customerProfile.DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");

                syncCustomerProfile.DateTimeCreated     = dateTimeCreated;
                syncCustomerProfile.DateTimeUpdated = dateTimeUpdated;

                syncCustomerProfile.Email               = customerProfile.Email;

                syncCustomerProfile.PIN  = customerProfile.PIN;
                syncCustomerProfile.PinStatus = customerProfile.PinStatus;
                syncCustomerProfile.PinEntryDate = customerProfile.PinEntryDate;

                syncCustomerProfile.IsVerifiedEmail =  customerProfile.IsVerifiedEmail;
                syncCustomerProfile.IsVerifiedSMS =  customerProfile.IsVerifiedSMS;

                syncRequest.CustomerProfile = syncCustomerProfile;
                syncRequest.MembershipId = customerProfile.MembershipID;
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("CustomerProfile");
                // Matches CustomerProfile rows whose DATETIME(DateTimeUpdated) is at or before the
                // timestamp just sent, which includes the row that was read. The timestamp is
                // escaped by Util.sqlEscapeString before being put into the clause.
                syncDataMapping.setClauses("DATETIME(DateTimeUpdated) <= DATETIME(" + Util.sqlEscapeString(dateTimeUpdated) + ")");
                syncDataMappings.add(syncDataMapping);
                // Util.SyncData delivers the result to onTaskCompleted; the exception path below
                // reports false.
                Util.SyncData(this, syncRequest, syncDataMapping, onTaskCompleted);
            }else {
                onTaskCompleted.run(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            onTaskCompleted.run(false);
        }
    }

    /**
     * Only parses the device registration reply and logs its DeviceID; nothing is stored, and a
     * parse failure is printed and ignored.
     */
    private void GCMDeviceRegistorProcessor(String response) {
        RequestDeviceResponse registerDeviceResponse;
        try {
            registerDeviceResponse = json().deserialize(response, RequestDeviceResponse.class);
            Log.d("BLO", "RegisterDevice response : " + registerDeviceResponse.DeviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the form after verification returns, unchecks the privacy box and puts focus back on
     * the name field.
     */
    public void clear(){
        editTextFullName.setText("");
        editTextEmail.setText("");
        editTextPassword.setText("");
        editTextConfirmPassword.setText("");
        checkBox_PP.setChecked(false);
        editTextFullName.requestFocus();
    }

    private void showSuccessDialog() {
        // Set here so that the OK button built in buildView moves on to email verification.
        registerSuccess = true;
        // The registration-complete message is formatted with the email captured at click time.
        String tv_verify_desc = String.format(res().getString(R.string.message_registration_complete), email);
        popup().listView(R.layout.custom_dialog_register)
                .setItem(tv_verify_desc, (convertView, item, position, dialog) -> buildView(convertView, item, dialog))
                .runOnUI()
                .show();
    }

    private void showErrorDialog() {
        // Set to false so the OK button in this dialog only closes it.
        registerSuccess = false;
        String tv_error_desc = res().getString(R.string.registration_error_desc);
        popup().listView(R.layout.custom_dialog_error_register)
                .setItem(tv_error_desc, (convertView, item, position, dialog) -> buildView(convertView, item, dialog))
                .runOnUI()
                .show();
    }

    /**
     * Binds the text and OK button of both registration popups. The child views are looked up once
     * per view and kept in its tag, so later binds skip the lookups and font setup.
     */
    private void buildView(View convertView, Object item, Dialog dialog) {
        ViewHolder.CustomRegisterDialog holder;
        Object viewTag = convertView.getTag();
        if (viewTag == null) {
            holder = new ViewHolder.CustomRegisterDialog();
            holder.tvVerify = ui().find(R.id.tvVerify, convertView, iTextView.class);
            holder.tvComplete = ui().find(R.id.tvComplete, convertView, iTextView.class);
            holder.buttonOk = ui().find(R.id.buttonOk, convertView, iButton.class);

            holder.tvComplete.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
            holder.tvVerify.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
            holder.buttonOk.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder.CustomRegisterDialog) viewTag;

        }

        // The item is always the message string passed to setItem by showSuccessDialog or
        // showErrorDialog.
        holder.tvVerify.setText((String) item);
        // OK always closes the dialog. It goes on to verification only after success, checking
        // registerSuccess at click time rather than when the view was built.
        holder.buttonOk.setOnClickListener(() -> {
            dialog.cancel();
            if (registerSuccess) {
                // Before verification starts, IsShowPrivacyPolicy is saved as "1".
                Util.saveParameter(RegisterActivity.this, "IsShowPrivacyPolicy", "1");
                Intent intent = new Intent(RegisterActivity.this, AccountVerificationActivity.class);
                intent.putExtra("Destination", "Email_Verification");
                intent.putExtra("Source", "Register");
                // Verification receives the email currently in the input, read when the button is
                // clicked.
                intent.putExtra("email", editTextEmail.getText());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 42 is the value onActivityResult checks to handle the return from
                // verification.
                startActivityForResult(intent, 42);
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the verification screen are handled; every other request code passes
        // straight to the superclass.
        if (requestCode == 42) {
            // A cancelled verification clears local user data and the form, so the user registers
            // again from an empty screen.
            if (resultCode == RESULT_CANCELED) {
                Util.cleanUpUserData(this);
                clear();
            } else if (resultCode == RESULT_OK) {
                clear();
                Intent intent = new Intent(this, ProfileInfoActivity.class);
                intent.putExtra("Source", "Register");
                startActivity(intent);
            }
        }

        // Called for every result, after the request-42 handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
