/*
 * Covers the admin's trip-leader path on the target screen. The first test confirms the choice
 * dialog, lets a GPS fix through, and follows the intent to SetTripLeaderActivity. It then saves
 * there and reads the MeetUp row. The second test refuses the location permission and checks that
 * the progress dialog the screen opened is dismissed. It delivers the permission answer by hand.
 */
package com.belvara.medcare.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;

import com.belvara.backend.SocialApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.SetTargetActivity;
import com.belvara.medcare.activities.SetTripLeaderActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The admin makes themself the meet-up's trip leader, at their position. */
@Config(application = XApplication.class)
public class TripTargetTest extends LicensedTest
{
    @Test
    public void theAdminLeadsTheTripFromWhereTheyAre() throws Exception
    {
        SQLiteDatabase db = SocialFixture.signIn(context, 1101);
        SocialApi.member(1102, "Joko", "0811001102", "QR-1102");
        long id = SocialApi.meetUp("Mudik", 1101, 1102);
        SocialFixture.storeMeetUp(db, id, "Mudik");
        LocationManager locations = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2); here.setLongitude(106.8);
        // A fix is pushed before the screen exists and again while waiting below.
        shadowOf(locations).simulateLocation(here);

        // As the meet-up detail's admin menu opens it.
        Intent start = new Intent(context, SetTargetActivity.class).putExtra("id", String.valueOf(id)).putExtra("accountMobileID", "1101");
        // Built with the same two string extras the meet-up detail passes.
        SetTargetActivity target = Robolectric.buildActivity(SetTargetActivity.class, start).setup().get();
        target.findViewById(R.id.btnSetTripLeader).performClick();
        // The first dialog to appear is the yes/no choice.
        Dialog choice = await(ShadowDialog::getLatestDialog);
        choice.getWindow().getDecorView().findViewById(R.id.btnYes).performClick();

        // The screen asks for a fix once its location request is in place.
        Intent next = await(() -> {
            // The fix is pushed on every poll, and the lambda yields the intent only once it
            // targets SetTripLeaderActivity.
            shadowOf(locations).simulateLocation(here);
            Intent i = shadowOf(target).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(SetTripLeaderActivity.class.getName()) ? i : null;
        });
        // The target screen marks the caller as admin with the string "1".
        assertEquals("1", next.getStringExtra("isAdmin"));
        SetTripLeaderActivity leader = Robolectric.buildActivity(SetTripLeaderActivity.class, next).setup().get();
        assertTrue(shadowOf(leader).clickMenuItem(R.id.action_save));
        // Saving must store TargetTypeID 1 with RefID set to the signed-in admin's account, 1101.
        assertEquals("1/1101", await(() -> SocialFixture.value(db, "SELECT TargetTypeID || '/' || RefID FROM MeetUp WHERE MeetUpID=? AND TargetTypeID=1", String.valueOf(id))));
    }

    /** A member who refuses the location permission is told so, and the loading ring closes. */
    @Test
    public void aRefusedLocationPermissionClosesTheLoadingRing() throws Exception
    {
        SocialFixture.signIn(context, 1101);
        // Only fine location is denied; signIn granted both, so coarse stays granted.
        shadowOf((Application) context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Meet-up id "1" is passed without a stored meet-up row. The flow checked here stops at
        // the permission request.
        Intent start = new Intent(context, SetTargetActivity.class).putExtra("id", "1").putExtra("accountMobileID", "1101");
        SetTargetActivity target = Robolectric.buildActivity(SetTargetActivity.class, start).setup().get();
        target.findViewById(R.id.btnSetTripLeader).performClick();
        Dialog choice = await(ShadowDialog::getLatestDialog);
        choice.getWindow().getDecorView().findViewById(R.id.btnYes).performClick();
        // Waits until the latest dialog is a ProgressDialog and keeps it to check later.
        Dialog ring = await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog ? ShadowDialog.getLatestDialog() : null);
        // The screen must have asked for a permission before its answer can be sent.
        assertNotNull(await(() -> shadowOf(target).getLastRequestedPermission()));

        // Robolectric records the request but does not answer it, so the denial is passed to the
        // activity directly with request code 1.
        target.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        // The lambda yields FALSE only after the ring stops showing.
        assertEquals(Boolean.FALSE, await(() -> ring.isShowing() ? null : Boolean.FALSE));
    }
}
