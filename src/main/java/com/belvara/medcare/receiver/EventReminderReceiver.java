/*
 * Turns each reminder broadcast into a start of the foreground reminder service, passing on only
 * the "id" extra; any other extras of the broadcast are left behind.
 */
package com.belvara.medcare.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvara.medcare.services.EventReminderService;

/**
 * Receives an event's reminder alarm (set by EventDetailActivity and ReInitializeReminderService)
 * and hands its "id" extra to EventReminderService, which posts the notification.
 */
public class EventReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, EventReminderService.class);
        // A broadcast without an id is still forwarded, with a null id, rather than dropped here.
        serviceIntent.putExtra("id", intent.getStringExtra("id"));
        // EventReminderService calls startForeground in onCreate, as a service started this way
        // must.
        context.startForegroundService(serviceIntent);
    }
}
