/*
 * Base class that gives a service the framework's core and facades. onCreate first builds the
 * licence key if no earlier component has done so, then creates CoreAPI and InterfaceCreator
 * against XInitialize.xKey. Each start request then calls start(). The accessors mirror
 * XFragment's, except that util() returns the service side of the utility facade.
 */
package com.belvara.xoom.api;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.core.ConverterInterface;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.GoogleInterface;
import com.belvara.xoom.core.JsonInterface;
import com.belvara.xoom.core.NotificationInterface;
import com.belvara.xoom.core.UtilityInterface;
import com.belvara.xoom.core.WebServiceInterface;

/**
 * Base service of the framework: its core and facades, made in onCreate. A service started
 * before any screen runs the licence check itself.
 */
public class XService extends Service
{
    private CoreAPI core;
    private InterfaceCreator creator;

    /** -1 before onCreate and after onDestroy, 1 in between. */
    private volatile int safStatus = -1;

    @Override
    public void onCreate()
    {
        super.onCreate();
        if (!XInitialize.isXoomInitialize)
        {
            // The flag is set before the attempt, so a key build that throws is not repeated by
            // later services, and XInitialize.xKey keeps whatever value it had.
            XInitialize.isXoomInitialize = true;
            // This package name is also what InterfaceCreator passes when it opens databases.
            XConfig.PackageName = getPackageName();
            try
            {
                XInitialize ini = new XInitialize(getResources());
                XInitialize.xKey = XKey.build(ini.getParameter(this));
                XInitialize.xKey.fourth = XInitialize.xKey;
                XInitialize.xKey.fifth = XService.class;
            }
            catch (Exception ignored) { }
        }
        // Built after the block above so that both use the key it may just have set.
        core = CoreAPI.create(this, getClass().getSimpleName());
        creator = InterfaceCreator.create(this, XInitialize.xKey);
        safStatus = 1;
    }

    @Override
    public void onDestroy()
    {
        safStatus = -1;
        super.onDestroy();
    }

    /**
     * Each start request runs start(), on the main thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The superclass's return value is passed through, so the platform's default restart
        // behaviour for the service stays as it is.
        int result = super.onStartCommand(intent, flags, startId);
        // start() has finished before onStartCommand returns.
        start();
        return result;
    }

    /**
     * The service's work for one start request; the service starts its own threads for long work.
     */
    protected void start()
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound; it can only be started.
        return null;
    }

    /**
     * These accessors need onCreate to have run first, because creator is null until then.
     */
    protected DBInterface.UserInterface db()
    {
        return (DBInterface.UserInterface) creator.user.db();
    }

    protected JsonInterface.UserInterface json()
    {
        return (JsonInterface.UserInterface) creator.user.json();
    }

    protected WebServiceInterface.UserInterface service()
    {
        return (WebServiceInterface.UserInterface) creator.user.service();
    }

    protected UtilityInterface.ServiceInterface util()
    {
        // InterfaceCreator hands Service owners the service side of the utilities, which is why
        // this cast is to ServiceInterface and not UserInterface.
        return (UtilityInterface.ServiceInterface) creator.user.util();
    }

    protected GoogleInterface.UserInterface google()
    {
        return (GoogleInterface.UserInterface) creator.user.google();
    }

    protected NotificationInterface.UserInterface notif()
    {
        return (NotificationInterface.UserInterface) creator.user.notif();
    }

    protected android.content.Context context()
    {
        return this;
    }

    protected ConverterInterface.UserInterface to()
    {
        return (ConverterInterface.UserInterface) creator.user.to();
    }

    protected Resources res()
    {
        return getResources();
    }

    protected void OnBackground(Interfaces.iThread execute)
    {
        core.OnBackground(execute);
    }

    protected void OnUI(Interfaces.iThread execute)
    {
        core.OnUI(execute);
    }

    protected void LOG(Exception ex)
    {
        core.LOG(ex);
    }

    protected void LOG(XTypes.LOGType logType, String errorCode, String logTag, Exception ex)
    {
        core.LOG(logType, errorCode, logTag, ex);
    }
}
