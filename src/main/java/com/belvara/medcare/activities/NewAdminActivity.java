/*
 * Lets the current admin of a meet-up pick another member to take over the role, then leaves the
 * meet-up. MAIN reads the meet-up id from the intent and the single stored Account, builds a base
 * member query that searches extend, and fills the list from the local database through
 * refreshList. Tapping a member opens a loading dialog whose listener calls setMeetUpAdmin; a
 * "200" status updates the local admin flags and chains into exitMeetUp, which finishes with
 * RESULT_OK on success. Both network callbacks store the raw response in the shared result field
 * and parse it inside an OnBackground block.
 */
package com.belvara.medcare.activities;

import android.app.Activity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.meetup.SetMeetUpAdminResponse;
import com.belvara.medcare.models.api.meetup.StatusResponse;
import com.belvara.medcare.models.db.Account;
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

public class NewAdminActivity extends BaseMeetUpActivity {
    @UI iEditText etSearch;
    @UI iImageView btnCancel;
    @UI iTextView tvNoData;
    @UI iListView lvNewAdmin;

    /**
     * Base SELECT for eligible members; refreshList appends an optional Name LIKE clause and the
     * ORDER BY, so it must end on a WHERE condition with no ordering.
     */
    private String sqlQueryListMember;
    private List<MeetUpMember> listMember;
    /**
     * Holder of the row currently being bound; it is reassigned on every bind, so it is only
     * meaningful inside the adapter callback.
     */
    private ViewHolder.HolderNewAdminList holder;
    private Account account;
    private String meetupID;
    /**
     * Raw body of the latest service response, written by both the setMeetUpAdmin and exitMeetUp
     * callbacks and read back inside their background blocks.
     */
    private String result;

    @Override
    protected void MAIN(boolean restart, int resourceid) {
        super.MAIN(false, R.layout.activity_new_admin);

        actionBar()
                .setDisplayHomeAsUpEnabled(true);

        actionBar()
                .setHomeButtonEnabled(true);

        actionBar()
                .setTitle(
                        res().getString(R.string.choose_new_admin),
                        "VAGRoundedStd-Bold.ttf");

        img().setDefaultImageId(R.drawable.profile_placeholder);

        Util.sendFirebaseParam("NewAdminMeetUp", SplashActivity.emailAddress);

        etSearch.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvNoData.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        // The editor action only hides the keyboard and consumes the event; filtering is driven by
        // onTextChanged instead.
        etSearch.setOnEditorActionListener(action -> {
            util().hideKeyboard();
            return true;
        });

        // Both the meet-up id and the account are required: without either the screen finishes at
        // once, since every query and request below uses them.
        meetupID = getIntent().getStringExtra("id");

        account = null;

        try {
            // Reads row 0 of the Account table; a failure leaves account null and leads to the
            // finish below.
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (util().isNullOrEmpty(meetupID) || account == null)
            NewAdminActivity.this.finish();
        else {
            // Candidates are other members of this meet-up (the own AccountMobileID is excluded)
            // that are active (Status=1) and have a non-empty ModifiedDate; both ids are escaped
            // before being concatenated.
            sqlQueryListMember = "SELECT * " +
                    "FROM MeetUpMember " +
                    "WHERE AccountMobileID <> " + Util.sqlEscapeString(account.AccountMobileID + "") + " AND " +
                        "ModifiedDate <> '' AND ModifiedDate IS NOT NULL AND " +
                        "Status=1 AND " +
                        "MeetUpID="+Util.sqlEscapeString(meetupID);

            listMember = new ArrayList<>();

            lvNewAdmin
                    .setAdapter((ArrayList<MeetUpMember>) listMember, R.layout.item_new_admin_list, (view, item, position) -> {
                        // Rows are recycled: a fresh view gets a new holder stored as its tag, and
                        // a reused view takes its holder back from the tag.
                        if (view.getTag() == null) {
                            holder = new ViewHolder.HolderNewAdminList();
                            holder.ivPhoto = (ImageView) ui().find(R.id.ivPhoto, view);
                            holder.tvName = ui().find(R.id.tvName, view, iTextView.class);

                            holder.tvName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

                            view.setTag(holder);
                        } else {
                            holder = (ViewHolder.HolderNewAdminList) view.getTag();
                        }

                        // Members without an image URL get the placeholder set explicitly, so a
                        // recycled row never keeps the previous member's photo.
                        if (!util().isNullOrEmpty(((MeetUpMember) item).ImageURL))
                            img().load(((MeetUpMember) item).ImageURL, holder.ivPhoto);
                        else
                            holder.ivPhoto.setImageResource(R.drawable.profile_placeholder);

                        holder.tvName.setText(((MeetUpMember) item).Name);
                    }).setOnItemClickListener((view, item, position) -> msg()
                        .ringParams(res().getString(R.string.loading_message))
                        .runOnUI()
                        .setListener(dismiss -> OnBackground(() -> setMeetUpAdmin(((MeetUpMember) item).AccountMobileID, result -> {
                            // The dialog is dismissed only on a true result; every path through
                            // setMeetUpAdmin and exitMeetUp reports true, so it closes after
                            // success, server error or connection failure alike.
                            if (result)
                                OnUI(dismiss:: dismiss);
                        }))).show());

            // An empty box resets the view to the full list and hides the cancel button; any other
            // text is passed to refreshList as a name filter, in both cases via OnBackground.
            etSearch.onTextChanged(value -> {
                if (value.length() > 0) {
                    btnCancel.setVisibility(View.VISIBLE);
                    OnBackground(() -> refreshList(value));
                } else {
                    lvNewAdmin.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    OnBackground(() -> refreshList(""));
                }
            }, 200);

            btnCancel.setOnClickListener(() -> etSearch.setText(""));

            // Initial load with no filter.
            OnBackground(() -> refreshList(""));
        }
    }

    // Hands the admin role to the chosen member, then leaves the meet-up.
    private void setMeetUpAdmin(final String friendMobileID, OnTaskCompleted onCompleted) {
        String URL = Constants.API_SET_MEET_UP_ADMIN_URL;
        // Query parameters: the meet-up, the current account as the outgoing admin, and
        // friendMobileID as the incoming one.
        String[][] params = {
                {"meetUpID", meetupID},
                {"accountMobileID", account.AccountMobileID + ""},
                {"friendAccountMobileID", friendMobileID}
        };

        service()
                .setURL(URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((result, dialog) -> {
                    // Stored in the field so the background block below parses this same response.
                    this.result = result;

                    OnBackground(() -> {
                        if (!util().isNullOrEmpty(this.result)) {
                            try {
                                SetMeetUpAdminResponse response = json().deserialize(this.result, new JsonModel<SetMeetUpAdminResponse>() {});

                                if (response != null) {
                                    // The status is compared as text; on "200" the local table
                                    // mirrors the transfer by setting IsAdmin=1 on the chosen
                                    // member and IsAdmin=0 on the current account before
                                    // exitMeetUp runs. onCompleted is not called here because
                                    // exitMeetUp calls it when the exit request ends.
                                    if (response.getStatus().equalsIgnoreCase("200")) {
                                        db().execute("UPDATE MeetUpMember SET IsAdmin=1 WHERE MeetUpID="+Util.sqlEscapeString(meetupID) + " AND AccountMobileID="+Util.sqlEscapeString(friendMobileID));
                                        db().execute("UPDATE MeetUpMember SET IsAdmin=0 WHERE MeetUpID="+Util.sqlEscapeString(meetupID) + " AND AccountMobileID="+Util.sqlEscapeString(account.AccountMobileID + ""));

                                        exitMeetUp(onCompleted);
                                    } else {
                                        // A non-200 status shows the server's own message and
                                        // completes with true, leaving the local admin flags
                                        // unchanged.
                                        OnUI(() -> msg().msgParams(response.getMessage()).runOnUI().setGravity(Gravity.CENTER).show());

                                        onCompleted.run(true);
                                    }
                                } else {
                                    OnUI(() -> msg().toast("Failed"));

                                    onCompleted.run(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                                OnUI(() -> msg().toast("Failed"));

                                onCompleted.run(true);
                            }
                        } else {
                            // An empty response is treated as a connection failure; the message is
                            // shown and the dialog is still released.
                            msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();

                            onCompleted.run(true);
                        }
                    });
                })
                .execute();
    }

    private void exitMeetUp(OnTaskCompleted onCompleted) {
        String URL = Constants.API_EXIT_MEET_UP_URL;
        // Leaves the meet-up as the current account; it is reached only after a successful admin
        // transfer.
        String[][] params = {
                {"meetUpID", meetupID},
                {"accountMobileID", account.AccountMobileID + ""}
        };

        service()
                .setURL(URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((result, dialog) -> {
                    NewAdminActivity.this.result = result;

                    OnBackground(() -> {
                        if (!util().isNullOrEmpty(NewAdminActivity.this.result)) {
                            try {
                                StatusResponse response = json().deserialize(NewAdminActivity.this.result, new JsonModel<StatusResponse>() {});

                                // On a true status the meet-up is marked Status=0 locally and the
                                // own member row loses both its admin and active flags, then the
                                // caller receives RESULT_OK.
                                if (response.isStatus()) {
                                    db().execute("UPDATE MeetUp SET Status=0 WHERE MeetUpID="+Util.sqlEscapeString(meetupID));

                                    db().execute("UPDATE MeetUpMember SET IsAdmin=0,Status=0 WHERE MeetUpID="+Util.sqlEscapeString(meetupID) + " AND AccountMobileID="+Util.sqlEscapeString(account.AccountMobileID + ""));

                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    OnUI(() -> msg().toast("Exit Failed"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                        }

                        // Runs after every branch, including a parse exception, so the loading
                        // dialog always gets its result.
                        onCompleted.run(true);
                    });
                })
                .execute();
    }

    /**
     * Reloads members on the calling thread, then updates the list on the UI. For input "ann" the
     * query gains " AND Name LIKE " plus the escaped "%ann%", followed by " ORDER BY Name COLLATE
     * NOCASE ASC" for a case-insensitive sort. If the query throws, listMember keeps its previous
     * contents.
     */
    private void refreshList(String param) {
        String search = "";
        if (!param.equalsIgnoreCase(""))
            search = " AND Name LIKE " + Util.sqlEscapeString("%" + param + "%");

        try {
            listMember = db().getDataList(MeetUpMember.class, sqlQueryListMember + search + " ORDER BY Name COLLATE NOCASE ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OnUI(() -> {
            lvNewAdmin.update(listMember);

            // The no-data label appears only during a search: a null or empty result with text
            // shows tvNoData, while the unfiltered list stays visible even when empty.
            if (!param.equalsIgnoreCase("")) {
                if (listMember != null){
                    if (listMember.size() > 0) {
                        lvNewAdmin.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        lvNewAdmin.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    lvNewAdmin.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            } else {
                lvNewAdmin.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Home closes through super.finish() without setting a result, unlike a completed
            // transfer.
            super.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
