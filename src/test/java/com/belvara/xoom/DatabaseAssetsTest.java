/*
 * Starting a ReminderScreen under Robolectric must leave three non-empty database files behind.
 * Models written through the screen's database interface must read back field by field. The EMS
 * values written into the Parameters table of xoom.db must be picked up by the next screen start
 * and shown in a dialog. Both tests set static XConfig state before they build the activity, and
 * they use the context that LicensedTest provides.
 */
package com.belvara.xoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Setting;
import com.belvara.xoom.api.XInitialize;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

/**
 * The databases the build makes from src/main/sql are copied by a screen's MAIN, and the app's
 * models go in and out of them through db().
 */
public class DatabaseAssetsTest extends LicensedTest
{
    @Test
    public void theScreenCopiesTheDatabasesAndTheModelsFitTheirTables() throws Exception
    {
        // This is set before the activity is built, so startup copies and opens the database under
        // this name. The loop below then expects this file next to xoom.db and xlog.db.
        XConfig.DBName = "medcare_v2.db";
        ReminderScreen screen = Robolectric.buildActivity(ReminderScreen.class).setup().get();

        for (String name : new String[]{"medcare_v2.db", "xoom.db", "xlog.db"})
            assertTrue(name, context.getDatabasePath(name).length() > 0);
        // A freshly copied Parameters table leaves EMSStatus at 0. The second test writes 15 there
        // and expects a dialog.
        assertEquals(0, XConfig.EMSStatus);

        DBInterface.UserInterface db = screen.database();
        CustomerProfile p = new CustomerProfile();
        p.MembershipID = "M-1";
        p.Name = "Ayu";
        p.FamilyType = 2;
        // The millisecond part (…123) means the round-trip assertion below also checks that the
        // stored date keeps its milliseconds, not just its seconds.
        p.DateTimeCreated = new Date(1700000000123L);
        db.insert(p);
        Setting s = new Setting();
        s.Key = "IsFirstInstall";
        s.Value = "0";
        db.insert(s);

        CustomerProfile back = db.getData(CustomerProfile.class, "SELECT * FROM CustomerProfile WHERE MembershipID='M-1'");
        assertEquals("Ayu", back.Name);
        assertEquals(2, back.FamilyType);
        assertEquals(p.DateTimeCreated, back.DateTimeCreated);
        assertEquals("0", db.getOneValue("SELECT Value FROM Setting WHERE Key='IsFirstInstall'", String.class, 0));
    }

    @Test
    public void anEmsMessageInTheParametersShowsOnTheNextScreen() throws Exception
    {
        // This first start creates xoom.db, so its Parameters rows exist for the updates below.
        Robolectric.buildActivity(ReminderScreen.class).setup().get();
        // Opens xoom.db directly, with no screen in between. The key is read by reflection from
        // XInitialize's private static xKey; the null instance works because the field is static.
        DBInterface.UserInterface dbx = DBInterface.create((com.belvara.xoom.api.XKey) com.belvara.xoom.core.XCore.Utils.getValuePrivateField(null, XInitialize.class, "xKey"), context, "xoom.db", XConfig.PackageName).user;
        dbx.execute("UPDATE Parameters SET Value='15' WHERE ID='EMSStatus'");
        dbx.execute("UPDATE Parameters SET Value='Maintenance' WHERE ID='EMSMessageTitle'");
        dbx.execute("UPDATE Parameters SET Value='Back at noon' WHERE ID='EMSMessageContent'");
        // Called between the two starts, so the second screen does not begin from the static state
        // the first start left behind.
        XoomHost.resetStatics();

        Robolectric.buildActivity(ReminderScreen.class).setup().get();
        // Runs the queued main-looper work, so a dialog posted during startup is showing before it
        // is checked.
        ShadowLooper.idleMainLooper();
        // The 15 comes from the Parameters row written above, not from anything set in the test's
        // own code.
        assertEquals(15, XConfig.EMSStatus);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Back at noon"));
    }

    /**
     * Walks the view tree depth first and collects each TextView's text followed by a newline.
     * Views that are neither TextViews nor groups add nothing, so a dialog's title and message
     * both land in the string searched with contains.
     */
    private static String texts(android.view.View view)
    {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
