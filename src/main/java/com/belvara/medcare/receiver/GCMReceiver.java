/*
 * Relays an incoming push broadcast to GCMService as a foreground service start, copying seven
 * known string extras from the received intent onto the service intent.
 */
package com.belvara.medcare.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.belvara.medcare.services.GCMService;

public class GCMReceiver extends WakefulBroadcastReceiver {
    public GCMReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("BLO","GCMReceiver");
        // Explicitly specify that GCMService will handle the intent.
        Intent serviceIntent = new Intent(context, GCMService.class);
        // Each extra is copied only when non-null, so a key missing from the broadcast is also
        // missing from the service intent rather than present with a null value.
        if(intent.getStringExtra("MSGID") != null) serviceIntent.putExtra("MSGID", intent.getStringExtra("MSGID"));
        if(intent.getStringExtra("MSG") != null) serviceIntent.putExtra("MSG", intent.getStringExtra("MSG"));
        if(intent.getStringExtra("Category") != null) serviceIntent.putExtra("Category", intent.getStringExtra("Category"));
        if(intent.getStringExtra("CategoryID") != null) serviceIntent.putExtra("CategoryID", intent.getStringExtra("CategoryID"));
        if(intent.getStringExtra("MessageIn") != null) serviceIntent.putExtra("MessageIn", intent.getStringExtra("MessageIn"));
        if(intent.getStringExtra("MessageEn") != null) serviceIntent.putExtra("MessageEn", intent.getStringExtra("MessageEn"));
        if(intent.getStringExtra("ID") != null) serviceIntent.putExtra("ID", intent.getStringExtra("ID"));
        // A service started this way must call startForeground soon after starting, or the system
        // stops it.
        context.startForegroundService(serviceIntent);
    }

}
