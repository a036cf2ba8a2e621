/*
 * Creates or edits one wellness activity (name, location, date and time, alert choice and an
 * optional repeat rule), stores it, and reschedules its alarms. A caller may hand over a record
 * through initParam before the screen starts. MAIN builds the layout, loadUI fills the alert
 * spinner, and loadData either makes a new record or copies the given one into the fields. The
 * date and time handlers change the record's ActivityTime directly, so the record is state shared
 * by those handlers and save. save validates the form, copies the fields into the record and
 * writes it, then clears and sets alarms on a background thread.
 */
package com.belvara.medcare.activities;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Wellness;
import com.belvara.medcare.models.db.WellnessAlarm;
import com.belvara.medcare.models.internal.SelectedDay;
import com.belvara.xdesign.togglebutton.iToggleButton;
import com.belvara.xoom.annotations.Touch;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iRadioButton;
import com.belvara.xoom.controls.iSpinner;
import com.belvara.xoom.controls.iTextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WellnessDetailActivity extends BaseYActivity implements GoogleApiClient.OnConnectionFailedListener{

    /**
     * When checked, the selected radio button sets RepeatType to 1, 2 or 3; when unchecked, save
     * writes RepeatType 0.
     */
    @UI private iToggleButton switchRepeat;
    @UI RelativeLayout rlRepeat;

    @UI(font = "VAGRoundedStd-Light.otf") iRadioButton rbEveryDay;
    @UI(font = "VAGRoundedStd-Light.otf") iRadioButton rbSpesificDays;
    @UI(font = "VAGRoundedStd-Light.otf") iRadioButton rbDaysInterval;

    @UI(font = "VAGRoundedStd-Light.otf") private iTextView txtRpeat;
    @UI(font = "VAGRoundedStd-Light.otf") iTextView tvSpesificDays;
    @UI(font = "VAGRoundedStd-Light.otf") iTextView tvDaysInterval;
    @UI(font = "VAGRoundedStd-Light.otf") iEditText etWellnessDate;
    @UI(font = "VAGRoundedStd-Light.otf") iEditText etWellnessTime;
    @UI(font = "VAGRoundedStd-Light.otf") AutoCompleteTextView etWellnessName;
    @UI(font = "VAGRoundedStd-Light.otf") AutoCompleteTextView etWellnessLocation;

    @UI
    private Toolbar toolbar;
    @UI(font = "VAGRoundedStd-Bold.ttf") private iTextView tv_toolbar_title;
    @UI private iSpinner spWellnessAlert;
    @UI(font = "VAGRoundedStd-Light.otf") private iTextView tvWellnessAlert;

    /**
     * Static, so the record outlives one screen instance and stays set until initParam or loadData
     * replaces it.
     */
    private static Wellness wellness;
    /**
     * Day count for RepeatType 3, read from RepeatData in loadData; while it is null, isValid
     * rejects interval mode.
     */
    private Integer daysInterval;
    /**
     * One entry per week day; save writes the list indexes of the selected entries into RepeatData
     * for RepeatType 2.
     */
    private List<SelectedDay> days;

    private GoogleApiClient mGoogleApiClient;

    private CustomerProfile activeMember;

    private String[] wellnessActivities;

    /**
     * Passing null makes loadData create a fresh record with a new WellnessId.
     */
    public static void initParam(Wellness selectedWellness){
        wellness = selectedWellness;
    }

    @Override
    protected void MAIN(boolean isNeedRFID, int tagId)
    {
        // The given arguments are ignored; false and this screen's layout id are passed instead.
        super.MAIN(false, R.layout.activity_wellness_detail);

        loadUI();
        loadData();
    }

    private void loadUI()
    {
        // AlertOption is the position in alert_option, as the fired screen reads it.
        String[] alerts = res().getStringArray(R.array.alert_option);
        // The same array serves as both labels and values.
        spWellnessAlert.setItems(alerts, alerts);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_done:
                save();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Without a record it builds a new one; otherwise it shows the record's values and restores
     * the repeat controls from RepeatType and RepeatData.
     */
    private void loadData(){
        days = Util.getOneWeekDays(res());

        try {
            // Only the first CustomerProfile row is used; its MembershipID is stamped on the
            // record here and again in save.
            activeMember = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile LIMIT 1");

            if (wellness == null) {
                wellness = new Wellness();
                wellness.ActivityTime = new Date();
                wellness.MembershipId = activeMember.MembershipID;
                // The id is the prefix plus the current millisecond clock, and save uses it to
                // find this record's old alarms.
                wellness.WellnessId = "WELLNESS-" + System.currentTimeMillis();
            } else {
                etWellnessName.setText(wellness.ActivityName);
                etWellnessLocation.setText(wellness.ActivityLocation);
                spWellnessAlert.setSelection(wellness.AlertOption);
                etWellnessDate.setText(to()._string(wellness.ActivityTime, "dd MMM yyyy"));
                etWellnessTime.setText(to()._string(wellness.ActivityTime, "HH:mm"));

                // RepeatType 0 means no repeat, 1 every day, 2 chosen days listed in RepeatData,
                // and 3 an interval whose day count is in RepeatData.
                if (wellness.RepeatType != 0) {
                    switchRepeat.setChecked(true);

                    if (wellness.RepeatType == 1) {
                        rbEveryDay.setChecked(true);

                        rbSpesificDays.setChecked(false);
                        rbDaysInterval.setChecked(false);
                    } else if (wellness.RepeatType == 2) {
                        days = Util.getSelectedDaysFromString(wellness.RepeatData, res());
                        String selectedDays = "";
                        selectedDays = Util.formatStringFromSelectedDays(days);
                        tvSpesificDays.setText(selectedDays);

                        rbEveryDay.setChecked(false);
                        rbSpesificDays.setChecked(true);
                        rbDaysInterval.setChecked(false);
                    } else if (wellness.RepeatType == 3) {
                        // For RepeatData "3", daysInterval is 3, which both picks the plural form
                        // and fills the label's number.
                        daysInterval = to()._int(wellness.RepeatData);
                        tvDaysInterval.setText(res().getQuantityString(R.plurals.label_every_x_day, daysInterval, daysInterval));

                        rbEveryDay.setChecked(false);
                        rbSpesificDays.setChecked(false);
                        rbDaysInterval.setChecked(true);
                    }
                }
            }
        }catch (Exception e){
            LOG(e);
            e.printStackTrace();
        }
    }

    /**
     * The handler treats month as 1-based, so it subtracts one for Calendar: month 3 becomes index
     * 2.
     */
    @Touch(viewID = R.id.etWellnessDate, isEnableKeyboard = false)
    private void onClickEtWellnessDate(int year, int month, int date){
        Calendar c = Calendar.getInstance();
        // Starting from the current ActivityTime keeps its time of day when only the date changes.
        c.setTime(wellness.ActivityTime);
        c.set(year, month - 1, date);

        wellness.ActivityTime = c.getTime();

        etWellnessDate.setText(to()._string(c, "dd MMM yyyy"));
    }

    @Touch(viewID = R.id.etWellnessTime, isEnableKeyboard = false)
    private void onClickEtWellnessTime(int hour, int minute){
        Calendar c = Calendar.getInstance();
        // The date part is kept, and seconds and milliseconds are zeroed so the stored time falls
        // exactly on the chosen minute.
        c.setTime(wellness.ActivityTime);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        wellness.ActivityTime = c.getTime();

        etWellnessTime.setText(to()._string(c, "HH:mm"));
    }

    /**
     * Checks run in order, and the first failure shows the required-field message and returns
     * false.
     */
    private boolean isValid() {
        if (util().isNullOrEmpty(etWellnessName.getText().toString())) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
            return false;
        } else if (util().isNullOrEmpty(etWellnessLocation.getText().toString())) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
            return false;
        } else if (util().isNullOrEmpty(etWellnessDate.getText())) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
            return false;
        } else if (util().isNullOrEmpty(etWellnessTime.getText())) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
            return false;
        } else if (spWellnessAlert.getSelectedItemPosition() < 1) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
            return false;
        } else if (switchRepeat.isChecked() && !rbEveryDay.isChecked() && !rbSpesificDays.isChecked() && !rbDaysInterval.isChecked()) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
            return false;
        } else if (switchRepeat.isChecked() && rbDaysInterval.isChecked() && daysInterval == null) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
            return false;
        }

        return true;
    }

    /**
     * Runs only after isValid passes; it fills the shared record from the form and writes it.
     */
    private void save(){
        if (isValid()) {
            try {
                wellness.MembershipId = activeMember.MembershipID;
                wellness.ActivityName = etWellnessName.getText().toString();
                wellness.ActivityLocation = etWellnessLocation.getText().toString();
                wellness.AlertOption = spWellnessAlert.getSelectedItemPosition();
                // DateTimeCreated is reset on every save, edits included.
                wellness.DateTimeCreated = new Date();
                wellness.IsActive = 1;
                wellness.IsSync = 0;

                if (switchRepeat.isChecked()){
                    if (rbEveryDay.isChecked()){
                        wellness.RepeatType = 1;
                    } else if (rbSpesificDays.isChecked()){
                        wellness.RepeatType = 2;

                        // comma-separated indexes of the selected week days
                        String repeat_data = "";
                        for (int i = 0; i < days.size(); i++) {
                            if (days.get(i).isSelected) {
                                repeat_data += i + ",";
                            }
                        }

                        // The trailing comma is cut off: entries 1 and 3 selected give "1,3," and
                        // then "1,3".
                        wellness.RepeatData = repeat_data.substring(0, repeat_data.length() - 1);
                    } else if (rbDaysInterval.isChecked()){
                        wellness.RepeatType = 3;
                        wellness.RepeatData = daysInterval + "";
                    }
                } else {
                    // RepeatData is not cleared here, so an earlier value stays in the record.
                    wellness.RepeatType = 0;
                }

                // The query is insert-or-replace, so saving an existing WellnessId overwrites that
                // row.
                db().execute(Util.generateInsertOrReplaceQuery(wellness));

                // Old alarms for this WellnessId are stopped one by one and their rows deleted
                // before setAlarmWellness runs, so earlier alarms don't stay scheduled beside the
                // new ones.
                OnBackground(()->{
                   try {
                       List<WellnessAlarm> oldWellnessAlarm = db().getDataList(WellnessAlarm.class, "SELECT * FROM WellnessAlarm WHERE WellnessId='" + wellness.WellnessId + "'");

                       // A null list skips both the stopping and the delete.
                       if (oldWellnessAlarm != null) {
                           for (WellnessAlarm alarm : oldWellnessAlarm) {
                               Util.stopAlarmManagerReminder(this, alarm.WellnessId, alarm.WellnessAlarmId, Enums.ReminderType.WELLNESS);
                           }

                           db().execute("DELETE FROM WellnessAlarm WHERE WellnessId ='" + wellness.WellnessId + "'");
                       }
                   } catch (Exception e){
                       e.printStackTrace();
                       LOG(e);
                   }

                   // This runs even when the clearing step above threw.
                   Util.setAlarmWellness(wellness, WellnessDetailActivity.this, db(), res());
                });

                // The message appears without waiting for the background alarm work, and OK leaves
                // the screen.
                msg().msgParams(res().getString(R.string.message_data_saved))
                        .setButton(res().getString(R.string.ok))
                        .onClicked(value -> {
                            onBackPressed();
                        }).runOnUI().show();

            } catch (Exception e) {
                LOG(e);
                e.printStackTrace();
                msg().msgParams("Error", res().getString(R.string.error_failed_save_data)).runOnUI().show();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        msg().msgParams(getString(R.string.error_connection_failed)).runOnUI().show();
    }
}
