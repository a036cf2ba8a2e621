package com.belvara.xoom.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvara.xoom.coroutines.xm;

/**
 * The framework's background service, started by the first screen when XConfig.IsNeedXOOMService:
 * it sends the FCM token to the framework's API when one is pending.
 */
public class XOOMService extends Service
{
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        xm.fcm.INSTANCE.syncToken();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
