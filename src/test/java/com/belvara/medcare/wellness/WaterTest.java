package com.belvara.medcare.wellness;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** D1: the water diary from the timeline's WATER item. */
@Config(application = XApplication.class)
public class WaterTest extends WellnessTest
{
    @Test
    public void aGlassTappedOnTodayIsLoggedAgainstTheTargetFromTheBio() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        main.changeFragment("WATER");
        ShadowLooper.idleMainLooper();

        // Age 30, 70 kg: 35 ml per kg, plus 730 ml for activity type 2.
        assertEquals("3180", ((TextView) main.findViewById(R.id.txt_water_diary_dailytarget_number)).getText().toString());
        main.findViewById(R.id.ll_waterdiary_bigglass2).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("250", ((TextView) main.findViewById(R.id.txt_water_diary_waterlevel_number)).getText().toString());
        assertEquals("2930", Member.value(db, "SELECT WaterRemaining FROM WaterTotalDaily WHERE MembershipID=?", Member.ID));
        assertEquals("250", Member.value(db, "SELECT ChangedAmountOfWater FROM WaterDaily WHERE TypeOfWaterDaily=2 AND IsSync=0"));
    }
}
