/*
 * Runs as a foreground service that rebuilds scheduled reminder alarms from the local database and
 * then stops itself. start() hands one job to OnBackground, which runs the event, medication,
 * wellness and medical-control passes in that order. Each pass reads the active rows, cancels the
 * AlarmManager intents registered for them earlier, and registers new ones. Medication alarms are
 * expanded into MedicationAlarm rows here, while wellness and medical-control rescheduling is
 * passed to Util after cleanup. Request codes are a per-kind prefix string joined to the alarm id,
 * so a cancel only matches the PendingIntent that was set with the same code and target.
 */
package com.belvara.medcare.services;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Event;
import com.belvara.medcare.models.db.EventReminder;
import com.belvara.medcare.models.db.MedicalControl;
import com.belvara.medcare.models.db.MedicalControlAlarm;
import com.belvara.medcare.models.db.Medication;
import com.belvara.medcare.models.db.MedicationAlarm;
import com.belvara.medcare.models.db.Wellness;
import com.belvara.medcare.models.db.WellnessAlarm;
import com.belvara.medcare.models.internal.ReminderTime;
import com.belvara.medcare.models.internal.SelectedDay;
import com.belvara.medcare.receiver.EventReminderReceiver;
import com.belvara.xoom.api.XService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Each start() request runs the reminder passes at most once at a time, and the service ends
 * itself when they finish.
 */
public class ReInitializeReminderService extends XService {
    /**
     * Static, so every instance of the service shares it. It is set before the job is queued and
     * cleared only after all passes return, so a start() that arrives during a run does nothing.
     */
    static private boolean isStart = false;
    @Override
    public void onCreate() {
        // Calling createActiveNotification here puts the service in the foreground before start()
        // queues any work.
        super.onCreate();
        createActiveNotification();
    }

    @Override
    protected void start() {
        // If a run is already in progress, the request is dropped rather than queued.
        if(!isStart)
        {
            isStart = true;
            // Each pass catches its own exceptions, so a failure in one pass does not skip the
            // later ones. isStart is still reset and stopSelf still reached once they return.
            OnBackground(() -> {
                reInitializeEventReminder();
                reinitializeMedicationReminder();
                reinitializeWellnessReminder();
                reinitializeMedicalControlReminder();
                reinitializeWaterCustomReminder();
                isStart = false;
                stopSelf();
            });
        }
    }

    /**
     * Uses the same channel id as ScheduleService. Creating a channel whose id already exists only
     * updates its name and description, so this is safe to repeat on every create.
     */
    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(
                "com.belvara.medcare.foreground",
                "Medcare Channel",
                NotificationManager.IMPORTANCE_MIN);
        channel.setDescription("medcare_channel_desc");
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds a minimum-priority notification on the channel above and uses it for startForeground.
     * The id 123 is the same one ScheduleService uses.
     */
    private void createActiveNotification() {
        createNotificationChannel();
        NotificationCompat.Builder mBuilder = null;
        PendingIntent resultPendingIntent;
        mBuilder = new NotificationCompat.Builder(this,"com.belvara.medcare.foreground");

        NotificationCompat.BigTextStyle d = new NotificationCompat.BigTextStyle();
        d.setBigContentTitle(getString(R.string.notification_msg));
        mBuilder.setStyle(d);

        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        Intent notificationIntent = new Intent();

        // Android 12 and later require every PendingIntent to state whether it is mutable. This
        // one wraps an empty Intent.
        int flags = PendingIntent.FLAG_IMMUTABLE;
        resultPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.getActivity(this, 0, notificationIntent, flags)
                : PendingIntent.getActivity(this, 0, notificationIntent, flags);
        mBuilder.setFullScreenIntent(resultPendingIntent,true);

        startForeground(123, mBuilder.build());
    }

    //-- Start Event Reminder --//
    private void reInitializeEventReminder() {
        try {
            // Only reminders still flagged IsRemind = 1 are reconsidered. A null list ends the
            // pass without changes.
            List<EventReminder> eventReminderList = db().getDataList(EventReminder.class,"SELECT * FROM EventReminder WHERE IsRemind = 1");
            if (eventReminderList == null) return;
            for (EventReminder eventReminder : eventReminderList) {
                // The reminder's Id is matched against Event.EventID, and only rows with RowStatus
                // = 1 count. When no such event exists, the reminder is switched off in the else
                // branch below.
                Event eventData = db().getData(Event.class,"SELECT * FROM Event WHERE EventID=" + Util.sqlEscapeString(eventReminder.Id) + " AND RowStatus=1");
                // A failure while handling one reminder is logged and the next one is processed
                try {
                    if (eventData != null) {
                        // Builds midnight at the start of today, so the comparison below works by
                        // calendar day rather than by the current time.
                        Date today = new Date(System.currentTimeMillis());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(today);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        // The stored StartDate text is parsed with the full millisecond pattern
                        // and then passed through Util.formattedDateEventReminder before it is
                        // compared.
                        Date startDate = Util.formattedDateEventReminder(to()._date(eventData.StartDate ,"yyyy-MM-dd HH:mm:ss.SSS"));

                        // Only a start before today's midnight disables the reminder. For example,
                        // a start yesterday at 15:00 turns it off, but a start today at 08:00 is
                        // still scheduled even after 08:00 has passed, and AlarmManager delivers
                        // such a past trigger right away. IsSync = 0 marks the row as changed.
                        if (calendar.getTime().after(startDate)) {
                            String updateQuery = "UPDATE EventReminder SET IsRemind=0,IsSync=0,DateTimeUpdated=(strftime('%Y-%m-%d %H:%M:%f','now','localtime')) WHERE Id=" + Util.sqlEscapeString(eventReminder.Id);
                            db().execute(updateQuery);
                        } else {
                            Intent i = new Intent(this, EventReminderReceiver.class);
                            i.putExtra("id", eventData.EventID);

                            PendingIntent pendingIntent;
                            int flags = PendingIntent.FLAG_IMMUTABLE;

                            // The request code is the text "106" followed by EventID, read as an
                            // int, so EventID 42 gives 10642. If the result does not fit in an
                            // int, parseInt throws. The inner catch then logs it and moves on to
                            // the next reminder.
                            pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                    ? PendingIntent.getBroadcast(this, Integer.parseInt("106" + eventData.EventID), i, flags)
                                    : PendingIntent.getBroadcast(this, Integer.parseInt("106" + eventData.EventID), i, flags);

                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            // Uses wall-clock time with RTC_WAKEUP, so the broadcast can wake the
                            // device at the event start.
                            alarmManager.set(AlarmManager.RTC_WAKEUP, startDate.getTime(), pendingIntent);
                        }
                    } else {
                        String updateQuery = "UPDATE EventReminder SET IsRemind=0,IsSync=0,DateTimeUpdated=(strftime('%Y-%m-%d %H:%M:%f','now','localtime')) WHERE Id=" + Util.sqlEscapeString(eventReminder.Id);
                        db().execute(updateQuery);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-- End Event Reminder --//

    //-- Start Medication Reminder --//
    private void reinitializeMedicationReminder() {
        try {
            // One exception anywhere in this loop, such as a malformed Time, reaches the outer
            // catch and ends the pass for all remaining medications.
            List<Medication> medicationsData = db().getDataList(Medication.class,"SELECT * FROM Medication WHERE IsActive = 1");
            for (Medication medication : medicationsData) {
                List<ReminderTime> times = new ArrayList<>() ;
                // Time holds comma-separated H:M pairs. For example, "08:00,20:30" gives two
                // ReminderTime entries, 8:00 and 20:30.
                String[] hmRaw = medication.Time.split(",");
                for (int x=0; x<hmRaw.length;x++){
                    String[] time = hmRaw[x].split(":");
                    ReminderTime reminderTime = new ReminderTime();
                    reminderTime.hour = to()._int(time[0]);
                    reminderTime.minute = to()._int(time[1]);
                    times.add(reminderTime);
                }
                Calendar startDate = new GregorianCalendar();
                startDate.setTime(medication.StartDate);
                Calendar endDate = new GregorianCalendar();
                endDate.setTime(medication.EndDate);
                // When RepeatType is 0, every day from start to end gets alarms. When it is 3,
                // RepeatData is a step in days. Any other type keeps a one-day step and filters by
                // the weekdays parsed from RepeatData, and an empty RepeatData leaves the list
                // empty, which means every day.
                if(medication.RepeatType == 0){
                    populateMedicationAlarm(times,startDate, endDate, medication, 1, null);
                }else {
                    List<SelectedDay> selectedDays = new ArrayList<>();
                    int populateForEvery = 1;
                    if (medication.RepeatType == 3) {
                        populateForEvery = to()._int(medication.RepeatData);
                    } else {
                        if (!util().isNullOrEmpty(medication.RepeatData)) {
                            selectedDays = Util.getSelectedDaysFromString(medication.RepeatData,res());
                        }
                    }
                    populateMedicationAlarm(times,startDate, endDate, medication, populateForEvery, selectedDays);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * startDate is advanced in place, so the caller's Calendar ends at or after endDate. Days run
     * from startDate up to endDate, and endDate is excluded.
     */
    private void populateMedicationAlarm(List<ReminderTime> times, Calendar startDate, Calendar endDate, Medication medication, int populateForEvery,List<SelectedDay> selectedDays) {
        // Existing alarms are cancelled and their rows deleted before new ones are built, so none
        // are left behind from an older schedule.
        cleanAlarm(medication);
        List<MedicationAlarm> alarms = new ArrayList<>();
        while (startDate.before(endDate)) {
            Date result = startDate.getTime();
            // A separate Calendar is used because createMedicationAlarms overwrites its hour and
            // minute. Changing startDate itself would throw off the day stepping.
            Calendar medDate = Calendar.getInstance();
            medDate.setTime(result);
            if (selectedDays != null && selectedDays.size() > 0) {
                for (int x = 0; x < selectedDays.size(); x++) {
                    // For example, with Monday and Thursday selected, a Monday date matches the
                    // Monday entry and gets that day's alarms.
                    if (medDate.get(Calendar.DAY_OF_WEEK) == selectedDays.get(x).DAY_OF_WEEK && selectedDays.get(x).isSelected)
                        alarms.addAll(createMedicationAlarms(medDate,medication,times));
                }
            } else {
                alarms.addAll(createMedicationAlarms(medDate,medication,times));
            }
            // With a step of 2, a start on Monday 00:00 and an end on Thursday 00:00 visits Monday
            // and Wednesday only.
            startDate.add(Calendar.DATE, populateForEvery);
        }
        try {
            // All alarms go in as one insert-or-replace statement. If it fails, the error is
            // logged and setAlarm still schedules whatever rows the table holds.
            String query = Util.generateInsertOrReplaceQuery(alarms);
            db().execute(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Alarms are read back from the table rather than taken from the in-memory list. The new
        // MedicationAlarm objects are never given a MedicationAlarmId, and the request codes need
        // that id.
        setAlarm(medication);
    }
    private void cleanAlarm(Medication medication) {
        try {
            // Every stored alarm for this medication is cancelled, whether active or not. Extras
            // are not part of PendingIntent matching, so what must match is the request code "101"
            // plus the alarm id and the target service.
            List<MedicationAlarm> medicationAlarms = db().getDataList(MedicationAlarm.class,"SELECT * FROM MedicationAlarm WHERE MedicationId = '" + medication.MedicationId + "'");
            for (MedicationAlarm medicationAlarm : medicationAlarms) {
                Intent i = new Intent(this, MedicationReminderService.class);
                i.putExtra("id", medication.MedicationId);
                i.putExtra("alarmId", medicationAlarm.MedicationAlarmId);
                PendingIntent pendingIntent;
                int flags = PendingIntent.FLAG_IMMUTABLE;

                pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.getService(this, Integer.parseInt("101" + medicationAlarm.MedicationAlarmId), i, flags)
                        : PendingIntent.getService(this, Integer.parseInt("101" + medicationAlarm.MedicationAlarmId), i, flags);

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
            // The rows are deleted only after all their PendingIntents have been cancelled. The
            // ids needed to rebuild the request codes are lost once the rows are gone.
            String deleteAlarmQuery = "DELETE FROM MedicationAlarm WHERE MedicationId = '" + medication.MedicationId + "'";
            db().execute(deleteAlarmQuery);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets each reminder time on cal in turn, changing cal itself, and keeps only the times still
     * in the future. For example, at 10:00 with times 08:00 and 20:30, only today's 20:30 alarm is
     * returned.
     */
    public List<MedicationAlarm> createMedicationAlarms(Calendar cal, Medication medication,List<ReminderTime> times) {
        List<MedicationAlarm> alarms = new ArrayList<>();
        for (int x = 0; x < times.size(); x++) {
            cal.set(Calendar.HOUR_OF_DAY, times.get(x).hour);
            cal.set(Calendar.MINUTE, times.get(x).minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Calendar.getInstance() is the current moment, so an alarm that falls exactly now is
            // skipped.
            if (Calendar.getInstance().before(cal)) {
                MedicationAlarm alarm = new MedicationAlarm();
                alarm.MembershipId = medication.MembershipId;
                alarm.MedicationId = medication.MedicationId;
                alarm.AlarmTime = cal.getTime();
                alarm.IsActive = 1;
                alarms.add(alarm);
            }
        }
        return alarms;
    }
    private void setAlarm(Medication medication) {
        try {
            // Only active rows are scheduled, each with the same request-code scheme that
            // cleanAlarm cancels.
            List<MedicationAlarm> alarmsQuery = db().getDataList(MedicationAlarm.class,String.format("Select * from MedicationAlarm WHERE MedicationId='%s' and IsActive = 1", medication.MedicationId));
            for (int x = 0; x<alarmsQuery.size();x++) {
                MedicationAlarm alarm = alarmsQuery.get(x);
                Intent i = new Intent(this, MedicationReminderService.class);
                i.putExtra("id", medication.MedicationId);
                i.putExtra("alarmId", alarm.MedicationAlarmId);

                int flags = PendingIntent.FLAG_IMMUTABLE;

                PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.getService(this, Integer.parseInt("101" + alarm.MedicationAlarmId), i, flags)
                        : PendingIntent.getService(this, Integer.parseInt("101" + alarm.MedicationAlarmId), i, flags);

                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.AlarmTime.getTime(), pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-- End Medication Reminder --//

    //-- Start Wellness Reminder --//
    private void reinitializeWellnessReminder() {
        try {
            List<Wellness> wellnessData = db().getDataList(Wellness.class,"SELECT * FROM Wellness WHERE IsActive = 1");

            for (Wellness wellness : wellnessData) {
                // Rows with no ActivityTime are skipped entirely, so their old alarms are neither
                // cancelled nor replaced.
                if (wellness.ActivityTime != null) {
                    cleanWellnessAlarm(wellness);
                    // Rescheduling is passed to Util.setAlarmWellness along with the context,
                    // database and resources. It runs only after the cleanup has removed the old
                    // rows.
                    Util.setAlarmWellness(wellness,context(),db(),res());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cleanWellnessAlarm(Wellness wellness) {
        try {
            // The request codes here use the "102" prefix with WellnessReminderService as the
            // target, and they must match the ones used when these alarms were set.
            List<WellnessAlarm> wellnessAlarms = db().getDataList(WellnessAlarm.class,"SELECT * FROM WellnessAlarm WHERE WellnessId = '" + wellness.WellnessId + "'");
            for (WellnessAlarm wellnessAlarm : wellnessAlarms) {
                Intent i = new Intent(this, WellnessReminderService.class);
                i.putExtra("id", wellness.WellnessId);
                i.putExtra("alarmId", wellnessAlarm.WellnessAlarmId);
                PendingIntent pendingIntent;
                int flags = PendingIntent.FLAG_IMMUTABLE;

                pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.getService(this, Integer.parseInt("102" + wellnessAlarm.WellnessAlarmId), i, flags)
                        : PendingIntent.getService(this, Integer.parseInt("102" + wellnessAlarm.WellnessAlarmId), i, flags);

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
            String deleteAlarmQuery = "DELETE FROM WellnessAlarm WHERE WellnessId = '" + wellness.WellnessId + "'";
            db().execute(deleteAlarmQuery);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-- End Wellness Reminder --//

    //-- Start Medical Control Reminder --//
    private void reinitializeMedicalControlReminder() {
        try {
            List<MedicalControl> medicalControlData = db().getDataList(MedicalControl.class,"SELECT * FROM MedicalControl WHERE IsActive = 1");

            for (MedicalControl medicalControl : medicalControlData) {
                // Each medical control is cleaned first and then handed to
                // Util.setAlarmMedicalControl for new alarms.
                cleanMedicalControlAlarm(medicalControl);
                Util.setAlarmMedicalControl(medicalControl,context(),db() );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cleanMedicalControlAlarm(MedicalControl medicalControl) {
        try {
            // The request codes here use the "103" prefix with MedicalControlReminderService as
            // the target. After the cancels, the rows are deleted.
            List<MedicalControlAlarm> medicalControlAlarms = db().getDataList(MedicalControlAlarm.class,"SELECT * FROM MedicalControlAlarm WHERE MedicalControlId = '" + medicalControl.MedicalControlId + "'");
            for (MedicalControlAlarm medicalControlAlarm : medicalControlAlarms) {
                Intent i = new Intent(this, MedicalControlReminderService.class);
                i.putExtra("id", medicalControl.MedicalControlId);
                i.putExtra("alarmId", medicalControlAlarm.MedicalControlAlarmId);
                PendingIntent pendingIntent;
                int flags = PendingIntent.FLAG_IMMUTABLE;
                pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.getService(this, Integer.parseInt("103" + medicalControlAlarm.MedicalControlAlarmId), i, flags)
                        : PendingIntent.getService(this, Integer.parseInt("103" + medicalControlAlarm.MedicalControlAlarmId), i, flags);

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
            String deleteAlarmQuery = "DELETE FROM MedicalControlAlarm WHERE MedicalControlId = '" + medicalControl.MedicalControlId + "'";
            db().execute(deleteAlarmQuery);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-- End Medical Control Reminder --//
    //-- Start Water Custom Reminder --//
    private void reinitializeWaterCustomReminder() {
    }
    //-- End Water Custom Reminder --//

}
