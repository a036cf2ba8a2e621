/*
 * Lets a member create a four-character PIN and confirm it, send it to the server, and rebuild the
 * stored membership rows around the chosen card. loadData reads the insurance JSON and the card
 * number from the launching Intent, and keeps the profile that matches the card in thisMember. The
 * done menu item validates the eight single-character fields, then chains saveNewPin,
 * checkReferenceBook and the local writes behind a progress dialog. saveNewPin must run first
 * because it loads cp and membershipId, which the later steps read. Backing out instead clears the
 * card fields of the stored CustomerProfile and empties Membership before returning
 * RESULT_CANCELED.
 */
package com.belvara.medcare.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.generic.GenericResponse;
import com.belvara.medcare.models.api.insurance.CheckReferenceBookResponse;
import com.belvara.medcare.models.api.insurance.InsuranceDataResponse;
import com.belvara.medcare.models.api.insurance.InsuranceProfileResponse;
import com.belvara.medcare.models.api.pin.SetPinRequest;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Membership;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.models.JsonModel;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class PinCreate2Activity extends YActivity {
    /**
     * Raw JSON from the MEMBERSHIP_DATA extra; apiResult is built from it in loadData.
     */
    String apiResponse;
    @UI(font = "VAGRoundedStd-Bold.ttf") EditText etPin1;
    @UI(font = "VAGRoundedStd-Bold.ttf") EditText etPin2;
    @UI(font = "VAGRoundedStd-Bold.ttf") EditText etPin3;
    @UI(font = "VAGRoundedStd-Bold.ttf") EditText etPin4;
    @UI(font = "VAGRoundedStd-Bold.ttf") EditText etRepeatPin1;
    @UI(font = "VAGRoundedStd-Bold.ttf") EditText etRepeatPin2;
    @UI(font = "VAGRoundedStd-Bold.ttf") EditText etRepeatPin3;
    @UI(font = "VAGRoundedStd-Bold.ttf") EditText etRepeatPin4;
    @UI private Toolbar toolbar;
    /**
     * Card chosen by the user; it selects which profile becomes thisMember and gets IsLogin = 1.
     */
    String cardNumber;
    /**
     * Set only in saveNewPin and used afterwards as the key for the CustomerProfile PIN update.
     */
    private String membershipId;
    String membershipNumber;
    /**
     * Loaded by saveNewPin; checkReferenceBook reads CompanyId, MembershipNumber and CardNumber
     * from it, so it must be filled before that call.
     */
    CustomerProfile cp;
    @UI(font = "VAGRoundedStd-Bold.ttf") private iTextView tv_toolbar_title;
    private String phoneNumber;
    /**
     * Profile matching cardNumber, built in loadData and reused by processInsuranceData, which
     * copies its fields into CustomerProfile.
     */
    private Membership thisMember;
    private GenericResponse<InsuranceDataResponse> apiResult;

    @Override
    protected void MAIN(boolean saveInstanceState, int layoutResId) {
        // The arguments are ignored: this screen always passes false and its own layout.
        super.MAIN(false,R.layout.activity_pin_create2);
        setSupportActionBar(toolbar);
        tv_toolbar_title.setText(to()._string(getTitle()));
        if (actionBar() != null) {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            actionBar().setDisplayShowHomeEnabled(true);
        }
        setupView();
        loadData();
        Util.sendFirebaseParam("GarmedPIN",SplashActivity.emailAddress);
    }

    private void setupView() {
        // The two labels get the light face while the digit fields keep the bold face from their
        // @UI annotations.
        ui().changeFont("VAGRoundedStd-Light.otf", R.id.tvLabelCreatePin, R.id.tvLabelRepeatPin);
        Util.setupPinEditText(util(),etPin1, etPin2, etPin3, etPin4, etRepeatPin1, etRepeatPin2, etRepeatPin3, etRepeatPin4);
    }

    private void loadData() {
        try {
            apiResponse = getIntent().getStringExtra("MEMBERSHIP_DATA");
            cardNumber = getIntent().getStringExtra("MemberCardNumber");
            // Dates in the payload are parsed with this millisecond pattern. A malformed payload
            // throws here and skips everything below.
            apiResult = json().deserialize(apiResponse, new JsonModel<GenericResponse<InsuranceDataResponse>>() { }, "yyyy-MM-dd HH:mm:ss.SSS");
            phoneNumber = apiResult.response.PhoneNumber;
            if (util().isNullOrEmpty(phoneNumber)) phoneNumber = "";
            // thisMember stays null when no profile's CardNumber equals the card number. Any
            // exception is only printed, leaving the fields as they were.
            for (InsuranceProfileResponse profile : apiResult.response.Profiles)
                if (profile.CardNumber.equalsIgnoreCase(cardNumber))
                    thisMember = new Membership(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_done:
                // Returns "" whenever a dialog has been shown, so the isNullOrEmpty check below is
                // the only gate before any network work.
                final String pin = validateFormAndGetPin(etPin1, etPin2, etPin3, etPin4, etRepeatPin1, etRepeatPin2, etRepeatPin3, etRepeatPin4);
                if (!util().isNullOrEmpty(pin)) {
                    msg().ringParams(getString(R.string.pleasewait))
                            .setListener(dlg -> {
                                if (util().isConnecToInternet()) {
                                    // saveNewPin runs before checkReferenceBook because it fills
                                    // cp, which the reference-book request reads.
                                    saveNewPin(pin, ok -> {
                                        if (ok) {
                                            // The value passed to this callback is not checked:
                                            // once it is called, the PIN flag, the local update
                                            // and the Membership rebuild all happen and the screen
                                            // closes with RESULT_OK.
                                            checkReferenceBook(done -> {
                                                SharedPreferences pref = getSharedPreferences("com.belvara.medcare.pin_setting_preferences", MODE_PRIVATE);
                                                pref.edit().putBoolean("com.belvara.medcare.pin_setting_preferences.pin_is_set", true).apply();
                                                try {
                                                    // The PIN and membershipId are placed into the SQL
                                                    // text with String.format. IsSync = 0 marks the row
                                                    // as changed locally.
                                                    db().execute(String.format("UPDATE CustomerProfile SET PIN = '%s', IsSync = 0" + " WHERE MembershipID = '%s'", pin, membershipId));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    processInsuranceData(apiResult.response);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                setResult(Activity.RESULT_OK, new Intent());
                                                finish();
                                            });
                                        } else {
                                            msg().msgParams(getString(R.string.error_api)).runOnUI().show();
                                        }
                                        // Runs right after checkReferenceBook is started, not when
                                        // it finishes, and also after the error message when
                                        // saving failed.
                                        OnUI(dlg::dismiss);
                                    });
                                } else {
                                    OnUI(dlg::dismiss);
                                    msg().msgParams(getString(R.string.error_connection_failed)).runOnUI().show();
                                }

                            })
                            .show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the request from the single CustomerProfile and Account rows, then POSTs it. The
     * callback receives true only if the reply parses, metadata.Code is 200 and the response
     * string parses as true.
     */
    private void saveNewPin(String pin, final OnTaskCompleted onEndOfTask) {
        SetPinRequest request = new SetPinRequest();
        try {
            cp = db().getData(CustomerProfile.class,"SELECT * FROM CustomerProfile");
            membershipId = cp.MembershipID;
            Account account = db().getData(Account.class, "SELECT * FROM Account");
            request.setMembershipNumber(cp.MembershipNumber)
                    .setNPK(cp.NPK)
                    .setCompanyId(cp.CompanyId)
                    .setAccountMobileID(to()._string((int)account.AccountMobileID))
                    .setPIN(pin);
            service().setHttp(XTypes.HTTP.POST)
                            .setURL(Constants.API_POST_PIN_URL)
                            .setHeader(Util.getAuthenticationHeader(service(), json()))
                            .setComplexParameter(request)
                            .setType(XTypes.Service.Asynchronous)
                            .setListener((result, context) -> OnBackground(() -> {
                                boolean isSuccess = false;
                                if (!util().isNullOrEmpty(result)) {
                                    GenericResponse response = json().deserialize(result, new JsonModel<GenericResponse<String>>() { });
                                    if (response != null) {
                                        if (response.metadata != null) {
                                            if (response.metadata.Code==HttpsURLConnection.HTTP_OK) {
                                                // Boolean.parseBoolean ignores case: "true" or
                                                // "TRUE" give success, while null or any other text
                                                // gives false.
                                                isSuccess = Boolean.parseBoolean((String)response.response);
                                            }
                                        }
                                    }
                                }
                                if (onEndOfTask != null) onEndOfTask.run(isSuccess);
                            })).execute();
        } catch (Exception e) {
            // On a database error the callback is invoked with false, so the caller can dismiss its
            // dialog.
            LOG(e);
            msg().msgParams(getString(R.string.error_while_get_data)).runOnUI().show();
            if (onEndOfTask != null) onEndOfTask.run(false);
        }
    }

    /**
     * Replaces the whole Membership table. For profiles A and B with cardNumber equal to B's card,
     * it stores [new Membership(A), thisMember with IsLogin = 1], then copies thisMember's card,
     * membership, company and employee fields into CustomerProfile with IsSync = 0.
     */
    private void processInsuranceData(InsuranceDataResponse data) throws Exception {
        db().execute("DELETE FROM Membership");
        ArrayList<Membership> productList = new ArrayList<>();
        for (InsuranceProfileResponse profile : data.Profiles) {
            if (profile.CardNumber.equalsIgnoreCase(cardNumber)) {
                // thisMember was built from this same card in loadData, so a matching profile here
                // relies on that earlier match.
                thisMember.IsLogin = 1;
                productList.add(thisMember);
            } else {
                productList.add(new Membership(profile));
            }
        }
        db().execute(Util.generateInsertOrReplaceQuery(productList));
        CustomerProfile cp = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
        cp.CardNumber = thisMember.CardNumber;
        cp.MembershipNumber = thisMember.MembershipNumber;
        cp.MainMembershipID = thisMember.MainMembershipID;
        cp.NPK = thisMember.NPK;
        cp.IsEmployee = thisMember.IsEmployee;
        cp.Company = thisMember.Company;
        cp.CompanyId = thisMember.CompanyId;
        cp.IsSync = 0;
        db().execute(Util.generateInsertOrReplaceQuery(cp));
    }

    /**
     * Reverses what processInsuranceData writes into CustomerProfile: it blanks the card,
     * membership and company fields, sets IsEmployee to 0 and IsSync to 1, and keeps MembershipID.
     */
    private void undoFillCustomerProfile() {
        CustomerProfile cp = null;
        try {
            cp = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        cp.MembershipID = cp.MembershipID;
        cp.CardNumber = null;
        cp.MembershipNumber = null;
        cp.MainMembershipID = null;
        cp.NPK = null;
        cp.IsEmployee = 0;
        cp.Company = null;
        cp.CompanyId = null;
        cp.IsSync = 1;
        try {
            db().execute(Util.generateInsertOrReplaceQuery(cp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The first half of the fields holds the PIN, the second half its confirmation
    private String validateFormAndGetPin(EditText ... etPins) {
        // Fields are read in order and reading stops at the first one that does not hold exactly
        // one character. With eight fields, size is 4. Entries 1,2,(empty) give pin "12", which
        // triggers the length error. Entries 1,2,3,4,5,6,(empty) give repeatPin "56", which
        // triggers the mismatch error.
        String pin = "", repeatPin = "";
        int size = etPins.length/2;
        for (int i = 0; i < etPins.length; i++) {
            if (etPins[i].length() == 1) {
                if (i < size) pin += etPins[i].getText().toString();
                else repeatPin += etPins[i].getText().toString();
            } else {
                break;
            }
        }
        // A pin with no characters gets the minimum-length message, and a partial pin gets the
        // length message. Either way, clicking the dialog clears all fields.
        if (pin.length() < size) {
            if (pin.length() == 0) {
                msg().msgParams(getString(R.string.error_pin_min_length))
                        .onClicked(d -> Util.resetTextFields(etPins))
                        .show();
            } else {
                msg().msgParams(getString(R.string.error_pin_length))
                        .onClicked(d -> Util.resetTextFields(etPins))
                        .show();
            }
        } else {
            // A full pin with an empty confirmation is reported as a mismatch, not as too short.
            if (repeatPin.length() == 0 && pin.length() > 0) {
                msg().msgParams(getString(R.string.error_pin_confirmation_not_match))
                        .onClicked(d -> Util.resetTextFields(etPins))
                        .show();
            } else if (repeatPin.length() == 0) {
                msg().msgParams(getString(R.string.error_pin_min_length))
                        .onClicked(d -> Util.resetTextFields(etPins))
                        .show();
            } else if (!repeatPin.equals(pin)) {
                msg().msgParams(getString(R.string.error_pin_confirmation_not_match))
                        .onClicked(d -> Util.resetTextFields(etPins))
                        .show();
            } else {
                return pin;
            }
        }
        // Each failure branch falls through to here after showing its dialog.
        return "";
    }

    @Override
    public void onBackPressed() {
        // The stored profile is cleared before the result is set, so the caller sees
        // CustomerProfile without card data together with RESULT_CANCELED.
        undoFillCustomerProfile();
        Intent intent = new Intent();
        intent.putExtra("MEMBERSHIP_NUMBER", membershipNumber);
        setResult(Activity.RESULT_CANCELED, intent);
        //batalin keanggotaan
        try {
            db().execute("DELETE FROM Membership");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }


    /**
     * Asks the server whether a reference book exists for the member's company, membership number
     * and card, and stores the answer in PinEnterActivity._isReferenceBookAvailable. ok becomes
     * true only for a reply with metadata and a response whose Code is 200.
     */
    private void checkReferenceBook(final OnTaskCompleted onEndOfTask) {
        // The folder sits at the root of external storage and is created ahead of the request if
        // it is missing.
        final String folderName =  Environment.getExternalStorageDirectory().getPath()+"/medcare";
        final String pdfPath = folderName+"/book_reference.pdf";
        if (util().isConnecToInternet()){
            File pdfFolder = new File(folderName);
            if (!pdfFolder.exists()) pdfFolder.mkdirs();


            msg().ringParams(getString(R.string.loading_message))
                            .runOnUI()
                            .setListener(d-> {
                                HashMap<String, String> authentication = Util.getAuthenticationHeader(service(), json());

                                String url = Constants.API_CHECK_REFERENCE_BOOK_URL;
                               service().setURL(url)
                                        .setType(XTypes.Service.Asynchronous)
                                        .setHttp(XTypes.HTTP.GET)
                                        .setParameter(new String[][]{
                                                {"companyID", cp.CompanyId},
                                                {"membershipId", cp.MembershipNumber},
                                                {"cardNumber", cp.CardNumber}
                                        })
                                        .setHeader(Util.getAuthenticationHeader(service(), json()))
                                        .setListener((result, ctx) -> {
                                            if (!util().isNullOrEmpty(result)) {
                                                boolean ok = false;
                                                GenericResponse<CheckReferenceBookResponse> genericResponse = json().deserialize(result, new JsonModel<GenericResponse<CheckReferenceBookResponse>>() { });
                                                // A reply missing its response or metadata leaves ok
                                                // false, but onEndOfTask is still called.
                                                if (genericResponse != null && genericResponse.response != null && genericResponse.metadata != null) {
                                                    if (genericResponse.metadata.Code == HttpURLConnection.HTTP_OK) {
                                                        CheckReferenceBookResponse checkReferenceBookResponse = genericResponse.response;
                                                        if (checkReferenceBookResponse.Exists) {
                                                            PinEnterActivity._isReferenceBookAvailable = true;
                                                            OnUI(d::dismiss);
                                                        } else {
                                                            PinEnterActivity._isReferenceBookAvailable = false;
                                                            OnUI(d::dismiss);
                                                        }
                                                        ok = true;
                                                    }
                                                }
                                                if (onEndOfTask!=null) onEndOfTask.run(ok);
                                            } else {
                                                // An empty reply shows the API error and does not
                                                // call onEndOfTask.
                                                OnUI(d::dismiss);
                                                msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
                                            }
                                        }).execute();
                            }).show();
        }
    }
}
