package com.belvara.xoom.core;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.support.ActivitySupport;

/**
 * The screen's pop-up lists (popup()).
 */
public class PopupInterface
{
    private final ActivitySupport activitySupport;

    public final UserInterface user = new UserInterface();

    private PopupInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static PopupInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new PopupInterface(key, activitySupport);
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
