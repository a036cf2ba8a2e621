/*
 * Drives the Near Me tab from sign-in to a category's result screen. pharmacies seeds the
 * backend's CATEGORIES and PLACES lists and fixes the member's GPS position. It then opens the
 * main screen, taps the tab and the category, and builds NearMeResultActivity from the intent the
 * main screen started. NearMeMapTest reuses the returned screen, so both tests start from the same
 * seeded state.
 */
package com.belvara.medcare.social;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;

import com.belvara.backend.SocialApi;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.NearMeResultActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The Near Me tab's categories, and a category's places nearest first. */
@Config(application = XApplication.class)
public class NearMeTest extends LicensedTest
{
    /**
     * Builds one backend place row in category 31, matching the category pharmacies adds. Latitude
     * and longitude are strings, and the phone number comes from the id; for example, id 3102
     * gives "021-3102".
     */
    private static Map<String, Object> place(int id, String name, String lat, String lng)
    {
        Map<String, Object> p = new HashMap<>();
        p.put("NearMeID", id); p.put("PlaceName", name); p.put("Telephone", "021-" + id); p.put("Lat", lat); p.put("Long", lng);
        p.put("ImageURL", "https://images.example/nearme/" + id + ".png"); p.put("Description", name + " street"); p.put("Category", 31); p.put("ApplicationID", 1);
        p.put("IsActive", true); p.put("ModifiedDate", SocialApi.stamp());
        return p;
    }

    @Test
    public void aCategoryListsItsPlacesNearestFirst() throws Exception
    {
        View places = pharmacies(context).getWindow().getDecorView();
        // near is awaited so the list has rows before far is looked up without waiting.
        View near = await(() -> SocialFixture.rowOf(places, "Farmasi Dekat")), far = SocialFixture.rowOf(places, "Farmasi Jauh");
        assertNotNull(near);
        assertNotNull(far);
        AdapterView<?> list = (AdapterView<?>) near.getParent();
        // The member is at (-6.2, 106.8). Farmasi Dekat is 0.001 degrees off on each axis and
        // Farmasi Jauh 0.1, so the nearer row must take the lower adapter position.
        assertTrue(list.getPositionForView(near) < list.getPositionForView(far));
    }

    /** A member at (-6.2, 106.8) opens the Near Me tab's Pharmacy category (Google Places type "pharmacy"). */
    static NearMeResultActivity pharmacies(android.content.Context context) throws Exception
    {
        // Member 1001 is signed in before any screen opens, so screens find the account, token and
        // headers in place.
        SocialFixture.signIn(context, 1001);
        Map<String, Object> category = new HashMap<>();
        category.put("CategoryID", 31); category.put("CategoryInEnglish", "Pharmacy"); category.put("CategoryInIndonesia", "Apotek");
        category.put("GooglePlacesType", "pharmacy"); category.put("ImageURL", "https://images.example/nearme/pharmacy.png"); category.put("IsActive", true);
        category.put("EntryUser", "admin"); category.put("EntryDate", SocialApi.stamp()); category.put("LastUpdatedTime", SocialApi.stamp());
        // Each backend list is changed while holding the list's own monitor.
        synchronized (SocialApi.CATEGORIES) { SocialApi.CATEGORIES.add(category); }
        synchronized (SocialApi.PLACES)
        {
            SocialApi.PLACES.add(place(3101, "Farmasi Jauh", "-6.30", "106.90"));
            SocialApi.PLACES.add(place(3102, "Farmasi Dekat", "-6.201", "106.801"));
        }
        // GPS is enabled and a fix is pushed before the main screen exists, so the fix is already
        // known when the result screen asks for one.
        LocationManager locations = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2); here.setLongitude(106.8);
        shadowOf(locations).simulateLocation(here);

        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(SocialFixture.click(root, "Nearme"));
        // The category label may appear in either language, so the lambda yields whichever of
        // "Apotek" or "Pharmacy" is shown, or null until one is.
        String shown = await(() -> SocialFixture.find(root, "Apotek") != null ? "Apotek" : SocialFixture.find(root, "Pharmacy") != null ? "Pharmacy" : null);
        assertNotNull(shown);
        assertTrue(SocialFixture.clickItem(root, shown));
        // The result screen is built from the intent the main screen actually started. A null
        // intent from started would build it without extras.
        return Robolectric.buildActivity(NearMeResultActivity.class, SocialFixture.started(main, NearMeResultActivity.class)).setup().get();
    }
}
