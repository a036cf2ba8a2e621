/*
 * Checks the water diary reached through the main screen's WATER fragment. A tapped glass is
 * logged against the daily target, and a glass resized in WaterCustomActivity is stored and then
 * shown in the diary. Results are read both from the diary's views and from the WaterTotalDaily,
 * WaterDaily and WaterCustom tables through Member.value.
 */
package com.belvara.medcare.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.WaterCustomActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.ccontrols.PercentageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The water diary from the timeline's WATER item, and its custom glass sizes. */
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
        // Glass 2 holds 250 ml, so a target of 3180 (70 × 35 = 2450, plus 730) leaves 3180 − 250 =
        // 2930 remaining.
        main.findViewById(R.id.ll_waterdiary_bigglass2).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("250", ((TextView) main.findViewById(R.id.txt_water_diary_waterlevel_number)).getText().toString());
        assertEquals("2930", Member.value(db, "SELECT WaterRemaining FROM WaterTotalDaily WHERE MembershipID=?", Member.ID));
        // The tap is stored as an unsynced WaterDaily entry of type 2 that carries the glass's
        // amount.
        assertEquals("250", Member.value(db, "SELECT ChangedAmountOfWater FROM WaterDaily WHERE TypeOfWaterDaily=2 AND IsSync=0"));
    }

    @Test
    public void aResizedGlassIsSavedWithTheOthersKeptAndTheDiaryShowsThem() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        main.changeFragment("WATER");
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_waterdiary_custom).performClick();
        // The custom screen is built from the intent the diary started, so it opens with the same
        // extras.
        WaterCustomActivity custom = Robolectric.buildActivity(WaterCustomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("150 ml", ((TextView) custom.findViewById(R.id.tv_bigglass1_number)).getText().toString());

        // Glass 2 (up to 750 ml) dragged to half its height.
        PercentageView glass = custom.findViewById(R.id.pvLeft_bigglass2);
        // The view is measured and laid out at a fixed 40 × 300 px so that a touch height maps to
        // a known fraction of the glass.
        glass.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        glass.layout(0, 0, 40, 300);
        long t = SystemClock.uptimeMillis();
        // Pressing and releasing at y = 150, half of the 300 px height, sets glass 2 to half its
        // 750 ml, which is 375 ml.
        glass.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 150f, 0));
        glass.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20f, 150f, 0));
        assertTrue(shadowOf(custom).clickMenuItem(R.id.action_save));

        // Only glass 2 changes; glasses 1, 3 and 4 keep 150, 330 and 500 ml in row 1 of
        // WaterCustom.
        assertEquals("150/375/330/500", Member.value(db, "SELECT BigGlass1||'/'||BigGlass2||'/'||BigGlass3||'/'||BigGlass4 FROM WaterCustom WHERE WaterCustomID=1"));
        // Reopening the fragment reloads the glass sizes from the table, which is why the new size
        // shows on the diary.
        main.changeFragment("WATER");
        ShadowLooper.idleMainLooper();
        assertEquals("375 ml", ((TextView) main.findViewById(R.id.txt_waterdiary_bigglass_2_number)).getText().toString());
    }
}
