package com.belvara.medcare.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.fragments.InboxFragment;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.XConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** C1: the home shell a member lands on: the drawer's groups and the bottom tabs. */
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
        assertEquals(4, HomeFixture.submenu(menu, 0).getAdapter().getItemCount());

        main.getDynamicTab().setSelectedIndex(4);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(XConfig.DefaultFragmentContainer) instanceof InboxFragment);
    }

    private static String menuText(RecyclerView menu, int row)
    {
        View parent = menu.getChildAt(row);
        return ((TextView) parent.findViewById(R.id.tv_menu_name)).getText().toString();
    }
}
