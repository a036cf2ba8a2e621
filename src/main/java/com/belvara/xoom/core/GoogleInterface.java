/*
 * Hands out the push-registration service only after the key check in the private constructor
 * passes. The screen then asks Firebase Messaging for the device's token through user.register.
 */
package com.belvara.xoom.core;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.api.XKey;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belvara.xoom.support.ActivitySupport;

/**
 * Google services of the screen (google()): the device's push (FCM) registration.
 */
public class GoogleInterface
{
    public final UserInterface user = new UserInterface();

    private GoogleInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        // A failed check throws, which create turns into a null result; activitySupport is not
        // kept.
        if (!XKey.IsValid(key))
            throw new Exception("");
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
        /** Gets the device's FCM token; registrator receives it once known. */
        public void register(Interfaces.GoogleRegistrator registrator)
        {
            // Only the success path is wired, so when the token request fails, registrator is
            // never called.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(registrator::run);
        }
    }
}
