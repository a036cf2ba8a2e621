/*
 * Lets the user postpone a reminder that has just fired. The caller must pass a
 * MedicalControlAlarm or WellnessAlarm to initParam before starting the activity, since loadData
 * reads that static field. MAIN sets up the action bar, fills the delay spinner in loadUI and then
 * loadData looks up the alarm's parent record, shows its name, location and image, and wires the
 * Done button. Done schedules a new alarm at now plus the chosen delay, deletes the fired alarm
 * row and opens MainActivityWithoutXoom.
 */
package com.belvara.medcare.activities;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.view.MenuItem;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.MedicalControl;
import com.belvara.medcare.models.db.MedicalControlAlarm;
import com.belvara.medcare.models.db.Wellness;
import com.belvara.medcare.models.db.WellnessAlarm;
import com.belvara.medcare.models.internal.CustomSpinnerItem;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iSpinner;
import com.belvara.xoom.controls.iTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RemindAfterActivity extends YActivity{

    Wellness wellness;
    WellnessAlarm wellnessAlarm;
    MedicalControl medicalControl;
    MedicalControlAlarm medicalControlAlarm;
    @UI
    private iImageView imgDone;
    @UI(font = "VAGRoundedStd-Light.otf")
    iImageView imgActiveReminder;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    iTextView tvReminderName;
    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tvReminderLocation;
    @UI
    private iSpinner spRemindAfter;
    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tvReminderTitle;

    /**
     * Static, so it keeps its value across instances until initParam is called again; when null,
     * loadData shows nothing and Done gets no handler.
     */
    private static Object alarm;

    public static void initParam(Object x)
    {
        alarm = x;
    }
    @Override
    protected void MAIN(boolean n, int id) {
        super.MAIN(false, R.layout.activity_remind_after);
        if (actionBar() != null) {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            actionBar().setDisplayShowHomeEnabled(true);
        }
        loadUI();
        loadData();
        Util.sendFirebaseParam("Reminder", SplashActivity.emailAddress);
    }

    private void loadUI() {
        // Each spinner item gets its index as id and its label from the array; getReminderTime
        // maps positions 0 to 4 to delays, so the array order must match.
        TypedArray typedArray = res().obtainTypedArray(R.array.remind_after_option);
        List<String> strings = new ArrayList<>();
        List<CustomSpinnerItem> items = new ArrayList<>();
        for (int i = 0; i <typedArray.length(); i++)
        {
            strings.add(typedArray.getString(i));
            items.add(new CustomSpinnerItem(String.valueOf(i), strings.get(i)));
        }
        spRemindAfter.setItems(items.toArray(), strings.toArray(new String[strings.size()]));
        typedArray.recycle();
    }

    private void loadData() {
        try {
            if(alarm != null) {
                if (alarm instanceof MedicalControlAlarm) {
                    medicalControlAlarm = (MedicalControlAlarm) alarm;
                    // If no matching record is found, the fields stay blank and Done only closes
                    // this screen and opens the main one.
                    medicalControl = db().getData(MedicalControl.class, "SELECT * FROM MedicalControl WHERE MedicalControlId = '" + medicalControlAlarm.MedicalControlId + "'");
                    if (medicalControl != null) {
                        tvReminderName.setText(medicalControl.Name);
                        tvReminderLocation.setText(medicalControl.Location);
                        imgActiveReminder.setImage(BitmapFactory.decodeResource(res(), R.drawable.fullreminder_medcheck));
                    }
                } else if (alarm instanceof WellnessAlarm) {
                    wellnessAlarm = (WellnessAlarm) alarm;
                    wellness = db().getData(Wellness.class, "SELECT * FROM Wellness WHERE WellnessId = '" + wellnessAlarm.WellnessId + "'");
                    if (wellness != null) {
                        tvReminderName.setText(wellness.ActivityName);
                        tvReminderLocation.setText(wellness.ActivityLocation);
                        imgActiveReminder.setImage(BitmapFactory.decodeResource(res(), R.drawable.fullreminder_wellness));
                    }
                }

                imgDone.setOnClickListener(() -> {
                    Calendar calendar = Calendar.getInstance();
                    if (alarm instanceof MedicalControlAlarm && medicalControl != null) {
                        // The alarm's CheckUpTime is copied onto the record before
                        // Util.setAlarmMedicalControl schedules it at the snoozed time.
                        calendar = getReminderTime(calendar);
                        medicalControl.CheckUpTime = medicalControlAlarm.CheckUpTime;
                        Util.setAlarmMedicalControl(medicalControl, this, db(), calendar.getTime(), 1);
                        try {
                            // The fired alarm row is deleted only after the new one is scheduled;
                            // a delete failure is just logged.
                            db().execute("DELETE FROM MedicalControlAlarm WHERE MedicalControlAlarmId = '" + medicalControlAlarm.MedicalControlAlarmId + "'");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (alarm instanceof WellnessAlarm && wellness != null) {
                        calendar = getReminderTime(calendar);
                        wellness.ActivityTime = wellnessAlarm.ActivityTime;
                        Util.setAlarmWellness(wellness, this, db(), res(), calendar.getTime(), 1);
                        try {
                            db().execute("DELETE FROM WellnessAlarm WHERE WellnessAlarmId = '" + wellnessAlarm.WellnessAlarmId + "'");
                        } catch (Exception e) {
                            LOG(e);
                        }
                    }

                    // Runs for both alarm types, and also when no record was found.
                    finish();
                    util().startActivity(MainActivityWithoutXoom.class);

                });
            }
        } catch (Exception e) {
            LOG(e);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the delay to the given Calendar and returns the same object: positions 0 to 3 add 5,
     * 10, 15 or 30 minutes and 4 adds one hour, so 09:50 with position 3 gives 10:20. Any other
     * position leaves the time unchanged, so the alarm is set for now.
     */
    private Calendar getReminderTime(Calendar calendar) {
        int pos = spRemindAfter.getSelectedItemPosition();
        if (pos == 0) {
            calendar.add(Calendar.MINUTE, 5);
        } else if (pos == 1) {
            calendar.add(Calendar.MINUTE, 10);
        } else if (pos == 2) {
            calendar.add(Calendar.MINUTE, 15);
        } else if (pos == 3) {
            calendar.add(Calendar.MINUTE, 30);
        } else if (pos == 4) {
            calendar.add(Calendar.HOUR, 1);
        }

        return calendar;
    }

}
