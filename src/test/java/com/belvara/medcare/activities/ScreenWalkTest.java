/*
 * Walks a fresh install through the app by dispatching real touches at the centres of controls, on
 * a 360 x 740 dp screen with native graphics so that views are really measured and drawn. Each
 * screen reached is checked by assertUsable, which walks its view tree. Before each touch, tap
 * hit-tests the window to see whether the touch would land on its target. Problems go into faults
 * instead of being thrown, so the walk continues past them and the final assertion lists them all.
 * The steps must run in order: splash to onboarding, then login, then Main with its consent
 * dialog, its tabs and its drawer.
 */
package com.belvara.medcare.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * A new user's way in on a phone of 360 x 740 dp, by touches at the controls' places: the first start through
 * onboarding, the login screen's links, sign-in, the policy consent, each bottom tab and the drawer's entries. On each screen every control and text
 * has a size and lies on the screen (or in a scrolling list), and each touch reaches the control it is aimed at.
 */
@Config(application = XApplication.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends LicensedTest
{
    /** What the walk found; a touch that misses is noted and the control clicked, so the walk goes on. */
    private final java.util.List<String> faults = new java.util.ArrayList<>();

    @Test
    public void aNewUserReachesEachScreenByTouch() throws Exception
    {
        // The walk signs in with this account, so the account has to exist on the server before
        // the login button is touched.
        LoginFixture.account("walk@example.com", "Secret123");
        // The first start: the launcher runs on from the verdict that this host's gates never give.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Invoked by reflection because the method is private; on a first start it is expected to
        // lead to onboarding.
        Method next = SplashActivity.class.getDeclaredMethod("startMigrateForEncryption");
        next.setAccessible(true);
        next.invoke(splash);
        Intent onboardingIntent = LoginFixture.started(splash);
        assertEquals(ScreenOnboardingActivity.class.getName(), onboardingIntent.getComponent().getClassName());

        Activity onboarding = Robolectric.buildActivity(ScreenOnboardingActivity.class, onboardingIntent).setup().get();
        assertUsable(onboarding.getWindow().getDecorView(), "onboarding");
        tap(onboarding.findViewById(R.id.btnSkip));
        Intent loginIntent = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertUsable(login.getWindow().getDecorView(), "login");
        // checkWhatShows builds, checks and finishes each link's screen, so the login screen
        // remains the screen under test.
        for (int link : new int[]{R.id.textViewRegister, R.id.textViewForgotPassword, R.id.textViewTerms})
        {
            tap(login.findViewById(link));
            checkWhatShows(login, LoginFixture.started(login), login.getResources().getResourceEntryName(link));
        }
        // The fields are touched before typing so that a missed touch on them is recorded as well;
        // the text itself is set directly.
        tap(login.findViewById(R.id.editTextEmail));
        LoginFixture.type(login, R.id.editTextEmail, "walk@example.com");
        tap(login.findViewById(R.id.editTextPassword));
        LoginFixture.type(login, R.id.editTextPassword, "Secret123");
        tap(login.findViewById(R.id.buttonLogin));
        Intent mainIntent = LoginFixture.started(login);
        assertEquals(MainActivityWithoutXoom.class.getName(), mainIntent.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivityWithoutXoom.class, mainIntent).setup().get();
        Dialog consent = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.cb_agree_pp) != null).findFirst().orElse(null));
        assertNotNull(consent);
        assertUsable(consent.getWindow().getDecorView(), "policy consent");
        tap(consent.findViewById(R.id.cb_agree_pp));
        tap(consent.findViewById(R.id.cv_btn_ok));
        // The supplier returns the dialog only after it stops showing, so this waits for the
        // consent dialog to close after OK.
        assertNotNull(await(() -> consent.isShowing() ? null : consent));

        ViewGroup tabs = main.findViewById(R.id.dynamicTab);
        // Tabs are taken in bar order from 0 to 4; a tab that starts no activity leaves
        // getNextStartedActivity null, and Main itself is checked instead.
        for (int tab = 0; tab < 5; tab++)
        {
            tap(tabAt(tabs, tab));
            checkWhatShows(main, shadowOf(main).getNextStartedActivity(), "tab " + tab);
        }

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View menuButton = navigationButton(main.findViewById(R.id.activity_main_toolbar));
        tap(menuButton);
        assertTrue("the menu button opens the drawer", drawer.isDrawerOpen(GravityCompat.START));
        checkWhatShows(main, null, "drawer");
        // Each entry of the drawer's groups: its group's row, then its own.
        int[][] menu = {{R.string.nav_menu_feature, R.string.nav_submenu_e_appointment, R.string.nav_submenu_e_consultation,
                R.string.nav_submenu_health_tech}, {R.string.nav_menu_social, R.string.nav_submenu_friends, R.string.nav_submenu_meet_up},
                {R.string.nav_menu_contact, R.string.nav_submenu_call}};
        // group[0] is the group's own row and every later entry is one of its items; the loop
        // starts at 1 so that only items are opened.
        for (int[] group : menu)
            for (int i = 1; i < group.length; i++)
            {
                // An earlier item may have closed the drawer, so the drawer is reopened before
                // each item.
                if (!drawer.isDrawerOpen(GravityCompat.START)) tap(menuButton);
                View navigation = main.findViewById(R.id.rc_nav_menu);
                String entry = main.getString(group[i]);
                // An item that is not in the list yet means its group is collapsed; touching the
                // group's row is expected to show it.
                if (rowWithText(navigation, entry) == null) tap(rowWithText(navigation, main.getString(group[0])));
                tap(rowWithText(navigation, entry));
                checkWhatShows(main, shadowOf(main).getNextStartedActivity(), entry);
            }
        // Joining the faults gives one failure message that lists every problem the walk found.
        assertEquals("", String.join("\n", faults));
    }

    /** The screen that a touch on from opened (checked, then closed), else from itself; and a dialog shown over it. */
    private void checkWhatShows(Activity from, Intent opened, String name) throws Exception
    {
        // Only intents for this app's own activities are built and checked; an intent for another
        // package, or one without a component, means the current screen is checked instead.
        if (opened != null && opened.getComponent() != null && opened.getComponent().getPackageName().equals(from.getPackageName()))
        {
            Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
            assertUsable(screen.getWindow().getDecorView(), name + ": " + screen.getClass().getSimpleName());
            // Finished after the check, because the walk continues on from and not on the opened
            // screen.
            screen.finish();
        }
        else assertUsable(from.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            assertUsable(dialog.getWindow().getDecorView(), name + " dialog");
            // Dismissed after its check so it cannot take the next touch meant for the screen
            // below.
            dialog.dismiss();
        }
    }

    /** The tab button at index in the bottom tab bar (its clickable children, in order). */
    private static View tabAt(ViewGroup tabs, int index)
    {
        // The tree is searched depth first, with children in index order, so tabs come out in bar
        // order; at least five are required because the walk touches indexes 0 to 4.
        java.util.List<View> found = new java.util.ArrayList<>();
        collectClickable(tabs, found);
        assertTrue("the tab bar holds five tabs", found.size() >= 5);
        return found.get(index);
    }

    private static void collectClickable(View view, java.util.List<View> found)
    {
        // A clickable view is collected without searching inside it, so a tab counts once even if
        // parts of it are clickable too.
        if (view.isClickable() && view.getVisibility() == View.VISIBLE) { found.add(view); return; }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectClickable(((ViewGroup) view).getChildAt(i), found);
    }

    /** The clickable row that shows text, or null. */
    private static View rowWithText(View view, String text)
    {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so styled text still matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
        {
            // Climbs to the nearest clickable ancestor; if none is clickable, the climb stops at
            // the top view and that view is returned.
            View row = view;
            while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
            return row;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = rowWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The toolbar's menu button, which the drawer toggle puts there. */
    private static View navigationButton(ViewGroup toolbar)
    {
        // Returns null when the toolbar has no ImageButton, and tap's not-null assertion then
        // reports it.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) return toolbar.getChildAt(i);
        return null;
    }

    /** Runs the main looper through a second of animations. */
    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** A touch at the centre of target, dispatched from its window's root: it must land on target (or inside it). */
    private void tap(View target)
    {
        assertNotNull("a control to touch", target);
        // Idling first lets pending layout and animations settle, so the target's size and place
        // are final when they are read.
        idle();
        assertShown(target, "touch");
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre in window coordinates: a 200 x 48 px view at 20,100 is touched at 120,124.
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        View root = target.getRootView();
        View hit = hit(root, x, y);
        // isWithin accepts the target or any view inside it, because the hit test may return a
        // clickable child of the target.
        if (hit == null || !isWithin(hit, target))
        {
            faults.add("a touch at " + name(target) + " reaches " + name(hit));
            target.performClick();
            idle();
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Sent through the root as a real touch would be, so intercepting parents and the view's
        // own touch handling both take part; UP follows DOWN 50 ms later, which makes a short
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Frames drawn as the screen would: sliding panels (the drawer) move as they are drawn.
        for (int frame = 0; frame < 30; frame++)
        {
            // Thirty frames of 20 ms each give 600 ms of drawing; the Picture only supplies a
            // canvas to draw into.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            root.draw(new android.graphics.Picture().beginRecording(root.getWidth(), root.getHeight()));
        }
        idle();
    }

    /** The view a touch at (x, y) in the window goes to first: the topmost visible, clickable view there. */
    private static View hit(View view, float x, float y)
    {
        // A view that is not visible hides its whole subtree from the touch.
        if (view.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are half-open, so a point on the right or bottom edge belongs to the neighbouring
        // view and not to this one.
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            // Children are searched from last to first, because later children are drawn over
            // earlier ones.
            for (int i = group.getChildCount() - 1; i >= 0; i--)
            {
                View found = hit(group.getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        // When no child takes the point, this view takes it only if it can handle a touch;
        // otherwise null sends the search on to the siblings beneath it and then to the parent.
        return view.isClickable() || view.isLongClickable() || view instanceof EditText ? view : null;
    }

    private static boolean isWithin(View view, View ancestor)
    {
        // Walks up from view through its parents; a view counts as within itself.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v == ancestor) return true;
        return false;
    }

    /** Every shown control and text of the window: a size, on the screen or in a scrolling container. */
    private void assertUsable(View root, String screen)
    {
        // Idled first so that measuring and drawing are done before the tree is checked.
        idle();
        check(root, screen);
    }

    private void check(View view, String screen)
    {
        if (view.getVisibility() != View.VISIBLE) return;
        // A drawer panel is a DrawerLayout child with a layout gravity set; while the drawer is
        // closed the panel lies off screen on purpose, so the panel and its contents are skipped.
        if (view.getParent() instanceof DrawerLayout && view.getLayoutParams() instanceof DrawerLayout.LayoutParams
                && ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != 0
                && !((DrawerLayout) view.getParent()).isDrawerVisible(view)) return;
        if (isControl(view)) assertShown(view, screen);
        // Children are checked even under a control, so the texts inside a button are checked too.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i), screen);
    }

    /** A size, and a place on the screen unless a scrolling container holds it (its rows may lie beyond the screen). */
    private void assertShown(View view, String screen)
    {
        // A zero-size view is recorded and its place is not checked.
        if (view.getWidth() == 0 || view.getHeight() == 0)
        {
            faults.add(screen + ": " + name(view) + " is 0 px (" + view.getWidth() + "x" + view.getHeight() + ")");
            return;
        }
        // When any ancestor scrolls, the view may lie off screen until it is scrolled to, so its
        // place is not checked.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent())
            if (scrolls((View) v.getParent())) return;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int width = view.getResources().getDisplayMetrics().widthPixels, height = view.getResources().getDisplayMetrics().heightPixels;
        // Compared with the display's pixel size; under the 360 x 740 dp qualifier the whole view
        // has to fit inside that area.
        if (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > width || at[1] + view.getHeight() > height)
            faults.add(screen + ": " + name(view) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight()
                    + " is off the " + width + "x" + height + " screen");
    }

    /** What a user sees or touches: a clickable view, a field, a text with words or an image with a picture. */
    private static boolean isControl(View view)
    {
        if (view.isClickable() || view instanceof EditText) return true;
        // A TextView counts as a control only when it has text, so an empty one is not checked.
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0;
        return view instanceof ImageView && ((ImageView) view).getDrawable() != null;
    }

    private static boolean scrolls(View view)
    {
        // The containers whose children may lie off the screen: scroll views, lists, recycler
        // views and pagers.
        return view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
    }

    private static String name(View view)
    {
        if (view == null) return "nothing";
        // A view without a positive id is named by its class and text only.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " @" + id) + text;
    }
}
