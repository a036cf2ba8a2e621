/*
 * Sets up an insured member whose membership number maps to a client type, three network providers
 * and two nearby places, plus a hospital category. It then opens Nearme from the main screen and
 * picks the provider category. It checks that the client type and the provider list are stored
 * locally once the hospital list is started. It also checks that the list's Outpatient filter
 * leaves only the outpatient place. The lists shared with SocialApi are changed only while locked
 * on the list itself.
 */
package com.belvara.medcare.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.belvara.backend.SocialApi;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.NearmeHospital;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** An insured member's hospital category takes the member's client type and the network hospitals; the filter keeps its rows. */
@Config(application = XApplication.class)
public class HospitalTest extends LicensedTest
{
    @Test
    public void theHospitalCategoryLoadsTheNetworkForTheMember() throws Exception
    {
        SQLiteDatabase db = SocialFixture.signIn(context, 1301);
        // The membership number is the key of the CLIENT_TYPES entry below.
        db.execSQL("UPDATE CustomerProfile SET MembershipNumber=?", new Object[]{"M-1301"});
        // IsGMAOnly true is expected back as 1 in CustomerProfile.
        SocialApi.CLIENT_TYPES.put("M-1301", Map.of("IsGMAOnly", true, "ClientType", "CORP"));
        Map<String, Object> provider = new HashMap<>();
        provider.put("ProviderID", "P-7"); provider.put("PlaceName", "RS Sehat"); provider.put("PNO", 7);
        provider.put("fIP", 1); provider.put("fOP", 0); provider.put("IsGMA", 1); provider.put("IsGMAOP", 0);
        provider.put("Modified", SocialApi.stamp());
        // Locked on the list itself, as every change to SocialApi's lists here is.
        synchronized (SocialApi.PROVIDERS) { SocialApi.PROVIDERS.add(provider); }
        String[] names = {"RS Rawat Jalan", "RS Rawat Inap"};
        // i = 0 gives "RS Rawat Jalan" with fOP 1 and fIP 0, the outpatient one; i = 1 gives "RS
        // Rawat Inap" with fOP 0 and fIP 1.
        for (int i = 0; i < 2; i++)
        {
            // Copying provider keeps its PNO and Modified; the other provider fields are
            // overwritten.
            Map<String, Object> p = new HashMap<>(provider), place = new HashMap<>();
            p.put("ProviderID", "P-" + (8 + i)); p.put("PlaceName", names[i]); p.put("IsGMA", 0); p.put("IsGMAOP", 1); p.put("fOP", 1 - i); p.put("fIP", i);
            // NearMeID becomes 1308 or 1309 and Lat "-6.20" or "-6.21", both strings.
            place.put("NearMeID", 1308 + i); place.put("PlaceName", names[i]); place.put("Description", "Jl. " + i); place.put("Lat", "-6.2" + i); place.put("Long", "106.8");
            place.put("ImageURL", "https://images.example/nearme/h.png"); place.put("Category", 2); place.put("IsActive", true); place.put("ModifiedDate", SocialApi.stamp());
            synchronized (SocialApi.PROVIDERS) { SocialApi.PROVIDERS.add(p); }
            synchronized (SocialApi.PLACES) { SocialApi.PLACES.add(place); }
        }
        Map<String, Object> category = new HashMap<>();
        category.put("CategoryID", 11); category.put("CategoryInEnglish", "Hospital"); category.put("CategoryInIndonesia", "Rumah Sakit");
        category.put("GooglePlacesType", "hospital"); category.put("ImageURL", "https://images.example/nearme/hospital.png"); category.put("IsActive", true);
        category.put("EntryUser", "admin"); category.put("EntryDate", SocialApi.stamp()); category.put("LastUpdatedTime", SocialApi.stamp());
        synchronized (SocialApi.CATEGORIES) { SocialApi.CATEGORIES.add(category); }
        LocationManager locations = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2); here.setLongitude(106.8);
        // The member stands at the same point as the first place.
        shadowOf(locations).simulateLocation(here);

        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(SocialFixture.click(root, "Nearme"));
        // The category is found by the text of a string resource, so a change to that resource
        // changes what the test clicks.
        String shown = main.getString(com.belvara.medcare.R.string.nearme_provider_gardamedika);
        assertNotNull(await(() -> SocialFixture.find(root, shown)));
        assertTrue(SocialFixture.clickItem(root, shown));

        android.content.Intent started = SocialFixture.started(main, NearmeHospital.class);
        assertNotNull(started);
        // The boolean comes back as 1 once joined with ClientType.
        assertEquals("1/CORP", SocialFixture.value(db, "SELECT IsGMAOnly || '/' || ClientType FROM CustomerProfile"));
        // P-7 keeps fIP 1 and fOP 0 as it was given.
        assertEquals("RS Sehat/1/0", SocialFixture.value(db, "SELECT PlaceName || '/' || fIP || '/' || fOP FROM ProviderHospital WHERE ProviderID='P-7'"));

        View list = Robolectric.buildActivity(NearmeHospital.class, started).setup().get().getWindow().getDecorView();
        // Waiting for the inpatient place ensures the list has loaded before it is filtered.
        assertNotNull(await(() -> SocialFixture.find(list, names[1])));
        list.findViewById(com.belvara.medcare.R.id.btnFilter).performClick();
        // The filter dialog is the latest one shown; its Outpatient choice is picked.
        assertTrue(SocialFixture.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Outpatient"));
        // Not awaited: the filtered list is expected at once, keeping i = 0 (fOP 1) and dropping i
        // = 1.
        assertNotNull(SocialFixture.find(list, names[0]));
        assertNull(SocialFixture.find(list, names[1]));
    }
}
