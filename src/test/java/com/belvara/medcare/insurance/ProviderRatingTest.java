/*
 * Rates a claim's provider through the rating screen. The first test primes the claim both on the
 * backend and locally, posts facility, service and comment values, and checks the server's record,
 * the local ProviderRating row and the thank-you screen. The second test rates a claim the app has
 * no row for, and checks that the loading dialog is closed and no screen follows.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvara.backend.InsuranceApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.ProviderRatingActivity;
import com.belvara.medcare.activities.ThanksForFeedbackActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.models.api.insurance.ClaimHistoryResponse;
import com.belvara.medcare.models.api.insurance.InsuranceDataResponse;
import com.belvara.medcare.models.db.ClaimHistory;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The claim's provider is rated from the claim details; the rating is posted, kept and thanked for. */
@Config(application = XApplication.class)
public class ProviderRatingTest extends LicensedTest
{
    @Test
    public void aRatingIsPostedKeptAndThankedFor() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        ClaimHistoryResponse claim = new ClaimHistoryResponse();
        claim.ClaimNo = "CLM-9";
        claim.MembershipId = Member.ID;
        claim.Hospital = "RS Sehat";
        claim.ClaimDate = "02012026";
        InsuranceDataResponse data = new InsuranceDataResponse();
        data.ClaimHistories = List.of(claim);
        // The claim is primed on the backend and also stored as a local ClaimHistory row, from
        // which the screen takes the hospital name.
        InsuranceApi.holdMember(Member.ACCOUNT, Member.NUMBER, data);
        db.insert(new ClaimHistory(claim));

        Intent intent = new Intent(context, ProviderRatingActivity.class)
                .putExtra("ClaimNumber", "CLM-9").putExtra("isFromClaimDetails", true);
        ProviderRatingActivity screen = Robolectric.buildActivity(ProviderRatingActivity.class, intent).setup().get();
        // The provider name comes from the claim found by the ClaimNumber extra.
        assertEquals("RS Sehat", ((TextView) screen.findViewById(R.id.tvProviderName)).getText().toString());

        ((RatingBar) screen.findViewById(R.id.rbFacility)).setProgress(4);
        ((RatingBar) screen.findViewById(R.id.rbService)).setProgress(2);
        ((EditText) screen.findViewById(R.id.etComment)).setText("Quick");
        // Facility 4, service 2 and the comment are posted; both the backend's RATINGS entry and
        // the local row are checked below.
        screen.findViewById(R.id.btnRateProvider).performClick();

        Intent thanks = await(() -> shadowOf(screen).peekNextStartedActivity());
        assertNotNull(thanks);
        assertEquals(ThanksForFeedbackActivity.class.getName(), thanks.getComponent().getClassName());
        // The flag comes through to the thank-you screen as the string true, not as a boolean
        // extra.
        assertEquals("true", thanks.getStringExtra("isFromClaimDetails"));
        assertEquals("4", InsuranceApi.RATINGS.get("CLM-9").get("FacilityRate"));
        assertEquals("Quick", InsuranceApi.RATINGS.get("CLM-9").get("Comment"));
        // The service rate is kept locally as 2, the value set on its bar.
        assertEquals(Integer.valueOf(2), db.getOneValue("SELECT ServiceRate FROM ProviderRating WHERE ClaimNo='CLM-9'", Integer.class, 0));
    }

    @Test
    public void aRatingForAClaimNotYetSyncedClosesItsLoadingRing() throws Exception
    {
        Member.signIn(context);
        // CLM-NEW is neither stored locally nor primed on the backend.
        Intent intent = new Intent(context, ProviderRatingActivity.class).putExtra("ClaimNumber", "CLM-NEW");
        ProviderRatingActivity screen = Robolectric.buildActivity(ProviderRatingActivity.class, intent).setup().get();
        ((RatingBar) screen.findViewById(R.id.rbFacility)).setProgress(4);
        ((RatingBar) screen.findViewById(R.id.rbService)).setProgress(2);
        screen.findViewById(R.id.btnRateProvider).performClick();

        // Idling the main looper runs all posted work, so the dialog's state is settled before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The loading dialog must be closed and no thank-you screen started, so the user stays on
        // the rating screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }
}
