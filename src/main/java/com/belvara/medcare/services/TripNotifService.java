/*
 * Runs as a foreground service that polls a server for meetup data and posts local "arrived" or
 * "left" notifications when another member crosses a meetup's radius. start() launches one
 * background loop that, while an account with a non-zero AccountMobileID exists, calls
 * getMemberNotified and then sleeps FINAL_DELAY_IN_SECOND. Each request method reads a
 * last-modified watermark, sends an asynchronous GET, and writes the response into local tables
 * from its listener. getMeetUpList, getMemberList, getMemberLocation and notifyLogic form a chain
 * in which each step calls the next from its listener. The shared isStillOnProcess flag keeps the
 * loop from starting a second request until a listener clears it.
 */
package com.belvara.medcare.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MeetUpDetailActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.api.meetup.GetMeetUpMemberResponse;
import com.belvara.medcare.models.api.meetup.MeetUpListResponse;
import com.belvara.medcare.models.api.meetup.MeetUpMemberLocationResponse;
import com.belvara.medcare.models.api.meetup.MemberNotifiedResponse;
import com.belvara.medcare.models.api.meetup.NotifyMeetUpMemberResponse;
import com.belvara.medcare.models.api.meetup.NotifyMemberLocationResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.MeetUpMember;
import com.belvara.medcare.models.db.MeetUpMemberLocation;
import com.belvara.medcare.models.db.MemberNotified;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.internal.CustomMemberLocation;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XService;
import com.belvara.xoom.models.JsonModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Puts the ongoing notification in place in onCreate, before start() begins any polling, and takes
 * it down again in onDestroy.
 */
public class TripNotifService extends XService {
    /**
     * Static, so it outlives the instance. A second call to start(), even on a later instance,
     * does not open a second polling loop while this is true. onDestroy resets it, and so does the
     * getMemberNotified listener.
     */
    private static boolean isStart;
    /**
     * Set by the loop just before a request goes out. Each terminal branch of the response
     * listeners clears it, so at most one request chain is in flight at a time.
     */
    private boolean isStillOnProcess = false;
    /**
     * Volatile so that the background loop sees the write made in onDestroy and leaves its while
     * loop after the current sleep.
     */
    private volatile boolean isDestroyed = false;

    /**
     * 2 * 60 + 30 = 150 seconds. Listeners use this as the poll interval when no active meetup
     * with a target exists.
     */
    private int SLEEP_DURATION_IN_SECOND = 2 * 60 + 30;
    /**
     * Poll interval in seconds used while a targeted meetup is active. setLocationRequestDelay
     * replaces the default of 30 with the IntervalRequestLocation setting.
     */
    private int LOCATION_REQUEST_DELAY_IN_SECOND = 30;
    /**
     * The sleep actually applied between loop iterations. It starts at 30 seconds and is
     * reassigned by the response listeners, so a listener's choice takes effect from the next
     * sleep.
     */
    private int FINAL_DELAY_IN_SECOND = 30;
    /**
     * Minutes after which a member location counts as stale. notifyLogic multiplies it by 60 for
     * its SQL filter: the default 60 becomes 3600 seconds. setAutoOfflineDuration overrides it.
     */
    private int LOCATION_REQUEST_OFF_IN_MINUTE = 60;

    /**
     * Creating the foreground notification here means the service is in the foreground from
     * creation, ahead of the first request.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        createActiveNotification();
    }

    /**
     * The isStart guard makes repeated calls harmless while a loop is running. The loop then lives
     * until onDestroy sets isDestroyed.
     */
    @Override
    protected void start() {
        if (!isStart) {
            isStart = true;

            // Both settings are read once, before the loop starts. Later edits to those Setting
            // rows only take effect when a new loop starts.
            OnBackground(() -> {
                setLocationRequestDelay();
                setAutoOfflineDuration();

                // Each pass re-reads the account, so polling pauses by itself while no account row
                // exists or AccountMobileID is 0.
                while (!isDestroyed) {
                    Account account = null;

                    try {
                        // A failed read leaves account null, and the check below then skips this
                        // iteration's request.
                        account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The flag is set before the call, not inside it. Iterations that wake while
                    // the asynchronous request is still pending fall through to the sleep without
                    // sending another request.
                    if (account != null && account.AccountMobileID != 0 && !isStillOnProcess) {
                        isStillOnProcess = true;

                        Log.e("trip notif service", "get member notified");
                        getMemberNotified();
                    }

                    // Milliseconds are seconds × 1000: with the default 30 this sleeps 30000 ms.
                    // The sleep runs whether or not a request was sent.
                    util().sleep(FINAL_DELAY_IN_SECOND * 1000);
                }
            });
        }
    }

    /**
     * Reads the AutoOfflineDuration row and uses its Value as a whole number of minutes. A missing
     * row, an empty value, or an exception before the assignment keeps the current value (60 by
     * default).
     */
    private void setAutoOfflineDuration() {
        try {
            Setting setting = db().getData(Setting.class, "SELECT * FROM Setting WHERE Key=" + Util.sqlEscapeString("AutoOfflineDuration"), 0);

            // Only a non-empty Value replaces the default, so a blank setting cannot zero the
            // offline window.
            if (setting != null && !util().isNullOrEmpty(setting.Value))
                LOCATION_REQUEST_OFF_IN_MINUTE = to()._int(setting.Value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the IntervalRequestLocation row and uses its Value as seconds. A missing row, an empty
     * value, or a thrown conversion keeps the 30-second default.
     */
    private void setLocationRequestDelay() {
        try {
            Setting setting = db().getData(Setting.class, "SELECT * FROM Setting WHERE Key=" + Util.sqlEscapeString("IntervalRequestLocation"), 0);

            if (setting != null && !util().isNullOrEmpty(setting.Value)) {
                LOCATION_REQUEST_DELAY_IN_SECOND = to()._int(setting.Value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Syncs meetups, members and member locations from one combined response, then runs
     * notifyLogic over the refreshed tables. The newest stored member location serves as the
     * watermark. The listener also picks the next poll interval and clears isStillOnProcess.
     */
    private void getNotifyMeetUpMember() {
        String url = Constants.API_NOTIFY_MEET_UP_MEMBER;
        Account account = null;
        MeetUpMemberLocation meetUpMemberLocation = null;

        try {
            // DATETIME() makes the sort follow the date value rather than raw text order. LIMIT 1
            // keeps only the newest row, whose ModifiedDate becomes the lastModified parameter.
            meetUpMemberLocation = db().getData(MeetUpMemberLocation.class, "SELECT * FROM MeetUpMemberLocation ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // applicationID is always "1". accountMobileID is sent as an empty string when no account
        // was read. lastModified falls back to the fixed early timestamp when the table is empty.
        String[][] parameter = {
                {"applicationID", "1"},
                {"accountMobileID", account != null ? "" + account.AccountMobileID : ""},
                {"lastModified", meetUpMemberLocation == null ? "1990-01-01 00:00:00.000" : meetUpMemberLocation.ModifiedDate}
        };

        // Asynchronous, so this method returns at once and the loop keeps sleeping. The listener
        // body is wrapped in OnBackground so its database writes and notifyLogic go through that
        // background helper.
        service().setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameter)
                .setListener((response, dialog) -> OnBackground(() -> {
                            // An empty response skips parsing entirely, but the code after this
                            // block still recomputes the delay and clears the flag.
                            if (!util().isNullOrEmpty(response)) {
                                try {
                                    NotifyMeetUpMemberResponse notifyMeetUpMemberResponses = json().deserialize(response, new JsonModel<NotifyMeetUpMemberResponse>() {
                                    });

                                    if (notifyMeetUpMemberResponses != null) {
                                        // Meetups are written before member locations because
                                        // insertMemberLocation looks up each MeetUp row to compute
                                        // Distance. Reversing the order would give new meetups a
                                        // Distance of 0.
                                        if (notifyMeetUpMemberResponses.getMeetup() != null) {
                                            insertMeetUp(notifyMeetUpMemberResponses.getMeetup());
                                        }

                                        // The same member location list feeds both writes.
                                        // insertMember creates or updates MeetUpMember rows, which
                                        // the join in notifyLogic needs alongside the location
                                        // rows.
                                        if (notifyMeetUpMemberResponses.getMemberlocation() != null) {
                                            insertMember(notifyMeetUpMemberResponses.getMemberlocation());
                                            insertMemberLocation(notifyMeetUpMemberResponses.getMemberlocation());
                                        }
                                    }

                                    // Broadcasts the "RefreshListMeetUp" action with refresh set
                                    // to "1" so that listening screens reload the meetup list
                                    // after the tables change.
                                    Intent refreshMeetUpList = new Intent("RefreshListMeetUp");
                                    refreshMeetUpList.putExtra("refresh", "1");
                                    this.sendBroadcast(refreshMeetUpList);

                                    // Called after the inserts so the join in notifyLogic sees the
                                    // data that just arrived.
                                    notifyLogic();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            MeetUp meetUp = null;

                            try {
                                // Any active meetup (Status=1) with a non-zero TargetTypeID
                                // switches polling to the shorter location interval.
                                meetUp = db().getData(MeetUp.class, "SELECT * FROM MeetUp WHERE Status=1 AND TargetTypeID != 0");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // With the defaults: an active targeted meetup gives 30 seconds,
                            // otherwise 150 seconds.
                            if (meetUp != null)
                                FINAL_DELAY_IN_SECOND = LOCATION_REQUEST_DELAY_IN_SECOND;
                            else
                                FINAL_DELAY_IN_SECOND = SLEEP_DURATION_IN_SECOND;

                            // Cleared last, after all writes, so the next loop iteration cannot
                            // overlap this one's database work.
                            isStillOnProcess = false;
                        }
                ))
                .execute();
    }

    /**
     * Fetches member-notified events newer than a watermark kept in SharedPreferences and passes
     * each one to notifyLogic2. It moves the watermark forward and then stops the service. Unlike
     * the other request methods, it does not read its watermark from a database table.
     */
    private void getMemberNotified() {
        String url = Constants.API_NOTIFY_MEET_UP_MEMBER;
        Account account = null;

        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The watermark lives in the preferences file "lastModifiedMemberNotified" under key
        // "last_modified", opened with mode 0 (MODE_PRIVATE). The early fixed timestamp is used
        // until a value has been stored.
        String[][] parameter = {
                {"applicationID", "1"},
                {"accountMobileID", account != null ? "" + account.AccountMobileID : ""},
                {"lastModified", getSharedPreferences("lastModifiedMemberNotified", 0).getString("last_modified", "1990-01-01 00:00:00.000")}
        };

        service()
                .setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameter)
                .setListener((response, dialog) -> OnBackground(() -> {
                            // A literal "[]" (compared ignoring case) is treated as "no events"
                            // and is not deserialized. The lines after this block still run.
                            if (!util().isNullOrEmpty(response) && !response.equalsIgnoreCase("[]")) {
                                try {
                                    ArrayList<MemberNotifiedResponse> memberNotifiedResponses = json().deserialize(response, new JsonModel<ArrayList<MemberNotifiedResponse>>() {
                                    });

                                    if (memberNotifiedResponses != null) {
                                        // Items are handled in response order. Each one's
                                        // notification decision happens before the watermark is
                                        // updated for that item.
                                        for (int i = 0; i < memberNotifiedResponses.size(); i++) {

                                            notifyLogic2(memberNotifiedResponses.get(i));
                                            // Re-reads the stored watermark on every item, so a
                                            // value committed for an earlier item in this same
                                            // response is compared against the next one.
                                            String lastModified = getSharedPreferences("lastModifiedMemberNotified", 0).getString("last_modified", "");
                                            // The watermark only moves forward. If the stored
                                            // value is T2, an item at T1 leaves it unchanged,
                                            // while an item at T3 replaces it. Both dates are
                                            // parsed with the pattern "yyyy-MM-dd HH:mm:ss.SSS".
                                            if (!util().isNullOrEmpty(lastModified)) {
                                                try {
                                                    Date lastModDate = to()._date(lastModified, "yyyy-MM-dd HH:mm:ss.SSS");
                                                    Date dateFromRes = to()._date(memberNotifiedResponses.get(i).getModifiedDate(), "yyyy-MM-dd HH:mm:ss.SSS");
                                                    if(dateFromRes.after(lastModDate))
                                                        getSharedPreferences("lastModifiedMemberNotified", 0).edit().putString("last_modified", memberNotifiedResponses.get(i).getModifiedDate()).commit();
                                                }catch (Exception ex){
                                                    ex.printStackTrace();
                                                }
                                            }else
                                                getSharedPreferences("lastModifiedMemberNotified", 0).edit().putString("last_modified", memberNotifiedResponses.get(i).getModifiedDate()).commit();
                                        }
                                        // stopSelf() and the isStart reset here repeat the
                                        // unconditional pair below after a parsed list.
                                        stopSelf();
                                        isStart = false;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // After any response, empty or not, the interval becomes the location
                            // delay and the flag is cleared. Then stopSelf() ends the service, and
                            // onDestroy stops the loop.
                            FINAL_DELAY_IN_SECOND = LOCATION_REQUEST_DELAY_IN_SECOND;
                            isStillOnProcess = false;
                            stopSelf();
                            isStart = false;
                        }
                ))
                .execute();
    }

    /**
     * Decides an arrival (NotifyTypeID 1) or departure (NotifyTypeID 2) notification for one
     * event. It compares the distance between the meetup point (MU_Lat/MU_Long) and the member
     * (Lat/Long) with Radius × 1000: Radius 2 gives 2000. A notification fires only when the
     * stored MemberNotified row has the same type and IsNotified 0, that is, after an earlier
     * check saw the member on the other side.
     */
    private void notifyLogic2(MemberNotifiedResponse model){
        try {

            if (model.getNotifyTypeID() == 1) { //location start radius
                // Double.parseDouble throws on null or non-numeric coordinates. The outer catch
                // then skips this event without writing any state.
                if (Util.getDistanceInMeter(Double.parseDouble(model.getMU_Lat()), Double.parseDouble(model.getMU_Long()), Double.parseDouble(model.getLat()), Double.parseDouble(model.getLong())) <= (model.getRadius() * 1000)) {
                    // Reads the state stored by an earlier check. If no row exists, nothing is
                    // posted this time, but the write below stores IsNotified 1. So the first
                    // sighting inside the radius stays silent.
                    MemberNotified meetUpMember = db().getData(MemberNotified.class, "SELECT * FROM MemberNotified WHERE MeetUpID = " + Util.sqlEscapeString("" + model.getMeetUpID()) + " AND AccountMobileID = " + Util.sqlEscapeString("" + model.getAccountMobileID()));

                    if (meetUpMember != null && meetUpMember.NotifyTypeID == 1 && meetUpMember.IsNotified == 0) {
                        NotificationData notificationModel = new NotificationData();
                        // The id is derived only from meetup, account and type, so repeated events
                        // for the same member and type produce the same id.
                        notificationModel.NID = to()._int(model.getMeetUpID() + model.getAccountMobileID() + model.getNotifyTypeID());
                        notificationModel.ID = "" + model.getMeetUpID();
                        notificationModel.Message = model.getName() + " " + res().getString(R.string.has_been_arrived);
                        notificationModel.Category = "enter";
                        notificationModel.Target = MeetUpDetailActivity.class;
                        notificationModel.Fragment = null;
                        notificationModel.NotifyDate = null;

                        CreateNotification(notificationModel);
                    }

                    // Marks the crossing as handled, so further checks inside the radius do not
                    // notify again until an outside check re-arms the state.
                    MemberNotified memberNotified = new MemberNotified();
                    memberNotified.MeetUpID = "" + model.getMeetUpID();
                    memberNotified.AccountMobileID = "" + model.getAccountMobileID();
                    memberNotified.NotifyTypeID = model.getNotifyTypeID();
                    memberNotified.IsNotified = 1;
                    db().execute(Util.generateInsertOrReplaceQuery(new Object[]{memberNotified}));
                }else {
                    // Outside the radius the state is stored as IsNotified 0 with this type. This
                    // arms the next inside check to notify.
                    MemberNotified memberNotified = new MemberNotified();
                    memberNotified.MeetUpID = "" + model.getMeetUpID();
                    memberNotified.AccountMobileID = "" + model.getAccountMobileID();
                    memberNotified.NotifyTypeID = model.getNotifyTypeID();
                    memberNotified.IsNotified = 0;
                    db().execute(Util.generateInsertOrReplaceQuery(new Object[]{memberNotified}));
                }
            } else if (model.getNotifyTypeID() == 2) { //location end radius
                // Mirror of the arrival case with the test reversed: strictly greater than Radius
                // × 1000 counts as having left.
                if (Util.getDistanceInMeter(Double.parseDouble(model.getMU_Lat()), Double.parseDouble(model.getMU_Long()), Double.parseDouble(model.getLat()), Double.parseDouble(model.getLong())) > (model.getRadius() * 1000)) {
                    // The same stored-state lookup as the arrival branch. Here the notification
                    // needs a prior type-2 row that is not yet notified.
                    MemberNotified meetUpMember = db().getData(MemberNotified.class, "SELECT * FROM MemberNotified WHERE MeetUpID = " + Util.sqlEscapeString("" + model.getMeetUpID()) + " AND AccountMobileID = " + Util.sqlEscapeString("" + model.getAccountMobileID()));

                    if (meetUpMember != null && meetUpMember.NotifyTypeID == 2 && meetUpMember.IsNotified == 0) {
                        NotificationData notificationModel = new NotificationData();
                        notificationModel.NID = to()._int(model.getMeetUpID() + model.getAccountMobileID() + model.getNotifyTypeID());
                        notificationModel.ID = "" + model.getMeetUpID();
                        notificationModel.Message = model.getName() + " " + res().getString(R.string.has_been_left);
                        notificationModel.Category = "leave";
                        notificationModel.Target = MeetUpDetailActivity.class;
                        notificationModel.Fragment = null;
                        notificationModel.NotifyDate = null;

                        CreateNotification(notificationModel);
                    }

                    // Records the departure as handled so that repeated outside checks stay
                    // silent.
                    MemberNotified memberNotified = new MemberNotified();
                    memberNotified.MeetUpID = "" + model.getMeetUpID();
                    memberNotified.AccountMobileID = "" + model.getAccountMobileID();
                    memberNotified.NotifyTypeID = model.getNotifyTypeID();
                    memberNotified.IsNotified = 1;
                    db().execute(Util.generateInsertOrReplaceQuery(new Object[]{memberNotified}));
                }else {
                    // A check inside the radius resets the state to 0 and arms the next departure
                    // notification.
                    MemberNotified memberNotified = new MemberNotified();
                    memberNotified.MeetUpID = "" + model.getMeetUpID();
                    memberNotified.AccountMobileID = "" + model.getAccountMobileID();
                    memberNotified.NotifyTypeID = model.getNotifyTypeID();
                    memberNotified.IsNotified = 0;
                    db().execute(Util.generateInsertOrReplaceQuery(new Object[]{memberNotified}));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts server meetups into MeetUp rows, turning null strings into "" and booleans into
     * 1/0. It also clears saved notification state for any meetup that has no target or is
     * inactive. The rows are then written with insert-or-replace statements.
     */
    private void insertMeetUp(ArrayList<MeetUpListResponse> meetUpResponses) {
        ArrayList<MeetUp> meetUpList = new ArrayList<>();

        for (MeetUpListResponse responseObj : meetUpResponses) {
            MeetUp meetUp = new MeetUp();
            meetUp.MeetUpID = "" + responseObj.getMeetUpID();
            meetUp.Name = responseObj.getName() == null ? "" : responseObj.getName();
            meetUp.MeetUpImageURL = responseObj.getMeetUpImageURL() == null ? "" : responseObj.getMeetUpImageURL();
            meetUp.TotalMember = "" + responseObj.getTotalMember();
            meetUp.TargetTypeID = responseObj.getTargetTypeID();
            meetUp.RefID = "" + responseObj.getRefID();
            meetUp.RefName = responseObj.getRefName() == null ? "" : responseObj.getRefName();
            meetUp.Lat = responseObj.getLat() == null ? "" : responseObj.getLat();
            meetUp.Long = responseObj.getLong() == null ? "" : responseObj.getLong();
            meetUp.Location = responseObj.getLocation() == null ? "" : responseObj.getLocation();
            meetUp.TargetImageURL = responseObj.getTargetImageURL() == null ? "" : responseObj.getTargetImageURL();
            meetUp.IsPushNotification = responseObj.isPushNotification() ? 1 : 0;
            meetUp.Radius = responseObj.getRadius();
            meetUp.NotifyTypeID = responseObj.getNotifyTypeID();
            meetUp.Status = responseObj.isStatus() ? 1 : 0;
            meetUp.CreatedDate = responseObj.getCreatedDate() == null ? "" : responseObj.getCreatedDate();
            meetUp.ModifiedDate = responseObj.getModifiedDate() == null ? "" : responseObj.getModifiedDate();

            // Every meetup is added for writing, including those whose notification state gets
            // cleared just below.
            meetUpList.add(meetUp);

            // Only meetups that have a target and are active keep their MemberNotified rows. For
            // the others the delete resets arrival and departure tracking, so enabling them again
            // starts from no stored state.
            if (meetUp.TargetTypeID != 0 && meetUp.Status != 0)
                continue;

            try {
                db().execute("DELETE FROM MemberNotified WHERE MeetUpID=" + Util.sqlEscapeString(meetUp.MeetUpID));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // The list goes to Util.sliceArrayListAndDoTheJob with a size of 400. Each chunk it hands
        // back becomes one insert-or-replace statement, and a failed chunk is only printed.
        Util.sliceArrayListAndDoTheJob(meetUpList, 400, (chunked) -> {
            try {
                db().execute(Util.generateInsertOrReplaceQuery(chunked));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

    }

    /**
     * First step of the sync chain. It fetches meetups changed since the newest stored MeetUp,
     * writes them, then calls getMemberList. The listener sets the next interval but leaves
     * isStillOnProcess set whenever the chain continues.
     */
    private void getMeetUpList() {
        String url = Constants.API_MEET_UP_LIST_URL;
        Account account = null;
        MeetUp meetUp = null;

        try {
            // The newest ModifiedDate among stored meetups becomes this request's lastModified.
            // With no rows, the fixed early timestamp is sent.
            meetUp = db().getData(MeetUp.class, "SELECT * FROM MeetUp ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String[][] parameter = {
                {"applicationID", "1"},
                {"accountMobileID", account != null ? "" + account.AccountMobileID : ""},
                {"lastModified", meetUp == null ? "1990-01-01 00:00:00.000" : meetUp.ModifiedDate}
        };

        service()
                .setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameter)
                .setListener((response, dialog) -> OnBackground(() -> {
                            if (!util().isNullOrEmpty(response)) {

                                // A "[]" body skips parsing and writing, but the chain still
                                // continues to getMemberList.
                                if (!response.equalsIgnoreCase("[]")) {
                                    try {
                                        ArrayList<MeetUpListResponse> meetUpListResponses = json().deserialize(response, new JsonModel<ArrayList<MeetUpListResponse>>() {
                                        });

                                        if (meetUpListResponses != null && meetUpListResponses.size() > 0) {
                                            ArrayList<MeetUp> meetUpList = new ArrayList<>();

                                            // The same field mapping and null-to-"" defaults as
                                            // insertMeetUp, repeated here inline.
                                            for (MeetUpListResponse responseObj : meetUpListResponses) {
                                                MeetUp meetUp2 = new MeetUp();
                                                meetUp2.MeetUpID = "" + responseObj.getMeetUpID();
                                                meetUp2.Name = responseObj.getName() == null ? "" : responseObj.getName();
                                                meetUp2.MeetUpImageURL = responseObj.getMeetUpImageURL() == null ? "" : responseObj.getMeetUpImageURL();
                                                meetUp2.TotalMember = "" + responseObj.getTotalMember();
                                                meetUp2.TargetTypeID = responseObj.getTargetTypeID();
                                                meetUp2.RefID = "" + responseObj.getRefID();
                                                meetUp2.RefName = responseObj.getRefName() == null ? "" : responseObj.getRefName();
                                                meetUp2.Lat = responseObj.getLat() == null ? "" : responseObj.getLat();
                                                meetUp2.Long = responseObj.getLong() == null ? "" : responseObj.getLong();
                                                meetUp2.Location = responseObj.getLocation() == null ? "" : responseObj.getLocation();
                                                meetUp2.TargetImageURL = responseObj.getTargetImageURL() == null ? "" : responseObj.getTargetImageURL();
                                                meetUp2.IsPushNotification = responseObj.isPushNotification() ? 1 : 0;
                                                meetUp2.Radius = responseObj.getRadius();
                                                meetUp2.NotifyTypeID = responseObj.getNotifyTypeID();
                                                meetUp2.Status = responseObj.isStatus() ? 1 : 0;
                                                meetUp2.CreatedDate = responseObj.getCreatedDate() == null ? "" : responseObj.getCreatedDate();
                                                meetUp2.ModifiedDate = responseObj.getModifiedDate() == null ? "" : responseObj.getModifiedDate();

                                                meetUpList.add(meetUp2);

                                                // Meetups that have a target and are active keep
                                                // their notification state. Every other meetup has
                                                // its MemberNotified rows deleted, as in
                                                // insertMeetUp.
                                                if (meetUp2.TargetTypeID != 0 && meetUp2.Status != 0)
                                                    continue;

                                                db().execute("DELETE FROM MemberNotified WHERE MeetUpID=" + Util.sqlEscapeString(meetUp2.MeetUpID));
                                            }

                                            Util.sliceArrayListAndDoTheJob(meetUpList, 400, (chunked) -> {
                                                try {
                                                    db().execute(Util.generateInsertOrReplaceQuery(chunked));
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            });

                                            // The refresh broadcast is sent only when at least one
                                            // meetup was parsed.
                                            Intent refreshMeetUpList = new Intent("RefreshListMeetUp");
                                            refreshMeetUpList.putExtra("refresh", "1");
                                            this.sendBroadcast(refreshMeetUpList);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // Any non-empty response, including "[]" or one that failed to
                                // parse, hands over to getMemberList. That method is then
                                // responsible for ending the chain.
                                getMemberList();
                            } else {
                                // An empty response ends the chain here, so this is the only place
                                // in this method that frees the loop.
                                isStillOnProcess = false;
                            }

                            // Runs for both branches. The interval is chosen from the meetups now
                            // stored, as in getNotifyMeetUpMember.
                            MeetUp meetUp2 = null;

                            try {
                                meetUp2 = db().getData(MeetUp.class, "SELECT * FROM MeetUp WHERE Status=1 AND TargetTypeID != 0");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            if (meetUp2 != null)
                                FINAL_DELAY_IN_SECOND = LOCATION_REQUEST_DELAY_IN_SECOND;
                            else
                                FINAL_DELAY_IN_SECOND = SLEEP_DURATION_IN_SECOND;
                        }
                ))
                .execute();
    }

    /**
     * Merges member data from location responses into MeetUpMember. An existing row (matched on
     * MeetUpID and AccountMobileID) gets only Name and IsNotify updated. A missing one is created
     * with placeholder values for every field this response does not carry.
     */
    private void insertMember(ArrayList<NotifyMemberLocationResponse> memberLocationResponses) {
        try {
            ArrayList<MeetUpMember> meetUpMembers = new ArrayList<>();

            for (NotifyMemberLocationResponse responseObj : memberLocationResponses) {
                // The count query checks the table only. Rows queued in meetUpMembers earlier in
                // this loop are not counted.
                int count = db().count("SELECT COUNT(*) FROM MeetUpMember WHERE MeetUpID=" + Util.sqlEscapeString("" + responseObj.getMeetUpID()) + " AND AccountMobileID=" + Util.sqlEscapeString("" + responseObj.getAccountMobileID())).intValue();

                if (count > 0) {
                    // The update leaves the phone, image, friend and admin fields that
                    // getMemberList stored untouched.
                    db().execute("UPDATE MeetUpMember SET Name=" + Util.sqlEscapeString(responseObj.getName()) + ",IsNotify=" + (responseObj.isNotify() ? 1 : 0) + " WHERE MeetUpID=" + Util.sqlEscapeString("" + responseObj.getMeetUpID()) + " AND AccountMobileID=" + Util.sqlEscapeString("" + responseObj.getAccountMobileID()));
                } else {
                    MeetUpMember meetUpMember = new MeetUpMember();
                    meetUpMember.MeetUpID = "" + responseObj.getMeetUpID();
                    meetUpMember.AccountMobileID = "" + responseObj.getAccountMobileID();
                    meetUpMember.Name = responseObj.getName() == null ? "" : responseObj.getName();
                    meetUpMember.IsNotify = responseObj.isNotify() ? 1 : 0;
                    meetUpMember.PhoneNumber = "";
                    meetUpMember.ImageURL = "";
                    meetUpMember.FriendStatusID = 0;
                    meetUpMember.IsRequester = 0;
                    meetUpMember.AccountMobileFriendID = "";
                    meetUpMember.IsAdmin = 0;
                    meetUpMember.Status = responseObj.isStatus() ? 1 : 0;
                    // CreatedDate and ModifiedDate are left empty, which is why getMemberList's
                    // watermark query excludes rows with an empty ModifiedDate.
                    meetUpMember.CreatedDate = "";
                    meetUpMember.ModifiedDate = "";
                    meetUpMembers.add(meetUpMember);
                }
            }

            // Only new rows reach db().insert. Updates were already executed one by one above, and
            // an empty list skips the insert.
            if (meetUpMembers.size() > 0 ) {
                db().insert(meetUpMembers);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts location responses into MeetUpMemberLocation rows, precomputing Distance against
     * the owning meetup, and writes them in chunks of 400.
     */
    private void insertMemberLocation(ArrayList<NotifyMemberLocationResponse> memberLocationResponses) {
        ArrayList<MeetUpMemberLocation> meetUpMemberLocations = new ArrayList<>();

        for (NotifyMemberLocationResponse responseObj : memberLocationResponses) {
            MeetUpMemberLocation meetUpMemberLocation = new MeetUpMemberLocation();
            meetUpMemberLocation.MeetUpID = "" + responseObj.getMeetUpID();
            meetUpMemberLocation.AccountMobileID = "" + responseObj.getAccountMobileID();
            meetUpMemberLocation.IsLogin = responseObj.isLogin() ? 1 : 0;
            meetUpMemberLocation.LoginDate = responseObj.getLoginDate() == null ? "" : responseObj.getLoginDate();
            meetUpMemberLocation.IsShowLocation = responseObj.isShowLocation() ? 1 : 0;
            meetUpMemberLocation.Lat = responseObj.getLat() == null ? "" : responseObj.getLat();
            meetUpMemberLocation.Long = responseObj.getLong() == null ? "" : responseObj.getLong();
            meetUpMemberLocation.Location = responseObj.getLocation() == null ? "" : responseObj.getLocation();
            meetUpMemberLocation.Status = responseObj.isStatus() ? 1 : 0;
            meetUpMemberLocation.CreatedDate = responseObj.getCreatedDate() == null ? "" : responseObj.getCreatedDate();
            meetUpMemberLocation.ModifiedDate = responseObj.getModifiedDate() == null ? "" : responseObj.getModifiedDate();

            try {
                // Each response item needs its MeetUp row, so meetups must already be stored for
                // Distance to be computed.
                MeetUp meetUp = db().getData(MeetUp.class, "SELECT * FROM MeetUp WHERE MeetUpID=" + Util.sqlEscapeString("" + responseObj.getMeetUpID()));

                if (meetUp != null) {
                    // A real distance needs a targeted meetup and non-empty coordinates on both
                    // sides. Otherwise a fallback value is chosen from the meetup's NotifyTypeID.
                    if (meetUp.TargetTypeID != 0 && !util().isNullOrEmpty(meetUp.Lat) && !util().isNullOrEmpty(meetUp.Long) && !util().isNullOrEmpty(meetUpMemberLocation.Lat) && !util().isNullOrEmpty(meetUpMemberLocation.Long)) {
                        meetUpMemberLocation.Distance = Util.getDistanceInMeter(Double.parseDouble(meetUpMemberLocation.Lat), Double.parseDouble(meetUpMemberLocation.Long), Double.parseDouble(meetUp.Lat), Double.parseDouble(meetUp.Long));
                    } else if (meetUp.NotifyTypeID == 1) {
                        // -1 lies below every real distance, and Float.MAX_VALUE below lies above
                        // every one. Type 1 and type 2 rows without coordinates therefore get
                        // these fixed values.
                        meetUpMemberLocation.Distance = -1;
                    } else if (meetUp.NotifyTypeID == 2) {
                        meetUpMemberLocation.Distance = Float.MAX_VALUE;
                    } else {
                        meetUpMemberLocation.Distance = 0;
                    }
                } else {
                    // An unknown meetup gets a Distance of 0.
                    meetUpMemberLocation.Distance = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            meetUpMemberLocations.add(meetUpMemberLocation);
        }

        if (meetUpMemberLocations.size() > 0) {
            Util.sliceArrayListAndDoTheJob(meetUpMemberLocations, 400, (chunked) -> {
                try {
                    db().execute(Util.generateInsertOrReplaceQuery(chunked));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    /**
     * Second chain step. It fetches full member records changed since the newest dated
     * MeetUpMember row, replaces them locally, broadcasts a refresh, then calls getMemberLocation.
     */
    private void getMemberList() {
        String url = Constants.API_MEET_UP_MEMBER_URL;
        Account account = null;
        MeetUpMember meetUpMember = null;

        try {
            // Rows with an empty or NULL ModifiedDate, such as placeholders written by
            // insertMember, are excluded so they cannot supply the watermark.
            meetUpMember = db().getData(MeetUpMember.class, "SELECT * FROM MeetUpMember WHERE ModifiedDate <> '' AND ModifiedDate IS NOT NULL ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String[][] parameter = {
                {"applicationID", "1"},
                {"accountMobileID", account != null ? "" + account.AccountMobileID : ""},
                {"lastModified", meetUpMember == null ? "1990-01-01 00:00:00.000" : meetUpMember.ModifiedDate}
        };

        service().setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameter)
                .setListener((response, dialog) -> OnBackground(() -> {
                            if (!util().isNullOrEmpty(response)) {
                                if (!response.equalsIgnoreCase("[]")) {
                                    try {
                                        ArrayList<GetMeetUpMemberResponse> getMeetUpMemberResponses = json().deserialize(response, new JsonModel<ArrayList<GetMeetUpMemberResponse>>() {
                                        });

                                        // The full member record from this endpoint replaces any
                                        // placeholder row that insertMember created earlier.
                                        if (getMeetUpMemberResponses != null && getMeetUpMemberResponses.size() > 0) {
                                            ArrayList<MeetUpMember> meetUpMemberList = new ArrayList<>();

                                            for (GetMeetUpMemberResponse responseObj : getMeetUpMemberResponses) {
                                                MeetUpMember meetUpMember2 = new MeetUpMember();
                                                meetUpMember2.MeetUpID = "" + responseObj.getMeetUpID();
                                                meetUpMember2.AccountMobileID = "" + responseObj.getAccountMobileID();
                                                meetUpMember2.Name = responseObj.getName() == null ? "" : responseObj.getName();
                                                meetUpMember2.PhoneNumber = responseObj.getPhoneNumber() == null ? "" : responseObj.getPhoneNumber();
                                                meetUpMember2.ImageURL = responseObj.getImageURL() == null ? "" : responseObj.getImageURL();
                                                meetUpMember2.FriendStatusID = responseObj.getFriendStatusID();
                                                meetUpMember2.IsRequester = responseObj.getIsRequester();
                                                meetUpMember2.AccountMobileFriendID = "" + responseObj.getAccountMobileFriendID();
                                                meetUpMember2.IsAdmin = responseObj.isAdmin() ? 1 : 0;
                                                meetUpMember2.IsNotify = responseObj.isNotify() ? 1 : 0;
                                                meetUpMember2.Status = responseObj.isStatus() ? 1 : 0;
                                                meetUpMember2.CreatedDate = responseObj.getCreatedDate() == null ? "" : responseObj.getCreatedDate();
                                                meetUpMember2.ModifiedDate = responseObj.getModifiedDate() == null ? "" : responseObj.getModifiedDate();

                                                meetUpMemberList.add(meetUpMember2);
                                            }

                                            // Written in chunks of 400 rows, each chunk as one
                                            // insert-or-replace statement.
                                            Util.sliceArrayListAndDoTheJob(meetUpMemberList, 400, (chunked) -> {
                                                try {
                                                    db().execute(Util.generateInsertOrReplaceQuery(chunked));
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            });

                                            Intent refreshMeetUpList = new Intent("RefreshListMeetUp");
                                            refreshMeetUpList.putExtra("refresh", "1");
                                            this.sendBroadcast(refreshMeetUpList);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // Any non-empty response continues to getMemberLocation, even when
                                // the body was "[]".
                                getMemberLocation();
                            } else {
                                // An empty response ends the chain and frees the loop for its next
                                // request.
                                isStillOnProcess = false;
                            }

                        }
                ))
                .execute();
    }

    /**
     * Final chain step. It fetches member locations newer than the newest stored one, writes them
     * with a precomputed Distance, broadcasts a refresh, runs notifyLogic, and always clears
     * isStillOnProcess at the end.
     */
    private void getMemberLocation() {
        String url = Constants.API_MEET_UP_MEMBER_LOCATION_URL;
        Account account = null;
        MeetUpMemberLocation meetUpMemberLocation = null;

        try {
            meetUpMemberLocation = db().getData(MeetUpMemberLocation.class, "SELECT * FROM MeetUpMemberLocation ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Parameter order differs from the other requests, and the date key here is
        // "lastmodified".
        String[][] parameter = {
                {"accountMobileID", account != null ? "" + account.AccountMobileID : ""},
                {"applicationID", "1"},
                {"lastmodified", meetUpMemberLocation == null ? "1990-01-01 00:00:00.000" : meetUpMemberLocation.ModifiedDate}
        };

        service().setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameter)
                .setListener((response, dialog) -> OnBackground(() -> {
                            if (!util().isNullOrEmpty(response)) {
                                if (!response.equalsIgnoreCase("[]")) {
                                    // Deserialization here sits outside any try block, unlike in
                                    // the other listeners.
                                    ArrayList<MeetUpMemberLocationResponse> meetUpMemberLocationResponses = json().deserialize(response, new JsonModel<ArrayList<MeetUpMemberLocationResponse>>() {
                                    });

                                    if (meetUpMemberLocationResponses != null && meetUpMemberLocationResponses.size() > 0) {
                                        ArrayList<MeetUpMemberLocation> meetUpMemberLocationList = new ArrayList<>();

                                        for (MeetUpMemberLocationResponse responseObj : meetUpMemberLocationResponses) {
                                            MeetUpMemberLocation meetUpMemberLocation2 = new MeetUpMemberLocation();
                                            meetUpMemberLocation2.MeetUpID = "" + responseObj.getMeetUpID();
                                            meetUpMemberLocation2.AccountMobileID = "" + responseObj.getAccountMobileID();
                                            meetUpMemberLocation2.IsLogin = responseObj.isLogin() ? 1 : 0;
                                            meetUpMemberLocation2.LoginDate = responseObj.getLoginDate() == null ? "" : responseObj.getLoginDate();
                                            meetUpMemberLocation2.IsShowLocation = responseObj.isShowLocation() ? 1 : 0;
                                            meetUpMemberLocation2.Lat = responseObj.getLat() == null ? "" : responseObj.getLat();
                                            meetUpMemberLocation2.Long = responseObj.getLong() == null ? "" : responseObj.getLong();
                                            meetUpMemberLocation2.Location = responseObj.getLocation() == null ? "" : responseObj.getLocation();
                                            meetUpMemberLocation2.Status = responseObj.isStatus() ? 1 : 0;
                                            meetUpMemberLocation2.CreatedDate = responseObj.getCreatedDate() == null ? "" : responseObj.getCreatedDate();
                                            meetUpMemberLocation2.ModifiedDate = responseObj.getModifiedDate() == null ? "" : responseObj.getModifiedDate();

                                            try {
                                                MeetUp meetUp = db().getData(MeetUp.class, "SELECT * FROM MeetUp WHERE MeetUpID=" + Util.sqlEscapeString("" + responseObj.getMeetUpID()));

                                                if (meetUp != null) {
                                                    // The same Distance rules as insertMemberLocation: a
                                                    // real distance when both sides have coordinates,
                                                    // otherwise -1, Float.MAX_VALUE or 0.
                                                    if (meetUp.TargetTypeID != 0 && !util().isNullOrEmpty(meetUp.Lat) && !util().isNullOrEmpty(meetUp.Long) && !util().isNullOrEmpty(meetUpMemberLocation2.Lat) && !util().isNullOrEmpty(meetUpMemberLocation2.Long)) {
                                                        meetUpMemberLocation2.Distance = Util.getDistanceInMeter(Double.parseDouble(meetUpMemberLocation2.Lat), Double.parseDouble(meetUpMemberLocation2.Long), Double.parseDouble(meetUp.Lat), Double.parseDouble(meetUp.Long));
                                                    } else if (meetUp.NotifyTypeID == 1) {
                                                        meetUpMemberLocation2.Distance = -1;
                                                    } else if (meetUp.NotifyTypeID == 2) {
                                                        meetUpMemberLocation2.Distance = Float.MAX_VALUE;
                                                    } else {
                                                        meetUpMemberLocation2.Distance = 0;
                                                    }
                                                } else {
                                                    meetUpMemberLocation2.Distance = 0;
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                            meetUpMemberLocationList.add(meetUpMemberLocation2);
                                        }

                                        if (meetUpMemberLocationList.size() > 0) {
                                            Util.sliceArrayListAndDoTheJob(meetUpMemberLocationList, 400, (chunked) -> {
                                                try {
                                                    db().execute(Util.generateInsertOrReplaceQuery(chunked));
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            });
                                        }

                                        // Broadcast only when the parsed list was non-empty.
                                        Intent refreshMeetUpList = new Intent("RefreshListMeetUp");
                                        refreshMeetUpList.putExtra("refresh", "1");
                                        this.sendBroadcast(refreshMeetUpList);
                                    }
                                }

                                // notifyLogic runs for any non-empty response, so stored locations
                                // are re-evaluated even when nothing new arrived.
                                notifyLogic();
                            }

                            // Unconditional, so this is where a chain that reached
                            // getMemberLocation always ends.
                            isStillOnProcess = false;
                        }
                ))
                .execute();
    }

    /**
     * Evaluates arrival and departure for other members using the local tables only. A join
     * selects candidate rows, the current user's own opt-in is checked per meetup, and then the
     * same state rules as notifyLogic2 run. Distance is recomputed from the stored coordinates
     * rather than read from the cached Distance column.
     */
    private void notifyLogic() {
        Account account = null;

        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Joins meetups to their members and those members' locations. The LEFT JOIN keeps members
        // that have no MemberNotified row yet, in which case NotifyTypeIDX and IsNotified come
        // back NULL.
        String query = "SELECT " +
                "mm.MeetUpID," +
                "mm.AccountMobileID," +
                "m.TargetTypeID," +
                "m.RefID," +
                "m.RefName," +
                "m.Lat AS LatSource," +
                "m.Long AS LongSource," +
                "m.Location AS LocationSource," +
                "m.Radius," +
                "m.NotifyTypeID AS NotifyTypeIDSource," +
                "mm.Name," +
                "mm.IsAdmin," +
                "ml.Lat," +
                "ml.Long," +
                "ml.Location," +
                "ml.CreatedDate," +
                "ml.ModifiedDate," +
                "ml.Distance," +
                "mn.NotifyTypeID AS NotifyTypeIDX," +
                "mn.IsNotified " +
                "FROM MeetUp m " +
                "INNER JOIN MeetUpMember mm " +
                "ON m.MeetUpID = mm.MeetUpID " +
                "INNER JOIN MeetUpMemberLocation ml " +
                "ON mm.MeetUpID = ml.MeetUpID AND mm.AccountMobileID = ml.AccountMobileID " +
                "LEFT JOIN MemberNotified mn " +
                "ON ml.MeetUpID = mn.MeetUpID AND ml.AccountMobileID = mn.AccountMobileID " +
                "WHERE m.Status=1 " +
                "AND mm.Status=1 " +
                "AND ml.Status=1 " +
                "AND mm.AccountMobileID <> " + Util.sqlEscapeString(account == null ? "" : "" + account.AccountMobileID) + " " +
                "AND m.IsPushNotification=1 " +
                "AND m.TargetTypeID <> 0 " +
                "AND ml.IsLogin=1 " +
                "AND ml.IsShowLocation=1 " +
                "AND m.Lat IS NOT NULL AND m.Lat <> '' " +
                "AND m.Long IS NOT NULL AND m.Long <> '' " +
                "AND ml.Lat IS NOT NULL AND ml.Lat <> '' " +
                "AND ml.Long IS NOT NULL AND ml.Long <> '' " +
                "AND m.NotifyTypeID <> 0 " +
                "AND (strftime('%s','now','localtime') - strftime('%s',ml.ModifiedDate)) < " + (LOCATION_REQUEST_OFF_IN_MINUTE * 60);

        try {
            List<CustomMemberLocation> customModelList = db().getDataList(CustomMemberLocation.class, query);

            if (customModelList != null) {
                for (CustomMemberLocation customModel : customModelList) {
                    // Looks up the current user's own membership in this meetup. IsNotify on that
                    // row gates every alert for the meetup.
                    MeetUpMember meetUpMember = db().getData(MeetUpMember.class, "SELECT * FROM MeetUpMember WHERE MeetUpID=" + Util.sqlEscapeString(customModel.MeetUpID) + " AND AccountMobileID=" + Util.sqlEscapeString(account == null ? "" : "" + account.AccountMobileID));
                    if (meetUpMember == null || meetUpMember.IsNotify != 1)
                        continue;

                    if (customModel.NotifyTypeIDSource == 1) { //location start radius
                        // Radius × 1000 is compared with the computed distance; a result exactly
                        // equal to the limit counts as arrived.
                        if (Util.getDistanceInMeter(Double.parseDouble(customModel.LatSource), Double.parseDouble(customModel.LongSource), Double.parseDouble(customModel.Lat), Double.parseDouble(customModel.Long)) <= (customModel.Radius * 1000)) {
                            // NotifyTypeIDX and IsNotified come from the joined MemberNotified
                            // row. A notification needs an earlier stored row of type 1 with
                            // IsNotified 0.
                            if (customModel.NotifyTypeIDX == 1 && customModel.IsNotified == 0) {
                                NotificationData notificationModel = new NotificationData();
                                // MeetUpID and AccountMobileID are strings here, so the plus signs
                                // concatenate before to()._int converts the result. For example,
                                // "12" + "34" + 1 gives "12341".
                                notificationModel.NID = to()._int(customModel.MeetUpID + customModel.AccountMobileID + customModel.NotifyTypeIDSource);
                                notificationModel.ID = customModel.MeetUpID;
                                notificationModel.Message = customModel.Name + " " + res().getString(R.string.has_been_arrived);
                                notificationModel.Category = "enter";
                                notificationModel.Target = MeetUpDetailActivity.class;
                                notificationModel.Fragment = null;
                                notificationModel.NotifyDate = null;

                                CreateNotification(notificationModel);
                            }

                            // Stores IsNotified 1 so that later polls inside the radius stay
                            // silent.
                            MemberNotified memberNotified = new MemberNotified();
                            memberNotified.MeetUpID = customModel.MeetUpID;
                            memberNotified.AccountMobileID = customModel.AccountMobileID;
                            memberNotified.NotifyTypeID = customModel.NotifyTypeIDSource;
                            memberNotified.IsNotified = 1;
                            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{memberNotified}));
                        }else {
                            // Outside the radius the state is reset to 0 and the next arrival is
                            // armed.
                            MemberNotified memberNotified = new MemberNotified();
                            memberNotified.MeetUpID = customModel.MeetUpID;
                            memberNotified.AccountMobileID = customModel.AccountMobileID;
                            memberNotified.NotifyTypeID = customModel.NotifyTypeIDSource;
                            memberNotified.IsNotified = 0;
                            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{memberNotified}));
                        }
                    } else if (customModel.NotifyTypeIDSource == 2) { //location end radius
                        // A departure means a strictly greater distance, the reverse of the
                        // arrival test.
                        if (Util.getDistanceInMeter(Double.parseDouble(customModel.LatSource), Double.parseDouble(customModel.LongSource), Double.parseDouble(customModel.Lat), Double.parseDouble(customModel.Long)) > (customModel.Radius * 1000)) {
                            if (customModel.NotifyTypeIDX == 2 && customModel.IsNotified == 0) {
                                NotificationData notificationModel = new NotificationData();
                                notificationModel.NID = to()._int(customModel.MeetUpID + customModel.AccountMobileID + customModel.NotifyTypeIDSource);
                                notificationModel.ID = customModel.MeetUpID;
                                notificationModel.Message = customModel.Name + " " + res().getString(R.string.has_been_left);
                                notificationModel.Category = "leave";
                                notificationModel.Target = MeetUpDetailActivity.class;
                                notificationModel.Fragment = null;
                                notificationModel.NotifyDate = null;

                                CreateNotification(notificationModel);
                            }

                            // Records the departure as notified so that repeated outside readings
                            // do not alert again.
                            MemberNotified memberNotified = new MemberNotified();
                            memberNotified.MeetUpID = customModel.MeetUpID;
                            memberNotified.AccountMobileID = customModel.AccountMobileID;
                            memberNotified.NotifyTypeID = customModel.NotifyTypeIDSource;
                            memberNotified.IsNotified = 1;
                            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{memberNotified}));
                        }else {
                            // An inside reading re-arms the departure alert by storing IsNotified
                            // 0.
                            MemberNotified memberNotified = new MemberNotified();
                            memberNotified.MeetUpID = customModel.MeetUpID;
                            memberNotified.AccountMobileID = customModel.AccountMobileID;
                            memberNotified.NotifyTypeID = customModel.NotifyTypeIDSource;
                            memberNotified.IsNotified = 0;
                            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{memberNotified}));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies NotificationData into the model that notif().create fills in, with the title and icon
     * taken from resources. Every caller here sets NotifyDate to null, so ExecuteDate is always
     * null.
     */
    private void CreateNotification(NotificationData notificationData) {
        notif().create(model -> {
            model.ID = notificationData.NID;
            model.Title = res().getString(R.string.notification_title);
            model.Icon = R.drawable.action_launcher;
            model.Message = notificationData.Message;
            // The whole NotificationData object is attached, including the meetup ID and Category
            // ("enter" or "leave"), along with MeetUpDetailActivity as the target.
            model.Data = notificationData;
            model.ActivityAction = notificationData.Target;
            model.ExecuteDate = notificationData.NotifyDate;
        });
    }

    /**
     * Setting isDestroyed ends the background loop after its current sleep. Resetting isStart lets
     * a later start() open a new loop.
     */
    @Override
    public void onDestroy() {
        isDestroyed = true;
        isStart = false;
        super.onDestroy();
        stopActiveForeground();
    }

    private void stopActiveForeground() {
        // STOP_FOREGROUND_REMOVE also removes the ongoing notification posted in
        // createActiveNotification.
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    /**
     * Registers the channel that createActiveNotification posts to, with minimum importance so the
     * ongoing notification stays as unobtrusive as the system allows.
     */
    private void createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(
                "com.belvara.medcare.foreground",
                "Medcare Channel",
                NotificationManager.IMPORTANCE_MIN
        );

        notificationChannel.setDescription("medcare_channel_desc");

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // getSystemService can return null, so the channel is created only when a
        // NotificationManager was obtained.
        if (notificationManager != null)
            notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Builds the ongoing notification on the channel created just before and promotes the service
     * to the foreground with it. Priority MIN matches the channel's minimum importance for older
     * releases that ignore channels.
     */
    private void createActiveNotification() {
        createNotificationChannel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.belvara.medcare.foreground");

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(getString(R.string.notification_msg));

        builder.setStyle(bigTextStyle);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setPriority(Notification.PRIORITY_MIN);
        // An empty Intent names no target, so the PendingIntent serves only to satisfy
        // setFullScreenIntent.
        Intent notificationIntent = new Intent();

        // Android 12 (S) and later require every PendingIntent to declare its mutability, and
        // FLAG_IMMUTABLE does that.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setFullScreenIntent(pendingIntent, true);

        Notification notification = builder.build();

        // startForeground requires a non-zero notification id. This same notification is removed
        // again in stopActiveForeground.
        startForeground(123, notification);
    }
}
