/*
 * Checks a PIN typed into four single-character fields, refreshes the stored membership data and
 * returns the active membership number to the calling screen. If a PIN is stored locally and
 * PinStatus is not 0, the typed PIN is compared against it directly. Otherwise Util.checkUsersPin
 * checks it against the server, and a match is written back to CustomerProfile. Either way the
 * entry time goes into shared preferences, then initMembershipLogin and checkReferenceBook run in
 * that order before the activity finishes with RESULT_OK. The forgot-PIN link requests a recovery
 * PIN, resets PinStatus and opens ForgetPINActivity. activeCustomerProfile and activeMember are
 * shared between these steps, so initMembershipLogin must run before checkReferenceBook or the
 * result intent reads them.
 */
package com.belvara.medcare.activities;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.AsteriskPassword;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.SyncUtil;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.generic.GenericResponse;
import com.belvara.medcare.models.api.insurance.CheckReferenceBookResponse;
import com.belvara.medcare.models.api.insurance.InsuranceDataResponse;
import com.belvara.medcare.models.api.insurance.InsuranceProfileResponse;
import com.belvara.medcare.models.api.pin.SetPinRequest;
import com.belvara.medcare.models.api.pin.SetPinResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Membership;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.models.JsonModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PinEnterActivity extends YActivity {

    /**
     * Set by initMembershipLogin from the first CustomerProfile row. processInsuranceData and
     * checkReferenceBook both read it, so neither may run before that method has loaded it.
     */
    private CustomerProfile activeCustomerProfile;
    /**
     * The membership whose number matches the active profile, set by processInsuranceData or
     * loadData. It stays null when no profile matches, and then the success paths show an API
     * error instead of returning a result.
     */
    private Membership activeMember;
    /**
     * The four PIN fields each take one character. validateAndGetPin reads them in the order
     * etPin1 to etPin4.
     */
    @UI(font = "VAGRoundedStd-Bold.ttf")
    EditText etPin1;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    EditText etPin2;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    EditText etPin3;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    EditText etPin4;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    TextView tvForgotPIN;

    /**
     * Static, so the value outlives this activity. Only checkReferenceBook writes it, copying the
     * server's Exists flag; a failed check leaves the previous value in place.
     */
    public static boolean _isReferenceBookAvailable;

    @Override
    protected void MAIN(boolean frsInstance, int layoutresourceID) {
        // Passes fixed values instead of the received arguments, so this screen always uses
        // activity_pin_enter. setupView runs after it because it works on that layout's views.
        super.MAIN(false, R.layout.activity_pin_enter);
        setupView();

        // Sends SplashActivity.emailAddress to Util.sendFirebaseParam under the label GarmedPIN
        // each time the screen starts.
        Util.sendFirebaseParam("GarmedPIN", SplashActivity.emailAddress);
    }

    private void setupView() {

        ui().changeFont("VAGRoundedStd-Light.otf", R.id.tvLabelEnterPin);

        actionBar().setDisplayHomeAsUpEnabled(true);

        // The title is rebuilt as a SpannableString so the bold typeface span can cover all of it,
        // from 0 to its length.
        SpannableString s = new SpannableString(to()._string(getTitle()));
        s.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar().setTitle(s);

        // Each field shows its character through AsteriskPassword instead of as plain text.
        etPin1.setTransformationMethod(new AsteriskPassword());
        etPin2.setTransformationMethod(new AsteriskPassword());
        etPin3.setTransformationMethod(new AsteriskPassword());
        etPin4.setTransformationMethod(new AsteriskPassword());

        // The fields are passed to Util.setupPinEditText in the same order that validateAndGetPin
        // reads them.
        Util.setupPinEditText(util(), etPin1, etPin2, etPin3, etPin4);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        // Returning true makes the inflated menu, which holds action_done, appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow closes the screen without calling setResult, so the caller receives
            // RESULT_CANCELED and no membership number.
            finish();
            return true;
        } else if (id == R.id.action_done) {
            // This is an empty string unless all four fields hold exactly one character.
            // validateAndGetPin has already shown the length error in that case, so the check
            // below skips everything else.
            String pin = validateAndGetPin(etPin1, etPin2, etPin3, etPin4);

            if (!util().isNullOrEmpty(pin)) {
                // Connectivity is checked before any dialog opens. Offline, only the connection
                // error appears, even when a PIN is stored locally.
                if (!util().isConnecToInternet()) {
                    try {
                        msg().msgParams(getString(R.string.error_connection_failed)).runOnUI().show();
                    } catch (Exception exc) {
                    }
                } else {

                    try {

                        // The query has no filter. Every lambda below captures the one row getData
                        // returns, including the server callback that runs later.
                        CustomerProfile customerProfiles = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");

                        // The whole check runs inside the loading dialog's listener. Every outcome
                        // below must dismiss progressDialog through OnUI before it shows its own
                        // message, or the spinner stays on screen.
                        msg().ringParams(getString(R.string.loading_message)).runOnUI().setListener(
                                progressDialog ->
                                {
                                    // The local comparison is used only when a PIN is stored and
                                    // PinStatus is not 0. sendRecoveryPin sets PinStatus to 0,
                                    // which sends the next attempt through the server check in the
                                    // else branch.
                                    if (!util().isNullOrEmpty(customerProfiles.PIN) && customerProfiles.PinStatus != 0)
                                    {
                                        // The comparison ignores case. For an all-digit PIN this
                                        // gives the same answer as equals.
                                        if (pin.equalsIgnoreCase(customerProfiles.PIN))
                                        {
                                            // Records that a PIN is set and when it was last
                                            // entered. SystemClock.elapsedRealtime counts from
                                            // boot, so this timestamp is only comparable with
                                            // other elapsedRealtime readings taken in the same
                                            // boot.
                                            getSharedPreferences("com.belvara.medcare.pin_setting_preferences", MODE_PRIVATE)
                                                    .edit()
                                                    .putBoolean("com.belvara.medcare.pin_setting_preferences.pin_is_set", true)
                                                    .putLong("com.belvara.medcare.pin_setting_preferences.pin_last_entered_timestamp", SystemClock.elapsedRealtime())
                                                    .apply();

                                            // The membership refresh runs first and the
                                            // reference-book check second. The dialog closes only
                                            // inside the second callback.
                                            initMembershipLogin(result -> {
                                                if (result) {
                                                    checkReferenceBook(isAvailable -> {

                                                        OnUI(() -> {
                                                            try {
                                                                progressDialog.dismiss();
                                                            } catch (Exception exc) {
                                                            }
                                                        });

                                                        // A result is returned only when the book check
                                                        // reported true and a membership matching the
                                                        // profile was found. The caller then reads
                                                        // MEMBERSHIP_NUMBER from the intent.
                                                        if(isAvailable && activeMember != null){
                                                            Intent intent = new Intent();
                                                            intent.putExtra("MEMBERSHIP_NUMBER", activeMember.MembershipNumber);
                                                            setResult(RESULT_OK, intent);

                                                            // finish comes after setResult so the caller
                                                            // receives RESULT_OK together with the intent.
                                                            finish();
                                                        } else {
                                                            try {
                                                                msg().msgParams(getString(R.string.error_api)).runOnUI().show();
                                                            } catch (Exception exc) {
                                                            }
                                                        }
                                                    });
                                                } else {

                                                    OnUI(() -> {
                                                        try {
                                                            progressDialog.dismiss();
                                                        } catch (Exception exc) {
                                                        }
                                                    });

                                                    try {
                                                        msg().msgParams(getString(R.string.error_api)).runOnUI().show();
                                                    } catch (Exception exc) {
                                                    }
                                                }
                                            });
                                        }
                                        else
                                        {
                                            OnUI(() -> {
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception exc) {
                                                }
                                            });

                                            try {
                                                // Tapping the message clears all four fields, so the
                                                // user types the whole PIN again.
                                                msg().msgParams(getString(R.string.error_invalid_pin))
                                                        .onClicked(view -> Util.resetTextFields(etPin1, etPin2, etPin3, etPin4)).runOnUI().show();
                                            } catch (Exception exc) {
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // The server check sends the profile's membership number,
                                        // NPK and company id along with the typed PIN. The
                                        // callback receives a response code and a map of results.
                                        Util.checkUsersPin(customerProfiles.MembershipNumber, customerProfiles.NPK, customerProfiles.CompanyId, pin,
                                                service(), service(), json(), (responseCode, obj) -> {

                                                    // The match flag is taken as a Boolean from the
                                                    // result map before the response code is examined.
                                                    boolean isPinMatch = (Boolean) obj.get("isMatch");

                                                    if (responseCode == 200) {
                                                        if (isPinMatch) {
                                                            try {
                                                                // Both values are quoted through sqlLiteral.
                                                                // PINStatus is set to 1 so the next entry uses the
                                                                // local comparison, and IsSync is reset to 0.
                                                                String query = String.format("UPDATE CustomerProfile SET PIN = %s , PINStatus = 1 , IsSync = 0 WHERE MembershipID = %s",
                                                                        sqlLiteral(pin), sqlLiteral(customerProfiles.MembershipID));

                                                                db().execute(query);

                                                                // The entry date is stored as local time in the
                                                                // pattern yyyy-MM-dd HH:mm:ss, and the update
                                                                // matches on the same MembershipID as the one above.
                                                                query = String.format("UPDATE CustomerProfile SET PinEntryDate = %s WHERE MembershipID = %s",
                                                                        sqlLiteral(to()._string(new Date(), "yyyy-MM-dd HH:mm:ss")), sqlLiteral(customerProfiles.MembershipID));
                                                                db().execute(query);
                                                            } catch (Exception exc) {
                                                                // A database failure is only printed. The
                                                                // preferences write and the membership refresh below
                                                                // still run.
                                                                exc.printStackTrace();
                                                            }

                                                            getSharedPreferences("com.belvara.medcare.pin_setting_preferences", MODE_PRIVATE)
                                                                    .edit()
                                                                    .putBoolean("com.belvara.medcare.pin_setting_preferences.pin_is_set", true)
                                                                    .putLong("com.belvara.medcare.pin_setting_preferences.pin_last_entered_timestamp", SystemClock.elapsedRealtime())
                                                                    .apply();

                                                            // Loads the Membership row with IsLogin = 1 into
                                                            // activeMember. initMembershipLogin then replaces it
                                                            // when the fresh response contains a matching
                                                            // profile.
                                                            loadData();

                                                            initMembershipLogin(result -> {
                                                                if (result) {
                                                                    try {
                                                                        // The sync service starts only on this server path,
                                                                        // after the membership refresh has reported true.
                                                                        // Any failure to start it is ignored.
                                                                        SyncUtil.startSyncService(context(), db(), util());
                                                                    } catch (Exception ignored) {
                                                                    }

                                                                    checkReferenceBook(isAvailable ->
                                                                        {
                                                                            OnUI(() -> {

                                                                            try {
                                                                                progressDialog.dismiss();
                                                                            } catch (Exception exc) {
                                                                            }
                                                                            });
                                                                            // Same rule as the local path: RESULT_OK and the
                                                                            // membership number are returned only when the book
                                                                            // check succeeded and activeMember is set.
                                                                            if(isAvailable && activeMember != null){
                                                                                Intent intent = new Intent();
                                                                                intent.putExtra("MEMBERSHIP_NUMBER", activeMember.MembershipNumber);
                                                                                setResult(RESULT_OK, intent);

                                                                                finish();
                                                                            } else {
                                                                                try {
                                                                                    msg().msgParams(getString(R.string.error_api)).runOnUI().show();
                                                                                } catch (Exception exc) {
                                                                                }
                                                                            }
                                                                        }
                                                                    );
                                                                } else {

                                                                    OnUI(() -> {
                                                                        try {
                                                                            progressDialog.dismiss();
                                                                        } catch (Exception exc) {
                                                                        }
                                                                    });

                                                                    try {
                                                                        msg().msgParams(getString(R.string.error_api)).runOnUI().show();
                                                                    } catch (Exception exc) {
                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            OnUI(() -> {
                                                                try {
                                                                    progressDialog.dismiss();
                                                                } catch (Exception exc) {
                                                                }
                                                            });

                                                            try {
                                                                msg().msgParams(getString(R.string.error_invalid_pin))
                                                                        .onClicked(view ->
                                                                                Util.resetTextFields(etPin1, etPin2, etPin3, etPin4)).runOnUI().show();
                                                            } catch (Exception exc) {
                                                            }
                                                        }
                                                    } else if (responseCode == 408) {
                                                        // Code 408 is shown as a connection failure rather
                                                        // than a wrong PIN.
                                                        OnUI(() -> {
                                                            try {
                                                                progressDialog.dismiss();
                                                            } catch (Exception exc) {
                                                            }
                                                        });

                                                        msg().msgParams(getString(R.string.error_connection_failed)).runOnUI().show();
                                                    } else if (responseCode == 400) {
                                                        // Code 400 is treated like a mismatch, so the user
                                                        // sees the invalid-PIN message and the fields reset.
                                                        OnUI(() -> {
                                                            try {
                                                                progressDialog.dismiss();
                                                            } catch (Exception exc) {
                                                            }
                                                        });

                                                        try {
                                                            msg().msgParams(getString(R.string.error_invalid_pin))
                                                                    .onClicked(view ->
                                                                            Util.resetTextFields(etPin1, etPin2, etPin3, etPin4)).runOnUI().show();
                                                        } catch (Exception exc) {
                                                        }
                                                    } else {
                                                        // Any code other than 200, 400 or 408 gets the
                                                        // generic API error.
                                                        OnUI(() -> {
                                                            try {
                                                                progressDialog.dismiss();
                                                            } catch (Exception exc) {
                                                            }
                                                        });

                                                        try {
                                                            msg().msgParams(getString(R.string.error_api)).runOnUI().show();
                                                        } catch (Exception exc) {
                                                        }
                                                    }
                                                });
                                    }
                                }
                        ).show();
                    } catch (Exception exc) {
                        // Reached when reading CustomerProfile or building the dialog throws. The
                        // error is logged and the database-read message is shown.
                        LOG(exc);

                        try {
                            msg().msgParams(getString(R.string.error_reading_db)).runOnUI().show();
                        } catch (Exception ex) {
                        }
                    }
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the first CustomerProfile, then sends an asynchronous GET for insurance member data
     * using that profile's membership number. The response is handled on a background thread
     * through OnBackground.
     */
    public void initMembershipLogin(OnTaskCompleted completed) {
        try {
            activeCustomerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile LIMIT 1");
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // The authentication header is built once here and attached to this request.
        HashMap headers = Util.getAuthenticationHeader(service(), json());
        service()
                .setURL(Constants.API_GET_INSURANCE_MEMBER_V5_URL)
                .setType(XTypes.Service.Asynchronous)
                .setHttp(XTypes.HTTP.GET)
                .setHeader(headers)
                .setParameter(new String[][]{{"memberNo", activeCustomerProfile.MembershipNumber}})
                .setListener((s, progressDialog) -> OnBackground(() -> {
                    // A body that is empty, or that contains 901|, 902| or 903| anywhere, is not
                    // parsed. The Membership table is then left unchanged.
                    if (!util().isNullOrEmpty(s) && !s.contains("901|") && !s.contains("902|") && !s.contains("903|")) {
                        // Dates in the response are parsed with millisecond precision, using the
                        // pattern yyyy-MM-dd HH:mm:ss.SSS.
                        GenericResponse<InsuranceDataResponse> response =
                                json().deserialize(s, new JsonModel<GenericResponse<InsuranceDataResponse>>(){}, "yyyy-MM-dd HH:mm:ss.SSS");
                        if (response != null && response.response != null) {
                            try {
                                processInsuranceData(response.response);
                            } catch (Exception exc) {
                                // A failure while rewriting the Membership table is only printed,
                                // and the completion callback below still runs.
                                exc.printStackTrace();
                            }
                        }
                    }

                    if (completed != null) {
                        // Runs with true whenever a response arrives, whether or not it was
                        // parsed, so callers always move on to their next step.
                        completed.run(true);
                    }
                })).execute();
    }

    private void processInsuranceData(InsuranceDataResponse insuranceData) throws Exception {
        // The table is emptied before the new rows are inserted, so afterwards it holds only the
        // profiles from this response.
        db().execute("DELETE FROM Membership");

        List<Membership> members = new ArrayList<>();
        for (InsuranceProfileResponse data : insuranceData.Profiles) {
            // Both sides are trimmed and compared without case, so "M001 " matches "m001". If
            // several profiles match, each gets IsLogin = 1 and activeMember ends up as the last
            // one.
            if (data.MembershipNumber.trim().equalsIgnoreCase(activeCustomerProfile.MembershipNumber.trim())) {
                activeMember = new Membership(data);
                activeMember.IsLogin = 1;
                members.add(activeMember);
            } else {
                members.add(new Membership(data));
            }
        }

        // All profiles are written by one generated insert-or-replace statement. The matching
        // profile is included with IsLogin set to 1.
        db().execute(Util.generateInsertOrReplaceQuery(members));
    }

    /**
     * Joins the field texts in order and stops at the first field that does not hold exactly one
     * character. Example: fields "1", "2", "", "4" stop at the third field, giving "12". Its
     * length of 2 is below 4, so the error is shown and "" is returned.
     */
    private String validateAndGetPin(EditText... editTexts) {
        int length = editTexts.length;
        String result = "";

        for (EditText editText : editTexts) {
            if (editText.length() != 1) {
                break;
            }

            result = result + editText.getText();
        }

        if (result.length() < length) {
            // Shown without runOnUI because it is only called from the menu handler, which already
            // runs on the UI thread.
            msg().msgParams(getString(R.string.error_pin_length)).show();

            // Clears even a partial result, so the caller gets either a full-length PIN or an
            // empty string.
            result = "";
        }

        return result;
    }

    /**
     * Bound to the forgot-PIN text view through the Click annotation.
     */
    @Click(viewID = R.id.tvForgotPIN)
    public void forgotPINClicked() {
        sendRecoveryPin();
    }

    private void sendRecoveryPin() {
        // The database reads and the recovery request are started from inside the please-wait
        // dialog's listener. Every outcome dismisses that dialog itself.
        msg().ringParams(getString(R.string.pleasewait)).setListener(
                progressDialog ->
                {
                    try {
                        CustomerProfile customerProfiles = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
                        Account account = db().getData(Account.class, "SELECT * FROM Account");

                        // AccountMobileID is narrowed to int before it is turned into text, and
                        // that text is sent as the app user code.
                        requestRecoveryPin(customerProfiles.MembershipNumber, customerProfiles.MembershipID, customerProfiles.NPK,
                                customerProfiles.PIN, customerProfiles.CompanyId,
                                to()._string((int) account.AccountMobileID),
                                result -> {
                                    // On success PinStatus becomes 0, so the next PIN entry skips
                                    // the local comparison and goes through the server check.
                                    if (result) {
                                        try {
                                            db().execute("UPDATE CustomerProfile SET PinStatus = 0 WHERE MembershipID = " + sqlLiteral(customerProfiles.MembershipID));
                                        } catch (Exception exc) {
                                            exc.printStackTrace();
                                        }

                                        OnUI(() -> {
                                            try {
                                                progressDialog.dismiss();
                                            } catch (Exception exc) {
                                            }
                                        });

                                        // This activity stays open underneath ForgetPINActivity.
                                        util().startActivity(ForgetPINActivity.class);
                                    } else {
                                        OnUI(() -> {
                                            try {
                                                progressDialog.dismiss();
                                            } catch (Exception exc) {
                                            }
                                        });

                                        String message = getString(R.string.error_api);

                                        try {
                                            msg().msgParams(message).runOnUI().show();
                                        } catch (Exception exc) {
                                        }
                                    }
                                });
                    } catch (Exception exc) {
                        // Failing to read either CustomerProfile or Account closes the dialog and
                        // shows the database-read error.
                        OnUI(() -> {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception exc2) {

                            }
                        });

                        LOG(exc);

                        try {
                            msg().msgParams(getString(R.string.error_reading_db)).runOnUI().show();
                        } catch (Exception ex) {
                        }
                    }
                }
        ).show();
    }

    /**
     * Builds a SetPinRequest from the profile values and sends it as an asynchronous POST. The
     * listener always receives true or false once the server replies.
     */
    private void requestRecoveryPin(String membershipNumber, String membershipID, String npk, String pin, String companyID, String appUserCode, OnTaskCompleted listener) {
        // A null or empty stored PIN is sent as an empty string.
        if (util().isNullOrEmpty(pin)) {
            pin = "";
        }

        SetPinRequest gp = new SetPinRequest();
        gp.setMembershipNumber(membershipNumber)
                .setNPK(npk)
                .setPIN(pin)
                .setCompanyId(companyID)
                .setAccountMobileID(appUserCode);

        service().setHttp(XTypes.HTTP.POST)
                .setURL(Constants.API_FORGOT_PIN_URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setComplexParameter(gp)
                .setType(XTypes.Service.Asynchronous)
                .setListener((s, progressDialog) -> {
                    boolean result = false;
                    if (!util().isNullOrEmpty(s)) {
                        SetPinResponse resp = json().deserialize(s, SetPinResponse.class);

                        // Success requires metadata code 200 and a nonzero response value. That
                        // numeric response, turned into text, becomes the new stored PIN.
                        if (resp != null && resp.metadata != null && resp.metadata.Code.intValue() == 200 && resp.response != 0) {
                            result = true;
                        }

                        if (result) {
                            try {
                                // IsSync is reset to 0 here, the same as on the server-check path
                                // of onOptionsItemSelected.
                                String query = String.format("UPDATE CustomerProfile SET PIN = %s , IsSync = 0 WHERE MembershipID = %s",
                                        sqlLiteral(to()._string(resp.response)), sqlLiteral(membershipID));

                                db().execute(query);
                            } catch (Exception exc) {
                                exc.printStackTrace();
                            }
                        }
                    }

                    // Runs with false for an empty body or a rejected response, and with true even
                    // if the database update above failed.
                    listener.run(result);
                }).execute();
    }

    /**
     * Applies String.valueOf and then DatabaseUtils.sqlEscapeString, which wraps the value in
     * single quotes and doubles any quotes inside it. For example, ab'c becomes 'ab''c', and a
     * null value becomes 'null'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Picks the Membership row marked IsLogin = 1. On a read failure activeMember keeps its
     * previous value and an error dialog is shown.
     */
    private void loadData() {
        try {
            activeMember = db().getData(Membership.class, "SELECT * FROM Membership WHERE IsLogin = 1");
        } catch (Exception exc) {
            exc.printStackTrace();

            msg().msgParams(res().getString(R.string.error), res().getString(R.string.error_reading_db)).show();
        }
    }

    /**
     * Asks the server whether a reference book exists for the active profile and stores the answer
     * in _isReferenceBookAvailable. The callback gets true only when the server answered with code
     * 200 and a response body.
     */
    private void checkReferenceBook(OnTaskCompleted completed) {
        // The folder lives under the external storage root. It is created only when the device is
        // online.
        String pathFolder = Environment.getExternalStorageDirectory().getPath() + "/medcare";
        String pathFile = pathFolder + "/book_reference.pdf";

        if (util().isConnecToInternet()) {
            File folder = new File(pathFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // Reads activeCustomerProfile, so initMembershipLogin has to have loaded it before
            // this runs.
            CustomerProfile profile = activeCustomerProfile;

            Util.getAuthenticationHeader(service(), json());

            service()
                    .setURL(Constants.API_CHECK_REFERENCE_BOOK_URL)
                    .setType(XTypes.Service.Asynchronous)
                    .setHttp(XTypes.HTTP.GET)
                    .setParameter(new String[][]{{"companyID", profile.CompanyId},
                            {"membershipId", profile.MembershipNumber},
                            {"cardNumber", profile.CardNumber}})
                    .setHeader(Util.getAuthenticationHeader(service(), json()))
                    .setListener((s, progressDialog) -> {
                        if (!util().isNullOrEmpty(s)) {
                            GenericResponse<CheckReferenceBookResponse> genericResponse
                                    = json().deserialize(s, new JsonModel<GenericResponse<CheckReferenceBookResponse>>(){});
                            if (genericResponse != null && genericResponse.metadata != null && genericResponse.metadata.Code == 200) {
                                if (genericResponse.response != null) {
                                    // The flag mirrors Exists. The callback below receives true in
                                    // both cases, so true means the check succeeded, not that the
                                    // book exists.
                                    if(genericResponse.response.Exists){
                                        _isReferenceBookAvailable = true;
                                    } else {
                                        _isReferenceBookAvailable = false;
                                    }

                                    if(completed != null) {
                                        completed.run(true);
                                    }
                                } else {
                                    if(completed != null) {
                                        completed.run(false);
                                    }
                                }
                            } else {
                                if(completed != null) {
                                    completed.run(false);
                                }
                            }
                        } else {
                            // An empty body shows an API error here. The callers then show
                            // error_api again on the false result.
                            try {
                                msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
                            } catch (Exception ignored) {
                            }

                            if(completed != null) {
                                completed.run(false);
                            }
                        }
                    }).execute();
        }
    }
}
