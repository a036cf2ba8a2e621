/*
 * Sends screen views, exceptions and control events to Firebase Analytics as events with string
 * parameters. Every path ends in send, which drops the event when analytics are off in XConfig or
 * no context is at hand. send also swallows any failure of the Firebase call, so tracking never
 * interrupts the screen.
 */
package com.belvara.xoom.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.belvara.xoom.XConfig;
import com.belvara.xoom.XPTypes;
import com.belvara.xoom.api.XOOMApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Screen views and exceptions sent to Google Analytics (Firebase), when XConfig.IsNeedGoogleAnalytics.
 */
public class GoogleAnalyticsTracker
{
    public static class GAHelp
    {
        public void onResume(Activity activity)
        {
            Bundle b = new Bundle();
            // The screen name is the activity's simple class name, so activities with the same
            // simple name in different packages count as one screen.
            b.putString(FirebaseAnalytics.Param.SCREEN_NAME, activity.getClass().getSimpleName());
            send(activity, FirebaseAnalytics.Event.SCREEN_VIEW, b);
        }

        public void onPause(Activity activity)
        {
        }

        public void LOG(Activity activity, Exception ex)
        {
            LOG(activity, "", ex);
        }

        public void LOG(Activity activity, String description, Exception ex)
        {
            Bundle b = new Bundle();
            // The parameter is description, a space and the exception's toString; the two-argument
            // LOG passes an empty description, so its text starts with that space.
            b.putString("description", description + " " + ex);
            send(activity, "exception", b);
        }

        /**
         * An event of a control: its screen, the control, the action and a description.
         */
        public void trackEvent(String category, String action, String label, String description)
        {
            Bundle b = new Bundle();
            b.putString("category", category);
            b.putString("action", action);
            b.putString("label", label);
            b.putString("description", description);
            // The context comes from the application's global listener; when none is registered,
            // send gets null and drops the event.
            send(XOOMApplication.xaGETListener == null ? null : XOOMApplication.xaGETListener.run(XPTypes.XAG.Context), "control_event", b);
        }

        private void send(Context context, String event, Bundle b)
        {
            if (!XConfig.IsNeedGoogleAnalytics || context == null)
                return;
            try
            {
                FirebaseAnalytics.getInstance(context).logEvent(event, b);
            }
            catch (Exception ignored) { }
        }
    }
}
