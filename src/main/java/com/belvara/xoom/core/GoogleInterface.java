package com.belvara.xoom.core;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.support.ActivitySupport;

/**
 * Google services of the screen: push registration (google()).
 */
public class GoogleInterface
{
    private final ActivitySupport activitySupport;

    public final UserInterface user = new UserInterface();

    private GoogleInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static GoogleInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new GoogleInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public class UserInterface
    {
    }
}
