/*
 * Shows a one-off medication reminder from a foreground service. onCreate puts up a minimal
 * ongoing notification. onStartCommand stores the medication id and alarm id from the intent
 * before passing control to XService. start loads the Medication and MedicationAlarm rows, may
 * deactivate the alarm, posts the reminder and stops the service, after which onDestroy removes
 * the ongoing notification. The fields name, time, medication and medicationAlarm are filled by
 * start and read by showNotification, so showNotification has to run after them.
 */
package com.belvara.medcare.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Medication;
import com.belvara.medcare.models.db.MedicationAlarm;
import com.belvara.xoom.api.XService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MedicationReminderService extends XService {
    private String id;
    private int alarmId;
    private String name;
    private String time;
    private Medication medication;
    private MedicationAlarm medicationAlarm;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // getStringExtra gives null when the extra is absent, and start then queries with
        // String.valueOf(id), which is the text null; alarmId falls back to 0 when its extra is
        // missing.
        id = intent.getStringExtra("id");
        alarmId = intent.getIntExtra("alarmId",0);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * STOP_FOREGROUND_REMOVE takes the service out of the foreground state and also removes its
     * ongoing notification, id 123.
     */
    private void stopActiveForeground() {
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The ongoing notification is posted as soon as the service is created, before any start
        // command is handled.
        createActiveNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopActiveForeground();
    }

    @Override
    protected void start() {
        try{
            // If either lookup throws or yields nothing, the field reads on the next lines fail,
            // the catch logs it and no reminder is shown, but stopSelf still runs.
            medication = db().getData(Medication.class,"SELECT * FROM Medication WHERE MedicationId = " + Util.sqlEscapeString(String.valueOf(id)));
            medicationAlarm = db().getData(MedicationAlarm.class,String.format("SELECT * FROM MedicationAlarm WHERE MedicationAlarmId = '%s'",alarmId));
            name = medication.Name;
            // Only hour and minute in 24-hour form are kept, e.g. an alarm at 7:05 pm becomes
            // 19:05; the calendar day is checked separately in showNotification.
            time = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(medicationAlarm.AlarmTime);

            // update status alarm yang sudah pernah aktif
            int count = db().count("SELECT COUNT(*) FROM MedicationAlarm WHERE MedicationId = " + Util.sqlEscapeString(String.valueOf(id)) + " and IsActive = 1").intValue();
            // This alarm is switched off only when more than one alarm of this medication is
            // active; e.g. with three active alarms this one is set to IsActive 0 and two remain,
            // while a medication with a single active alarm keeps it.
            if(count > 1)
                db().execute("UPDATE MedicationAlarm SET IsActive = 0 WHERE MedicationAlarmId = '"+String.valueOf(alarmId)+"'");

            // Runs even when the alarm was just deactivated, because the update changes only the
            // database row, not the loaded medicationAlarm object.
            showNotification();
        }catch (Exception e){
            LOG(e);
            e.printStackTrace();
        }
        // The reminder is handled; onDestroy takes the ongoing notification down.
        stopSelf();
    }

    /**
     * Posts the reminder only when name and time were loaded and the alarm's day in yyyyMMdd form
     * equals today's; an alarm stored for an earlier day is skipped without any message.
     */
    private void showNotification(){
        Date currentTime = new Date();
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        if(name!=null && time!=null && sdfTime.format(currentTime).equals(sdfTime.format(medicationAlarm.AlarmTime))) {
            // The string resource receives the time first and the medication name second, e.g.
            // 08:30 and then the name.
            String message = String.format(res().getString(R.string.medication_reminder_text), time, name);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The id is the text 101 followed by alarmId, e.g. alarmId 7 gives 1017; it is also
            // the PendingIntent request code, so each alarm gets its own notification and pending
            // intent, and a repeat of the same alarm replaces the earlier one.
            int notificationId = to()._int("101"+alarmId);

            Intent activityIntent = new Intent(this, MainActivityWithoutXoom.class);
            // The extra tells the opened activity that it was launched from a medication reminder.
            activityIntent.putExtra("type", Enums.ReminderType.MEDICATION.toString());

            PendingIntent intentFull = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intentFull = PendingIntent.getActivity(this, notificationId, activityIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                intentFull = PendingIntent.getActivity(this, notificationId, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context(), "com.belvara.medcare.local.foreground");
            builder.setContentTitle(getString(R.string.notification_title))
                    .setContentText(message)
                    .setTicker(message)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            builder.setColor(res().getColor(R.color.colorPrimary))
                    .setSmallIcon(R.drawable.action_launcher);
            builder.setSound(alarmSound);
            builder.setContentIntent(intentFull);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, builder.build());
        }

    }

    private void createNotificationChannel(){
        // This local name shadows the name field, so the medication name loaded in start is not
        // touched here.
        CharSequence name = "Medcare Channel";
        String description = "medcare_channel_desc";
        // IMPORTANCE_MIN keeps the ongoing service notification silent and low in the shade.
        int importance = NotificationManager.IMPORTANCE_MIN;
        NotificationChannel channel = new NotificationChannel("com.belvara.medcare.foreground", name, importance);
        channel.setDescription(description);
        // Register the channel with the system. You can't change the importance or other notification behaviors after this.
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createActiveNotification(){
        createNotificationChannel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(MedicationReminderService.this,"com.belvara.medcare.foreground");
        NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
        bigtext.setBigContentTitle(getString(R.string.notification_msg));
        builder.setStyle(bigtext);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        Intent activityIntent = new Intent();

        PendingIntent intentFull = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            intentFull = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        else{
            intentFull = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        // Build notification as an ongoing foreground service.
        builder.setFullScreenIntent(intentFull, true);

        // Uses notification id 123 and the same channel as the other services in this package;
        // onDestroy removes it through stopActiveForeground.
        startForeground(123, builder.build());
    }
}
