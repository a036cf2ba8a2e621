/*
 * Per-owner helper that XFragment and XService delegate to. It runs work on a framework background
 * thread or on the main thread, and funnels every LOG overload into one write path. All instances
 * share one lazily built XOOMLog, which exists only once XInitialize.xKey is valid; until then log
 * lines go straight to logcat.
 */
package com.belvara.xoom.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XStore;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.core.XOOMLog;
import com.belvara.xoom.core.iThread;

import java.lang.reflect.Constructor;

/**
 * The per-screen (and per-service) core: background and UI threads and the log, for the class
 * named at creation. Also the framework's licence registry (XKEY).
 */
public class CoreAPI
{
    private static volatile XOOMLog xoomLog = null;

    /**
     * Passed with each log line so that entries show which screen or service wrote them; callers
     * pass the owner's simple class name.
     */
    private final String className;

    private CoreAPI(String className)
    {
        this.className = className;
    }

    static CoreAPI create(Object owner, String className)
    {
        return new CoreAPI(className);
    }

    /**
     * The licence key issued to a package: the framework's licences are issued with it, one key
     * per package name. This build holds no licence, so no package has a key and the result is
     * null; the check in XKey then refuses the start.
     */
    public static String XKEY(Object packageName)
    {
        return null;
    }

    /**
     * Runs execute on a new framework thread; nothing runs when the licence check has not passed.
     */
    void OnBackground(Interfaces.iThread execute)
    {
        iThread t = iThread.create(XInitialize.xKey);
        // When iThread.create returns nothing, execute is dropped with no error and no log line.
        if (t != null)
            t.start(execute);
    }

    /**
     * Runs execute on the main thread: at once when called there, else posted to it.
     */
    void OnUI(Interfaces.iThread execute)
    {
        // On the main thread execute has finished before OnUI returns; from any other thread it
        // runs later, after OnUI has returned.
        if (Looper.myLooper() == Looper.getMainLooper())
            execute.run();
        else
            new Handler(Looper.getMainLooper()).post(execute::run);
    }

    void LOG(Exception ex)
    {
        LOG(XTypes.LOGType.Error, "", XStore.LogTag, ex);
    }

    void LOG(String exception, Exception ex)
    {
        LOG(XTypes.LOGType.Error, exception, XStore.LogTag, ex);
    }

    void LOG(XTypes.LOGType logType, String errorCode, Exception ex)
    {
        LOG(logType, errorCode, XStore.LogTag, ex);
    }

    void LOG(XTypes.LOGType logType, String exception, String logTag)
    {
        // The string becomes the message text, and the error code is left empty.
        write(logType, "", logTag, exception);
    }

    void LOG(XTypes.LOGType logType, String errorCode, String logTag, Exception ex)
    {
        // A null exception is logged with an empty message instead of a stack trace.
        write(logType, errorCode, logTag, ex == null ? "" : Log.getStackTraceString(ex));
    }

    void LOG(XTypes.LOGType logType, String errorCode, String logTag, String addtionalData)
    {
        write(logType, errorCode, logTag, addtionalData);
    }

    /**
     * Goes to logcat always, and to the framework's log database once the licence check has
     * passed and the log could be opened.
     */
    private void write(XTypes.LOGType logType, String errorCode, String logTag, String message)
    {
        XOOMLog log = log();
        // Without a log object, every line is written at error level, Info included, with the
        // class name and error code in front.
        if (log != null)
            log.xlog(logType, errorCode, logTag, message, className);
        else
            Log.e(logTag, "@" + className + " >> " + errorCode + " " + message);
    }

    static synchronized XOOMLog log()
    {
        // A failed construction leaves xoomLog null, so the next call tries again. Being
        // synchronized keeps two threads from each building a log.
        if (xoomLog == null && XKey.IsValid(XInitialize.xKey))
        {
            try
            {
                Constructor<XOOMLog> c = XOOMLog.class.getDeclaredConstructor();
                c.setAccessible(true);
                xoomLog = c.newInstance();
            }
            catch (Exception ignored) { }
        }
        return xoomLog;
    }
}
