/*
 * MAIN resolves the MeetUpID and loads the stored account, and it closes the screen when no stored
 * meet-up matches. Otherwise it sets up both tabs and starts the member sync and the alert
 * service. getMemberList writes the fetched members to the local database and broadcasts. The
 * member tab then calls validateMenuItem, which recomputes isAdmin from the stored rows and
 * rebuilds the menu. onCreateOptionsMenu shows every item or none according to that flag. Menu
 * items open other screens with the MeetUpID; only the new-admin screen reports back, and its OK
 * closes this screen.
 */
package com.belvara.medcare.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.belvara.medcare.adapters.MeetUpDetailPagerAdapter;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.api.meetup.GetMeetUpMemberResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.MeetUpMember;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.medcare.services.TripNotifService;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.models.JsonModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One meet-up: its members (tab 0) and its map (tab 1). The MeetUpID comes in the "id" extra, or in
 * the notification data when a meet-up notification opened the screen. Only the meet-up's admin
 * gets the menu: add members, edit the name or photo, set the target, and hand over the admin role
 * to leave.
 */
public class MeetUpDetailActivity extends BaseMeetUpActivity {
    @UI TabLayout tab_layout;
    @UI ViewPager pager;

    /**
     * Matched in onActivityResult to recognise the new-admin screen's result.
     */
    private static final int NEW_ADMIN_REQ_CODE = 264;

    private String meetupID = "";
    private Account account;
    /**
     * False until validateMenuItem runs, so the menu starts hidden.
     */
    private boolean isAdmin = false;

    @Override
    protected void MAIN(boolean isDynamicLayout, int resourceName) {
        // The arguments passed in are not used; this screen's own layout is always loaded, with
        // false as the first argument.
        super.MAIN(false, R.layout.activity_meet_up_detail);

        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);

        // A non-empty "id" extra takes precedence over the notification data.
        if (!util().isNullOrEmpty(getIntent().getStringExtra("id")))
            meetupID = getIntent().getStringExtra("id");
        else {
            // A tapped notification carries its NotificationData as JSON; its ID is the MeetUpID.
            String json = getIntent().getStringExtra("XOOMDataJson");
            if (!util().isNullOrEmpty(json)) {
                try {
                    // A payload that fails to parse is printed and leaves meetupID unchanged.
                    NotificationData data = json().deserialize(json, NotificationData.class);
                    if (data != null && data.ID != null)
                        meetupID = data.ID;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // Takes the first stored Account row. If the read fails, account stays null, so the
            // sync sends an empty accountMobileID and validateMenuItem never shows the menu.
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a stored meet-up there is nothing to show.
        if (getMeetUp() == null) {
            // Returning here skips the pager, the member sync and the service start.
            finish();
            return;
        }

        // The title order fixes the page order: members at 0, the map at 1, as the pager adapter
        // and moveTabPosition expect.
        String pageTitles[] = new String[]{res().getString(R.string.members), res().getString(R.string.location)};
        pager.setAdapter(new MeetUpDetailPagerAdapter(getSupportFragmentManager(), pageTitles, meetupID));
        // With only two pages, this keeps both created whichever one is shown.
        pager.setOffscreenPageLimit(2);
        tab_layout.setupWithViewPager(pager);

        Util.setCustomTabViewPager(this, tab_layout, "VAGRoundedStd-Bold.ttf");

        OnBackground(this::getMemberList);
        // The meet-up's arrival and leave alerts for its members (notify all).
        util().startService(TripNotifService.class);
    }

    /**
     * Syncs the members changed since the newest stored one (as the meet-up push does), then has
     * the tabs read them again through the "RefreshListMeetUp" broadcast.
     */
    private void getMemberList() {
        MeetUpMember latest = null;
        try {
            // The query has no MeetUpID filter, so the cutoff is the newest change among all
            // stored members of any meet-up.
            latest = db().getData(MeetUpMember.class, "SELECT * FROM MeetUpMember ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no stored member, a fixed early timestamp is sent as lastModified instead.
        String[][] params = {
                {"applicationID", "1"},
                {"accountMobileID", account == null ? "" : "" + account.AccountMobileID},
                {"lastModified", latest == null ? "1990-01-01 00:00:00.000" : latest.ModifiedDate}
        };
        service().setURL(Constants.API_MEET_UP_MEMBER_URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((data, dialog) -> OnBackground(() -> {
                    // An empty body or an empty JSON array writes nothing and sends no broadcast.
                    if (util().isNullOrEmpty(data) || data.equalsIgnoreCase("[]"))
                        return;
                    try {
                        ArrayList<GetMeetUpMemberResponse> response = json().deserialize(data, new JsonModel<ArrayList<GetMeetUpMemberResponse>>() {});
                        ArrayList<MeetUpMember> members = new ArrayList<>();
                        for (GetMeetUpMemberResponse item : response) {
                            MeetUpMember member = new MeetUpMember();
                            member.MeetUpID = "" + item.getMeetUpID();
                            member.AccountMobileID = "" + item.getAccountMobileID();
                            // Text fields are stored as empty strings rather than null, and the
                            // boolean flags become 1 or 0 for the integer columns. Ids are turned
                            // into strings by concatenation.
                            member.Name = item.getName() == null ? "" : item.getName();
                            member.PhoneNumber = item.getPhoneNumber() == null ? "" : item.getPhoneNumber();
                            member.ImageURL = item.getImageURL() == null ? "" : item.getImageURL();
                            member.FriendStatusID = item.getFriendStatusID();
                            member.IsRequester = item.getIsRequester();
                            member.AccountMobileFriendID = "" + item.getAccountMobileFriendID();
                            member.IsAdmin = item.isAdmin() ? 1 : 0;
                            member.IsNotify = item.isNotify() ? 1 : 0;
                            member.Status = item.isStatus() ? 1 : 0;
                            member.CreatedDate = item.getCreatedDate() == null ? "" : item.getCreatedDate();
                            member.ModifiedDate = item.getModifiedDate() == null ? "" : item.getModifiedDate();
                            members.add(member);
                        }
                        // All members go into one generated statement, run only when the response
                        // held at least one.
                        if (members.size() > 0)
                            db().execute(Util.generateInsertOrReplaceQuery(members.toArray()));
                        // A parse or write failure jumps to the catch before this line, so no
                        // broadcast is sent then.
                        sendBroadcast(new Intent("RefreshListMeetUp").putExtra("refresh", "1"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on each return, so a name changed in EditMeetUpActivity shows.
        MeetUp meetUp = getMeetUp();
        // Without a stored meet-up, the title is left as it was.
        if (meetUp != null)
            actionBar().setTitle(meetUp.Name, "VAGRoundedStd-Bold.ttf");
    }

    /**
     * The meet-up's stored row, or null. The rows are filtered here rather than in the SQL.
     */
    private MeetUp getMeetUp() {
        try {
            // meetupID is never null, so a row with a null MeetUpID simply fails to match.
            for (MeetUp meetUp : db().getDataList(MeetUp.class, "SELECT * FROM MeetUp"))
                if (meetupID.equals(meetUp.MeetUpID))
                    return meetUp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The meet-up's active members, as the member tab lists them.
     */
    private List<MeetUpMember> getMembers() {
        List<MeetUpMember> members = new ArrayList<>();
        try {
            // Only rows with Status 1 and a non-empty ModifiedDate count; the MeetUpID is matched
            // afterwards in Java.
            for (MeetUpMember member : db().getDataList(MeetUpMember.class, "SELECT * FROM MeetUpMember WHERE Status=1 AND ModifiedDate <> '' AND ModifiedDate IS NOT NULL"))
                if (meetupID.equals(member.MeetUpID))
                    members.add(member);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return members;
    }

    /**
     * Called by the member tab after each refresh: the menu is shown only while the current
     * account is the admin of the still active meet-up.
     */
    public void validateMenuItem() {
        boolean admin = false;
        MeetUp meetUp = getMeetUp();
        // The meet-up itself must have Status 1 and an account must be loaded; otherwise admin
        // stays false and the menu is hidden.
        if (meetUp != null && meetUp.Status == 1 && account != null) {
            // AccountMobileID is stored as text, so the account's id is turned into a string
            // before comparing. Any matching member row with IsAdmin 1 is enough.
            for (MeetUpMember member : getMembers())
                if (member.AccountMobileID.equals("" + account.AccountMobileID) && member.IsAdmin == 1)
                    admin = true;
        }
        isAdmin = admin;
        // runOnUiThread lets this be called from any thread; the rebuild runs onCreateOptionsMenu
        // again with the new flag.
        runOnUiThread(this::invalidateOptionsMenu);
    }

    /**
     * Called by the map tab; 0 is the member tab.
     */
    public void moveTabPosition(int pos) {
        if (pager != null)
            pager.setCurrentItem(pos, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_meet_up_detail, menu);
        // One flag decides every item: the admin sees all of them, anyone else none.
        for (int i = 0; i < menu.size(); i++)
            menu.getItem(i).setVisible(isAdmin);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's up button acts as back, returning to the screen below.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.actionAddMember) {
            // Friends already in the meet-up are left out of the choice.
            String exception = "";
            // Example: members with ids 7 and 12 give "7,12".
            for (MeetUpMember member : getMembers())
                exception += (exception.isEmpty() ? "" : ",") + member.AccountMobileID;
            util().startActivity(AddMemberMeetUpActivity.class, "meetupID", meetupID, "exception", exception);
            return true;
        } else if (item.getItemId() == R.id.actionEdit) {
            util().startActivity(EditMeetUpActivity.class, "meetupID", meetupID);
            return true;
        } else if (item.getItemId() == R.id.actionSetTarget) {
            // The current account's id goes along, or an empty string when no account was loaded.
            util().startActivity(SetTargetActivity.class, "id", meetupID, "accountMobileID", account == null ? "" : "" + account.AccountMobileID);
            return true;
        } else if (item.getItemId() == R.id.actionNewAdmin) {
            Intent intent = new Intent(this, NewAdminActivity.class);
            intent.putExtra("id", meetupID);
            // Started for a result, unlike the other items, so its outcome reaches
            // onActivityResult.
            startActivityForResult(intent, NEW_ADMIN_REQ_CODE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The admin handed over the role and left the meet-up.
        if (requestCode == NEW_ADMIN_REQ_CODE && resultCode == Activity.RESULT_OK)
            finish();
    }
}
