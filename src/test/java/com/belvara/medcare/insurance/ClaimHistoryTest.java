/*
 * Tests the claim history and claim detail screens under Robolectric, against a fake InsuranceApi
 * whose claims are registered per membership number with holdClaim. Each test signs a member in,
 * stores their card and optionally stores local ClaimHistoriesHeader rows with storeHeader. It
 * then starts ClaimHistoryActivity for the member's number. Asynchronous results, such as rows
 * written to the database, lists refilled inside ClaimHistoryByDateFragment and dialogs shown, are
 * polled with await. Intents the screens start are read from the shadow activity and then built
 * into screens, so one test can follow the path from list to details to the rating screen.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belvara.backend.InsuranceApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.ClaimDetailsActivity;
import com.belvara.medcare.activities.ClaimHistoryActivity;
import com.belvara.medcare.activities.ProviderRatingActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.fragments.ClaimHistoryByDateFragment;
import com.belvara.medcare.models.db.ClaimHistoriesHeader;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * The claim history shows the member's latest claims, loads the rest from the server, and a
 * claim opens its details with their statuses and the provider-rating button; a claim the server
 * doesn't know shows the error message instead.
 */
@Config(application = XApplication.class)
public class ClaimHistoryTest extends LicensedTest
{
    /**
     * Builds a map from alternating arguments: each even index is cast to a String key and the
     * next element becomes its value. For example, ("ClaimNo", "CLM-1", "Billed", "150000") gives
     * two entries. A key repeated later overwrites the earlier value, and an odd argument count
     * ends in an out-of-bounds read of pairs[i + 1].
     */
    private static Map<String, Object> claim(Object... pairs)
    {
        Map<String, Object> m = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    /** A paid in-patient claim of the member as the phone keeps it in its history. */
    private static void storeHeader(DBInterface.UserInterface db, String no, String date, String hospital) throws Exception
    {
        ClaimHistoriesHeader h = new ClaimHistoriesHeader();
        h.ClaimNo = no;
        h.ClaimDate = date;
        h.MembershipNumber = Member.NUMBER;
        h.Hospital = hospital;
        h.ProductType = "IP";
        // Both language variants of the status get the same value.
        h.StatusEN = h.StatusIDN = "PAID";
        // The inserted row is what the history list shows before any server call.
        db.insert(h);
    }

    @Test
    public void theHistoryLoadsAllClaimsAndAClaimShowsItsDetails() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        db.insert(Member.card());
        // Eight claims, for days 1 to 8, are held on the fake server, each with one status entry.
        // The date string begins with the two-digit day, so day 3 gives "03" followed by the fixed
        // rest. Day 1 is never stored locally, so only the server knows CLM-1.
        for (int day = 1; day <= 8; day++)
        {
            String no = "CLM-" + day, date = String.format("%02d032026", day);
            InsuranceApi.holdClaim(Member.NUMBER, claim("ClaimNo", no, "MembershipNumber", Member.NUMBER, "Name", "Ayu",
                    "ClaimDate", date, "TreatmentType", "IP", "Diagnosis", "ACUTE FEVER", "Billed", "150000",
                    "SettledStatus", "PAID", "ApprovedStatus", 1, "Hospital", "RS " + day, "ProductType", "IP"),
                    List.of(Map.of("Date", date, "Description", "Claim received", "Category", "1")), null);
            if (day > 1) storeHeader(db, no, date, "RS " + day);   // the latest seven, as the member card's claim-history button leaves them
        }

        Intent intent = new Intent(context, ClaimHistoryActivity.class).putExtra("MEMBERSHIP_NUMBER", Member.NUMBER);
        ClaimHistoryActivity history = Robolectric.buildActivity(ClaimHistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.lvAllClaimHistory);
        // Seven local rows give seven list items. The visible load-more button shows that the
        // screen offers to fetch more.
        assertEquals(7, list.getAdapter().getCount());
        View more = history.findViewById(R.id.btn_load_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The click fetches from the server. The header table reaching eight rows shows that CLM-1
        // was written locally.
        assertEquals(Integer.valueOf(8), await(() -> db.count("SELECT COUNT(*) FROM ClaimHistoriesHeader") == 8 ? 8 : null));
        // The refilled list sits inside a ClaimHistoryByDateFragment's view, so the fragments are
        // scanned until one has an adapter with all eight items. Fragments whose view is not
        // created yet are skipped.
        ListView all = await(() -> {
            for (androidx.fragment.app.Fragment f : history.getSupportFragmentManager().getFragments())
                if (f instanceof ClaimHistoryByDateFragment && f.getView() != null)
                {
                    ListView l = f.getView().findViewById(R.id.lvAllClaimHistory);
                    if (l.getAdapter() != null && l.getAdapter().getCount() == 8) return l;
                }
            return null;
        });
        // Position 7 is the last of the eight items. The assertions below expect CLM-1 there, so
        // the list runs from the latest day down to the oldest.
        all.performItemClick(null, 7, 7);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(ClaimDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CLM-1", detail.getStringExtra("ClaimNo"));

        // Robolectric records the detail intent without starting it, so the test builds
        // ClaimDetailsActivity from it directly.
        ClaimDetailsActivity screen = Robolectric.buildActivity(ClaimDetailsActivity.class, detail).setup().get();
        TextView hospital = screen.findViewById(R.id.tvHospitalValue);
        // The details arrive asynchronously, so the hospital text is awaited before any other
        // field is read.
        await(() -> hospital.getText().length() > 0 ? true : null);
        assertEquals("RS 1", hospital.getText().toString());
        // The server sends the diagnosis in capitals, and the screen shows it in sentence case.
        assertEquals("Acute fever", ((TextView) screen.findViewById(R.id.tvDiagnosisValue)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvTitleClaimStatus).getVisibility());
        View rate = screen.findViewById(R.id.btnRateProvider);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        Intent rating = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProviderRatingActivity.class.getName(), rating.getComponent().getClassName());
        // The rating intent carries the claim under the extra key ClaimNumber, while the detail
        // intent uses ClaimNo.
        assertEquals("CLM-1", rating.getStringExtra("ClaimNumber"));
    }

    /** The reimbursement menu for a member whose link the server refuses: the loading ring closes. */
    @Test
    public void aRefusedReimbursementLinkClosesTheLoadingRing() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        db.insert(Member.card());

        Intent intent = new Intent(context, ClaimHistoryActivity.class).putExtra("MEMBERSHIP_NUMBER", Member.NUMBER);
        ClaimHistoryActivity history = Robolectric.buildActivity(ClaimHistoryActivity.class, intent).setup().get();
        ((Toolbar) history.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_garmed_claim, 0);
        // Waits until the latest dialog is a ProgressDialog, which is the loading ring opened by
        // the menu action.
        Dialog ring = await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog ? ShadowDialog.getLatestDialog() : null);
        // The ternary inverts the check, so await keeps polling while the ring is showing and
        // returns true only once it has been dismissed.
        assertEquals(Boolean.TRUE, await(() -> ring.isShowing() ? null : true));
    }

    /** After a switch to another member of the card, loading all claims lists that member's claims. */
    @Test
    public void loadingAllClaimsAfterAMemberSwitchListsThatMembersClaims() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        db.insert(Member.card());
        // Only this number has a claim on the fake server, so any claim listed after the load must
        // have been fetched under it.
        String spouse = "1001-01";
        // The empty list gives this claim no status entries.
        InsuranceApi.holdClaim(spouse, claim("ClaimNo", "CLM-S", "MembershipNumber", spouse, "ClaimDate", "02032026", "Billed", "90000",
                "SettledStatus", "PAID", "Hospital", "RS Ibu", "ProductType", "OP"), List.of(), null);

        Intent intent = new Intent(context, ClaimHistoryActivity.class).putExtra("MEMBERSHIP_NUMBER", Member.NUMBER);
        ClaimHistoryActivity history = Robolectric.buildActivity(ClaimHistoryActivity.class, intent).setup().get();
        // changeData runs on every ClaimHistoryByDateFragment before the load-more click, so the
        // load uses the switched member.
        for (androidx.fragment.app.Fragment f : history.getSupportFragmentManager().getFragments())
            if (f instanceof ClaimHistoryByDateFragment) ((ClaimHistoryByDateFragment) f).changeData(spouse);   // as the member menu does
        history.findViewById(R.id.btn_load_more).performClick();

        // The poll passes only when the table holds exactly one row and the list shows one item.
        // That item's ClaimNo shows whose claims were loaded.
        String shown = await(() -> {
            for (androidx.fragment.app.Fragment f : history.getSupportFragmentManager().getFragments())
                if (f instanceof ClaimHistoryByDateFragment && f.getView() != null && db.count("SELECT COUNT(*) FROM ClaimHistoriesHeader") == 1)
                {
                    ListView l = f.getView().findViewById(R.id.lvAllClaimHistory);
                    if (l.getAdapter() != null && l.getAdapter().getCount() == 1) return ((ClaimHistoriesHeader) l.getAdapter().getItem(0)).ClaimNo;
                }
            return null;
        });
        assertEquals("CLM-S", shown);
    }

    @Test
    public void aClaimTheServerDoesNotKnowShowsTheMessage() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        db.insert(Member.card());
        // CLM-9 exists only locally; no holdClaim registers it, so the server lookup for it fails.
        storeHeader(db, "CLM-9", "09032026", "RS 9");

        Intent intent = new Intent(context, ClaimHistoryActivity.class).putExtra("MEMBERSHIP_NUMBER", Member.NUMBER);
        ClaimHistoryActivity history = Robolectric.buildActivity(ClaimHistoryActivity.class, intent).setup().get();
        ((ListView) history.findViewById(R.id.lvAllClaimHistory)).performItemClick(null, 0, 0);
        // Builds the screen from the intent that clicking the row started; the screen then asks
        // the server for the claim.
        Robolectric.buildActivity(ClaimDetailsActivity.class, shadowOf(history).getNextStartedActivity()).setup();
        // The popup is recognised by its tvVerify view, so other dialogs shown in the meantime are
        // passed over.
        Dialog popup = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tvVerify) != null ? d : null;
        });
        // The shown text must equal the error_api string resource.
        assertEquals(context.getString(R.string.error_api), ((TextView) popup.findViewById(R.id.tvVerify)).getText().toString());
    }
}
