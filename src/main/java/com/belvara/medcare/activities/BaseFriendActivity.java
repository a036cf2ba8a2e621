/*
 * While resumed, listens for app-internal "RefreshList" broadcasts and stores any "lastActiveMine"
 * extra as a LastActiveMine parameter through an insert-or-replace query. The receiver is
 * registered in onResume and removed in onPause, so updates arriving while paused are not stored.
 */
package com.belvara.medcare.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Parameter;

public class BaseFriendActivity extends BaseYActivity {
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without the extra are ignored.
            if(intent.getStringExtra("lastActiveMine")!=null) {
                Parameter parameter = new Parameter();
                parameter.ParameterType = "LastActiveMine";
                parameter.Value = intent.getStringExtra("lastActiveMine");
                try {
                    // A failed write only prints the stack trace, and the value is still logged.
                    db().execute(Util.generateInsertOrReplaceQuery(new Object[]{parameter}));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("lastActive", intent.getStringExtra("lastActiveMine"));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter("RefreshList");
        // Not exported, so only broadcasts sent within this app reach the receiver.
        ContextCompat.registerReceiver(this, mReceiver,filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        // Must pair with the registration in onResume, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
        super.onPause();
    }
}
