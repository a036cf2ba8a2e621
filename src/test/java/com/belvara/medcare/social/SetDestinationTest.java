/*
 * Follows the admin's path to a meet-up's destination. A meet-up is made on the backend and copied
 * into the device database. The target screen is opened, and the test waits for it to start
 * SetDestinationActivity once a location fix arrives. On that map the test drags the camera, sets
 * the location and saves. The saved MeetUp row then must hold the dragged coordinates and the
 * geocoded name.
 */
package com.belvara.medcare.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.belvara.backend.SocialApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.SetDestinationActivity;
import com.belvara.medcare.activities.SetTargetActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.HostGeocoder;
import com.belvara.xoom.HostMap;
import com.belvara.xoom.LicensedTest;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The admin drags the map to the meet-up's destination and saves it. */
@Config(application = XApplication.class)
public class SetDestinationTest extends LicensedTest
{
    @Test
    public void thePickedPositionIsSavedToTheMeetUp() throws Exception
    {
        SQLiteDatabase db = SocialFixture.signIn(context, 1301);
        SocialApi.member(1302, "Rina", "0811001302", "QR-1302");
        // The meet-up is created on the backend with 1301 as admin and 1302 as member. Its id is
        // used both for the device row and for the screen extras.
        long id = SocialApi.meetUp("Piknik", 1301, 1302);
        SocialFixture.storeMeetUp(db, id, "Piknik");
        // The name the geocoder gives for this spot is expected to fill the search box. The
        // dragged point below lies about 0.0001 degrees from it.
        HostGeocoder.address("Taman Suropati", -6.1994, 106.8325);
        LocationManager locations = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The fix is prepared here but only pushed inside the wait loop below.
        here.setLatitude(-6.2); here.setLongitude(106.8);

        SetTargetActivity target = Robolectric.buildActivity(SetTargetActivity.class,
                new Intent(context, SetTargetActivity.class).putExtra("id", String.valueOf(id)).putExtra("accountMobileID", "1301")).setup().get();
        target.findViewById(R.id.btnSetDestination).performClick();
        // Each poll pushes a fix again and peeks, without consuming, for an intent aimed at
        // SetDestinationActivity. Any other started screen makes the lambda yield null.
        Intent next = await(() -> {
            shadowOf(locations).simulateLocation(here);
            Intent i = shadowOf(target).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(SetDestinationActivity.class.getName()) ? i : null;
        });
        SetDestinationActivity destination = Robolectric.buildActivity(SetDestinationActivity.class, next).setup().get();
        HostMap map = await(() -> HostMap.on(destination));
        // The dragged camera position (-6.1995, 106.8324) is what gets saved, not the geocoded
        // point.
        map.drag(new LatLng(-6.1995, 106.8324));
        destination.findViewById(R.id.btnSetLocation).performClick();
        TextView search = destination.findViewById(R.id.search_src_text);
        assertEquals("Taman Suropati", await(() -> "Taman Suropati".equals(search.getText().toString()) ? "Taman Suropati" : null));
        assertTrue(shadowOf(destination).clickMenuItem(R.id.action_save));
        // Expects Lat, Long and Location joined with "/" on the row with TargetTypeID 3. No such
        // row gives null and the wait continues.
        assertEquals("-6.1995/106.8324/Taman Suropati", await(() -> SocialFixture.value(db,
                "SELECT Lat || '/' || Long || '/' || Location FROM MeetUp WHERE MeetUpID=? AND TargetTypeID=3", String.valueOf(id))));
    }
}
