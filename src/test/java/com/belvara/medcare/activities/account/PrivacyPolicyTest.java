package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.belvara.backend.AccountApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.TermsOfServiceActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** B17: the policy screen fetches the policy in force, and agreeing to it is saved for the customer. */
@Config(application = XApplication.class)
public class PrivacyPolicyTest extends LicensedTest
{
    @Test
    public void theFetchedPolicyIsAgreedTo() throws Exception
    {
        new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        TermsOfServiceActivity screen = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        View agreeBox = screen.findViewById(R.id.layout_agree_pp);
        await(() -> agreeBox.getVisibility() == View.VISIBLE ? true : null);

        screen.findViewById(R.id.privacyWebview).scrollTo(0, 10_000);
        ((CheckBox) screen.findViewById(R.id.cb_agree_pp)).setChecked(true);
        screen.findViewById(R.id.cv_btn_ok).performClick();
        assertEquals(Integer.valueOf(Activity.RESULT_OK), await(() -> screen.isFinishing() ? shadowOf(screen).getResultCode() : null));
        assertEquals(AccountApi.POLICY[0], AccountApi.AGREED.get(SignedIn.CUSTOMER));
    }
}
