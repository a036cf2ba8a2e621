package com.belvara.xoom.core;

import android.app.Activity;
import android.os.Bundle;

import com.belvara.xoom.XConfig;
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
            b.putString("description", description + " " + ex);
            send(activity, "exception", b);
        }

        private void send(Activity activity, String event, Bundle b)
        {
            if (!XConfig.IsNeedGoogleAnalytics)
                return;
            try
            {
                FirebaseAnalytics.getInstance(activity).logEvent(event, b);
            }
            catch (Exception ignored) { }
        }
    }
}
