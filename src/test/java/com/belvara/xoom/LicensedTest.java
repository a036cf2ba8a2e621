package com.belvara.xoom;

import android.content.Context;

import com.belvara.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Base of the tests that run behind the licence check: the test answers CoreAPI.XKEY
 * (ShadowCoreAPI), each test starts from a fresh framework state and one database folder, with the
 * backend stand-in up before the app's HTTP clients are made (they trust its certificate). Every
 * test that calls the stand-in runs here, in one sandbox, so that one stand-in serves them all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvara.xoom.api.XOOMApplication.class, shadows = ShadowCoreAPI.class,
        instrumentedPackages = "com.belvara.xoom.api")
public abstract class LicensedTest
{
    protected Context context;

    @Before
    public void setUpHost() throws Exception
    {
        Backend.start();
        AndroidKeyStoreProvider.install();
        XoomHost.resetStatics();
        context = RuntimeEnvironment.getApplication();
        // The default FirebaseApp, which on a device the libraries' merged FirebaseInitProvider sets up (Robolectric
        // reads the app's manifest alone); the options are placeholders, as this host has no Firebase project.
        if (com.google.firebase.FirebaseApp.getApps(context).isEmpty())
            com.google.firebase.FirebaseApp.initializeApp(context, new com.google.firebase.FirebaseOptions.Builder()
                    .setApplicationId("1:0:android:0").setProjectId("medcare-host").setApiKey("AIzaPlaceholderPlaceholderPlaceholder00").setGcmSenderId("0").build());
        // WorkManager, which on a device the merged manifest's androidx.startup provider sets up: one per test.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        androidx.work.WorkManager.initialize(context, new androidx.work.Configuration.Builder().build());
        // An app's own Application (a test's @Config) set the framework up when it was created, before the reset:
        // its start runs again on the fresh state, as at a process start.
        if (context.getClass() != com.belvara.xoom.api.XOOMApplication.class) ((android.app.Application) context).onCreate();
        XoomHost.linkDatabaseFolder(context);
    }

    @After
    public void tearDownHost() throws Exception
    {
        XoomHost.unlinkDatabaseFolder(context);
        XoomHost.resetStatics();
    }
}
