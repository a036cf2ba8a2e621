/*
 * Checks the map a Near Me place opens. NearMeTest.pharmacies supplies the pharmacy list, and the
 * test taps its nearer place. The map screen is then built from the intent that list started. The
 * test reads back what HostMap records for that screen: the place's marker, the route polyline,
 * and the markers for nearby places of the same type.
 */
package com.belvara.medcare.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belvara.backend.GoogleMapsApi;
import com.belvara.medcare.activities.MapsActivity;
import com.belvara.medcare.activities.NearMeResultActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.HostMap;
import com.belvara.xoom.LicensedTest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/** A Near Me place on the map, the route to it from the member's position, and Google's places of its type around it. */
@Config(application = XApplication.class)
public class NearMeMapTest extends LicensedTest
{
    /**
     * Returns the first marker whose title equals the given one, or null. Calling equals on the
     * argument means a marker with a null title is skipped instead of throwing.
     */
    private static Marker titled(HostMap map, String title)
    {
        for (Marker m : map.markers) if (title.equals(m.getTitle())) return m;
        return null;
    }

    @Test
    public void aPlaceShowsItsRouteAndThePlacesOfItsType() throws Exception
    {
        // Two places the Maps backend knows near the member. The one typed pharmacy should appear
        // as a marker. The bank should be left off the map of a pharmacy category.
        GoogleMapsApi.place("Apotek Sehat", "Jl. Sehat 1", "pharmacy,health", -6.205, 106.805);
        GoogleMapsApi.place("Bank Dekat", "Jl. Bank 2", "bank", -6.202, 106.802);
        NearMeResultActivity result = NearMeTest.pharmacies(context);
        View places = result.getWindow().getDecorView();
        assertNotNull(await(() -> SocialFixture.rowOf(places, "Farmasi Dekat")));
        assertTrue(SocialFixture.clickItem(places, "Farmasi Dekat"));

        MapsActivity screen = Robolectric.buildActivity(MapsActivity.class, SocialFixture.started(result, MapsActivity.class)).setup().get();
        HostMap map = await(() -> HostMap.on(screen));
        assertEquals(new LatLng(-6.201, 106.801), titled(map, "Farmasi Dekat").getPosition());
        // The lambda yields null until the first polyline exists. Its points must start at the
        // member's fix (-6.2, 106.8) and end at the place (-6.201, 106.801).
        List<LatLng> route = await(() -> map.polylines.isEmpty() ? null : map.polylines.get(0).getPoints());
        assertEquals(new LatLng(-6.2, 106.8), route.get(0));
        assertEquals(new LatLng(-6.201, 106.801), route.get(route.size() - 1));
        assertEquals("Jl. Sehat 1", await(() -> titled(map, "Apotek Sehat")).getSnippet());
        // Not awaited; it is read right after the pharmacy marker has shown up.
        assertEquals(null, titled(map, "Bank Dekat"));
    }
}
