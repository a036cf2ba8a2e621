/*
 * Checks the markers on the Friends screen's map and on one friend's location screen, with
 * positions fed through a shadowed LocationManager. friendsMap signs a member in, gives them an
 * accepted friend who shares a position and feeds a GPS fix. It then opens Friends from the
 * drawer, switches to the map tab and waits until the map and the member's own marker exist. It
 * leaves db, locations and main set for the test that called it, and markers are then found
 * through HostMap by their tag.
 */
package com.belvara.medcare.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.belvara.backend.SocialApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.DetailFriendLocationActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.xoom.HostMap;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.services.ServiceLocation;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The Friends screen's map: the friends' markers; the member's own marker follows ServiceLocation's positions. */
@Config(application = XApplication.class)
public class FriendMapTest extends LicensedTest
{
    /**
     * These three are set by friendsMap, so each test must call it before using them.
     */
    private LocationManager locations;
    private SQLiteDatabase db;
    private MainActivityWithoutXoom main;

    /**
     * Builds a GPS fix whose wall time and elapsed time both lie the given minutes past now, so a
     * fix made with more minutes always carries later timestamps; one minute adds 60,000 ms and
     * 60,000,000,000 ns.
     */
    private static Location at(double lat, double lng, long minutes)
    {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat); l.setLongitude(lng);
        l.setTime(System.currentTimeMillis() + minutes * 60_000);
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + minutes * 60_000_000_000L);
        return l;
    }

    /**
     * Linear scan over the map's markers; returns null when no tag matches, which callers pass to
     * await while the marker is not there yet.
     */
    private static Marker tagged(HostMap map, String tag)
    {
        for (Marker m : map.markers) if (tag.equals(m.getTag())) return m;
        return null;
    }

    /** The member (at -6.2, 106.8) and her friend Kiki, who shares her position, on the Friends screen's map tab. */
    private HostMap friendsMap(long me, long friend) throws Exception
    {
        db = SocialFixture.signIn(context, me);
        SocialApi.member(friend, "Kiki", "0811" + friend, "QR-" + friend);
        // Status 4 is the accepted state, so Kiki counts as a friend whose marker is drawn.
        SocialApi.friendship(me, friend, 4);
        SocialApi.sharesLocation(friend, "-6.9147", "107.6098", "Bandung");
        locations = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        // GPS on and the network provider off, so the simulated fixes are the only positions
        // available.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The same fix is fed again while waiting below.
        Location here = at(-6.2, 106.8, 0);
        shadowOf(locations).simulateLocation(here);

        main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        View drawer = main.findViewById(R.id.rc_nav_menu);
        // Social first, then its Friends entry.
        assertTrue(SocialFixture.click(drawer, main.getString(R.string.nav_menu_social)));
        assertTrue(SocialFixture.click(drawer, main.getString(R.string.nav_submenu_friends)));
        ((ViewPager) await(() -> main.findViewById(R.id.pager))).setCurrentItem(1);
        HostMap map = await(() -> HostMap.on(main));
        // The same fix is fed on every poll, so a listener registered after the first fix also
        // receives a position; the wait ends once the own marker appears.
        await(() -> {
            shadowOf(locations).simulateLocation(here);
            return tagged(map, "markerMyLocation");
        });
        return map;
    }

    @Test
    public void friendsAreMarkedWhereTheyAre() throws Exception
    {
        HostMap map = friendsMap(1401, 1402);
        // Friend markers carry the friend's account id as text for a tag.
        Marker kiki = await(() -> tagged(map, "1402"));
        assertEquals("Kiki", kiki.getTitle());
        assertEquals(new LatLng(-6.9147, 107.6098), kiki.getPosition());
    }

    /** A tap on Kiki in the list opens both positions; once that map is ready, every marker and the button stay there. */
    @Test
    public void aFriendsOwnMapMarksBothWhereTheyAre() throws Exception
    {
        friendsMap(1601, 1602);
        // The profile name is written encrypted with EncryptionHelper; the own marker on the
        // detail map must show it as "Dina".
        db.execSQL("UPDATE CustomerProfile SET Name = ?", new Object[]{new EncryptionHelper().encryptAES("Dina")});
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        assertTrue(SocialFixture.clickItem(main.findViewById(R.id.pager), "Kiki"));
        // Each poll feeds a fix one minute newer than friendsMap's until main has started an
        // activity.
        await(() -> {
            shadowOf(locations).simulateLocation(at(-6.2, 106.8, 1));
            return shadowOf(main).peekNextStartedActivity();
        });
        Intent open = SocialFixture.started(main, DetailFriendLocationActivity.class);
        DetailFriendLocationActivity detail = Robolectric.buildActivity(DetailFriendLocationActivity.class, open).setup().get();
        HostMap map = await(() -> HostMap.on(detail));
        LatLng me = new LatLng(-6.2, 106.8), kiki = new LatLng(-6.9147, 107.6098);
        // Keeps the loop below from passing on an empty map.
        assertTrue(!map.markers.isEmpty());
        // Any marker not tagged as the member's own must be Kiki's.
        for (Marker m : map.markers)
            if ("markerMyLocation".equals(m.getTag())) { assertEquals(me, m.getPosition()); assertEquals("Dina", m.getTitle()); }
            else assertEquals(kiki, m.getPosition());
        // The button must move the camera onto Kiki; 1e-9 degrees is the allowed difference.
        detail.findViewById(R.id.ibFriendLocation).performClick();
        assertEquals(kiki.latitude, map.camera().target.latitude, 1e-9);
        assertEquals(kiki.longitude, map.camera().target.longitude, 1e-9);
    }

    /** The map screen starts ServiceLocation, and a position it broadcasts moves the member's marker. */
    @Test
    public void aPositionFromTheLocationServiceMovesTheOwnMarker() throws Exception
    {
        HostMap map = friendsMap(1501, 1502);
        Intent started;
        // Skips other started services until ServiceLocation's start intent; the loop also stops
        // on null when the queue runs out.
        do started = shadowOf((Application) context).getNextStartedService();
        while (started != null && !ServiceLocation.class.getName().equals(started.getComponent().getClassName()));
        // The service is created and started by hand with the captured intent.
        Robolectric.buildService(ServiceLocation.class, started).create().startCommand(0, 1);
        // Three minutes ahead, so later than friendsMap's fix, at a point 0.01 degree off in both
        // directions.
        shadowOf(locations).simulateLocation(at(-6.21, 106.81, 3));
        LatLng moved = new LatLng(-6.21, 106.81);
        // The supplier yields null until the own marker sits exactly on the new point.
        assertEquals(moved, await(() -> {
            Marker own = tagged(map, "markerMyLocation");
            return own != null && moved.equals(own.getPosition()) ? moved : null;
        }));
    }
}
