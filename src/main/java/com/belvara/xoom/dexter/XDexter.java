/*
 * Checks and requests runtime permissions, remembering granted requests. run answers at once when
 * the permission is held or the context cannot show a dialog; otherwise it files a Pending under
 * the request's code and lets the activity ask. onResult, fed the code and results from the
 * activity's permission callback, looks the Pending up, updates rpAllowed and calls the stored
 * callback. Both static collections are shared by every caller in the process.
 */
package com.belvara.xoom.dexter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XPTypes;
import com.belvara.xoom.support.ActivitySupport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runtime permissions of the framework.
 */
public class XDexter
{
    public static class RequestPermission
    {
        /** Requests whose permission has been granted in this process. */
        public static final Set<XPTypes.RequestPermission> rpAllowed = new HashSet<>();

        /**
         * Keyed by rp.code, which is also the request code given to Android; a second request with
         * the same code before the answer replaces the first, whose callback is then never called.
         */
        private static final Map<Integer, Pending> pending = new HashMap<>();

        private static class Pending
        {
            final XPTypes.RequestPermission rp;
            final Interfaces.iRun3 result;

            Pending(XPTypes.RequestPermission rp, Interfaces.iRun3 result)
            {
                this.rp = rp;
                this.result = result;
            }
        }

        /**
         * Answers true at once when the permission is held. Otherwise an activity asks the user,
         * and the answer comes through onResult; a service, which cannot ask, gets false.
         */
        public static void run(ActivitySupport activitySupport, XPTypes.Permission permission,
                               XPTypes.RequestPermission rp, Interfaces.iRun3 result)
        {
            Context context = activitySupport.getContext();
            if (ContextCompat.checkSelfPermission(context, permission.manifestName) == PackageManager.PERMISSION_GRANTED)
            {
                rpAllowed.add(rp);
                result.run(true);
            }
            else if (context instanceof Activity)
            {
                // Stored before asking, because the answer arrives later through onResult, which
                // removes it.
                pending.put(rp.code, new Pending(rp, result));
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission.manifestName}, rp.code);
            }
            else
                result.run(false);
        }

        /**
         * Called by the screen with the user's answer; returns false when the request was not one
         * of the framework's.
         */
        public static boolean onResult(int requestCode, int[] grantResults)
        {
            Pending p = pending.remove(requestCode);
            if (p == null)
                return false;
            // An empty result array, which Android gives when the request is interrupted, counts
            // as denied; otherwise every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int g : grantResults)
                granted &= g == PackageManager.PERMISSION_GRANTED;
            if (granted)
                rpAllowed.add(p.rp);
            p.result.run(granted);
            return true;
        }
    }
}
