/*
 * Exposes a screen's printing entry point behind the same key check as the other interfaces; its
 * user part has no members.
 */
package com.belvara.xoom.core;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.support.ActivitySupport;

/**
 * Printing from the screen (printer()).
 */
public class PrinterInterface
{
    private final ActivitySupport activitySupport;

    public final UserInterface user = new UserInterface();

    /**
     * Throws on an invalid key; create() maps that to null.
     */
    private PrinterInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static PrinterInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new PrinterInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Empty, so user offers nothing to call.
     */
    public class UserInterface
    {
    }
}
