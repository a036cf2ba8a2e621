/*
 * Resolves the launcher intent through Robolectric's package manager and checks that it reaches
 * SplashActivity, then reads the app name from the compiled string resources.
 */
package com.belvara.medcare;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest and resources that aapt built are the ones the app runs with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // XApplication is not in the build yet
public class ManifestTest {
    @Test
    public void launcherOpensTheSplashScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so no other launcher entry on the test device
        // can answer.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertEquals("com.belvara.medcare.activities.SplashActivity", info.activityInfo.name);
        assertEquals("Medcare", context.getString(R.string.app_name));
    }
}
