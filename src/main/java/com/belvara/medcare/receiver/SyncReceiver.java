/*
 * Starts SyncService through XSafeService whenever any broadcast arrives.
 */
package com.belvara.medcare.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvara.medcare.services.SyncService;
import com.belvara.xoom.api.XSafeService;

public class SyncReceiver extends BroadcastReceiver {
    private final int SYNC_INTERVAL_IN_SECOND = 60;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from starting the service is printed and swallowed, so it never escapes
        // onReceive.
        try {

            XSafeService.Companion.runService(context, SyncService.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
