/*
 * Gives framework services a base that records whether the service is alive and that allows no
 * binding.
 */
package com.belvara.xoom.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the framework's services that need no facades: only the life-cycle state that
 * ActivitySupport reads.
 */
public class YService extends Service
{
    /** -1 before onCreate and after onDestroy, 1 in between. */
    private volatile int safStatus = -1;

    @Override
    public void onCreate()
    {
        super.onCreate();
        safStatus = 1;
    }

    @Override
    public void onDestroy()
    {
        safStatus = -1;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }
}
