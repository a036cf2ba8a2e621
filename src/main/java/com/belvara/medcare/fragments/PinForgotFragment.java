/*
 * Requests a recovery PIN as soon as the screen opens. Inside a please-wait dialog it reads the
 * CustomerProfile and Account rows and posts them to the forgot-PIN endpoint. A non-zero numeric
 * response is stored locally as the new PIN, marked unsynced. The label then shows either the sent
 * message with the decrypted email or an API error.
 */
package com.belvara.medcare.fragments;

import android.text.SpannableString;
import android.text.Spanned;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.pin.SetPinRequest;
import com.belvara.medcare.models.api.pin.SetPinResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iTextView;

public class PinForgotFragment extends YFragment {

    /**
     * Shows the result of the recovery request, set from the request callback.
     */
    @UI(font = "VAGRoundedStd-Light.otf") iTextView tvLabelRecoveryPinSent;


    @Override
    protected void MAIN(boolean orientationChanged, int layoutId) {
        super.MAIN(false, R.layout.fragment_pin_forgot);
        // The request is sent every time MAIN runs, without any user action.
        sendRecoveryPin();
    }

    @Override
    public void onResume() {
        super.onResume();
        SpannableString s = new SpannableString(getString(R.string.title_activity_pin_forgot));
        s.setSpan(new TypefaceSpan(getActivity(), "VAGRoundedStd-Bold.ttf") , 0, s.length(),      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar().setTitle(s);
    }


    private void sendRecoveryPin(){
        msg().ringParams(getString(R.string.pleasewait)).setListener((dialog) -> {
            try {
                CustomerProfile cp = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
                // The first Account row supplies AccountMobileID, which is converted to text for
                // the request.
                Account account = db().getData(Account.class, "SELECT * FROM Account");
                requestRecoveryPin(cp.MembershipNumber, cp.MembershipID, cp.NPK, cp.PIN, cp.CompanyId, to()._string((int) account.AccountMobileID), (success) -> {
                    // The email is stored encrypted and decrypted only to fill the success
                    // message.
                    String msg = success ? String.format(getString(R.string.label_recovery_pin_sent), new EncryptionHelper().decryptAES(cp.Email)) : getString(R.string.error_api);
                    try {dialog.dismiss();} catch (Exception ignored){}
                    // The label is set through OnUI because the callback comes from the service
                    // listener.
                    OnUI(()-> tvLabelRecoveryPinSent.setText(msg));
                });
            } catch (Exception e) {
                // A failed database read closes the dialog and reports it. No request is sent in
                // that case.
                try {dialog.dismiss();} catch (Exception ignored){}
                LOG(e);
                msg().msgParams(getString(R.string.error_reading_db)).runOnUI().show();
            }
        }).show();
    }

    private void requestRecoveryPin(String membershipNumber, String membershipId, String nikPegawai, String pin, String companyId, String accountMobileId, OnTaskCompleted ct) {

        // A missing local PIN is sent as an empty string.
        if (util().isNullOrEmpty(pin))
            pin = "";

        SetPinRequest requestParam = new SetPinRequest();
        requestParam
                .setMembershipNumber(membershipNumber)
                .setNPK(nikPegawai)
                .setPIN(pin)
                .setCompanyId(companyId)
                .setAccountMobileID(accountMobileId);

        //Consume service
        service()
                .setHttp(XTypes.HTTP.POST)
                .setURL(Constants.API_FORGOT_PIN_URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setComplexParameter(requestParam)
                .setType(XTypes.Service.Asynchronous)
                .setListener((response, dialog) -> {
                    boolean sent = false;

                    if (!util().isNullOrEmpty(response)) {
                        SetPinResponse wsResponse = json().deserialize(response, SetPinResponse.class);
                        if (wsResponse != null && wsResponse.metadata != null && wsResponse.metadata.Code == 200) {
                            // The response is a number. Zero, or a non-200 metadata code, means no
                            // recovery PIN was sent.
                            sent = wsResponse.response != 0;
                        }

                        if (sent)
                            try {
                                // Stores the returned number as the local PIN and sets IsSync to
                                // 0. Quotes in membershipId are doubled for the SQL literal, and a
                                // failed update is only printed.
                                String sql = String.format("UPDATE CustomerProfile SET PIN = '%s' , IsSync = 0 WHERE MembershipID = '%s'", to()._string(wsResponse.response), membershipId == null ? null : membershipId.replace("'", "''"));
                                db().execute(sql);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }

                    // Runs directly in the service listener; it is false when the body was empty
                    // or rejected.
                    ct.run(sent);
                }).execute();
    }


}
