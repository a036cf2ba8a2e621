/*
 * Shows the customer's weight history as a line chart and as a scrollable list, both read from the
 * local WeightTarget table. On start, and again each time the page becomes visible, it loads the
 * first customer profile and that customer's active weight rows, newest first. It turns those rows
 * into chart points, sets the chart to a one-month range and fills the list. The month labels
 * rebuild the same chart for 1, 3 or 6 months. Each list row shows a weight, its date and the
 * change from the previous entry, and its delete control soft-deletes the entry and then refreshes
 * everything.
 */
package com.belvara.medcare.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.belvara.dev.ccontrols.iLineChartView;
import com.belvara.dev.controls.charts.view.LineChartView;
import com.belvara.dev.models.CoordinatValue;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Bio;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.WeightTarget;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.io.File;
import java.util.Date;
import java.util.List;

public class WeightStatsFragment extends YFragment {

    @UI
    iTextView tvOneMonth, tvThreeMonth,tvSixMonth,tvTwelveMonth;
    @UI
    iListView listViewWeightHistory;
    private CustomerProfile activeCustomer;
    private Bio bioActiveCustomer;
    /**
     * Active weight rows for the customer, newest first; the list rows, the chart points and the
     * chart baseline all read it, so generateValues must refresh it before any of them is built.
     */
    List<WeightTarget> dataWeightTargetList;
    /**
     * One chart point per entry of dataWeightTargetList, in the same order.
     */
    private CoordinatValue[] xyValues;

    private int pointColor = Color.parseColor("#49BCD2");
    private int lineColor = Color.parseColor("#CFEBF4");

    /**
     * Stays null until MAIN creates it, and onVisibleToUser uses that to tell whether the layout
     * exists yet.
     */
    iLineChartView lineChartView;
    @Override
    protected void MAIN(boolean reset, int layout) {
        // Passes its own layout and false in place of the received arguments.
        super.MAIN(false,R.layout.fragment_weight_stats);
        lineChartView =  new iLineChartView((LineChartView) ui().find(R.id.lineChartView),R.id.lineChartView);
        try{
            // This order is required: the profile supplies the MembershipID for the query in
            // generateValues, and setInterface and loadDataHistory read the resulting list and
            // points. Any exception skips the remaining steps and is logged.
            getMembershipAndBio();
            generateValues();
            setInterface();
            loadDataHistory();
        }catch (Exception ex){
            LOG(ex);
        }

        // Sits outside the try, so the screen event is still reported when setup throws.
        Util.sendFirebaseParam("WeightStats", SplashActivity.emailAddress);
    }

    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static WeightStatsFragment newInstance() {
        WeightStatsFragment fragment = new WeightStatsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only the one-month label gets colored text here, which matches the chart's starting range of
     * one month; the other labels only get their font.
     */
    private void setInterface(){

        tvOneMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.oneMonth), res().getColor(R.color.state_activated_color)));
        tvThreeMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvSixMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf"));


        // The baseline is the target weight of index 0, which is the newest entry because the list
        // is sorted by DateWeight descending, converted to an int.
        lineChartView
                .setCurrentDate(new Date())         //sets date to point out
                .setLineColor(lineColor)      //sets line color
                .setPointColor(pointColor)      //sets point color
                .setNumberOfMonth(1)    //sets number of months trend to build
                .setNumberOfXLabel(4)   //set number of labels in X axis
                .setCoordinatValues(xyValues) //point out date and quantity
                .setDateFormat("MMM dd")  //set the date format
                .setTextColor(Color.GRAY)        //sets text color
                .setContext(getActivity())          //pass an activity reference
                .setTypeface(util().getFont("VAGRoundedStd_Thin.otf"))                     //sets typeface
                .setTextSize(12)            //sets text size
                .setBaselineValue(to()._int(dataWeightTargetList.get(0).WeightTarget.doubleValue())) //sets baseline value
                .setOnValueSelectListener((date, quantity) -> msg().toast(to()._string(date, "yyyy-MM-dd") + "; " + to()._string(quantity))) //listener for selected date and quantity

                .build(); //builds the chart
        

        // Each label handler colors its own label with the activated color and the other two with
        // the normal color, then rebuilds the chart for that many months; only the six-month view
        // switches to a date format that includes the year.
        tvOneMonth.setOnTouchListener(() -> {
            tvOneMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.oneMonth), res().getColor(R.color.state_activated_color)));
            tvThreeMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.threeMonth), res().getColor(R.color.normal_text_color)));
            tvSixMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.sixMonth), res().getColor(R.color.normal_text_color)));

            lineChartView.setNumberOfMonth(1) //sets number of months trend to build
                    .setDateFormat("MMM dd").build();

        });

        tvThreeMonth.setOnTouchListener(()->{
            tvOneMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.oneMonth), res().getColor(R.color.normal_text_color)));
            tvThreeMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.threeMonth), res().getColor(R.color.state_activated_color)));
            tvSixMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.sixMonth), res().getColor(R.color.normal_text_color)));

            lineChartView.setNumberOfMonth(3) //sets number of months trend to build
                    .setDateFormat("MMM dd").build();
        });

        tvSixMonth.setOnTouchListener(()->{
            tvOneMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.oneMonth), res().getColor(R.color.normal_text_color)));
            tvThreeMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.threeMonth), res().getColor(R.color.normal_text_color)));
            tvSixMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.sixMonth), res().getColor(R.color.state_activated_color)));

            lineChartView.setNumberOfMonth(6) //sets number of months trend to build
                    .setDateFormat("dd-MMM-yy").build();
        });

    }

   /**
    * Runs on the UI thread. The first call binds the list to the row layout with buildView as the
    * row binder, and later calls only pass in the current dataWeightTargetList.
    */
   private void loadDataHistory() {
        try {
            OnUI(()->{
                if(!listViewWeightHistory.isAdapterExist){
                    listViewWeightHistory.setAdapter(dataWeightTargetList,R.layout.list_history_weight,(view1, item, position) -> buildView(view1, (WeightTarget) item, position));
                }else {
                    listViewWeightHistory.update(dataWeightTargetList);
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The child views found for a row are cached in the row's tag, so a recycled row skips the
     * find calls and only rebinds its data.
     */
    private void buildView(View view,WeightTarget data,int position){
        try{

            ViewHolder.WeightHistory view_Holder;
            if(view.getTag() == null) {
                view_Holder =  new ViewHolder.WeightHistory();
                view_Holder.tvWeight = ui().find(R.id.tvWeight, view, iTextView.class);
                view_Holder.tvWeight_unit = ui().find(R.id.tvWeight_unit, view, iTextView.class);
                view_Holder.tvDateWeight = ui().find(R.id.tvDateWeight, view, iTextView.class);
                view_Holder.tvChangedWeight = ui().find(R.id.tvChangedWeight, view, iTextView.class);
                view_Holder.flWeightDelete = ui().find(R.id.flWeightDelete, view, FrameLayout.class);

                view.setTag(view_Holder);
            }
            else {
                view_Holder = (ViewHolder.WeightHistory) view.getTag();
            }


            // DateWeight is parsed with a timestamp pattern that includes milliseconds and is
            // shown as day, short month name and four-digit year.
            view_Holder.tvDateWeight.setText(to()._string(to()._date(dataWeightTargetList.get(position).DateWeight,"yyyy-MM-dd HH:mm:ss.SSS"),"dd MMM yyyy")).setFont(new XCCFont("VAGRoundedStd-Light.otf"));

            // The last (oldest) entry has nothing to compare with
            if(position+1 > dataWeightTargetList.size()-1)
                view_Holder.tvChangedWeight.setText("+0.0").setFont(new XCCFont("VAGRoundedStd-Bold.ttf")).setTextHtml(Util.getTextWithFontColor("+0.0", res().getColor(R.color.orange_weight)));
            else {


                // Rows are newest first, so position+1 is the previous weighing. Example: 70.0 now
                // against 71.5 before gives -1.5, shown in blue with its own minus sign; 72.0
                // against 71.5 gives +0.5 in orange, and an equal weight gives +0.0 in orange.
                if ((dataWeightTargetList.get(position).WeightCurrent - dataWeightTargetList.get(position + 1).WeightCurrent) < 0){
                    String valueWeight = String.format("%.1f", dataWeightTargetList.get(position).WeightCurrent - dataWeightTargetList.get(position + 1).WeightCurrent);
                    view_Holder.tvChangedWeight.setText(valueWeight).setFont(new XCCFont("VAGRoundedStd-Bold.ttf")).setTextHtml(Util.getTextWithFontColor(valueWeight, res().getColor(R.color.blue_weight)));


                }else {
                    String valueWeight = "+" + String.format("%.1f", dataWeightTargetList.get(position).WeightCurrent - dataWeightTargetList.get(position + 1).WeightCurrent);
                    view_Holder.tvChangedWeight.setText(valueWeight).setFont(new XCCFont("VAGRoundedStd-Bold.ttf")).setTextHtml(Util.getTextWithFontColor(valueWeight, res().getColor(R.color.orange_weight)));
                }
            }

            view_Holder.tvWeight.setText(to()._string(dataWeightTargetList.get(position).WeightCurrent)).setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
            // The handler captures this row's position and acts on whatever entry sits at that
            // index when it is clicked.
            view_Holder.flWeightDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Soft delete: the row stays in the table but is flagged inactive and
                        // unsynced with a new update time, so the IsActive = 1 filter in
                        // generateValues no longer selects it.
                        dataWeightTargetList.get(position).IsActive = 0;
                        dataWeightTargetList.get(position).IsSync = 0;
                        dataWeightTargetList.get(position).DateTimeUpdated = new Date();
                        // Writes every entry of the list back in one insert-or-replace query, then
                        // flags the entry's WeightImage rows the same way; each %% becomes a
                        // single % after String.format, so strftime receives its own format codes.
                        db().execute(Util.generateInsertOrReplaceQuery(dataWeightTargetList));
                        db().execute(String.format("UPDATE WeightImage SET IsActive = 0, IsSync = 0, DateTimeUpdated = (strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime')) WHERE WeightTargetID = '%s'",dataWeightTargetList.get(position).WeightTargetID));
                        // Order matters. The values must be regenerated before loadDataHistory and
                        // setInterface, because the list, chart points and baseline read them.
                        // loadDataHistory updates the existing adapter before the chart is rebuilt.
                        generateValues();
                        loadDataHistory();
                        setInterface();

                    } catch (Exception ex) {
                        LOG(ex);
                    }
                }
            });

        }
        catch (Exception ex){
            LOG(ex);
        }
    }

    /*
        Get customer profile and bio
    * */
    private void getMembershipAndBio() {
        try {
            // Takes the first CustomerProfile row as the active customer, then loads that
            // customer's Bio by MembershipID.
            activeCustomer = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile LIMIT 1");
            bioActiveCustomer = db().getData(Bio.class, "SELECT * FROM Bio WHERE MembershipID = '" + activeCustomer.MembershipID + "'");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generateValues(){
        // Cleared first, so the previous list is not kept when the query throws.
        dataWeightTargetList = null;
        try {

            dataWeightTargetList = db().getDataList(WeightTarget.class, "SELECT * FROM WeightTarget WHERE MembershipID = '" + activeCustomer.MembershipID + "'  AND IsActive = 1 ORDER BY DateWeight DESC");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The array is sized to the list, so point i always belongs to row i.
        xyValues = new CoordinatValue[dataWeightTargetList.size()];

        try {
            for(int i =0; i < dataWeightTargetList.size(); i++){
                // Each point pairs the entry's DateWeight, parsed with a date-only pattern, with
                // its current weight as a float. An exception stops the loop, and the remaining
                // slots stay null.
                xyValues[i] = new CoordinatValue(to()._date(dataWeightTargetList.get(i).DateWeight,"yyyy-MM-dd"),(float)dataWeightTargetList.get(i).WeightCurrent.doubleValue());

            }
        }
        catch (Exception ex){

        }
    }


    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();

        // lineChartView is only set by MAIN, so the first visibility before the layout exists is
        // skipped. After that, the chart wrapper is recreated and the data reloaded, so the page
        // matches the current table contents.
        if(lineChartView!= null) {
            lineChartView = new iLineChartView((LineChartView) ui().find(R.id.lineChartView), R.id.lineChartView);
            try {
                getMembershipAndBio();
                generateValues();

                // Same chart settings as setInterface, which resets the range to one month, but
                // the label styles and touch handlers are not set up again.
                lineChartView.setCurrentDate(new Date())         //sets date to point out
                        .setLineColor(lineColor)      //sets line color
                        .setPointColor(pointColor)      //sets point color
                        .setNumberOfMonth(1)    //sets number of months trend to build
                        .setNumberOfXLabel(4)   //set number of labels in X axis
                        .setCoordinatValues(xyValues) //point out date and quantity
                        .setDateFormat("MMM dd")  //set the date format
                        .setTextColor(Color.GRAY)        //sets text color
                        .setContext(getActivity())          //pass an activity reference
                        .setTypeface(util().getFont("VAGRoundedStd_Thin.otf"))                     //sets typeface
                        .setTextSize(12)            //sets text size
                        .setBaselineValue(to()._int(dataWeightTargetList.get(0).WeightTarget.doubleValue())) //sets baseline value
                        .setOnValueSelectListener((date, quantity) -> msg().toast(to()._string(date, "yyyy-MM-dd") + "; " + to()._string(quantity))) //listener for selected date and quantity

                        .build(); //builds the chart

                loadDataHistory();
            } catch (Exception ex) {
                LOG(ex);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Inflates the share menu only when its item is absent, so repeated menu preparation does
        // not add duplicate items.
        if (menu.findItem(R.id.action_share) == null)
            activity().getMenuInflater().inflate(R.menu.menu_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_share:
                // With a connection, the window's root view is saved as a cache file named with a
                // generated id, and a chooser offers that file's URI as image/jpeg. If the capture
                // returns false, nothing is shared. Without a connection, an error message is
                // shown instead.
                if (util().isConnecToInternet()) {
                    File file = util().getCacheFile(util().generateId() + ".jpg");
                    if (Util.captureScreen(activity().getWindow().getDecorView().getRootView(), file)) {

                        String photoPath = Uri.fromFile(file).toString();
                        Util.startIntentChooser(context(), photoPath, "image/jpeg", getString(R.string.share_on_text));
                    }
                } else {
                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().show();
                }

                // Returning true marks the item as handled, whether or not sharing went ahead.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
