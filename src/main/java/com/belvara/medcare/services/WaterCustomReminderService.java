/*
 * Shows a water-intake reminder with the newest remaining amount, then arms the next alarm that
 * restarts this same service, so reminders form a chain. A "Type" extra of 1, which is also the
 * default, follows the interval schedule: start() writes the next time into the RemindMe row and
 * nextProcessSchedule reads that row back to set one alarm. Type 2 is a custom-time reminder named
 * by "CustomId". It notifies only for an active, switched-on row, and then nextProcessCustom
 * re-arms every custom time. onCreate puts the service in the foreground, and onStartCommand
 * stores type and id, which start() then reads.
 */
package com.belvara.medcare.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.fragments.WaterTabBarFragment;
import com.belvara.medcare.models.db.WaterCustomReminderTime;
import com.belvara.medcare.models.db.WaterReminderTime;
import com.belvara.medcare.models.db.WaterTotalDaily;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.xoom.api.XService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WaterCustomReminderService extends XService {

    // region Properties
    private int type;
    /**
     * Holds the CustomId extra and is used only in the type 2 lookup in start().
     */
    private String id;
    /**
     * Newest WaterTotalDaily row, read again on each start. Only its WaterRemaining is used, in
     * the message.
     */
    private WaterTotalDaily waterTotalDailyData;
    // endregion

    // region Initialize
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without a Type extra is handled as a schedule reminder (1). A missing CustomId
        // stays null, and String.valueOf in start() turns it into the text "null".
        type = intent.getIntExtra("Type", 1);
        id = intent.getStringExtra("CustomId");

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service goes into the foreground as soon as it is created, before any start command
        // is handled.
        createActiveNotification();
    }

    @Override
    protected void start() {
        try {
            // ORDER BY DateWater DESC puts the newest day first, so the message reports the latest
            // remaining amount.
            waterTotalDailyData = db().getData(WaterTotalDaily.class, "SELECT * FROM WaterTotalDaily ORDER BY DateWater DESC");
            Calendar todayDate = Calendar.getInstance();

            //send notification
            NotificationData notificationData = new NotificationData();
            // NID becomes the notification's ID in showNotification, and both reminder types use
            // 1.
            notificationData.NID = 1;
            notificationData.ID = null;
            // Example: with WaterRemaining 750, the text is notif_reminder_1, then " 750 ", then
            // notif_reminder_2.
            notificationData.Message = getResources().getString(R.string.notif_reminder_1)+" "+waterTotalDailyData.WaterRemaining+" "+getResources().getString(R.string.notif_reminder_2);
            notificationData.Category = "enter";
            notificationData.Target = MainActivityWithoutXoom.class;
            notificationData.Fragment = WaterTabBarFragment.class;
            notificationData.NotifyDate = null;

            // Only type 2 must confirm its row before notifying. Every other type value notifies
            // without a check.
            if (type == 2) {
                // Single quotes are doubled so the id stays inside the SQL literal. A custom
                // reminder notifies only while its row exists and IsActive and Switch are 1, so a
                // deleted or switched-off reminder still wakes the service but shows nothing.
                List<WaterCustomReminderTime> waterCustomReminderTimeDatas = db().getDataList(WaterCustomReminderTime.class, "SELECT * FROM WaterCustomReminderTime WHERE Id = '" + String.valueOf(id).replace("'", "''") + "' AND IsActive = 1 AND Switch = 1");
                if (waterCustomReminderTimeDatas.size() > 0) {
                    showNotification(notificationData);
                }
            } else {
                showNotification(notificationData);
            }

            List<WaterReminderTime> waterReminderTimeDatas = db().getDataList(WaterReminderTime.class, "SELECT * FROM WaterReminderTime");
            // If schedule
            if (type == 1) {
                String MySleepTime = "";
                String MyWakeUpTime = "";
                String RemindMeTime = "";
                // Rows typed MySleepTime and MyWakeUpTime are matched case-insensitively. Every
                // other row is taken as the interval, so with several such rows the last one in
                // the list wins.
                for (WaterReminderTime timeData : waterReminderTimeDatas) {
                    if (timeData.Type.equalsIgnoreCase("MySleepTime")) {
                        MySleepTime = timeData.Time;
                    } else if (timeData.Type.equalsIgnoreCase("MyWakeUpTime")) {
                        MyWakeUpTime = timeData.Time;
                    } else {
                        RemindMeTime = timeData.Time;
                    }
                }

                // Times are stored as "HH:mm". A missing wake-up row leaves "" here, whose split
                // has one element, so index 1 throws and the catch ends this run without setting a
                // next alarm.
                String[] SplitWakeUpTime = MyWakeUpTime.split(":");
                Calendar wakeUpDate = Calendar.getInstance();
                // Builds today's date at the wake-up hour and minute with seconds zeroed.
                // Milliseconds keep the current value, because this set overload does not touch
                // them.
                wakeUpDate.set(Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DATE),
                        to()._int(SplitWakeUpTime[0]),
                        to()._int(SplitWakeUpTime[1]),
                        0);

                String[] SplitSleepTime = MySleepTime.split(":");
                Calendar sleepDate = Calendar.getInstance();
                // Same construction for bedtime, which is the limit for today's reminders.
                sleepDate.set(Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DATE),
                        to()._int(SplitSleepTime[0]),
                        to()._int(SplitSleepTime[1]),
                        0);


                // This object is not read from the table. Type, Time and LastUpdatedTime are the
                // only fields set before its update query is built.
                WaterReminderTime nextReminderTime = new WaterReminderTime();
                Calendar nextProcessCal = Calendar.getInstance();
                Calendar lastSchedule;
                nextReminderTime.Type = "RemindMe";
                nextReminderTime.Time = RemindMeTime;
                // The interval is a string of hours: "2", "4" and "6" add that many hours to now.
                // Any other value adds nothing, so the next time is now, or tomorrow's wake-up if
                // now is already past bedtime.
                switch (RemindMeTime) {
                    case "2":
                        nextProcessCal.add(Calendar.HOUR, 2);
                        break;

                    case "4":
                        nextProcessCal.add(Calendar.HOUR, 4);
                        break;

                    case "6":
                        nextProcessCal.add(Calendar.HOUR, 6);
                        break;
                }
                //set data next reminder
                // jika nextProcessCal lebih besar dari sleepDate jadwal akan diatur ke besok sesuai orang bangun dari tidur
                if (nextProcessCal.after(sleepDate)) {
                    wakeUpDate.add(Calendar.DATE, 1);
                    lastSchedule = wakeUpDate;
                } else {
                    lastSchedule = nextProcessCal;
                }

                //Update Reminder Date
                nextReminderTime.LastUpdatedTime = to()._string(lastSchedule.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
                // This update must happen before nextProcessSchedule, which reads LastUpdatedTime
                // back from the RemindMe row instead of taking lastSchedule directly.
                db().execute(nextReminderTime.getQueryUpdate(to()));

                nextProcessSchedule();
            } else {
                // Every type other than 1 re-arms all custom reminders, not just the one that
                // fired.
                nextProcessCustom();
            }

        } catch (Exception ex) {
            // A failure anywhere above skips all later steps, so no next alarm is set and the
            // chain stops until something starts the service again.
            LOG(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Arms the single interval alarm from the RemindMe row's LastUpdatedTime. Errors are only
     * printed, which leaves no alarm set.
     */
    private void nextProcessSchedule() {
        try {
            WaterReminderTime waterReminderTimeRemindMeData = db().getData(WaterReminderTime.class, "SELECT * FROM WaterReminderTime WHERE Type = 'RemindMe'");

            // Schedule the next reminder
            Intent nextSchedule = new Intent(context(), WaterCustomReminderService.class);
            // Type 1 with an empty CustomId makes the next run take the schedule branch again.
            nextSchedule.putExtra("Type", 1);
            nextSchedule.putExtra("CustomId", "");

            PendingIntent nextSchedulePendingIntent = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The fixed request code 104 maps every schedule run to the same PendingIntent,
                // since extras do not count when PendingIntents are matched.
                nextSchedulePendingIntent = PendingIntent.getService(context(), Integer.parseInt("104"), nextSchedule, PendingIntent.FLAG_IMMUTABLE);
            } else {
                nextSchedulePendingIntent = PendingIntent.getService(context(), Integer.parseInt("104"), nextSchedule, PendingIntent.FLAG_IMMUTABLE);
            }

            AlarmManager nextScheduleAlarm = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
            // Cancelling first clears any earlier pending schedule alarm, so only one interval
            // chain is armed.
            nextScheduleAlarm.cancel(nextSchedulePendingIntent);
            // On newer Android versions set is not exact, so the system may deliver the alarm late
            // in order to batch wake-ups.
            nextScheduleAlarm.set(AlarmManager.RTC_WAKEUP, to()._date(waterReminderTimeRemindMeData.LastUpdatedTime).getTime(), nextSchedulePendingIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Re-arms one alarm per custom reminder row, at the next occurrence of its "HH:mm" time. Rows
     * are not filtered here; the IsActive and Switch check happens in start() when each alarm
     * fires.
     */
    private void nextProcessCustom() {
        try {
            List<WaterCustomReminderTime> waterCustomReminderTimeDatas = db().getDataList(WaterCustomReminderTime.class, "SELECT * FROM WaterCustomReminderTime");
            if (waterCustomReminderTimeDatas != null) {
                for (int i = 0; i < waterCustomReminderTimeDatas.size(); i++) {
                    String[] SplitCustomTime = waterCustomReminderTimeDatas.get(i).Time.split(":");

                    Date todayDate = to()._date(to()._string(new Date(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

                    Calendar data = Calendar.getInstance();
                    data.set(Calendar.getInstance().get(Calendar.YEAR),
                            Calendar.getInstance().get(Calendar.MONTH),
                            Calendar.getInstance().get(Calendar.DATE),
                            to()._int(SplitCustomTime[0]),
                            to()._int(SplitCustomTime[1]),
                            0);

                    Date dataDate = data.getTime();
                    // A time that has already passed today moves to tomorrow. At 15:30, a 09:00
                    // reminder is set for 09:00 tomorrow and an 18:00 one for 18:00 today.
                    if (todayDate.after(dataDate)) {
                        data.add(Calendar.DATE, 1);
                    }

                    Intent nextSchedule = new Intent(context(), WaterCustomReminderService.class);
                    // Type 2 with the row's Id makes the fired run check that row and take the
                    // custom branch.
                    nextSchedule.putExtra("CustomId", waterCustomReminderTimeDatas.get(i).Id);
                    nextSchedule.putExtra("Type", 2);

                    PendingIntent nextSchedulePendingIntent = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // The request code is "104" plus the row index, e.g. 1040 for the first
                        // row and 10412 for the thirteenth, which gives one PendingIntent per list
                        // position.
                        nextSchedulePendingIntent = PendingIntent.getService(context(), Integer.parseInt("104" + i), nextSchedule, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        nextSchedulePendingIntent = PendingIntent.getService(context(), Integer.parseInt("104" + i), nextSchedule, PendingIntent.FLAG_IMMUTABLE);
                    }

                    AlarmManager nextScheduleAlarm = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
                    // No cancel is needed, because setting an alarm with an equal PendingIntent
                    // replaces the earlier one.
                    nextScheduleAlarm.set(AlarmManager.RTC_WAKEUP, data.getTime().getTime(), nextSchedulePendingIntent);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies notificationData into the notification model, attaching the whole data object as Data
     * alongside the target activity.
     */
    private void showNotification(NotificationData notificationData) {
        notif().create(model -> {
            model.ID = notificationData.NID;
            model.Title = res().getString(R.string.notification_title);
            model.Icon = R.drawable.action_launcher;
            model.Message = notificationData.Message;
            model.Data = notificationData;
            model.ActivityAction = notificationData.Target;
            model.ExecuteDate = null;
        });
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
     * Creates the minimum-importance channel for the foreground notification. Creating a channel
     * that already exists again is allowed, so this can run on every onCreate.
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


        // The channel must exist before startForeground on Android 8 and later, or the
        // notification has no channel to post to.
        createNotificationChannel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"com.belvara.medcare.foreground");
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(getString(R.string.notification_msg));

        builder.setStyle(style);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ic_launcher);
        // Minimum importance and priority keep this status notification as unobtrusive as the
        // system allows.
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

        // Id 123 and this channel are shared with the wellness reminder service's foreground
        // notification.
        startForeground(123,notification);
    }
    //endregion
}
