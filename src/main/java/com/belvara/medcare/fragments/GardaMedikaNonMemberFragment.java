/*
 * Lets a user who is not linked to a membership look one up by card number and date of birth. MAIN
 * loads the stored profile, prefills the decrypted birth date and attaches a card-number
 * formatter. Tapping the date field opens a picker that writes ddMMyyyy. Continue checks both
 * fields and connectivity, then shows a loading dialog whose listener sends an asynchronous GET
 * with the account ID and both fields. Error codes found in the response choose a message or a
 * screen, and any other parseable response moves on to phone verification; the loading dialog is
 * dismissed on every path.
 */
package com.belvara.medcare.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.activities.VerifyBankAccountNotSuccessActivity;
import com.belvara.medcare.activities.VerifyPhoneNumberActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.models.api.generic.GenericResponse;
import com.belvara.medcare.models.api.insurance.InsuranceDataResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iDatePickerDialog;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.models.JsonModel;

import java.util.Calendar;
import java.util.HashMap;

public class GardaMedikaNonMemberFragment extends YFragment
{
    public static final String PHONE_NUMBER_PARAM = "phoneNumber";

    @UI(font="VAGRoundedStd-Bold.ttf")
    iButton btnContinue;
    @UI(font="VAGRoundedStd-Light.otf")
    iEditText etCardNumber, etDateOfBirth;
    @UI(font="VAGRoundedStd-Bold.ttf")
    iTextView tvBenefit, tvClaim;
    @UI
    iDatePickerDialog date_picker;

    private CustomerProfile customerProfile;
    private Account account;
    /**
     * Initial year, month and day given to the date picker, reset on each tap.
     */
    private int mYear, mMonth, mDay;

    public static GardaMedikaNonMemberFragment newInstance()
    {
        GardaMedikaNonMemberFragment fragment = new GardaMedikaNonMemberFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void MAIN(boolean restoreState, int resourceID)
    {
        super.MAIN(false, R.layout.fragment_garda_medika_non_member);
        // loadData must run first so customerProfile is set before the date field's click handler
        // reads it.
        loadData();
        loadUI();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    private void loadData()
    {
        try
        {
            customerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
            if(customerProfile.DateOfBirth != null)
                etDateOfBirth.setText(new EncryptionHelper().decryptAES(customerProfile.DateOfBirth));
        }
        catch (Exception objException)
        {
            LOG(objException);
            objException.printStackTrace();
        }
    }

    private void loadUI()
    {
        // A one-element array lets the lambda change the flag. True means the next single
        // character typed should receive a trailing slash.
        final boolean[] isNotSlashOrNotEmptyOrIfEmptyCursorIsAtFirstOrIfEdited = {true};

        // Appends "/" after the first typed character; deleting back to one character clears the field
        etCardNumber.onTextChanged((s) -> OnUI(() ->
        {
            final String first = etCardNumber.getText().length() == 0 ? "" : Character.toString(etCardNumber.getText().charAt(0));
            // Typing "A" gives length 1, a first character that is not "/" and a true flag, so the
            // text becomes "A/" with the cursor at 2 and the flag turns false. Deleting the slash
            // leaves "A" with the flag false, so the next branch clears the field and sets the
            // flag back to true. Text of length 2 matches neither branch.
            if(s.length() == 1 && !first.equals("/") && isNotSlashOrNotEmptyOrIfEmptyCursorIsAtFirstOrIfEdited[0])
            {
                etCardNumber.setText(etCardNumber.getText() + "/");
                etCardNumber.setSelection(s.length() + 1);
                isNotSlashOrNotEmptyOrIfEmptyCursorIsAtFirstOrIfEdited[0] = false;
            }
            else if(!isNotSlashOrNotEmptyOrIfEmptyCursorIsAtFirstOrIfEdited[0] && s.length() == 1)
            {
                etCardNumber.setText("");
                isNotSlashOrNotEmptyOrIfEmptyCursorIsAtFirstOrIfEdited[0] = true;
            }
        }));
    }

    final DatePickerDialog.OnDateSetListener minDateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int monthOfYear)
        {
            // Once a date is set, the picker's minimum becomes one second before now.
            view.setMinDate(System.currentTimeMillis() - 1000L);
        }
    };

    @Click(viewID = R.id.etDateOfBirth)
    private void onClickedDateOfBirth()
    {
        Calendar calendar = Calendar.getInstance();
        // Without a stored birth date the picker opens in 1980; otherwise it opens in the current
        // year. Month and day are always today's.
        if (customerProfile.DateOfBirth == null)
            mYear = 1980;
        else
            mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(),
            (view, year, monthOfYear, dayOfMonth) ->
            {
                calendar.set(year, monthOfYear, dayOfMonth);
                // The chosen date is written as ddMMyyyy with no separators, the form sent as
                // dateOfBirth.
                etDateOfBirth.setText(to()._string(calendar, "ddMMyyyy"));
            }, mYear, mMonth, mDay);

        dpd.show();
    }

    @Click(viewID = R.id.btnContinue)
    private void onClickedBtnContinue()
    {
        if(isValid())
        {
            // Offline, only a message is shown and no request is made.
            if(!util().isConnecToInternet())
            {
                try
                {
                    msg().msgParams(res().getString(R.string.error_connection_menu)).runOnUI().show();
                }
                catch(Exception exception) { }
            }
            else
            {
                // The login event is sent before the request, whether or not the lookup later
                // succeeds.
                Util.sendFirebaseParam("GarmedLogin", SplashActivity.emailAddress);
                try
                {
                    account = db().getData(Account.class, "SELECT * FROM Account");
                }
                catch (Exception objException)
                {
                    objException.printStackTrace();
                }
                // The network call starts from the loading dialog's listener, so the dialog is on
                // screen before the request begins.
                msg().ringParams(res().getString(R.string.loading_message)).setListener((ringDialog) ->
                {
                    HashMap<String, String> header = Util.getAuthenticationHeader(service(), json());
                    // AccountMobileID is cast to int before being turned into a string; the card
                    // number and date are sent as typed.
                    String[][] param = new String[][] { {"AccountMobileID", to()._string((int)account.AccountMobileID)},
                                                        {"memberNo", etCardNumber.getText()},
                                                        {"dateOfBirth", etDateOfBirth.getText()}
                                                      };

                    // Asynchronous GET with the authentication header. The response listener runs
                    // on a background thread, so every UI change below goes through runOnUI or
                    // OnUI.
                    service().setURL(Constants.API_GET_INSURANCE_MEMBER_URL).setType(XTypes.Service.Asynchronous).setHttp(XTypes.HTTP.GET).setHeader(header).setParameter(param).setListener((response, requestDialog) -> OnBackground(() ->
                    {
                        if (!util().isNullOrEmpty(response))
                        {
                            // Outcomes are chosen by substring tests in this order. 901 or 2 and
                            // 902 show the invalid member or birth date message, 903 shows the
                            // invalid phone message, and 904 opens the bank-account failure
                            // screen.
                            if (response.contains("901|") || response.contains("2|"))
                            {
                                try
                                {
                                    msg().msgParams(getString(R.string.error_invalid_memberno_dob)).runOnUI().show();
                                }
                                catch (Exception objException)
                                {
                                }
                            }
                            else if (response.contains("902|"))
                            {
                                try
                                {
                                    msg().msgParams(getString(R.string.error_invalid_memberno_dob)).runOnUI().show();
                                }
                                catch (Exception objException)
                                {
                                }
                            }
                            else if(response.contains("903|"))
                            {
                                try
                                {
                                    msg().msgParams(getString(R.string.error_invalid_phone_number)).runOnUI().show();
                                }
                                catch (Exception objException)
                                {
                                }
                            }
                            else if(response.contains("904|"))
                            {
                                util().startActivity(VerifyBankAccountNotSuccessActivity.class);
                            }
                            else
                            {
                                // Any other response is parsed with this timestamp format. Only a
                                // non-null parsed response opens phone verification; otherwise
                                // nothing is shown and only the dialog closes.
                                final GenericResponse<InsuranceDataResponse> details = json().deserialize(response, new JsonModel<GenericResponse<InsuranceDataResponse>>() { }, "yyyy-MM-dd HH:mm:ss.SSS");
                                if (details != null && details.response != null)
                                {
                                    Intent verifyPhoneNumber = new Intent(context(), VerifyPhoneNumberActivity.class);
                                    verifyPhoneNumber.putExtra("MEMBERSHIP_DATA", response);
                                    verifyPhoneNumber.putExtra("MemberCardNumber", etCardNumber.getText());
                                    // Request code 1004 goes through the activity, so the result
                                    // is returned to the activity rather than to this fragment;
                                    // the raw response and card number travel as extras.
                                    activity().startActivityForResult(verifyPhoneNumber, 1004);
                                }
                            }
                        }
                        else
                            try
                            {
                                msg().msgParams(getString(R.string.error_connection_failed)).runOnUI().show();
                            }
                            catch (Exception exception) { }
                        // Runs after every branch, including empty responses, so the loading
                        // dialog never stays open.
                        OnUI(() ->
                        {
                            try
                            {
                                ringDialog.dismiss();
                            }
                            catch (Exception exception) { }
                        });
                    })).execute();
                }).runOnUI().show();
            }
        }
    }

    public boolean isValid()
    {
        // Both fields are required; a missing one shows a single message and stops the submit.
        if(util().isNullOrEmpty(etDateOfBirth.getText()) || util().isNullOrEmpty(etCardNumber.getText()))
        {
            try
            {
                msg().msgParams(getString(R.string.please_fill_required_field)).runOnUI().show();
            }
            catch (Exception exception) { }

            return false;
        }

        return true;
    }
}
