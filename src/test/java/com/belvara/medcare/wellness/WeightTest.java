/*
 * Checks the weight screen opened from the timeline's weight row: it shows today's weight and BMI,
 * and a weigh-in from the kilogram and decimal pickers is stored in WeightTarget and Bio.
 * openWeightFromTimeline stores yesterday's weigh-in, waits until the timeline lists it and taps
 * it. turn and wheel drive the picker dialog the way a swipe would. BMI is weight divided by
 * height squared: at 170 cm, 70 / 2.89 gives 24.22 and 68.5 / 2.89 gives 23.70.
 */
package com.belvara.medcare.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.WeightChangedActivity;
import com.belvara.medcare.activities.app.XApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Weight and BMI from the timeline's weight row, and a weigh-in. */
@Config(application = XApplication.class)
public class WeightTest extends WellnessTest
{
    /** The picker's first wheel turned to the item, as a finger turns it. */
    private static void turn(View picker, int item)
    {
        // wheel must find a NumberPicker inside picker; otherwise the next line fails on null.
        NumberPicker wheel = wheel(picker);
        int old = wheel.getValue();
        wheel.setValue(item);
        // NumberPicker.setValue does not call the value-change listener, so the listener is called
        // here by hand with the old and new values, which is what the dialog reacts to.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, item);
    }

    /**
     * Searches depth first and returns the first NumberPicker under view in child order, or null
     * when there is none.
     */
    private static NumberPicker wheel(View view)
    {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Yesterday's 71 kg weigh-in stored, the main screen up, and the timeline's weight row tapped. */
    private MainActivityWithoutXoom openWeightFromTimeline(SQLiteDatabase db, String id) throws Exception
    {
        // Yesterday's weigh-in as the app's writers leave it: no IsActive.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ContentValues row = new ContentValues();
        // The id keeps each test's row distinct (W-1 or W-2).
        row.put("WeightTargetID", id);
        row.put("MembershipID", Member.ID);
        row.put("WeightCurrent", 71.0);
        row.put("WeightTarget", 65.0);
        row.put("DateWeight", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(yesterday.getTime()));
        row.put("IsTemp", 0);
        // The row is stored as synced and not temporary, so the screen has a real earlier weigh-in
        // of 71 kg to list.
        row.put("IsSync", 1);
        db.insertOrThrow("WeightTarget", null, row);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();

        RecyclerView timeline = main.findViewById(R.id.rv_timeline);
        // The lambda measures and lays out the list on every pass, because rows are only created
        // during layout; the 20000 px height leaves room for every row. It returns the row whose
        // subtitle reads 71.0 kg, or null to keep waiting.
        View weightRow = await(() -> {
            timeline.measure(0, 0);
            timeline.layout(0, 0, 1080, 20000);
            for (int i = 0; i < timeline.getChildCount(); i++)
            {
                TextView sub = timeline.getChildAt(i).findViewById(R.id.tvTitleSub);
                if (sub != null && sub.getText().toString().equals("71.0 kg")) return timeline.getChildAt(i);
            }
            return null;
        });
        assertNotNull(weightRow);
        // The weight screen is opened by tapping the row's content wrapper, not the row view
        // itself.
        weightRow.findViewById(R.id.wrapperItemContent).performClick();
        return main;
    }

    @Test
    public void theWeightRowOpensTodaysWeightAndBmiAndAWeighInUpdatesThem() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        MainActivityWithoutXoom main = openWeightFromTimeline(db, "W-1");
        ShadowLooper.idleMainLooper();

        // Today's weight is the bio's 70 kg at 170 cm.
        assertEquals("24.22", ((TextView) main.findViewById(R.id.tvScoreBmi)).getText().toString());
        // Opening the screen writes a temporary, active row for today that takes the bio's weight.
        assertEquals("1", Member.value(db, "SELECT IsTemp FROM WeightTarget WHERE DATE(DateWeight) = DATE('now','localtime') AND IsActive = 1"));

        main.findViewById(R.id.ll_vertical_currentweight).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The kilogram wheel goes to 68 and the decimal wheel to 5, which gives 68.5.
        turn(picker.findViewById(R.id.pvKg), 68);
        turn(picker.findViewById(R.id.pvG), 5);
        picker.findViewById(R.id.tvDone).performClick();
        ShadowLooper.idleMainLooper();

        // Done saves a non-temporary row for today, copies the weight into Bio and starts
        // WeightChangedActivity.
        assertEquals("68.5", Member.value(db, "SELECT WeightCurrent FROM WeightTarget WHERE DATE(DateWeight) = DATE('now','localtime') AND IsTemp = 0"));
        assertEquals("68.5", Member.value(db, "SELECT Weight FROM Bio WHERE MembershipId = ?", Member.ID));
        assertEquals("23.70", ((TextView) main.findViewById(R.id.tvScoreBmi)).getText().toString());
        assertEquals(WeightChangedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWeighInWithOnlyTheDecimalTurnedKeepsTheWholeKilograms() throws Exception
    {
        SQLiteDatabase db = Member.signIn(context);
        MainActivityWithoutXoom main = openWeightFromTimeline(db, "W-2");
        ShadowLooper.idleMainLooper();

        // The bio's 70 kg is preselected; only the decimal wheel is turned.
        main.findViewById(R.id.ll_vertical_currentweight).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The kilogram wheel stays at the preselected 70 and the decimal is set to 5, giving 70.5;
        // the whole kilograms must come from the preselected value rather than from zero.
        turn(picker.findViewById(R.id.pvG), 5);
        picker.findViewById(R.id.tvDone).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("70.5", Member.value(db, "SELECT Weight FROM Bio WHERE MembershipId = ?", Member.ID));
    }
}
