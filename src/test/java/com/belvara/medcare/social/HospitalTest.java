package com.belvara.medcare.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import java.util.HashMap;
import java.util.Map;

/** I2: an insured member's hospital category takes the member's client type and the network hospitals. */
@Config(application = XApplication.class)
public class HospitalTest extends LicensedTest
{
    @Test
    public void theHospitalCategoryLoadsTheNetworkForTheMember() throws Exception
    {
        SQLiteDatabase db = SocialFixture.signIn(context, 1301);
        db.execSQL("UPDATE CustomerProfile SET MembershipNumber=?", new Object[]{"M-1301"});
        SocialApi.CLIENT_TYPES.put("M-1301", Map.of("IsGMAOnly", true, "ClientType", "CORP"));
        Map<String, Object> provider = new HashMap<>();
        provider.put("ProviderID", "P-7"); provider.put("PlaceName", "RS Sehat"); provider.put("PNO", 7);
        provider.put("fIP", 1); provider.put("fOP", 0); provider.put("IsGMA", 1); provider.put("IsGMAOP", 0);
        provider.put("Modified", SocialApi.stamp());
        synchronized (SocialApi.PROVIDERS) { SocialApi.PROVIDERS.add(provider); }
        Map<String, Object> category = new HashMap<>();
        category.put("CategoryID", 11); category.put("CategoryInEnglish", "Hospital"); category.put("CategoryInIndonesia", "Rumah Sakit");
        category.put("GooglePlacesType", "hospital"); category.put("ImageURL", "https://images.example/nearme/hospital.png"); category.put("IsActive", true);
        category.put("EntryUser", "admin"); category.put("EntryDate", SocialApi.stamp()); category.put("LastUpdatedTime", SocialApi.stamp());
        synchronized (SocialApi.CATEGORIES) { SocialApi.CATEGORIES.add(category); }
        LocationManager locations = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2); here.setLongitude(106.8);
        shadowOf(locations).simulateLocation(here);

        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(SocialFixture.click(root, "Nearme"));
        String shown = main.getString(com.belvara.medcare.R.string.nearme_provider_gardamedika);
        assertNotNull(await(() -> SocialFixture.find(root, shown)));
        assertTrue(SocialFixture.clickItem(root, shown));

        assertNotNull(SocialFixture.started(main, NearmeHospital.class));
        assertEquals("1/CORP", SocialFixture.value(db, "SELECT IsGMAOnly || '/' || ClientType FROM CustomerProfile"));
        assertEquals("RS Sehat/1/0", SocialFixture.value(db, "SELECT PlaceName || '/' || fIP || '/' || fOP FROM ProviderHospital WHERE ProviderID='P-7'"));
    }
}
