package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.backend.AccountApi;
import com.belvara.backend.PolicyApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.TermsOfServiceActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** B11: the drawer's gear opens the profile hub with the member's name and email; its privacy policy entry shows the fetched policy. */
@Config(application = XApplication.class)
public class ManageProfileTest extends LicensedTest
{
    @Test
    public void theHubShowsTheMemberAndOpensThePolicy() throws Exception
    {
        new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        main.findViewById(R.id.iv_setting).performClick();
        TextView email = await(() -> main.findViewById(R.id.tv_active_user_email));
        assertEquals(SignedIn.EMAIL, email.getText().toString());
        assertEquals("RINA SARI", ((TextView) main.findViewById(R.id.tv_active_user_name)).getText().toString());

        ListView menu = main.findViewById(R.id.lv_profile_menu);
        String[] titles = main.getResources().getStringArray(R.array.profile_menu_titles);
        int policy = java.util.Arrays.asList(titles).indexOf(main.getString(R.string.title_privacy_policy));
        menu.performItemClick(null, policy, policy);
        Intent shown = await(() -> {
            Intent i = shadowOf(main).peekNextStartedActivity();
            return i != null && TermsOfServiceActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        assertEquals(PolicyApi.POLICY_ID, ((PrivacyPolicyModel) shown.getSerializableExtra("privacyPolicy")).getPrivacyPolicyID());
    }
}
