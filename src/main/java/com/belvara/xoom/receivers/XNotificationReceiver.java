/*
 * Broadcast receiver that hands the received context and intent straight to
 * NotificationInterface.show and does no work of its own.
 */
package com.belvara.xoom.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvara.xoom.core.NotificationInterface;

/**
 * Shows a notification that notif().create scheduled for later, when its alarm goes off. The app's
 * manifest must declare it.
 */
public class XNotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // onReceive runs on the main thread.
        NotificationInterface.show(context, intent);
    }
}
