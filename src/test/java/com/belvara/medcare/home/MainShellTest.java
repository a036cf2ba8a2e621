/*
 * Exercises the main activity's navigation shell for a signed-in member. It covers the profile
 * name, the three drawer groups and the inbox tab. It covers the feature gate, which either shows
 * a policy popup or starts EappointmentActivity. It also covers the call-centre confirmation that
 * dials the stored number and the share card's chooser. Server answers come from HomeApi's static
 * maps and settings from HomeFixture; both are seeded before the activity is built. dialogWith and
 * texts are shared with the other home tests: texts flattens a view tree into newline-terminated
 * strings that the assertions search.
 */
package com.belvara.medcare.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.backend.HomeApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.EappointmentActivity;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.fragments.InboxFragment;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.XConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * The home shell a member lands on: the drawer's groups and the bottom tabs; the feature gate, the share card and the
 * call centre from its drawer.
 */
@Config(application = XApplication.class)
public class MainShellTest extends LicensedTest
{
    @Test
    public void aMemberSeesTheFeatureMenuAndTheInboxTabOpensTheInbox() throws Exception
    {
        HomeFixture.signedIn(context);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();

        assertEquals("Ayu", ((TextView) main.findViewById(R.id.tv_profile_name)).getText().toString());
        RecyclerView menu = main.findViewById(R.id.rc_nav_menu);
        assertEquals(main.getString(R.string.nav_menu_feature), menuText(menu, 0));
        assertEquals(main.getString(R.string.nav_menu_social), menuText(menu, 1));
        assertEquals(main.getString(R.string.nav_menu_contact), menuText(menu, 2));
        // The feature group's submenu has four entries; the gate test below clicks the second of
        // them.
        assertEquals(4, HomeFixture.submenu(menu, 0).getAdapter().getItemCount());

        main.getDynamicTab().setSelectedIndex(4);
        // Switching tabs posts the fragment transaction; idling the main looper commits it before
        // the container is read.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(XConfig.DefaultFragmentContainer) instanceof InboxFragment);
    }

    @Test
    public void theFeatureGateShowsThePolicysWordingOrOpensTheService() throws Exception
    {
        HomeFixture.signedIn(context);
        // Keyed by member number; the entry is removed before the second click, and that click
        // then opens the service, so the gate's answer is fetched again for each click.
        HomeApi.FEATURES.put(HomeFixture.MEMBER_NO, Map.of("IsMedcareEAppointmentNotActive", true,
                "WordingPopUpEN", "E-appointment is not in your policy", "WordingPopUpID", "Tidak aktif"));
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        RecyclerView features = HomeFixture.submenu(main.findViewById(R.id.rc_nav_menu), 0);

        features.getChildAt(1).performClick();
        // The popup shows the wording for the device language: the EN text when getLocalLanguange
        // returns "eng", otherwise the ID text.
        String wording = Util.getLocalLanguange().equals("eng") ? "E-appointment is not in your policy" : "Tidak aktif";
        assertNotNull(await(() -> {
            AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
            return popup != null && texts(popup.getWindow().getDecorView()).contains(wording) ? popup : null;
        }));
        // No activity start is queued, so the gate blocked the service while only the popup was
        // shown.
        assertNull(shadowOf((Application) context).getNextStartedActivity());

        HomeApi.FEATURES.remove(HomeFixture.MEMBER_NO);
        features.getChildAt(1).performClick();
        // peekNextStartedActivity leaves the intent queued; the lambda keeps polling until the
        // gate's answer arrives and the activity is started.
        Intent started = await(() -> shadowOf((Application) context).peekNextStartedActivity());
        assertEquals(EappointmentActivity.class.getName(), started.getComponent().getClassName());
        // The url extra carries this member's customer id followed by the page code.
        assertEquals("https://webapp.example?customerid=" + HomeFixture.MEMBER + "&PageCode=11", started.getStringExtra("url"));
    }

    @Test
    public void theCallCentreItemDialsTheNumberInTheSettingsOnceConfirmed() throws Exception
    {
        // The call-centre number is stored in the signed-in database's settings before the
        // activity is built.
        HomeFixture.setting(HomeFixture.signedIn(context), "CallCenterNumber", "1500112");
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        HomeFixture.submenu(main.findViewById(R.id.rc_nav_menu), 2).getChildAt(0).performClick();

        AlertDialog confirm = await(() -> dialogWith(main.getString(R.string.call_garda_akses_msg)));
        // The confirming action sits on the negative button, labelled OK, so the test clicks
        // NEGATIVE and not POSITIVE.
        assertEquals(main.getString(R.string.ok), confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent dial = await(() -> shadowOf((Application) context).peekNextStartedActivity());
        assertEquals("tel:1500112", dial.getDataString());
    }

    @Test
    public void theShareCardSharesTheMicrositeLink() throws Exception
    {
        HomeFixture.setting(HomeFixture.signedIn(context), "TellFriendsMicrosite", "https://medcare.example/invite");
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        main.findViewById(R.id.cv_share).performClick();

        Intent chooser = await(() -> shadowOf((Application) context).peekNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT extra, which holds the
        // microsite link as EXTRA_TEXT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://medcare.example/invite", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The dialog on screen that shows text. */
    static AlertDialog dialogWith(String text)
    {
        // ShadowDialog lists every dialog shown during the test, dismissed ones included, so
        // isShowing limits the search to those still on screen; the first match in list order is
        // returned, and null when none matches, which lets callers poll with await.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return (AlertDialog) d;
        return null;
    }

    static String texts(View view)
    {
        // A TextView, including subclasses such as Button, ends the recursion with its text plus a
        // newline, so its own children are never visited. A header holding a name view and an
        // email view yields "name\nemail\n".
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        // Views that are neither a TextView nor a ViewGroup contribute an empty string.
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    private static String menuText(RecyclerView menu, int row)
    {
        // getChildAt counts attached rows, not adapter positions, so row matches a menu group only
        // while the list is laid out from its top.
        View parent = menu.getChildAt(row);
        return ((TextView) parent.findViewById(R.id.tv_menu_name)).getText().toString();
    }
}
