package com.belvara.xoom.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belvara.xoom.Interfaces;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.UUID;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.support.ActivitySupport;

/**
 * Utilities of the screen (util()): starting screens, services and calls, the connection,
 * distances, texts, and freeing views.
 */
public class UtilityInterface
{
    private final ActivitySupport activitySupport;

    public final UserInterface user = new UserInterface();

    private UtilityInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static UtilityInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new UtilityInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public class UserInterface
    {
        public boolean isNullOrEmpty(String value)
        {
            return value == null || value.isEmpty();
        }

        /**
         * Starts a screen; extras are given as pairs of name and value.
         */
        public void startActivity(Class<?> activity, String... extras)
        {
            Intent intent = activitySupport.createIntent(activity);
            for (int i = 0; i + 1 < extras.length; i += 2)
                intent.putExtra(extras[i], extras[i + 1]);
            if (!(activitySupport.getContext() instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activitySupport.startActivity(intent);
        }

        /** Whether the device has a connected network. */
        public boolean isConnecToInternet()
        {
            ConnectivityManager cm = (ConnectivityManager) activitySupport.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        public void sleep(long millis)
        {
            activitySupport.sleep((int) millis);
        }

        /** Waits, then runs then on the main thread. */
        public void sleep(long millis, Interfaces.iRun0 then)
        {
            sleep(millis);
            activitySupport.OnUI(then::run);
        }

        /** Hides the soft keyboard of the focused view. */
        public void hideKeyboard()
        {
            View focus = activitySupport.getCurrentFocus();
            if (focus != null)
                ((InputMethodManager) activitySupport.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

        /** The font file under the assets' font folder; null when there is none. */
        public Typeface getFont(String fontName)
        {
            return XCore.TypefaceSpan.load(activitySupport.getContext(), fontName);
        }

        /** The distance in metres between two positions. */
        public float getDistance(double latitude1, double longitude1, double latitude2, double longitude2)
        {
            float[] result = new float[1];
            Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, result);
            return result[0];
        }

        /** Whether the first position lies within radius metres of the second. */
        public boolean isOnRadius(double latitude, double longitude, double centerLatitude, double centerLongitude, double radius)
        {
            return getDistance(latitude, longitude, centerLatitude, centerLongitude) <= radius;
        }

        /** The value rounded half up to the given decimals. */
        public float round(double value, int decimals)
        {
            return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).floatValue();
        }

        public boolean isEmailValid(CharSequence email)
        {
            return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        /** The MD5 of the text in hexadecimal. */
        public String md5(String text)
        {
            try
            {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
                    sb.append(String.format("%02x", b));
                return sb.toString();
            }
            catch (Exception ex)
            {
                throw new IllegalStateException(ex);
            }
        }

        /** A new unique id. */
        public String generateId()
        {
            return UUID.randomUUID().toString();
        }

        /** "a/b/photo.jpg" gives "photo". */
        public String getFileNameWithoutExtension(String path)
        {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            return dot > 0 ? name.substring(0, dot) : name;
        }

        /** The file of that name in the app's cache folder. */
        public File getCacheFile(String fileName)
        {
            return new File(activitySupport.getContext().getCacheDir(), fileName);
        }

        /** Opens the dialler on the number. */
        public void call(String phoneNumber)
        {
            activitySupport.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        }

        public void startService(Class<?> service)
        {
            activitySupport.startService(activitySupport.createIntent(service));
        }

        /**
         * Drops the drawables and listeners of a view tree, so a destroyed screen holds no images.
         */
        public void unbindDrawables(View view)
        {
            if (view == null)
                return;
            Drawable bg = view.getBackground();
            if (bg != null)
                bg.setCallback(null);
            if (view instanceof ImageView)
                ((ImageView) view).setImageDrawable(null);
            if (view instanceof ViewGroup)
            {
                ViewGroup g = (ViewGroup) view;
                for (int i = 0; i < g.getChildCount(); i++)
                    unbindDrawables(g.getChildAt(i));
                if (!(view instanceof AdapterView))
                    g.removeAllViews();
            }
        }
    }
}
