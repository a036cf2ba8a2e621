/*
 * Application base class. onCreate calls MAIN, which first publishes an application-context
 * provider in xaGETListener, then runs the app's settings callback, and finally wraps the
 * process's uncaught-exception handler so that crashes reach the framework log.
 */
package com.belvara.xoom.api;

import android.app.Application;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XPTypes;
import com.belvara.xoom.core.XOOMLog;

/**
 * The framework's Application. At process start onCreate runs MAIN, where the app's subclass
 * hands its settings (XConfig) to super.MAIN in a callback; the callback runs there, before any
 * screen.
 */
public class XOOMApplication extends Application
{
    /** Hands out application-wide objects to the framework, e.g. the application Context. */
    public static Interfaces.IXOOMApplicationGET xaGETListener = null;

    /** The app's event hooks (push messages, reboot), set in the MAIN callback. */
    protected XOOMEvent XEvent = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
        MAIN(false, null);
    }

    /**
     * Runs the app's settings callback and publishes this application to the framework.
     */
    protected void MAIN(boolean isNeedRFID, Interfaces.XOOMApplication xoomApplication)
    {
        // Set before the callback runs, so code in XConfig can already fetch the application
        // context through it.
        xaGETListener = new Interfaces.IXOOMApplicationGET()
        {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T run(XPTypes.XAG xag)
            {
                switch (xag)
                {
                    case Context:
                        // The cast is unchecked: a caller that assigns the result to a type
                        // Context cannot be cast to gets a ClassCastException at that assignment.
                        return (T) getApplicationContext();
                    default:
                        return null;
                }
            }
        };

        if (xoomApplication != null)
            xoomApplication.XConfig();

        // A crash is stored and sent to the framework's log API (XOOMLog.unCatchException) before the
        // handler that was there goes on with it.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) ->
        {
            XOOMLog log = CoreAPI.log();
            if (log != null)
                log.unCatchException(error);
            // Handing the error on to the earlier handler keeps the platform's normal crash
            // handling. If no log exists yet, only that handler sees the error.
            if (previous != null)
                previous.uncaughtException(thread, error);
        });
    }
}
