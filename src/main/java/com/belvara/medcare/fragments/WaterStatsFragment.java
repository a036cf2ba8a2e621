/*
 * Shows one Monday-to-Sunday week of daily water intake for the first stored customer profile. It
 * draws a bar chart and shows the weekly total, the daily average and the percentage of days that
 * met the target. One reference date drives everything: updateDataAndInterface derives the
 * neighbouring dates, then loadData finds the week's Monday, queries one WaterTotalDaily row per
 * day and fills the chart and totals. setInterfaceAndFont then reads the secondDate and
 * activeCustomer that loadData set, and uses them to enable or disable the arrow buttons. The
 * arrows move the reference date by seven days and rerun that sequence, and becoming visible
 * resets it to now.
 */
package com.belvara.medcare.fragments;

import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Bio;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.WaterTotalDaily;
import com.belvara.xdesign.iXChartA;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WaterStatsFragment extends YFragment {

    /**
     * Anchor date of the displayed week. It is set to now on start and whenever the fragment
     * becomes visible, then shifted seven days per arrow press; its weekday decides how far
     * loadData steps back to Monday.
     */
    private Date dateTimeReferences;
    private Date yesterdayDateTimeReferences;
    private Date tomorrowDateTimeReferences;
    /**
     * Reference date plus and minus seven days, recomputed on every update and read by the right
     * and left buttons respectively.
     */
    private Date tomorrowWeeklyDateTimeReferences;
    private Date yesterdayWeeklyDateTimeReferences;
    /**
     * secondDate holds the Monday of the shown week at the reference date's time of day, and
     * firstDate is the day before it; both are reassigned in loadData, and setInterfaceAndFont
     * reads secondDate.
     */
    private Date firstDate,secondDate;
    private Date monday,friday;
    private String dayTemp;
    /**
     * The first holds the row for the day being checked in the week loop; the second is reused for
     * the two lookups that enable the arrow buttons.
     */
    private WaterTotalDaily watertTotalDailyData, TempCheckNullBeforeAndAfterDate;
    private CustomerProfile activeCustomer;
    private Bio bioActiveCustomer;
    private int[] waterLevelTemp;
    /**
     * Ends every loadData with exactly seven entries, index 0 for Monday through 6, holding null
     * for days without a row, so the chart can read indexes 0 to 6 directly.
     */
    private ArrayList<WaterTotalDaily> listDataWaterTotalDaily;
    /**
     * Weekly accumulators, reset at the start of every loadData: days with a row, days meeting the
     * target, summed targets and summed water levels.
     */
    private int  countWaterDaily, totalDayTargetAchieved, totalDailyTargetWeekly, totalWaterLevelWeekly;

    @UI
    com.belvara.xdesign.iXChartA xcData;
    @UI
    iButton btn_water_stats_left,btn_water_stats_right;
    @UI
    iTextView txt_water_stats_date,txt_waterstats_weeklytotal,txt_waterstats_targetachieved,txt_waterstats_averageperday,txt_weeklytotal,txt_averageperday,txt_targetachieved;
    @UI
    iTextView txt_unit1,txt_unit2,txt_unit3;

    @Override
    protected void MAIN(boolean isFragment, int layout) {
        // Passes its own layout and false whatever arguments were given, then loads the current
        // week before the buttons are wired.
        super.MAIN(false, R.layout.fragment_water_stats);
        getDateNowReferences();
        updateDataAndInterface();

        btn_water_stats_left.setOnClickListener(()->{
            // Only the anchor is replaced; updateDataAndInterface recomputes every derived date,
            // so presses repeat cleanly, e.g. two left presses give today minus 14 days.
            dateTimeReferences = yesterdayWeeklyDateTimeReferences;
            updateDataAndInterface();
        });

        btn_water_stats_right.setOnClickListener(()->{
            dateTimeReferences = tomorrowWeeklyDateTimeReferences;
            updateDataAndInterface();
        });
        // Logs an analytics event for this screen, tagged with the email address held on
        // SplashActivity.
        Util.sendFirebaseParam("WaterStats",SplashActivity.emailAddress);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_share:

                // Sharing needs a connection, and without one only an error message is shown; the
                // share item is consumed either way.
                if(util().isConnecToInternet()){
                    File file = util().getCacheFile(util().generateId() + ".jpg");
                    // Captures the whole decor view, not just this fragment; if the capture fails,
                    // nothing is shared and no message appears.
                    if(Util.captureScreen(activity().getWindow().getDecorView().getRootView(), file)){
                        String mime = "image/jpeg";
                        String path=Uri.fromFile(file).toString();
                        Util.startIntentChooser(context(), path, mime, getString(R.string.share_on_text));
                    }

                }else
                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().show();

                return true;
            default:break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // onPrepareOptionsMenu can run many times, so the share menu is inflated only while its
        // item is absent, which avoids duplicate share entries.
        if (menu.findItem(R.id.action_share) == null)
            activity().getMenuInflater().inflate(R.menu.menu_share, menu);
    }

    public static WaterStatsFragment newInstance() {

        // No arguments are needed because the fragment always starts from the current date.
        Bundle args = new Bundle();

        WaterStatsFragment fragment = new WaterStatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateDataAndInterface(){
        // Order matters: loadData sets secondDate and activeCustomer, which setInterfaceAndFont
        // needs for its button queries.
        getDateReferences();
        getDateWeeklyReferences();
        loadData();
        setInterfaceAndFont();
    }

    private void getDateNowReferences(){
        dateTimeReferences = new Date();
    }

    private void getDateReferences() {
        yesterdayDateTimeReferences = Util.addDateMonthYear(dateTimeReferences, "Day", -1);
        tomorrowDateTimeReferences = Util.addDateMonthYear(dateTimeReferences, "Day", 1);
    }

    private void getDateWeeklyReferences(){
        tomorrowWeeklyDateTimeReferences = Util.addDateMonthYear(dateTimeReferences, "Day", 7);
        yesterdayWeeklyDateTimeReferences = Util.addDateMonthYear(dateTimeReferences, "Day", -7);
    }

    private void setInterfaceAndFont(){
        // Builds midnight of the shown week's Monday; the left button checks for any row strictly
        // earlier than it.
        Calendar dateTempYest = Calendar.getInstance();
        dateTempYest.setTime(secondDate);
        dateTempYest.set(Calendar.HOUR_OF_DAY, 0);
        dateTempYest.set(Calendar.MINUTE, 0);
        dateTempYest.set(Calendar.SECOND, 0);

        TempCheckNullBeforeAndAfterDate=new WaterTotalDaily();
        // Enable the left button only if there is data before the shown week
        try{
            // A null result means this member has no earlier row, which disables the left arrow.
            // If activeCustomer is null because loadData failed, the exception is only printed and
            // the button keeps its previous state.
            TempCheckNullBeforeAndAfterDate=db().getData(WaterTotalDaily.class,"" +
                    "SELECT * FROM WaterTotalDaily " +
                    "WHERE MembershipID = '"+activeCustomer.MembershipID+"' " +
                    "AND DATETIME(DateWater) < '"+to()._string(dateTempYest.getTime(), "yyyy-MM-dd HH:mm:ss.SSS")+"'");
            if(TempCheckNullBeforeAndAfterDate==null)
                btn_water_stats_left.setEnable(false);
            else
                btn_water_stats_left.setEnable(true);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Enable the right button only if there is data after the reference date
        try{
            // Compares against the full reference timestamp rather than the week's end, so on the
            // current week the right arrow is enabled only by rows later than now.
            TempCheckNullBeforeAndAfterDate=db().getData(WaterTotalDaily.class,"" +
                    "SELECT * FROM WaterTotalDaily " +
                    "WHERE MembershipID = '"+activeCustomer.MembershipID+"' " +
                    "AND DATETIME(DateWater) > '"+to()._string(dateTimeReferences, "yyyy-MM-dd HH:mm:ss.SSS")+"'");
            if(TempCheckNullBeforeAndAfterDate==null)
                btn_water_stats_right.setEnable(false);
            else
                btn_water_stats_right.setEnable(true);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Fonts are reapplied on every update: the light face for the date range and units, the
        // bold face for values and labels.
        txt_water_stats_date.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_waterstats_weeklytotal.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        txt_waterstats_targetachieved.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        txt_waterstats_averageperday.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        txt_weeklytotal.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        txt_averageperday.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        txt_targetachieved.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        txt_unit1.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_unit2.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_unit3.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
    }

    private void loadData() {
        // Three-letter weekday name of the reference date, which the switch maps to an offset back
        // to Monday.
        dayTemp = to()._string(dateTimeReferences, "EEE");
        // Find the Monday that starts the week of the reference date
        switch (dayTemp){
            // secondDate steps back the weekday's distance from Monday, e.g. Thursday goes back 3
            // and Sunday back 6, while firstDate is always one day before it.
            case "Mon":
                firstDate = Util.addDateMonthYear(dateTimeReferences, "Day", -1);
                secondDate = Util.addDateMonthYear(dateTimeReferences, "Day", 0);
                break;
            case "Tue":
                firstDate = Util.addDateMonthYear(dateTimeReferences, "Day", -2);
                secondDate = Util.addDateMonthYear(dateTimeReferences, "Day", -1);
                break;
            case "Wed":
                firstDate = Util.addDateMonthYear(dateTimeReferences, "Day", -3);
                secondDate = Util.addDateMonthYear(dateTimeReferences, "Day", -2);
                break;
            case "Thu":
                firstDate = Util.addDateMonthYear(dateTimeReferences, "Day", -4);
                secondDate = Util.addDateMonthYear(dateTimeReferences, "Day", -3);
                break;
            case "Fri":
                firstDate = Util.addDateMonthYear(dateTimeReferences, "Day", -5);
                secondDate = Util.addDateMonthYear(dateTimeReferences, "Day", -4);
                break;
            case "Sat":
                firstDate = Util.addDateMonthYear(dateTimeReferences, "Day", -6);
                secondDate = Util.addDateMonthYear(dateTimeReferences, "Day", -5);
                break;
            case "Sun":
                firstDate = Util.addDateMonthYear(dateTimeReferences, "Day", -7);
                secondDate = Util.addDateMonthYear(dateTimeReferences, "Day", -6);
                break;
        }
        // Label runs from Monday to Monday plus six days, with the year only on the end date, in
        // the pattern dd MMM - dd MMM yyyy.
        dayTemp=to()._string(secondDate, "dd MMM")+" - "+to()._string(Util.addDateMonthYear(secondDate, "Day", 6), "dd MMM yyyy");
        txt_water_stats_date.setText(dayTemp);

        try{
            // The first CustomerProfile row is treated as the active customer, and its
            // MembershipID filters every later query.
            activeCustomer=db().getData(CustomerProfile.class,"SELECT * FROM CustomerProfile LIMIT 1");
            bioActiveCustomer=db().getData(Bio.class,"SELECT * FROM Bio WHERE MembershipID = '"+activeCustomer.MembershipID+"'");
            listDataWaterTotalDaily=new ArrayList<>();
            totalDailyTargetWeekly = 0;
            totalWaterLevelWeekly = 0;
            totalDayTargetAchieved = 0;
            countWaterDaily = 0;
            for (int i = 0; i <7; i++){
                // Cleared on each pass so a missing row cannot leave the previous day's data in
                // place.
                watertTotalDailyData=null;
                Date dayChecking = Util.addDateMonthYear(secondDate, "Day", i);
                // One query per day, matching the calendar date of DateWater and the member; only
                // a single row per day is used, with both values quoted through
                // DBUtil.parseString.
                watertTotalDailyData=db().getData(WaterTotalDaily.class,
                        "SELECT * " +
                        "FROM WaterTotalDaily " +
                        "WHERE DATE(DateWater) = " + DBUtil.parseString(to()._string(dayChecking, "yyyy-MM-dd")) + " " +
                        "AND MembershipID = "+ DBUtil.parseString(activeCustomer.MembershipID));
                if(watertTotalDailyData!=null){
                    totalDailyTargetWeekly = totalDailyTargetWeekly+watertTotalDailyData.DailyTarget;
                    totalWaterLevelWeekly = totalWaterLevelWeekly+watertTotalDailyData.WaterLevel;
                    // A day counts as achieved when the level equals or exceeds the target, e.g.
                    // 2000 against a target of 2000 counts and 1999 does not.
                    if(watertTotalDailyData.DailyTarget<=watertTotalDailyData.WaterLevel)
                        totalDayTargetAchieved = totalDayTargetAchieved+1;
                    countWaterDaily = countWaterDaily + 1;
                    listDataWaterTotalDaily.add(watertTotalDailyData);
                }else {
                    totalDailyTargetWeekly = totalDailyTargetWeekly+0;
                    totalWaterLevelWeekly = totalWaterLevelWeekly+0;
                    totalDayTargetAchieved = totalDayTargetAchieved+0;
                    // The null placeholder keeps the list aligned with the weekday index.
                    listDataWaterTotalDaily.add(null);
                }
            }

        }catch (Exception e){
            LOG(e);
            // Show an empty week rather than a partial or missing one.
            listDataWaterTotalDaily=new ArrayList<>();
            totalDailyTargetWeekly = 0;
            totalWaterLevelWeekly = 0;
            totalDayTargetAchieved = 0;
            countWaterDaily = 0;
            for (int i = 0; i <7; i++)
                listDataWaterTotalDaily.add(null);
        }

        // X labels come from a string array resource in its stored order. Each bar below is
        // WaterLevel times 350 over 3500 in integer arithmetic, so 1750 becomes 175, half the
        // range, 1234 becomes 123, and null days plot as 0.
        TypedArray a = res().obtainTypedArray(R.array.days_of_week_arr);
        String[] days =new String[a.length()];
        for(int i=0;i<a.length();i++){
            days[i]=a.getString(i);
        }
        // Chart range 0-350 maps to 0-3500 ml
        xcData
                .setXLabel(days)
                .setYLabel("0,5 L","1 L","1,5 L","2 L","2,5 L","3 L","3,5 L")
                .setChartRange(0,350)
                .setChartValues(
                        listDataWaterTotalDaily.get(0) == null ? 0 : (listDataWaterTotalDaily.get(0).WaterLevel*350)/3500,
                        listDataWaterTotalDaily.get(1) == null ? 0 : (listDataWaterTotalDaily.get(1).WaterLevel*350)/3500,
                        listDataWaterTotalDaily.get(2) == null ? 0 : (listDataWaterTotalDaily.get(2).WaterLevel*350)/3500,
                        listDataWaterTotalDaily.get(3) == null ? 0 : (listDataWaterTotalDaily.get(3).WaterLevel*350)/3500,
                        listDataWaterTotalDaily.get(4) == null ? 0 : (listDataWaterTotalDaily.get(4).WaterLevel*350)/3500,
                        listDataWaterTotalDaily.get(5) == null ? 0 : (listDataWaterTotalDaily.get(5).WaterLevel*350)/3500,
                        listDataWaterTotalDaily.get(6) == null ? 0 : (listDataWaterTotalDaily.get(6).WaterLevel*350)/3500);
        txt_waterstats_weeklytotal.setText(to()._string(totalWaterLevelWeekly));
        // Divides by 7 whatever the number of recorded days, in integer arithmetic, e.g. 3000 over
        // a week with two entries shows 428.
        txt_waterstats_averageperday.setText(to()._string(totalWaterLevelWeekly/7));
        // Percentage of all seven days that met the target, truncated, e.g. 3 days gives 300/7 =
        // 42.
        txt_waterstats_targetachieved.setText(to()._string(((totalDayTargetAchieved*100)/7)));

    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Returning to this tab always jumps back to the current week, dropping any arrow
        // navigation.
        getDateNowReferences();
        updateDataAndInterface();
    }

}
