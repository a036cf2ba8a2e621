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
        XoomHost.resetStatics();
        context = RuntimeEnvironment.getApplication();
        XoomHost.linkDatabaseFolder(context);
    }

    @After
    public void tearDownHost() throws Exception
    {
        XoomHost.unlinkDatabaseFolder(context);
        XoomHost.resetStatics();
    }
}
