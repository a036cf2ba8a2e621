/*
 * Schedules challenge reminder notifications from the ChallengeDetail and Challenge tables. Each
 * start reads a challenge id and a Type from the intent. Type 1 posts today's reminder for the
 * first pending day, and any other Type posts tomorrow's. Both then call nextReminder, which
 * re-arms an alarm that restarts this service with Type 2 the next day at the pending day's
 * reminder time. Reminder times are text split on the dot into hour and minute, and the service
 * holds a minimal foreground notification from onCreate until onDestroy.
 */
package com.belvara.medcare.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.ChallengeDetailActivity;
import com.belvara.medcare.models.db.Challenge;
import com.belvara.medcare.models.db.ChallengeDetail;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.xoom.api.XService;
import com.belvara.xoom.crosscontrol.XCCDate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChallengeReminderService extends XService
{
    public static int CHALLENGEID;
    /**
     * Challenge id from the CustomId extra; every query and scheduled notification here is keyed
     * by it.
     */
    private int id;
    /**
     * Start mode from the Type extra: 1 selects the first-reminder branch, any other value the
     * follow-up branch, which nextReminder's alarm requests with 2.
     */
    private int type;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both extras default to 1, so an intent without Type takes the first-reminder branch and
        // one without CustomId targets challenge 1.
        type = intent.getIntExtra("Type",1);
        id = intent.getIntExtra("CustomId", 1);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds one NotificationData, cancels whatever is shown under its id, creates the replacement
     * and re-arms the daily alarm; any exception is logged by the catch and skips nextReminder.
     */
    @Override
    protected void start() {
        try {
            List<ChallengeDetail> data = null;
            long days = 0;
            if(type == 1) {
                Calendar nextDate = Calendar.getInstance();
                nextDate.setTime(new Date());
                NotificationData dd = new NotificationData();
                dd.NID = 812;
                dd.ID = to()._string(id);
                String msg = "";
                int nid = 812;
                // Finished days decide the text: if any exist the reminder reads as the next day
                // under id 812, otherwise it is the first-day message under 811, whose old
                // notification is cleared first.
                data = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Status = 1 AND Done = 1 AND ChallengeID = " + id);
                if(data.size() > 0) {
                    msg = res().getString(R.string.challenge_reminder_next);
                    nid = 812;
                } else {
                    msg = res().getString(R.string.challenge_first_day);
                    notif().cancel(811);
                    nid = 811;
                }
                dd.Message = msg;
                dd.NID = nid;
                dd.Category = "enter";
                dd.Target = ChallengeDetailActivity.class;
                dd.Fragment = null;
                data = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Status = 1 AND Done = 0 AND ChallengeID = " + id + " ORDER BY Day ASC");
                String[] splits = data.get(0).ReminderTime.split("\\.");
                // Calendar months are zero-based, so one is added; a ReminderTime of "08.30" gives
                // hour 8 and minute 30 on today's date.
                dd.NotifyDate = new XCCDate(nextDate.get(Calendar.YEAR), nextDate.get(Calendar.MONTH) + 1, nextDate.get(Calendar.DAY_OF_MONTH), to()._int(splits[0]), to()._int(splits[1]), 0);
                // Notifications are created only when the challenge's IsNotification flag is 1.
                Challenge ch = db().getData(Challenge.class, "SELECT * FROM Challenge WHERE ChallengeID = " + data.get(0).ChallengeID);
                if (ch.IsNotification == 1 && data.size() > 0) {
                    notif().cancel(dd.NID);
                    createNotification(dd);
                }
                nextReminder();
            } else {
                Calendar nextDate = Calendar.getInstance();
                nextDate.setTime(new Date());
                // data holds the pending days in Day order, while activeDay is the lowest-Day
                // active row whether done or not.
                data = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Status = 1 AND Done = 0 AND ChallengeID = " + id + " ORDER BY Day ASC");
                ChallengeDetail activeDay = db().getData(ChallengeDetail.class,"SELECT * FROM ChallengeDetail WHERE Status = 1 AND ChallengeID = " + id + " ORDER BY Day ASC");
                Challenge ch = db().getData(Challenge.class, "SELECT * FROM Challenge WHERE Status = 1 AND ChallengeID = " + data.get(0).ChallengeID);
                NotificationData dd = new NotificationData();
                dd.NID = 900;
                dd.ID = to()._string(id);
                dd.Category = "enter";
                dd.Target = ChallengeDetailActivity.class;
                dd.Fragment = null;
                String msg = "";
                int nid = 900;
                // Both calendars are truncated to midnight so the difference counts whole calendar
                // days between the challenge's last update and today.
                Calendar dfstart = Calendar.getInstance();
                Calendar dfend = Calendar.getInstance();
                dfstart.setTime(ch.DateTimeUpdated);
                dfstart.set(Calendar.HOUR_OF_DAY, 0);
                dfstart.set(Calendar.MINUTE, 0);
                dfstart.set(Calendar.SECOND, 0);
                dfstart.set(Calendar.MILLISECOND, 0);
                dfend.setTime(new Date());
                dfend.set(Calendar.HOUR_OF_DAY, 0);
                dfend.set(Calendar.MINUTE, 0);
                dfend.set(Calendar.SECOND, 0);
                dfend.set(Calendar.MILLISECOND, 0);
                // Divides by 86,400,000 ms per day; updated on the 3rd and run on the 5th gives 2.
                days = (dfend.getTime().getTime() - dfstart.getTime().getTime()) / (1000 * 60 * 60 * 24);
                // A gap of exactly two days with the lowest day still open uses the next-reminder
                // text and id 812; any other gap uses the catch-up text under 900.
                if (activeDay.Done == 0 && days == 2) {
                    msg = res().getString(R.string.challenge_reminder_next);
                    nid = 812;
                } else {
                    msg = res().getString(R.string.challenge_catch_up);
                    nid = 900;
                }
                dd.Message = msg;
                dd.NID = nid;
                String[] splits = data.get(0).ReminderTime.split("\\.");
                // Unlike Type 1 the notification is dated tomorrow; adding to DAY_OF_MONTH rolls
                // over month ends, so 31 January becomes 1 February.
                nextDate.add(Calendar.DAY_OF_MONTH, 1);
                dd.NotifyDate = new XCCDate(nextDate.get(Calendar.YEAR), nextDate.get(Calendar.MONTH) + 1, nextDate.get(Calendar.DAY_OF_MONTH), to()._int(splits[0]), to()._int(splits[1]), 0);
                if (ch.IsNotification == 1 && data.size() > 0) {
                    // Notifies only while the elapsed days do not exceed the number of pending
                    // days; with 3 pending days, gaps 0 to 3 qualify.
                    if (days <= data.size()) {
                        notif().cancel(dd.NID);
                        createNotification(dd);
                    }
                }
                nextReminder();
            }
        } catch (Exception e) {
            LOG(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createActiveNotification();
    }

    @Override
    public void onDestroy() {
        stopActiveForeground();
    }
    private void stopActiveForeground() {
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }
    /**
     * Cancels the current alarm, then, if a pending day remains, sets an RTC_WAKEUP alarm for
     * tomorrow at its reminder time that restarts this service with Type 2 and the same id.
     */
    private void nextReminder(){
        try{
            Intent alarmIntent = new Intent(context(), ChallengeReminderService.class);
            alarmIntent.putExtra("Type",2);
            alarmIntent.putExtra("CustomId",id);
            PendingIntent resultPendingIntent;
            // The fixed request code 105 with FLAG_UPDATE_CURRENT makes every call address the
            // same PendingIntent, so one challenge alarm exists at a time and the latest extras
            // win.
            int eventid = 105;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                resultPendingIntent = PendingIntent.getService(context(), Integer.parseInt(String.valueOf(eventid)), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                resultPendingIntent = PendingIntent.getService(context(), Integer.parseInt(String.valueOf(eventid)), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            AlarmManager alarms = (AlarmManager) context().getSystemService(ALARM_SERVICE);
            alarms.cancel(resultPendingIntent);

            List<ChallengeDetail> data = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Status = 1 AND Done = 0 AND ChallengeID = " + id + " ORDER BY Day ASC");
            // With no pending days the alarm stays cancelled, which ends the reminder chain once
            // every day is done.
            if (data.size() == 0) return;

            String[] splits = data.get(0).ReminderTime.split("\\.");

            Calendar c = Calendar.getInstance();
            Calendar nextDate = Calendar.getInstance();
            // Calendar is lenient, so the extra day overflows into the next month or year; seconds
            // are zeroed but milliseconds keep the current value.
            nextDate.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + 1, to()._int(splits[0]), to()._int(splits[1]), 0);
            alarms.set(AlarmManager.RTC_WAKEUP, nextDate.getTimeInMillis(), resultPendingIntent);
        } catch (Exception e) {
            LOG(e);
        }
    }
    /**
     * Rebuilds the whole schedule: clears ids 811, 812 and 900 to 960, then, if the active
     * challenge has notifications on, creates one future notification per pending day.
     */
    private void generateNotification() {
        try {
            notif().cancel(811);
            notif().cancel(812);
            for (int i = 0; i <= 60; i++) {
                notif().cancel(i + 900);
            }
            Challenge ch = db().getData(Challenge.class, "SELECT * FROM Challenge WHERE Status = 1 AND ChallengeID = " + id);
            if(ch == null){
                return;
            }
            if (ch.IsNotification == 1) {
                List<ChallengeDetail> data = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Status = 1 AND ChallengeID = " + id + " ORDER BY Day ASC");
                Calendar nextDate = Calendar.getInstance();
                String msg = "";
                int x = 0;
                for (ChallengeDetail dd : data) {
                    int nid = 0;
                    String[] splits = dd.ReminderTime.split("\\.");
                    nextDate.setTime(new Date());
                    nextDate.set(nextDate.get(Calendar.YEAR), nextDate.get(Calendar.MONTH), nextDate.get(Calendar.DAY_OF_MONTH) + dd.Day, to()._int(splits[0]), to()._int(splits[1]), 0);
                    if (dd.Done == 1) {
                        continue;
                    }
                    // Day 1 gets the first-day text under 811; among later pending days the first
                    // gets 812 and each further one 900 + Day, so pending days 2, 3 and 4 map to
                    // 812, 903 and 904.
                    if (dd.Day == 1) {
                        msg = res().getString(R.string.challenge_first_day);
                        nid = 811;
                    } else {
                        if (x == 0) {
                            msg = res().getString(R.string.challenge_reminder_next);
                            nid = 812;
                        } else {
                            msg = res().getString(R.string.challenge_catch_up);
                            nid = 900 + dd.Day;
                        }
                        x += 1;
                    }
                    // Past times, empty reminder text and unset ids are dropped, so a rerun does
                    // not recreate notifications for days already gone.
                    if (msg.length() > 0 && nid != 0 && nextDate.getTime().after(new Date()) && dd.ReminderTime.length() > 0) {
                        NotificationData dx = new NotificationData();
                        dx.NID = nid;
                        dx.ID = to()._string(id);
                        dx.Message = msg;
                        dx.Category = "enter";
                        dx.Target = ChallengeDetailActivity.class;
                        dx.Fragment = null;
                        dx.NotifyDate = new XCCDate(nextDate.get(Calendar.YEAR), nextDate.get(Calendar.MONTH) + 1, nextDate.get(Calendar.DAY_OF_MONTH), nextDate.get(Calendar.HOUR), nextDate.get(Calendar.MINUTE), nextDate.get(Calendar.SECOND));
                        createNotification(dx);
                    }
                }
            }
        } catch (Exception ex) {
            LOG(ex);
        }
    }
    /**
     * NID becomes the system id, so later cancel(NID) calls reach this notification; the whole
     * object travels as Data, and Target is the activity that opens.
     */
    private void createNotification(NotificationData notif){
        notif().create(cbi ->
        {
            cbi.ID = notif.NID;
            cbi.Title = res().getString(R.string.notification_title);
            cbi.Icon = R.drawable.action_launcher;
            cbi.Message = notif.Message;
            cbi.Data = notif;
            cbi.ActivityAction = notif.Target;
            cbi.ExecuteDate = notif.NotifyDate;
        });
    }
    /**
     * Returns the highest done day if its ModifiedDate falls strictly between today's and
     * tomorrow's midnight, otherwise the lowest undone day; any exception, such as no remaining
     * rows, leaves it null.
     */
    private ChallengeDetail getActiveDay() {
        ChallengeDetail acd = null;
        try {
            Calendar dfstart = Calendar.getInstance();
            dfstart.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            Calendar dfend = Calendar.getInstance();
            dfend.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
            List<ChallengeDetail> data = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Done = 1 AND ChallengeID = " + id + " ORDER BY Day DESC");
            acd = data.size() > 0 && to()._date(data.get(0).ModifiedDate, "yyyy-MM-dd HH:mm:ss.SSS").after(dfstart.getTime()) && to()._date(data.get(0).ModifiedDate, "yyyy-MM-dd HH:mm:ss.SSS").before(dfend.getTime()) ? data.get(0) : db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Done = 0 AND ChallengeID = " + id + " ORDER BY Day ASC").get(0);
        } catch (Exception ex) {
           ex.printStackTrace();
        }
        return acd;
    }
    /**
     * Registers the minimum-importance channel for the foreground notification; creating it again
     * with the same id only refreshes its name and description.
     */
    private void createNotificationChannel() {
        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_MIN
        );
        serviceChannel.setDescription(CHANNEL_DESCRIPTION);

        NotificationManager manager = getSystemService(NotificationManager.class);

        if (manager != null) {
            manager.createNotificationChannel(serviceChannel);
        }
    }
    /**
     * EventReminderService declares the same channel id, so both services post their foreground
     * notifications into one channel.
     */
    private static final String CHANNEL_ID = "com.belvara.medcare.foreground";
    private static final String CHANNEL_NAME = "Medcare Channel";
    private static final String CHANNEL_DESCRIPTION = "medcare_channel_desc";
    /**
     * Builds a minimum-priority notification titled with notification_msg and promotes the service
     * to the foreground under id 123.
     */
    private void createActiveNotification() {

        createNotificationChannel();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        String textString = getString(R.string.notification_msg);
        bigTextStyle.setBigContentTitle(textString);
        notificationBuilder.setStyle(bigTextStyle);

        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setPriority(Notification.PRIORITY_MIN);

        Intent notificationIntent = new Intent();

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        notificationBuilder.setFullScreenIntent(pendingIntent, true);
        Notification notification = notificationBuilder.build();
        int fgID = 123;
        startForeground(fgID, notification);
    }
}
