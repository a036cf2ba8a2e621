package com.belvara.xoom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belvara.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.Supplier;

/**
 * Base of the tests that run behind the licence check: the test answers CoreAPI.XKEY
 * (ShadowCoreAPI), each test starts from a fresh framework state (reset after the test before, so
 * what the Application sets at process start stays) and one database folder, with the
 * backend stand-in up before the app's HTTP clients are made (they trust its certificate). Every
 * test that calls the stand-in runs here, in one sandbox, so that one stand-in serves them all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvara.xoom.api.XOOMApplication.class, shadows = {ShadowCoreAPI.class, HostGeocoder.class},
        instrumentedPackages = "com.belvara.xoom.api")
public abstract class LicensedTest
{
    protected Context context;

    /** Before the first Application of the class is made, as at the README's start; the device key store and map renderer. */
    @BeforeClass
    public static void startBackend() throws Exception
    {
        Backend.start();
        HostKeyStore.install();
        HostMap.install();
        XoomHost.keepFreshConfig();
    }

    @Before
    public void setUpHost() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        // The default FirebaseApp, which on a device the libraries' merged FirebaseInitProvider sets up (Robolectric
        // reads the app's manifest alone); the options are placeholders, as this host has no Firebase project.
        if (com.google.firebase.FirebaseApp.getApps(context).isEmpty())
            com.google.firebase.FirebaseApp.initializeApp(context, new com.google.firebase.FirebaseOptions.Builder()
                    .setApplicationId("1:0:android:0").setProjectId("medcare-host").setApiKey("AIzaPlaceholderPlaceholderPlaceholder00").setGcmSenderId("0").build());
        // WorkManager, which on a device the merged manifest's androidx.startup provider sets up: one per test.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        androidx.work.WorkManager.initialize(context, new androidx.work.Configuration.Builder().build());
        XoomHost.linkDatabaseFolder(context);
    }

    @After
    public void tearDownHost() throws Exception
    {
        XoomHost.unlinkDatabaseFolder(context);
        XoomHost.resetStatics();
    }

    /** Runs the main looper until a value that a background call hands on has come (null after 10 s). */
    public static <T> T await(Supplier<T> value) throws InterruptedException
    {
        for (int i = 0; i < 400 && value.get() == null; i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }
}
