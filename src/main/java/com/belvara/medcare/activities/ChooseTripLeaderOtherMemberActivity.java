/*
 * Lets the user pick another member of a meet-up as trip leader. On start it reads the
 * auto-offline window from the Setting table and loads the local account. It then builds one SQL
 * query for the other active, logged-in members of this meet-up who share a location, have
 * FriendStatusID 4 and whose location row was modified inside that window. refreshList runs the
 * query in the background and updates the list on the UI thread. Tapping a row re-checks that
 * member online, then either asks for location settings or opens SetTripLeaderActivity, whose OK
 * result is passed back before this screen closes.
 */
package com.belvara.medcare.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.internal.CustomMeetUpMember;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.ArrayList;
import java.util.List;

import static com.belvara.medcare.codes.Util.checkInternetConnection;
import static com.belvara.medcare.codes.Util.sqlEscapeString;

public class ChooseTripLeaderOtherMemberActivity extends BaseMeetUpActivity {
    /**
     * Request code for SetTripLeaderActivity; onActivityResult tells it apart from the literal 226
     * used for the location settings screen.
     */
    private static final int SET_TRIP_REQ_CODE = 218;
    @UI
    iListView lvMember;
    @UI
    iEditText etSearch;
    @UI
    iTextView tvNoData;
    @UI
    iImageView btnCancel;
    private Account account;
    private String meetupID;
    private String accountMobileID = "";
    private   List<CustomMeetUpMember> listMember;
    private   ViewHolder.HolderChooseTripLeaderOtherMemberList holder;
    private   String sqlQueryListMember, selectedMember = "";
    private   LocationManager locationManager;
    private   double memberLat, memberLong;
    /**
     * Auto-offline window in minutes, 60 by default; the queries multiply it by 60 into seconds,
     * so 60 becomes a 3600-second limit.
     */
    private int LOCATION_REQUEST_OFF_IN_MINUTE = 60;
    /**
     * Overrides the window only when a Setting row with key AutoOfflineDuration exists and has a
     * non-empty value; any exception leaves the current value. It must run before the member query
     * is built, because the number is concatenated into the SQL text at that time.
     */
    private   void setAutoOfflineDuration(){
        try {
            Setting dataSetting = db().getData(Setting.class, "SELECT * FROM Setting WHERE Key=" + sqlEscapeString("AutoOfflineDuration"), 0);
            if (dataSetting != null) {
                if (!util().isNullOrEmpty(dataSetting.Value)) {
                    LOCATION_REQUEST_OFF_IN_MINUTE = to()._int(dataSetting.Value);
                }
            }
        }catch (Exception em){
            em.printStackTrace();
        }
    }
    @Override
    protected void MAIN(boolean initToolbar, int NON_TOOLBAR_CONTENT_VIEW_ID) {
        // Ignores both parameters and always uses no toolbar with this screen's own layout.
        super.MAIN(false, R.layout.activity_choose_trip_leader_other_member);
        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);
        actionBar().setTitle(res().getString(R.string.set_trip_leader_title), "VAGRoundedStd-Bold.ttf");
        img().setDefaultImageId(R.drawable.profile_placeholder);
        Util.sendFirebaseParam("ChooseLeader", SplashActivity.emailAddress);
        etSearch.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvNoData.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        setAutoOfflineDuration();
        meetupID = getIntent().getStringExtra("id");
        account = null;
        // accountMobileID stays empty when no account row exists, but the screen then closes at
        // the check below anyway.
        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
            accountMobileID = account != null ? "" + account.AccountMobileID : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Without a meet-up id or a local account there is nothing to list, so the activity closes
        // before any query or listener is set up.
        if (util().isNullOrEmpty(meetupID) || account == null) finish();
        else {
            // Other logged-in members of this meet-up sharing a location updated within the auto-offline window
            sqlQueryListMember = "SELECT m.MeetUpID,m.AccountMobileID,m.Name,m.PhoneNumber,m.ImageURL,m.FriendStatusID,m.IsRequester,m.AccountMobileFriendID,m.IsAdmin,m.IsNotify,m.Status AS Status1,m.CreatedDate AS CreatedDate1,m.ModifiedDate AS ModifiedDate1,l.IsLogin,l.LoginDate,l.IsShowLocation,l.Lat,l.Long,l.Location,l.Status AS Status2,l.CreatedDate AS CreatedDate2,l.ModifiedDate AS ModifiedDate2,l.Distance FROM MeetUpMember m INNER JOIN MeetUpMemberLocation l ON m.MeetUpID = l.MeetUpID AND m.AccountMobileID = l.AccountMobileID WHERE m.Status=1 AND l.Status=1 AND m.MeetUpID=" + sqlEscapeString(meetupID) + " AND l.IsLogin=1 AND l.IsShowLocation=1 AND l.Lat IS NOT NULL AND l.Lat <> '' AND l.Long IS NOT NULL AND l.Long <> '' AND m.FriendStatusID=4 AND m.AccountMobileID <> " + sqlEscapeString(accountMobileID)+" AND m.ModifiedDate <> '' AND m.ModifiedDate IS NOT NULL AND ((strftime('%s','now','localtime')) - (strftime('%s',DATETIME(l.[ModifiedDate])))) < "+(LOCATION_REQUEST_OFF_IN_MINUTE*60);
            // Starts with an empty list so the adapter exists before the first background load
            // replaces its contents.
            listMember = new ArrayList<>();
            if (lvMember.isAdapterExist)
                lvMember.update(listMember);
            else
                lvMember.setAdapter(listMember, R.layout.item_new_admin_list, (v, item, row_id) -> {
                    // A null tag marks a freshly inflated row; reused rows carry their holder in
                    // the tag, so the views are looked up only once.
                    if (v.getTag() == null) {
                        holder = new ViewHolder.HolderChooseTripLeaderOtherMemberList();
                        holder.ivPhoto = (ImageView) ui().find(R.id.ivPhoto, v);
                        holder.tvName = ui().find(R.id.tvName, v, iTextView.class);
                        holder.tvName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                        v.setTag(holder);
                    } else
                        holder = (ViewHolder.HolderChooseTripLeaderOtherMemberList) v.getTag();

                    // The row's URL is kept on the holder so the asynchronous image callback can
                    // skip a row that has since been recycled for another member.
                    holder.urlPhoto = ((CustomMeetUpMember) item).ImageURL;
                    // The holder field is shared by every row and overwritten by the next bind, so
                    // the callback captures this row's holder in a final local.
                    final ViewHolder.HolderChooseTripLeaderOtherMemberList rowHolder = holder;
                    img().setImage(rowHolder.ivPhoto, ((CustomMeetUpMember) item).ImageURL, R.drawable.profile_placeholder, row_id, iv -> {
                        if (iv.isCorrectRow(rowHolder.urlPhoto))
                            iv.setImage(rowHolder.ivPhoto);
                    });

                    holder.tvName.setText(((CustomMeetUpMember) item).Name);
                }).setOnItemClickListener((view, item, row_id) -> {
                    // The id and coordinates are stored in fields because goToSetTripLeader reads
                    // them after the background check and again after returning from location
                    // settings.
                    selectedMember = ((CustomMeetUpMember) item).AccountMobileID;
                    if(!util().isNullOrEmpty(((CustomMeetUpMember) item).Lat))
                        memberLat = Double.parseDouble(((CustomMeetUpMember) item).Lat);
                    if(!util().isNullOrEmpty(((CustomMeetUpMember) item).Long))
                        memberLong = Double.parseDouble(((CustomMeetUpMember) item).Long);
                    msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(loading -> {
                        OnBackground(() -> {
                            if (checkInternetConnection(util())) {
                                // Same filter as the list query plus the tapped member's id. It
                                // confirms the member still falls inside the window at tap time:
                                // the current local time in seconds minus the location's
                                // ModifiedDate in seconds must be below minutes times 60.
                                String accountQuerySql = "SELECT m.MeetUpID,m.AccountMobileID,m.Name,m.PhoneNumber,m.ImageURL,m.FriendStatusID,m.IsRequester,m.AccountMobileFriendID,m.IsAdmin,m.IsNotify,m.Status AS Status1,m.CreatedDate AS CreatedDate1,m.ModifiedDate AS ModifiedDate1,l.IsLogin,l.LoginDate,l.IsShowLocation,l.Lat,l.Long,l.Location,l.Status AS Status2,l.CreatedDate AS CreatedDate2,l.ModifiedDate AS ModifiedDate2,l.Distance FROM MeetUpMember m INNER JOIN MeetUpMemberLocation l ON m.MeetUpID = l.MeetUpID AND m.AccountMobileID = l.AccountMobileID WHERE m.Status=1 AND l.Status=1 AND m.MeetUpID=" + sqlEscapeString(meetupID) + " AND l.IsLogin=1 AND l.IsShowLocation=1 AND l.Lat IS NOT NULL AND l.Lat <> '' AND l.Long IS NOT NULL AND l.Long <> '' AND m.FriendStatusID=4 AND m.AccountMobileID <> " + sqlEscapeString(accountMobileID)+" AND m.ModifiedDate <> '' AND m.ModifiedDate IS NOT NULL AND ((strftime('%s','now','localtime')) - (strftime('%s',DATETIME(l.[ModifiedDate])))) < "+(LOCATION_REQUEST_OFF_IN_MINUTE*60) + " AND m.AccountMobileID=" + sqlEscapeString(selectedMember);
                                try {
                                    CustomMeetUpMember data = db().getData(CustomMeetUpMember.class, accountQuerySql, 0);
                                    OnUI(() -> {
                                        if (data != null) {
                                            // Leaving needs at least one of the GPS or network
                                            // providers on; with both off the user is asked to
                                            // open location settings.
                                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                                showDialogGPSOption();
                                            } else {
                                                goToSetTripLeader();
                                            }
                                        } else {
                                            // No matching row means the member dropped out of the
                                            // filter after the list was loaded, so an offline
                                            // warning is shown instead.
                                            msg().msgParams(res().getString(R.string.friend_offline_warning)).runOnUI().setGravity(Gravity.CENTER).show();
                                        }

                                        // The loading dialog is dismissed only after the result is
                                        // handled on the UI thread.
                                        loading.dismiss();
                                    });
                                } catch (Exception e) {
                                    // On a query failure the loading dialog is closed without any
                                    // message.
                                    e.printStackTrace();
                                    loading.dismiss();
                                }
                            } else {
                                // Without a connection, the error is shown and the loading dialog
                                // is dismissed on the UI thread.
                                msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                                OnUI(loading::dismiss);
                            }
                        });
                    }).show();
                });

            // A non-empty text shows the clear button and filters by name. An empty text hides the
            // no-data label and reloads the full list.
            etSearch.onTextChanged(str -> {
                if (str.length() > 0) {
                    btnCancel.setVisibility(View.VISIBLE);
                    OnBackground(() -> refreshList(str));
                } else {
                    lvMember.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    OnBackground(() -> refreshList(""));
                }
            }, 200);

            // Clearing the text fires the text listener's empty branch, which reloads the
            // unfiltered list.
            btnCancel.setOnClickListener(() -> etSearch.setText(""));

            // Initial load with no keyword, off the UI thread.
            OnBackground(() -> refreshList(""));
        }
    }

    private   void showDialogGPSOption() {
        // Only the first button (which == 0) opens location settings, under code 226;
        // onActivityResult checks the providers again when the user returns.
        msg().msgParams(res().getString(R.string.gps_option)).setGravity(Gravity.CENTER).runOnUI().setButton(res().getString(R.string.yes), res().getString(R.string.no)).onClicked(which -> {
            if (which == 0)
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 226);
        }).show();
    }

    /**
     * Every extra is passed as a String. The coordinates are joined to an empty string, so 1.5 is
     * sent as "1.5", and isAdmin is always "0".
     */
    private   void goToSetTripLeader() {
        Intent i = new Intent(ChooseTripLeaderOtherMemberActivity.this, SetTripLeaderActivity.class);
        i.putExtra("isAdmin", "0");
        i.putExtra("id", meetupID);
        i.putExtra("accountMobileID", selectedMember);
        i.putExtra("lat", "" + memberLat);
        i.putExtra("long", "" + memberLong);
        startActivityForResult(i, SET_TRIP_REQ_CODE);
    }

    private   void refreshList(String sKeyword) {
        // The keyword is wrapped in % before escaping, so "an" matches any name containing "an".
        // The clause goes before ORDER BY, which sorts names case-insensitively.
        String qSearch = !sKeyword.equalsIgnoreCase("") ? " AND m.Name LIKE " + sqlEscapeString("%" + sKeyword + "%") : "";
        try {
            // If the query throws, listMember keeps its previous contents and the list shows them
            // again.
            listMember = db().getDataList(CustomMeetUpMember.class, sqlQueryListMember + qSearch + " ORDER BY m.Name COLLATE NOCASE ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a keyword, an empty or null result swaps the list for the no-data text. Without a
        // keyword the list always stays visible, even when empty.
        OnUI(() -> {
            lvMember.update(listMember);
            if (!sKeyword.equalsIgnoreCase("")) {
                if (listMember != null) {
                    if (listMember.size() > 0) {
                        lvMember.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        lvMember.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    lvMember.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            } else {
                lvMember.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public   void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from location settings repeats the provider check, so the dialog reappears for
        // as long as both providers stay off.
        if (requestCode == 226) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                showDialogGPSOption();
            } else {
                goToSetTripLeader();
            }
        } else {
            // Only an OK result from SetTripLeaderActivity is passed back to the caller and closes
            // this screen; any other result keeps the member list open.
            if (requestCode == SET_TRIP_REQ_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    }
}
