package com.belvara.xoom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.fitness.LocalRecordingClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSensor;

/**
 * The host's part for a device with Google Play services. GoogleApiAvailability answers from the packages on the
 * host as it does on a device: Play services' package at or above the version asked is SUCCESS, an older one
 * SERVICE_VERSION_UPDATE_REQUIRED, none (this host as it is) SERVICE_MISSING; Google's signature check of the package
 * is left out, as no host package carries Google's signature. {@link #install} makes the test's device one with Play
 * services and a step counter; {@link #recordSteps} records steps as Play services' recording does on a device.
 */
@Implements(GoogleApiAvailability.class)
public class HostPlayServices
{
    private static final String PACKAGE = "com.google.android.gms";

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion)
    {
        try
        {
            long version = context.getPackageManager().getPackageInfo(PACKAGE, 0).getLongVersionCode();
            return version >= minApkVersion ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /** Play services of December 2024 (24.50) and the step counter sensor. */
    public static void install(Context context)
    {
        PackageInfo gms = new PackageInfo();
        gms.packageName = PACKAGE;
        gms.setLongVersionCode(245031000L);
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(gms);
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
    }

    /** Steps taken from start to end (milliseconds), kept as the device's recording keeps them. */
    public static void recordSteps(long start, long end, int steps)
    {
        LocalRecordingClient.RECORDED.add(new long[]{start, end, steps});
    }
}
