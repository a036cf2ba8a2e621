/*
 * Adds an @After step to every wellness test that waits for the framework's running threads to end
 * before the test is torn down.
 */
package com.belvara.medcare.wellness;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvara.xoom.LicensedTest;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The group's screens start the framework's background threads (timeline fetches, syncs, reminder passes): each test
 * lets them end before the host takes its database folder away, so none writes into the next test's.
 */
public abstract class WellnessTest extends LicensedTest
{
    @After
    public void settle() throws Exception
    {
        // ThreadManager holds its threads in a static map, which is read here by reflection.
        Field f = Class.forName("com.belvara.xoom.core.ThreadManager").getDeclaredField("threads");
        f.setAccessible(true);
        Map<?, ?> threads = (Map<?, ?>) f.get(null);
        // The loop runs at most 800 rounds of 25 ms, about 20 s, and idles the main looper each
        // round so that callbacks posted to it can run. It stops early as soon as the map is
        // empty.
        for (int i = 0; i < 800 && !threads.isEmpty(); i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
