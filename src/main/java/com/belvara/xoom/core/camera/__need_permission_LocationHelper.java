/*
 * Tracks the device position and keeps the shared camera settings updated with coordinates and a
 * readable place name. The constructor first seeds a position from the last known fix of the
 * network or GPS provider. It then registers one listener for periodic GPS updates. Each fix
 * writes latitude and longitude into CameraConfig.LocationTag and starts a background thread that
 * reverse-geocodes it into CameraConfig.LocationAddress. Place-name words are swapped through
 * hmDirection before storing. Call stop() to unregister the listener.
 */
package com.belvara.xoom.core.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.belvara.xoom.CameraConfig;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class __need_permission_LocationHelper
{
    private final String TAG = "__need_permission_LocationHelper";
    private Context context;
    private LocationManager manager;
    /**
     * Keys are matched against each word after toLowerCase, so they must be lower case; a word
     * with no key is kept as is, and a word with a non-empty value is replaced by that value.
     */
    HashMap<String, String> hmDirection = new HashMap<>();

    public __need_permission_LocationHelper(Context context) throws Exception
    {
        this.context    = context;

        // keys must always be in lower case
        hmDirection.put("north", "Utara");
        hmDirection.put("northeast", "Timur laut");
        hmDirection.put("east", "Timur");
        hmDirection.put("southeast", "Tenggara");
        hmDirection.put("southwest", "Barat Daya");
        hmDirection.put("west", "Barat");
        hmDirection.put("northwest", "Barat Laut");
        hmDirection.put("south", "Selatan");
        hmDirection.put("central", "Tengah");
        hmDirection.put("city", "Kota");

        // Kept for the long-lived GPS registration and for stop(); getCurrentLocation fetches its
        // own LocationManager.
        manager  = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Must run before the GPS registration below, because getCurrentLocation ends with
        // removeUpdates(listener), which would also cancel that registration if it came first.
        getCurrentLocation();
        // The refresh time is in minutes and is turned into milliseconds, e.g. 5 gives 300000 ms;
        // the 60000L literal makes the product a long. Without location permission this throws
        // SecurityException, which the constructor passes on.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, CameraConfig.LOCATION_REFRESH_TIME * 60000L, CameraConfig.LOCATION_REFRESH_DISTANCE, listener);
    }

    private void getCurrentLocation()
    {
        // (0,0) marks "no fix"; the publish check needs both coordinates non-zero, so a real fix
        // on the equator or prime meridian is not published here.
        LatLng latLng = new LatLng(0,0);
        try
        {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null)
                return;

            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled)
                return;

            Location loc = null;

            // The network fix is preferred; GPS is only asked when the network provider gave no
            // last known location. The short-lived registrations made here are removed again
            // below.
            if (isNetworkEnabled)
            {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,  60000, 100, listener);
                loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (isGPSEnabled)
            {
                if (loc==null)
                {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,  60000, 100, listener);
                    loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }

            if (loc!=null)
                latLng = new LatLng(loc.getLatitude(), loc.getLongitude());

            try
            {
                // The same listener instance is shared; the constructor registers it for GPS
                // updates after this returns.
                locationManager.removeUpdates(listener);
            }
            catch (Exception e)
            {
                LOG(e);
                // The finally block still runs before this return, so the fix is published even
                // when removal fails.
                return;
            }
            finally
            {
                // publish the last known position even if removing the listener failed
                if (latLng.latitude!=0 && latLng.longitude!=0)
                {
                    CameraConfig.LocationTag.setLatitude(latLng.latitude);
                    CameraConfig.LocationTag.setLongitude(latLng.longitude);
                    loadAddress(latLng.latitude, latLng.longitude, context);
                }
            }
        }
        catch (Exception ex)
        {
            LOG(ex);
        }
    }

    public void stop()
    {
        manager.removeUpdates(listener);
    }




    /**
     * One instance serves the network, GPS and constructor registrations; each fix overwrites the
     * tag and starts a new geocoding thread.
     */
    private final LocationListener listener=new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            CameraConfig.LocationTag.setLatitude(lat);
            CameraConfig.LocationTag.setLongitude(lon);
            loadAddress(lat, lon, context);
        }

        @Override
        public void onProviderDisabled(String provider)
        {
        }

        @Override
        public void onProviderEnabled(String provider)
        {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {

        }
    };

    @SuppressLint("StaticFieldLeak")
    private void loadAddress(final double latitude, final double longitude, final Context context)
    {
        // Geocoder.getFromLocation blocks, so it runs on a new thread per fix. Threads from close
        // fixes can finish in any order, so the last one to finish sets the address.
        new Thread(new Runnable(){
            @Override
            public void run()
            {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String locationName = "UNKNOWN";

                // Up to three attempts, stopping at the first result other than "UNKNOWN"; if all
                // fail, "UNKNOWN" is stored.
                for(int i=0; i<3; i++)
                {
                    locationName = getLocationName(geocoder, latitude, longitude);
                    if (!locationName.equals("UNKNOWN"))
                    {
                        break;
                    }
                }

                for(int i=0; i<3; i++)
                {
                    CameraConfig.LocationAddress = locationName;
                    if (CameraConfig.LocationAddress.equals(locationName))
                        break;
                }
            }
        }).start();

    }

    private String getLocationName(Geocoder geocoder, double latitude, double longitude)
    {
        try
        {
            // Produces "Locality, SubAdminArea " with a trailing space. If either field is null,
            // addressMapper throws on equals, and the catch returns "UNKNOWN".
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);

            if (addressList != null && addressList.size() > 0)
            {
                Address address = addressList.get(0);

                StringBuilder sb = new StringBuilder();

                sb.append(addressMapper(address.getLocality())).append(", ");
                sb.append(addressMapper(address.getSubAdminArea())).append(" ");

                return sb.toString();
            }
        }
        catch (Exception ex)
        {
            LOG(ex);
        }
        return "UNKNOWN";
    }

    /**
     * Words are read last to first, so a replaced name also comes out reversed. For "South
     * Jakarta", "Jakarta" has no key and "south" maps to "Selatan", giving "Jakarta Selatan". If
     * no word has a key, or n is empty, n is returned unchanged and in its original order.
     */
    public String  addressMapper(String n)
    {
        boolean b=false;
        String xx = "";

        if (!n.equals(""))
        {
            String[] a = n.split(" ");
            for (int i=a.length-1; i>=0;i--)
            {
                String v = "";
                try
                {
                    v = hmDirection.get(a[i].toLowerCase());
                }
                catch (Exception ign){}

                if (v==null)
                    xx =   xx + " " + a[i];
                else
                {
                    if (!v.equals(""))
                    {
                        b=true;
                        xx =   xx + " " + v;
                    }
                }
            }
        }

        if (b)
            return xx.trim();

        return n;
    }

    protected void LOG(Exception ex)
    {
        LOG(null, ex);
    }
    /**
     * The tag is TAG, or TAG-prefix when a prefix is given. A missing message becomes "Unknown
     * Error.", logged at the wtf level.
     */
    protected void LOG(String prefix, Exception ex)
    {
        LOG(prefix==null?TAG:(TAG +"-" + prefix.trim()), ex==null?null:ex.getMessage());
    }

    @SuppressLint("LogNotTimber")
    private void LOG(String tag, String message)
    {
        Log.wtf(tag, message== null?"Unknown Error.":message);
    }
}
