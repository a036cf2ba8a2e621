/*
 * Shows members the user can send friend requests to, taken from one source chosen by the intent's
 * "mode" extra: the device contacts (1) or the stored FacebookFriendInfo or TwitterFriendInfo rows
 * (2, 3). On start it calls a loader for that mode. The contact and FacebookFriendInfo loaders
 * store their source rows and then call getMember, which pulls matching Member rows from the
 * server and runs refreshList. refreshList joins Member with the source table and the Friend table
 * to fill the list. Row buttons call addFriend, which ends by syncing Friend rows through
 * getFriendList, or respondFriendRequest to accept or reject an incoming request. Each service
 * listener writes the shared result field, a background task reads it back, and an OnTaskCompleted
 * listener then closes the loading dialog.
 */
package com.belvara.medcare.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.friend.AddFriendRequest;
import com.belvara.medcare.models.api.friend.AddFriendResponse;
import com.belvara.medcare.models.api.friend.FriendListResponse;
import com.belvara.medcare.models.api.friend.MembersResponse;
import com.belvara.medcare.models.api.meetup.StatusResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Contact;
import com.belvara.medcare.models.db.ContactEmail;
import com.belvara.medcare.models.db.ContactPhone;
import com.belvara.medcare.models.db.FacebookFriendInfo;
import com.belvara.medcare.models.db.Friend;
import com.belvara.medcare.models.db.Member;
import com.belvara.medcare.models.db.TwitterFriendInfo;
import com.belvara.medcare.models.internal.CustomMemberItem;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.DeviceContactDetailModel;
import com.belvara.xoom.models.JsonModel;
import com.belvara.xoom.models.SMIFacebookFriendInfoModel;
import com.belvara.xoom.models.SMITwitterFriendInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the list contents in listMember. refreshList replaces that list as a whole. The friend
 * actions instead edit it in place by row position and then call lvAddFriend.update.
 */
public class AddFriendResultActivity extends BaseFriendActivity {

    /**
     * etSearch filters the list by name. btnCancel is shown only while etSearch holds text, and it
     * clears that text.
     */
    @UI
    iEditText etSearch;
    @UI
    iListView lvAddFriend;
    @UI
    iTextView tvNoData;
    @UI
    iImageView btnCancel;

    /**
     * Source selector read from the intent in MAIN: 1 is contacts, 2 and 3 are the
     * FacebookFriendInfo and TwitterFriendInfo joins. Any other value, including the default 0,
     * matches no branch. In that case no title is set, nothing loads, and refreshList leaves
     * listMember untouched. getMember also sends this value to the server and stores it in
     * Member.Mode, so each source keeps its own Member rows.
     */
    private int mode = 0;

    /**
     * Backing list for lvAddFriend. Row callbacks index it by the position captured when the row
     * was bound. addFriend and respondFriendRequest change or remove the item at that index and
     * then push the whole list back with update. A query that throws in refreshList keeps the
     * previous list.
     */
    private List<CustomMemberItem> listMember;

    /**
     * Raw body of the latest service response. Each service listener stores it here, and the
     * background task that listener starts reads it back. A null or empty value is treated as a
     * connection failure.
     */
    private String result;

    /**
     * Base queries, built once in MAIN. Each one inner joins Member to its source table on the
     * Member ID. It left joins only active Friend rows with status 1 or 4, then keeps members with
     * no such row or with a status-1 row, so members at status 4 drop out. refreshList appends the
     * name filter, grouping and order.
     */
    private String sqlQueryContact, sqlQueryFacebook, sqlQueryTwitter;

    /**
     * The holder is reassigned on every bind; each row's image callback keeps its own copy.
     */
    private ViewHolder.AddFriendResultList holder;

    /**
     * Guards the decline button so that a second tap is ignored while the confirmation or the
     * request is still open. Each path out of that flow sets it back to false.
     */
    private boolean isBusy = false;

    /**
     * Builds the screen and starts the load for the current mode. The arguments passed in are not
     * used; the parent gets false and this screen's layout. Order matters here: listMember and the
     * three queries must exist before the adapter and the search listener can run refreshList. The
     * loaders start last because their chain ends in refreshList through getMember.
     */
    @Override
    protected void MAIN(boolean isWrapper, int contentViewID) {
        super.MAIN(false, R.layout.content_add_friend_result);

        // The default is 0 when the extra is missing, which matches none of the branches below.
        mode = getIntent().getIntExtra("mode",0);

        // The action bar title follows the mode; any other value leaves the title as it was.
        if(mode==1)
            actionBar().setTitle(res().getString(R.string.contacts),"VAGRoundedStd-Bold.ttf");
        else if(mode==2)
            actionBar().setTitle(res().getString(R.string.facebook),"VAGRoundedStd-Bold.ttf");
        else if(mode==3)
            actionBar().setTitle(res().getString(R.string.twitter),"VAGRoundedStd-Bold.ttf");

        // Home-as-up makes the action bar arrow send android.R.id.home, which
        // onOptionsItemSelected handles.
        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);

        img().setDefaultImageId(R.drawable.profile_placeholder);

        // listMember starts empty, so the adapter has a list to bind before the first refresh
        // fills it.
        listMember = new ArrayList<>();

        // The stored account is read here only to keep the user's own member out of the results.
        // If the read fails, account stays null and no such filter is added.
        Account account = null;
        try{
            account = db().getData(Account.class,"SELECT * FROM [Account]", 0);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Contacts query. Member.ID must equal a cleaned ContactPhone.PhoneNumber, so member IDs
        // and phone numbers have to go through the same cleanup in getContactInfo and getMember.
        // Only members with IsPrivacy 0, Status 1 and Mode 1 are kept.
        sqlQueryContact = "SELECT m.AccountMobileID,m.[ID],m.[LastModified],m.IsPrivacy,m.Name,m.ImageURL,f.AccountMobileFriendID,f.IsRequester,f.FriendStatusID FROM " +
                "[Member] m INNER JOIN ContactPhone cp ON " +
                "m." + "ID = cp.PhoneNumber " +
                "LEFT JOIN Friend f " +
                "ON m.AccountMobileID = f.ImageOfAccountMobileID AND f.Status=1 AND f.FriendStatusID IN (1,4) " +
                "WHERE (f.FriendStatusID IS NULL OR f.FriendStatusID=1) AND m.IsPrivacy=0 AND m." + "Status = 1 AND m." + "Mode = 1";

        // Same shape as the contacts query, matched on FacebookFriendInfo.UserID and limited to
        // Mode 2 members.
        sqlQueryFacebook = "SELECT m.AccountMobileID,m.[ID],m.[LastModified],m.IsPrivacy,m.Name,m.ImageURL,f.AccountMobileFriendID,f.IsRequester,f.FriendStatusID FROM " +
                "[Member] m INNER JOIN FacebookFriendInfo fb ON " +
                "m." + "ID = fb.UserID " +
                "LEFT JOIN Friend f " +
                "ON m.AccountMobileID = f.ImageOfAccountMobileID AND f.Status=1 AND f.FriendStatusID IN (1,4) " +
                "WHERE (f.FriendStatusID IS NULL OR f.FriendStatusID=1) AND m.IsPrivacy=0 AND m." + "Status = 1 AND m." + "Mode = 2";

        // Same shape again, matched on TwitterFriendInfo.UserID and limited to Mode 3 members.
        sqlQueryTwitter = "SELECT m.AccountMobileID,m.[ID],m.[LastModified],m.IsPrivacy,m.Name,m.ImageURL,f.AccountMobileFriendID,f.IsRequester,f.FriendStatusID FROM " +
                "[Member] m INNER JOIN TwitterFriendInfo tw ON " +
                "m." + "ID = tw.UserID " +
                "LEFT JOIN Friend f " +
                "ON m.AccountMobileID = f.ImageOfAccountMobileID AND f.Status=1 AND f.FriendStatusID IN (1,4) " +
                "WHERE (f.FriendStatusID IS NULL OR f.FriendStatusID=1) AND m.IsPrivacy=0 AND m." + "Status = 1 AND m." + "Mode = 3";

        if(account!=null){
            // The id is placed in a quoted string literal, with its quotes doubled by
            // escapeSqlString. Example: an AccountMobileID of 57 appends " AND m.AccountMobileID
            // <> '57'" to all three queries.
            String accountMobileID = escapeSqlString(String.valueOf(account.AccountMobileID));
            sqlQueryContact = sqlQueryContact + " AND m." + "AccountMobileID <> '" + accountMobileID + "'";
            sqlQueryFacebook = sqlQueryFacebook + " AND m." + "AccountMobileID <> '" + accountMobileID + "'";
            sqlQueryTwitter = sqlQueryTwitter + " AND m." + "AccountMobileID <> '" + accountMobileID + "'";
        }

        etSearch.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

        // If the list already has an adapter, only its data is replaced. Otherwise an adapter is
        // created with a binder that runs for each row view.
        if(lvAddFriend.isAdapterExist){
            lvAddFriend.update(listMember);
        } else {
            lvAddFriend.setAdapter(listMember, R.layout.item_add_friend_result_list, (view, obj, position) -> {
                // Views are looked up once per row view and kept in its tag. Later binds of a
                // recycled view reuse them from the tag.
                if(view.getTag()==null){
                    holder = new ViewHolder.AddFriendResultList();

                    holder.ivPhoto = (ImageView) ui().find(R.id.ivPhoto,view);
                    holder.tvName = ui().find(R.id.tvName,view,iTextView.class);
                    holder.btnAdd = ui().find(R.id.btnAdd,view,iImageView.class);
                    holder.btnDecline = ui().find(R.id.btnDecline,view,iImageView.class);
                    holder.ivPending = ui().find(R.id.ivPending,view,iImageView.class);

                    holder.tvName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

                    view.setTag(holder);
                } else {
                    holder = (ViewHolder.AddFriendResultList)view.getTag();
                }

                CustomMemberItem item = (CustomMemberItem)obj;

                // The URL stored on the holder is what the image callback compares against, so it
                // must be set before setImage starts.
                holder.urlPhoto = item.ImageURL;
                ViewHolder.AddFriendResultList rowHolder = holder;
                img().setImage(holder.ivPhoto, item.ImageURL, R.drawable.profile_placeholder, position, image -> {
                    // This row's own holder is captured, since the image arrives later. The
                    // URL check stops a slow download from painting a row that has since been
                    // rebound to a different member.
                    if(image.isCorrectRow(rowHolder.urlPhoto)){
                        image.setImage(rowHolder.ivPhoto);
                    }
                });

                holder.tvName.setText(item.Name);

                // Button states come from the Friend row joined in. No row gives Add only. Status
                // 1 sent by the user (IsRequester 1) gives only the pending icon. Status 1
                // received (IsRequester 0) gives Add and Decline, so the request can be accepted
                // or rejected. Any other value, such as 4 or the 0 set after a reject, falls back
                // to Add only.
                if(item.FriendStatusID==null){
                    holder.btnAdd.setVisibility(View.VISIBLE);
                    holder.btnDecline.setVisibility(View.GONE);
                    holder.ivPending.setVisibility(View.GONE);
                } else if(item.FriendStatusID==1&&item.IsRequester==1){
                    holder.btnAdd.setVisibility(View.GONE);
                    holder.btnDecline.setVisibility(View.GONE);
                    holder.ivPending.setVisibility(View.VISIBLE);
                } else if(item.FriendStatusID==1&&item.IsRequester==0){
                    holder.btnAdd.setVisibility(View.VISIBLE);
                    holder.btnDecline.setVisibility(View.VISIBLE);
                    holder.ivPending.setVisibility(View.GONE);
                } else {
                    holder.btnAdd.setVisibility(View.VISIBLE);
                    holder.btnDecline.setVisibility(View.GONE);
                    holder.ivPending.setVisibility(View.GONE);
                }

                // The item's status is read again at tap time, because addFriend or
                // respondFriendRequest may have changed it after the row was bound. The pending
                // state hides this button, so it never reaches here.
                holder.btnAdd.setOnClickListener(() -> {
                    CustomMemberItem item3 = (CustomMemberItem)obj;

                    if(item3.FriendStatusID==null){
                        // No friend row yet: a loading dialog runs addFriend in the background and
                        // closes once the listener reports done.
                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog -> OnBackground(() ->
                                addFriend(((CustomMemberItem) obj).AccountMobileID, position, done -> {
                            if(done){
                                OnUI(() -> dialog.dismiss());
                            }
                        }))).show();
                    } else if(item3.FriendStatusID==1&&item3.IsRequester==0){
                        // Incoming request: this tap accepts it. Connectivity is checked first.
                        // Without a connection an error is shown and the dialog closes at once,
                        // without a server call.
                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog -> OnBackground(() -> {
                            if(Util.checkInternetConnection(util())){
                                CustomMemberItem item4 = (CustomMemberItem)obj;
                                // Name+"" turns a null name into the text "null" instead of
                                // passing null into the acceptance message.
                                respondFriendRequest(true, item4.AccountMobileFriendID, position, item4.Name+"", done -> {
                                    if(done){
                                        OnUI(() -> dialog.dismiss());
                                    }
                                });
                            } else {
                                msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                                OnUI(() -> dialog.dismiss());
                            }
                        })).show();
                    } else {
                        // Any other status, such as 0 after a reject or 4, sends a fresh request
                        // the same way as the first branch.
                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog -> OnBackground(() ->
                                addFriend(((CustomMemberItem) obj).AccountMobileID, position, done -> {
                            if(done){
                                OnUI(() -> dialog.dismiss());
                            }
                        }))).show();
                    }
                });

                // Rejecting an incoming request needs both a connection and a confirmation. OK is
                // the first button, so which==0 means the user confirmed.
                holder.btnDecline.setOnClickListener(() -> {
                    if(isBusy){
                        return;
                    }

                    isBusy = true;

                    // Without a connection the error is shown and isBusy is released at once, so
                    // the button responds again.
                    if(!Util.checkInternetConnection(util())){
                        msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().show();
                        isBusy = false;
                    } else {
                        msg().msgParams(res().getString(R.string.reject_friend_confirmation)).runOnUI().setGravity(Gravity.CENTER).setButton(
                                res().getString(R.string.ok),
                                res().getString(R.string.cancel)
                        ).onClicked(which -> {
                            if(which==0){
                                // Unlike the Add paths, this one dismisses the dialog and clears
                                // isBusy straight from the completion listener, whatever the
                                // outcome.
                                msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog -> {
                                    CustomMemberItem item5 = (CustomMemberItem)obj;
                                    respondFriendRequest(false, item5.AccountMobileFriendID, position, item5.Name+"", done -> {
                                        dialog.dismiss();
                                        isBusy = false;
                                    });
                                }).show();
                            } else {
                                // Cancel in the confirmation also releases the guard.
                                isBusy = false;
                            }
                        }).show();
                    }
                });
            });
        }

        // Each text change reruns refreshList in the background. Clearing the box also hides the
        // no-data text and shows the list right away, before the full list comes back.
        etSearch.onTextChanged(string -> {
            if(string.length()>0){
                btnCancel.setVisibility(View.VISIBLE);

                OnBackground(() -> refreshList(string));
            } else {
                tvNoData.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                lvAddFriend.setVisibility(View.VISIBLE);

                OnBackground(() -> refreshList(""));
            }
        },200);

        // Clearing the text goes through the same change listener, which reloads the full list.
        btnCancel.setOnClickListener(() -> etSearch.setText(""));

        // Contacts need the READ_CONTACTS permission. If it is not granted yet, an explanation is
        // shown first, and loading starts only on Allow (which==0). Deny leaves the empty list as
        // it is.
        if(mode==1){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                msg().msgParams(res().getString(R.string.description_permission_contact_list)).setButton(
                        res().getString(R.string.allow),
                        res().getString(R.string.deny)
                ).onClicked(which -> {
                    if(which==0){
                        // getContactInfo asks for the permission itself through
                        // getContacts_checkPermission, so this path only needs to start it.
                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog -> OnBackground(() -> {
                            getContactInfo(done -> {
                                if(done){
                                    OnUI(() -> dialog.dismiss());
                                }
                            });
                        })).show();
                    }
                }).show();
            } else {
                msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog -> OnBackground(() -> getContactInfo(done -> {
                    if(done){
                        OnUI(() -> dialog.dismiss());
                    }
                }))).show();
            }
        } else if(mode==2){
            // Mode 2 loads the FacebookFriendInfo pages first; getMember and the list refresh
            // follow from there.
            msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog -> OnBackground(() -> getFriendsInfo(done -> {
                if(done){
                    OnUI(() -> dialog.dismiss());
                }
            }))).show();
        } else if(mode==3){
            msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog -> OnBackground(() -> getFollowingInfo(done -> {
                if(done){
                    OnUI(() -> dialog.dismiss());
                }
            }))).show();
        }
    }

    /**
     * Runs the current mode's query with an optional name filter and shows the result. It is
     * called from background tasks and posts the view changes to the UI thread. GROUP BY
     * AccountMobileID keeps one row per member when several phone numbers or Friend rows match.
     * COLLATE NOCASE sorts names without regard to case.
     */
    private void refreshList(String keyword){
        String tempKeyword = "";

        // Example: the keyword O'Neil becomes " AND m.Name LIKE '%O''Neil%'", which is a substring
        // match. An empty keyword adds no filter at all.
        if(!keyword.equalsIgnoreCase("")){
            // quotes are doubled so the keyword stays inside the SQL string literal
            tempKeyword = " AND m." + "Name LIKE '%" + keyword.replace("'", "''") + "%'";
        }

        // A mode outside 1 to 3 runs no query, and a query that throws keeps the previous
        // listMember. Either way the UI block below still runs.
        if(mode==1){
            try {
                listMember = db().getDataList(CustomMemberItem.class,sqlQueryContact + tempKeyword + " GROUP BY m." + "AccountMobileID ORDER BY m." + "Name COLLATE NOCASE ASC");
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(mode==2){
            try {
                listMember = db().getDataList(CustomMemberItem.class,sqlQueryFacebook + tempKeyword + " GROUP BY m." + "AccountMobileID ORDER BY m." + "Name COLLATE NOCASE ASC");
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(mode==3){
            try {
                listMember = db().getDataList(CustomMemberItem.class,sqlQueryTwitter + tempKeyword + " GROUP BY m." + "AccountMobileID ORDER BY m." + "Name COLLATE NOCASE ASC");
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        OnUI(() -> {
            // The list object is replaced on each refresh, so it is pushed to the adapter again
            // here on the UI thread.
            lvAddFriend.update(listMember);

            // The no-data text is shown only while searching: a non-empty keyword with a null or
            // empty result hides the list. With no keyword the list stays visible even when it is
            // empty.
            if(!keyword.equalsIgnoreCase("")){
                if(listMember!=null){
                    if(listMember.size()>0){
                        lvAddFriend.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        lvAddFriend.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    lvAddFriend.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            } else {
                lvAddFriend.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces the local copy of the device address book, then syncs members. The three contact
     * tables are cleared before the list is checked. A null or empty list therefore leaves them
     * empty and finishes without calling getMember. Each contact gives one Contact row, plus one
     * ContactPhone row per number and one ContactEmail row per address, all linked by ContactID.
     */
    private void getContactInfo(OnTaskCompleted listener){
        access().getContacts_checkPermission(status -> {
            if(status){
                access().getContacts(list -> {
                    OnBackground(() -> {
                        try {
                            db().execute("DELETE FROM Contact");
                            db().execute("DELETE FROM ContactPhone");
                            db().execute("DELETE FROM ContactEmail");
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        if(list!=null){
                            if(list.size()>0){
                                List<Contact> contactList = new ArrayList<>();
                                List<ContactPhone> contactPhoneList = new ArrayList<>();
                                List<ContactEmail> contactEmailList = new ArrayList<>();

                                for (DeviceContactDetailModel data : list){
                                    Contact contact = new Contact();
                                    contact.ID = data.ID;
                                    contact.DisplayName = data.DisplayName;
                                    contact.PhotoURI = data.PhotoURI;
                                    contactList.add(contact);

                                    if(data.PhoneNumbers!=null){
                                        for (String phone : data.PhoneNumbers){
                                            ContactPhone contactPhone = new ContactPhone();
                                            // Ids join a random UUID with the current time in
                                            // milliseconds.
                                            contactPhone.Id = UUID.randomUUID().toString()+System.currentTimeMillis();

                                            contactPhone.PhoneNumber = phone;

                                            // normalize to the local number format used as member ID
                                            if(!util().isNullOrEmpty(contactPhone.PhoneNumber)){
                                                // Example: "+62812-3456-789" becomes "0812-3456-789"
                                                // and then "08123456789". Spaces and any other
                                                // characters are kept. getMember cleans contact-mode
                                                // member IDs with the same steps, so the contacts
                                                // join can match.
                                                contactPhone.PhoneNumber = contactPhone.PhoneNumber.replace("+62", "0");

                                                contactPhone.PhoneNumber = contactPhone.PhoneNumber.replace("-", "");
                                                contactPhone.PhoneNumber = contactPhone.PhoneNumber.replace("(", "");
                                                contactPhone.PhoneNumber = contactPhone.PhoneNumber.replace(")", "");
                                            }

                                            contactPhone.ContactID = data.ID;
                                            contactPhoneList.add(contactPhone);
                                        }
                                    }

                                    if(data.Emails!=null){
                                        for (String email : data.Emails){
                                            ContactEmail contactEmail = new ContactEmail();
                                            contactEmail.Id = UUID.randomUUID().toString()+System.currentTimeMillis();
                                            contactEmail.Email = email;
                                            contactEmail.ContactID = data.ID;
                                            contactEmailList.add(contactEmail);
                                        }
                                    }
                                }

                                // Each insert is tried on its own. A failure in one table still
                                // lets the others be written, and getMember still runs.
                                try{
                                    db().insert(contactList);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                                if(contactPhoneList.size()>0){
                                    try{
                                        db().insert(contactPhoneList);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                if(contactEmailList.size()>0){
                                    try{
                                        db().insert(contactEmailList);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                // Only a non-empty contact list goes on to the server sync, which
                                // calls the listener when it finishes.
                                getMember(listener);
                            } else {
                                listener.run(true);
                            }
                        } else {
                            listener.run(true);
                        }
                    });
                });
            } else {
                // When permission is denied, an error message is shown and the listener still runs.
                msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                listener.run(true);
            }
        });
    }

    /**
     * Stores the first page of the list from getFriends in FacebookFriendInfo, then walks the
     * later pages through getNextFriendsInfo. The table is cleared only when a list arrives, so a
     * null result keeps the old rows. A null result shows an error whose OK closes the screen, and
     * the listener runs right away without waiting for that tap. An empty first page finishes
     * without calling getMember.
     */
    private void getFriendsInfo(OnTaskCompleted listener){
        access().fb().getFriends(list -> {
            OnBackground(() -> {
                if(list!=null){
                    try {
                        db().execute("DELETE FROM FacebookFriendInfo");
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    if(list.size()>0){
                        List<FacebookFriendInfo> facebookFriendInfoList = new ArrayList<>();

                        for (SMIFacebookFriendInfoModel m : list){
                            FacebookFriendInfo data = new FacebookFriendInfo();

                            data.UserID = m.UserID;
                            // Null text fields are stored as empty strings. UserID is copied as it
                            // is, since it is the join key for the mode 2 query.
                            data.Name = m.Name==null ? "" : m.Name;
                            data.ProfilPictureURLSmall = m.ProfilPictureURLSmall==null ? "" : m.ProfilPictureURLSmall;
                            data.ProfilPictureURLMedium = m.ProfilPictureURLMedium==null ? "" : m.ProfilPictureURLMedium;
                            data.ProfilPictureURLLarge = m.ProfilPictureURLLarge==null ? "" : m.ProfilPictureURLLarge;
                            facebookFriendInfoList.add(data);
                        }

                        try{
                            db().insert(facebookFriendInfoList);
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        // A non-empty first page leads to fetching the next one; getMember runs
                        // only after an empty page.
                        getNextFriendsInfo(listener);
                    } else {
                        listener.run(true);
                    }
                } else {
                    msg().msgParams(res().getString(R.string.error_connection_failed)).setGravity(Gravity.CENTER).runOnUI()
                            .setButton(res().getString(R.string.ok)).onClicked(which -> {
                                if(which==0){
                                    finish();
                                }
                    }).show();

                    listener.run(true);
                }
            });
        });
    }

    /**
     * Recursive paging step. Each non-empty page is appended to FacebookFriendInfo and the next
     * page is requested. The first empty page ends the walk with getMember, which calls the
     * listener. The table is not cleared here, so rows build up across pages. A null page stops
     * with the closing error dialog and calls the listener without syncing members.
     */
    private void getNextFriendsInfo(OnTaskCompleted listener){
        access().fb().nextFriends(list -> {
            OnBackground(() -> {
                if(list!=null){
                    if(list.size()>0){
                        List<FacebookFriendInfo> facebookFriendInfoList = new ArrayList<>();

                        for (SMIFacebookFriendInfoModel m : list){
                            FacebookFriendInfo data = new FacebookFriendInfo();

                            data.UserID = m.UserID;
                            data.Name = m.Name==null ? "" : m.Name;
                            data.ProfilPictureURLSmall = m.ProfilPictureURLSmall==null ? "" : m.ProfilPictureURLSmall;
                            data.ProfilPictureURLMedium = m.ProfilPictureURLMedium==null ? "" : m.ProfilPictureURLMedium;
                            data.ProfilPictureURLLarge = m.ProfilPictureURLLarge==null ? "" : m.ProfilPictureURLLarge;
                            facebookFriendInfoList.add(data);
                        }

                        try{
                            db().insert(facebookFriendInfoList);
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        getNextFriendsInfo(listener);
                    } else {
                        getMember(listener);
                    }
                } else {
                    msg().msgParams(res().getString(R.string.error_connection_failed)).setGravity(Gravity.CENTER).runOnUI()
                            .setButton(res().getString(R.string.ok)).onClicked(which -> {
                        if(which==0){
                            finish();
                        }
                    }).show();

                    listener.run(true);
                }
            });
        });
    }

    private void getFollowingInfo(OnTaskCompleted listener){
    }

    /**
     * Same paging as getNextFriendsInfo, but for TwitterFriendInfo rows, which also keep
     * ScreenName. Non-empty pages are inserted and the next one is requested. An empty page leads
     * to getMember. A null page shows the closing error dialog and ends with the listener.
     */
    private void getNextFollowing(OnTaskCompleted listener){
        access().twitter().nextFollowing(list -> {
            OnBackground(() -> {
                if(list!=null){
                    if(list.size()>0){
                        List<TwitterFriendInfo> twitterFriendInfoList = new ArrayList<>();

                        for (SMITwitterFriendInfoModel m : list){
                            TwitterFriendInfo data = new TwitterFriendInfo();

                            data.UserID = m.UserID;
                            data.ScreenName = m.ScreenName==null ? "" : m.ScreenName;
                            data.Name = m.Name==null ? "" : m.Name;
                            data.ProfilPictureURLSmall = m.ProfilPictureURLSmall==null ? "" : m.ProfilPictureURLSmall;
                            data.ProfilPictureURLMedium = m.ProfilPictureURLMedium==null ? "" : m.ProfilPictureURLMedium;
                            data.ProfilPictureURLLarge = m.ProfilPictureURLLarge==null ? "" : m.ProfilPictureURLLarge;
                            twitterFriendInfoList.add(data);
                        }

                        try{
                            db().insert(twitterFriendInfoList);
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        getNextFollowing(listener);
                    } else {
                        getMember(listener);
                    }
                } else {
                    msg().msgParams(res().getString(R.string.error_connection_failed)).setGravity(Gravity.CENTER).runOnUI()
                            .setButton(res().getString(R.string.ok)).onClicked(which -> {
                        if(which==0){
                            finish();
                        }
                    }).show();

                    listener.run(true);
                }
            });
        });
    }

    /**
     * Fetches from the server the members for the current mode that changed since the newest
     * stored one. It stores them in Member with insert-or-replace and reloads the full list. The
     * listener always runs once the response has been handled. Only an empty response skips the
     * refresh, showing the closing error dialog instead.
     */
    private void getMember(OnTaskCompleted listener){

        SystemClock.elapsedRealtime();

        String api = Constants.API_GET_MEMBER_URL;

        Member lastModifiedData = null;
        try{
            // The newest LastModified over this mode's Member rows is sent so the server returns only
            // changes. An empty table sends "1900-01-01 00:00:00.000", which fetches everything.
            lastModifiedData = db().getData(Member.class,"SELECT * FROM [Member] WHERE [Mode] = " + mode + " ORDER BY DATETIME([" + "LastModified])" +
                    " DESC LIMIT 1");
        } catch (Exception e){
            e.printStackTrace();
        }

        // These three values go out as parameters of a GET, together with the header from
        // Util.getAuthenticationHeader.
        String[][] params = {
                {"applicationID", "1"},
                {"mode", String.valueOf(mode)},
                {"lastModified", lastModifiedData==null ? "1900-01-01 00:00:00.000" : lastModifiedData.LastModified}
        };

        service().setURL(api)
                .setHeader(Util.getAuthenticationHeader(service(),json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((response, obj) -> {
                    // The listener only stores the body; parsing and database work move to a
                    // background task.
                    result = response;

                    OnBackground(() -> {
                        // An empty body means the call failed. A body of "[]" means no rows came
                        // back, so parsing is skipped but the list is still refreshed.
                        if(!util().isNullOrEmpty(result)){
                            if(!result.equalsIgnoreCase("[]")){
                                try {
                                    ArrayList<MembersResponse> memberResponses = json().deserialize(result,new JsonModel<ArrayList<MembersResponse>>(){});

                                    ArrayList<Member> members = new ArrayList<>();

                                    for (int i=0;i<memberResponses.size();i++){
                                        MembersResponse response1 = memberResponses.get(i);
                                        Member member = new Member();

                                        // Contact-mode IDs are cleaned the same way as
                                        // ContactPhone numbers, so Member.ID can equal
                                        // cp.PhoneNumber. Other modes keep the server ID
                                        // unchanged.
                                        if(this.mode==1){
                                            member.ID = response1.getID();

                                            if(!util().isNullOrEmpty(member.ID)){
                                                member.ID = member.ID.replace("+62", "0");

                                                member.ID = member.ID.replace("-", "");
                                                member.ID = member.ID.replace("(", "");
                                                member.ID = member.ID.replace(")", "");
                                            }
                                        } else {
                                            member.ID = response1.getID();
                                        }

                                        // Null text fields become empty strings and the boolean
                                        // status becomes 1 or 0. Mode is set to this screen's
                                        // mode, so both the queries' Mode filter and the next
                                        // lastModified lookup see these rows.
                                        member.AccountMobileID = String.valueOf(response1.getAccountMobileID());
                                        member.LastModified = response1.getLastModified()==null ? "" : response1.getLastModified();
                                        member.IsPrivacy = response1.getIsPrivacy();
                                        member.Name = response1.getName()==null ? "" : response1.getName();
                                        member.ImageURL = response1.getImageURL()==null ? "" : response1.getImageURL();
                                        member.Status = response1.isStatus() ? 1 : 0;
                                        member.Mode = this.mode;

                                        members.add(member);
                                    }

                                    // Rows are passed to the slicing helper with 400 as the size
                                    // argument. Each slice it hands back becomes one
                                    // insert-or-replace statement, so re-sent members overwrite
                                    // their stored rows. A failed slice is logged and the rest
                                    // still run.
                                    Util.sliceArrayListAndDoTheJob(members, 400, memberList -> {
                                        try{
                                            db().execute(Util.generateInsertOrReplaceQuery(memberList));
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    });
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            // refreshList is called directly because this code already runs on a
                            // background task.
                            refreshList("");
                        } else {
                            msg().msgParams(res().getString(R.string.error_connection_failed)).setGravity(Gravity.CENTER).runOnUI()
                                    .setButton(res().getString(R.string.ok)).onClicked(which -> {
                                if(which==0){
                                    finish();
                                }
                            }).show();
                        }

                        listener.run(true);
                    });
                })
                .execute();
    }

    /**
     * Accepts or rejects the incoming request identified by accountMobileFriendID. On a true
     * status it updates the Friend row (4 on accept, 3 on reject) and the item at position (4 or
     * 0), then redraws the list. A false status shows a short toast instead. The listener runs
     * after every outcome, including parse errors and an empty response.
     */
    private void respondFriendRequest(boolean isAccept, String accountMobileFriendID, int position, String friendName, OnTaskCompleted listener){
        String api = Constants.API_RESPOND_REQUEST_URL;
        String[][] params = {
                {"accept", isAccept ? "true" : "false"},
                {"applicationID", "1"},
                {"accountMobileFriendID", accountMobileFriendID}
        };

        service().setURL(api)
                .setHeader(Util.getAuthenticationHeader(service(),json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((response, obj) -> {
                    result = response;

                    OnBackground(() -> {
                        if(!util().isNullOrEmpty(result)){
                            try{
                                StatusResponse statusResponse = json().deserialize(result,new JsonModel<StatusResponse>(){});

                                // After either choice the binder shows Add only. Status 4 and 0
                                // both fall through to its last branch, so a rejected member can
                                // be requested again from this screen.
                                if(statusResponse.isStatus()){
                                    if(isAccept){
                                        // The id is quoted through escapeSqlString, as in the
                                        // other updates.
                                        db().execute("UPDATE Friend SET FriendStatusID=4 WHERE " +
                                                "AccountMobileFriendID" + "='" + escapeSqlString(accountMobileFriendID) + "'");

                                        listMember.get(position).FriendStatusID = 4;

                                        OnUI(() -> {
                                            msg().msgParams(friendName + " " + res().getString(R.string.friend_accepted)).runOnUI().setGravity(Gravity.CENTER).show();
                                            lvAddFriend.update(listMember);
                                        });
                                    } else {
                                        db().execute("UPDATE Friend SET FriendStatusID=3 WHERE " +
                                                "AccountMobileFriendID" + "='" + escapeSqlString(accountMobileFriendID) + "'");

                                        listMember.get(position).FriendStatusID = 0;

                                        OnUI(() -> lvAddFriend.update(listMember));
                                    }
                                } else {
                                    OnUI(() -> msg().toast("Failed"));
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                        }

                        listener.run(true);
                    });
                })
                .execute();

    }

    /**
     * Sends a friend request from the stored account to the member, as a POST of an
     * AddFriendRequest body with mode 6 and applicationID 1. The response code decides what
     * changes locally. After any parsed response, including a null one or an unlisted code,
     * getFriendList runs in the background and calls the listener. Parse failures and empty
     * responses call the listener directly instead.
     */
    private void addFriend(String memberAccountMobileID, int position, OnTaskCompleted listener){
        String api = Constants.API_ADD_FRIEND_URL;

        Account account = null;
        try{
            account = db().getData(Account.class,"SELECT * FROM [Account]", 0);
        } catch (Exception e){
            e.printStackTrace();
        }

        AddFriendRequest request = new AddFriendRequest();

        request.setMode(6);
        request.setApplicationID(1);
        // With no stored account, the sender id is sent as an empty string.
        request.setAccountMobileID(account!=null?String.valueOf(account.AccountMobileID):"");
        request.setID(memberAccountMobileID);

        service().setURL(api)
                .setHeader(Util.getAuthenticationHeader(service(),json()))
                .setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setComplexParameter(request)
                .setListener((response, obj) -> {
                    result = response;

                    OnBackground(() -> {
                        if(!util().isNullOrEmpty(result)){
                            try{
                                AddFriendResponse response1 = json().deserialize(result,new JsonModel<AddFriendResponse>(){});

                                if(response1!=null){
                                    // Codes 200 and 903 mark the item as a pending request sent by
                                    // the user (status 1, IsRequester 1), which the binder shows
                                    // as the pending icon.
                                    if(response1.getCode().equalsIgnoreCase("200")){
                                        listMember.get(position).FriendStatusID = 1;
                                        listMember.get(position).IsRequester = 1;

                                        OnUI(() -> {
                                            lvAddFriend.update(listMember);
                                            msg().msgParams(res().getString(R.string.request_sent)).runOnUI().setGravity(Gravity.CENTER).show();
                                        });
                                    } else if(response1.getCode().equalsIgnoreCase("201")){
                                        db().execute("UPDATE Friend SET FriendStatusID=4 WHERE " +
                                                "ImageOfAccountMobileID" + "='" + escapeSqlString(memberAccountMobileID) + "'");

                                        listMember.get(position).FriendStatusID = 4;
                                        listMember.remove(position);

                                        OnUI(() -> {
                                            lvAddFriend.update(listMember);
                                            msg().msgParams(response1.getMessage() + " " + res().getString(R.string.friend_accepted)).runOnUI().setGravity(Gravity.CENTER).show();
                                        });
                                    } else if(response1.getCode().equalsIgnoreCase("901")){
                                        db().execute("UPDATE Friend SET FriendStatusID=4 WHERE " +
                                                "ImageOfAccountMobileID" + "='" + escapeSqlString(memberAccountMobileID) + "'");

                                        listMember.get(position).FriendStatusID = 4;
                                        listMember.remove(position);

                                        OnUI(() -> {
                                            lvAddFriend.update(listMember);
                                            msg().msgParams(res().getString(R.string.already_friend)).runOnUI().setGravity(Gravity.CENTER).show();
                                        });
                                    } else if(response1.getCode().equalsIgnoreCase("902")){
                                        OnUI(() -> msg().msgParams(response1.getMessage()+"").runOnUI().setGravity(Gravity.CENTER).show());
                                    } else if(response1.getCode().equalsIgnoreCase("903")){
                                        listMember.get(position).FriendStatusID = 1;
                                        listMember.get(position).IsRequester = 1;

                                        OnUI(() -> {
                                            lvAddFriend.update(listMember);
                                            msg().msgParams(res().getString(R.string.friend_request_already_sent)).runOnUI().setGravity(Gravity.CENTER).show();
                                        });
                                    }
                                } else {
                                    OnUI(() -> msg().toast("Internal Server Error"));
                                }

                                // The friend sync runs as its own background task, and that task
                                // is the one that calls the listener.
                                OnBackground(() -> getFriendList(listener));
                            } catch (Exception e){
                                e.printStackTrace();
                                listener.run(true);
                            }
                        } else {
                            OnUI(() -> msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show());
                            listener.run(true);
                        }
                    });
                })
                .execute();
    }

    /**
     * Pulls the Friend rows changed since the newest stored LastModified for the stored account,
     * and upserts them in slices with 400 as the size argument, as getMember does. An empty
     * response shows an error. A body of "[]", a null parse or an empty list changes nothing. The
     * listener always runs at the end. This method does not refresh the visible list.
     */
    private void getFriendList(OnTaskCompleted listener){
        String api = Constants.API_FRIEND_LIST_URL;

        Friend friendLastModifiedData = null;
        try{
            // With no Friend rows, the fixed fallback mark below is sent instead.
            friendLastModifiedData = db().getData(Friend.class,"SELECT * FROM Friend ORDER BY DATETIME([" + "LastModified])" +
                    " DESC LIMIT 1", 0);
        } catch (Exception e){
            e.printStackTrace();
        }

        Account account = null;
        try{
            account = db().getData(Account.class,"SELECT * FROM [Account]", 0);
        } catch (Exception e){
            e.printStackTrace();
        }

        String[][] params = {
                {"applicationID", "1"},
                {"accountMobileID", account!=null?String.valueOf(account.AccountMobileID):""},
                {"lastModified", friendLastModifiedData==null ? "1990-01-01 00:00:00.000" : friendLastModifiedData.LastModified}
        };

        service().setURL(api)
                .setHeader(Util.getAuthenticationHeader(service(),json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((response, obj) -> {
                    result = response;

                    OnBackground(() -> {
                        if(!util().isNullOrEmpty(result)){
                            if(!result.equalsIgnoreCase("[]")){
                                try{
                                    ArrayList<FriendListResponse> friendListResponses = json().deserialize(result,new JsonModel<ArrayList<FriendListResponse>>(){});

                                    if(friendListResponses!=null){
                                        if(friendListResponses.size()>0){
                                            ArrayList<Friend> friendList = new ArrayList<>();

                                            for (int i=0;i<friendListResponses.size();i++){
                                                FriendListResponse friendListResponse = friendListResponses.get(i);

                                                Friend friend = new Friend();

                                                // Ids are stored as strings through String.valueOf.
                                                // Null text fields become empty strings, and
                                                // isStatus, isLogin and isShowLocation become 1 or
                                                // 0.
                                                friend.AccountMobileFriendID = String.valueOf(friendListResponse.getAccountMobileFriendID());
                                                friend.AccountMobileID = String.valueOf(friendListResponse.getAccountMobileID());
                                                friend.FriendAccountMobileID = String.valueOf(friendListResponse.getFriendAccountMobileID());
                                                friend.IsRequester = friendListResponse.getIsRequester();
                                                friend.FriendStatusID = friendListResponse.getFriendStatusID();
                                                friend.ImageOfAccountMobileID = String.valueOf(friendListResponse.getImageOfAccountMobileID());
                                                friend.ImageURL = friendListResponse.getImageURL()==null ? "" : friendListResponse.getImageURL();
                                                friend.Name = friendListResponse.getName()==null ? "" : friendListResponse.getName();
                                                friend.PhoneNumber = friendListResponse.getPhoneNumber()==null ? "" : friendListResponse.getPhoneNumber();
                                                friend.Lat = friendListResponse.getLat()==null ? "" : friendListResponse.getLat();
                                                friend.Long = friendListResponse.getLong()==null ? "" : friendListResponse.getLong();
                                                friend.Location = friendListResponse.getLocation()==null ? "" : friendListResponse.getLocation();
                                                friend.Status = friendListResponse.isStatus() ? 1 : 0;
                                                friend.IsLogin = friendListResponse.isLogin() ? 1 : 0;
                                                friend.IsShowLocation = friendListResponse.isShowLocation() ? 1 : 0;
                                                friend.LastModified = friendListResponse.getLastModified()==null ? "" : friendListResponse.getLastModified();

                                                friendList.add(friend);
                                            }

                                            Util.sliceArrayListAndDoTheJob(friendList, 400, list -> {
                                                try{
                                                    db().execute(Util.generateInsertOrReplaceQuery(list));
                                                } catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                        }

                        listener.run(true);
                    });
                })
                .execute();
    }

    /**
     * Doubles each single quote so that a value can sit inside a SQL string literal; null comes
     * back as null. Example: O'Neil becomes O''Neil, which the database reads back as O'Neil.
     */
    private static String escapeSqlString(String value){
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The home arrow enabled in MAIN closes the screen; other items go to the parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
           finish();
           return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
