/*
 * Posts a one-off reminder for a stored event and marks its reminder row as handled.
 * onStartCommand keeps the event id from the "id" extra, and start runs showNotification on a
 * background thread, then stops the service. The notification itself is posted on the UI thread.
 * Like the challenge service, it holds a minimal foreground notification from onCreate until
 * onDestroy.
 */
package com.belvara.medcare.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.EventDetailActivity;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Event;
import com.belvara.xoom.api.XService;

public class EventReminderService extends XService
{
    private String EventID;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Stored before delegating to the superclass; showNotification escapes it for SQL and
        // reuses it in the tap intent and request code.
        EventID = intent.getStringExtra("id");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void start()
    {
        // stopSelf follows showNotification on the same thread, so the service ends only after the
        // lookup, post and database update have run or failed.
        OnBackground(()->
        {
            showNotification();
            stopSelf();
        });
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        createActiveNotification();
    }

    @Override
    public void onDestroy()
    {
        stopActiveForeground();
    }

    private void stopActiveForeground()
    {
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    private void showNotification(){

        try{
            NotificationManager mNotifyMgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

            Event event = db().getData(Event.class, "SELECT * FROM Event WHERE EventID=" + Util.sqlEscapeString(EventID), 0);

            // The description is the event's TitleId under either locale, inserted into the
            // notification_event_desc format string.
            String desc = res().getString(R.string.locale).equals("id")?event.TitleId:event.TitleId;
            desc = String.format(res().getString(R.string.notification_event_desc), desc);

            // The notification id is the digits 106 followed by EventID, so EventID 42 gives
            // 10642; a non-numeric id or one too long for int makes parseInt throw, and the outer
            // catch skips the post.
            int ntid = Integer.parseInt("106" + event.EventID);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(res().getString(R.string.title_medcare))
                    .setContentText(desc)
                    .setAutoCancel(true);
            mBuilder.setColor(res().getColor(R.color.colorPrimary))
                    .setSmallIcon(R.drawable.action_launcher);

            Intent actionIntent = new Intent(this, EventDetailActivity.class);

            actionIntent.putExtra("id", EventID);

            // The same 106-prefixed number serves as the request code, so each event gets its own
            // PendingIntent; FLAG_ONE_SHOT lets it fire once.
            PendingIntent actionPendingIntent = PendingIntent.getActivity(this, Integer.parseInt("106" + EventID), actionIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(actionPendingIntent);

            // Only events whose RowStatus is 1 are shown, posted through OnUI; the reminder row
            // below is updated either way.
            if (event.RowStatus == 1)
            {
                OnUI(()-> mNotifyMgr.notify(ntid, mBuilder.build()));
            }

            try{
                // Clears IsRemind and resets IsSync for the event's reminder; its own catch keeps
                // an update failure from reaching the outer LOG call.
                db().execute("UPDATE EventReminder SET IsRemind=0,IsSync=0 WHERE Id=" + Util.sqlEscapeString(event.EventID));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }catch (Exception ex){
            LOG(ex);
            ex.printStackTrace();
        }
    }
    /**
     * Same channel id as ChallengeReminderService, so both share one minimum-importance channel.
     */
    private static final String CHANNEL_ID = "com.belvara.medcare.foreground";
    private static final String CHANNEL_NAME = "Medcare Channel";
    private static final String CHANNEL_DESCRIPTION = "medcare_channel_desc";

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
     * Promotes the service to the foreground under id 123, the same id the challenge service uses,
     * with a minimum-priority notification created in onCreate before start runs.
     */
    private void createActiveNotification()
    {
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
