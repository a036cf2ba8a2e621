/*
 * Follows the claim history's reimbursement menu item to the web form. The backend is primed with
 * a profile carrying the membership and policy numbers. Choosing the item asks the backend for a
 * web session and starts the form screen for a result. The test checks the backend's record of
 * that request, then builds the form screen from the started intent and checks its address and
 * cookie.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.belvara.backend.InsuranceApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.ClaimHistoryActivity;
import com.belvara.medcare.activities.ReimburseActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.models.api.insurance.InsuranceDataResponse;
import com.belvara.medcare.models.api.insurance.InsuranceProfileResponse;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** The claim history's reimbursement item asks for the form's link and opens it with the session cookie. */
@Config(application = XApplication.class)
public class ReimburseTest extends LicensedTest
{
    @Test
    public void theReimbursementFormOpensWithItsSession() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        db.insert(Member.card());
        InsuranceProfileResponse profile = new InsuranceProfileResponse();
        profile.MembershipNumber = Member.NUMBER;
        profile.PolicyNumber = "POL-1";
        InsuranceDataResponse data = new InsuranceDataResponse();
        // The profile gives the backend's answer its membership and policy numbers.
        data.Profiles = List.of(profile);
        InsuranceApi.holdMember(Member.ACCOUNT, Member.NUMBER, data);

        Intent intent = new Intent(context, ClaimHistoryActivity.class).putExtra("MEMBERSHIP_NUMBER", Member.NUMBER);
        ClaimHistoryActivity history = Robolectric.buildActivity(ClaimHistoryActivity.class, intent).setup().get();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) history.findViewById(R.id.toolbar)).getMenu();
        // The menu item exists only once the toolbar's menu is built, so the test waits for it
        // before invoking it.
        await(() -> menu.findItem(R.id.action_garmed_claim));
        menu.performIdentifierAction(R.id.action_garmed_claim, 0);
        // The form is started for a result. The peek is repeated, so the intent is read only after
        // one has been queued.
        Intent form = await(() -> shadowOf(history).peekNextStartedActivityForResult() == null ? null
                : shadowOf(history).peekNextStartedActivityForResult().intent);
        assertEquals(ReimburseActivity.class.getName(), form.getComponent().getClassName());
        // The cookies extra is the session id the backend issued; WEB_SESSIONS maps it back to the
        // request, a REIMBURSEMENT session for the member's customer id.
        String session = form.getStringExtra("cookies");
        Map<String, String> asked = InsuranceApi.WEB_SESSIONS.get(session);
        assertEquals("REIMBURSEMENT", asked.get("Module"));
        assertEquals(Member.ID, asked.get("CustomerID"));

        ReimburseActivity screen = Robolectric.buildActivity(ReimburseActivity.class, form).setup().get();
        WebView web = screen.findViewById(R.id.webView_Reimburse);
        // The web view loads exactly the address handed over in reimbursementURL, and that address
        // carries the membership number.
        assertEquals(form.getStringExtra("reimbursementURL"), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://app.insurer.example/Reimbursement?memberNo=" + Member.NUMBER));
        // The same session id is set as the public-anonymous cookie on the insurer's domain.
        assertTrue(CookieManager.getInstance().getCookie(".insurer.example").contains("public-anonymous=" + session));
    }
}
