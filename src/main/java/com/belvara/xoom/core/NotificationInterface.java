/*
 * Builds a notification from a model the caller fills, then either posts it at once or hands
 * AlarmManager a broadcast to XNotificationReceiver for its execute time. Everything the
 * notification needs travels as Intent extras, and the static show() turns those extras back into
 * a notification, so the immediate and scheduled paths post the same thing. The notification ID
 * doubles as the request code of every PendingIntent, which is how cancel() finds a pending alarm
 * again.
 */
package com.belvara.xoom.core;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.models.NotificationModel;
import com.belvara.xoom.receivers.XNotificationReceiver;

import java.util.Date;
import com.belvara.xoom.support.ActivitySupport;

/**
 * The screen's notifications (notif()): shown now, or at their ExecuteDate through an alarm; a
 * tap opens the notification's screen with its Data as JSON in the extras XOOMDataJson and
 * XOOMDataClassName.
 */
public class NotificationInterface
{
    private final ActivitySupport activitySupport;

    public final UserInterface user = new UserInterface();

    /**
     * Throws on an invalid key, so no instance exists without a valid one.
     */
    private NotificationInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static NotificationInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new NotificationInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Channel id used by show(); from Android O every notification posts to this single channel.
     */
    private static final String CHANNEL = "xoom";

    public class UserInterface
    {
        /**
         * The builder fills the model; the notification is then shown or scheduled.
         */
        public void create(Interfaces.ICreateNotificationModel builder)
        {
            NotificationModel m = new NotificationModel();
            // The model's fields are read right after run returns, so the builder must set them
            // before returning.
            builder.run(m);
            Context context = activitySupport.getContext();
            // A missing ID becomes 0, so notifications without one share id and request code 0 and
            // replace each other.
            Intent data = new Intent(context, XNotificationReceiver.class)
                    .putExtra("ID", m.ID == null ? 0 : m.ID)
                    .putExtra("Title", m.Title)
                    .putExtra("Message", m.Message)
                    .putExtra("Icon", m.Icon)
                    .putExtra("ActivityAction", m.ActivityAction == null ? null : m.ActivityAction.getName());
            // Data is sent as Gson JSON plus its class name; show() copies both onto the tap
            // intent.
            if (m.Data != null)
                data.putExtra("XOOMDataJson", JsonInterface.GSON.toJson(m.Data)).putExtra("XOOMDataClassName", m.Data.getClass().getName());
            // The Date is read reflectively from the ExecuteDate object's private field named
            // date.
            Date at = m.ExecuteDate == null ? null : (Date) XCore.Utils.getValuePrivateField(m.ExecuteDate, "date");
            // A missing or past time posts now, e.g. a time 5 s ago; a time an hour ahead sets an
            // RTC_WAKEUP alarm, and with FLAG_UPDATE_CURRENT and the same ID it replaces the
            // earlier alarm for that ID.
            if (at == null || at.getTime() <= System.currentTimeMillis())
                show(context, data);
            else
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, at.getTime(),
                        PendingIntent.getBroadcast(context, m.ID == null ? 0 : m.ID, data,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        /** Removes the notification with the id, and its alarm if it is still to come. */
        public void cancel(int id)
        {
            Context context = activitySupport.getContext();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
            // An Intent without extras still matches the scheduled one, since PendingIntent
            // matching compares component and request code, not extras; FLAG_NO_CREATE gives null
            // when nothing is pending.
            PendingIntent p = PendingIntent.getBroadcast(context, id, new Intent(context, XNotificationReceiver.class),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (p != null)
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(p);
        }
    }

    /**
     * Shows the notification that the extras of data describe.
     */
    public static void show(Context context, Intent data)
    {
        // Static and fed only by extras, so the immediate path and the alarm path can both call
        // it.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating an existing channel again does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT));
        int id = data.getIntExtra("ID", 0);
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(data.getIntExtra("Icon", android.R.drawable.ic_dialog_info))
                .setContentTitle(data.getStringExtra("Title"))
                .setContentText(data.getStringExtra("Message"))
                .setAutoCancel(true);
        String target = data.getStringExtra("ActivityAction");
        // Without ActivityAction no content intent is set, so a tap opens nothing.
        if (target != null)
        {
            // NEW_TASK is needed because the activity is started from a context that may not be an
            // activity.
            Intent open = new Intent().setClassName(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("XOOMDataJson", data.getStringExtra("XOOMDataJson"))
                    .putExtra("XOOMDataClassName", data.getStringExtra("XOOMDataClassName"));
            // The ID as request code keeps tap intents of different notifications apart;
            // UPDATE_CURRENT refreshes the extras for a reused ID.
            b.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(id, b.build());
    }
}
