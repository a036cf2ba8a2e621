/*
 * Edits one logged water intake entry, chosen by the "WaterDailyID" intent extra, and keeps that
 * day's totals consistent. getData loads the entry and its WaterTotalDaily row. setBigGlassView
 * shows only the glass matching the entry's type and sets the slider's range by type. Its
 * listeners track the new amount in valueTemp and the new time in tempTime. Save first shifts the
 * day's level and remaining amount by the difference between the old and new amounts, then
 * rewrites the entry. MAIN must run getData before setBigGlassView, because the latter reads
 * waterDailyData throughout.
 */
package com.belvara.medcare.activities;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.WaterCustom;
import com.belvara.medcare.models.db.WaterDaily;
import com.belvara.medcare.models.db.WaterTotalDaily;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.ccontrols.PercentageView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.controls.iTimePickerDialog;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.Calendar;
import java.util.Date;

public class WaterEditActivity extends BaseYActivity {
    @UI PercentageView pvWaterBigglass1,pvWaterBigglass2,pvWaterBigglass3,pvWaterBigglass4,pvLeft_bigglass1;
    @UI iTextView textView9;
    @UI iTextView textView10;
    @UI iTextView txt_date_wateredit;
    @UI iTextView tv_bigglass1_number;
    @UI iTextView txt_time_wateredit;
    @UI(R.id.txt_time_wateredit) iTimePickerDialog tpd_time_wateredit;
    private String tempTime;
    private WaterDaily waterDailyData;
    private WaterCustom waterCustomData;
    /**
     * Holds the amount being edited. It starts as the entry's stored amount, so saving without
     * moving the slider changes nothing in either table.
     */
    private Integer valueTemp;
    private Date tempDate;
    /**
     * This is the day-total row the entry belongs to; Save adjusts it using the entry's old
     * amount.
     */
    private WaterTotalDaily waterTotalDailyData;

    @Override
    protected void MAIN(boolean splash,int layoutId){
        super.MAIN(false,R.layout.activity_water_edit);
        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);
        actionBar().setTitle("Edit Water","VAGRoundedStd-Bold.ttf");
        getData();
        setBigGlassView();
        Util.sendFirebaseParam("EditWater", SplashActivity.emailAddress);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_save_tick, menu);
        return true;
    }

    /**
     * Queries run in dependency order: the WaterTotalDaily lookup uses the WaterTotalDailyID from
     * the entry fetched first. Any failure is only printed.
     */
    private void getData(){
        try {
            waterDailyData = null;
            waterCustomData = null;
            // quotes in the id are escaped so it stays a single SQL string literal
            waterDailyData = db().getData(WaterDaily.class,"SELECT * FROM WaterDaily WHERE WaterDailyID = '"+String.valueOf(getIntent()
                    .getStringExtra("WaterDailyID")).replace("'", "''")+"'");
            waterCustomData = db().getData(WaterCustom.class,"SELECT * FROM WaterCustom WHERE WaterCustomID = 1");
            waterTotalDailyData = db().getData(WaterTotalDaily.class,"SELECT * FROM WaterTotalDaily WHERE WaterTotalDailyID = '"+
                    waterDailyData.WaterTotalDailyID+"'");
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void setBigGlassView(){
        textView9.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        textView10.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tv_bigglass1_number.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        txt_date_wateredit.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        txt_time_wateredit.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        // These lookups overwrite the injected fields with fresh finds by id before the switch
        // toggles their visibility.
        pvWaterBigglass1 = (PercentageView) ui().find(R.id.pvWaterBigglass1);
        pvWaterBigglass2 = (PercentageView) ui().find(R.id.pvWaterBigglass2);
        pvWaterBigglass3 = (PercentageView) ui().find(R.id.pvWaterBigglass3);
        pvWaterBigglass4 = (PercentageView) ui().find(R.id.pvWaterBigglass4);
        // Each type 1 to 4 shows only its own glass and caps the shared slider: 0 to 500, 700,
        // 1200 or 2000. Any other type leaves every glass visible and the range untouched.
        switch(waterDailyData.TypeOfWaterDaily ){
            case 1:
                pvWaterBigglass1.setVisibility(View.VISIBLE);
                pvWaterBigglass2.setVisibility(View.GONE);
                pvWaterBigglass3.setVisibility(View.GONE);
                pvWaterBigglass4.setVisibility(View.GONE);
                pvLeft_bigglass1.setPercentageRange(0, 500);
                pvWaterBigglass1.setPercentageValue(waterDailyData.ChangedAmountOfWater);
                break;
            case 2:
                pvWaterBigglass1.setVisibility(View.GONE);
                pvWaterBigglass2.setVisibility(View.VISIBLE);
                pvWaterBigglass3.setVisibility(View.GONE);
                pvWaterBigglass4.setVisibility(View.GONE);
                pvLeft_bigglass1.setPercentageRange(0, 700);
                pvWaterBigglass2.setPercentageValue(waterDailyData.ChangedAmountOfWater);
                break;
            case 3:
                pvWaterBigglass1.setVisibility(View.GONE);
                pvWaterBigglass2.setVisibility(View.GONE);
                pvWaterBigglass3.setVisibility(View.VISIBLE);;
                pvWaterBigglass4.setVisibility(View.GONE);
                pvLeft_bigglass1.setPercentageRange(0, 1200);
                pvWaterBigglass3.setPercentageValue(waterDailyData.ChangedAmountOfWater);
                break;
            case 4:
                pvWaterBigglass1.setVisibility(View.GONE);;
                pvWaterBigglass2.setVisibility(View.GONE);;
                pvWaterBigglass3.setVisibility(View.GONE);;
                pvWaterBigglass4.setVisibility(View.VISIBLE);;
                pvLeft_bigglass1.setPercentageRange(0, 2000);
                pvWaterBigglass4.setPercentageValue(waterDailyData.ChangedAmountOfWater);
                break;
        }
        // The slider starts at the stored amount whatever the type.
        pvLeft_bigglass1.setPercentageValue(waterDailyData.ChangedAmountOfWater);
        valueTemp = waterDailyData.ChangedAmountOfWater;
        tempDate = Util.parseDateTime(waterDailyData.DatetimeWater);
        txt_date_wateredit.setText(to()._string(tempDate,"dd MMM, yyyy"));
        txt_time_wateredit.setText(to()._string(tempDate,"HH:mm"));
        // Defaults to the stored timestamp string, so the time is saved unchanged unless the
        // picker fires.
        tempTime = waterDailyData.DatetimeWater;
        // The entry's stored day is kept and only the hour and minute change, with seconds zeroed.
        // Picking 7:30 gives the original date at 07:30:00 in the same format the database uses.
        tpd_time_wateredit.setListener((hour, minute) -> {
            txt_time_wateredit.setText(Util.formatHourAndMinute(hour, minute));

            Calendar cal = Calendar.getInstance();
            Calendar thisDate = Calendar.getInstance();
            thisDate.setTime(tempDate);

            cal.set(thisDate.get(Calendar.YEAR),thisDate.get(Calendar.MONTH),thisDate.get(Calendar.DAY_OF_MONTH),
                    hour,
                    minute,
                    0);
            tempTime = to()._string(cal.getTime(),"yyyy-MM-dd HH:mm:ss.SSS");
        });
        // Only the glass visible for this entry's type mirrors the slider. The single label shows
        // the value, so a value of 350 reads "350 ml".
        pvLeft_bigglass1.setOnValueChangedListener(value -> {
            switch(waterDailyData.TypeOfWaterDaily ){
                case 1:
                    pvWaterBigglass1.setPercentageValue(value);
                    valueTemp=value;
                    tv_bigglass1_number.setText(to()._string(value) + " ml");
                    break;
                case 2:
                    pvWaterBigglass2.setPercentageValue(value);
                    valueTemp=value;
                    tv_bigglass1_number.setText(to()._string(value)+ " ml");
                    break;
                case 3:
                    pvWaterBigglass3.setPercentageValue(value);
                    valueTemp=value;
                    tv_bigglass1_number.setText(to()._string(value)+ " ml");
                    break;
                case 4:
                    pvWaterBigglass4.setPercentageValue(value);
                    valueTemp=value;
                    tv_bigglass1_number.setText(to()._string(value)+ " ml");
                    break;
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == R.id.action_save){
            Save();

            return true;
        }
        if(item.getItemId() == android.R.id.home){
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void Save(){
        try {
            // The day totals move by the difference between the new and old amounts. With level
            // 1500, remaining 1000 and an entry changed from 300 to 500, level becomes 1500 - 300
            // + 500 = 1700 and remaining becomes 1000 + 300 - 500 = 800. IsSync is cleared and the
            // update time is stamped with SQLite's local now.
            db().execute("UPDATE WaterTotalDaily SET WaterLevel = "+(waterTotalDailyData.WaterLevel - waterDailyData.ChangedAmountOfWater+valueTemp)+", IsSync = 0, " +
                    "DateTimeUpdated = (strftime('%Y-%m-%d %H:%M:%f','now','localtime')), " +
                    "WaterRemaining = "+(waterTotalDailyData.WaterRemaining + waterDailyData.ChangedAmountOfWater - valueTemp)+" WHERE " +
                    "WaterTotalDailyID = '"+waterDailyData.WaterTotalDailyID+"'");
            // The entry is rewritten after the totals because the totals use the old amount still
            // held in waterDailyData. A failure in either statement is only printed; no message is
            // shown.
            db().execute("UPDATE WaterDaily SET ChangedAmountOfWater = "+valueTemp+", DatetimeWater = '"+tempTime+"', IsSync = 0, " +
                    "DateTimeUpdated = (strftime('%Y-%m-%d %H:%M:%f','now','localtime')) WHERE WaterDailyID = '"+waterDailyData.WaterDailyID+"'");
            msg().msgParams(res().getString(R.string.message_data_saved)).runOnUI().show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
