/*
 * Exercises the framework's location and always-on services through Robolectric's shadow
 * LocationManager and its broadcast log. The service test seeds a last-known fix, starts
 * ServiceLocation and simulates a second fix. It then collects the broadcasts whose action equals
 * ServiceLocation.packageName and expects types 0, 1 and 2 in that order. The camera helper test
 * checks that a simulated GPS fix ends up in CameraConfig.LocationTag. The receiver test sends two
 * check requests and expects exactly one answer, the one for this package.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.CameraConfig;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.core.camera.__need_permission_LocationHelper;
import com.belvara.xoom.receivers.AlwaysOnServiceReceiver;
import com.belvara.xoom.services.ServiceLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The framework's location service broadcasts the first fix, each fix and the arrival near
 * its destination; the always-on receiver answers XHome's check for this package only.
 */
@Config(application = XApplication.class)
public class FrameworkServicesTest extends LicensedTest
{
    @Test
    public void locationBroadcastsFirstFixEveryFixAndArrival() throws Exception
    {
        Member.database(context);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(-6.2, 106.8));
        // The first broadcast is expected to carry this seeded fix's latitude of -6.2, so the fix
        // must be in place before the start command runs.
        Robolectric.buildService(ServiceLocation.class).create().startCommand(0, 1);

        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(0.001, 0.001)); // ~160 m from its destination
        shadowOf(lm).simulateLocation(at(0.001, 0.001));
        // Location callbacks are posted on the main looper. Idling it delivers the simulated fix
        // before the broadcasts are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents().stream()
                .filter(i -> ServiceLocation.packageName.equals(i.getAction())).collect(Collectors.toList());
        assertEquals("com.belvara.medcare", ServiceLocation.packageName);
        // Type 0 carries the seeded fix. Types 1 and 2 carry the simulated fix at (0.001, 0.001),
        // so their longitude is 0.001; the assertion pins down this order.
        assertEquals(List.of(0, 1, 2), sent.stream().map(i -> i.getIntExtra("type", -1)).collect(Collectors.toList()));
        assertEquals(-6.2, sent.get(0).getDoubleExtra("myLatitude", 0), 1e-9);
        assertEquals(0.001, sent.get(2).getDoubleExtra("myLongitude", 0), 1e-9);
    }

    @Test
    public void theCameraLocationHelperFollowsTheGpsUntilStopped() throws Exception
    {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The helper is constructed before the fix is simulated, because the assertion below
        // expects it to pick up that fix.
        __need_permission_LocationHelper helper = new __need_permission_LocationHelper(context);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-7.25);
        fix.setLongitude(112.75);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(-7.25, CameraConfig.LocationTag.getLatitude(), 1e-9);
        // stop() is called only after the check, so the helper keeps following fixes through the
        // assertion.
        helper.stop();
    }

    @Test
    public void theAlwaysOnCheckAnswersOnlyForThisPackage() throws Exception
    {
        AlwaysOnServiceReceiver receiver = new AlwaysOnServiceReceiver();
        // This check is addressed to another package and must produce no answer. Only the second
        // check, addressed to this package, accounts for the single answer asserted below.
        receiver.onReceive(context, new Intent("com.belvara.xoom.aon.service.receiver")
                .putExtra("aon.action.to", "com.other.app").putExtra("aon.action.type", "aon.check.run"));
        receiver.onReceive(context, new Intent("com.belvara.xoom.aon.service.receiver")
                .putExtra("aon.action.to", context.getPackageName()).putExtra("aon.action.type", "aon.check.run"));

        List<Intent> answers = shadowOf((Application) context).getBroadcastIntents().stream()
                .filter(i -> "com.belvara.xhome.aon.service.receiver".equals(i.getAction())).collect(Collectors.toList());
        assertEquals(1, answers.size());
        assertEquals("aon.result.check.run", answers.get(0).getStringExtra("aon.action.type"));
        assertEquals(context.getPackageName(), answers.get(0).getStringExtra("param.package"));
        // The service count is compared as the string "0", not as a number.
        assertEquals("0", answers.get(0).getStringExtra("param.service.size"));
        assertTrue(answers.get(0).hasExtra("param.service.run"));
    }

    /**
     * Builds a network-provider fix at the given coordinates, timestamped now; it is used both as
     * the last-known location and as the simulated location.
     */
    private static Location at(double lat, double lng)
    {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
