/*
 * Shows and edits one member's water intake for a chosen day, using the local tables
 * WaterTotalDaily (the day's total, target and remaining amount) and WaterDaily (one row per
 * logged drink). The chosen day lives in dateTimeReferences, and the day buttons move it one day
 * at a time. updateDataAndInterface is the single refresh path. It runs on creation, on resume,
 * after day changes, after glass taps, after entry removals and after target edits, and it
 * rebuilds the day row, glass sizes, history list, labels and progress view from the database. A
 * day row computed but not yet stored is flagged by unsavedWaterToday, and each write path inserts
 * it before running its UPDATE.
 */
package com.belvara.medcare.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.activities.WaterCustomActivity;
import com.belvara.medcare.activities.WaterEditActivity;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Bio;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.WaterCustom;
import com.belvara.medcare.models.db.WaterDaily;
import com.belvara.medcare.models.db.WaterTotalDaily;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iPercentageView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Fragment that shows the water diary screen. Its fields hold the loaded rows for the chosen day,
 * and its click and text listeners write straight to the database.
 */
public class WaterDiaryFragment extends YFragment
{
    @UI iListView listViewWaterDiaryHistory;
    @UI iButton btn_water_diary_left, btn_water_diary_right;
    @UI iTextView txt_waterdiary_date, txt_water_diary_waterlevel,txt_water_diary_waterlevel_number,
            txt_water_diary_remaining_number,txt_water_diary_remaining,
            txt_water_diary_dailytarget, txt_waterdiary_bigglass_1_number, txt_waterdiary_bigglass_2_number,
            txt_waterdiary_bigglass_3_number, txt_waterdiary_bigglass_4_number, txt_waterdiary_custom, txt_waterdiary_history_title;

    /**
     * Unit or caption labels whose only handling here is setting their fonts in setData.
     */
    @UI iTextView textView3, textView4, textView5;
    @UI iLinearLayout ll_waterdiary_bigglass1, ll_waterdiary_bigglass2, ll_waterdiary_bigglass3,
            ll_waterdiary_bigglass4, ll_waterdiary_custom;
    @UI iPercentageView pvWater;
    @UI iEditText txt_water_diary_dailytarget_number;
    /**
     * The chosen day and its neighbours. getDateReferences recomputes the three neighbours from
     * dateTimeReferences, so it must run after every change to dateTimeReferences.
     */
    private Date dateTimeReferences, tomorrowDateTimeReferences, yesterdayDateTimeReferences, beforeYesterdayDateTimeReferences;

    /**
     * First CustomerProfile row, reloaded on every refresh; its MembershipID scopes every query in
     * this fragment.
     */
    private CustomerProfile activeCustomer;
    /**
     * Bio row of the active member; Weight and ActivityType feed the target computed when the day
     * has no stored row.
     */
    private Bio bioActiveCustomer;
    /**
     * Day row for the chosen date. UPDATE statements match on its WaterTotalDailyID, and
     * initPVWater and setData read its in-memory values.
     */
    private WaterTotalDaily waterTotalDailyData;
    /**
     * Scratch result of the earlier-day and later-day probes in setData; only its nullness is
     * used.
     */
    private WaterTotalDaily TempCheckNullBeforeAndAfterDate;
    /**
     * Glass sizes from the WaterCustom row with ID 1; they label the four glasses and set the
     * amount each tap adds.
     */
    private WaterCustom waterCustomData;
    /**
     * Active drinks of the chosen day, newest first. buildView indexes into this list, and its
     * click callbacks read the list as it stands when the click happens.
     */
    private List<WaterDaily> waterDailies;
    /**
     * True while waterTotalDailyData was built in memory by setDataToday and not yet inserted.
     * Each write path inserts the row first and then clears the flag, so its UPDATE has a row to
     * match.
     */
    private boolean unsavedWaterToday = false;
    @UI FrameLayout flWaterDiaryTime;
    @UI ScrollView sv_waterdiary;

    /**
     * Ignores both arguments and always inflates the water diary layout without restore, then logs
     * a screen event tagged with the signed-in email.
     */
    @Override
    protected void MAIN(boolean restore, int layoutId) {

        super.MAIN(false, R.layout.fragment_water_diary);

        Util.sendFirebaseParam("WaterDiary", SplashActivity.emailAddress);
    }

    /**
     * Wiring must come before the first refresh. The reference date is set to now first, then
     * neighbours are derived, and only then does updateDataAndInterface load data for that day.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        waterDiaryAction();
        getDateNowReferences();
        getDateReferences();
        updateDataAndInterface();
    }

    /**
     * Factory with an empty argument bundle; the fragment reads no arguments.
     */
    public static WaterDiaryFragment newInstance() {
        WaterDiaryFragment fragment = new WaterDiaryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the member, their Bio and the stored day row for the reference date. If no row exists,
     * it builds one in memory with a computed target and marks it unsaved. Any exception is
     * printed and swallowed, leaving waterTotalDailyData at its previous value.
     */
    private void setDataToday() {
        try {
            activeCustomer = this.db().getData(CustomerProfile.class, "SELECT * " +
                    "FROM CustomerProfile LIMIT 1");

            bioActiveCustomer = this.db().getData(Bio.class, "SELECT * " +
                    "FROM Bio " +
                    "WHERE MembershipID = '" + activeCustomer.MembershipID + "'");

            // Copied into a local because the tiered loop below consumes it down to zero.
            double weight = bioActiveCustomer.Weight;

            //setDataWaterTotalDaily
            WaterTotalDaily waterTotalDaily = this.db().getData(WaterTotalDaily.class, "SELECT * " +
                    "FROM WaterTotalDaily " +
                    "WHERE DATE(DateWater) = " + DBUtil.parseString(to()._string(dateTimeReferences, "yyyy-MM-dd")) + " " +
                    "AND MembershipID = " + DBUtil.parseString(activeCustomer.MembershipID));

            // No stored row for this day. Build one in memory only; the insert is deferred until
            // the first write so that merely browsing a day stores nothing.
            if(waterTotalDaily == null) {
                waterTotalDaily = new WaterTotalDaily();
                waterTotalDaily.WaterTotalDailyID = UUID.randomUUID().toString();
                waterTotalDaily.MembershipID = activeCustomer.MembershipID;

                // The new row keeps the reference day's date and time to the second. Calendar.set
                // with six fields does not touch MILLISECOND, so the milliseconds come from the
                // current clock.
                Calendar curTime = Calendar.getInstance();
                Calendar waterTime = Calendar.getInstance();
                waterTime.setTime(dateTimeReferences);
                curTime.set(waterTime.get(Calendar.YEAR), waterTime.get(Calendar.MONTH), waterTime.get(Calendar.DAY_OF_MONTH), waterTime.get(Calendar.HOUR_OF_DAY), waterTime.get(Calendar.MINUTE), waterTime.get(Calendar.SECOND));

                waterTotalDaily.DateWater = to()._string(curTime.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");

                // Worked example for the tiered branch at 25 kg. Case 0 adds 1000 and leaves 15
                // kg, case 1 adds 500 and leaves 5 kg, and case 2 adds 20*5 = 100. The target is
                // 1600 ml.
                if(activeCustomer.Age >= 0 && activeCustomer.Age <= 24) {
                    // Tiered target: first 10 kg at 100 ml/kg, next 10 kg at 50 ml/kg, rest at 20 ml/kg
                    int amountOfWater = 0;
                    // The loop ends once weight reaches zero, and case 2 always zeroes it, so
                    // there are at most three passes. A weight of zero or less skips the loop and
                    // gives a target of 0.
                    for (int i=0; weight > 0; i++) {
                        switch(i) {
                            case 0 :
                                if(weight > 10) {
                                    amountOfWater += 100 * 10;
                                    weight -= 10;
                                }
                                else {
                                    // The compound assignment narrows the double product to int.
                                    // For example, 7.5 kg gives 750 ml and 7.55 kg gives 755 ml.
                                    amountOfWater += 100 * weight;
                                    weight = 0;
                                }
                                break;
                            case 1 :
                                if(weight > 10) {
                                    amountOfWater += 50 * 10;
                                    weight -= 10;
                                }
                                else {
                                    amountOfWater += 50 * weight;
                                    weight = 0;
                                }
                                break;
                            case 2 :
                                amountOfWater += 20 * weight;
                                weight -= weight;
                                break;
                        }
                    }
                    waterTotalDaily.DailyTarget = amountOfWater;
                    waterTotalDaily.WaterRemaining = amountOfWater;
                }
                else if(activeCustomer.Age >= 25 && activeCustomer.Age < 54)
                {
                    waterTotalDaily.DailyTarget = (int)(35 * weight);
                    waterTotalDaily.WaterRemaining = waterTotalDaily.DailyTarget;
                }
                else if(activeCustomer.Age >= 55 && activeCustomer.Age < 64)
                {
                    waterTotalDaily.DailyTarget = (int)(30 * weight);
                    waterTotalDaily.WaterRemaining = waterTotalDaily.DailyTarget;
                }
                else
                {
                    waterTotalDaily.DailyTarget = (int)(25 * weight);
                    waterTotalDaily.WaterRemaining = waterTotalDaily.DailyTarget;
                }

                // An extra allowance in ml by ActivityType. Values other than 1 to 3 add nothing.
                int dailyActivity;
                switch (bioActiveCustomer.ActivityType)
                {
                    case 1 :
                        dailyActivity = 370;
                        break;
                    case 2 :
                        dailyActivity = 730;
                        break;
                    case 3 :
                        dailyActivity = 1100;
                        break;
                    default:
                        dailyActivity = 0;
                        break;
                }

                // Added after the age-based target. For example, 2450 + 730 (type 2) = 3180 ml,
                // and remaining starts equal to that target.
                waterTotalDaily.DailyTarget = waterTotalDaily.DailyTarget + dailyActivity;
                waterTotalDaily.WaterRemaining = waterTotalDaily.DailyTarget;

                waterTotalDaily.WaterLevel = 0;
                waterTotalDaily.IsSync = 0;

                unsavedWaterToday = true;
            }

            waterTotalDailyData = waterTotalDaily;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters. setDataToday must run first because loadData's history query and setData's
     * labels read waterTotalDailyData. initPVWater then sets the progress view from the fresh row,
     * and loadAmountWater attaches the input listeners again on every call.
     */
    private void updateDataAndInterface() {
        setDataToday();
        loadData();
        setData();
        initPVWater();
        loadAmountWater();
    }

    /**
     * Each arrow shifts the reference day by one, recomputes the neighbours and refreshes. setData
     * decides whether each arrow is enabled.
     */
    private void waterDiaryAction() {
        btn_water_diary_left.setOnClickListener(() -> {
            dateTimeReferences = yesterdayDateTimeReferences;
            getDateReferences();
            updateDataAndInterface();
        });

        btn_water_diary_right.setOnClickListener(() -> {
            dateTimeReferences = tomorrowDateTimeReferences;
            getDateReferences();
            updateDataAndInterface();
        });
    }

    private void getDateNowReferences() {
        dateTimeReferences = new Date();
    }

    /**
     * The offsets go through Util.addDateMonthYear with the "Day" unit, and the time of day of the
     * reference is carried along.
     */
    private void getDateReferences() {
        tomorrowDateTimeReferences = Util.addDateMonthYear(dateTimeReferences, "Day", 1);
        yesterdayDateTimeReferences = Util.addDateMonthYear(dateTimeReferences, "Day", -1);
        beforeYesterdayDateTimeReferences = Util.addDateMonthYear(dateTimeReferences, "Day", -2);
    }

    /**
     * Loads the glass sizes and shows them on the four glass labels, then reloads the history
     * list. If the WaterCustom query throws, the exception is printed and waterCustomData stays
     * null for the label code that follows.
     */
    private void loadData() {
        try
        {
            getDateReferences();

            // Cleared first so that a failed query cannot leave the previous screen's sizes in
            // place.
            waterCustomData = null;
            waterCustomData = this.db().getData(WaterCustom.class, "SELECT * FROM WaterCustom " +
                    "WHERE WaterCustomID = 1",0);
        }
        catch (Exception e) { e.printStackTrace(); }

        txt_waterdiary_bigglass_1_number.setText(waterCustomData.BigGlass1.toString() + " ml");
        txt_waterdiary_bigglass_2_number.setText(waterCustomData.BigGlass2.toString() + " ml");
        txt_waterdiary_bigglass_3_number.setText(waterCustomData.BigGlass3.toString() + " ml");
        txt_waterdiary_bigglass_4_number.setText(waterCustomData.BigGlass4.toString() + " ml");

        loadDataHistory();
    }

    /**
     * Sets the arrow states, the date caption and the numbers for the current day row, and applies
     * fonts. The outer catch logs any failure, and each probe has its own catch so that one
     * failing probe does not stop the rest.
     */
    private void setData()
    {
        try {
            TempCheckNullBeforeAndAfterDate = new WaterTotalDaily();


            try{
                // The left arrow is enabled when any row of this member falls on a calendar day
                // before the reference day; the comparison is on dates only.
                TempCheckNullBeforeAndAfterDate = this.db().getData(WaterTotalDaily.class, "SELECT * " +
                        "FROM WaterTotalDaily " +
                        "WHERE MembershipID = '" + activeCustomer.MembershipID + "' " +
                        "AND DATE(DateWater) < '" + to()._string(dateTimeReferences, "yyyy-MM-dd") + "'");

                if(TempCheckNullBeforeAndAfterDate == null)
                    btn_water_diary_left.setEnable(false);
                else
                    btn_water_diary_left.setEnable(true);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try{
                // The right button is enabled if a row has a DateWater timestamp later than the
                // reference timestamp, and on any day before today.
                TempCheckNullBeforeAndAfterDate = this.db().getData(WaterTotalDaily.class, "SELECT * " +
                        "FROM WaterTotalDaily " +
                        "WHERE MembershipID = '" + activeCustomer.MembershipID + "' " +
                        "AND DATETIME(DateWater) > '" + to()._string(dateTimeReferences, "yyyy-MM-dd HH:mm:ss.SSS") + "'");

                if(TempCheckNullBeforeAndAfterDate == null)
                    btn_water_diary_right.setEnable(false);
                else
                    btn_water_diary_right.setEnable(true);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Both dates are formatted as "dd MMM yyyy", so the today check compares calendar
            // days, not instants. This override replaces whatever the later-row probe set for the
            // right arrow.
            String strDateNow = to()._string(new Date(), "dd MMM yyyy");
            String strDateReferences = to()._string(dateTimeReferences, "dd MMM yyyy");

            if(strDateReferences.equals(strDateNow)) {
                txt_waterdiary_date.setText(getResources().getString(R.string.today2));
                btn_water_diary_right.setEnable(false);
            }
            else {
                txt_waterdiary_date.setText(to()._string(dateTimeReferences, "dd MMM yyyy"));
                btn_water_diary_right.setEnable(true);
            }

            txt_waterdiary_date.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

            txt_water_diary_waterlevel.setText(getResources().getString(R.string.water_level)).setFont(new XCCFont("VAGRoundedStd-Light.otf"));
            txt_water_diary_waterlevel_number.setText(waterTotalDailyData.WaterLevel.toString()).setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

            textView3.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

            txt_water_diary_remaining.setText(getResources().getString(R.string.field_remaining)).setFont(new XCCFont("VAGRoundedStd-Light.otf"));
            // The stored remaining amount can go negative once intake passes the target, so the
            // label clamps it to "0" while the database value is left as it is.
            txt_water_diary_remaining_number.setText(waterTotalDailyData.WaterRemaining > 0 ? waterTotalDailyData.WaterRemaining.toString() : "0").setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

            textView5.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

            txt_water_diary_dailytarget.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
            txt_water_diary_dailytarget_number.setText(waterTotalDailyData.DailyTarget.toString()).setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

            textView4.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

            txt_waterdiary_bigglass_1_number.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
            txt_waterdiary_bigglass_2_number.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
            txt_waterdiary_bigglass_3_number.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
            txt_waterdiary_bigglass_4_number.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
            txt_waterdiary_custom.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

            txt_waterdiary_history_title.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        } catch(Exception e) { LOG(e); }
    }

    /**
     * Sets the progress view to the percentage of the target already drunk, using integer
     * division. For example, 800 ml of a 3180 ml target gives 80000/3180 = 25. A target of 0 shows
     * 0 instead of dividing by zero.
     */
    private void initPVWater() {
        if(waterTotalDailyData == null) return;


        int percentWater = waterTotalDailyData.DailyTarget > 0 ? (waterTotalDailyData.WaterLevel * 100) / waterTotalDailyData.DailyTarget : 0;
        pvWater.setPercentageValue(percentWater);
    }

    /**
     * Attaches the target editor listener and the five tap handlers. Every glass handler appends a
     * WaterDaily row, stores the unsaved day row if needed, rewrites the day totals and refreshes
     * the screen.
     */
    private void loadAmountWater() {
        // Fires with the edited text, passing 500 as the library's second argument. Only a
        // positive value different from the current target is saved, so the refresh's own setText
        // of the same target does not trigger another write.
        txt_water_diary_dailytarget_number.onTextChanged( val-> {
            try {
                if(to()._int(val) != waterTotalDailyData.DailyTarget && to()._int(val) > 0) {
                    final String s = val;

                    // The writes run on a background thread and the refresh is posted back to the
                    // UI thread. The insert must come before the UPDATE, because an UPDATE against
                    // a row not yet stored matches nothing.
                    OnBackground(()->{
                        try {
                            if(unsavedWaterToday) {
                                db().execute(waterTotalDailyData.getQueryInsertOrReplace(to()));
                                unsavedWaterToday = false;
                            }

                            // Remaining is recomputed from the new target and the in-memory level.
                            // For example, a target of 2000 with 750 ml drunk stores 1250.
                            db().execute("UPDATE WaterTotalDaily SET " +
                                    "DailyTarget = " + to()._int(s) + ", " +
                                    "WaterRemaining = " + (to()._int(s) - waterTotalDailyData.WaterLevel) + ", " +
                                    "IsSync = 0, " +
                                    "DateTimeUpdated = (strftime('%Y-%m-%d %H:%M:%f','now','localtime')) " +
                                    "WHERE WaterTotalDailyID = '" + waterTotalDailyData.WaterTotalDailyID + "'");

                            OnUI(()->updateDataAndInterface());
                        }
                        catch(Exception e){e.printStackTrace();}
                    });
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }, 500);

        // Logs one big-glass-1 drink. The new level is the number currently shown on screen plus
        // the glass size, so that label must hold a plain integer for the parse to succeed.
        ll_waterdiary_bigglass1.setOnClickListener(() -> {
            WaterDaily waterDaily = new WaterDaily();
            waterDaily.MembershipID = activeCustomer.MembershipID;
            waterDaily.WaterDailyID = UUID.randomUUID().toString();
            waterDaily.WaterTotalDailyID = waterTotalDailyData.WaterTotalDailyID;
            waterDaily.DatetimeWater = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
            waterDaily.ChangedAmountOfWater = waterCustomData.BigGlass1;
            waterDaily.TypeOfWaterDaily = 1;
            waterDaily.IsSync = 0;
            waterDaily.IsActive = 1;

            Integer value1 = waterCustomData.BigGlass1;
            Integer value2 = Integer.parseInt(txt_water_diary_waterlevel_number.getText());
            Integer total = value2 + value1;
            txt_water_diary_waterlevel_number.setText(total.toString());

            try {
                // The drink row is inserted before the day row may exist in the database. It only
                // carries the day row's ID, and the day row is inserted a few lines below.
                this.db().execute(Util.generateInsertOrReplaceQuery(waterDaily));

                Calendar curTime = Calendar.getInstance();
                Calendar waterTime = Calendar.getInstance();
                waterTime.setTime(dateTimeReferences);
                curTime.set(waterTime.get(Calendar.YEAR), waterTime.get(Calendar.MONTH), waterTime.get(Calendar.DAY_OF_MONTH), waterTime.get(Calendar.HOUR_OF_DAY), waterTime.get(Calendar.MINUTE), waterTime.get(Calendar.SECOND));

                if(unsavedWaterToday) {
                    db().execute(waterTotalDailyData.getQueryInsertOrReplace(to()));
                    unsavedWaterToday = false;
                }

                // Remaining is stored as target minus the new level and can go below zero.
                // DateWater is rewritten to the reference day, with the time to the second and the
                // current milliseconds.
                this.db().execute("UPDATE WaterTotalDaily " +
                        "SET WaterLevel = " + total + ", " +
                        "WaterRemaining = " + (waterTotalDailyData.DailyTarget - total) + ", " +
                        "DateWater = '" + to()._string(curTime.getTime(), "yyyy-MM-dd HH:mm:ss.SSS") + "', " +
                        "IsSync = 0, " +
                        "DateTimeUpdated=(strftime('%Y-%m-%d %H:%M:%f','now','localtime')) " +
                        "WHERE WaterTotalDailyID = '" + waterTotalDailyData.WaterTotalDailyID + "'");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Adds a share of a fixed 2200 ml to the progress view, for example a 250 ml glass
            // adds 25000/2200 = 11. The refresh right after resets the view through initPVWater
            // from the real target.
            pvWater.addPercentageValue((waterCustomData.BigGlass1 * 100) / 2200);

            updateDataAndInterface();
        });

        // Same flow as the first glass, using BigGlass2 and type 2 for the history icon. This
        // handler does not write the new total into the level label before refreshing.
        ll_waterdiary_bigglass2.setOnClickListener(() -> {
            WaterDaily waterDaily = new WaterDaily();
            waterDaily.MembershipID = activeCustomer.MembershipID;
            waterDaily.WaterDailyID = UUID.randomUUID().toString();
            waterDaily.WaterTotalDailyID = waterTotalDailyData.WaterTotalDailyID;
            waterDaily.DatetimeWater = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
            waterDaily.ChangedAmountOfWater = waterCustomData.BigGlass2;
            waterDaily.TypeOfWaterDaily = 2;
            waterDaily.IsSync = 0;
            waterDaily.IsActive = 1;

            Integer value1 = waterCustomData.BigGlass2;
            Integer value2 = Integer.parseInt(txt_water_diary_waterlevel_number.getText());
            Integer total = value2 + value1;

            try {
                this.db().execute(Util.generateInsertOrReplaceQuery(waterDaily));

                Calendar curTime = Calendar.getInstance();
                Calendar waterTime = Calendar.getInstance();
                waterTime.setTime(dateTimeReferences);
                curTime.set(waterTime.get(Calendar.YEAR), waterTime.get(Calendar.MONTH), waterTime.get(Calendar.DAY_OF_MONTH), waterTime.get(Calendar.HOUR_OF_DAY), waterTime.get(Calendar.MINUTE), waterTime.get(Calendar.SECOND));

                if(unsavedWaterToday) {
                    db().execute(waterTotalDailyData.getQueryInsertOrReplace(to()));
                    unsavedWaterToday = false;
                }


                this.db().execute("UPDATE WaterTotalDaily " +
                        "SET WaterLevel = " + total + ", " +
                        "WaterRemaining = " + (waterTotalDailyData.DailyTarget - total) + ", " +
                        "DateWater = '" + to()._string(curTime.getTime(), "yyyy-MM-dd HH:mm:ss.SSS") + "', " +
                        "IsSync = 0, " +
                        "DateTimeUpdated=(strftime('%Y-%m-%d %H:%M:%f','now','localtime')) " +
                        "WHERE WaterTotalDailyID = '" + waterTotalDailyData.WaterTotalDailyID + "'");
            } catch (Exception e) {
                e.printStackTrace();
            }

            pvWater.addPercentageValue((waterCustomData.BigGlass2 * 100) / 2200);

            updateDataAndInterface();
        });

        // Same flow as the first glass, using BigGlass3 and type 3.
        ll_waterdiary_bigglass3.setOnClickListener(() -> {
            WaterDaily waterDaily = new WaterDaily();
            waterDaily.MembershipID = activeCustomer.MembershipID;
            waterDaily.WaterDailyID = UUID.randomUUID().toString();
            waterDaily.WaterTotalDailyID = waterTotalDailyData.WaterTotalDailyID;
            waterDaily.DatetimeWater = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
            waterDaily.ChangedAmountOfWater = waterCustomData.BigGlass3;
            waterDaily.TypeOfWaterDaily = 3;
            waterDaily.IsSync = 0;
            waterDaily.IsActive = 1;

            Integer value1 = waterCustomData.BigGlass3;
            Integer value2 = Integer.parseInt(txt_water_diary_waterlevel_number.getText());
            Integer total = value2 + value1;

            try {
                this.db().execute(Util.generateInsertOrReplaceQuery(waterDaily));

                Calendar curTime = Calendar.getInstance();
                Calendar waterTime = Calendar.getInstance();
                waterTime.setTime(dateTimeReferences);
                curTime.set(waterTime.get(Calendar.YEAR), waterTime.get(Calendar.MONTH), waterTime.get(Calendar.DAY_OF_MONTH), waterTime.get(Calendar.HOUR_OF_DAY), waterTime.get(Calendar.MINUTE), waterTime.get(Calendar.SECOND));

                if(unsavedWaterToday) {
                    db().execute(waterTotalDailyData.getQueryInsertOrReplace(to()));
                    unsavedWaterToday = false;
                }

                this.db().execute("UPDATE WaterTotalDaily " +
                        "SET WaterLevel = " + total + ", " +
                        "WaterRemaining = " + (waterTotalDailyData.DailyTarget - total) + ", " +
                        "DateWater = '" + to()._string(curTime.getTime(), "yyyy-MM-dd HH:mm:ss.SSS") + "', " +
                        "IsSync = 0, " +
                        "DateTimeUpdated=(strftime('%Y-%m-%d %H:%M:%f','now','localtime')) " +
                        "WHERE WaterTotalDailyID = '" + waterTotalDailyData.WaterTotalDailyID + "'");
            } catch (Exception e) {
                e.printStackTrace();
            }

            pvWater.addPercentageValue((waterCustomData.BigGlass3 * 100) / 2200);

            updateDataAndInterface();
        });

        // Same flow as the first glass, using BigGlass4 and type 4.
        ll_waterdiary_bigglass4.setOnClickListener(() -> {
            WaterDaily waterDaily = new WaterDaily();
            waterDaily.MembershipID = activeCustomer.MembershipID;
            waterDaily.WaterDailyID = UUID.randomUUID().toString();
            waterDaily.WaterTotalDailyID = waterTotalDailyData.WaterTotalDailyID;
            waterDaily.DatetimeWater = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
            waterDaily.ChangedAmountOfWater = waterCustomData.BigGlass4;
            waterDaily.TypeOfWaterDaily = 4;
            waterDaily.IsSync = 0;
            waterDaily.IsActive = 1;

            Integer value1 = waterCustomData.BigGlass4;
            Integer value2 = Integer.parseInt(txt_water_diary_waterlevel_number.getText());
            Integer total = value2 + value1;

            try {
                this.db().execute(Util.generateInsertOrReplaceQuery(waterDaily));

                Calendar curTime = Calendar.getInstance();
                Calendar waterTime = Calendar.getInstance();
                waterTime.setTime(dateTimeReferences);
                curTime.set(waterTime.get(Calendar.YEAR), waterTime.get(Calendar.MONTH), waterTime.get(Calendar.DAY_OF_MONTH), waterTime.get(Calendar.HOUR_OF_DAY), waterTime.get(Calendar.MINUTE), waterTime.get(Calendar.SECOND));

                if(unsavedWaterToday) {
                    db().execute(waterTotalDailyData.getQueryInsertOrReplace(to()));
                    unsavedWaterToday = false;
                }

                this.db().execute("UPDATE WaterTotalDaily " +
                        "SET WaterLevel = " + total + ", " +
                        "WaterRemaining = " + (waterTotalDailyData.DailyTarget - total) + ", " +
                        "DateWater = '" + to()._string(curTime.getTime(), "yyyy-MM-dd HH:mm:ss.SSS") + "', " +
                        "IsSync = 0, " +
                        "DateTimeUpdated = (strftime('%Y-%m-%d %H:%M:%f','now','localtime')) " +
                        "WHERE WaterTotalDailyID = '" + waterTotalDailyData.WaterTotalDailyID + "'");
            } catch (Exception e) {
                e.printStackTrace();
            }

            pvWater.addPercentageValue((waterCustomData.BigGlass4 * 100) / 2200);

            updateDataAndInterface();
        });

        // Opens the screen for editing glass sizes. The new sizes appear after returning because
        // onResume runs the full refresh.
        ll_waterdiary_custom.setOnClickListener(() -> util().startActivity(WaterCustomActivity.class));
    }

    /**
     * Loads the active drinks of the current day row, newest first. The adapter is created on
     * first use and updated in place afterwards. Both steps run on the UI thread because this
     * method can be reached from the background target save.
     */
    private void loadDataHistory() {

        try {
            waterDailies = this.db().getDataList(WaterDaily.class, "SELECT * " +
                    "FROM WaterDaily " +
                    "WHERE WaterTotalDailyID = '" + waterTotalDailyData.WaterTotalDailyID + "' " +
                    "AND IsActive = 1 " +
                    "ORDER BY DatetimeWater DESC");

            OnUI(()->{
            if (!listViewWaterDiaryHistory.isAdapterExist)
                listViewWaterDiaryHistory.setAdapter(waterDailies, R.layout.list_waterdiary_history, (v, d, i)->buildView(v, (WaterDaily) d, i));
            else
                listViewWaterDiaryHistory.update(waterDailies);});
        } catch (Exception e) { e.printStackTrace(); }

    }

    /**
     * Binds one history row. Child views are looked up once and cached in the view's tag, so
     * recycled rows skip the lookups.
     */
    private void buildView(View v, WaterDaily d, int i){

        ViewHolder.WaterDiaryHistory vh;
        if(v.getTag() == null) {
            vh = new ViewHolder.WaterDiaryHistory();
            vh.llWaterDiaryHistory = ui().find(R.id.llWaterDiaryHistory, v, LinearLayout.class);
            vh.flWaterDiaryTime = ui().find(R.id.flWaterDiaryTime, v, FrameLayout.class);
            vh.ivWaterDiaryHistoryPhoto = ui().find(R.id.ivWaterDiaryHistoryPhoto, v, ImageView.class);
            vh.tvWaterDiaryAmount = ui().find(R.id.tvWaterDiaryAmount, v, iTextView.class);
            vh.tvWaterDiaryTime = ui().find(R.id.tvWaterDiaryTime, v, iTextView.class);
            v.setTag(vh);
        } else vh = (ViewHolder.WaterDiaryHistory) v.getTag();

        String dateString = waterDailies.get(i).DatetimeWater;

        Date date = null;
        try {
            // Stored timestamps carry milliseconds. SimpleDateFormat.parse(String) stops after the
            // pattern and ignores the trailing ".SSS", so a time part of 14:05:09.120 parses and
            // shows as 14:05.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        String strTime = sdf.format(date);

        vh.tvWaterDiaryAmount.setText(waterDailies.get(i).ChangedAmountOfWater.toString() + "ml").setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        vh.tvWaterDiaryTime.setText(strTime).setFont(new XCCFont("VAGRoundedStd-Light.otf"));

        // The icon follows the glass type recorded at logging time. Other type values set no image
        // here.
        switch (waterDailies.get(i).TypeOfWaterDaily)
        {
            case 1 :
                vh.ivWaterDiaryHistoryPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_bigglass_1_full));
                break;
            case 2 :
                vh.ivWaterDiaryHistoryPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_bigglass_2_full));
                break;
            case 3 :
                vh.ivWaterDiaryHistoryPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_bigglass_3_full));
                break;
            case 4 :
                vh.ivWaterDiaryHistoryPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_bigglass_4_full));
                break;
        }

        vh.llWaterDiaryHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the editor for this drink by its WaterDailyID. The list is read when the
                // click happens, not when the row was bound.
                util().startActivity(WaterEditActivity.class, "WaterDailyID", waterDailies.get(i).WaterDailyID.toString());
            }
        });

        vh.flWaterDiaryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Removes the drink from the day's totals using the in-memory level and
                    // remaining values. For example, a level of 1000 minus a 250 ml drink stores
                    // 750, and 250 is added back to remaining.
                    db().execute("UPDATE WaterTotalDaily " +
                            "SET WaterLevel = " + (waterTotalDailyData.WaterLevel - waterDailies.get(i).ChangedAmountOfWater) + ", " +
                            "IsSync = 0, " +
                            "DateTimeUpdated = (strftime('%Y-%m-%d %H:%M:%f','now','localtime')), " +
                            "WaterRemaining = " + (waterTotalDailyData.WaterRemaining + waterDailies.get(i).ChangedAmountOfWater) + " " +
                            "WHERE WaterTotalDailyID = '" + waterTotalDailyData.WaterTotalDailyID + "'");


                    // This is a soft delete: the row is kept with IsActive 0 and IsSync 0, so the
                    // history query's IsActive filter hides it. The row is then written back
                    // through insert-or-replace.
                    waterDailies.get(i).IsActive = 0;
                    waterDailies.get(i).IsSync = 0;
                    waterDailies.get(i).DateTimeUpdated = new java.util.Date();

                    db().execute(Util.generateInsertOrReplaceQuery(waterDailies.get(i)));

                    updateDataAndInterface();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshes whenever the fragment becomes visible again, which also picks up changes made in
     * the custom-size and edit screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDataAndInterface();
    }

    /**
     * Reports every menu item as handled without doing anything, so no selection reaches other
     * handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
