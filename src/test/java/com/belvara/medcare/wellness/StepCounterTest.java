/*
 * Checks that opening the wellness tab uploads the device's recorded steps to the portal's step
 * API as one total per day, then re-sends today's total on a 300-second cycle. The test first
 * stores the sign-in, the portal token and cookie in shared preferences, and the step history in
 * the host's play services. It then drives the main screen to start the wellness screen. It reads
 * the uploads back from StepCounterApi.STEPS, where they are keyed by member id and device id and
 * held as a map from day to steps.
 */
package com.belvara.medcare.wellness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.belvara.backend.SecurityApi;
import com.belvara.backend.StepCounterApi;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.NewWellnessActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.repository.BaseActivityRepository;
import com.belvara.xoom.HostPlayServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The wellness tab sends the steps recorded on the device to the wellness portal, then every 300 s today's. */
@Config(application = XApplication.class)
public class StepCounterTest extends WellnessTest
{
    @Test
    public void theWellnessTabUploadsTodaysAndEarlierDaysStepsAndTodaysAgainEvery300s() throws Exception
    {
        // The member's email and SMS are marked verified directly in the profile table of the
        // database that signIn returns.
        Member.signIn(context).execSQL("UPDATE CustomerProfile SET IsVerifiedEmail = 1, IsVerifiedSMS = 1");
        // The portal's public token and anonymous id, as the start leaves them (SplashActivity.generateWellnessToken).
        SecurityApi.PUBLIC_TOKENS.put("wellness-" + Member.ID, "anon-" + Member.ID);
        // The repository is built with nulls only to reach its shared-preference writer; the token
        // and cookie saved here match the entry put into PUBLIC_TOKENS above.
        BaseActivityRepository start = new BaseActivityRepository(null, null, null);
        start.setSharedPreferences(context);
        start.saveStringData("wellness_token", "wellness-" + Member.ID);
        start.saveStringData("wellness_cookie", "anon-" + Member.ID);
        HostPlayServices.install(context);
        // Steps can only be read once the activity-recognition permission is granted, so it is
        // granted before the wellness screen starts.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // today is local midnight, and earlier is the midnight two days before it.
        long now = System.currentTimeMillis(), today = day.getTimeInMillis(), hour = TimeUnit.HOURS.toMillis(1);
        day.add(Calendar.DATE, -2);
        long earlier = day.getTimeInMillis();
        HostPlayServices.recordSteps(today, now, 1200);
        // The two sessions on the earlier day are merged into one daily figure: 3000 + 500 = 3500.
        HostPlayServices.recordSteps(earlier + 9 * hour, earlier + 10 * hour, 3000);
        HostPlayServices.recordSteps(earlier + 17 * hour, earlier + 18 * hour, 500);

        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        main.getDynamicTab().setSelectedIndex(1);
        Intent wellness = shadowOf(main).getNextStartedActivity();
        assertEquals(NewWellnessActivity.class.getName(), wellness.getComponent().getClassName());
        Robolectric.buildActivity(NewWellnessActivity.class, wellness).setup();

        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        String member = Member.ID + "/" + Util.getClientDeviceID(context);
        // The lambda yields null until both days have arrived, so the assertion only compares the
        // map once it holds exactly two entries.
        assertEquals(Map.of(date.format(today), 1200, date.format(earlier), 3500),
                await(() -> StepCounterApi.STEPS.containsKey(member) && StepCounterApi.STEPS.get(member).size() == 2 ? StepCounterApi.STEPS.get(member) : null));

        HostPlayServices.recordSteps(now, System.currentTimeMillis(), 800);
        // Moving the main looper on by 300 s lets the periodic upload fire. Today is then sent as
        // its full total, 1200 + 800 = 2000, rather than only the new 800.
        ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
        assertEquals(2000, (int) await(() -> StepCounterApi.STEPS.get(member).get(date.format(today)) == 2000 ? 2000 : null));
    }
}
