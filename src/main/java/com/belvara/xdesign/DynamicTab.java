/*
 * A horizontal bar of equal-width tabs built in code. addItem appends to three parallel lists
 * (items, tab views and badges) at the same index, and that index is the position every other
 * method takes. refresh repaints all tabs from currentItem and forceTitlesDisplay, and runs after
 * a change to either and after each added tab. Badges are set on their own, and refresh never
 * touches them.
 */
package com.belvara.xdesign;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvara.xdesign.ahbottomnavigation.AHBottomNavigationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom navigation bar: one tab per item, icon over title, with an optional badge. The current
 * item (-1: none) is drawn in the theme's accent colour. Tapping a tab, or setCurrentItem, makes it
 * current and tells the listener, with wasSelected true when it already was.
 */
public class DynamicTab extends LinearLayout {

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    /**
     * Kept in step: index i of items, tabs and badges always describes the same tab, since only
     * addItem adds to them, and it adds to all three together.
     */
    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private OnTabSelectedListener listener = null;
    private boolean forceTitlesDisplay = false;
    private int currentItem = -1;
    private final int accentColor;
    /**
     * Colour of every tab that is not current; it is fixed, not taken from the theme.
     */
    private final int inactiveColor = Color.parseColor("#8A8A8A");

    public DynamicTab(Context context) {
        this(context, null);
    }

    public DynamicTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        // Falls back to the fixed accent colour when the theme defines none.
        accentColor = a.getColor(0, Color.parseColor("#49BCD2"));
        a.recycle();
    }

    private int dp(float v) {
        // Rounds density-independent pixels to whole pixels: 24 dp at density 2.0 becomes 48 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()));
    }

    public void setForceTitlesDisplay(boolean force) {
        forceTitlesDisplay = force;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void addItem(AHBottomNavigationItem item) {
        // Captured before the add, so it equals the new tab's index; the click listener below
        // reuses it.
        final int position = items.size();
        items.add(item);

        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, dp(6), 0, dp(6));
        FrameLayout iconFrame = new FrameLayout(getContext());
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getDrawableRes());
        iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badgeBack = new GradientDrawable();
        badgeBack.setColor(Color.parseColor("#E53935"));
        badgeBack.setCornerRadius(dp(8));
        badge.setBackground(badgeBack);
        badge.setMinWidth(dp(16));
        badge.setVisibility(GONE);
        iconFrame.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
        tab.addView(iconFrame, new LayoutParams(dp(40), dp(28)));
        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(v -> setCurrentItem(position));

        // Width 0 with weight 1 splits the bar equally, so three tabs each get a third.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
        badges.add(badge);
        // Gives the new tab the right colour and title visibility at once.
        refresh();
    }

    public void setCurrentItem(int position) {
        // Only the upper bound is checked: -1 clears the selection and is still reported to the
        // listener, and the listener's return value is ignored.
        if (position >= items.size()) return;
        // For example, tapping tab 2 while it is already current calls onTabSelected(2, true).
        boolean wasSelected = position == currentItem;
        currentItem = position;
        refresh();
        if (listener != null) listener.onTabSelected(position, wasSelected);
    }

    /** Shows text as the badge of the tab at position; an empty text removes it. */
    public void setNotification(String text, int position) {
        if (position < 0 || position >= badges.size()) return;
        TextView badge = badges.get(position);
        badge.setText(text);
        // A null text also hides the badge.
        badge.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    private void refresh() {
        for (int i = 0; i < tabs.size(); i++) {
            // These casts rely on the shape addItem builds: child 0 is a frame whose first child
            // is the icon, and child 1 is the title, so changing one method means changing the
            // other.
            LinearLayout tab = (LinearLayout) tabs.get(i);
            int color = i == currentItem ? accentColor : inactiveColor;
            ImageView icon = (ImageView) ((FrameLayout) tab.getChildAt(0)).getChildAt(0);
            icon.setImageTintList(ColorStateList.valueOf(color));
            TextView title = (TextView) tab.getChildAt(1);
            title.setTextColor(color);
            // With three tabs, current item 1 and titles not forced, only the middle title shows.
            title.setVisibility(forceTitlesDisplay || i == currentItem ? VISIBLE : GONE);
        }
    }
}
