/*
 * Base activity that adds short accessors for the application context, package manager, support
 * fragment manager and transitions, plus an inner ActionBarSupport wrapper. actionBar() lazily
 * creates one wrapper per activity, and each wrapper method looks up the platform action bar
 * afresh on every call, so it always acts on whatever bar the activity has at that moment. The
 * title, subtitle and icon setters first try custom toolbar views held in private fields and fall
 * back to the action bar when those are null.
 */
package com.belvara.xoom.support;

import android.app.ActionBar;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvara.xoom.ccontrols.CircleImageView;
import com.belvara.xoom.core.XCore;

public class XActivitySupport extends FragmentActivity {



    /**
     * Created on first use and kept for the life of this activity; as an inner class it reaches
     * this instance's toolbar fields and getActionBar.
     */
    private ActionBarSupport actionBarSupport;

    public ActionBarSupport actionBar() {
        if (actionBarSupport == null)
            actionBarSupport = new ActionBarSupport();
        return actionBarSupport;
    }

    public Context applicationContext() {
        return this.getApplicationContext();
    }

    public PackageManager packageManager() {
        return this.getPackageManager();
    }

    /**
     * Support library manager from FragmentActivity, not the platform one; fragmentTransaction
     * begins a new, uncommitted transaction on it with each call.
     */
    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentTransaction fragmentTransaction() {
        return fragmentManager().beginTransaction();
    }

    /**
     * Passes enter and exit animation resources to overridePendingTransition, which is meant to be
     * called right after startActivity or finish.
     */
    public void transitionEffect(int a, int b) {
        overridePendingTransition(a, b);
    }

    public Context context() {
        return this;
    }

    /**
     * Optional custom toolbar views; when set, they take priority over the action bar in setIcon,
     * setTitle and setSubtitle, with toolbarIcon tried before _toolbarIcon.
     */
    private ImageView toolbarIcon;
    private TextView toolbarTitle;
    private TextView toolbarSubTitle;
    private CircleImageView _toolbarIcon;



    public class ActionBarSupport {

        /**
         * Copies of the platform ActionBar constants, so callers can pass them without importing
         * android.app.ActionBar.
         */
        public static final int DISPLAY_USE_LOGO = ActionBar.DISPLAY_USE_LOGO;
        public static final int DISPLAY_SHOW_HOME = ActionBar.DISPLAY_SHOW_HOME;
        public static final int DISPLAY_HOME_AS_UP = ActionBar.DISPLAY_HOME_AS_UP;
        public static final int DISPLAY_SHOW_TITLE = ActionBar.DISPLAY_SHOW_TITLE;
        public static final int DISPLAY_SHOW_CUSTOM = ActionBar.DISPLAY_SHOW_CUSTOM;

        public static final int NAVIGATION_MODE_STANDARD = ActionBar.NAVIGATION_MODE_STANDARD;
        public static final int NAVIGATION_MODE_LIST = ActionBar.NAVIGATION_MODE_LIST;
        public static final int NAVIGATION_MODE_TABS = ActionBar.NAVIGATION_MODE_TABS;

        /**
         * Wraps the whole string, from 0 to its length, in an XCore typeface span for fontStyle;
         * unlike setTitle(CharSequence) it always writes to the action bar and ignores
         * toolbarTitle.
         */
        public void setTitle(String str, String fontStyle) {
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(XCore.TypefaceSpan.init(context(), fontStyle), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resolves to the inner private actionBar(), which shadows the outer method and
            // returns the platform ActionBar, not this wrapper.
            actionBar().setTitle(spannableString);
        }

        /**
         * Same whole-string typeface span as the styled setTitle, applied to the subtitle and
         * likewise bypassing toolbarSubTitle.
         */
        public void setSubtitle(String str, String fontStyle) {
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(XCore.TypefaceSpan.init(context(), fontStyle), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar().setSubtitle(spannableString);
        }


        public void setCustomView(View view) {
            actionBar().setCustomView(view);
        }

        public void setCustomView(View view, ActionBar.LayoutParams layoutParams) {
            actionBar().setCustomView(view, layoutParams);
        }

        public void setCustomView(int i) {
            actionBar().setCustomView(i);
        }

        /**
         * The resource-id and Drawable forms share one fallback order: toolbarIcon, then the
         * circular _toolbarIcon, then the action bar icon.
         */
        public void setIcon(int i) {
            if (toolbarIcon != null)
                toolbarIcon.setImageResource(i);
            else if (_toolbarIcon != null)
                _toolbarIcon.setImageResource(i);
            else
                actionBar().setIcon(i);
        }

        public void setIcon(Drawable drawable) {
            if (toolbarIcon != null)
                toolbarIcon.setImageDrawable(drawable);
            else if (_toolbarIcon != null)
                _toolbarIcon.setImageDrawable(drawable);
            else
                actionBar().setIcon(drawable);
        }

        /**
         * Logos always go to the action bar and are shown only while DISPLAY_USE_LOGO is enabled.
         */
        public void setLogo(int i) {
            actionBar().setLogo(i);
        }

        public void setLogo(Drawable drawable) {
            actionBar().setLogo(drawable);
        }

        /**
         * In NAVIGATION_MODE_LIST the adapter's items become the entries that
         * setSelectedNavigationItem and getSelectedNavigationIndex address by position.
         */
        public void setListNavigationCallbacks(SpinnerAdapter spinnerAdapter, ActionBar.OnNavigationListener onNavigationListener) {
            actionBar().setListNavigationCallbacks(spinnerAdapter, onNavigationListener);
        }

        public void setSelectedNavigationItem(int i) {
            actionBar().setSelectedNavigationItem(i);
        }

        public int getSelectedNavigationIndex() {
            return actionBar().getSelectedNavigationIndex();
        }

        public int getNavigationItemCount() {
            return actionBar().getNavigationItemCount();
        }


        /**
         * The text and resource-id forms write to toolbarTitle when it is present, else to the
         * action bar, whereas getTitle always reads the action bar.
         */
        public void setTitle(CharSequence charSequence) {
            if (toolbarTitle != null)
                toolbarTitle.setText(charSequence);
            else
                actionBar().setTitle(charSequence);
        }

        public void setTitle(int i) {
            if (toolbarTitle != null)
                toolbarTitle.setText(i);
            else
                actionBar().setTitle(i);
        }

        /**
         * Same toolbar-first rule as setTitle, while getSubtitle reads only the action bar.
         */
        public void setSubtitle(CharSequence charSequence) {
            if (toolbarSubTitle != null)
                toolbarSubTitle.setText(charSequence);
            else
                actionBar().setSubtitle(charSequence);
        }

        public void setSubtitle(int i) {
            if (toolbarSubTitle != null)
                toolbarSubTitle.setText(i);
            else
                actionBar().setSubtitle(i);
        }

        /**
         * The one-argument form replaces every option bit; the two-argument form changes only the
         * bits in mask i2. Example: setDisplayOptions(DISPLAY_SHOW_TITLE, DISPLAY_SHOW_TITLE |
         * DISPLAY_SHOW_HOME) turns the title on and the home area off, leaving every other bit
         * alone.
         */
        public void setDisplayOptions(int i) {
            actionBar().setDisplayOptions(i);
        }

        public void setDisplayOptions(int i, int i2) {
            actionBar().setDisplayOptions(i, i2);
        }

        /**
         * Each boolean setter flips one display option bit, the same as setDisplayOptions with
         * that flag as the mask.
         */
        public void setDisplayUseLogoEnabled(boolean b) {
            actionBar().setDisplayUseLogoEnabled(b);
        }

        public void setDisplayShowHomeEnabled(boolean b) {
            actionBar().setDisplayShowHomeEnabled(b);
        }

        public void setDisplayHomeAsUpEnabled(boolean b) {
            actionBar().setDisplayHomeAsUpEnabled(b);
        }

        public void setDisplayShowTitleEnabled(boolean b) {
            actionBar().setDisplayShowTitleEnabled(b);
        }

        public void setDisplayShowCustomEnabled(boolean b) {
            actionBar().setDisplayShowCustomEnabled(b);
        }

        public void setBackgroundDrawable(Drawable drawable) {
            actionBar().setBackgroundDrawable(drawable);
        }

        public void setStackedBackgroundDrawable(Drawable drawable) {
            actionBar().setStackedBackgroundDrawable(drawable);
        }

        public void setSplitBackgroundDrawable(Drawable drawable) {
            actionBar().setSplitBackgroundDrawable(drawable);
        }

        /**
         * These getters read the platform action bar directly and never consult the custom toolbar
         * views.
         */
        public View getCustomView() {
            return actionBar().getCustomView();
        }

        public CharSequence getTitle() {
            return actionBar().getTitle();
        }

        public CharSequence getSubtitle() {
            return actionBar().getSubtitle();
        }

        public int getNavigationMode() {
            return actionBar().getNavigationMode();
        }

        public void setNavigationMode(int i) {
            actionBar().setNavigationMode(i);
        }

        public int getDisplayOptions() {
            return actionBar().getDisplayOptions();
        }

        /**
         * Tabs apply in NAVIGATION_MODE_TABS; in addTab the int is the insert position and the
         * boolean says whether the new tab becomes selected.
         */
        public ActionBar.Tab newTab() {
            return actionBar().newTab();
        }

        public void addTab(ActionBar.Tab tab) {
            actionBar().addTab(tab);
        }

        public void addTab(ActionBar.Tab tab, boolean b) {
            actionBar().addTab(tab, b);
        }

        public void addTab(ActionBar.Tab tab, int i) {
            actionBar().addTab(tab, i);
        }

        public void addTab(ActionBar.Tab tab, int i, boolean b) {
            actionBar().addTab(tab, i, b);
        }

        public void removeTab(ActionBar.Tab tab) {
            actionBar().removeTab(tab);
        }

        /**
         * removeTabAt and getTabAt take zero-based positions among the current tabs.
         */
        public void removeTabAt(int i) {
            actionBar().removeTabAt(i);
        }

        public void removeAllTabs() {
            actionBar().removeAllTabs();
        }

        public void selectTab(ActionBar.Tab tab) {
            actionBar().selectTab(tab);
        }

        public ActionBar.Tab getSelectedTab() {
            return actionBar().getSelectedTab();
        }

        public ActionBar.Tab getTabAt(int i) {
            return actionBar().getTabAt(i);
        }

        public int getTabCount() {
            return actionBar().getTabCount();
        }

        public int getHeight() {
            return actionBar().getHeight();
        }

        public void show() {
            actionBar().show();
        }

        public void hide() {
            actionBar().hide();
        }

        public boolean isShowing() {
            return actionBar().isShowing();
        }

        public void addOnMenuVisibilityListener(ActionBar.OnMenuVisibilityListener onMenuVisibilityListener) {
            actionBar().addOnMenuVisibilityListener(onMenuVisibilityListener);
        }

        public void removeOnMenuVisibilityListener(ActionBar.OnMenuVisibilityListener onMenuVisibilityListener) {
            actionBar().removeOnMenuVisibilityListener(onMenuVisibilityListener);
        }

        public void setHomeButtonEnabled(boolean b) {
            actionBar().setHomeButtonEnabled(b);
        }

        public Context getThemedContext() {
            return actionBar().getThemedContext();
        }

        /**
         * Replaces the indicator drawn for DISPLAY_HOME_AS_UP; the content description forms set
         * the label that accessibility services read for that button.
         */
        public void setHomeAsUpIndicator(Drawable drawable) {
            actionBar().setHomeAsUpIndicator(drawable);
        }

        public void setHomeAsUpIndicator(int i) {
            actionBar().setHomeAsUpIndicator(i);
        }

        public void setHomeActionContentDescription(CharSequence charSequence) {
            actionBar().setHomeActionContentDescription(charSequence);
        }

        public void setHomeActionContentDescription(int i) {
            actionBar().setHomeActionContentDescription(i);
        }

        public void setHideOnContentScrollEnabled(boolean b) {
            actionBar().setHideOnContentScrollEnabled(b);
        }

        public boolean isHideOnContentScrollEnabled() {
            return actionBar().isHideOnContentScrollEnabled();
        }

        public int getHideOffset() {
            return actionBar().getHideOffset();
        }

        /**
         * The offset is in pixels, from 0 (fully shown) to getHeight() (fully hidden), and matters
         * while hide-on-content-scroll is enabled.
         */
        public void setHideOffset(int i) {
            actionBar().setHideOffset(i);
        }

        /**
         * Elevation is in pixels and is forwarded unchanged.
         */
        public void setElevation(float v) {
            actionBar().setElevation(v);
        }

        public float getElevation() {
            return actionBar().getElevation();
        }

        /**
         * Calls getActionBar() of the enclosing activity each time, so no reference goes stale;
         * that call returns null when the window has no action bar, and the delegates above then
         * throw.
         */
        private ActionBar actionBar() {
            return getActionBar();
        }
    }
}
