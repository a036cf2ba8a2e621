/*
 * Android service that tracks the device position and broadcasts it to receivers in its own app.
 * onStartCommand fetches the LocationManager and calls getLocation, which chooses a provider,
 * registers this service as listener and broadcasts the cached fix once with type 0. Each location
 * change re-reads the cached fix through getLocation and broadcasts type 1, plus type 2 when
 * within distanceNotify meters of destinationLocation. Static flags expose whether the service is
 * running, and onDestroy unregisters the listener.
 */
package com.belvara.xoom.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class ServiceLocation extends Service implements LocationListener {
	private static final String TAG = ServiceLocation.class.getSimpleName();
	private Location myLocation = new Location("");
	private Location destinationLocation = new Location("");
	public static boolean IsServiceActive = false;
	public static boolean IsXYMapActivityActive = false;
	public static boolean IsRequestCurrentLocationActive = false;
	private LocationManager locationManager;
	public static long MIN_DISTANCE_CHANGE_FOR_UPDATES = 40;
	/**
	 * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
	 */
	public static long MIN_TIME_BW_UPDATES = 1000 * 60 * 2;
	private float distance;

	/**
	 * Makes the type 0 broadcast happen once per instance, though onLocationChanged calls
	 * getLocation again.
	 */
	private boolean isSendFirstLocation = false;
	/**
	 * Compared strictly in onLocationChanged: a fix 450 m away triggers type 2, exactly 600 m does
	 * not.
	 */
	public static float distanceNotify = 600;//meter

	public static String packageName = "com.belvara.xoom";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
			myLocation = getLocation(locationManager);
			IsServiceActive = true;
		} catch (Exception dE) {
			LOG(dE);
		}finally {
			// Returning from finally makes START_NOT_STICKY the result even if setup throws, so
			// the system does not recreate the service after killing it.
			return Service.START_NOT_STICKY;
		}
	}

	@Override
	public void onDestroy() {
		try {
			stopSelf();
			stopUsingGPS();
		} catch (Exception dE) {
			LOG(dE);
		}finally {
			IsServiceActive = false;
			super.onDestroy();
		}
	}

	@Override
	public void onLocationChanged(Location location) {

		try {
			// The delivered location is ignored; the cached fix of the chosen provider is re-read,
			// and requestLocationUpdates is called again with this listener.
			myLocation = getLocation(locationManager);

			distance= myLocation.distanceTo(destinationLocation);

			sendBroadcast(1,myLocation.getLatitude(),myLocation.getLongitude());

			if(distance < distanceNotify)
				sendBroadcast(2, myLocation.getLatitude(), myLocation.getLongitude());

		} catch (Exception dE) {
			LOG(dE);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	public void stopUsingGPS(){
		try {
			if(locationManager != null){
				locationManager.removeUpdates(ServiceLocation.this);
			}
		} catch (Exception dE) {
			LOG(dE);
		}
	}

	public Location getLocation(LocationManager pLocationManager) {
		Location lLocation = null;
		try {
			boolean isGPSEnabled = pLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = pLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// With neither provider on, no listener is registered and null is returned.
			if (!isGPSEnabled && !isNetworkEnabled) {
				LOG("No gps and No Network is enabled enable either one of them");
				Toast("Enable either Network or GPS");
			} else if(pLocationManager != null){

				// Network is preferred whenever it is enabled, GPS is used only otherwise.
				String provider = isNetworkEnabled ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
				pLocationManager.requestLocationUpdates(
						provider,
						MIN_TIME_BW_UPDATES,
						MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				lLocation = pLocationManager.getLastKnownLocation(provider);

				if(!isSendFirstLocation) {
					sendBroadcast(0, lLocation.getLatitude(), lLocation.getLongitude());
					isSendFirstLocation = true;
				}
			}
		} catch (Exception dE) {
			LOG(dE);
		}
		return lLocation;
	}
	private void sendBroadcast(int pType, double pLat, double pLong){
		try {
			// The action string is packageName, and setPackage limits delivery to this app's
			// receivers.
			Intent lIntentBroadcast = new Intent(packageName);
			lIntentBroadcast.setPackage(getPackageName());
			lIntentBroadcast.putExtra("type", pType);
			lIntentBroadcast.putExtra("myLatitude", pLat);
			lIntentBroadcast.putExtra("myLongitude", pLong);
			sendBroadcast(lIntentBroadcast);
		} catch (Exception dE) {
			LOG(dE);
		}
	}
	/**
	 * Falls back to a fixed text when the exception or its message is null.
	 */
	private void LOG(Exception dE) {
		try {
			if (dE == null)
				LOG("Error Without Message");
			else {
				String dMessage = dE.getMessage();
				if (dMessage == null)
					LOG("Error Without Message");
				else
					LOG(dMessage);

			}
		} catch (Exception dE1) {
			LOG("UNHANDLED ERROR HANDLE");
		}
	}

	private void LOG(String pMessage) {
		Log.wtf(TAG, pMessage);
	}

	private void Toast(String pMessage) {
		// Messages over 10 characters get the long duration; "Enable either Network or GPS" has
		// 28, so it shows long.
		Toast.makeText(this, pMessage, (pMessage.length() > 10 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
	}
}
