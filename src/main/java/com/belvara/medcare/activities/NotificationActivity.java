/*
 * Shows the details of a fired reminder from the local database, based on the intent's "alarmId"
 * and "type" extras. For a wellness or medical-control type it reads the alarm row and then its
 * parent row, fills the name, location, alert text, time and image, and connects "remind me later"
 * to RemindAfterActivity with that alarm. Done closes the screen.
 */
package com.belvara.medcare.activities;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.models.db.MedicalControl;
import com.belvara.medcare.models.db.MedicalControlAlarm;
import com.belvara.medcare.models.db.Wellness;
import com.belvara.medcare.models.db.WellnessAlarm;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iTextView;

public class NotificationActivity extends BaseYActivity {
    @UI
    iImageView btnDone, btnRemindMeLater;

    @UI(font = "VAGRoundedStd-Light.otf")
    iImageView imgActiveReminder;

    @UI(font = "VAGRoundedStd-Light.otf")
    iEditText etReminderTime, etReminderAlert;

    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tvReminderLocation;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    iTextView tvReminderName;

    @Override
    protected void MAIN(boolean runOnUI, int layout) {
        super.MAIN(false, R.layout.activity_notification);
        loadData();
    }

    private void loadData() {
        // A missing alarmId defaults to 0.
        int alarmId = getIntent().getIntExtra("alarmId", 0);
        String type = getIntent().getStringExtra("type");

        try {
            // type is compared case-insensitively with the enum names; any other value leaves the
            // fields empty and remind-later without a listener, and a missing type throws inside
            // the try and is logged.
            if(type.equalsIgnoreCase(Enums.ReminderType.WELLNESS.toString())) {
                WellnessAlarm wellnessAlarm = db().getData(WellnessAlarm.class, "SELECT * FROM WellnessAlarm WHERE WellnessAlarmId='"+alarmId+"'");
                Wellness wellness = db().getData(Wellness.class, "SELECT * FROM Wellness WHERE WellnessId = '" + wellnessAlarm.WellnessId + "'");

                // The views are filled only when the parent row exists, but the remind-later
                // button is wired in either case.
                if(wellness != null) {
                    tvReminderName.setText(wellness.ActivityName);
                    tvReminderLocation.setText(wellness.ActivityLocation);
                    etReminderAlert.setText(getStringFromAlert(wellness.AlertOption));
                    // The time is shown as day, short month name and year, then a comma and the
                    // 24-hour time.
                    etReminderTime.setText(to()._string(wellnessAlarm.ActivityTime, "dd MMM yyyy',' HH:mm"));
                    imgActiveReminder.setImage(BitmapFactory.decodeResource(res(), R.drawable.fullreminder_wellness));
                }

                btnRemindMeLater.setOnClickListener(()-> {
                    // The alarm is handed to RemindAfterActivity through the static initParam
                    // before that activity is started.
                    RemindAfterActivity.initParam(wellnessAlarm);
                    util().startActivity(RemindAfterActivity.class);
                });
            } else if(type.equalsIgnoreCase(Enums.ReminderType.MEDICAL_CONTROL.toString())) {
                MedicalControlAlarm medicalControlAlarm = db().getData(MedicalControlAlarm.class, "SELECT * FROM MedicalControlAlarm WHERE MedicalControlAlarmId='"+alarmId+"'");
                MedicalControl medicalControl = db().getData(MedicalControl.class, "SELECT * FROM MedicalControl WHERE MedicalControlId = '" + medicalControlAlarm.MedicalControlId + "'");

                if(medicalControl != null) {
                    tvReminderName.setText(medicalControl.Name);
                    tvReminderLocation.setText(medicalControl.Location);
                    etReminderAlert.setText(getStringFromAlert(medicalControl.AlertOption));
                    etReminderTime.setText(to()._string(medicalControlAlarm.CheckUpTime, "dd MMM yyyy',' HH:mm"));
                    imgActiveReminder.setImage(BitmapFactory.decodeResource(res(), R.drawable.fullreminder_medcheck));
                }

                btnRemindMeLater.setOnClickListener(()-> {
                    RemindAfterActivity.initParam(medicalControlAlarm);
                    util().startActivity(RemindAfterActivity.class);
                });
            }
        } catch (Exception ex) {
            LOG(ex);
            ex.printStackTrace();
        }

        // Set outside the try so that Done still works when loading failed.
        btnDone.setOnClickListener(()-> finish());
    }

    /**
     * Looks up the text for an alert option index in R.array.alert_option, recycling the
     * TypedArray after the one read.
     */
    private String getStringFromAlert(int alert) {
        TypedArray alertsArray = res().obtainTypedArray(R.array.alert_option);
        String alertStr = alertsArray.getString(alert);
        alertsArray.recycle();
        return alertStr;
    }
}
