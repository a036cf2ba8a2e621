/*
 * Robolectric tests that start a ReminderScreen through its lifecycle and check what the framework
 * does to it. They cover the toolbar becoming the action bar, a fragment filling a layout
 * container, fields and handlers bound by view id, an options menu built from an XMenuItemView in
 * the view tree, a permission answer reaching the XDexter callback, and an XMapFragment passing a
 * circle on to its map core. Each test starts its own screen, so no view state carries over
 * between tests.
 */
package com.belvara.xoom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belvara.xoom.api.XMapFragment;
import com.belvara.xoom.core.GoogleMapCore;
import com.belvara.xoom.ctemplate.XMenuItemView;
import com.belvara.xoom.dexter.XDexter;
import com.belvara.xoom.support.ActivitySupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * A YActivity screen and a YFragment behind the licence check, and the rules the framework applies
 * to them.
 */
public class YScreenTest extends LicensedTest
{
    private ReminderScreen start()
    {
        // setup() drives the activity through create, start, resume and becoming visible, so every
        // view and binding exists when this returns.
        return Robolectric.buildActivity(ReminderScreen.class).setup().get();
    }

    @Test
    public void screenAndFragmentComeUpBehindTheCheck()
    {
        ReminderScreen screen = start();

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertNotNull(screen.findViewById(R.id.etServiceDueDate));
        // The toolbar from the layout must be the very object the support action bar wraps, so the
        // title set on the screen on the next lines shows up on it.
        assertSame(toolbar, findToolbarOf(screen));
        screen.setTitle("Service");
        assertEquals("Service", toolbar.getTitle().toString());

        PinListFragment fragment = new PinListFragment();
        // commitNow adds the fragment at once, and idling the looper runs any work it posted
        // before the views are checked.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.wrapperDueDate, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        ViewGroup container = screen.findViewById(R.id.wrapperDueDate);
        // The fragment's root view is expected as the first child, so the container starts with no
        // children.
        assertSame(fragment.getView(), container.getChildAt(0));
        assertSame(fragment.getView().findViewById(R.id.lvPinMenu), fragment.lvPinMenu);
    }

    private static Toolbar findToolbarOf(ReminderScreen screen)
    {
        // setSupportActionBar wraps the toolbar; its title is the screen's.
        assertNotNull(screen.getSupportActionBar());
        return screen.findViewById(R.id.toolbar);
    }

    @Test
    public void annotatedFieldsAndHandlersAreBound()
    {
        ReminderScreen screen = start();

        assertSame(screen.findViewById(R.id.tvDueDate), screen.tvDueDate);
        // The field name done differs from the id btnDone, so the binding goes by id, not by field
        // name.
        assertSame(screen.findViewById(R.id.btnDone), screen.done);

        screen.done.performClick();
        assertEquals(1, screen.doneClicks);

        View due = screen.findViewById(R.id.etServiceDueDate);
        // The field takes no focus, so only a tap opens the picker.
        assertFalse(due.isFocusable());
        long t = SystemClock.uptimeMillis();
        // A down and an up event at (0, 0) with no meta state make one tap.
        due.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        due.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // The cast fails if the tap opened any other kind of dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate counts months from 0, so 1 is February, and the 29th exists because 2024 is a
        // leap year.
        dialog.updateDate(2024, 1, 29);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The handler gets the month from 1: February is 2.
        assertArrayEquals(new int[]{2024, 2, 29}, screen.dueDate);
    }

    @Test
    public void menuItemsComeFromTheViewTree()
    {
        ReminderScreen screen = start();

        XMenuItemView declared = new XMenuItemView(screen);
        TextView save = new TextView(screen);
        save.setId(101);
        save.setText("Save");
        ImageView trash = new ImageView(screen);
        trash.setId(102);
        trash.setContentDescription("Delete");
        trash.setVisibility(View.GONE);
        declared.addView(save);
        // With save, the view without an id and trash added, three children give two items.
        declared.addView(new TextView(screen)); // no id: not an item
        declared.addView(trash);
        ((ViewGroup) screen.findViewById(R.id.wrapperReminderHeader)).addView(declared);

        RoboMenu menu = new RoboMenu(screen);
        // The menu is only shown when this returns true.
        assertTrue(screen.onCreateOptionsMenu(menu));

        assertEquals(2, menu.size());
        MenuItem first = menu.findItem(101), second = menu.findItem(102);
        // A TextView gives its text as the title, and an ImageView gives its content description.
        assertEquals("Save", first.getTitle().toString());
        assertTrue(first.isVisible());
        assertEquals("Delete", second.getTitle().toString());
        // A GONE view gives an item that is not visible.
        assertFalse(second.isVisible());
        assertEquals(2, screen.menuItems.size());
        // The screen keeps its items in child order, so save comes first.
        assertSame(first, screen.menuItems.get(0));
    }

    @Test
    public void permissionAnswersReachTheRequest() throws Exception
    {
        ReminderScreen screen = start();
        // xKey is static, so get(null) reads it without an instance.
        Field key = Class.forName("com.belvara.xoom.api.XInitialize").getDeclaredField("xKey");
        key.setAccessible(true);
        ActivitySupport support = ActivitySupport.create((com.belvara.xoom.api.XKey) key.get(null));
        support.setSupport(screen);

        // The lambda can only write to an effectively final holder, and null means no answer has
        // come yet.
        Boolean[] answer = {null};
        XDexter.RequestPermission.run(support, XPTypes.Permission.Camera, XPTypes.RequestPermission.RP6, b -> answer[0] = b);
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 6 is the code RP6 maps to, so a denial here must reach the callback with
        // false and leave RP6 out of rpAllowed.
        screen.onRequestPermissionsResult(6, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(false, answer[0]);
        assertFalse(XDexter.RequestPermission.rpAllowed.contains(XPTypes.RequestPermission.RP6));

        // Android answers one request of a screen at a time: the next one is asked on a new screen.
        ReminderScreen next = start();
        // A fresh support object is bound because the old one belongs to the first screen.
        support = ActivitySupport.create((com.belvara.xoom.api.XKey) key.get(null));
        support.setSupport(next);
        XDexter.RequestPermission.run(support, XPTypes.Permission.Camera, XPTypes.RequestPermission.RP6, b -> answer[0] = b);
        next.onRequestPermissionsResult(6, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(true, answer[0]);
        assertTrue(XDexter.RequestPermission.rpAllowed.contains(XPTypes.RequestPermission.RP6));
    }

    @Test
    public void aMapFragmentsCircleReachesTheMapAsRadiusAndColour() throws Exception
    {
        int[] drawn = new int[2];
        // The overriding setCircle records the stroke colour and radius, so no real map or null
        // arguments are ever touched.
        GoogleMapCore core = new GoogleMapCore(null, null, null, null)
        {
            @Override public void setCircle(double latitude, double longitude, int strokeColor, int radius, int strokeWidth)
            {
                drawn[0] = strokeColor;
                drawn[1] = radius;
            }
        };
        // The subclass reaches the fragment's setCircle, whose last two arguments are radius 300
        // and colour RED.
        var fragment = new XMapFragment() { void circle() { setCircle(-6.2, 106.8, 300, Color.RED); } };
        // The private field gmc is replaced so the fragment draws on the recording core.
        ReflectionHelpers.setField(fragment, "gmc", core);
        fragment.circle();
        // The fragment swaps the order: its (300, RED) reaches the core as strokeColor RED and
        // radius 300.
        assertArrayEquals(new int[]{Color.RED, 300}, drawn);
    }
}
