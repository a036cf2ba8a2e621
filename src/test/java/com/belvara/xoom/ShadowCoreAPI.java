package com.belvara.xoom;

import com.belvara.xoom.api.CoreAPI;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test's own answer to the licence check: CoreAPI.XKEY returns the parameter that XInitialize
 * read from xoom_code_version (its parts 0, 2 and 4). Used by tests only; the app as shipped has
 * no key.
 */
@Implements(CoreAPI.class)
public class ShadowCoreAPI
{
    @Implementation
    public static String XKEY(Object packageName)
    {
        String[] parts = RuntimeEnvironment.getApplication().getString(R.string.xoom_code_version).split("-");
        return parts[0] + parts[2] + parts[4];
    }
}
