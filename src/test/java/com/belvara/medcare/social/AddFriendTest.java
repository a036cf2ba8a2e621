/*
 * Drives AddFriendActivity for signed-in member 701 with two other members set up through
 * SocialApi. A pending request from 702 is seeded both through SocialApi and as a local Friend
 * row, then accepted from its row. Member 703 is then found by typing part of his name and sent a
 * request. Each step is checked against the Friend table rather than the screen, so the assertions
 * cover what the activity stored.
 */
package com.belvara.medcare.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.belvara.backend.SocialApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.AddFriendActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Answering a friend request and sending one to a member found by name. */
@Config(application = XApplication.class)
public class AddFriendTest extends LicensedTest
{
    @Test
    public void aRequestIsAcceptedAndAFoundMemberIsAsked() throws Exception
    {
        SQLiteDatabase db = SocialFixture.signIn(context, 701);
        SocialApi.member(702, "Citra", "0811000702", "QR-702");
        SocialApi.member(703, "Eko Prasetyo", "0811000703", "QR-703");
        // 702 asks 701 with status 1, the pending state that the Accept button is expected to turn
        // into 4; the returned id becomes the local row's key below, so both sides name the same
        // friendship.
        long request = SocialApi.friendship(702, 701, 1);
        ContentValues row = new ContentValues();
        row.put("AccountMobileFriendID", String.valueOf(request));
        row.put("AccountMobileID", "702");
        row.put("FriendAccountMobileID", "701");
        row.put("ImageOfAccountMobileID", "702");
        row.put("Name", "Citra");
        row.put("FriendStatusID", 1);
        // IsRequester 0 marks 701 as the receiving side; the request 701 sends later is expected
        // back with IsRequester 1.
        row.put("IsRequester", 0);
        row.put("Status", 1);
        row.put("LastModified", SocialApi.stamp());
        db.insert("Friend", null, row);

        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Citra's row must be on screen before its Accept button can be clicked.
        assertNotNull(await(() -> SocialFixture.rowOf(root, "Citra")));
        assertTrue(SocialFixture.clickInRow(root, "Citra", R.id.btnAccept));
        // The supplier yields null until the stored status reads "4", so the wait ends on the
        // accept rather than on the seeded status 1.
        assertEquals("4", await(() -> "4".equals(SocialFixture.value(db, "SELECT FriendStatusID FROM Friend WHERE AccountMobileFriendID=?", String.valueOf(request))) ? "4" : null));

        ((EditText) screen.findViewById(R.id.etSearch)).setText("eko");
        assertNotNull(await(() -> SocialFixture.rowOf(root, "Eko Prasetyo")));
        assertTrue(SocialFixture.clickInRow(root, "Eko Prasetyo", R.id.btnAdd));
        // The new row for 703 has no id known to the test, so it is found by
        // ImageOfAccountMobileID; "1/1" means pending and sent by this member.
        assertEquals("1/1", await(() -> SocialFixture.value(db, "SELECT FriendStatusID || '/' || IsRequester FROM Friend WHERE ImageOfAccountMobileID='703'")));
    }
}
