/*
 * A foreground service that fires one medical check-up reminder and, for repeating controls,
 * schedules the next one. onStartCommand keeps the control id and alarm id from the intent, and
 * start loads both rows and shows the reminder. The reminder appears only if the alarm falls on
 * today's date. When RepeatOption is above 1, start also sets the next alarm and marks the current
 * one inactive before the service stops itself.
 */
package com.belvara.medcare.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.NotificationActivity;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.MedicalControl;
import com.belvara.medcare.models.db.MedicalControlAlarm;
import com.belvara.xoom.api.XService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MedicalControlReminderService extends XService {
    /**
     * From the "alarmId" extra, 0 when absent. Used in the alarm query and forwarded to
     * NotificationActivity.
     */
    private int alarmId;
    /**
     * MedicalControlId from the "id" extra, escaped before it is put into SQL.
     */
    private String id;
    private MedicalControl medicalControl;
    private MedicalControlAlarm medicalControlAlarm;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both fields are assigned before delegating to the base class, and start reads them.
        id = intent.getStringExtra("id");
        alarmId = intent.getIntExtra("alarmId", 0);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createActiveNotification();
    }

    @Override
    protected void start() {
        try {
            // An exception from either lookup or from showNotification is logged, and the rest of
            // start is skipped.
            medicalControl = db().getData(MedicalControl.class, "SELECT * FROM MedicalControl WHERE MedicalControlId = " + Util.sqlEscapeString(id));
            // alarmId is an int, so concatenating it inside quotes cannot inject SQL text.
            medicalControlAlarm = db().getData(MedicalControlAlarm.class,
                    "SELECT * FROM MedicalControlAlarm where MedicalControlAlarmId = '" + alarmId + "'");

            showNotification();
            processNextReminder();
        } catch (Exception ex) {
            LOG(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Compares today with the alarm day as yyyyMMdd strings, so the time of day is ignored. An
     * alarm dated the previous day formats differently, and nothing is shown.
     */
    private void showNotification() {
        Date now = new Date();
        // Locale.ENGLISH keeps the digits ASCII, so both strings compare the same way on any
        // device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

        String formattedNow = sdf.format(now);
        String formattedDate = sdf.format(medicalControlAlarm.AlarmTime);
        if (formattedNow.equals(formattedDate)) {
            // The arguments are the name, the check-up date, the time and the location, in that
            // order, matching the placeholders of the resource string.
            String messageBody = String.format(res().getString(R.string.medical_control_reminder_text),
                    medicalControl.Name,
                    to()._string(medicalControlAlarm.CheckUpTime, "dd MMM yyyy"),
                    to()._string(medicalControlAlarm.CheckUpTime, "HH:mm"),
                    medicalControl.Location);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Puts the digits "103" in front of the alarm id and parses the result, so alarm 57
            // gives 10357. The value is both the notification id and the PendingIntent request
            // code, so each alarm keeps its own.
            int notificationId = to()._int("103" + medicalControlAlarm.MedicalControlAlarmId);

            //Taskstack
            TaskStackBuilder taskStackBuilder;
            PendingIntent resultPendingIntent;
            taskStackBuilder = TaskStackBuilder.create(context());
            Intent intent = new Intent(this, NotificationActivity.class);
            intent.putExtra("alarmId", alarmId);
            intent.putExtra("type", Enums.ReminderType.MEDICAL_CONTROL.toString());
            // Adding the parent stack makes Back from NotificationActivity go to its declared
            // parent rather than leaving the app.
            taskStackBuilder.addNextIntentWithParentStack(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // FLAG_ONE_SHOT lets the intent fire once, and FLAG_UPDATE_CURRENT replaces the
                // extras of a pending intent with the same code. FLAG_IMMUTABLE is added only on S
                // and later.
                resultPendingIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                resultPendingIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context(), "com.belvara.medcare.local.foreground");
            builder.setContentTitle(getString(R.string.notification_title))
                    .setContentText(messageBody)
                    .setTicker(messageBody)
                    .setAutoCancel(true) /*Dismiss the notification*/
                    .setStyle((new NotificationCompat.BigTextStyle())
                            .bigText(messageBody));
            builder.setColor(res().getColor(R.color.colorPrimary))
                    .setSmallIcon(R.drawable.action_launcher);
            // The default notification sound is set on the builder itself.
            builder.setSound(defaultSoundUri);
            builder.setContentIntent(resultPendingIntent);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(notificationId, builder.build());
        }
    }

    private void processNextReminder() {
        // Only a RepeatOption above 1 leads to rescheduling. Every path ends at stopSelf.
        if (medicalControl.RepeatOption > 1) {
            //alarm berikutnya
            medicalControl.CheckUpTime = Util.getNextMedicalControlTime(medicalControl, medicalControlAlarm.CheckUpTime);
            Util.setAlarmMedicalControl(medicalControl, this, db());

            //update status alarm
            try {
                // Deactivates only the alarm that just fired. If this fails, the error is logged
                // and stopSelf still runs.
                db().execute("UPDATE MedicalControlAlarm SET IsActive = 0 " +
                        "WHERE MedicalControlAlarmId = '" + medicalControlAlarm.MedicalControlAlarmId + "'");
            } catch (Exception ex) {
                LOG(ex);
                ex.printStackTrace();
            }
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification posted in onCreate.
        stopActiveForeground();
    }

    private void stopActiveForeground() {
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    private void createActiveNotification() {
        createNotificationChannel();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.belvara.medcare.foreground");

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // A fixed literal title, unlike the resource string used by the other services in this
        // document.
        bigTextStyle.setBigContentTitle("Medical Control service on run...");

        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        Intent notificationIntent = new Intent();
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        notificationBuilder.setFullScreenIntent(pendingIntent, true);
        // Uses notification id 123, which the other services in this document also use for their
        // foreground notification.
        startForeground(123, notificationBuilder.build());
    }

    private void createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel("com.belvara.medcare.foreground", "Medcare Channel",
                NotificationManager.IMPORTANCE_MIN);
        notificationChannel.setDescription("medcare_channel_desc");

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

}
