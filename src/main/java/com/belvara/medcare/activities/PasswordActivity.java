/*
 * Lets the user either set a first password or change the current one, with the mode taken from
 * the static IsSetPassword flag when MAIN runs. Tapping Done calls updatePassword, which opens a
 * loading dialog and validates the visible fields. changePassword then fetches a server public
 * key, wraps a one-time AES key with RSA, encrypts the email and passwords with that AES key, and
 * hands the request to callPasswordAPI, which posts to the set or change endpoint. The _isBusy
 * flag, set on Done and cleared on each exit path, blocks a second request while one is running.
 */
package com.belvara.medcare.activities;

import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.generic.Metadata;
import com.belvara.medcare.models.api.password.ChangePasswordRequest;
import com.belvara.medcare.models.api.security.GetPublicKeyResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.repository.AccountRepository;
import com.belvara.medcare.repository.UserDataRepository;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iLinearLayout;
import com.google.gson.Gson;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Objects;

import javax.crypto.SecretKey;

public class PasswordActivity extends BaseYActivity {
    /**
     * Static so a caller can choose the mode before starting the activity; MAIN copies it once, so
     * changing it later does not affect an instance already running.
     */
    public static boolean IsSetPassword = false;
    
    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText et_profile_confirm_password;
    
    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText et_profile_confirm_new_password;
    
    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText et_profile_password;
    
    @UI
    private iLinearLayout wrapperSetPassword;

    @UI
    private iLinearLayout wrapperChangePassword;

    @UI
    private iLinearLayout ll_new_password;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText et_profile_current_password;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText et_profile_new_password;

    /**
     * Copy of IsSetPassword that decides the title, the visible wrapper, the validation branch,
     * the field encrypted as the new password and the endpoint.
     */
    private boolean _isSetPassword;
    private boolean _isBusy;

    /**
     * Reads _isSetPassword, so it gives the right title only after MAIN has copied the static
     * flag.
     */
    public String getTitleActivity() {
        return res().getString(_isSetPassword ? R.string.title_set_password : R.string.title_change_password);
    }

    @Override
    protected void MAIN(boolean param, int layout) {
        // The passed arguments are not used; the base class is given false and activity_password
        // instead.
        super.MAIN(false, R.layout.activity_password);

        // Must come before initView, which reads the copied flag for the title and for which
        // wrapper to show.
        _isSetPassword = IsSetPassword;
        initView();
    }

    private void initView() {
        SpannableString s = new SpannableString(getTitleActivity());
        // The span runs from 0 to the title length, so the whole title uses the bold font.
        s.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        actionBar().setTitle(s);
        actionBar().setDisplayHomeAsUpEnabled(true);

        // Only one field group is shown, and updatePassword validates only that group.
        if (_isSetPassword){
            wrapperSetPassword.setVisibility(View.VISIBLE);
            wrapperChangePassword.setVisibility(View.GONE);

            Util.sendFirebaseParam("SetPassword", SplashActivity.emailAddress);
        } else {
            wrapperSetPassword.setVisibility(View.GONE);
            wrapperChangePassword.setVisibility(View.VISIBLE);

            Util.sendFirebaseParam("ChangePassword", SplashActivity.emailAddress);
        }
    }

    private void updatePassword() {
        // Validation runs in the loading dialog's listener, so the dialog is already on screen
        // during the checks.
        msg()
            .ringParams(res().getString(R.string.loading_message))
            .setListener((dialog) -> {
                // Connectivity is checked first, so no field is validated while offline.
                if (!Util.checkInternetConnection(util())){
                    Util.showOfflineDialog(this);
                    return;
                }

                boolean isValid = false;

                // Checks run in order and only the first failure is shown; for example, a password
                // "abc" typed twice fails the length check before the match check is reached.
                if (_isSetPassword){
                    if ((et_profile_password.isEmpty()) || (et_profile_confirm_password.isEmpty())) {
                        msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
                    } else if (et_profile_password.getText().trim().length() < 8) {
                        msg().msgParams(res().getString(R.string.error_minimum_length_password)).runOnUI().show();
                    } else if (!et_profile_password.getText().equals(et_profile_confirm_password.getText())) {
                        msg().msgParams(res().getString(R.string.error_isnotmatch_password)).runOnUI().show();
                    } else if (!Util.isValidPassword(et_profile_confirm_password.getText())) {
                        msg().msgParams(res().getString(R.string.error_password_format)).runOnUI().show();
                    } else {
                        isValid = true;
                    }
                } else {
                    if (et_profile_confirm_new_password.isEmpty() || et_profile_new_password.isEmpty() || et_profile_current_password.isEmpty()) {
                        msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
                    } else if (et_profile_new_password.getText().trim().length() < 8) {
                        msg().msgParams(res().getString(R.string.error_minimum_length_password)).runOnUI().show();
                    } else if (et_profile_new_password.getText().equals(et_profile_current_password.getText())) {
                        msg().msgParams(res().getString(R.string.error_ismatch_new_with_current_password)).runOnUI().show();
                    } else if (!et_profile_confirm_new_password.getText().equals(et_profile_new_password.getText())) {
                        msg().msgParams(res().getString(R.string.error_isnotmatch_new_password)).runOnUI().show();
                    } else if (!Util.isValidPassword(et_profile_new_password.getText())) {
                        msg().msgParams(res().getString(R.string.error_password_format)).runOnUI().show();
                    } else {
                        isValid = true;
                    }
                }


                // Invalid input clears the busy flag and dismisses the dialog on the UI thread
                // without any network call.
                if (!isValid){
                    _isBusy = false;
                    OnUI(() -> dialog.dismiss());
                    return;
                }

                // The callback clears busy and dismisses the dialog for success and failure alike.
                changePassword((isSuccess) -> { _isBusy = false; OnUI(() -> dialog.dismiss()); });
            }).show();
    }

    /**
     * Reports false to the listener when the key response is empty, its status is false, or the
     * call errors; otherwise callPasswordAPI reports the outcome.
     */
    private void changePassword(OnTaskCompleted listener) {
        try {
            AccountRepository repository = new AccountRepository(db(), service(), json());
            repository.getPublicKey(new OnRetrofitAPICallCompleted() {
                @Override
                public void OnResponse(String result) {
                    if (util().isNullOrEmpty(result)){
                        listener.run(false);
                        return;
                    }

                    GetPublicKeyResponse response = new Gson().fromJson(result, GetPublicKeyResponse.class);
                    // Comparing with Boolean.FALSE means a null status does not stop the flow.
                    if (Boolean.FALSE.equals(response.getStatus())) {
                        listener.run(false);
                        return;
                    }
                    // requireNonNull throws NullPointerException if the response has no data.
                    String publicKeyPem = Objects.requireNonNull(response.getData()).getPublicKey();

                    //Load Public Key
                    PublicKey publicKey = encryptionHelper.loadPublicKeyFromPEM(publicKeyPem);
                    //Generate Secured Shared Key
                    SecretKey aesKey = encryptionHelper.generateOneTimeAesKey();
                    //Encrypt Shared Key
                    String encryptedAesKey = "";
                    // When no public key is loaded, the request is still built and sent without a
                    // wrapped AES key.
                    if (publicKey!=null){
                        encryptedAesKey = encryptionHelper.encryptAESKeyWithRSA(aesKey, publicKey);
                    }

                    UserDataRepository userDataRepository = new UserDataRepository(db(), service(), json());

                    Account account = userDataRepository.getAccount();
                    CustomerProfile customerProfile = userDataRepository.getCustomerProfile();
                    // The stored email is decrypted and then re-encrypted with the one-time key,
                    // so the email and both passwords go out under the same AES key.
                    String email = encryptionHelper.decryptAES(Objects.requireNonNull(customerProfile).Email);
                    String encryptedEmail = encryptionHelper.encryptAES2(Objects.requireNonNull(email), aesKey);
                    // The current-password field is read in both modes, including set mode where
                    // its group is hidden.
                    String encryptedOldPassword = encryptionHelper.encryptAES2(et_profile_current_password.getText(), aesKey);
                    // The new password comes from whichever field group matches the mode.
                    String encryptedNewPassword = encryptionHelper.encryptAES2(_isSetPassword ? et_profile_password.getText() : et_profile_new_password.getText(), aesKey);


                    ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
                    changePasswordRequest.ApplicationID = 1;
                    changePasswordRequest.Email = encryptedEmail;
                    changePasswordRequest.OldPassword = encryptedOldPassword;
                    changePasswordRequest.NewPassword = encryptedNewPassword;
                    changePasswordRequest.EncryptedAESKey = encryptedAesKey;
                    // AccountMobileID is assigned only when an account is stored locally.
                    if (account != null) {
                        changePasswordRequest.AccountMobileID = account.AccountMobileID;
                    }
                    if (customerProfile != null) {
                        changePasswordRequest.CustomerID = customerProfile.MembershipID;
                    }

                    Log.d("XFN", "ApplicationID: " + changePasswordRequest.ApplicationID + "\n" +
                            "OldPassword: " + changePasswordRequest.OldPassword + "\n" +
                            "NewPassword: " + changePasswordRequest.NewPassword + "\n" +
                            "Email: " + changePasswordRequest.Email + "\n" +
                            "AccountMobileID: " + changePasswordRequest.AccountMobileID + "\n" +
                            "CustomerID: " + changePasswordRequest.CustomerID);

                    // The listener is passed through so the API callback gives the final result.
                    callPasswordAPI(changePasswordRequest, account, listener);
                }

                @Override
                public void OnError(String errMsg) {
                    listener.run(false);
                }
            });

        } catch (Exception e) {
            // An exception here clears busy and shows a generic account error; the listener is not
            // called from this block.
            _isBusy = false;
            msg().msgParams(res().getString(R.string.error),
                    res().getString(R.string.error_account)).show();
        }
    }

    private void callPasswordAPI(ChangePasswordRequest changePasswordRequest, Account account, OnTaskCompleted listener) {
        // Only the endpoint depends on the mode; the request body has the same fields in both.
        String callUrl = _isSetPassword ? Constants.API_SET_PASSWORD_URL_2 : Constants.API_CHANGE_PASSWORD_URL_2;

        // Authentication headers built for this activity are attached to the POST.
        HashMap authentication = Util.getAuthenticationHeader(this);

        service().setURL(callUrl)
                .setHttp(XTypes.HTTP.POST)
                .setHeader(authentication)
                .setComplexParameter(changePasswordRequest)
                .setType(XTypes.Service.Asynchronous)
                .setListener((credential, xdialog) -> {
                    // Stays false unless the server answers with code 200.
                    boolean result = false;
                    _isBusy = false;

                    // An empty response, or metadata without a Code, shows the API error dialog.
                    if (!util().isNullOrEmpty(credential)) {
                        Metadata metadata = json().deserialize(credential, Metadata.class);
                        if (metadata != null && metadata.Code != null) {
                            switch (metadata.Code) {
                                // On 200 the success message finishes the activity when clicked,
                                // and the local Account row is marked as having a password.
                                case 200:
                                    msg()
                                       .msgParams(res().getString(R.string.successful_password_changed))
                                       .onClicked(v -> finish()).runOnUI().show();
                                    try {
                                        // A failed local update is printed and ignored, so success
                                        // is still reported.
                                        db().execute("UPDATE Account SET HasPassword = 1 WHERE ID = " + "'" + account.ID + "'");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    result = true;
                                    break;
                                // Code 903 shows the current-password mismatch message and leaves
                                // the result false.
                                case 903:
                                    msg().msgParams(res().getString(R.string.error_doesnt_match_current_password))
                                       .runOnUI().show();
                                    break;
                                default:
                                    OnUI(() -> Util.showErrorAPIDialog(this));
                                    break;
                            }
                        } else OnUI(() -> Util.showErrorAPIDialog(this));
                    } else Util.showErrorAPIDialog(this);
                    // The listener runs after every branch, which lets updatePassword dismiss its
                    // loading dialog.
                    if (listener!=null){
                        listener.run(result);
                    }
                })
                .execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen without saving.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        else if (id == R.id.action_done){
            util().hideKeyboard();
            // While a request is running, a toast is shown and nothing new starts.
            if (_isBusy) {
                msg().toast(res().getString(R.string.change_process));
            } else {
                // Marked busy before starting so a second tap on Done shows a toast instead of a
                // second request. It is cleared on validation failure, when changePassword reports
                // back, in the service listener and in the catch block of changePassword.
                _isBusy = true;
                updatePassword();
            }
            return true;
        }

        // Other items fall through to the base class.
        return super.onOptionsItemSelected(item);
    }
}
