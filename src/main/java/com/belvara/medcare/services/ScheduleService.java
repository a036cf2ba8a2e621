/*
 * Runs as a foreground service that polls water intake in an endless loop and queues a drink
 * reminder when today's remaining amount is above zero. Each pass reads the WaterReminderTime rows
 * by position: index 0 is the wake-up time, index 1 the sleep time, and index 2 the remind-me
 * setting. The remind-me setting either switches to a table of custom times or gives an interval
 * in hours within the wake window. After each pass the loop sleeps timeHour minutes. The next
 * remind-me time and the day rollover are saved back to the database, so later passes do not
 * repeat a reminder.
 */
package com.belvara.medcare.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.fragments.WaterTabBarFragment;
import com.belvara.medcare.models.db.Notification;
import com.belvara.medcare.models.db.WaterCustomReminderTime;
import com.belvara.medcare.models.db.WaterReminderTime;
import com.belvara.medcare.models.db.WaterTotalDaily;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.xoom.api.XService;
import com.belvara.xoom.crosscontrol.XCCDate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleService extends XService {
    /**
     * Both fields are reloaded on every pass and are only read within that pass.
     */
    private List<WaterReminderTime> waterReminderTimeDataList;
    private List<WaterCustomReminderTime> waterCustomReminderTime;

    /**
     * Shared by every instance, so only one polling loop is started.
     */
    private static boolean isStart = false;
    @Override
    public void onCreate() {
        super.onCreate();
        createActiveNotification();
    }
    @Override
    protected void start() {
        if(!isStart)
        {
            isStart = true;
            OnBackground(() -> {
                // flag is checked only between passes, so setting it to false stops the loop after
                // the current sleep ends.
                while (flag) {
                    WaterReminder();
                    // timeHour * 60000 milliseconds is timeHour minutes, so the default of 1 polls
                    // once a minute.
                    util().sleep(timeHour * 60000);
                }
            });
        }
    }

    /**
     * Public and static, so other code can stop the loop or change the polling interval while it
     * runs.
     */
    public static boolean flag = true;
    public static int timeHour = 1;

    private void WaterReminder() {
        try {
            // This is an empty object reused to carry the three possible updates below. Each
            // update sets Type, Time and LastUpdatedTime before building its query.
            WaterReminderTime waterReminderTime = new WaterReminderTime();
            waterReminderTimeDataList = db().getDataList(WaterReminderTime.class,"SELECT * FROM WaterReminderTime");
            WaterTotalDaily waterTotalDaily = new WaterTotalDaily();
            // Looks up the single total whose DateWater falls strictly between exactly one day ago
            // and now. If no row matches, reading WaterRemaining throws, and the catch at the end
            // logs it.
            waterTotalDaily = db().getData(WaterTotalDaily.class,"SELECT * FROM WaterTotalDaily WHERE DateWater > '" + to()._string(Util.addDateMonthYear(new Date(),"Day",-1),"yyyy-MM-dd HH:mm:ss.SSS") + "' AND DateWater < '" + to()._string(new Date(),"yyyy-MM-dd HH:mm:ss.SSS") + "'");
            if (waterTotalDaily.WaterRemaining <= 0) return;
            if (waterTotalDaily.WaterRemaining > 0) {
                // A remind-me Time of "Custom" switches to the custom time table, and any other
                // value uses the wake/sleep window with an interval.
                if (waterReminderTimeDataList.get(2).Time.equals("Custom")) {
                    waterCustomReminderTime = db().getDataList(WaterCustomReminderTime.class,"SELECT * FROM WaterCustomReminderTime");
                    for (int i = 0; i < waterCustomReminderTime.size(); i++) {
                        Date timeAt = new Date();
                        // A custom time counts only if it falls strictly within the next hour. For
                        // example, at 09:10 a 10:00 entry is inside (09:10, 10:10), so a
                        // notification is queued for 10:00 today.
                        Date timeAtNext = Util.addDateMonthYear(timeAt,"Hour", 1);

                        String[] times = waterCustomReminderTime.get(i).Time.split(":");

                        Calendar calTime = Calendar.getInstance();
                        // Each custom H:M is placed on today's date with seconds set to zero.
                        calTime.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), to()._int(times[0]), to()._int(times[1]), 0);
                        // Only entries whose Switch equals 1 are used. Because the window slides
                        // with every pass, the same time can qualify on many passes, and each one
                        // creates the notification again with NID 1.
                        if (waterCustomReminderTime.get(i).Switch.equals(1) && calTime.getTime().after(timeAt) && calTime.getTime().before(timeAtNext)) {
                            NotificationData d = new NotificationData();
                            d.NID = 1;
                            d.ID = null;
                            d.Message =  getResources().getString(R.string.notif_reminder_1) + " " + waterTotalDaily.WaterRemaining + getResources().getString(R.string.notif_reminder_2);
                            d.Category = "enter";
                            d.Target = MainActivityWithoutXoom.class;
                            d.Fragment = WaterTabBarFragment.class;
                            // Calendar.MONTH counts from zero, so one is added to give XCCDate a
                            // month from 1 to 12.
                            d.NotifyDate = new XCCDate(calTime.get(Calendar.YEAR),calTime.get(Calendar.MONTH) + 1,calTime.get(Calendar.DAY_OF_MONTH), to()._int(times[0]) ,  to()._int(times[1]), 0 );

                            createNotification(d);
                        }
                    }
                } else {
                    // All three values are stored as full timestamps. LastUpdatedTime of the
                    // remind-me row holds the next time that is due.
                    Date wakeUpTime = to()._date(waterReminderTimeDataList.get(0).Time,"yyyy-MM-dd HH:mm:ss.SSS");
                    Date sleepTime = to()._date(waterReminderTimeDataList.get(1).Time,"yyyy-MM-dd HH:mm:ss.SSS");
                    Date remindMeTime = to()._date(waterReminderTimeDataList.get(2).LastUpdatedTime,"yyyy-MM-dd HH:mm:ss.SSS");
                    Date now = to()._date(to()._string(new Date(),"yyyy-MM-dd HH:mm:ss.SSS"),"yyyy-MM-dd HH:mm:ss.SSS");
                    // The variable holds now plus one hour, the end of the window.
                    Date nowMin1Hour = Util.addDateMonthYear(now,"Hour", 1);

                    // Reminders are considered only strictly between the wake and sleep times.
                    // Before wake-up nothing happens.
                    if (now.after(wakeUpTime) && now.before(sleepTime)) {
                        int hour = 0;
                        // The interval comes from the exact texts "2 hours", "4 hours" and "6
                        // hours". Any other text leaves hour at 0, so the catch-up loop does not
                        // run.
                        if (waterReminderTimeDataList.get(2).Time.equals("2 hours")) hour = 2;
                        else if (waterReminderTimeDataList.get(2).Time.equals("4 hours"))
                            hour = 4;
                        else if (waterReminderTimeDataList.get(2).Time.equals("6 hours"))
                            hour = 6;

                        // A remind-me time more than five minutes old is moved on by the interval
                        // until it is later than five minutes ago.
                        while (hour > 0 && !remindMeTime.after(Util.addDateMonthYear(now,"Minute", -5)))
                            remindMeTime = Util.addDateMonthYear(remindMeTime,"Hour", hour);

                        // With a 2-hour interval, a stored 09:00 and the time now 09:03, the check
                        // passes, since 09:00 is after 08:58 and before 10:03, so a reminder is
                        // queued for 09:00. With a stored 07:00 at 09:30, the time is moved on to
                        // 11:00, which is beyond 10:30, so nothing is sent.
                        if (remindMeTime.after(Util.addDateMonthYear(now,"Minute", -5)) && remindMeTime.before(nowMin1Hour)) {
                            Calendar calTime = Calendar.getInstance();
                            calTime.setTime(remindMeTime);

                            NotificationData d = new NotificationData();
                            d.NID = 1;
                            d.ID = null;
                            d.Message =  getResources().getString(R.string.notif_reminder_1) + " " + waterTotalDaily.WaterRemaining + getResources().getString(R.string.notif_reminder_2);
                            d.Category = "enter";
                            d.Target = MainActivityWithoutXoom.class;
                            d.Fragment = WaterTabBarFragment.class;
                            d.NotifyDate = new XCCDate(calTime.get(Calendar.YEAR), calTime.get(Calendar.MONTH) + 1, calTime.get(Calendar.DAY_OF_MONTH), calTime.get(Calendar.HOUR_OF_DAY),  calTime.get(Calendar.MINUTE),calTime.get(Calendar.SECOND) );

                            createNotification(d);

                            waterReminderTime.Type = "RemindMe";
                            waterReminderTime.Time = waterReminderTimeDataList.get(2).Time;
                            // The next due time is saved as the notified time plus the interval,
                            // 11:00 in the example above. Later passes in the same hour then no
                            // longer match.
                            waterReminderTime.LastUpdatedTime = to()._string(Util.addDateMonthYear(remindMeTime,"Hour", hour),"yyyy-MM-dd HH:mm:ss.SSS");
                            db().execute(waterReminderTime.getQueryUpdate(to()));
                        }
                    } else if (now.after(sleepTime)) {
                        waterReminderTime.Type = "MyWakeUpTime";
                        waterReminderTime.Time = waterReminderTimeDataList.get(0).Time;
                        waterReminderTime.LastUpdatedTime = to()._string(Util.addDateMonthYear(wakeUpTime,"Day", 1),"yyyy-MM-dd HH:mm:ss.SSS");
                        db().execute(waterReminderTime.getQueryUpdate(to()));

                        waterReminderTime.Type = "MySleepTime";
                        waterReminderTime.Time = waterReminderTimeDataList.get(1).Time;
                        waterReminderTime.LastUpdatedTime = to()._string(Util.addDateMonthYear(sleepTime,"Day", 1),"yyyy-MM-dd HH:mm:ss.SSS");
                        db().execute(waterReminderTime.getQueryUpdate(to()));

                        waterReminderTime.Type = "RemindMe";
                        waterReminderTime.Time = waterReminderTimeDataList.get(2).Time;
                        waterReminderTime.LastUpdatedTime = to()._string(Util.addDateMonthYear(wakeUpTime,"Day", 1),"yyyy-MM-dd HH:mm:ss.SSS");
                        db().execute(waterReminderTime.getQueryUpdate(to()));
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure in a pass is logged and the loop carries on with the next pass.
            LOG(ex);
        }
    }

    /**
     * Copies the id, message, date and active flag into a new Notification object.
     */
    private Notification createData(int id, String message, XCCDate date, boolean isActive){
        Notification data = new Notification();
        data.id = id;
        data.message = message;
        data.date = date;
        data.isActive = isActive;
        return data;
    }

    /**
     * Passes the data to notif().create through a callback that fills in the model. The title
     * comes from resources, and ExecuteDate is the time the reminder is for. The whole
     * NotificationData is attached as Data.
     */
    private void createNotification(NotificationData notifData) {
        notif().create(model->{
            model.ID = notifData.NID;
            model.Message = notifData.Message;
            model.Title = res().getString(R.string.notification_title);
            model.Icon = R.drawable.action_launcher;
            model.Data = notifData;
            model.ActivityAction = notifData.Target;
            model.ExecuteDate = notifData.NotifyDate;
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopActiveForeground();
    }

    private void stopActiveForeground() {
        // STOP_FOREGROUND_REMOVE takes the service out of the foreground and also removes its
        // notification.
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    /**
     * Same channel id, name and importance as in ReInitializeReminderService, so the two services
     * share one channel.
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
     * Builds the same minimum-priority notification as ReInitializeReminderService, with the same
     * id 123, and uses it for startForeground.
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

        int flags = PendingIntent.FLAG_IMMUTABLE;
        resultPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.getActivity(this, 0, notificationIntent, flags)
                : PendingIntent.getActivity(this, 0, notificationIntent, flags);
        mBuilder.setFullScreenIntent(resultPendingIntent,true);

        // The service becomes a foreground service here, which happens in onCreate before the
        // polling loop starts.
        startForeground(123, mBuilder.build());
    }
}
