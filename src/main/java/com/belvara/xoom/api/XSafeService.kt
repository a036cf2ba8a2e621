/*
 * Base for services that should stay alive. On creation the class is recorded in XStore's
 * always-on list and marked running, and on destruction it is marked stopped. runService starts
 * such a service, retrying through ErrorServiceHandler.
 */
package com.belvara.xoom.api

import android.content.Context
import android.content.Intent
import com.belvara.xoom.XStore
import com.belvara.xoom.helpers.ErrorServiceHandler

/**
 * A service kept running: it is listed in XStore.AlwaysOnServices with its state (1 running,
 * 0 stopped), which AlwaysOnServiceReceiver reads to start it again.
 */
abstract class XSafeService : XService() {
    override fun onCreate() {
        super.onCreate()
        // The contains check keeps the list free of duplicates when the same service is created
        // again.
        if (!XStore.AlwaysOnServices.contains(javaClass)) XStore.AlwaysOnServices.add(javaClass)
        XStore.AlwaysOnServiceStatus[javaClass] = 1
    }

    override fun onDestroy() {
        XStore.AlwaysOnServiceStatus[javaClass] = 0
        super.onDestroy()
    }

    companion object {
        /**
         * Starts the service, trying again while the system refuses (e.g. from the background).
         */
        fun runService(context: Context, service: Class<*>) {
            ErrorServiceHandler.WhileTry.run { context.startService(Intent(context, service)) }
        }
    }
}
