/*
 * Gives a screen or a service one object of helpers, all reached through ActivitySupport. The
 * nested UserInterface starts screens, services, the camera and the dialler, and asks for
 * permissions through XDexter. It also tracks location updates and works out distances, rounding
 * and texts, while Broadcaster passes data between screens. An instance exists only through
 * create, which returns null unless XKey.IsValid accepts the key; that same key is later handed to
 * WebServiceInterface for downloads. Location listeners are kept per instance under the caller's
 * id, whereas broadcast data lives in one static map shared by every instance of the process.
 */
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

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XPTypes;
import com.belvara.xoom.api.XActivity;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.dexter.XDexter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.support.ActivitySupport;

/**
 * Utilities of the screen (util()): starting screens, services and calls, the connection,
 * distances, texts, and freeing views.
 */
public class UtilityInterface
{
    /**
     * Source of the context, system services, intents and main-thread posting for every helper;
     * fixed at construction.
     */
    private final ActivitySupport activitySupport;
    /**
     * Kept only to create a WebServiceInterface in silentDownload.
     */
    private final XKey key;

    /** Data last sent under each action, for every screen of the process. */
    private static final Map<String, Object> broadcastData = new ConcurrentHashMap<>();

    /**
     * Active location listeners by the caller's id, per instance; addRequestCurrentLocation fills
     * it and removeRequestCurrentLocation detaches the entry from LocationManager.
     */
    private final Map<Integer, LocationListener> locationRequests = new HashMap<>();

    /**
     * Helpers for screens; service below is a ServiceInterface, which adds nothing to these.
     */
    public final UserInterface user = new UserInterface();

    /** What a service gets: the utilities without a screen. */
    public final ServiceInterface service = new ServiceInterface();

    /** The screen's broadcast listeners; they hear broadcasts while registered. */
    public final Broadcaster broadcaster = new Broadcaster();

    /**
     * Throws when XKey.IsValid rejects the key, so create can turn that into null before any field
     * is set.
     */
    private UtilityInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
        this.key = key;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static UtilityInterface create(XKey key, ActivitySupport activitySupport)
    {
        // Any exception from the constructor yields null instead of propagating, so callers must
        // test the result before using it.
        try
        {
            return new UtilityInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /** The request code of captureImage when the caller gives none. */
    private static final int CAPTURE_IMAGE_REQUEST = 0x7C01;

    /**
     * Inner class: its methods read the enclosing object's activitySupport, key, locationRequests
     * and broadcaster.
     */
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
            // Walks the extras two at a time; an odd last name without a value is skipped, so
            // (A.class, "id", "7", "x") puts only id=7.
            for (int i = 0; i + 1 < extras.length; i += 2)
                intent.putExtra(extras[i], extras[i + 1]);
            // A start from a context that is not an Activity, such as a service, needs
            // FLAG_ACTIVITY_NEW_TASK or Android refuses it.
            if (!(activitySupport.getContext() instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activitySupport.startActivity(intent);
        }

        /** Whether the device has a connected network. */
        public boolean isConnecToInternet()
        {
            ConnectivityManager cm = (ConnectivityManager) activitySupport.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager and no active network both count as not connected.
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
            // The wait happens on the calling thread, so a call from the main thread blocks it for
            // millis; only afterwards is then posted to the main thread.
            sleep(millis);
            activitySupport.OnUI(then::run);
        }

        /** Hides the soft keyboard of the focused view. */
        public void hideKeyboard()
        {
            View focus = activitySupport.getCurrentFocus();
            // With no focused view there is no window token, and nothing is hidden.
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
            // distanceBetween writes the distance into result[0] and bearings only into further
            // slots, so a one-slot array is enough.
            Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, result);
            return result[0];
        }

        /** Whether the first position lies within radius metres of the second. */
        public boolean isOnRadius(double latitude, double longitude, double centerLatitude, double centerLongitude, double radius)
        {
            // Inclusive: a point exactly radius metres away counts as inside, e.g. a distance of
            // 100.0 with radius 100 gives true.
            return getDistance(latitude, longitude, centerLatitude, centerLongitude) <= radius;
        }

        /** The value rounded half up to the given decimals. */
        public float round(double value, int decimals)
        {
            // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 with 2
            // decimals gives 2.68 rather than the 2.67 that binary rounding would give; the result
            // is then narrowed to float.
            return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).floatValue();
        }

        public boolean isEmailValid(CharSequence email)
        {
            // Null counts as invalid instead of throwing; the whole text must match Android's
            // email pattern, not just part of it.
            return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        /** The MD5 of the text in hexadecimal. */
        public String md5(String text)
        {
            try
            {
                StringBuilder sb = new StringBuilder();
                // Each byte becomes two lowercase hex digits, so the result is always 32
                // characters; a null text throws inside the try and comes out as
                // IllegalStateException.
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
            // A random UUID in its 36-character hyphenated form.
            return UUID.randomUUID().toString();
        }

        /** "a/b/photo.jpg" gives "photo". */
        public String getFileNameWithoutExtension(String path)
        {
            String name = new File(path).getName();
            // dot > 0 keeps a leading dot as part of the name: ".profile" stays ".profile", and
            // "archive.tar.gz" gives "archive.tar".
            int dot = name.lastIndexOf('.');
            return dot > 0 ? name.substring(0, dot) : name;
        }

        /** The file of that name in the app's cache folder. */
        public File getCacheFile(String fileName)
        {
            return new File(activitySupport.getContext().getCacheDir(), fileName);
        }

        /**
         * Deletes the screenshots that screens saved for sharing (the .jpg files of the cache
         * folder, see getCacheFile).
         */
        public void deleteAllScreenShot()
        {
            // Every .jpg directly in the cache folder is removed, whatever wrote it; listFiles
            // gives null when the folder can't be read, and failed deletes are ignored.
            File[] files = activitySupport.getContext().getCacheDir().listFiles((dir, name) -> name.endsWith(".jpg"));
            if (files != null)
                for (File f : files)
                    f.delete();
        }

        public Broadcaster broadcaster()
        {
            return broadcaster;
        }

        /**
         * Reports the device's position to listener every intervalSeconds (GPS and network) under
         * id, until removeRequestCurrentLocation(id).
         */
        @SuppressWarnings("MissingPermission")
        public void addRequestCurrentLocation(int id, int intervalSeconds, Interfaces.IRequestCurrentLocation listener)
        {
            // Any earlier listener under the same id is detached first, so repeated calls never
            // leave two listeners reporting for one id.
            removeRequestCurrentLocation(id);
            LocationManager lm = (LocationManager) activitySupport.getSystemService(Context.LOCATION_SERVICE);
            // Only position changes reach the caller; status and provider changes are ignored.
            LocationListener l = new LocationListener()
            {
                @Override
                public void onLocationChanged(Location location)
                {
                    listener.run(location.getLatitude(), location.getLongitude());
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) { }

                @Override
                public void onProviderEnabled(String provider) { }

                @Override
                public void onProviderDisabled(String provider) { }
            };
            locationRequests.put(id, l);
            // Both providers report into the same listener, so the caller may get fixes from each,
            // and a provider the device lacks is skipped; a minimum distance of 0 means updates
            // come on time alone (intervalSeconds 5 asks for 5000 ms), and the main looper makes
            // onLocationChanged run on the main thread.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
                if (lm.getAllProviders().contains(provider))
                    lm.requestLocationUpdates(provider, intervalSeconds * 1000L, 0, l, Looper.getMainLooper());
        }

        public void removeRequestCurrentLocation(int id)
        {
            // Removing an unknown id does nothing.
            LocationListener l = locationRequests.remove(id);
            if (l != null)
                ((LocationManager) activitySupport.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(l);
        }

        public boolean idRequestCurrentLocationIsExist(int id)
        {
            return locationRequests.containsKey(id);
        }

        /** The last known position (GPS, else network); null when there is none. */
        @SuppressWarnings("MissingPermission")
        public LatLng getCurrentLocation()
        {
            LocationManager lm = (LocationManager) activitySupport.getSystemService(Context.LOCATION_SERVICE);
            // GPS wins over network when both hold a last fix; no new fix is requested, so the
            // position may be old.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
            {
                Location l = lm.getAllProviders().contains(provider) ? lm.getLastKnownLocation(provider) : null;
                if (l != null)
                    return new LatLng(l.getLatitude(), l.getLongitude());
            }
            return null;
        }

        /** A center of several positions: add them, then getCenter(). */
        public CenterLatLngs getCenterLatLngs()
        {
            return new CenterLatLngs();
        }

        /**
         * Both location checks ask for the same permission with the same request code RP1; XDexter
         * reports the outcome to result.
         */
        public void addRequestCurrentLocation_checkPermission(Interfaces.iRun3 result)
        {
            XDexter.RequestPermission.run(activitySupport, XPTypes.Permission.Location, XPTypes.RequestPermission.RP1, result);
        }

        public void getCurrentLocation_checkPermission(Interfaces.iRun3 result)
        {
            XDexter.RequestPermission.run(activitySupport, XPTypes.Permission.Location, XPTypes.RequestPermission.RP1, result);
        }

        /**
         * Writing files of the app needs the storage permission only before Android 10.
         */
        public void saveFile_checkPermission(Interfaces.iRun3 result)
        {
            storagePermission(result);
        }

        public void silentDownload_checkPermission(Interfaces.iRun3 result)
        {
            storagePermission(result);
        }

        private void storagePermission(Interfaces.iRun3 result)
        {
            // From Android 10 (Q) on, result gets true at once without asking; on earlier versions
            // the storage permission is requested with RP2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                result.run(true);
            else
                XDexter.RequestPermission.run(activitySupport, XPTypes.Permission.Storage, XPTypes.RequestPermission.RP2, result);
        }

        public void captureImage_checkPermission(Interfaces.iRun3 result)
        {
            XDexter.RequestPermission.run(activitySupport, XPTypes.Permission.Camera, XPTypes.RequestPermission.RP6, result);
        }

        /** call() opens the dialler, which needs no permission. */
        public void call_checkPermission(Interfaces.iRun3 result)
        {
            result.run(true);
        }

        /**
         * Takes a photo with the camera app into a new file under the app's pictures folder;
         * result gets its content uri, or null when no photo was taken.
         */
        public void captureImage(int requestCode, Interfaces.IUri result)
        {
            Context context = activitySupport.getContext();
            // The app's own folder on external storage; the camera app reaches it through the
            // FileProvider uri below, and mkdirs leaves an existing folder as it is.
            File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), XConfig.Media_DIRECTORY_NAME);
            dir.mkdirs();
            // Named by the current time to the second, so two photos taken within the same second
            // share one file.
            File photo = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
            // The authority must match a provider declared under XConfig.PackageName +
            // ".fileprovider", otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, XConfig.PackageName + ".fileprovider", photo);
            // A result for another request code or a cancelled capture gives null; otherwise the
            // uri created here is handed back as it is.
            Interfaces.OnActivityResult onResult = (code, resultCode, data) ->
                    result.run(code == requestCode && resultCode == Activity.RESULT_OK ? uri : null);
            // The handler is stored on the screen for its activity-result handling to call; on any
            // other context nothing is stored, so result is never called.
            if (context instanceof YActivity)
                ((YActivity) context).OnActivityResult = onResult;
            else if (context instanceof XActivity)
                ((XActivity) context).OnActivityResult = onResult;
            // The write grant lets the camera app write the photo into the app's file through the
            // uri.
            activitySupport.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), requestCode);
        }

        /** As captureImage(requestCode, result), with the framework's own request code. */
        public void captureImage(Interfaces.IUri result)
        {
            captureImage(CAPTURE_IMAGE_REQUEST, result);
        }

        /**
         * Downloads url into the cache file named id in the background; result gets the file's
         * path, or "" when it failed. A bare file name is fetched from the file transfer API, where
         * uploads are kept by their name without extension (id).
         */
        public void silentDownload(String url, String id, Interfaces.SilentDownload result)
        {
            // Any url not starting with "http" (so "https" passes too) is replaced by an address
            // built from id alone, e.g. id "photo" gives /download?FileName=photo on the transfer
            // API.
            if (!url.startsWith("http"))
                url = XConfig.URLXOOMFileTransferAPI + "/download?FileName=" + Uri.encode(id);
            // The target is getCacheFile(id), so id also names the cache file; result runs on the
            // download thread.
            WebServiceInterface.create(key).user(activitySupport.getContext())
                    .download(url, getCacheFile(id), result::run);
        }

        /** Opens the dialler on the number. */
        public void call(String phoneNumber)
        {
            // ACTION_DIAL only fills the number into the dialler; the user still places the call.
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
            // Works depth first: each child is cleared before its parent removes it.
            if (view == null)
                return;
            Drawable bg = view.getBackground();
            // Detaching the background's callback stops the drawable from keeping the view
            // reachable.
            if (bg != null)
                bg.setCallback(null);
            if (view instanceof ImageView)
                ((ImageView) view).setImageDrawable(null);
            if (view instanceof ViewGroup)
            {
                ViewGroup g = (ViewGroup) view;
                for (int i = 0; i < g.getChildCount(); i++)
                    unbindDrawables(g.getChildAt(i));
                // AdapterView refuses removeAllViews by throwing, so its children are only
                // cleared, not removed.
                if (!(view instanceof AdapterView))
                    g.removeAllViews();
            }
        }
    }

    /**
     * Takes every helper of UserInterface unchanged; screen-bound helpers such as hideKeyboard or
     * captureImage depend on what activitySupport gives for a service.
     */
    public class ServiceInterface extends UserInterface
    {
    }

    /**
     * A center of positions, the middle of the smallest box around them.
     */
    public static class CenterLatLngs
    {
        /**
         * The box grows with each point; build() throws IllegalStateException when no point was
         * added, so getCenter needs at least one addLatLng first.
         */
        private final LatLngBounds.Builder bounds = new LatLngBounds.Builder();

        public CenterLatLngs addLatLng(double latitude, double longitude)
        {
            bounds.include(new LatLng(latitude, longitude));
            return this;
        }

        public LatLng getCenter()
        {
            // The middle of the box, not the average: latitudes 0, 0 and 10 give 5, not 3.3.
            return bounds.build().getCenter();
        }
    }

    /**
     * Broadcasts between the screens and services of the process: sendData keeps the data under
     * its action and tells every registered listener of that action (with true); a screen's
     * listeners are registered while it is in front.
     */
    public class Broadcaster
    {
        /**
         * Listeners by action in the order added; each Broadcaster keeps its own, so a screen
         * hears only the actions it registered for.
         */
        private final Map<String, List<Interfaces.IBroadcasterCallBack>> listeners = new HashMap<>();
        /**
         * Holds at most one receiver, because register returns early once one exists.
         */
        private final List<BroadcastReceiver> receivers = new ArrayList<>();

        public void addListener(String action, Interfaces.IBroadcasterCallBack listener)
        {
            listeners.computeIfAbsent(action, a -> new ArrayList<>()).add(listener);
        }

        public void sendData(String action, Object data)
        {
            // Data is stored before the broadcast goes out, so a listener calling getData during
            // its callback sees the new value; the intent carries only the action name, and
            // LocalBroadcastManager keeps it within the process.
            broadcastData.put(action, data);
            LocalBroadcastManager.getInstance(activitySupport.getContext())
                    .sendBroadcast(new Intent("xoom.broadcaster").putExtra("action", action));
        }

        /** The data last sent under the action, or null. */
        public Object getData(String action)
        {
            return broadcastData.get(action);
        }

        public void register()
        {
            // Skipped when a receiver already exists, so repeated calls add none, and when no
            // listener has been added yet, so a call made before addListener registers nothing.
            if (!receivers.isEmpty() || listeners.isEmpty())
                return;
            BroadcastReceiver r = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // The map is read at delivery time, so listeners added after register are
                    // still called; the second argument is always true.
                    String action = intent.getStringExtra("action");
                    List<Interfaces.IBroadcasterCallBack> l = listeners.get(action);
                    if (l != null)
                        for (Interfaces.IBroadcasterCallBack c : l)
                            c.run(action, true);
                }
            };
            receivers.add(r);
            // LocalBroadcastManager delivers on the main thread after sendData returns, not inside
            // it.
            LocalBroadcastManager.getInstance(activitySupport.getContext()).registerReceiver(r, new IntentFilter("xoom.broadcaster"));
        }

        public void unregister()
        {
            for (BroadcastReceiver r : receivers)
                LocalBroadcastManager.getInstance(activitySupport.getContext()).unregisterReceiver(r);
            // Cleared so a later register can add a receiver again.
            receivers.clear();
        }
    }
}
