/*
 * Builds MainActivity after setting initParam(3), then checks that its legacy home appears. A
 * fragment must fill the default fragment container. The drawer RecyclerView, once measured and
 * laid out by hand, must list the knowledge title and the header's name and email as plain text.
 */
package com.belvara.medcare.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.XConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The legacy home that Health Tech's "thank you" page returns to (MainActivity.initParam(3)): its drawer, its header and the timeline. */
@Config(application = XApplication.class)
public class LegacyShellTest extends LicensedTest
{
    @Test
    public void healthTechsThankYouReturnsToTheLegacyHomesTimeline() throws Exception
    {
        HomeFixture.signedIn(context);
        // initParam is a static call made before the activity is built, so the activity's setup
        // already sees the value.
        MainActivity.initParam(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();

        assertNotNull(await(() -> main.getSupportFragmentManager().findFragmentById(XConfig.DefaultFragmentContainer)));
        RecyclerView drawer = main.findViewById(R.id.xndRV);
        // Robolectric lays nothing out by itself here; measuring and laying out at a tall fixed
        // size makes the RecyclerView bind and attach its rows so that texts can read them.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 800, 4000);
        String items = MainShellTest.texts(drawer);
        assertTrue(items, items.contains(main.getString(R.string.title_knowledge)));
        // The drawer's header shows the stored (encrypted) name and email in clear.
        assertTrue(items, items.contains("AYU\n") && items.contains("ayu@example.com\n"));
    }
}
