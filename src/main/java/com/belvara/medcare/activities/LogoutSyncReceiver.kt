/*
 * Handles the broadcast that reports whether the logout sync succeeded. On success it logs out and
 * clears user data; on failure it shows the API error message. For the matching action it then
 * unregisters itself from LocalBroadcastManager and dismisses the progress dialog, so it handles
 * only one result.
 */
package com.belvara.medcare.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.belvara.medcare.R
import com.belvara.medcare.codes.Util
import com.belvara.xoom.Interfaces

internal class LogoutSyncReceiver(
    private val xoom: MainActivityWithoutXoom,
    private val progressDialog: Interfaces.ProgDialog
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored, and the receiver stays registered with the
        // dialog still showing.
        if (intent.getAction() != null && intent.getAction() == "com.belvara.medcare.SYNC_ON_LOGOUT") {
            // A missing "result_code" extra is treated as a failure.
            val isSuccess = intent.getBooleanExtra("result_code", false)
            if (isSuccess) {
                xoom.doLogout()
                Util.cleanUpUserData(xoom.context(), xoom.db())
            } else {
                xoom.msg()
                    .msgParams(xoom.res().getString(R.string.error_api))
                    .runOnUI()
                    .show()
            }
            LocalBroadcastManager.getInstance(xoom.context()).unregisterReceiver(this)
            progressDialog.dismiss()
        }
    }
}
