/*
 * Exercises meet-ups from the drawer. Creating one with a single friend runs through the friend
 * picker and the naming screen and ends on the detail screen. An existing meet-up is opened from
 * the list, shown with its members and renamed by its admin. withFriend is the shared set-up: it
 * signs in, sets up the friend through SocialApi and mirrors the accepted friendship as a local
 * Friend row. Each later screen is built from the intent the previous one started.
 */
package com.belvara.medcare.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belvara.backend.SocialApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.EditMeetUpActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.MeetUpDetailActivity;
import com.belvara.medcare.activities.NewMeetUpActivity;
import com.belvara.medcare.activities.NewMeetUpNameActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Meet-ups: the list from the drawer and a new one with a friend; a meet-up's members and its admin's edit. */
@Config(application = XApplication.class)
public class MeetUpTest extends LicensedTest
{
    /**
     * Returns the signed-in member's database with an accepted friendship already stored,
     * IsRequester 1 meaning this member asked.
     */
    static SQLiteDatabase withFriend(android.content.Context context, long me, long friend, String name) throws Exception
    {
        SQLiteDatabase db = SocialFixture.signIn(context, me);
        SocialApi.member(friend, name, "0811000" + friend, "QR-" + friend);
        ContentValues row = new ContentValues();
        // The SocialApi friendship id is the local key, so both sides refer to the same
        // friendship.
        row.put("AccountMobileFriendID", String.valueOf(SocialApi.friendship(me, friend, 4)));
        row.put("AccountMobileID", String.valueOf(me));
        row.put("FriendAccountMobileID", String.valueOf(friend));
        row.put("ImageOfAccountMobileID", String.valueOf(friend));
        row.put("Name", name);
        row.put("FriendStatusID", 4);
        row.put("IsRequester", 1);
        row.put("Status", 1);
        row.put("LastModified", SocialApi.stamp());
        db.insert("Friend", null, row);
        return db;
    }

    @Test
    public void aNewMeetUpWithAFriendOpensItsDetail() throws Exception
    {
        SQLiteDatabase db = withFriend(context, 901, 902, "Gita");

        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        View drawer = main.findViewById(R.id.rc_nav_menu);
        assertTrue(SocialFixture.click(drawer, main.getString(R.string.nav_menu_social)));
        assertTrue(SocialFixture.click(drawer, main.getString(R.string.nav_submenu_meet_up)));
        // The list's add action opens the friend picker.
        assertTrue(shadowOf(main).clickMenuItem(R.id.actionAddFriend));
        Intent pick = SocialFixture.started(main, NewMeetUpActivity.class);

        NewMeetUpActivity friends = Robolectric.buildActivity(NewMeetUpActivity.class, pick).setup().get();
        View list = friends.getWindow().getDecorView();
        assertNotNull(await(() -> SocialFixture.rowOf(list, "Gita")));
        // Tapping the unselected mark in Gita's row selects her for the meet-up.
        assertTrue(SocialFixture.clickInRow(list, "Gita", R.id.imgUnselected));
        assertTrue(shadowOf(friends).clickMenuItem(R.id.action_save));
        Intent naming = SocialFixture.started(friends, NewMeetUpNameActivity.class);

        shadowOf((LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NewMeetUpNameActivity name = Robolectric.buildActivity(NewMeetUpNameActivity.class, naming).setup().get();
        ((EditText) name.findViewById(R.id.etMeetUpName)).setText("Lari pagi");
        assertTrue(shadowOf(name).clickMenuItem(R.id.action_save));
        Intent detail = SocialFixture.started(name, MeetUpDetailActivity.class);
        // The new meet-up's id is read back from the local table and must equal the id extra
        // passed to the detail screen.
        String id = SocialFixture.value(db, "SELECT MeetUpID FROM MeetUp WHERE Name='Lari pagi'");
        assertEquals(id, String.valueOf(detail.getExtras().get("id")));
        // Two members: the creator and Gita.
        assertEquals("2", SocialFixture.value(db, "SELECT TotalMember FROM MeetUp WHERE MeetUpID=?", id));
    }

    @Test
    public void theAdminOpensAMeetUpFromTheListAndRenamesIt() throws Exception
    {
        SQLiteDatabase db = withFriend(context, 911, 912, "Hana");
        // Piknik is created only through SocialApi, not inserted locally, so its row in the list
        // must come from there.
        long id = SocialApi.meetUp("Piknik", 911, 912);
        shadowOf((LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        View drawer = main.findViewById(R.id.rc_nav_menu);
        assertTrue(SocialFixture.click(drawer, main.getString(R.string.nav_menu_social)));
        assertTrue(SocialFixture.click(drawer, main.getString(R.string.nav_submenu_meet_up)));
        View root = main.getWindow().getDecorView();
        assertNotNull(await(() -> SocialFixture.rowOf(root, "Piknik")));
        assertTrue(SocialFixture.clickItem(root, "Piknik"));

        MeetUpDetailActivity detail = Robolectric.buildActivity(MeetUpDetailActivity.class, SocialFixture.started(main, MeetUpDetailActivity.class)).setup().get();
        View members = detail.getWindow().getDecorView();
        assertNotNull(await(() -> SocialFixture.rowOf(members, "Hana")));
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        // The edit item shows only once the member is known as admin; the ternary turns false into
        // null so await keeps polling.
        assertTrue("the admin's menu", await(() -> menu.findItem(R.id.actionEdit) != null && menu.findItem(R.id.actionEdit).isVisible() ? true : null) != null);
        assertTrue(shadowOf(detail).clickMenuItem(R.id.actionEdit));

        EditMeetUpActivity edit = Robolectric.buildActivity(EditMeetUpActivity.class, SocialFixture.started(detail, EditMeetUpActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.etMeetUpName)).setText("Piknik pantai");
        assertTrue(shadowOf(edit).clickMenuItem(R.id.action_save));
        // Name<>'Piknik' keeps the supplier null until the rename is stored.
        assertEquals("Piknik pantai", await(() -> SocialFixture.value(db, "SELECT Name FROM MeetUp WHERE MeetUpID=? AND Name<>'Piknik'", String.valueOf(id))));
        // The new name must also reach the SocialApi side.
        assertEquals("Piknik pantai", SocialApi.meetUpName(id));
    }
}
