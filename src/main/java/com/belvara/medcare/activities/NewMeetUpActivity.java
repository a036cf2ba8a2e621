/*
 * Lets the user pick accepted friends for a new meet-up and passes their ids to
 * NewMeetUpNameActivity. MAIN binds the list adapter to listCustomFriend, then opens a loading
 * dialog whose listener runs getFriendList. getFriendList asks the server for friends changed
 * since the newest local LastModified, writes them to the Friend table and calls refreshList.
 * refreshList rebuilds the rows from the database and marks those whose ImageOfAccountMobileID is
 * in listSelectedFriend, so selections survive searches and reloads. The save action sends
 * listSelectedFriend to the name step, and an OK result from it finishes this screen.
 */
package com.belvara.medcare.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.friend.FriendListResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Friend;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;

import java.util.ArrayList;
import java.util.List;

public class NewMeetUpActivity extends BaseMeetUpActivity {
    /**
     * Request code that onActivityResult matches to recognise the return from
     * NewMeetUpNameActivity.
     */
    private static final int MEET_UP_NAME_REQ_CODE = 251;
    private List<Friend> listFriend;
    /**
     * Rows shown by the adapter. The same list object is passed to setAdapter, so refreshList
     * replaces its contents in place rather than reassigning the field.
     */
    private List<CustomFriend> listCustomFriend;
    /**
     * ImageOfAccountMobileID values of the chosen friends, each added at most once; this list is
     * the source of selection state and the extra sent on save.
     */
    private ArrayList<String> listSelectedFriend;
    private String sqlQueryFriend;
    private ViewHolder.HolderAddMemberMeetUpList holder;
    /**
     * Raw body of the last friend-list response, set in the service callback and read in its
     * background block.
     */
    private String result;
    @UI iEditText etSearch;
    @UI iImageView btnCancel;
    @UI iTextView tvNoData;
    @UI iListView lvNewMeetUp;

    @Override
    protected void MAIN(boolean restart, int resourceid) {
        super.MAIN(false, R.layout.activity_new_meet_up);

        actionBar()
                .setDisplayHomeAsUpEnabled(true);

        actionBar()
                .setHomeButtonEnabled(true);

        actionBar()
                .setTitle(
                        res().getString(R.string.title_new_meet_up),
                        "VAGRoundedStd-Bold.ttf");

        img().setDefaultImageId(R.drawable.profile_placeholder);

        Util.sendFirebaseParam("NewMeetUp", SplashActivity.emailAddress);

        listFriend = new ArrayList<>();
        listCustomFriend = new ArrayList<>();
        listSelectedFriend = new ArrayList<>();

        // Only friends with FriendStatusID 4 and Status 1 are offered; refreshList appends the
        // search clause and the ORDER BY, so the query must end on an open WHERE condition.
        sqlQueryFriend = "SELECT * " +
                "FROM Friend " +
                "WHERE FriendStatusID = 4 AND " +
                "Status = 1";

        etSearch.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvNoData.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        // If the list already has an adapter it is only refreshed; otherwise the adapter and row
        // binder are set up here.
        if (lvNewMeetUp.isAdapterExist)
            lvNewMeetUp.update((ArrayList<CustomFriend>)listCustomFriend);
        else
            lvNewMeetUp
                .setAdapter((ArrayList<CustomFriend>) listCustomFriend, R.layout.item_new_meet_up_list, (view, item, position) -> {
                    if (view.getTag() == null) {
                        holder = new ViewHolder.HolderAddMemberMeetUpList();
                        holder.ivPhoto = (ImageView) ui().find(R.id.ivPhoto, view);
                        holder.tvName = ui().find(R.id.tvName, view, iTextView.class);
                        holder.imgUnselected = ui().find(R.id.imgUnselected, view, iImageView.class);
                        holder.imgSelected = ui().find(R.id.imgSelected, view, iImageView.class);

                        holder.tvName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder.HolderAddMemberMeetUpList) view.getTag();
                    }

                    // urlPhoto records which image this row expects; the image callback checks it
                    // with isCorrectRow, so an image that arrives after the view was recycled for
                    // another friend is not applied.
                    holder.urlPhoto = ((CustomFriend) item).getFriend().ImageURL;

                    final ViewHolder.HolderAddMemberMeetUpList rowHolder = holder;
                    img().setImage(rowHolder.ivPhoto, ((CustomFriend) item).getFriend().ImageURL, R.drawable.profile_placeholder, position, iImage -> {
                        if (iImage.isCorrectRow(rowHolder.urlPhoto))
                            iImage.setImage(rowHolder.ivPhoto);
                    });

                    holder.tvName.setText(((CustomFriend) item).getFriend().Name);

                    // The check marks follow isAdded, which refreshList derives from
                    // listSelectedFriend.
                    if (((CustomFriend) item).isAdded){
                        holder.imgSelected.setVisibility(View.VISIBLE);
                        holder.imgUnselected.setVisibility(View.GONE);
                    } else {
                        holder.imgSelected.setVisibility(View.GONE);
                        holder.imgUnselected.setVisibility(View.VISIBLE);
                    }

                    // Selecting adds the friend's id once and flags the row at this position;
                    // deselecting removes the id and clears the flag. Both handlers call update so
                    // the row redraws with the other icon.
                    holder.imgUnselected.setOnClickListener(() -> {
                        if (!listSelectedFriend.contains(((CustomFriend) item).getFriend().ImageOfAccountMobileID))
                            listSelectedFriend.add(((CustomFriend) item).getFriend().ImageOfAccountMobileID);

                        listCustomFriend.get(position).isAdded = true;

                        lvNewMeetUp.update((ArrayList<CustomFriend>)listCustomFriend);
                    });

                    holder.imgSelected.setOnClickListener(() -> {
                        if (listSelectedFriend.contains(((CustomFriend) item).getFriend().ImageOfAccountMobileID))
                            listSelectedFriend.remove(((CustomFriend) item).getFriend().ImageOfAccountMobileID);

                        listCustomFriend.get(position).isAdded = false;

                        lvNewMeetUp.update((ArrayList<CustomFriend>)listCustomFriend);
                    });
        });

        // An empty box resets visibility and reloads the list unfiltered; any other text filters
        // it by name, both through OnBackground.
        etSearch.onTextChanged(value -> {
            if (value.length() > 0) {
                btnCancel.setVisibility(View.VISIBLE);
                OnBackground(() -> refreshList(value));
            } else {
                lvNewMeetUp.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                OnBackground(() -> refreshList(""));
            }
        }, 200);

        btnCancel.setOnClickListener(() -> etSearch.setText(""));

        // The loading ring starts getFriendList from its listener and is dismissed once the fetch
        // reports true, which happens after refreshList on every path.
        msg()
            .ringParams(res().getString(R.string.loading_message))
            .setListener(dismiss -> OnBackground(() -> getFriendList(result -> {
                if (result)
                    OnUI(dismiss:: dismiss);
            }))).show();
    }

    private void getFriendList(OnTaskCompleted onCompleted) {
        Friend friend = null;

        // Latest locally stored friend, used to fetch only newer changes
        try {
            // With an empty Friend table or a failed read, friend stays null and the fixed early
            // timestamp below is sent instead, requesting the full list.
            friend = db().getData(Friend.class, "SELECT * FROM Friend ORDER BY DATETIME([LastModified]) DESC LIMIT 1", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Account account = null;

        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String URL = Constants.API_FRIEND_LIST_URL;
        String[][] params = {
                {"applicationID", "1"},
                {"accountMobileID", (account != null? account.AccountMobileID + "" : "")},
                {"lastModified", (friend == null? "1990-01-01 00:00:00.000" : friend.LastModified)}
        };

        service()
                .setURL(URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((result, dialog) -> {
                    this.result = result;

                    OnBackground(() -> {
                        if (!util().isNullOrEmpty(this.result)) {
                            // An empty JSON array means nothing changed, so parsing is skipped and
                            // the stored list is shown as it is.
                            if (!this.result.equalsIgnoreCase("[]")) {
                                try {
                                    ArrayList<FriendListResponse> element = json().deserialize(this.result, new JsonModel<ArrayList<FriendListResponse>>() {
                                    });

                                    if (element != null) {
                                        if (element.size() > 0) {
                                            ArrayList<Friend> friendArrayList = new ArrayList<>();

                                            // Each response entry is copied into a Friend row:
                                            // numeric ids become strings, null text fields become
                                            // "", and boolean flags become 1 or 0 for the integer
                                            // columns.
                                            for(FriendListResponse arr : element) {
                                                Friend model = new Friend();

                                                model.AccountMobileFriendID = arr.getAccountMobileFriendID() + "";
                                                model.AccountMobileID = arr.getAccountMobileID() + "";
                                                model.FriendAccountMobileID = arr.getFriendAccountMobileID() + "";
                                                model.IsRequester = arr.getIsRequester();
                                                model.FriendStatusID = arr.getFriendStatusID();
                                                model.ImageOfAccountMobileID = arr.getImageOfAccountMobileID() + "";
                                                model.ImageURL = (arr.getImageURL() == null? "" : arr.getImageURL());
                                                model.Name = (arr.getName() == null? "" : arr.getName());
                                                model.PhoneNumber = (arr.getPhoneNumber() == null? "" : arr.getPhoneNumber());
                                                model.Lat = (arr.getLat() == null? "" : arr.getLat());
                                                model.Long = (arr.getLong() == null? "" : arr.getLong());
                                                model.Location = (arr.getLocation() == null? "" : arr.getLocation());
                                                model.Status = (arr.isStatus() ? 1 : 0);
                                                model.IsLogin = (arr.isLogin() ? 1 : 0);
                                                model.IsShowLocation = (arr.isShowLocation() ? 1 : 0);
                                                model.LastModified = (arr.getLastModified() == null? "" : arr.getLastModified());
                                                friendArrayList.add(model);
                                            }

                                            // The rows are handed to the slicing helper with 400
                                            // as its size argument; each slice it returns is
                                            // written with one generated insert-or-replace
                                            // statement, and a failing statement is only logged.
                                            Util.sliceArrayListAndDoTheJob(friendArrayList, 400, modified -> {
                                                try {
                                                    db().execute(Util.generateInsertOrReplaceQuery(modified));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A connection failure only shows a message; the list below is still
                            // filled from local data.
                            msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                        }

                        // Runs on every outcome, so the screen shows what the database holds
                        // before the dialog is dismissed.
                        refreshList("");

                        onCompleted.run(true);
                    });
                })
                .execute();
    }

    /**
     * Pairs a stored Friend with its row's selected flag; the adapter reads isAdded directly, and
     * the click handlers write it.
     */
    class CustomFriend {
        private boolean isAdded;
        private Friend friend;

        public boolean isAdded() {
            return isAdded;
        }

        public void setAdded(boolean added) {
            isAdded = added;
        }

        public Friend getFriend() {
            return friend;
        }

        public void setFriend(Friend friend) {
            this.friend = friend;
        }
    }

    /**
     * Queries friends on the calling thread and wraps each in a CustomFriend, marked added when
     * its ImageOfAccountMobileID equals a selected id ignoring case; then, on the UI, it copies
     * the rows into listCustomFriend. For "jo" the query gains " AND Name LIKE " with the escaped
     * "%jo%". A failed query keeps the previous listFriend.
     */
    private void refreshList(String param) {
        String search = "";
        if (!param.equalsIgnoreCase(""))
            search = " AND Name LIKE " + Util.sqlEscapeString("%" + param + "%");

        try {
            listFriend = db().getDataList(Friend.class, sqlQueryFriend + search + " ORDER BY Name COLLATE NOCASE ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<CustomFriend> rows = new ArrayList<>();

        if (listFriend != null) {
            for (Friend value : listFriend) {
                CustomFriend customFriend = new CustomFriend();
                customFriend.setFriend(value);

                if (listSelectedFriend != null)
                    for (String selectedFriend : listSelectedFriend) {
                        if (selectedFriend.equalsIgnoreCase(value.ImageOfAccountMobileID))
                            customFriend.setAdded(true);
                    }

                rows.add(customFriend);
            }
        }

        OnUI(() -> {
            listCustomFriend.clear();
            listCustomFriend.addAll(rows);
            lvNewMeetUp.update((ArrayList<CustomFriend>)listCustomFriend);

            // tvNoData shows only for a search with no hits; without a search the list stays
            // visible even when it is empty.
            if (!param.equalsIgnoreCase("")) {
                if (listFriend != null){
                    if (listFriend.size() > 0) {
                        lvNewMeetUp.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        lvNewMeetUp.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    lvNewMeetUp.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            } else {
                lvNewMeetUp.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_new_meet_up, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // Saving needs at least one selected friend; otherwise a validation message is shown
            // and the screen stays open.
            if (listSelectedFriend.size() <= 0) {
                msg().msgParams(res().getString(R.string.validate_new_meet_up))
                        .runOnUI()
                        .setGravity(Gravity.CENTER)
                        .show();
            } else {
                Intent intent = new Intent(NewMeetUpActivity.this, NewMeetUpNameActivity.class);
                // The ids go in the "listFriend" extra, and the result comes back under
                // MEET_UP_NAME_REQ_CODE.
                intent.putStringArrayListExtra("listFriend", listSelectedFriend);
                startActivityForResult(intent, MEET_UP_NAME_REQ_CODE);
            }
            return true;
        }

        if (id == android.R.id.home) {
            // Home behaves like the back button.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this picker once the name step reports RESULT_OK; any other result keeps it open
        // with the current selection.
        if (requestCode == MEET_UP_NAME_REQ_CODE && resultCode == Activity.RESULT_OK)
            finish();
    }
}
