/*
 * Runs the forgot-password screen. The reset button checks the typed email and opens a loading
 * ring. The ring's listener calls resetPassword, which sends the email, an application id and the
 * client device id to the forgot-password endpoint asynchronously. The response is parsed off the
 * UI thread, and its Code decides which message appears; all UI work is pushed back with OnUI or
 * runOnUI. The callback passed to resetPassword is what closes the ring, and each path through
 * resetPassword ends by calling it with true.
 */
package com.belvara.medcare.activities;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.password.ForgotPasswordResponse;
import com.belvara.medcare.models.db.Setting;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iTextView;

import java.util.HashMap;

public class ForgotPasswordActivity extends BaseYActivity
{
    @UI(font ="VAGRoundedStd-Bold.ttf")
    private iButton buttonReset;
    @UI(font ="VAGRoundedStd-Light.otf")
    private iEditText editTextEmail;
    @UI(font ="VAGRoundedStd-Light.otf")
    private iTextView tvSendNew;

    /**
     * Ignores both arguments and always inflates the forgot-password layout with bundle false.
     */
    @Override
    protected void MAIN(boolean bundle,int layoutID)
    {
        super.MAIN(false,R.layout.activity_forgot_password);
    }

    @Click(viewID = R.id.buttonReset)
    protected void resetClicked()
    {
        // The ring is dismissed only when resetPassword reports true; invalid input shows the
        // error from isValid and opens no ring.
        if(isValid())
            msg().ringParams(res().getString(R.string.loading_message)).setListener((r)->resetPassword((s)->{if(s) r.dismiss();})).runOnUI().show();
    }

    /**
     * Returns true only for a non-empty, well-formed email; otherwise it shows the invalid-email
     * message itself and returns false, so callers need no error of their own.
     */
    public boolean isValid() {

        if (!util().isNullOrEmpty(editTextEmail.getText())&& util().isEmailValid(editTextEmail.getText()))
            return true;
        else
            msg().msgParams(res().getString(R.string.error_email_notvalid)).runOnUI().show();

        return false;
    }

    private void resetPassword(OnTaskCompleted c){

        // When offline, show the offline dialog and still complete the callback so the loading
        // ring closes, then skip the request.
        if(!util().isConnecToInternet()) {
            OnUI(()->{
                Util.showOfflineDialog(ForgotPasswordActivity.this);

                if(c!=null)
                    c.run(true);
            });

            return;
        }

        // Each parameter is a two-element name/value array, and the request is sent as a GET.
        String[][] mListMsg = new String[3][];

        String[] lPart = new String[2];
        lPart[0] = "email";
        lPart[1] = editTextEmail.getText();
        mListMsg[0] = lPart;

        String[] parts = new String[2];
        parts[0] = "applicationId";
        parts[1] = to()._string(1);
        mListMsg[1] = parts;

        String[] devParts = new String[2];
        devParts[0] = "clientDeviceId";
        devParts[1] = Util.getClientDeviceID(this);
        mListMsg[2] = devParts;

        String url= Constants.API_FORGOT_PASSWORD_URL;
        HashMap<String, String> mHeaders = new HashMap<String, String>();
        // The authentication headers replace the empty map created just above, and the JSON
        // content type is added to them.
        mHeaders= Util.getAuthenticationHeader(this);
        mHeaders.put("Content-Type", "application/json");

        // The listener body runs on a background thread, so dialogs and the email field are
        // touched only through OnUI or runOnUI.
        service().setURL(url).setHttp(XTypes.HTTP.GET).setParameter(mListMsg).setHeader(mHeaders).setType(XTypes.Service.Asynchronous).setListener((w,m)->OnBackground(()-> {
            if (!util().isNullOrEmpty(w)) {
                try {
                    final ForgotPasswordResponse result = json().deserialize(w, ForgotPasswordResponse.class);
                    // Code 200 shows the success message and clears the field; 901 lists the parts
                    // of Message; 902 shows the invalid-email message; 904 shows the request-limit
                    // dialog; any other code shows nothing.
                    if (result.Code == 200)
                        OnUI(()-> {
                            msg().msgParams(res().getString(R.string.message_reset_password_success)).show();
                            editTextEmail.setText("");
                        });
                    else if (result.Code == 901) {
                        // Message holds the linked social accounts separated by '|'
                        OnUI(()->{
                            String tmpGabungStr = "";
                            String tmpGabungStrNew = "";
                            String tmpOriginalMSG[] = result.Message.split("\\|");
                            // Joins the parts as a spoken list. "A|B|C" gives "A, B and C" in the
                            // first string and "A, B or C" in the second; "A|B" gives "A and B" /
                            // "A or B"; a single part stands alone.
                            for (int i = 0; i < tmpOriginalMSG.length; i++) {
                                if (i > 0) {
                                    if ((i + 1) < tmpOriginalMSG.length) {
                                        tmpGabungStr = tmpGabungStr + ", ";
                                        tmpGabungStrNew = tmpGabungStrNew + ", ";
                                    } else {
                                        tmpGabungStr = tmpGabungStr + " and ";
                                        tmpGabungStrNew = tmpGabungStrNew + " or ";
                                    }
                                }

                                tmpGabungStr = tmpGabungStr + tmpOriginalMSG[i];
                                tmpGabungStrNew = tmpGabungStrNew + tmpOriginalMSG[i];
                            }
                            tmpGabungStr = String.format(res().getString(R.string.error_socmed_account_detected), tmpGabungStr, tmpGabungStrNew);
                            msg().msgParams(tmpGabungStr).runOnUI().show();
                        });
                    } else if (result.Code == 902) {
                        msg().msgParams(res().getString(R.string.error_email_notvalid)).runOnUI().show();
                    } else if (result.Code == 904) {
                        showAccountBlockedDialog();
                    }
                    if(c!=null)
                        c.run(true);
                }
                catch (Exception e) {
                    // A parse failure is logged and shown as an API error dialog; the callback
                    // below still runs afterwards.
                    LOG(e);
                    e.printStackTrace();
                    Util.showErrorAPIDialog(ForgotPasswordActivity.this);
                }
            }
            else
                Util.showErrorAPIDialog(ForgotPasswordActivity.this);

            if(c!=null)
                c.run(true);
        })).execute();
    }

    /**
     * Reads the Setting row whose Key is ForgotBlockDuration and formats its Value into the
     * request-limit message, using "10" when no row is found. Any failure is only logged, so no
     * message appears in that case.
     */
    private void showAccountBlockedDialog(){
        try {
            String schSQL = "SELECT * FROM Setting WHERE Key = '%s'";
            String mGetValueDurMinutes = "ForgotBlockDuration";
            schSQL = String.format(schSQL, mGetValueDurMinutes);
            Setting mGetSettingData = db().getData(Setting.class, schSQL);
            String tmpContentOfSetting = "10";
            if (mGetSettingData != null) {
                tmpContentOfSetting = mGetSettingData.Value;
            }
            String tmpDialogError = res().getString(R.string.error_request_max_reached);
            tmpDialogError = String.format(tmpDialogError, tmpContentOfSetting);
            msg().msgParams(tmpDialogError).runOnUI().show();
        } catch (Exception e) {
            LOG(e);
            e.printStackTrace();
        }
    }
}
