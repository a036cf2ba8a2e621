package com.belvara.xoom.core;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.support.ActivitySupport;

/**
 * Images of the screen: loading into image views (img()).
 */
public class ImageInterface
{
    private final ActivitySupport activitySupport;

    public final UserInterface user = new UserInterface();

    private ImageInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static ImageInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new ImageInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public class UserInterface
    {
    }

    /**
     * One image load: where from and into which view.
     */
    public class ILoadImage
    {
    }
}
