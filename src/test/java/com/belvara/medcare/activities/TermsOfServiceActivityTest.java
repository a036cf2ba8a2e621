/*
 * Drives TermsOfServiceActivity under Robolectric with a policy model passed in the intent, and
 * checks the toolbar, its title and the agreement box. The box's checkbox starts disabled, and the
 * test expects it to become enabled only once the policy web view has been scrolled down.
 */
package com.belvara.medcare.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A screen of the app on BaseYActivity behind the licence check: the privacy policy's layout and toolbar. */
@Config(application = XApplication.class)
public class TermsOfServiceActivityTest extends LicensedTest
{
    @Test
    public void aPolicyNotYetAgreedShowsItsBoxWhichUnlocksAtTheEndOfTheText()
    {
        // The policy model goes in under the "privacyPolicy" extra, and the test treats this model
        // as not yet agreed, which is why the agreement box must be visible.
        Intent intent = new Intent(context, TermsOfServiceActivity.class)
                .putExtra("privacyPolicy", new PrivacyPolicyModel("<p>Policy</p>", "7", 0));
        TermsOfServiceActivity screen = Robolectric.buildActivity(TermsOfServiceActivity.class, intent).setup().get();

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertNotNull(screen.getSupportActionBar());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(screen.getString(R.string.title_privacy_policy), ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_agree_pp).getVisibility());

        CheckBox agree = screen.findViewById(R.id.cb_agree_pp);
        // The checkbox can't be ticked before the text has been read, so a disabled box is the
        // starting state the test relies on.
        assertFalse(agree.isEnabled());
        // Scrolling to y 10,000 is far past a one-paragraph policy and stands for reading to the
        // end; the next assertion expects this scroll alone, with no click, to enable the
        // checkbox.
        screen.findViewById(R.id.privacyWebview).scrollTo(0, 10_000);
        assertTrue(agree.isEnabled());
    }
}
