/*
 * Walks a signed-in member from the inbox tab to redeeming a voucher. The voucher is queued in
 * HomeApi's pull answer before the main activity starts. The inbox list must show it, and clicking
 * its row must start InboxDetailActivity. That page is then built from the captured intent. The
 * test checks that the Message row is marked read, confirms the redeem dialog, and expects both
 * HomeApi's REDEEMED record and the local IsUsed flag. The voucher helper builds the message map
 * the pull returns.
 */
package com.belvara.medcare.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belvara.backend.Backend;
import com.belvara.backend.HomeApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.InboxDetailActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The inbox tab pulls the member's messages; a voucher's page redeems it once. */
@Config(application = XApplication.class)
public class InboxTest extends LicensedTest
{
    @Test
    public void aPulledVoucherOpensFromTheInboxAndIsRedeemed() throws Exception
    {
        DBInterface.UserInterface db = HomeFixture.signedIn(context);
        // Queued before the activity exists so that the first PullMessage answer already carries
        // the voucher.
        HomeApi.MESSAGES.add(voucher(41, "Free check-up"));
        Backend backend = Backend.start();
        // The request count before startup; the wait below counts only PullMessage requests made
        // after this point.
        int seen = backend.requests.size();
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();

        // Selecting tab index 4 swaps in the inbox fragment, so the list view is looked up by
        // polling until that fragment's view is attached.
        main.getDynamicTab().setSelectedIndex(4);
        ListView inbox = await(() -> main.findViewById(R.id.listViewInbox));
        // The adapter can be null or empty until a pull answer has been written; the lambda
        // returns null, which keeps await polling, until there is exactly one row.
        assertNotNull(await(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() == 1 ? true : null));
        assertTrue(MainShellTest.texts(inbox.getAdapter().getView(0, null, inbox)).contains("Free check-up"));
        // the timeline's pull at start and the inbox's may overlap: both are answered and written before the row is opened
        await(() -> { synchronized (backend.requests) { return backend.requests.subList(seen, backend.requests.size()).stream()
                .filter(r -> r.path.endsWith("PullMessage")).count() >= 2 ? true : null; } });
        // The sleep lets the second pull's background write finish; idling the main looper then
        // runs the UI updates it posted, so the click below sees the settled adapter.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
        // getNextStartedActivity removes the intent from the queue; the same intent is then used
        // to build the detail page.
        Intent open = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(InboxDetailActivity.class.getName(), open.getComponent().getClassName());

        InboxDetailActivity page = Robolectric.buildActivity(InboxDetailActivity.class, open).setup().get();
        // Building the detail page from the row's intent is enough to set IsRead, before any
        // redeem.
        assertEquals(1, (int) db.getOneValue("SELECT IsRead FROM Message WHERE MessageID='41'", Integer.class, 0));
        android.widget.TextView redeem = page.findViewById(R.id.btnInvalidate);
        redeem.performClick();
        AlertDialog confirm = await(() -> MainShellTest.dialogWith(page.getString(R.string.inbox_invalidate_confirmation)));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // HomeApi records a redemption as message id, slash, member; the button label and the
        // IsUsed flag are checked only after that record appears.
        assertNotNull(await(() -> HomeApi.REDEEMED.contains("41/" + HomeFixture.MEMBER) ? true : null));
        assertNotNull(await(() -> page.getString(R.string.voucher_used).equals(redeem.getText().toString()) ? true : null));
        assertEquals(1, (int) db.getOneValue("SELECT IsUsed FROM Message WHERE MessageID='41'", Integer.class, 0));
    }

    /** A redeemable message as the pull answers it. */
    private static Map<String, Object> voucher(int id, String header)
    {
        // ScheduleDate and LastModified share one timestamp of now, with milliseconds; the fixed
        // start and end period bracket any current run, so the voucher is redeemable.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        Map<String, Object> m = new HashMap<>();
        m.put("MessageID", id);
        m.put("MessageHeader", header);
        m.put("MessageBody", "<p>Show this voucher at the clinic.</p>");
        m.put("ScheduleDate", now);
        m.put("LastModified", now);
        m.put("IsActive", true);
        m.put("ApplicationID", 1);
        m.put("Redeemable", true);
        m.put("IsRedeemable", 1);
        m.put("StartPeriod", "2020-01-01 00:00:00.000");
        m.put("EndPeriod", "2099-01-01 00:00:00.000");
        return m;
    }
}
