/*
 * Posts a wellness reminder and, for repeating activities, plans the next one, then stops itself.
 * onStartCommand stores the "id" and "alarmId" extras. start() loads the matching Wellness and
 * WellnessAlarm rows, calls showNotification, which posts only when the alarm falls on today, and
 * then calls processNextReminder. Because processNextReminder rewrites wellnessAlarm.ActivityTime,
 * the notification must be built before it runs. The service goes into the foreground on creation
 * under a minimum-importance channel and removes that notification on destroy.
 */
package com.belvara.medcare.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import com.belvara.medcare.models.db.Wellness;
import com.belvara.medcare.models.db.WellnessAlarm;
import com.belvara.xoom.api.XService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WellnessReminderService extends XService {

    // region Properties
    private String id;
    private int alarmId;
    private Wellness wellness;
    private WellnessAlarm wellnessAlarm;
    // endregion

    // region Initialize
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        id = intent.getStringExtra("id");
        // A missing alarmId becomes 0, so the lookup in start() searches for WellnessAlarmId '0'.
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
            // Quotes in the id are doubled to keep it inside the SQL literal, and a null id
            // becomes the text "null".
            wellness = db().getData(Wellness.class, "SELECT * FROM Wellness WHERE WellnessId = '" + String.valueOf(id).replace("'", "''") + "'");
            wellnessAlarm = db().getData(WellnessAlarm.class, "SELECT * FROM WellnessAlarm where WellnessAlarmId = '" + alarmId + "'");

            showNotification();

            processNextReminder();
         } catch (Exception ex) {
            // Any exception above skips processNextReminder and with it the stopSelf call.
            LOG(ex);
            ex.printStackTrace();
        }
    }

    private void showNotification(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String strDateToday = sdf.format(date);
        // Only the calendar day of AlarmTime matters. An alarm whose AlarmTime is on another day
        // posts nothing but still goes on to processNextReminder.
        String strAlarmDate = sdf.format(wellnessAlarm.AlarmTime);


        if(strDateToday.equals(strAlarmDate)){
            // The string resource takes four arguments in this order: activity name, location,
            // activity date as dd MMM yyyy and time as HH:mm.
            String notificationMessage =  String.format( res().getString(R.string.wellness_reminder_text),
                    wellness.ActivityName,
                    wellness.ActivityLocation,
                    to()._string(wellnessAlarm.ActivityTime, "dd MMM yyyy"),
                    to()._string(wellnessAlarm.ActivityTime, "HH:mm"));

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The id is "102" followed by the alarm id, e.g. alarm 7 gives 1027. It serves as both
            // the notification id and the PendingIntent request code, so each alarm gets its own
            // notification and its own tap action.
            int iNotificationID = to()._int("102"+wellnessAlarm.WellnessAlarmId);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context());
            Intent mainIntent = new Intent(this,NotificationActivity.class);
            mainIntent.putExtra("alarmId", alarmId);
            mainIntent.putExtra("type", Enums.ReminderType.WELLNESS.toString());

            // Places NotificationActivity's declared parent activities beneath it, so pressing
            // Back from it leads into the app.
            stackBuilder.addNextIntentWithParentStack(mainIntent);

            PendingIntent mainNotifIntent = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
                // is added. ONE_SHOT lets a tap fire only once, and UPDATE_CURRENT refreshes the
                // extras of an existing intent with this code.
                mainNotifIntent = stackBuilder.getPendingIntent(iNotificationID,  PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            else{
                mainNotifIntent = stackBuilder.getPendingIntent(iNotificationID,  PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context(), "com.belvara.medcare.local.foreground");

            // Auto-cancel removes the notification once it is tapped.
            builder.setContentTitle(getString(R.string.notification_title))
                    .setContentText(notificationMessage)
                    .setTicker(notificationMessage)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage));

            builder.setColor(res().getColor(R.color.colorPrimary))
                    .setSmallIcon( R.drawable.action_launcher );


            builder.setSound(defaultSoundUri);
            builder.setContentIntent(mainNotifIntent);

            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .notify( iNotificationID , builder.build() );
        }
    }

    private void processNextReminder(){
        // With RepeatType 0 nothing is rescheduled and the alarm row is left as it is; only
        // stopSelf runs.
        if(wellness.RepeatType != 0){
            //region NextProcess
            // Move the activity time to yesterday so the next occurrence is computed from today
            //region TIMES
            Calendar calendar = Calendar.getInstance();
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTime(wellnessAlarm.ActivityTime);
            // ActivityTime is moved to yesterday, keeping its hour and minute, only when it is not
            // already on today's date. E.g. 08:00 on an earlier day, run on the 15th, becomes
            // 08:00 on the 14th. The lenient calendar resolves the fields together, so on the 1st
            // the day value 0 rolls back to the last day of the previous month.
            if(!to()._string(calendar,"ddMMyyyy").equals(to()._string(tempCalendar,"ddMMyyyy"))){
                tempCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) -1  );
                tempCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                tempCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                wellnessAlarm.ActivityTime = tempCalendar.getTime();
            }

            // The next time is derived from the possibly shifted alarm time and stored on
            // wellness, which setAlarmWellness then receives.
            wellness.ActivityTime = Util.getNextWellnessTime(wellness ,wellnessAlarm.ActivityTime, res() );

            Util.setAlarmWellness(wellness,this, db(), res());

            //endregion

            try {
                // This fired alarm row is switched off after the next one is planned. A failure
                // here is only logged.
                db().execute("UPDATE WellnessAlarm SET IsActive = 0 WHERE WellnessAlarmId = '"+wellnessAlarm.WellnessAlarmId+"'");
            } catch (Exception ex) {
                LOG(ex);
                ex.printStackTrace();
            }
            //endregion
        }
        // Runs for repeating and one-off activities alike, ending the service after each alarm.
        stopSelf();
    }

    //region Foreground

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopActiveForeground();
    }

    private void stopActiveForeground(){
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    /**
     * Same channel id, name and importance as the water reminder service, so both foreground
     * notifications share one channel.
     */
    private void createNotificationChannel() {
        String channelId = "com.belvara.medcare.foreground";
        String channelName = "Medcare Channel";
        int importance = NotificationManager.IMPORTANCE_MIN;

        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription("medcare_channel_desc");

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createActiveNotification(){


        createNotificationChannel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"com.belvara.medcare.foreground");
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(getString(R.string.notification_msg));

        builder.setStyle(style);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);

        Intent intent = new Intent();

        PendingIntent pendingIntent = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        builder.setFullScreenIntent(pendingIntent,true);

        Notification notification = builder.build();

        startForeground(123,notification);
    }
    //endregion


}
