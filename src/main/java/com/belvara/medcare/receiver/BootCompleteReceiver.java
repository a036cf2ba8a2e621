package com.belvara.medcare.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvara.medcare.services.ReInitializeReminderService;

public class BootCompleteReceiver extends BroadcastReceiver {
    /**
     * The incoming Intent is never read, so every broadcast delivered here is treated the same.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        Intent mIntent = new Intent(context, ReInitializeReminderService.class);
        // The service calls startForeground in onCreate, as a service started this way must.
        context.startForegroundService(mIntent);
    }
}
