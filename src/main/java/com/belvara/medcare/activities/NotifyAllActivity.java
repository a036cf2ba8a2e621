/*
 * Lets the user choose whether a meet-up sends push notifications, within which radius (1, 5 or
 * 10) and on entering or leaving. The choices are saved to the server and to the local MeetUp
 * table. MAIN reads the meet-up id from the intent and loads the active local row. After all
 * listeners are wired, it replays the stored choices through the segment click listeners, so
 * selectedRadius and selectedNotifyWhen start from the stored values. Tapping save opens a loading
 * dialog and calls setMeetUpNotification, which posts the choices, updates the local row on a true
 * status and then chains into getMeetUpList. getMeetUpList pulls meet-ups changed since the newest
 * local ModifiedDate, closes the screen when the save succeeded, and runs the callback that
 * dismisses the dialog.
 */
package com.belvara.medcare.activities;

import android.graphics.Color;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.meetup.MeetUpListResponse;
import com.belvara.medcare.models.api.meetup.SetMeetUpNotifRequest;
import com.belvara.medcare.models.api.meetup.StatusResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.xdesign.togglebutton.iToggleButton;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;

import java.util.ArrayList;

/**
 * Keeps the notification choices in plain fields that the toggle and click listeners update and
 * setMeetUpNotification reads. The views only display these values; they are never read back when
 * saving.
 */
public class NotifyAllActivity extends BaseMeetUpActivity {

    @UI
    iTextView tvPushNotif, tvPushNotifDesc;
    @UI
    iToggleButton switchPushNotif;

    /**
     * Three radius segments and two notify-when segments act as two single-choice groups, each tap
     * restyling its whole group.
     */
    @UI
    TextView tvRadiusLeft, tvRadiusCenter, tvRadiusRight, tvRadius, tvNotifyWhen, tvEnter, tvLeave;

    /**
     * Row loaded in MAIN; stays null when the intent has no id, no active row matches, or the
     * query throws.
     */
    private MeetUp meetUpDetail;
    /**
     * result is one response buffer shared by both network listeners; meetupID and targetId come
     * from intent extras.
     */
    private String meetupID, targetId, result;

    // Radius: 1, 5 or 10; notify when: 1 = enter, 2 = leave
    private int selectedRadius = 1;
    /**
     * These two values, not any view state, are what setMeetUpNotification sends as Radius and
     * NotifyTypeID. Only the segment click listeners change them.
     */
    private int selectedNotifyWhen = 1;

    /**
     * Set only by the toggle listener and by the IsPushNotification==0 branch of MAIN; sent as 1
     * or 0 on save.
     */
    private boolean isPushNotif = false;

    /**
     * Builds the screen: layout and action bar, fonts, loading the meet-up, then the listeners.
     * The stored choices are replayed through performClick only after the listeners exist, because
     * the clicks are what set selectedRadius and selectedNotifyWhen.
     */
    @Override
    protected void MAIN(boolean isInternetConnected, int statusGooglePlayServices) {

        super.MAIN(false, R.layout.activity_notify_all);

        actionBar()
                .setDisplayHomeAsUpEnabled(true);

        actionBar()
                .setHomeButtonEnabled(true);

        actionBar()
                .setTitle(
                        res().getString(R.string.notify_all)
                        , "VAGRoundedStd-Bold.ttf"
                );

        // Reports a NotifyAllMeetUp event together with the email address kept in SplashActivity.
        Util.sendFirebaseParam("NotifyAllMeetUp",SplashActivity.emailAddress);

        // A failure here is only printed, leaving meetUpDetail null so the no-row branch at the
        // end of MAIN runs.
        try {
            // targetid is read only when an id is present; without an id both fields stay null.
            if (!util().isNullOrEmpty(getIntent().getStringExtra("id"))) {
                meetupID = getIntent().getStringExtra("id");

                // Only a row with Status=1 is loaded, so an inactive or unknown meet-up gives
                // null. The id is escaped before it goes into the SQL text.
                meetUpDetail = db().getData(
                        MeetUp.class
                        , String.format("SELECT * FROM MeetUp WHERE Status=1 AND MeetUpID=%s", Util.sqlEscapeString(meetupID))
                );

                // targetid is used later only as a fallback for the description text, when the
                // row's TargetTypeID is not 1, 2 or 3 or no row was found.
                targetId = getIntent().getStringExtra("targetid");

            }
        } catch (Exception es) {
            es.printStackTrace();
        }

        // Light face for the descriptive labels; the five selectable segments further down get the
        // bold face.
        tvPushNotif
                .setFont(
                        new XCCFont(
                                "VAGRoundedStd-Light.otf"
                        )
                );

        tvPushNotifDesc
                .setFont(
                        new XCCFont(
                                "VAGRoundedStd-Light.otf"
                        )
                );

        tvRadius
                .setTypeface(
                        util()
                                .getFont(
                                        "VAGRoundedStd-Light.otf"
                                )
                );

        tvNotifyWhen
                .setTypeface(util()
                        .getFont(
                                "VAGRoundedStd-Light.otf"
                        )
                );

        tvRadiusLeft
                .setTypeface(
                        util()
                                .getFont(
                                        "VAGRoundedStd-Bold.ttf"
                                )
                );

        tvRadiusCenter
                .setTypeface(util()
                        .getFont(
                                "VAGRoundedStd-Bold.ttf"
                        )
                );

        tvRadiusRight
                .setTypeface(
                        util()
                                .getFont(
                                        "VAGRoundedStd-Bold.ttf"
                                )
                );

        tvEnter
                .setTypeface(
                        util()
                                .getFont(
                                        "VAGRoundedStd-Bold.ttf"
                                )
                );

        tvLeave
                .setTypeface(
                        util()
                                .getFont(
                                        "VAGRoundedStd-Bold.ttf"
                                )
                );

        // Repaints both segment groups whenever the toggle changes. When on, it enables them in
        // dark text and marks the selected segment in the primary colour. When off, it disables
        // them and shows the same selection in grey. Only the selected segment gets a new
        // background here; the others keep the background their last click gave them.
        switchPushNotif
                .setOnCheckedChanged((isChecked)->{
                    if (isChecked) {
                        isPushNotif = true;
                        tvRadiusLeft.setEnabled(true);
                        tvRadiusCenter.setEnabled(true);
                        tvRadiusRight.setEnabled(true);
                        tvEnter.setEnabled(true);
                        tvLeave.setEnabled(true);

                        tvRadius.setTextColor(Color.parseColor("#2d3539"));
                        tvNotifyWhen.setTextColor(Color.parseColor("#2d3539"));

                        // The highlighted segment follows selectedRadius. For example, 5 gives the
                        // centre a primary-colour background with white text, while left and right
                        // get the muted text colour.
                        if (selectedRadius == 1) {
                            tvRadiusLeft.setTextColor(Color.WHITE);
                            tvRadiusLeft.setBackgroundResource(R.drawable.button_radius_on_left);
                            tvRadiusCenter.setTextColor(Color.parseColor("#607D8B"));
                            tvRadiusRight.setTextColor(Color.parseColor("#607D8B"));
                        } else if (selectedRadius == 5) {
                            tvRadiusLeft.setTextColor(Color.parseColor("#607D8B"));
                            tvRadiusCenter.setTextColor(Color.WHITE);
                            tvRadiusCenter.setBackgroundColor(res().getColor(R.color.colorPrimary));
                            tvRadiusRight.setTextColor(Color.parseColor("#607D8B"));
                        } else if (selectedRadius == 10) {
                            tvRadiusLeft.setTextColor(Color.parseColor("#607D8B"));
                            tvRadiusCenter.setTextColor(Color.parseColor("#607D8B"));
                            tvRadiusRight.setTextColor(Color.WHITE);
                            tvRadiusRight.setBackgroundResource(R.drawable.button_radius_on_right);
                        }

                        if (selectedNotifyWhen == 1) {
                            tvEnter.setTextColor(Color.WHITE);
                            tvEnter.setBackgroundResource(R.drawable.button_radius_on_left);
                            tvLeave.setTextColor(Color.parseColor("#607D8B"));
                        } else if (selectedNotifyWhen == 2) {
                            tvEnter.setTextColor(Color.parseColor("#607D8B"));
                            tvLeave.setTextColor(Color.WHITE);
                            tvLeave.setBackgroundResource(R.drawable.button_radius_on_right);
                        }
                    } else {
                        // Off state: the segments are disabled so they cannot be tapped, but the
                        // current choice stays visible in white on grey and is still sent on save.
                        isPushNotif = false;

                        tvRadiusLeft.setEnabled(false);
                        tvRadiusCenter.setEnabled(false);
                        tvRadiusRight.setEnabled(false);
                        tvEnter.setEnabled(false);
                        tvLeave.setEnabled(false);

                        tvRadius.setTextColor(Color.parseColor("#D5D5D5"));
                        tvNotifyWhen.setTextColor(Color.parseColor("#D5D5D5"));

                        if (selectedRadius == 1) {
                            tvRadiusLeft.setTextColor(Color.WHITE);
                            tvRadiusLeft.setBackgroundResource(R.drawable.button_radius_on_left_disable);
                            tvRadiusCenter.setTextColor(Color.parseColor("#D5D5D5"));
                            tvRadiusRight.setTextColor(Color.parseColor("#D5D5D5"));
                        } else if (selectedRadius == 5) {
                            tvRadiusLeft.setTextColor(Color.parseColor("#D5D5D5"));
                            tvRadiusCenter.setTextColor(Color.WHITE);
                            tvRadiusCenter.setBackgroundColor(Color.parseColor("#D5D5D5"));
                            tvRadiusRight.setTextColor(Color.parseColor("#D5D5D5"));
                        } else if (selectedRadius == 10) {
                            tvRadiusLeft.setTextColor(Color.parseColor("#D5D5D5"));
                            tvRadiusCenter.setTextColor(Color.parseColor("#D5D5D5"));
                            tvRadiusRight.setTextColor(Color.WHITE);
                            tvRadiusRight.setBackgroundResource(R.drawable.button_radius_on_right_disable);
                        }

                        if (selectedNotifyWhen == 1) {
                            tvEnter.setTextColor(Color.WHITE);
                            tvEnter.setBackgroundResource(R.drawable.button_radius_on_left_disable);
                            tvLeave.setTextColor(Color.parseColor("#D5D5D5"));
                        } else if (selectedNotifyWhen == 2) {
                            tvEnter.setTextColor(Color.parseColor("#D5D5D5"));
                            tvLeave.setTextColor(Color.WHITE);
                            tvLeave.setBackgroundResource(R.drawable.button_radius_on_right_disable);
                        }
                    }
                });

        // Each radius segment resets the other two and sets selectedRadius. The left and right
        // ends swap rounded drawables, while the centre only swaps a flat colour.
        tvRadiusLeft.setOnClickListener((view) -> {
            tvRadiusLeft.setBackgroundResource(R.drawable.button_radius_on_left);
            tvRadiusLeft.setTextColor(Color.WHITE);

            tvRadiusCenter.setBackgroundColor(Color.TRANSPARENT);
            tvRadiusCenter.setTextColor(Color.parseColor("#607D8B"));

            tvRadiusRight.setBackgroundResource(R.drawable.button_radius_off_right);
            tvRadiusRight.setTextColor(Color.parseColor("#607D8B"));

            // This assignment is the value that setMeetUpNotification sends as the radius.
            selectedRadius = 1;
        });

        tvRadiusCenter.setOnClickListener((view) -> {
            tvRadiusLeft.setBackgroundResource(R.drawable.button_radius_off_left);
            tvRadiusLeft.setTextColor(Color.parseColor("#607D8B"));

            tvRadiusCenter.setBackgroundColor(res().getColor(R.color.colorPrimary));
            tvRadiusCenter.setTextColor(Color.WHITE);

            tvRadiusRight.setBackgroundResource(R.drawable.button_radius_off_right);
            tvRadiusRight.setTextColor(Color.parseColor("#607D8B"));

            selectedRadius = 5;
        });

        tvRadiusRight.setOnClickListener((view) -> {
            tvRadiusRight.setBackgroundResource(R.drawable.button_radius_on_right);
            tvRadiusRight.setTextColor(Color.WHITE);

            tvRadiusCenter.setBackgroundColor(Color.TRANSPARENT);
            tvRadiusCenter.setTextColor(Color.parseColor("#607D8B"));

            tvRadiusLeft.setBackgroundResource(R.drawable.button_radius_off_left);
            tvRadiusLeft.setTextColor(Color.parseColor("#607D8B"));

            selectedRadius = 10;
        });

        // Enter and Leave form a two-way choice, stored in selectedNotifyWhen as 1 or 2.
        tvEnter.setOnClickListener((view) -> {
            tvEnter.setBackgroundResource(R.drawable.button_radius_on_left);
            tvEnter.setTextColor(Color.WHITE);

            tvLeave.setBackgroundResource(R.drawable.button_radius_off_right);
            tvLeave.setTextColor(Color.parseColor("#607D8B"));

            selectedNotifyWhen = 1;
        });

        tvLeave.setOnClickListener((view) -> {
            tvLeave.setBackgroundResource(R.drawable.button_radius_on_right);
            tvLeave.setTextColor(Color.WHITE);

            tvEnter.setBackgroundResource(R.drawable.button_radius_off_left);
            tvEnter.setTextColor(Color.parseColor("#607D8B"));

            selectedNotifyWhen = 2;
        });

        // With a stored row the screen is restored from it. Otherwise radius 1, notify on enter
        // and an unchecked toggle apply.
        if (meetUpDetail != null) {
            // Description text: TargetTypeID 1 or 2 picks the person text and 3 picks the location
            // text. Any other value falls back to the targetid extra, compared as the strings "1",
            // "2" or "3". If nothing matches, the layout's own text stays.
            if (meetUpDetail.TargetTypeID == 1 || meetUpDetail.TargetTypeID == 2)
                tvPushNotifDesc.setText(res().getString(R.string.push_notif_desc_person));
            else if (meetUpDetail.TargetTypeID == 3)
                tvPushNotifDesc.setText(res().getString(R.string.push_notif_desc_location));
            else {
                if (!util().isNullOrEmpty(targetId)) {
                    if (targetId.equalsIgnoreCase("1") || targetId.equalsIgnoreCase("2"))
                        tvPushNotifDesc.setText(res().getString(R.string.push_notif_desc_person));
                    else if (targetId.equalsIgnoreCase("3"))
                        tvPushNotifDesc.setText(res().getString(R.string.push_notif_desc_location));
                }
            }

            // Replays the stored radius through the click listeners so styling and selectedRadius
            // change together. Any value other than 5 or 10, for example 0 or 3, falls back to the
            // 1 segment.
            if (meetUpDetail.Radius == 1) {
                tvRadiusLeft.performClick();
            } else if (meetUpDetail.Radius == 5) {
                tvRadiusCenter.performClick();
            } else if (meetUpDetail.Radius == 10) {
                tvRadiusRight.performClick();
            } else {
                tvRadiusLeft.performClick();
            }

            // Same for the notify type: only 2 selects Leave, and every other value selects Enter.
            if (meetUpDetail.NotifyTypeID == 1) {
                tvEnter.performClick();
            } else if (meetUpDetail.NotifyTypeID == 2) {
                tvLeave.performClick();
            } else {
                tvEnter.performClick();
            }

            // Must run after the performClick calls because it reads the selectedRadius and
            // selectedNotifyWhen they set. It repeats the toggle listener's off branch so the
            // restored selection shows greyed and disabled.
            if (meetUpDetail.IsPushNotification == 0) {
                isPushNotif = false;

                tvRadiusLeft.setEnabled(false);
                tvRadiusCenter.setEnabled(false);
                tvRadiusRight.setEnabled(false);
                tvEnter.setEnabled(false);
                tvLeave.setEnabled(false);

                tvRadius.setTextColor(Color.parseColor("#D5D5D5"));
                tvNotifyWhen.setTextColor(Color.parseColor("#D5D5D5"));

                if (selectedRadius == 1) {
                    tvRadiusLeft.setTextColor(Color.WHITE);
                    tvRadiusLeft.setBackgroundResource(R.drawable.button_radius_on_left_disable);
                    tvRadiusCenter.setTextColor(Color.parseColor("#D5D5D5"));
                    tvRadiusRight.setTextColor(Color.parseColor("#D5D5D5"));
                } else if (selectedRadius == 5) {
                    tvRadiusLeft.setTextColor(Color.parseColor("#D5D5D5"));
                    tvRadiusCenter.setTextColor(Color.WHITE);
                    tvRadiusCenter.setBackgroundColor(Color.parseColor("#D5D5D5"));
                    tvRadiusRight.setTextColor(Color.parseColor("#D5D5D5"));
                } else if (selectedRadius == 10) {
                    tvRadiusLeft.setTextColor(Color.parseColor("#D5D5D5"));
                    tvRadiusCenter.setTextColor(Color.parseColor("#D5D5D5"));
                    tvRadiusRight.setTextColor(Color.WHITE);
                    tvRadiusRight.setBackgroundResource(R.drawable.button_radius_on_right_disable);
                }

                if (selectedNotifyWhen == 1) {
                    tvEnter.setTextColor(Color.WHITE);
                    tvEnter.setBackgroundResource(R.drawable.button_radius_on_left_disable);
                    tvLeave.setTextColor(Color.parseColor("#D5D5D5"));
                } else if (selectedNotifyWhen == 2) {
                    tvEnter.setTextColor(Color.parseColor("#D5D5D5"));
                    tvLeave.setTextColor(Color.WHITE);
                    tvLeave.setBackgroundResource(R.drawable.button_radius_on_right_disable);
                }
            }

            // The toggle is set last from IsPushNotification: 1 checks it, and any other value
            // leaves it unchecked.
            switchPushNotif.setChecked(meetUpDetail.IsPushNotification == 1 ? true : false);
        } else {
            // No segment click is replayed here. The fields keep their initial values 1 and 1,
            // which are what a save would send.
            switchPushNotif.setChecked(false);

            // Without a row, only the targetid extra can set the description text.
            if (!util().isNullOrEmpty(targetId)) {
                if (targetId.equalsIgnoreCase("1") || targetId.equalsIgnoreCase("2"))
                    tvPushNotifDesc.setText(res().getString(R.string.push_notif_desc_person));
                else if (targetId.equalsIgnoreCase("3"))
                    tvPushNotifDesc.setText(res().getString(R.string.push_notif_desc_location));
            }
        }
    }

    /**
     * Posts the current choices asynchronously, then decides on a background thread what follows.
     * A true status writes the same values into the local row and refreshes with success true. A
     * false status or null reply refreshes with success false and toasts. A parse exception or
     * empty reply skips the refresh and calls completed directly. In every path completed receives
     * true.
     */
    private void setMeetUpNotification(OnTaskCompleted completed) {

        final String url = Constants.API_SET_MEET_UP_NOTIFICATION_URL;

        SetMeetUpNotifRequest request = new SetMeetUpNotifRequest();
        // meetupID is the intent extra read in MAIN, converted to a long for the request.
        request.setMeetUpID(to()._long(meetupID));
        // The boolean toggle state is sent as 1 or 0, matching the integer IsPushNotification
        // column.
        request.setIsPushNotification((isPushNotif) ? 1 : 0);
        request.setRadius(selectedRadius);
        request.setNotifyTypeID(selectedNotifyWhen);

        service()
                .setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(),json()))
                .setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setComplexParameter(request)
                .setListener((res, dialog)->{
                        // The reply goes into the shared result field and is read on the
                        // background thread. getMeetUpList writes the same field, but it is only
                        // called after this reply has been parsed.
                        result  = res;

                        OnBackground(() -> {
                            if (!util().isNullOrEmpty(result)) {
                                try {
                                    StatusResponse response = json().deserialize(result, new JsonModel<StatusResponse>() {});

                                    if (response != null) {
                                        if (response.isStatus()) {

                                            // The local row is updated from the request object,
                                            // not from the reply, so it mirrors exactly what was
                                            // sent. The id is escaped as in MAIN.
                                            db().execute("UPDATE MeetUp SET IsPushNotification=" + request.getIsPushNotification()
                                                    + ",Radius=" + request.getRadius() + ",NotifyTypeID=" + request.getNotifyTypeID()
                                                    + " WHERE MeetUpID=" + Util.sqlEscapeString(meetupID));

                                            // The list refresh is what finishes the activity and
                                            // calls completed on this path.
                                            getMeetUpList(true, completed);

                                        } else {
                                            // A false status still refreshes; getMeetUpList then
                                            // shows an error and keeps the screen open.
                                            getMeetUpList(false, completed);

                                            OnUI(() -> {
                                                msg()
                                                        .toast("Failed");
                                            });
                                        }
                                    } else {
                                        getMeetUpList(false, completed);

                                        OnUI(() -> {
                                            msg()
                                                    .toast("Failed");
                                        });
                                    }
                                } catch (Exception es) {
                                    es.printStackTrace();

                                    OnUI(() -> {
                                        msg()
                                                .toast("Failed");
                                    });
                                    // No refresh follows a parse exception, so completed is called
                                    // here to let the loading dialog close.
                                    completed.run(true);
                                }
                            } else {
                                // An empty reply is treated as a connection failure. The message
                                // is posted through runOnUI, and completed still releases the
                                // dialog.
                                msg()
                                    .msgParams(res().getString(R.string.error_connection_failed))
                                    .runOnUI()
                                    .setGravity(Gravity.CENTER)
                                    .show();
                                completed.run(true);
                            }
                        });
                })
                .execute();

    }

    /**
     * Fetches meet-ups changed since the newest local ModifiedDate and stores them in MeetUp, then
     * ends the save flow. The success flag decides between finishing the screen and showing an
     * error, and completed.run(true) is reached at the end of the background task in every case.
     */
    private void getMeetUpList(boolean success, OnTaskCompleted completed) {

        final String url = Constants.API_MEET_UP_LIST_URL;

        MeetUp lastMeetUp = null;

        try {
            // The newest row by ModifiedDate supplies the lastModified value; a failed query
            // leaves it null.
            lastMeetUp = db().getData(MeetUp.class, "SELECT * FROM MeetUp ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        } catch (Exception es) {
            es.printStackTrace();
        }

        Account account = null;

        try {
            // Only the first Account row is read. If it cannot be read, an empty accountMobileID
            // is sent.
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception es) {
            es.printStackTrace();
        }

        // With no local meet-up a fixed early timestamp is sent as lastModified; otherwise the
        // newest local ModifiedDate is sent.
        String[][] params = new String[][]{
                {"applicationID", "1"}
                , {"accountMobileID", account != null ? account.AccountMobileID + "" : ""}
                , {"lastModified", lastMeetUp == null ? "1990-01-01 00:00:00.000" : lastMeetUp.ModifiedDate }
        };

        service()
                .setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(),json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((res, dialog)->{
                        result = res;

                        OnBackground(() -> {
                            if (!util().isNullOrEmpty(result)) {
                                // A literal "[]" skips parsing, but the success handling below
                                // still runs.
                                if (!result.equalsIgnoreCase("[]")) {
                                    try {
                                        ArrayList<MeetUpListResponse> dataResponse = json().deserialize(result, new JsonModel<ArrayList<MeetUpListResponse>>() {});

                                        if (dataResponse != null && dataResponse.size() > 0) {
                                            final ArrayList<MeetUp> meetUp = new ArrayList<>();

                                            // Each reply row becomes a MeetUp entity. Null strings
                                            // become empty strings, numeric ids and counts are
                                            // appended to "" to make strings, and booleans become
                                            // 1 or 0.
                                            for (MeetUpListResponse row : dataResponse) {
                                                MeetUp response = new MeetUp();
                                                response.MeetUpID = row.getMeetUpID() + "";
                                                response.Name = row.getName() == null ? "" : row.getName();
                                                response.MeetUpImageURL = row.getMeetUpImageURL() == null ? "" : row.getMeetUpImageURL();
                                                response.TotalMember = row.getTotalMember() + "";
                                                response.TargetTypeID = row.getTargetTypeID();
                                                response.RefID = row.getRefID() + "";
                                                response.RefName = row.getRefName() == null ? "" : row.getRefName();
                                                response.Lat = row.getLat() == null ? "" : row.getLat();
                                                response.Long = row.getLong() == null ? "" : row.getLong();
                                                response.Location = row.getLocation() == null ? "" : row.getLocation();
                                                response.TargetImageURL = row.getTargetImageURL() == null ? "" : row.getTargetImageURL();
                                                response.IsPushNotification = row.isPushNotification() ? 1 : 0;
                                                response.Radius = row.getRadius();
                                                response.NotifyTypeID = row.getNotifyTypeID();
                                                response.Status = row.isStatus() ? 1 : 0;
                                                response.CreatedDate = row.getCreatedDate() == null ? "" : row.getCreatedDate();
                                                response.ModifiedDate = row.getModifiedDate() == null ? "" : row.getModifiedDate();

                                                meetUp.add(response);

                                                // A meet-up with TargetTypeID 0 or Status 0 has its
                                                // MemberNotified rows deleted, though its MeetUp row
                                                // is still stored below.
                                                if (response.TargetTypeID == 0 || response.Status == 0) {
                                                    db().execute("DELETE FROM MemberNotified WHERE MeetUpID=" + Util.sqlEscapeString(response.MeetUpID));
                                                }
                                            }

                                            // Rows are written as insert-or-replace statements
                                            // with 400 passed as the chunk size. Each chunk the
                                            // callback receives is one statement, and an exception
                                            // for it is caught inside the callback.
                                            Util.sliceArrayListAndDoTheJob(meetUp, 400,(meetUpChunk)->{
                                                try {
                                                    db().execute(Util.generateInsertOrReplaceQuery(meetUpChunk));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            });
                                        }
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }
                                }
                            } else {
                                msg()
                                        .msgParams(res().getString(R.string.error_connection_failed))
                                        .runOnUI()
                                        .setGravity(Gravity.CENTER)
                                        .show();
                            }

                            // Runs even after an empty reply or a parse failure. The flag from
                            // setMeetUpNotification alone decides whether the screen closes, so a
                            // confirmed save finishes the activity even when this refresh failed.
                            if (success) {
                                finish();
                            } else {
                                // A false flag means the save reply was not a true status; the
                                // screen stays open.
                                msg()
                                        .msgParams("Internal Server Error")
                                        .setGravity(Gravity.CENTER)
                                        .runOnUI()
                                        .show();
                            }

                            // Always true, so the loading dialog waiting on this callback is
                            // dismissed whatever the outcome.
                            completed.run(true);
                        });
                })
                .execute();

    }


    /**
     * Inflates menu_add_new_meet_up; returning true makes it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_new_meet_up, menu);
        return true;
    }

    /**
     * Home closes the screen with nothing sent or stored. Save shows a loading ring whose listener
     * runs setMeetUpNotification on a background thread.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            super.finish();
            return true;
        } else if (item.getItemId() == R.id.action_save) {

            msg()
                    .ringParams(res().getString(R.string.loading_message))
                    .runOnUI()
                    .setListener((dialog)->{
                        OnBackground(() -> {
                            setMeetUpNotification((success -> {
                                // The dialog is dismissed on the UI thread only for a true result,
                                // which every completion call in this class passes.
                                if(success)
                                    OnUI(()->{
                                        dialog.dismiss();
                                    });
                            }));
                        });
                    })
                    .show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
