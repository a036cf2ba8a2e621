package com.belvara.xoom.core;

import android.content.Intent;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.support.ActivitySupport;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen's access to outside apps and accounts (access()). Requests it starts for a result
 * register a handler under their request code; the screen hands every result back through
 * onActivityResult.
 */
public class AccessInterface
{
    private final ActivitySupport activitySupport;
    private final Map<Integer, Interfaces.OnActivityResult> handlers = new HashMap<>();

    public final UserInterface user = new UserInterface();

    private AccessInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static AccessInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new AccessInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Runs the handler registered for requestCode, once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Interfaces.OnActivityResult h = handlers.remove(requestCode);
        if (h != null)
            h.run(requestCode, resultCode, data);
    }

    public class UserInterface
    {
    }
}
