/*
 * Lets the user pick friends to add to an existing meet-up. At start it shows a loading ring and
 * fetches from the server the friends changed since the newest stored LastModified. It writes them
 * into the local Friend table, then fills the list from a SQL query that can leave out IDs passed
 * in the "exception" extra. Typing re-queries the local table off the UI thread, and ticks are
 * kept in listSelectedFriend so they survive each rebuild. Saving sends the joined IDs to the
 * add-member service, then syncs meet-up members, recounts totals and closes the screen on
 * success.
 */
package com.belvara.medcare.activities;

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
import com.belvara.medcare.models.api.meetup.AddMeetUpMemberResponse;
import com.belvara.medcare.models.api.meetup.GetMeetUpMemberResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Friend;
import com.belvara.medcare.models.db.MeetUpMember;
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

public class AddMemberMeetUpActivity extends BaseMeetUpActivity
{
    /**
     * Clearing button for the search box; it is visible only while the box holds text.
     */
    @UI iImageView btnCancel;
    @UI iEditText etSearch;
    @UI iListView lvMeetUpMember;
    /**
     * Shown in place of the list when a non-empty search matches no rows.
     */
    @UI iTextView tvNoData;

    /**
     * ImageOfAccountMobileID values of ticked friends, with no duplicates. It is the source of
     * truth for selection: refreshList rebuilds the isAdded flags from it, and the save action
     * joins it into the request.
     */
    private ArrayList<String> listSelectedFriend;
    /**
     * Backing list of the adapter. It is only replaced in place (clear and addAll on the UI
     * thread) so the adapter keeps pointing at the same object.
     */
    private List<CustomFriend> listCustomFriend;
    /**
     * Holder of the row currently being bound. It is reassigned on every bind, so callbacks that
     * run later must capture their own copy.
     */
    private ViewHolder.HolderAddMemberMeetUpList holder;
    private List<Friend> listFriend;

    /**
     * Base SELECT over friends with FriendStatusID 4 and Status 1. It is built once in MAIN and
     * extended with a name filter and ordering in refreshList.
     */
    private String sqlQueryFriend;
    private String meetupID;
    /**
     * Latest response body from whichever service call answered last. It is overwritten by each
     * listener before the background work reads it.
     */
    private String result;
    
    @Override
    protected void MAIN(boolean isRestart, int layoutID)
    {
        // The base setup is always given false and this screen's layout, whatever arguments MAIN
        // received.
        super.MAIN(false,R.layout.activity_add_member_meet_up);

        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);
        actionBar().setTitle(res().getString(R.string.add_member),"VAGRoundedStd-Bold.ttf");

        // The meet-up being edited. It is sent as meetUpID when members are added.
        meetupID = getIntent().getStringExtra("meetupID");
        String exception = "";
        // The optional "exception" extra is a comma-separated list of IDs to hide. Missing or
        // empty means no friends are excluded.
        if (!util().isNullOrEmpty(getIntent().getStringExtra("exception")))
            exception = getIntent().getStringExtra("exception");

        img().setDefaultImageId(R.drawable.profile_placeholder);
        listFriend = new ArrayList<>();
        listCustomFriend = new ArrayList<>();
        listSelectedFriend = new ArrayList<>();

        // Excluded IDs are normalised by toSqlList into quoted literals before being placed inside
        // NOT IN.
        if (!util().isNullOrEmpty(exception))
            sqlQueryFriend = "SELECT * FROM Friend WHERE FriendStatusID = 4 AND Status = 1 AND ImageOfAccountMobileID NOT IN ("+toSqlList(exception)+")";
        else
            sqlQueryFriend = "SELECT * FROM Friend WHERE FriendStatusID = 4 AND Status = 1";

        etSearch.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvNoData.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        // Any editor action only hides the keyboard and consumes the event. Searching itself is
        // driven by text changes.
        etSearch.setOnEditorActionListener(actionId -> {
            util().hideKeyboard();
            return true;
        });

        // An adapter that is already attached is just refreshed. Otherwise one is created with a
        // binder that follows the view-holder pattern.
        if (lvMeetUpMember.isAdapterExist)
        {
            lvMeetUpMember.update(listCustomFriend);
        }
        else
        {
            lvMeetUpMember.setAdapter(listCustomFriend, R.layout.item_new_meet_up_list, (view, item, position) -> {
                // A fresh row view has no tag, so its child views are looked up once and stored on
                // the view. Recycled views reuse the stored holder.
                if(view.getTag() == null)
                {
                    holder = new ViewHolder.HolderAddMemberMeetUpList();
                    holder.ivPhoto = (ImageView) ui().find(R.id.ivPhoto, view);
                    holder.tvName = ui().find(R.id.tvName, view, iTextView.class);
                    holder.imgUnselected = ui().find(R.id.imgUnselected, view, iImageView.class);
                    holder.imgSelected = ui().find(R.id.imgSelected, view, iImageView.class);
                    holder.tvName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

                    view.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder.HolderAddMemberMeetUpList)view.getTag();
                }

                // The URL is recorded on the holder so the image callback can tell whether the
                // view still shows this friend.
                holder.urlPhoto = ((CustomFriend)item).getFriend().ImageURL;
                // The holder is copied to a local because the holder field will point at another
                // row by the time the image arrives.
                ViewHolder.HolderAddMemberMeetUpList rowHolder = holder;
                // The image is applied only if the recycled view still belongs to the URL it was
                // requested for. This stops a late download from landing on the wrong friend.
                img().setImage(holder.ivPhoto, ((CustomFriend)item).getFriend().ImageURL, R.drawable.profile_placeholder, position, image -> {
                    if (image.isCorrectRow(rowHolder.urlPhoto))
                        image.setImage(rowHolder.ivPhoto);
                });

                holder.tvName.setText(((CustomFriend)item).getFriend().Name);

                // Exactly one of the two icons is visible, chosen by the row's isAdded flag.
                if (((CustomFriend)item).isAdded)
                {
                    holder.imgSelected.setVisibility(View.VISIBLE);
                    holder.imgUnselected.setVisibility(View.GONE);
                }
                else
                {
                    holder.imgSelected.setVisibility(View.GONE);
                    holder.imgUnselected.setVisibility(View.VISIBLE);
                }

                // Ticking records the ID once, even on repeated taps, then flags the row at the
                // bound position and refreshes the list.
                holder.imgUnselected.setOnClickListener(() -> {
                    if (!listSelectedFriend.contains(((CustomFriend)item).getFriend().ImageOfAccountMobileID))
                        listSelectedFriend.add(((CustomFriend)item).getFriend().ImageOfAccountMobileID);

                    listCustomFriend.get(position).isAdded = true;
                    lvMeetUpMember.update(listCustomFriend);
                });
                // Unticking removes the ID by value, since remove gets a String, clears the row
                // flag and refreshes.
                holder.imgSelected.setOnClickListener(() -> {
                    if (listSelectedFriend.contains(((CustomFriend)item).getFriend().ImageOfAccountMobileID))
                        listSelectedFriend.remove(((CustomFriend)item).getFriend().ImageOfAccountMobileID);

                    listCustomFriend.get(position).isAdded = false;
                    lvMeetUpMember.update(listCustomFriend);
                });
            });
        }


        // Non-empty text shows the clear button and filters in the background. Empty text restores
        // the list view, hides the no-data label and the button, and reloads every row.
        etSearch.onTextChanged(result -> {
            if (result.length() > 0)
            {
                btnCancel.setVisibility(View.VISIBLE);

                OnBackground(() -> refreshList(result));
            }
            else
            {
                lvMeetUpMember.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);

                OnBackground(() -> refreshList(""));
            }
        },200);

        // Emptying the box fires the text listener, which then reloads the unfiltered list.
        btnCancel.setOnClickListener(() -> etSearch.setText(""));

        // The dialog's listener starts the friend sync. The ring is dismissed only when the
        // callback reports true, which getFriendList does after refreshing the list.
        msg().ringParams(res().getString(R.string.loading_message)).setListener(dialog -> {
            OnBackground(() -> getFriendList(result -> {
                if (result)
                {
                    OnUI(() -> {
                        dialog.dismiss();
                    });
                }
            }));
        }).runOnUI().show();
    }

    /**
     * Turns a comma-separated ID string into SQL string literals. Each part is trimmed, one pair
     * of surrounding quotes is stripped, inner quotes are doubled and the result is re-quoted. For
     * example, "'12', 34,O'B" becomes '12','34','O''B'.
     */
    private String toSqlList(String values)
    {
        StringBuilder list = new StringBuilder();
        for (String value : values.split(","))
        {
            String item = value.trim();
            // An item of length one that is a lone quote is not stripped. It becomes '''' after
            // doubling.
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'"))
                item = item.substring(1, item.length() - 1);
            if (list.length() > 0)
                list.append(",");
            list.append("'").append(item.replace("'", "''")).append("'");
        }
        return list.toString();
    }

    /**
     * Incremental friend sync. It asks the server for friends changed after the newest stored
     * LastModified and upserts what comes back. It always ends by rebuilding the list from the
     * local table and reporting true, so the loading ring closes even when the request fails.
     */
    private void getFriendList(OnTaskCompleted callback)
    {
        String url = Constants.API_FRIEND_LIST_URL;
        Friend friend = null;
        Account account = null;
        try
        {
            // A failed lookup leaves friend null, which makes the request ask for everything since
            // the fixed early date below.
            friend = db().getData(Friend.class,"SELECT * FROM Friend ORDER BY DATETIME([LastModified]) DESC LIMIT 1",0);
        }
        catch (Exception x)
        {x.printStackTrace();}
        try
        {
            // A missing account leaves account null, so accountMobileID is sent as an empty
            // string.
            account = db().getData(Account.class,"SELECT * FROM [Account]",0);
        }
        catch (Exception x)
        {x.printStackTrace();}

        // The lastModified fallback predates any stored row, so a first run downloads the whole
        // friend list.
        String[][] params={
                {"applicationID","1"},
                {"accountMobileID",account != null ? account.AccountMobileID + "" : ""},
                {"lastModified",friend == null ? "1990-01-01 00:00:00.000" : friend.LastModified}
        };

        service().setURL(url).setHeader(Util.getAuthenticationHeader(service(), json())).setHttp(XTypes.HTTP.GET).setType(XTypes.Service.Asynchronous).setParameter(params).setListener((result, message) -> {
            this.result = result;
            OnBackground(() -> {
                // An empty body counts as a connection failure. A body of "[]" means no changes
                // and skips parsing.
                if (!util().isNullOrEmpty(this.result))
                {
                    if (!this.result.equalsIgnoreCase("[]"))
                    {
                        try
                        {
                            // A parse failure is caught below. Nothing is written, and the list is
                            // still refreshed from the stored data.
                            ArrayList<FriendListResponse> response = json().deserialize(this.result, new JsonModel<ArrayList<FriendListResponse>>() {});
                            if (response != null && response.size() > 0)
                            {
                                Friend friendItem;
                                ArrayList<Friend> listFriendItem = new ArrayList<>();
                                for (FriendListResponse item : response)
                                {
                                    friendItem = new Friend();
                                    // Numeric IDs are stored as strings, and missing text fields
                                    // become empty strings so the stored rows never hold null
                                    // text.
                                    friendItem.AccountMobileFriendID = item.getAccountMobileFriendID() + "";
                                    friendItem.AccountMobileID = item.getAccountMobileID() + "";
                                    friendItem.FriendAccountMobileID = item.getFriendAccountMobileID() + "";
                                    friendItem.IsRequester = item.getIsRequester();
                                    friendItem.FriendStatusID = item.getFriendStatusID();
                                    friendItem.ImageOfAccountMobileID = item.getImageOfAccountMobileID() + "";
                                    friendItem.ImageURL = item.getImageURL() == null ? "" : item.getImageURL();
                                    friendItem.Name = item.getName() == null ? "" : item.getName();
                                    friendItem.PhoneNumber = item.getPhoneNumber() == null ? "" : item.getPhoneNumber();
                                    friendItem.Lat = item.getLat() == null ? "" : item.getLat();
                                    friendItem.Long = item.getLong() == null ? "" : item.getLong();
                                    friendItem.Location = item.getLocation() == null ? "" : item.getLocation();
                                    // Booleans are stored as 1 or 0, matching the Status = 1
                                    // filter in sqlQueryFriend.
                                    friendItem.Status = item.isStatus() ? 1 : 0;
                                    friendItem.IsLogin = item.isLogin() ? 1 : 0;
                                    friendItem.IsShowLocation = item.isShowLocation() ? 1 : 0;
                                    friendItem.LastModified = item.getLastModified() == null ? "" : item.getLastModified();
                                    
                                    listFriendItem.add(friendItem);
                                }

                                // Friends are written in slices of at most 400 items. Each slice
                                // is one insert-or-replace statement, so existing rows with the
                                // same key are overwritten. A failing slice is logged and the
                                // remaining slices still run.
                                Util.sliceArrayListAndDoTheJob(listFriendItem, 400, listSliced -> {
                                    try
                                    {
                                        db().execute(Util.generateInsertOrReplaceQuery(listSliced));
                                    }
                                    catch (Exception e)
                                    {e.printStackTrace();}
                                });
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
                else
                {
                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                }

                // This runs whether or not the request succeeded, so the list always shows what is
                // stored locally.
                refreshList("");

                callback.run(true);
            });
        }).execute();
    }

    /**
     * Runs on a background thread. It queries the Friend table, marks rows whose ID is in
     * listSelectedFriend, and then hands the finished rows to the UI thread.
     */
    private void refreshList(String search)
    {
        String sql = sqlQueryFriend;
        if (!search.equalsIgnoreCase(""))
        {
            // quotes are doubled so the search text stays inside the SQL literal
            sql += " AND Name LIKE '%" + search.replace("'", "''") + "%'";
        }

        try
        {
            // Names are sorted case-insensitively. If the query fails, listFriend keeps its
            // previous value.
            listFriend = db().getDataList(Friend.class, sql + " ORDER BY Name COLLATE NOCASE ASC");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Rows are built into a separate list so the adapter's list is only changed on the UI
        // thread.
        List<CustomFriend> rows = new ArrayList<>();
        if (listFriend != null)
        {
            for (Friend item : listFriend)
            {
                CustomFriend customFriend = new CustomFriend();
                customFriend.setFriend(item);

                if (listSelectedFriend != null)
                {
                    for (String id : listSelectedFriend)
                    {
                        // Comparison ignores case, so a tick survives a rebuild even if the ID's
                        // letter case differs.
                        if (id.equalsIgnoreCase(item.ImageOfAccountMobileID))
                        {
                            customFriend.setAdded(true);
                            break;
                        }
                    }
                }

                rows.add(customFriend);
            }
        }

        OnUI(() ->
        {
            listCustomFriend.clear();
            listCustomFriend.addAll(rows);
            lvMeetUpMember.update(listCustomFriend);

            // The no-data label appears only when a non-empty search returns zero rows or the
            // query produced no list. An empty search always shows the list, even an empty one.
            if (!search.equalsIgnoreCase(""))
            {
                if (listFriend != null)
                {
                    if (listFriend.size() > 0)
                    {
                        lvMeetUpMember.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                    }
                    else
                    {
                        lvMeetUpMember.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    lvMeetUpMember.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                lvMeetUpMember.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the comma-joined friend IDs for meetupID to the server. A response with status true
     * leads to a member sync that closes the screen. A false or null response leads to a sync that
     * stays on the screen. A parse error or an empty body reports back at once without syncing.
     */
    private void addMeetUpMember(String friendList, OnTaskCompleted callback)
    {
        String url = Constants.API_ADD_MEET_UP_MEMBER_URL;
        Account account = null;
        try
        {
            // A missing account sends an empty accountMobileID.
            account = db().getData(Account.class,"SELECT * FROM [Account]",0);
        }
        catch (Exception x)
        {x.printStackTrace();}

        String[][] param =
        {
            {"meetUpID",meetupID},
            {"accountMobileID",account != null ? account.AccountMobileID + "" : ""},
            {"friendAccountMobileIDs",friendList}
        };

        service().setURL(url).setHeader(Util.getAuthenticationHeader(service(), json())).setHttp(XTypes.HTTP.GET).setType(XTypes.Service.Asynchronous).setParameter(param).setListener((result, message) -> {
            this.result = result;

            OnBackground(() -> {
                if (!util().isNullOrEmpty(this.result))
                {
                    try
                    {
                        AddMeetUpMemberResponse response = json().deserialize(this.result, new JsonModel<AddMeetUpMemberResponse>() {});

                        if (response != null)
                        {
                            if (response.isStatus())
                            {
                                // getMemberList takes over the callback from here, so it is run
                                // exactly once on these paths.
                                getMemberList(true, callback);
                            }
                            else
                            {
                                getMemberList(false, callback);
                            }
                        }
                        else
                        {
                            getMemberList(false, callback);
                        }
                    }
                    catch (Exception ex)
                    {
                        // A body that cannot be parsed skips the member sync, but the callback
                        // still runs so the loading ring closes.
                        ex.printStackTrace();

                        callback.run(true);
                    }
                }
                else
                {
                    // An empty body shows the connection error and still reports true so the
                    // dialog is dismissed.
                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();

                    callback.run(true);
                }
            });
        }).execute();
    }

    /**
     * Incremental meet-up member sync. It requests members modified after the newest non-empty
     * stored ModifiedDate, upserts them, and recounts TotalMember for each meet-up they belong to.
     * moveActivity only decides the ending: finish the screen, or show a server error and stay.
     * Every path reports true.
     */
    private void getMemberList(boolean moveActivity, OnTaskCompleted callback)
    {
        String url = Constants.API_MEET_UP_MEMBER_URL;
        MeetUpMember meetUpMember = null;
        Account account = null;
        try
        {
            // Rows with a blank or null ModifiedDate are skipped so they cannot become the newest
            // date. If no row qualifies, the fixed early date is sent and every member is fetched.
            meetUpMember = db().getData(MeetUpMember.class,"SELECT * FROM MeetUpMember WHERE ModifiedDate <> '' AND ModifiedDate IS NOT NULL ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1",0);
        }
        catch (Exception x)
        {x.printStackTrace();}
        try
        {
            account = db().getData(Account.class,"SELECT * FROM [Account]",0);
        }
        catch (Exception x)
        {x.printStackTrace();}
        
        String[][] params={
                {"applicationID","1"},
                {"accountMobileID",account != null ? account.AccountMobileID + "" : ""},
                {"lastModified",meetUpMember == null ? "1990-01-01 00:00:00.000" : meetUpMember.ModifiedDate}
        };

        service().setURL(url).setHeader(Util.getAuthenticationHeader(service(), json())).setHttp(XTypes.HTTP.GET).setType(XTypes.Service.Asynchronous).setParameter(params).setListener((result, message) -> {
            this.result = result;
            OnBackground(() -> {
                if (!util().isNullOrEmpty(this.result))
                {
                    if (!this.result.equalsIgnoreCase("[]"))
                    {
                        try
                        {
                            ArrayList<GetMeetUpMemberResponse> response = json().deserialize(this.result, new JsonModel<ArrayList<GetMeetUpMemberResponse>>() {});
                            if (response != null && response.size() > 0)
                            {
                                MeetUpMember memberItem;
                                ArrayList<MeetUpMember> listMeetUpMember = new ArrayList<>();
                                for (GetMeetUpMemberResponse item : response)
                                {
                                    memberItem = new MeetUpMember();
                                    // IDs become strings, missing text becomes empty strings, and
                                    // booleans become 1 or 0.
                                    memberItem.MeetUpID = item.getMeetUpID() + "";
                                    memberItem.AccountMobileID = item.getAccountMobileID() + "";
                                    memberItem.Name = item.getName() == null ? "" : item.getName();
                                    memberItem.PhoneNumber = item.getPhoneNumber() == null ? "" : item.getPhoneNumber();
                                    memberItem.ImageURL = item.getImageURL() == null ? "" : item.getImageURL();
                                    memberItem.FriendStatusID = item.getFriendStatusID();
                                    memberItem.IsRequester = item.getIsRequester();
                                    memberItem.AccountMobileFriendID = item.getAccountMobileFriendID() + "";
                                    memberItem.IsAdmin = item.isAdmin() ? 1 : 0;
                                    memberItem.IsNotify = item.isNotify() ? 1 : 0;
                                    memberItem.Status = item.isStatus() ? 1 : 0;
                                    memberItem.CreatedDate = item.getCreatedDate() == null ? "" : item.getCreatedDate();
                                    memberItem.ModifiedDate = item.getModifiedDate() == null ? "" : item.getModifiedDate();
                                    listMeetUpMember.add(memberItem);
                                }

                                // Members are stored in slices of at most 400, the same way as
                                // friends.
                                Util.sliceArrayListAndDoTheJob(listMeetUpMember, 400, listSliced -> {
                                    try
                                    {
                                        db().execute(Util.generateInsertOrReplaceQuery(listSliced));
                                    }
                                    catch (Exception e)
                                    {e.printStackTrace();}
                                });

                                // Each meet-up in the response gets its total recounted from the
                                // stored active members.
                                ArrayList<String> listMeetUpID = new ArrayList<>();
                                // The IDs are de-duplicated so each meet-up is recounted once.
                                // Members from meet-ups 5, 5 and 7 give two UPDATE statements.
                                for (MeetUpMember member : listMeetUpMember)
                                {
                                    if (!listMeetUpID.contains(member.MeetUpID))
                                        listMeetUpID.add(member.MeetUpID);
                                }
                                // Only members with Status 1 are counted, and the count is stored
                                // as text.
                                for (String meetUpID : listMeetUpID)
                                    db().execute(String.format("UPDATE MeetUp SET TotalMember=(SELECT CAST(COUNT(*) AS TEXT) FROM MeetUpMember WHERE MeetUpID='%s' AND Status=1) WHERE MeetUpID='%s'", meetUpID, meetUpID));
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
                else
                {
                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                }
                // This choice is made whatever the sync outcome. A failed sync after a successful
                // add still closes the screen.
                if (moveActivity)
                {
                    OnUI(() -> {
                        finish();
                    });
                }
                else
                {
                    // Reached when the add response was false or null. The screen stays open with
                    // the selection intact.
                    msg().msgParams("Internal Server Error").setGravity(Gravity.CENTER).runOnUI().show();
                }

                callback.run(true);
            });
        }).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu provides the save action handled below.
        getMenuInflater().inflate(R.menu.menu_add_new_meet_up, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_save)
        {
            // With nothing ticked, save just closes the screen without calling the server.
            if (listSelectedFriend.size() <= 0)
            {
                finish();
            }
            else
            {
                String friendID = "";
                // The IDs are joined with commas and no trailing separator. For example, ["3","8"]
                // becomes "3,8".
                for (int i=0; i<listSelectedFriend.size(); i++)
                {
                    friendID += listSelectedFriend.get(i);
                    if (i < listSelectedFriend.size() - 1)
                        friendID += ",";
                }
                String finalFriendID = friendID;

                // The add request starts once the loading ring is shown. The ring is dismissed
                // when the callback reports true.
                msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog -> {
                    OnBackground(() -> addMeetUpMember(finalFriendID, result -> {
                        if (result)
                        {
                            OnUI(() -> {
                                dialog.dismiss();
                            });
                        }
                    }));
                }).show();
            }

            return true;
        }
        else if (item.getItemId() == android.R.id.home)
        {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Row model for the adapter. It pairs a stored Friend with the tick state shown by the row's
     * icons. The binder reads and writes isAdded directly, and refreshList sets it through
     * setAdded.
     */
    class CustomFriend
    {
        private Friend friend;
        private boolean isAdded;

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
}
