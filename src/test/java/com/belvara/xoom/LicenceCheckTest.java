package com.belvara.xoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.belvara.xoom.api.CoreAPI;
import com.belvara.xoom.api.XOOMApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The app as shipped: no key answers the licence check, so the first screen is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XOOMApplication.class)
public class LicenceCheckTest
{
    @Before
    @After
    public void freshProcess() throws Exception
    {
        XoomHost.resetStatics();
    }

    @Test
    public void theAppAsShippedIsRefused() throws Exception
    {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        assertNull(CoreAPI.XKEY(packageName));

        ReminderScreen screen = Robolectric.buildActivity(ReminderScreen.class).create().get();

        Field key = Class.forName("com.belvara.xoom.api.XInitialize").getDeclaredField("xKey");
        key.setAccessible(true);
        assertNull(key.get(null));
        // MAIN returned before the layout: nothing is shown and nothing is bound.
        assertEquals(0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
        assertNull(screen.done);
        assertFalse(com.belvara.xoom.api.XKey.IsValid(null));
    }
}
