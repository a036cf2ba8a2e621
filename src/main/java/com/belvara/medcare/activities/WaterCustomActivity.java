/*
 * Lets the user set four custom glass sizes with sliders and saves them to the WaterCustom table.
 * MAIN loads two WaterCustom rows, then wires the sliders to them: row 1 gives each slider's
 * starting value and row 2 gives its upper limit. Each slider's listener keeps the latest value in
 * a field and updates its label. The save menu item builds a WaterCustom from those four fields
 * and runs its update query. LoadData must run before Load, because Load reads both rows.
 */
package com.belvara.medcare.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.WaterCustom;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.ccontrols.PercentageView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

public class WaterCustomActivity extends BaseYActivity  {
    @UI iTextView tv_bigglass1_number,tv_bigglass2_number,
            tv_bigglass3_number,tv_bigglass4_number;
    @UI PercentageView pvLeft_bigglass1,pvLeft_bigglass2,pvLeft_bigglass3,pvLeft_bigglass4;
private WaterCustom waterCustomData,waterCustomMax;
    private Integer valueBigGlass1,valueBigGlass2,valueBigGlass3,valueBigGlass4;
    @Override
    protected void MAIN(boolean splash,int layoutId){
        super.MAIN(false,R.layout.activity_water_custom);

        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);
        actionBar().setTitle("Custom Water","VAGRoundedStd-Bold.ttf");
        // The rows must be loaded before Load dereferences them.
        LoadData();
        Load();
        Util.sendFirebaseParam("CustomWater", SplashActivity.emailAddress);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_save_tick, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == R.id.action_save){
            Save();
            return true;
        }

        if(item.getItemId() == android.R.id.home){

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Row 1 holds the current amounts and row 2 the per-glass maximums. A failed query is only
     * printed, which leaves the fields null.
     */
    private void LoadData(){
        try{
            waterCustomData= db().getData(WaterCustom.class,"SELECT * FROM WaterCustom WHERE WaterCustomID = 1");
            waterCustomMax= db().getData(WaterCustom.class,"SELECT * FROM WaterCustom WHERE WaterCustomID = 2");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void Load(){
        tv_bigglass1_number.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        tv_bigglass2_number.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        tv_bigglass3_number.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        tv_bigglass4_number.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        // The value is set before the listener is attached, so the stored amount only shows up in
        // valueBigGlass1 once the user moves the slider.
        pvLeft_bigglass1.setPercentageValue(waterCustomData.BigGlass1);
        // The slider runs from 0 up to the row-2 maximum for this glass.
        pvLeft_bigglass1.setPercentageRange(0,waterCustomMax.BigGlass1);
        pvLeft_bigglass1.setOnValueChangedListener(value -> {
            // These four fields are written only here and in the matching listeners below; Save
            // copies them exactly as they are.
            valueBigGlass1 = value;
            tv_bigglass1_number.setText(to()._string(value+" ml"));
        });
        pvLeft_bigglass2.setPercentageValue(waterCustomData.BigGlass2);
        pvLeft_bigglass2.setPercentageRange(0,waterCustomMax.BigGlass2);
        pvLeft_bigglass2.setOnValueChangedListener(value -> {
            valueBigGlass2 = value;
            tv_bigglass2_number.setText(to()._string(value+"ml"));
        });
        pvLeft_bigglass3.setPercentageValue(waterCustomData.BigGlass3);
        pvLeft_bigglass3.setPercentageRange(0,waterCustomMax.BigGlass3);
        pvLeft_bigglass3.setOnValueChangedListener(value -> {
            valueBigGlass3 = value;
            tv_bigglass3_number.setText(to()._string(value+"ml"));
        });
        pvLeft_bigglass4.setPercentageValue(waterCustomData.BigGlass4);
        pvLeft_bigglass4.setPercentageRange(0,waterCustomMax.BigGlass4);
        pvLeft_bigglass4.setOnValueChangedListener(value -> {
            valueBigGlass4 = value;
            tv_bigglass4_number.setText(to()._string(value+"ml"));
        });
    }

    /**
     * Save copies the four slider values into a fresh WaterCustom and lets getQueryUpdate build
     * the SQL. It shows a saved message on success and an error message on any exception.
     */
    private void Save(){
        try {
            WaterCustom newWaterCustom = new WaterCustom();
            newWaterCustom.BigGlass1 = valueBigGlass1;
            newWaterCustom.BigGlass2 = valueBigGlass2;
            newWaterCustom.BigGlass3 = valueBigGlass3;
            newWaterCustom.BigGlass4 = valueBigGlass4;
            db().execute(newWaterCustom.getQueryUpdate(to()));
            msg().msgParams(res().getString(R.string.message_data_saved)).runOnUI().show();
        }catch (Exception e){
            e.printStackTrace();
            msg().msgParams("Error",res().getString(R.string.error_failed_save_data)).runOnUI().show();
        }

    }
}
