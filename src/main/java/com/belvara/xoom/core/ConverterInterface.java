package com.belvara.xoom.core;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.support.ActivitySupport;

/**
 * Conversions of the screen's values: texts, numbers and dates (to()).
 */
public class ConverterInterface
{
    private final ActivitySupport activitySupport;

    public final UserInterface user = new UserInterface();

    private ConverterInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static ConverterInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new ConverterInterface(key, activitySupport);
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
