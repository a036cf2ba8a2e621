/*
 * Checks MagiskDetect.isMagiskDetected against Robolectric's package manager: false on a fresh
 * test application, true once a package with the name the check looks for is installed through the
 * shadow.
 */
package com.belvara.medcare.components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Magisk step of SplashActivity's tamper gate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // XApplication is not in the build yet
public class MagiskDetectTest {

    @Test
    public void cleanDeviceHasNoMagisk() {
        // Robolectric's package manager starts without that package, so the fresh application
        // gives false.
        assertFalse(MagiskDetect.isMagiskDetected(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void installedMagiskManagerIsDetected() {
        Context context = RuntimeEnvironment.getApplication();
        // Only packageName is set, so the name alone is enough to trigger the detection.
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        // installPackage on the shadow adds the package to what the package manager reports, for
        // this test only.
        shadowOf(context.getPackageManager()).installPackage(magisk);

        assertTrue(MagiskDetect.isMagiskDetected(context));
    }
}
