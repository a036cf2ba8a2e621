/*
 * Shows one challenge's days, each expandable into its workouts, and lets the user start, quit or
 * mute that challenge and its daily reminder alarm. The challenge id comes from initParam or from
 * a notification payload and sits in static fields that every query reads. MAIN sets up the
 * buttons from the Challenge row and, behind a loading dialog, runs setData, which downloads
 * changed day and workout rows, upserts them into the local database and then rebuilds the list
 * with setData2. setData2 also runs on every onResume, so the list always reflects the database.
 * The start, quit and notification buttons update the Challenge row and then reschedule the
 * reminder through initReminder.
 */
package com.belvara.medcare.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.belvara.medcare.R;
import com.belvara.medcare.adapters.ExpandableListAdapter;
import com.belvara.medcare.adapters.MasterDetailListAdapter;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.challenge.ChallengeDetailListResponse;
import com.belvara.medcare.models.api.challenge.WorkoutListResponse;
import com.belvara.medcare.models.db.Challenge;
import com.belvara.medcare.models.db.ChallengeDetail;
import com.belvara.medcare.models.db.ChallengeWorkout;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.medcare.services.ChallengeReminderService;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.models.JsonModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The activity reads all of its data from the local tables Challenge, ChallengeDetail and
 * ChallengeWorkout, which setData fills from the server.
 */
public class ChallengeDetailActivity extends YActivity {

    /**
     * Visibility of these buttons follows Challenge.IsStart: only Start shows while the challenge
     * is not started, and only Quit and the notification toggle show once it is.
     */
    @UI(font = "VAGRoundedStd-Bold.ttf")
    iButton btnStart, btnQuit, btnTurnOffNotif;
    @UI
    iImageView ivHeader, ivDetailInfo,ivSign,ivBack;

    /**
     * Challenge row loaded by setToolbar; its IsStart and IsNotification values decide the first
     * state of the buttons.
     */
    Challenge c;

    /**
     * Active days (Status = 1) of the current challenge, and each list index is the group position
     * in elvMasterDetail.
     */
    List<ChallengeDetail> masters;

    /**
     * Maps each entry of masters to its workouts; a LinkedHashMap keeps the keys in the same order
     * as masters.
     */
    LinkedHashMap<ChallengeDetail, List<ChallengeWorkout>> details;

    /**
     * Header image reference shown in ivHeader, set by initParam; being static, it persists from
     * the caller's initParam call into this instance.
     */
    private static String CHALLENGEHEADER;

    /**
     * Id of the challenge shown; every query here filters on it, and it is set by initParam or by
     * changeParam from a notification.
     */
    private static Integer CHALLENGEID;
    @UI()
    iTextView test_text;



    /**
     * This adapter, expListView, listDataHeader and listDataChild belong to the plain expandable
     * list that dataPreparationList fills.
     */
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;

    MasterDetailListAdapter mdListAdapter;
    ExpandableListView elvMasterDetail;



    List<ChallengeDetail> listDataHeader;
    /**
     * Workouts keyed by the header's position in listDataHeader, not by ChallengeDetailID.
     */
    HashMap<Integer, List<ChallengeWorkout>> listDataChild;

    /**
     * Category name that getChallengeID uses to look up CHALLENGEID.
     */
    private static String challengeCategory;

    @UI
    iListView listViewChallengeDetail;

    /**
     * Deserialized server payloads, kept after they are upserted; they are also the rows that
     * loadDataChallengeDetail and buildView display.
     */
    List<ChallengeDetailListResponse> responseChallengeDetailList;
    List<WorkoutListResponse> responseWorkoutList;



    /**
     * Ignores both arguments and always passes false and this screen's layout to the base class.
     */
    @Override
    protected void MAIN(boolean recreate, int activityLayout) {
        super.MAIN(false, R.layout.activity_challenge_detail);



        // A notification launch overrides CHALLENGEID here, before setToolbar and the first
        // queries read it.
        if (XNotificationData!=null) {
            NotificationData data=(NotificationData) to().T(XNotificationData);
            changeParam(data);
        }

        elvMasterDetail = findViewById(R.id.elvMasterDetail);


        setToolbar();

        // The dialog's listener starts setData off the UI thread, and the completion callback
        // dismisses the dialog on the UI thread whatever the outcome; the list itself is rebuilt
        // inside setData.
        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dlg-> OnBackground(()-> setData(x-> OnUI(dlg::dismiss)))).show();
        Util.sendFirebaseParam("ChallengeDetail",SplashActivity.emailAddress);

    }

    /**
     * Rebuilding on resume picks up changes made by other screens, such as a workout marked done,
     * because the list is read fresh from the database.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setData2();
    }
    private void changeParam(NotificationData notificationData) {
        // The notification's ID is converted to an int through to()._int.
        CHALLENGEID = to()._int(notificationData.ID);
    }
    /**
     * Reloads masters and details, replaces the list's adapter, expands the first unfinished day
     * and wires child clicks; any exception is logged and the previous list stays in place.
     */
    private void setData2() {
        masters=getDataMaster();
        details=getDataDetail(masters);
try {

    // clears the challenge reminder notifications
    Interfaces.iRun0 updateToolbar = () -> {
        notif().cancel(811);
        notif().cancel(812);
        // The loop bound is inclusive, so ids 900 through 960 are cancelled, 61 in all.
        for (int i = 0; i <= 60; i++) {
            int id=i + 900;
            notif().cancel(id);
        }

    };
    mdListAdapter = new MasterDetailListAdapter(ChallengeDetailActivity.this, masters, details, db(),to(),getActiveDay(),msg(),res(),notif(),util(),updateToolbar);
    elvMasterDetail.setAdapter(mdListAdapter);
    // Status = 1 AND Done = 0 ordered by Day ascending selects the earliest unfinished active day.
    ChallengeDetail data=db().getData(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Status = 1 AND Done = 0 AND ChallengeID = " + CHALLENGEID + " ORDER BY Day ASC", 0);
    // Group positions are taken to follow Day starting at 1, so Day 3 opens group 2.
    if (data!=null)
    elvMasterDetail.expandGroup(data.Day-1);

    elvMasterDetail.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The workout is found by group then child index (masters to details to list), and its
            // WorkoutID goes to the next screen through the static initParam before the screen
            // starts.
            ChallengeWorkoutActivity.initParam(details.get(masters.get(groupPosition)).get(childPosition).WorkoutID);
            util().startActivity(ChallengeWorkoutActivity.class);
            // Returning false reports the click as not consumed by this listener.
            return false;
        }
    });
}
catch (Exception ex){
    LOG(ex);
}


    }

    /**
     * Loads the challenge row and sets the header image and button states, then wires every click
     * listener even if that load failed.
     */
    private void setToolbar() {
        try {
            c = db().getData(Challenge.class, "SELECT * FROM Challenge WHERE ChallengeID = " + CHALLENGEID);

            img().load(CHALLENGEHEADER, ivHeader.getObject());


            // IsStart is compared with equals, so it is a boxed value; 0 means not started.
            if (c.IsStart.equals(0)) {
                btnStart.setVisibility(View.VISIBLE);
                btnQuit.setVisibility(View.GONE);
                btnTurnOffNotif.setVisibility(View.GONE);
            }
            else {
                btnStart.setVisibility(View.GONE);
                btnQuit.setVisibility(View.VISIBLE);
                btnTurnOffNotif.setVisibility(View.VISIBLE);
            }

            // The label doubles as the toggle's state, because the click handler below compares
            // the text to decide which way to switch.
            if (c.IsNotification==1)
                btnTurnOffNotif.setText(res().getString(R.string.turn_off_notif));
            else
                btnTurnOffNotif.setText(res().getString(R.string.turn_on_notif));

        } catch (Exception e) {
            // On a load failure the OK button closes the screen.
            msg().msgParams(res().getString(R.string.error_while_get_data)).setButton(res().getString(R.string.ok)).onClicked((int wch)->{ finish(); }).runOnUI().show();
            e.printStackTrace();
        }

        // Only one challenge may be started: the handler first looks for any challenge with
        // IsStart = 1 and, if one exists, asks before switching.
        btnStart.setOnClickListener(() -> {
            msg().ringParams("").setListener((dlg)->{
                try {
                    // This local c shadows the field and holds the other started challenge, not
                    // the one on screen.
                    Challenge c = db().getData(Challenge.class, "SELECT * FROM Challenge WHERE IsStart = 1");
                    if (c != null) {


                        msg().msgParams(res().getString(R.string.challenge_activate_another)).setButton(res().getString(R.string.yes), res().getString(R.string.no)).onClicked((int wch)->{
                            // Button index 0 is the first button, the yes answer.
                            if (wch==0) {
                                try {

                                    // This challenge is started and the previous one stopped;
                                    // IsSync = 0 flags both rows for sync, and the doubled %%
                                    // signs survive String.format as the %Y, %m and similar codes
                                    // SQLite's STRFTIME expects.
                                    db().execute(String.format("UPDATE Challenge SET IsStart = 1, IsSync = 0, DateTimeUpdated = (STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', 'now', 'localtime')) WHERE ChallengeID = %s", CHALLENGEID));
                                    db().execute(String.format("UPDATE Challenge SET IsStart = 0, IsSync = 0, DateTimeUpdated = (STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', 'now', 'localtime')) WHERE ChallengeID = %s", c.ChallengeID));

                                    // The UI work, reminder rescheduling and list rebuild run on
                                    // the UI thread, and the progress dialog closes one second
                                    // later.
                                    OnUI(()-> {
                                        btnStart.setVisibility(View.GONE);
                                        btnTurnOffNotif.setVisibility(View.VISIBLE);
                                        btnQuit.setVisibility(View.VISIBLE);
                                        initReminder();
                                        setData2();
                                        util().sleep(1000,()-> dlg.dismiss());
                                    });
                                } catch (Exception e) {
                                    LOG(e);
                                }
                            }
                            // Reached after either answer, so the dialog is also dismissed when
                            // the user declines.
                            dlg.dismiss();
                        }).runOnUI().show();
                    } else {
                        // No other challenge is running, so this one is started without asking.
                        db().execute(String.format("UPDATE Challenge SET IsStart = 1, IsSync = 0, DateTimeUpdated = (STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', 'now', 'localtime')) WHERE ChallengeID = %s", CHALLENGEID));

                        OnUI(()-> {
                            btnStart.setVisibility(View.GONE);
                            btnTurnOffNotif.setVisibility(View.VISIBLE);
                            btnQuit.setVisibility(View.VISIBLE);
                            initReminder();
                            setData2();
                            util().sleep(1000,()-> dlg.dismiss());
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }).runOnUI().show();

        });


        btnTurnOffNotif.setOnClickListener(() -> {
            // Label reads "turn off", so notifications are on: switch them off, cancel
            // notification ids 812 and 900, and store IsNotification = 0.
            if (btnTurnOffNotif.getText().equals(res().getString(R.string.turn_off_notif))) {
                btnTurnOffNotif.setText(res().getString(R.string.turn_on_notif));
                notif().cancel(812);
                notif().cancel(900);
                try {
                    db().execute(String.format("UPDATE Challenge SET IsNotification = 0, IsSync = 0, DateTimeUpdated = (STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', 'now', 'localtime')) WHERE ChallengeID = %s", CHALLENGEID));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise notifications are off: switch them on by storing IsNotification = 1.
                btnTurnOffNotif.setText(res().getString(R.string.turn_off_notif));
                try {
                    db().execute(String.format("UPDATE Challenge SET IsNotification = 1, IsSync = 0, DateTimeUpdated = (STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', 'now', 'localtime')) WHERE ChallengeID = %s", CHALLENGEID));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs after either branch, so the alarm is rescheduled on every toggle.
            initReminder();
        });

        // Quitting needs a yes answer; it clears IsStart and resets Done to 0 on every day of this
        // challenge, so a later start begins again from the first day.
        btnQuit.setOnClickListener(()->msg().msgParams(res().getString(R.string.challenge_quit)).setButton(res().getString(R.string.yes),res().getString(R.string.no)).onClicked((int wch)->{
            if (wch==0) {
                msg().ringParams("").runOnUI().setListener((dlg)->{

                    try {
                        db().execute(String.format("UPDATE Challenge SET IsStart = 0, IsSync = 0, DateTimeUpdated = (STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', 'now', 'localtime')) WHERE ChallengeID = %s", CHALLENGEID));
                        db().execute(String.format("UPDATE ChallengeDetail SET Done = 0, IsSync = 0, DateTimeUpdated = (STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', 'now', 'localtime')) WHERE ChallengeID = %s", CHALLENGEID));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even if an update above threw, because the catch only prints and falls
                    // through.
                    OnUI(()-> {
                        btnStart.setVisibility(View.VISIBLE);
                        btnQuit.setVisibility(View.GONE);
                        btnTurnOffNotif.setVisibility(View.GONE);
                        initReminder();
                        setData2();
                        util().sleep(1000,()-> dlg.dismiss());
                    });
                }).show();
            }
        }).runOnUI().show());

        ivDetailInfo.setOnClickListener(() -> {
            // The info screen gets the id through its static initParam before it starts.
            ChallengeDetailInfoActivity.initParam(CHALLENGEID);
            util().startActivity(ChallengeDetailInfoActivity.class);
        });


        ivBack.setOnClickListener(()->finish());
    }

    /**
     * Schedules one alarm that starts ChallengeReminderService tomorrow at the reminder time of
     * the earliest unfinished day; any failure is logged and no alarm is set.
     */
    private void initReminder() {


        try {

            Intent intent = new Intent(context(), ChallengeReminderService.class);
            intent.putExtra("Type", 1);
            // The challenge id is taken from masters, so an empty list throws here and ends the
            // method through the catch.
            intent.putExtra("CustomId", masters.get(0).ChallengeID);


            PendingIntent refreshIntent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                // A fixed request code with FLAG_UPDATE_CURRENT gives the same PendingIntent on
                // every call, so the cancel below and the new alarm both target the one earlier
                // alarm; Android 12 and later require a mutability flag, hence FLAG_IMMUTABLE
                // there.
                refreshIntent = PendingIntent.getService(context(), Integer.parseInt("105"), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {
                refreshIntent = PendingIntent.getService(context(), Integer.parseInt("105"), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            // get(0) throws when every active day is done, so no alarm is set in that case.
            ChallengeDetail check = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Status = 1 AND Done = 0 AND ChallengeID = " + masters.get(0).ChallengeID + " ORDER BY Day ASC").get(0);

            // ReminderTime is split on a literal dot, the regex escaped, into hour and minute:
            // "07.30" gives hour 7 and minute 30.
            String[] reminderSplit = check.ReminderTime.split("\\.");

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Day of month plus one means tomorrow, and lenient Calendar rolls over, so the 31st
            // of January becomes the 1st of February; seconds are 0, but milliseconds keep the
            // current value.
            calendar.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1, to()._int(reminderSplit[0]), to()._int(reminderSplit[1]), 0);

            AlarmManager alarmManager = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(refreshIntent);

            // RTC_WAKEUP uses wall-clock time and can wake the device.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTime().getTime(), refreshIntent);
        } catch (Exception ex) {
           LOG(ex);
        }
    }


    /**
     * Newest CreatedDate among all ChallengeDetail rows of every challenge; the fixed early
     * timestamp is the fallback for an empty table, so the first sync asks for everything.
     */
    private String getDetailLastModified() {
        String result = "1990-01-01 01:01:01.000";
        try {
            ChallengeDetail check = db().getData(ChallengeDetail.class, "SELECT * FROM ChallengeDetail ORDER BY CreatedDate DESC", 0);

            if (check != null && !util().isNullOrEmpty(check.CreatedDate))
                result = check.CreatedDate;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Same as getDetailLastModified, over the ChallengeWorkout table.
     */
    private String getWorkoutLastModified() {
        String result = "1990-01-01 01:01:01.000";
        try {
            ChallengeWorkout check = db().getData(ChallengeWorkout.class, "SELECT * FROM ChallengeWorkout ORDER BY CreatedDate DESC", 0);

            if (check != null && !util().isNullOrEmpty(check.CreatedDate))
                result = check.CreatedDate;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs two requests in a chain. The detail response is stored only when it is non-empty and
     * not "[]"; the workout request is always sent. On every path setData2 runs once on the UI thread and
     * onTaskCompleted is called once. It receives true only when new workout rows were stored.
     */
    private void setData(OnTaskCompleted onTaskCompleted) {

        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");

        String lastModDetail = getDetailLastModified();

        String lastModWorkout = getWorkoutLastModified();

        // Query parameters as name and value pairs; lastmodified limits the server reply to rows
        // newer than the local data.
        String[][] arrayParamDetail = {
                {"applicationid", "1"},
                {"lastmodified", lastModDetail}
        };

        String[][] arrayParamWorkout = {
                {"applicationid", "1"},
                {"lastmodified", lastModWorkout}
        };

        // The workout request is sent from inside the detail listener, so the two calls run in
        // sequence and day rows are stored before workout rows.
        service().setURL(Constants.API_GET_CHALLENGE_DETAIL_URL)
                .setHttp(XTypes.HTTP.GET)
                .setHeader(header)
                .setParameter(arrayParamDetail)
                .setType(XTypes.Service.Asynchronous)
                .setListener((response, dlg) -> OnBackground(() -> {

                    // A blank reply or an empty JSON array skips deserializing and storing.
                    if (!util().isNullOrEmpty(response) && !response.equalsIgnoreCase("[]")) {
                            responseChallengeDetailList = json().deserialize(response, new JsonModel<List<ChallengeDetailListResponse>>(){});
                            dataPreparationChallengeDetailList();
                    }

                            // get data workout
                            service().setURL(Constants.API_GET_CHALLENGE_WORKOUT_URL)
                                    .setHttp(XTypes.HTTP.GET)
                                    .setHeader(header)
                                    .setParameter(arrayParamWorkout)
                                    .setType(XTypes.Service.Asynchronous)
                                    .setListener((responseWorkout, dlgWorkout) -> OnBackground(() -> {
                                        boolean isGotNewData = false;

                                        if (!util().isNullOrEmpty(responseWorkout)) {
                                            if (!responseWorkout.equalsIgnoreCase("[]")) {
                                                responseWorkoutList = json().deserialize(responseWorkout, new JsonModel<ArrayList<WorkoutListResponse>>(){});
                                                dataPreparationWorkoutList();

                                                // setData2 runs on the UI thread because it replaces
                                                // the list's adapter.
                                                OnUI(() -> setData2());

                                                isGotNewData = true;
                                            } else {
                                                OnUI(() -> setData2());
                                            }
                                        } else {
                                            OnUI(() -> setData2());
                                        }

                                        if (onTaskCompleted != null)
                                            onTaskCompleted.run(isGotNewData);
                                    })).execute();
                })).execute();


    }

    /**
     * Returns the day to treat as current: the highest finished day if it was finished today,
     * otherwise the earliest unfinished day, or null when both lookups fail.
     */
    private ChallengeDetail getActiveDay() {
        ChallengeDetail result = null;
        try {
            Calendar calendarStart = Calendar.getInstance();
            // Calendar.set leaves milliseconds unchanged, so both bounds carry the current
            // milliseconds.
            calendarStart.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);

            List<ChallengeDetail> history = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Status = 1 AND Done = 1 AND ChallengeID = " + CHALLENGEID + " ORDER BY Day DESC");

            // The test is strictly after today's midnight and before tomorrow's: day 4 finished at
            // 10:00 today gives day 4, while day 4 finished yesterday falls through to day 5 if it
            // is unfinished.
            if (history.size() > 0 && to()._date(history.get(0).ModifiedDate, "yyyy-MM-dd HH:mm:ss.SSS").after(calendarStart.getTime()) && to()._date(history.get(0).ModifiedDate, "yyyy-MM-dd HH:mm:ss.SSS").before(calendarEnd.getTime())) {
                result = history.get(0);
            } else {
                result = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Status = 1 AND Done = 0 AND ChallengeID = " + CHALLENGEID + " ORDER BY Day ASC").get(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Upserts each server day by ChallengeDetailID; an existing row keeps its local Done and
     * IsSync while server fields overwrite the rest, and a new row starts with Done = 0 and IsSync
     * = 0.
     */
    private void dataPreparationChallengeDetailList() {
        try {
            // A single try wraps the loop, so one failing row stops the rest from being stored.
            for (int i = 0; i < responseChallengeDetailList.size(); i++) {
                ChallengeDetail check = db().getData(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE ChallengeDetailID = " + responseChallengeDetailList.get(i).ChallengeDetailID, 0);

                if (check != null) {
                    check.ChallengeDetailID = responseChallengeDetailList.get(i).ChallengeDetailID;
                    check.ChallengeID = responseChallengeDetailList.get(i).ChallengeID;
                    check.Day = responseChallengeDetailList.get(i).Day;
                    check.Name = responseChallengeDetailList.get(i).Name;
                    check.ReminderTime = responseChallengeDetailList.get(i).ReminderTime;
                    // The server sends Status as a boolean; the table stores 1 or 0.
                    check.Status = responseChallengeDetailList.get(i).Status ? 1 : 0;
                    check.CreatedDate = responseChallengeDetailList.get(i).CreatedDate;
                    check.ModifiedDate = responseChallengeDetailList.get(i).ModifiedDate;

                    db().execute(Util.generateInsertOrReplaceQuery(check));
                } else {
                    ChallengeDetail data = new ChallengeDetail();
                    data.ChallengeDetailID = responseChallengeDetailList.get(i).ChallengeDetailID;
                    data.ChallengeID = responseChallengeDetailList.get(i).ChallengeID;
                    data.Day = responseChallengeDetailList.get(i).Day;
                    data.Name = responseChallengeDetailList.get(i).Name;
                    data.ReminderTime = responseChallengeDetailList.get(i).ReminderTime;
                    data.Status = responseChallengeDetailList.get(i).Status ? 1 : 0;
                    data.CreatedDate = responseChallengeDetailList.get(i).CreatedDate;
                    data.ModifiedDate = responseChallengeDetailList.get(i).ModifiedDate;
                    data.Done = 0;
                    data.IsSync = 0;

                    db().execute(Util.generateInsertOrReplaceQuery(data));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Upserts each server workout by WorkoutID; existing rows keep IsSync and new ones get IsSync
     * = 0.
     */
    private void dataPreparationWorkoutList() {
        try {
            for (int i = 0; i < responseWorkoutList.size(); i++) {
                ChallengeWorkout check = db().getData(ChallengeWorkout.class, "SELECT * FROM ChallengeWorkout WHERE WorkoutID = " + responseWorkoutList.get(i).WorkoutID, 0);

                if (check != null) {
                    // Each row has its own try, so a failing row is logged and the loop goes on.
                    try {
                        check.WorkoutID = responseWorkoutList.get(i).WorkoutID;
                        check.ChallengeDetailID = responseWorkoutList.get(i).ChallengeDetailID;
                        check.SeqNo = responseWorkoutList.get(i).SeqNo;
                        check.Name = responseWorkoutList.get(i).Name;
                        check.ImageURL = responseWorkoutList.get(i).ImageURL;
                        check.MediaType = responseWorkoutList.get(i).MediaType;
                        check.MediaURL = responseWorkoutList.get(i).MediaURL;
                        check.Info = responseWorkoutList.get(i).Info;
                        check.Status = responseWorkoutList.get(i).Status ? 1 : 0;
                        check.CreatedDate = responseWorkoutList.get(i).CreatedDate;
                        check.ModifiedDate = responseWorkoutList.get(i).ModifiedDate;

                        db().execute(Util.generateInsertOrReplaceQuery(check));
                    } catch (Exception ex) {
                        LOG(ex);
                    }
                } else {
                    try {
                        ChallengeWorkout data = new ChallengeWorkout();
                        data.WorkoutID = responseWorkoutList.get(i).WorkoutID;
                        data.ChallengeDetailID = responseWorkoutList.get(i).ChallengeDetailID;
                        data.SeqNo = responseWorkoutList.get(i).SeqNo;
                        data.Name = responseWorkoutList.get(i).Name;
                        data.ImageURL = responseWorkoutList.get(i).ImageURL;
                        data.MediaType = responseWorkoutList.get(i).MediaType;
                        data.MediaURL = responseWorkoutList.get(i).MediaURL;
                        data.Info = responseWorkoutList.get(i).Info;
                        data.Status = responseWorkoutList.get(i).Status ? 1 : 0;
                        data.CreatedDate = responseWorkoutList.get(i).CreatedDate;
                        data.ModifiedDate = responseWorkoutList.get(i).ModifiedDate;
                        data.IsSync = 0;

                        db().execute(Util.generateInsertOrReplaceQuery(data));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            LOG(ex);
        }
    }

    /**
     * Fills listDataHeader with every ChallengeDetail row of all challenges and listDataChild with
     * each one's workouts ordered by SeqNo, keyed by header position.
     */
    private void dataPreparationList() {
        try {
            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<>();

            List<ChallengeDetail> headers = null;

            headers = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail");

            for (int i = 0; i < headers.size(); i++) {
                listDataHeader.add(headers.get(i));

                List<ChallengeWorkout> childs = null;

                childs = db().getDataList(ChallengeWorkout.class, "SELECT * FROM ChallengeWorkout WHERE ChallengeDetailID = " + headers.get(i).ChallengeDetailID + " ORDER BY SeqNo ASC");
                listDataChild.put(i, childs);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter with buildView as the row builder; later calls only hand
     * the current list to update.
     */
    private void loadDataChallengeDetail() {
        try {
            OnUI(() -> {
                if (!listViewChallengeDetail.isAdapterExist)
                    listViewChallengeDetail.setAdapter(responseChallengeDetailList, R.layout.list_challenge_detail, (itemView, item, position) -> buildView(itemView, (ChallengeDetailListResponse) item, position));
                else
                    listViewChallengeDetail.update(responseChallengeDetailList);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Last row tapped in buildView; 99999 until a tap overwrites it.
     */
    private int tempClickedPosition = 99999;

    /**
     * Builds one day row with a holder stored in the view's tag, so the view lookups run once per
     * recycled view; tapping the row shows or hides its workout sub-list.
     */
    private void buildView(View itemView, ChallengeDetailListResponse item, int position) {
        try {

            ViewHolder.ChallengeDetailList holder;
            if (itemView.getTag() == null) {
                holder = new ViewHolder.ChallengeDetailList();

                holder.llChallengeDetailList = ui().find(R.id.llChallengeDetailList, itemView, iLinearLayout.class);
                holder.llListWorkout = ui().find(R.id.llListWorkout, itemView, iLinearLayout.class);

                holder.tvTxtDay = ui().find(R.id.tvTxtDay, itemView, iTextView.class);
                holder.tvDay = ui().find(R.id.tvDay, itemView, iTextView.class);
                holder.tvNameChallenge = ui().find(R.id.tvNameChallenge, itemView, iTextView.class);
                holder.ivDone = ui().find(R.id.ivDone, itemView, iImageView.class);

                holder.listWorkout = ui().find(R.id.listWorkOut, itemView, iListView.class);

                itemView.setTag(holder);
            } else
                holder = (ViewHolder.ChallengeDetailList)itemView.getTag();

            // A copy of holder the lambdas can capture, since holder is assigned in two branches.
            ViewHolder.ChallengeDetailList finalHolder = holder;
            holder.llChallengeDetailList.setOnClickListener(() -> {
                tempClickedPosition = position;

                if (finalHolder.llListWorkout.getVisibility() == View.GONE)
                    finalHolder.llListWorkout.setVisibility(View.VISIBLE);
                else
                    finalHolder.llListWorkout.setVisibility(View.GONE);
            });


            try {
                OnUI(() -> {
                    // Each row's nested list is bound to the whole responseWorkoutList, not only
                    // that day's workouts.
                    if (!finalHolder.listWorkout.isAdapterExist)
                        finalHolder.listWorkout.setAdapter(responseWorkoutList, R.layout.list_workout, (view1, item1, position1) -> buildViewWorkout(itemView, (WorkoutListResponse) item1, position1));
                    else
                        listViewChallengeDetail.update(responseChallengeDetailList);
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Creates or reuses a WorkoutList holder from the tag; it fills in no content.
     */
    private void buildViewWorkout(View itemView, WorkoutListResponse item, int position) {
        try {
            ViewHolder.WorkoutList holder;
            if (itemView.getTag() == null) {
                holder = new ViewHolder.WorkoutList();

                holder.ivWOrkout = ui().find(R.id.ivWorkout, itemView, iImageView.class);
                holder.tvWorkout = ui().find(R.id.tvTxtDay, itemView, iTextView.class);

                itemView.setTag(holder);
            } else {
                holder = (ViewHolder.WorkoutList)itemView.getTag();
            }
        } catch (Exception ex) {
            LOG(ex);
        }
    }

    /**
     * Must be called before starting this activity; both values stay static and apply to later
     * launches until the next call replaces them.
     */
    public static void initParam(int challengeId, String challengeHeader) {
        CHALLENGEID = challengeId;
        CHALLENGEHEADER = challengeHeader;
    }

    private void getChallengeID() {
        try {
            // If the lookup throws, the error is printed and CHALLENGEID keeps its previous value.
            CHALLENGEID = db().getData(Challenge.class, String.format("SELECT * FROM Challenge WHERE Category = '%s'", challengeCategory)).ChallengeID;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_challenge_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action; every other item goes to the base class.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Pairs the i-th row of its own query with masters.get(i), so masters must hold the same rows
     * in the same order; getDataMaster runs the identical query. Days without workouts get an
     * empty list, so every paired master has a key.
     */
    public LinkedHashMap<ChallengeDetail, List<ChallengeWorkout>> getDataDetail(List<ChallengeDetail> masters) {
        LinkedHashMap<ChallengeDetail, List<ChallengeWorkout>> result = new LinkedHashMap<>();

        try {
            List<ChallengeDetail> challengeDetails = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Status = 1 AND ChallengeID = " + CHALLENGEID);

            for (int i = 0; i < challengeDetails.size(); i++) {
                List<ChallengeWorkout> details = db().getDataList(ChallengeWorkout.class, "SELECT * FROM ChallengeWorkout WHERE ChallengeDetailID = " + challengeDetails.get(i).ChallengeDetailID);

                if (details.size() > 0) {
                    result.put(masters.get(i), details);
                } else {
                    result.put(masters.get(i), new ArrayList<>());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when the query throws, which later makes setData2 fail and log.
     */
    public List<ChallengeDetail> getDataMaster() {
        List<ChallengeDetail> result = null;
        try {
            result = db().getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE Status = 1 AND ChallengeID = " + CHALLENGEID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
