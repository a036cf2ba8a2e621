/*
 * Opens the Friends screen from the drawer of MainActivityWithoutXoom for a newly signed-in member
 * whose friendships exist only through SocialApi, with no local Friend rows. One test checks that
 * an accepted friendship (status 4) is listed and a pending request (status 1) is not. The other
 * checks that a friend's shared position ends up in the FriendLocation table.
 */
package com.belvara.medcare.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belvara.backend.SocialApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The Friends screen from the drawer: the friends as the server holds them, the positions they share. */
@Config(application = XApplication.class)
public class FriendsTest extends LicensedTest
{
    @Test
    public void theDrawersFriendsListsAcceptedFriends() throws Exception
    {
        SocialFixture.signIn(context, 601);
        SocialApi.member(602, "Budi", "0811000602", "QR-602");
        SocialApi.member(603, "Citra", "0811000603", "QR-603");
        // Status 4, accepted: Budi must be listed.
        SocialApi.friendship(601, 602, 4);
        // 603 asked 601 with status 1, still pending, so Citra must stay off the list.
        SocialApi.friendship(603, 601, 1);

        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        View drawer = main.findViewById(R.id.rc_nav_menu);
        assertTrue(SocialFixture.click(drawer, main.getString(R.string.nav_menu_social)));
        assertTrue(SocialFixture.click(drawer, main.getString(R.string.nav_submenu_friends)));

        View root = main.getWindow().getDecorView();
        assertNotNull(await(() -> SocialFixture.find(root, "Budi")));
        // Not awaited: Budi's row is already shown, so the list has loaded when Citra is looked
        // for.
        assertNull("a request is not a friend yet", SocialFixture.find(root, "Citra"));
    }

    /** Opening Friends stores the positions that friends share. */
    @Test
    public void friendsShareTheirPositions() throws Exception
    {
        SQLiteDatabase db = SocialFixture.signIn(context, 1201);
        SocialApi.member(1202, "Kiki", "0811001202", "QR-1202");
        SocialApi.friendship(1201, 1202, 4);
        // Kiki's shared position, which the screen is expected to store as given.
        SocialApi.sharesLocation(1202, "-6.9147", "107.6098", "Bandung");
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        View drawer = main.findViewById(R.id.rc_nav_menu);
        assertTrue(SocialFixture.click(drawer, main.getString(R.string.nav_menu_social)));
        assertTrue(SocialFixture.click(drawer, main.getString(R.string.nav_submenu_friends)));

        // Lat, Long and Location are joined with '/' so one assertion compares all three; await
        // waits until the row exists.
        assertEquals("-6.9147/107.6098/Bandung", await(() -> SocialFixture.value(db, "SELECT Lat || '/' || Long || '/' || Location FROM FriendLocation WHERE AccountMobileID='1202'")));
    }
}
