/*
 * Checks what the member's timeline shows and asks once MainActivityWithoutXoom starts. Each test
 * signs in through HomeFixture and seeds HomeApi's static maps (claims keyed by membership number,
 * bookings and prescriptions by member id) or inserts rows straight into the local database. It
 * then polls with await until the screen reflects them. The wellness tests answer the prescription
 * dialog and read the answer back from PRESCRIPTION_ANSWERS. The review test counts
 * CheckInAppReview requests in the Backend log and reads InAppReviewManager's log lines. Because
 * these maps and logs are shared, each test reads only the keys or requests it added itself.
 */
package com.belvara.medcare.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.backend.Backend;
import com.belvara.backend.HomeApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.NewWellnessActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.adapters.TimelineAdapter;
import com.belvara.medcare.fragments.TimelineFragment;
import com.belvara.medcare.models.internal.TimelineListItem;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The timeline tab with the member's settled claims (their amounts) and bookings from the server, and the wellness
 * prescription question; the review check after them.
 */
@Config(application = XApplication.class)
public class TimelineTest extends LicensedTest
{
    @Test
    public void theTimelineShowsTheSettledClaimsAndBookingsFromTheServer() throws Exception
    {
        DBInterface.UserInterface db = HomeFixture.signedIn(context);
        HomeApi.CLAIMS.put(HomeFixture.MEMBER_NO, List.of(claim("C-501")));
        // A medication whose next dose was switched off shows its next active dose.
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // The alarm an hour ahead is switched off (IsActive 0) and the one two hours ahead is on,
        // so Zinc shows for the later dose. Times use the millisecond format the alarm table is
        // written in.
        db.execute("INSERT INTO Medication (MedicationId, MembershipId, Name, Time, IsActive) VALUES ('MED-1', '"
                + HomeFixture.MEMBER + "', 'Zinc', '08:00', 1)");
        db.execute("INSERT INTO MedicationAlarm (MedicationId, AlarmTime, IsActive) VALUES ('MED-1', '"
                + at.format(new Date(System.currentTimeMillis() + 3600_000)) + "', 0), ('MED-1', '"
                + at.format(new Date(System.currentTimeMillis() + 7200_000)) + "', 1)");
        // A booking as the server answers it. It is created now, in dd/MM/yyyy HH:mm:ss, so it
        // falls inside the timeline's range.
        HomeApi.BOOKINGS.put(HomeFixture.MEMBER, List.of(Map.of("BookingNo", "B-9", "CustomerID", HomeFixture.MEMBER,
                "CreatedDate", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()), "Status", 1,
                "StatusEn", "Booked", "StatusID", "Dipesan", "EConsultationType", "chat", "IsMember", 1)));
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();

        RecyclerView timeline = main.findViewById(R.id.rv_timeline);
        // Measure and layout are forced on every poll because no real window lays the RecyclerView
        // out. A 1080 by 20000 frame lets every row bind, so its text can be read.
        assertNotNull(await(() -> {
            timeline.measure(0, 0);
            timeline.layout(0, 0, 1080, 20000);
            String shown = MainShellTest.texts(timeline);
            // "2,750,000" is the claim's Billed value of 2750000 shown with grouping separators.
            return shown.contains("Booking No #B-9") && shown.contains("Claim Settled") && shown.contains("2,750,000")
                    && shown.contains("Zinc") ? shown : null;
        }));
    }

    @Test
    public void theEarlierTimelineShowsTheWeighingsAndTodaysClaimOnItsFirstPage() throws Exception
    {
        DBInterface.UserInterface db = HomeFixture.signedIn(context);
        for (int day = 11; day <= 22; day++) // twelve weighings of last year, more than a page
            db.execute("INSERT INTO WeightTarget (WeightTargetID, MembershipID, WeightCurrent, DateWeight, IsActive, IsTemp, IsSync) VALUES ('W-"
                    + day + "', '" + HomeFixture.MEMBER + "', 65, '2025-01-" + day + " 08:00:00.000', 1, 0, 1)");
        // A settled claim dated today, written in the ddMMyyyy form that claim dates use.
        db.execute("INSERT INTO ClaimHistoriesHeader (ClaimNo, MembershipNumber, ClaimDate, StatusEN) VALUES ('C-7', '"
                + HomeFixture.MEMBER_NO + "', '" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + "', 'Claim Settled')");
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        // commitNow puts the TimelineFragment in place at once, so lvTimeline can be found by the
        // poll below.
        main.getSupportFragmentManager().beginTransaction().replace(XConfig.DefaultFragmentContainer, TimelineFragment.newInstance()).commitNow();

        assertNotNull(await(() -> {
            ListView list = main.findViewById(R.id.lvTimeline);
            Set<String> types = new HashSet<>();
            // Guards against a missing list or adapter, because the poll can run before the
            // fragment has loaded its first page.
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                types.add(((TimelineListItem) list.getAdapter().getItem(i)).getType());
            // The poll succeeds once the loaded rows include at least one WEIGHT and one CLAIM,
            // even though twelve weighings were inserted.
            return types.contains("WEIGHT") && types.contains("CLAIM") ? types : null;
        }));
    }

    @Test
    public void theAdapterKeepsTheRowsItIsGivenAndTellsWhereRowsAreAdded()
    {
        TimelineAdapter adapter = new TimelineAdapter(null, new ArrayList<>(List.of(new TimelineListItem())), context, null);
        assertEquals(2, adapter.getItemCount()); // the banner and the row
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) { inserted[0] = start; inserted[1] = count; }
        });
        // With the banner at 0 and the first row at 1, the two new rows are reported as inserted
        // at position 2 with a count of 2.
        adapter.addTimeline(List.of(new TimelineListItem(), new TimelineListItem()));
        assertArrayEquals(new int[]{2, 2}, inserted);
    }

    @Test
    public void theWellnessPrescriptionQuestionConfirmedOpensTheWellnessPage() throws Exception
    {
        HomeFixture.signedIn(context);
        // Prescription 5 is pending for the member. The answer is recorded under the key
        // "member/5".
        HomeApi.PRESCRIPTIONS.put(HomeFixture.MEMBER, 5);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        View yes = await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            // cv_btn_right is the confirming button of the question dialog.
            return shown != null && shown.isShowing() ? shown.findViewById(R.id.cv_btn_right) : null;
        });
        assertNotNull(yes);
        yes.performClick();

        // Confirming records true for member/5, and the pending prescription is removed from the
        // server.
        assertEquals(true, await(() -> HomeApi.PRESCRIPTION_ANSWERS.get(HomeFixture.MEMBER + "/5")));
        assertTrue(!HomeApi.PRESCRIPTIONS.containsKey(HomeFixture.MEMBER));
        AtomicReference<Intent> page = new AtomicReference<>();
        // Started intents are read on each poll until one targets NewWellnessActivity, since other
        // activities may be started before it. The AtomicReference keeps the match between polls.
        assertNotNull(await(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(NewWellnessActivity.class.getName())) page.set(next);
            return page.get();
        }));
    }

    @Test
    public void theWellnessPrescriptionQuestionDeclinedIsAnsweredNo() throws Exception
    {
        HomeFixture.signedIn(context);
        HomeApi.PRESCRIPTIONS.put(HomeFixture.MEMBER, 6);
        Robolectric.buildActivity(MainActivityWithoutXoom.class).setup();
        View no = await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            // cv_btn_left is the declining button of the same dialog.
            return shown != null && shown.isShowing() ? shown.findViewById(R.id.cv_btn_left) : null;
        });
        assertNotNull(no);
        no.performClick();

        // Declining records false under member/6.
        assertEquals(false, await(() -> HomeApi.PRESCRIPTION_ANSWERS.get(HomeFixture.MEMBER + "/6")));
    }

    @Test
    public void aMemberWithARecentClaimIsAskedForAReviewOnceTheServerSaysSo() throws Exception
    {
        // Clearing the log first means reviewRequested sees only the InAppReviewManager lines this
        // test causes.
        ShadowLog.clear();
        HomeFixture.signedIn(context);
        HomeApi.CLAIMS.put(HomeFixture.MEMBER_NO, List.of(claim("C-502")));
        Backend backend = Backend.start();
        // Requests made before this point are skipped, so only this test's review checks are
        // counted.
        int before = backend.requests.size();
        Robolectric.buildActivity(MainActivityWithoutXoom.class).setup();

        assertNotNull(await(() -> backend.requests.stream().skip(before).filter(r -> r.path.endsWith("/CheckInAppReview")
                && HomeFixture.MEMBER_NO.equals(r.query.get("memberNo"))).findFirst().orElse(null)));
        // If the first wait gives null on timeout, the review request is waited for once more
        // before the assertion fails.
        if (await(() -> reviewRequested() ? true : null) == null)
            assertNotNull(await(() -> reviewRequested() ? true : null));

        // The server asks a member once: a second timeline checks again and Play is not asked.
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivityWithoutXoom.class).setup();
        // The count must reach 2, one check for each timeline started after the mark.
        long checks = await(() -> { long n = backend.requests.stream().skip(before).filter(r -> r.path.endsWith("/CheckInAppReview")).count(); return n >= 2 ? n : null; });
        assertEquals(2, checks);
        // Gives a review request that should not come time to be logged before its absence is
        // asserted.
        Thread.sleep(500);
        assertTrue(!reviewRequested());
    }

    private static boolean reviewRequested()
    {
        // Play's review flow can't run on this host: InAppReviewManager logs Play's answer to the request.
        return !ShadowLog.getLogsForTag("InAppReviewManager").isEmpty();
    }

    /** A claim settled this month, as GetSettledClaim answers it (ClaimDate ddMMyyyy). */
    private static Map<String, Object> claim(String number)
    {
        // The date is today, so the claim counts as settled this month. Billed is the amount the
        // timeline shows as 2,750,000.
        return Map.of("ClaimNo", number, "MembershipNumber", HomeFixture.MEMBER_NO, "Hospital", "RS Sehat",
                "ProductType", "IP", "StatusEN", "Claim Settled", "StatusIDN", "Klaim Selesai",
                "ClaimDate", new SimpleDateFormat("ddMMyyyy").format(new Date()), "Billed", 2750000);
    }
}
