/*
 * Lets the user turn two privacy options, find-me and share-location, on or off, and sends the
 * choice to the server. MAIN reads the stored FindMe and ShareLocation Parameter rows to set the
 * two switches. The done action copies the switches into the 0/1 int fields, refreshes privacy
 * state through Util.getPrivacySetting, and then takes one of three paths based on the
 * ShareLocationExist row and isTripLeader. Each path writes the local Parameter rows and calls
 * save, which goes through updatePrivacySetting and closes the screen only when the server reports
 * success. The dialog callbacks read the int fields later, so those fields are shared state.
 */
package com.belvara.medcare.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.privacysetting.UpdatePrivacySettingResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.xdesign.togglebutton.iToggleButton;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iTextView;

import java.util.HashMap;

public class PrivacySettingActivity extends BaseYActivity
{
    /**
     * Flags holding 0 or 1, filled from the switches when done is pressed and read again inside
     * the confirmation dialog callbacks, so they must stay fields rather than locals.
     */
    private int isFindMeActive = 0;
    private int isShareLocActive = 0;
    /**
     * Set from the ShareLocationExist row: 1 when that row's Value is "1", otherwise 0.
     */
    private int isShareLocActiveInOtherDevice = 0;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_toolbar_title;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tvFindMe, tvShareLoc;

    @UI
    private Toolbar toolbar;

    @UI
    private iToggleButton switchFindMe, switchLocation;

    @Override
    protected void MAIN(final boolean refresh, final int newLayout)
    {
        // Both arguments are ignored: the base setup always runs with refresh false and this
        // screen's own layout.
        super.MAIN(false, R.layout.activity_privacy_setting);

        setSupportActionBar(toolbar);
        tv_toolbar_title.setText(res().getString(R.string.privacy_setting));

        // actionBar() is checked for null because the flags below can only be set once the toolbar
        // is installed as the action bar.
        if (actionBar() != null)
        {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            actionBar().setDisplayShowHomeEnabled(true);
        }

        try
        {
            // ParameterType values are fixed literals here, so formatting them into the SQL string
            // inserts no user input.
            String sql = String.format("SELECT * FROM Parameter WHERE ParameterType = '%s'", "FindMe");
            Parameter findMeParam = db().getData(Parameter.class, sql);

            sql = String.format("SELECT * FROM Parameter WHERE ParameterType = '%s'", "ShareLocation");
            Parameter shareLocParam = db().getData(Parameter.class, sql);

            // Each switch is checked only when the stored Value is exactly "1". If either lookup
            // yields null or a null Value, the exception is caught below before either switch is
            // set, and both keep their layout defaults.
            switchFindMe.setChecked((findMeParam.Value.equals("1")) ? true : false);
            switchLocation.setChecked((shareLocParam.Value.equals("1")) ? true : false);
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }

        // Reports a "PrivacySetting" event tagged with the email address held statically by
        // SplashActivity.
        Util.sendFirebaseParam("PrivacySetting", SplashActivity.emailAddress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    /**
     * Sends the two flags with the stored account and device IDs, then calls onTaskCompleted with
     * true only when the response is non-empty, deserializes, and has Status true. An empty or
     * failed response shows the error dialog on the UI thread and passes false. If no Account row
     * exists, no request is made and the callback is never called.
     */
    private void updatePrivacySetting(int findMe, int shareLoc, OnTaskCompleted onTaskCompleted)
    {
        try
        {
            HashMap hashMap = Util.getAuthenticationHeader(this);
            Account account = db().getData(Account.class, "SELECT * FROM Account");
            if (account != null)
            {
                String[][] parameters = new String[][]
                {
                    {"accountMobileID", account.AccountMobileID + ""},
                    {"accountMobileDeviceID", account.AccountMobileDeviceID + ""},
                    {"isPrivacy", findMe + ""},
                    {"isShowLocation", shareLoc + ""}
                };
                // Parameters go out as a GET request with the authentication header, and the
                // listener hands the response to a background thread before parsing it.
                service().setURL(Constants.API_POST_PRIVACY_SETTING)
                        .setType(XTypes.Service.Asynchronous)
                        .setParameter(parameters).setHttp(XTypes.HTTP.GET).setHeader(hashMap)
                        .setListener((response, msg) ->
                                OnBackground(() ->
                                {
                                    boolean saved = false;
                                    if (!util().isNullOrEmpty(response))
                                    {
                                        UpdatePrivacySettingResponse data = json().deserialize(response, UpdatePrivacySettingResponse.class);
                                        if (data != null && data.Status)
                                        {
                                            saved = true;
                                        }
                                        else
                                        {
                                            OnUI(() -> Util.showErrorAPIDialog(PrivacySettingActivity.this));
                                        }
                                    }
                                    else
                                    {
                                        OnUI(() -> Util.showErrorAPIDialog(PrivacySettingActivity.this));
                                    }

                                    // The callback runs on the background thread, so any UI work
                                    // it does must be posted to the UI thread itself.
                                    if (onTaskCompleted != null)
                                    {
                                        onTaskCompleted.run(saved);
                                    }
                                })
                        ).execute();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Closes the activity only after a confirmed server save. On failure the screen stays open and
     * the error dialog has already been shown by updatePrivacySetting.
     */
    private void save(int findMe, int shareLoc)
    {
        updatePrivacySetting(findMe, shareLoc, saved ->
        {
            if (saved)
            {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Up navigation leaves without saving; changes made to the switches are dropped.
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        else if (id == R.id.action_done)
        {
            // Switch states are read once here; the dialogs below use these saved values rather
            // than reading the switches again.
            if(switchFindMe.isChecked())
            {
                isFindMeActive = 1;
            }
            else
            {
                isFindMeActive = 0;
            }

            if (switchLocation.isChecked())
            {
                isShareLocActive = 1;
            }
            else
            {
                isShareLocActive = 0;
            }

            // Shows a loading dialog whose listener receives that dialog, so each branch below is
            // responsible for dismissing it.
            msg().ringParams(res().getString(R.string.loading_message))
                    .runOnUI()
                    .setListener(dialog -> Util.getPrivacySetting(this, privacySetting ->
                    {
                        // Continues only when Util.getPrivacySetting reports true and a connection
                        // is present; otherwise the offline dialog is shown instead.
                        if (privacySetting && Util.checkInternetConnection(util()))
                        {
                            try
                            {
                                String query = String.format("SELECT * FROM Parameter WHERE ParameterType = '%s'", "ShareLocationExist");
                                Parameter shareLocExist = db().getData(Parameter.class, query);

                                // For example, a ShareLocationExist Value of "1" with the location
                                // switch on gives isShareLocActive 1 and
                                // isShareLocActiveInOtherDevice 1, which leads to the first case
                                // below.
                                isShareLocActiveInOtherDevice = (shareLocExist.Value.equals("1")) ? 1 : 0;
                                boolean isTripLeader = isTripLeader();

                                //1. Sudah ada location sharing dan mau diganti
                                if (isShareLocActive == 1 && isShareLocActiveInOtherDevice == 1)
                                {
                                    msg().msgParams(res().getString(R.string.ps_share_loc_validation))
                                            .setButton(res().getString(R.string.cancel), res().getString(R.string.ok))
                                            .runOnUI()
                                            .setGravity(Gravity.CENTER)
                                            .onClicked(which ->
                                            {
                                                // which is 1 for the second button (OK), which keeps
                                                // sharing on; any other choice forces
                                                // isShareLocActive to 0 before saving, so only one
                                                // device keeps location sharing.
                                                if (which == 1)
                                                {
                                                    // Local Parameter rows are written before the server
                                                    // call and do not depend on its result.
                                                    Util.saveParameter(PrivacySettingActivity.this, "FindMe", to()._string(isFindMeActive));
                                                    Util.saveParameter(PrivacySettingActivity.this, "ShareLocation", to()._string(isShareLocActive));
                                                    OnBackground(() ->
                                                    {
                                                        save(isFindMeActive, isShareLocActive);
                                                        dialog.dismiss();
                                                    });
                                                }
                                                else
                                                {
                                                    isShareLocActive = 0;
                                                    Util.saveParameter(PrivacySettingActivity.this, "FindMe", to()._string(isFindMeActive));
                                                    Util.saveParameter(PrivacySettingActivity.this, "ShareLocation", to()._string(isShareLocActive));
                                                    OnBackground(() ->
                                                    {
                                                        save(isFindMeActive, isShareLocActive);
                                                        dialog.dismiss();
                                                    });
                                                }
                                            }).show();
                                }
                                //2. Tampilkan pesan
                                else if (isShareLocActive == 0 && isTripLeader)
                                {
                                    msg().msgParams(res().getString(R.string.ps_trip_leader))
                                            .setButton(res().getString(R.string.no), res().getString(R.string.yes))
                                            .runOnUI()
                                            .setGravity(Gravity.CENTER)
                                            .onClicked(which ->
                                            {
                                                // Only the second button (Yes) saves; any other
                                                // choice does nothing in this callback.
                                                if (which == 1)
                                                {
                                                    Util.saveParameter(PrivacySettingActivity.this, "FindMe", to()._string(isFindMeActive));
                                                    Util.saveParameter(PrivacySettingActivity.this, "ShareLocation", to()._string(isShareLocActive));
                                                    OnBackground(() ->
                                                    {
                                                        save(isFindMeActive, isShareLocActive);
                                                        dialog.dismiss();
                                                    });
                                                }
                                            }).show();
                                }
                                else
                                {
                                    // Default path when there is no conflict or confirmation to
                                    // ask for: store the values locally, send them, and close the
                                    // loading dialog straight away.
                                    Util.saveParameter(PrivacySettingActivity.this, "FindMe", to()._string(isFindMeActive));
                                    Util.saveParameter(PrivacySettingActivity.this, "ShareLocation", to()._string(isShareLocActive));
                                    save(isFindMeActive, isShareLocActive);
                                    dialog.dismiss();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                // A missing ShareLocationExist row, or a null Value in it, ends up
                                // here.
                                Log.d("arum", e.toString());
                            }
                        }
                        else
                        {
                            Util.showOfflineDialog(PrivacySettingActivity.this);
                            dialog.dismiss();
                        }
                    })).show();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns false in every case, so the trip-leader confirmation in the done handler is not
     * taken while this holds.
     */
    private boolean isTripLeader()
    {
        return false;
    }
}
