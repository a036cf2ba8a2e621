/*
 * Lets the customer replace their PIN. The screen has twelve single-character fields: three groups
 * of four. MAIN sets up the fields and loads the CustomerProfile row into cp. The Done item opens
 * a please-wait dialog. Inside it, validateFormAndGetNewPin joins the digits, checks them locally,
 * then asks the server whether the old PIN matches. When it does, changePin posts the new PIN. On
 * success, the local CustomerProfile row is updated and the screen goes back. The field newPin
 * passes the assembled PIN from validation to the Done handler, and every path dismisses the
 * dialog.
 */
package com.belvara.medcare.fragments;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.generic.GenericResponse;
import com.belvara.medcare.models.api.pin.SetPinRequest;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.models.JsonModel;

public class PinChangeFragment extends YFragment {

    /**
     * Old-PIN fields. The order across these three declarations matters, because validation splits
     * the field list into thirds in the order the fields are passed.
     */
    @UI(font = "VAGRoundedStd-Bold.ttf")EditText etOldPin1, etOldPin2, etOldPin3, etOldPin4;
    @UI(font = "VAGRoundedStd-Bold.ttf")EditText etNewPin1, etNewPin2, etNewPin3, etNewPin4;
    @UI(font = "VAGRoundedStd-Bold.ttf")EditText etRepeatNewPin1, etRepeatNewPin2, etRepeatNewPin3, etRepeatNewPin4;


    /**
     * Profile row loaded once in loadData. It stays unset if the read throws, and that case sends
     * the user back.
     */
    private CustomerProfile cp;
    /**
     * Reset to "" and rebuilt by each validateFormAndGetNewPin call. The Done handler reads it
     * after validation reports back.
     */
    private String newPin;

    @Override
    protected void MAIN(boolean orientationChanged, int layoutId) {
        // Always passes false and this screen's layout, ignoring the arguments it receives.
        super.MAIN(false, R.layout.fragment_pin_change);
        ui().changeFont("VAGRoundedStd-Light.otf", R.id.tvLabelOldPin, R.id.tvLabelNewPin, R.id.tvLabelRepeatNewPin);
        // All twelve fields are passed in the same old, new, repeat order that validation later
        // reads them in.
        Util.setupPinEditText(util(), etOldPin1, etOldPin2, etOldPin3, etOldPin4, etNewPin1, etNewPin2, etNewPin3, etNewPin4, etRepeatNewPin1, etRepeatNewPin2, etRepeatNewPin3, etRepeatNewPin4);
        loadData();
        setHasOptionsMenu(true);
    }

    private void loadData() {
        try {
            // Takes the CustomerProfile row that this query returns. Its MembershipNumber, NPK and
            // CompanyId identify the user in both server calls.
            cp = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
        } catch (Exception e) {
            LOG(e);
            // Clicking the error dialog leaves the screen, because the PIN flow cannot run without
            // a profile.
            msg().msgParams(getString(R.string.error_reading_db)).runOnUI().onClicked((dialog) -> activity().onBackPressed()).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SpannableString s = new SpannableString(getString(R.string.title_activity_change_pin));
        // The bold typeface span covers the whole title, from 0 to its length. It is reapplied on
        // every resume.
        s.setSpan(new TypefaceSpan(getActivity(), "VAGRoundedStd-Bold.ttf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar().setTitle(s);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_done:
                // The whole change flow runs from the ring dialog's listener. Each branch below
                // has to dismiss that dialog itself, or it stays on screen.
                msg().ringParams(getString(R.string.pleasewait)).setListener((dialog) -> {
                    validateFormAndGetNewPin(
                            (isValid) -> {
                                // Validation has already shown its own message when isValid is
                                // false. The newPin check also guards against an empty PIN.
                                if (isValid && !util().isNullOrEmpty(newPin)) {
                                    // Connectivity is checked again just before the POST, after
                                    // validation's own server round trip.
                                    if (util().isConnecToInternet()) {
                                        changePin(cp.MembershipNumber, cp.NPK, cp.CompanyId, newPin, (isChanged) -> {
                                            if (isChanged) {
                                                try {
                                                    // Single quotes are doubled so both values fit
                                                    // inside the SQL string literals. If the update
                                                    // throws, the error is only printed and the screen
                                                    // still goes back.
                                                    db().execute(String.format("UPDATE CustomerProfile SET PIN = '%s' WHERE MembershipID = '%s'", newPin.replace("'", "''"), cp.MembershipID == null ? null : cp.MembershipID.replace("'", "''")));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Navigation goes through the UI thread because
                                                // changePin reports from a background task.
                                                OnUI(() -> activity().onBackPressed());
                                            } else {
                                                msg().msgParams(getString(R.string.error_api)).runOnUI().show();
                                            }
                                            // Runs after both outcomes. Exceptions from
                                            // dismissing, for example when the dialog is already
                                            // gone, are swallowed.
                                            OnUI(() -> {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception ignored) {
                                                }
                                            });
                                        });
                                    } else {
                                        OnUI(() -> {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception ignored) {
                                            }
                                        });
                                        msg().msgParams(getString(R.string.error_connection_failed)).runOnUI().show();
                                    }
                                } else
                                    OnUI(() -> {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception ignored) {
                                        }
                                    });
                            },
                            etOldPin1, etOldPin2, etOldPin3, etOldPin4, etNewPin1, etNewPin2, etNewPin3, etNewPin4, etRepeatNewPin1, etRepeatNewPin2, etRepeatNewPin3, etRepeatNewPin4);
                }).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Builds the three PINs from the fields and runs local checks. It then verifies the old PIN
     * against the server and reports the result through completed. Failures show a message and
     * most of them clear the fields when the message is clicked.
     */
    private void validateFormAndGetNewPin(OnTaskCompleted completed, EditText... fields) {
        newPin = "";

        String oldPin = "";
        String repeatNewPin = "";

        // With twelve fields this gives 4, so indices 0–3 are the old PIN, 4–7 the new PIN and
        // 8–11 the repeat.
        int iPinLength = (fields.length / 3);
        for (int i = 0; i < fields.length; i++) {

            EditText editText = fields[i];
            // The loop stops at the first field that does not hold exactly one character. For
            // example, old fields "1","2","","4" give oldPin "12" and leave newPin and
            // repeatNewPin empty, which fails the next check.
            if (editText.length() == 1) {

                if (i < iPinLength) {
                    oldPin += editText.getText().toString();
                } else if (i < (iPinLength * 2)) {
                    newPin += editText.getText().toString();
                } else {
                    repeatNewPin += editText.getText().toString();
                }
            } else
                break;
        }

        // Any empty group means the user stopped early. Clicking the message resets all twelve
        // fields.
        if (oldPin.length() == 0 || newPin.length() == 0 || repeatNewPin.length() == 0) {
            msg().msgParams(getString(R.string.error_empty_field)).onClicked((dialog) -> Util.resetTextFields(fields)).runOnUI().show();
            completed.run(false);
            return;
        }

        if (oldPin.length() < iPinLength) {
            msg().msgParams(getString(R.string.error_pin_length)).onClicked((dialog) -> Util.resetTextFields(fields)).runOnUI().show();
            completed.run(false);
            return;
        }

        // No connection means the old PIN cannot be verified, so validation fails without
        // resetting the fields.
        if (!util().isConnecToInternet()) {
            msg().msgParams(getString(R.string.error_connection_failed)).runOnUI().show();
            completed.run(false);
            return;
        }

        try {
            // Final copies for the callback. newPin is a field, so the callback can read it
            // directly.
            final String fOldPin = oldPin;
            final String fRepeatNewPin = repeatNewPin;

            // Sends the old PIN with the profile identifiers. The callback gets the HTTP status
            // and a map holding the boolean "isMatch".
            Util.checkUsersPin(cp.MembershipNumber, cp.NPK, cp.CompanyId, oldPin, service(), service(), json(),
                    (statusCode, dataMap) -> {

                        boolean valid = true;
                        // Read and cast before the status code is checked.
                        boolean pinMatch = (boolean) dataMap.get("isMatch");

                        if (statusCode == 200) {
                            // Once the old PIN matches, the new PIN must differ from the old one
                            // and equal the repeated entry. The first failing rule sets the
                            // message.
                            if (pinMatch) {
                                if (newPin.length() < iPinLength) {
                                    msg().msgParams(getString(R.string.error_new_pin_length)).onClicked((dialog) -> Util.resetTextFields(fields)).runOnUI().show();
                                    valid = false;
                                } else if (newPin.equals(fOldPin)) {
                                    msg().msgParams(getString(R.string.error_new_pin_reused)).onClicked((dialog) -> Util.resetTextFields(fields)).runOnUI().show();
                                    valid = false;
                                } else if (!fRepeatNewPin.equals(newPin)) {
                                    msg().msgParams(getString(R.string.error_repeat_new_pin_not_match)).onClicked((dialog) -> Util.resetTextFields(fields)).runOnUI().show();
                                    valid = false;
                                }
                            } else {
                                msg().msgParams(getString(R.string.error_old_pin_mismatch)).onClicked((dialog) -> Util.resetTextFields(fields)).runOnUI().show();
                                valid = false;
                            }
                        } else {
                            // A status of 408 is reported as a connection failure; any other
                            // non-200 status gets the generic API error.
                            if (statusCode == 408) {
                                msg().msgParams(getString(R.string.error_connection_failed)).runOnUI().show();
                            } else {
                                msg().msgParams(getString(R.string.error_api)).runOnUI().show();
                            }

                            valid = false;
                        }

                        // Passes the outcome on. The Done handler then reads newPin.
                        completed.run(valid);
                    }
            );
        } catch (Exception e) {
            LOG(e);
            completed.run(false);
        }
    }


    /**
     * Posts a SetPinRequest asynchronously with the authentication header. The listener moves the
     * parsing onto a background thread, so ct is called off the UI thread.
     */
    private void changePin(String membershipNumber, String nikPegawai, String companyId, String pin, OnTaskCompleted ct) {
        SetPinRequest requestParam = new SetPinRequest();
        requestParam
                .setMembershipNumber(membershipNumber)
                .setNPK(nikPegawai)
                .setCompanyId(companyId)
                .setPIN(pin);

        //Consume service
        service()
                .setHttp(XTypes.HTTP.POST)
                .setURL(Constants.API_POST_PIN_URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setComplexParameter(requestParam)
                .setType(XTypes.Service.Asynchronous)
                .setListener((response, dialog) -> OnBackground(() -> {
                    boolean changed = false;

                    if (!util().isNullOrEmpty(response)) {
                        GenericResponse<String> data = json().deserialize(response, new JsonModel<GenericResponse<String>>() {
                        });
                        if (data != null && data.metadata != null && data.metadata.Code == 200) {
                            // The response body is a string. Boolean.parseBoolean ignores case, so
                            // "True" gives true, while "1" or null gives false.
                            changed = Boolean.parseBoolean(data.response);
                        }
                    }

                    // Always called once the listener runs; it reports false for an empty body or
                    // a non-200 metadata code.
                    ct.run(changed);
                })).execute();
    }


}
