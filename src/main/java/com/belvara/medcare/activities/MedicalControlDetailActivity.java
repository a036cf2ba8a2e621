/*
 * Edits or creates one medical check-up record, stores it locally with its reminder alarms, then
 * uploads every unsynced check-up. The record arrives through the static initParam before launch.
 * MAIN fills the spinners, then loads the form from that record, or builds a fresh one tied to the
 * first customer profile. The date and time pickers write straight into the shared record's
 * CheckUpTime. The Done action works only online: it shows a loading dialog, runs save and then
 * SyncData, and dismisses the dialog on each outcome.
 */
package com.belvara.medcare.activities;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.medicalcontrol.SyncMedicalControl;
import com.belvara.medcare.models.api.sync.SyncRequest;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.MedicalControl;
import com.belvara.medcare.models.db.MedicalControlAlarm;
import com.belvara.medcare.models.internal.SyncDataMapping;
import com.belvara.xoom.annotations.Touch;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iSpinner;
import com.belvara.xoom.controls.iTextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MedicalControlDetailActivity extends BaseYActivity implements GoogleApiClient.OnConnectionFailedListener {

    @UI private iSpinner spCheckupRepeat;
    @UI(font = "VAGRoundedStd-Light.otf")
    iEditText etCheckUpDate;
    @UI(font = "VAGRoundedStd-Bold.ttf") private iTextView tv_toolbar_title;
    @UI(font = "VAGRoundedStd-Light.otf") iEditText etCheckUpName;
    @UI(font = "VAGRoundedStd-Light.otf") AutoCompleteTextView etCheckUpLocation;
    @UI private iSpinner spCheckupAlert;
    @UI(font = "VAGRoundedStd-Light.otf") private iTextView tvCheckupAlert;
    @UI(font = "VAGRoundedStd-Light.otf") private iTextView tvCheckupRepeat;
    @UI(font = "VAGRoundedStd-Light.otf") iEditText etCheckUpTime;
    @UI private Toolbar toolbar;
    private CustomerProfile activeMember;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Static, so it is set before the activity exists and outlives each instance; loadData treats
     * null as "create a new check-up".
     */
    private static MedicalControl medicalControl;

    /**
     * Must run before the activity starts, because MAIN reads the field in loadData; passing null
     * opens an empty form.
     */
    public static void initParam(MedicalControl _medicalControl){
        medicalControl = _medicalControl;

    }
    @Override
    protected void MAIN(boolean isLoadToolbar, int toolbarMenu) {
        // The incoming arguments are ignored. loadUI must come before loadData because
        // setSelection indexes into the items that loadUI supplies.
        super.MAIN(false, R.layout.activity_medical_control_detail);
        loadUI();
        loadData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        else if (id == R.id.action_done) {
            // When offline, nothing is saved locally either; only the offline dialog is shown.
            if (util().isConnecToInternet()) {
                msg().ringParams(res().getString(R.string.loading_message)).runOnUI()
                        .setListener((dialog) -> {
                    // Sync runs only after a successful save. Each of the three outcomes dismisses
                    // the loading dialog on the UI thread before showing its own message.
                    save((b)->{
                        if(b) {
                            SyncData((r)->{
                                if (r) {
                                    OnUI(() -> {
                                        // After success, the OK button leaves the screen through
                                        // onBackPressed.
                                        dialog.dismiss();
                                        msg().msgParams(res().getString(R.string.message_data_saved))
                                                .setButton(res().getString(R.string.ok))
                                                .onClicked((et) -> onBackPressed())
                                                .runOnUI().show();
                                    });
                                }
                                else{
                                    OnUI(() -> {
                                        dialog.dismiss();
                                        Util.showErrorAPIDialog(this);
                                    });
                                }
                            });
                        }
                        else
                        {
                            // This branch is also reached when isValid fails, right after isValid
                            // shows its required-field prompt.
                            OnUI(() -> {
                                dialog.dismiss();
                                msg().msgParams("Error", res().getString(R.string.error_failed_save_data))
                                        .runOnUI().show();
                            });
                        }
                    });
                }).show();
            }
            else{
                Util.showOfflineDialog(this);
            }


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadUI() {
        // Positions are what the check-up keeps: AlertOption indexes alert_option (as the fired
        // screen reads it), RepeatOption indexes checkup_repeat_option (as Util's next time does).
        String[] alerts = res().getStringArray(R.array.alert_option);
        spCheckupAlert.setItems(alerts, alerts);
        String[] repeats = res().getStringArray(R.array.checkup_repeat_option);
        spCheckupRepeat.setItems(repeats, repeats);
    }


    private void loadData() {
        try {
            activeMember = db().getData(CustomerProfile.class,"SELECT * FROM CustomerProfile LIMIT 1");
            // Copies the stored record into the form, with both date and time text taken from the
            // single CheckUpTime value.
            if(medicalControl != null){
                spCheckupRepeat.setSelection(medicalControl.RepeatOption);
                spCheckupAlert.setSelection(medicalControl.AlertOption);
                etCheckUpLocation.setText(medicalControl.Location);
                etCheckUpName.setText(medicalControl.Name);
                etCheckUpDate.setText(to()._string(medicalControl.CheckUpTime,"dd MMM yyyy"));
                etCheckUpTime.setText(to()._string(medicalControl.CheckUpTime, "HH:mm"));
                spCheckupAlert.setSelection(medicalControl.AlertOption);
                spCheckupRepeat.setSelection(medicalControl.RepeatOption);
            }
            else{
                // For a new record, the id is "MEDICALCONTROL-" followed by the current epoch
                // milliseconds. CheckUpTime starts at now so the pickers have a base to change.
                // The date and time fields stay blank, so isValid forces the user to pick both.
                medicalControl = new MedicalControl();
                medicalControl.MedicalControlId = "MEDICALCONTROL-"+System.currentTimeMillis();
                medicalControl.MembershipId = activeMember.MembershipID;
                medicalControl.CheckUpTime = new Date();
                medicalControl.DateTimeCreated = new Date();
            }


        }
        catch (Exception e){
            LOG(e);
            e.printStackTrace();
        }
    }

    @Touch(viewID = R.id.etCheckUpDate, isEnableKeyboard = false)
    private void onClickEtCheckupDate(int year, int month, int day){
        Calendar cal = Calendar.getInstance();
        cal.setTime(medicalControl.CheckUpTime);
        // The picker month is treated as 1-based because Calendar months are 0-based; for example,
        // month 3 becomes Calendar.MARCH (value 2). The hour and minute are kept because cal
        // started from the current CheckUpTime.
        cal.set(year, month - 1, day);
        medicalControl.CheckUpTime = cal.getTime();
        etCheckUpDate.setText(to()._string(medicalControl.CheckUpTime,"dd MMM yyyy"));
    }

    @Touch(viewID = R.id.etCheckUpTime, isEnableKeyboard = false)
    private void onClickEtCheckUpTime(int hour, int minute){
        Calendar cal = Calendar.getInstance();
        cal.setTime(medicalControl.CheckUpTime);
        // Only the time of day changes. Seconds and milliseconds are zeroed so the stored value
        // falls exactly on the chosen minute.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        medicalControl.CheckUpTime = cal.getTime();
        etCheckUpTime.setText(to()._string(medicalControl.CheckUpTime, "HH:mm"));
    }

    private boolean isValid(){
        if(util().isNullOrEmpty(etCheckUpName.getText()) ||
                util().isNullOrEmpty(etCheckUpLocation.getText().toString()) ||
                util().isNullOrEmpty(etCheckUpDate.getText())||
                util().isNullOrEmpty(etCheckUpTime.getText())||
                spCheckupRepeat.getSelectedItemPosition() < 1||
                spCheckupAlert.getSelectedItemPosition() < 1){
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
            return false;
        }
        return true;
    }

    private void save(OnTaskCompleted onTaskCompleted) {
        if(isValid()) {
            boolean success = false;
            try {
                // MembershipId is refreshed from the loaded profile on every save, not only at
                // creation.
                medicalControl.MembershipId = activeMember.MembershipID;

                medicalControl.Name = etCheckUpName.getText();
                medicalControl.Location = etCheckUpLocation.getText().toString();
                medicalControl.RepeatOption = spCheckupRepeat.getSelectedItemPosition();
                medicalControl.AlertOption = spCheckupAlert.getSelectedItemPosition();
                // IsSync 0 is what SyncData's query selects, and DateTimeUpdated sets its
                // ordering.
                medicalControl.IsActive = 1;
                medicalControl.IsSync = 0;
                medicalControl.DateTimeUpdated = new Date();
                // The row is written before the alarm work starts, so the SyncData call that
                // follows reads the updated values.
                db().execute(Util.generateInsertOrReplaceQuery(medicalControl));
                // Cancel and drop the old alarms, then schedule new ones
                OnBackground(() -> {
                    try {
                        // This runs in the background, so success and the callback do not wait for
                        // alarm rescheduling, and a failure here never turns the save into a
                        // failure.
                        List<MedicalControlAlarm> medicalcontrolAlarmList =  db().getDataList(MedicalControlAlarm.class,"SELECT * FROM MedicalControlAlarm WHERE MedicalControlId="+Util.sqlEscapeString(medicalControl.MedicalControlId));
                        if(medicalcontrolAlarmList!= null){
                            for(MedicalControlAlarm mca : medicalcontrolAlarmList){
                                Util.stopAlarmManagerReminder(this, mca.MedicalControlId, mca.MedicalControlAlarmId, Enums.ReminderType.MEDICAL_CONTROL);
                            }

                            // Rows are deleted only after each of their reminders has been
                            // stopped, and only when the lookup returned a list.
                            db().execute("DELETE FROM MedicalControlAlarm WHERE MedicalControlId ="+ Util.sqlEscapeString(medicalControl.MedicalControlId));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        LOG(e);
                    }

                    // This sits outside the try, so the new alarms are scheduled even if
                    // cancelling the old ones threw.
                    Util.setAlarmMedicalControl(medicalControl,this, db());

                });


                success = true;
            } catch (Exception e) {
                LOG(e);
                e.printStackTrace();
                // The callback then gets false, so onOptionsItemSelected shows its own failure
                // message on top of this one.
                msg().msgParams("Error", res().getString(R.string.error_failed_save_data))
                        .runOnUI().show();
            }
            onTaskCompleted.run(success);
        }
        else{
            onTaskCompleted.run(false);
        }
    }


    /**
     * Uploads every check-up with IsSync 0, not just the one on screen, newest update first.
     * CheckUpTime is split into a ddMMyyyy date and an HH:mm time; the created and updated
     * timestamps use yyyy-MM-dd HH:mm:ss.
     */
    public void SyncData(OnTaskCompleted callback) {

        SyncRequest request = new SyncRequest();
        SyncDataMapping map = new SyncDataMapping();
        try {

            List<MedicalControl> medicalControl = db().getDataList(
                    MedicalControl.class,
                    "SELECT * FROM MedicalControl " +
                            "WHERE IsSync=0 " +
                            "ORDER BY DATETIME(DateTimeUpdated) DESC");

            if (medicalControl != null) {
                if (medicalControl.size() > 0) {
                    request.MedicalControl = new ArrayList<>();
                    map.setTableName("MedicalControl");
                    String listID = "";
                    for (int i =0 ;i<medicalControl.size() ;i++ ) {

                        SyncMedicalControl mc = new SyncMedicalControl();
                        mc.MedicalControlId = medicalControl.get(i).MedicalControlId;
                        mc.MembershipId = medicalControl.get(i).MembershipId;
                        mc.CheckUpDate = to()._string(medicalControl.get(i).CheckUpTime,"ddMMyyyy");
                        mc.CheckUpTime = to()._string(medicalControl.get(i).CheckUpTime,"HH:mm");
                        mc.Name = medicalControl.get(i).Name;
                        mc.Location = medicalControl.get(i).Location;
                        mc.AlertOption = medicalControl.get(i).AlertOption;
                        mc.RepeatOption = medicalControl.get(i).RepeatOption;
                        mc.DateTimeCreated = to()._string(medicalControl.get(i).DateTimeCreated,"yyyy-MM-dd HH:mm:ss");
                        mc.DateTimeUpdated = to()._string(medicalControl.get(i).DateTimeUpdated,"yyyy-MM-dd HH:mm:ss");
                        mc.IsActive = medicalControl.get(i).IsActive;
                        // Builds a comma-separated list of escaped ids. For two escaped ids e1 and
                        // e2, this gives "e1,e2,".
                        listID += Util.sqlEscapeString(medicalControl.get(i).MedicalControlId) + ",";
                        request.MedicalControl.add(mc);
                        // The same value is set on every pass: the loaded profile's membership.
                        request.MembershipId = activeMember.MembershipID;
                    }
                    // The substring drops the trailing comma, so "e1,e2," becomes the clause
                    // "MedicalControlID IN (e1,e2)", which is passed with the table name to
                    // Util.SyncData.
                    map.setClauses("MedicalControlID IN (" + listID.substring(0, listID.length() - 1) + ")");

                    Util.SyncData(this, request, map, callback);
                }
                else{
                    // Having nothing pending counts as a successful sync.
                    callback.run(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the request, such as a formatting or query error, is
            // reported to the caller as false.
            callback.run(false);
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Reports a Google API connection failure with a generic message; no retry is attempted
        // here.
        msg().msgParams(getString(R.string.error_connection_failed)).runOnUI().show();
    }
}
