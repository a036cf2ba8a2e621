package com.belvara.xdesign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating action button that opens a menu of buttons above it, each a label and a round icon.
 * The toggle view (a shade behind the menu) is shown only while the menu is open.
 */
public class XFABMenu extends LinearLayout {
    private static final int DURATION = 150;

    private final List<View> rows = new ArrayList<>();
    private final TextView mainButton;
    private View viewToggle = null;
    private boolean expanded = false;
    private final int accentColor;

    public XFABMenu(Context context) {
        this(context, null);
    }

    public XFABMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XFABMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        accentColor = a.getColor(0, Color.parseColor("#49BCD2"));
        a.recycle();

        mainButton = new TextView(context);
        mainButton.setText("+");
        mainButton.setTextColor(Color.WHITE);
        mainButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        mainButton.setGravity(Gravity.CENTER);
        mainButton.setBackground(circle(accentColor));
        mainButton.setOnClickListener(v -> toggle());
        LayoutParams lp = new LayoutParams(dp(56), dp(56));
        lp.setMargins(dp(8), dp(8), dp(8), dp(8));
        addView(mainButton, lp);
    }

    private int dp(float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()));
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    /** The view shown behind the open menu. */
    public void setViewToggle(View view) {
        viewToggle = view;
        if (viewToggle != null) viewToggle.setVisibility(expanded ? VISIBLE : GONE);
    }

    /** Adds a button (label and icon) above the others; a tap runs the listener. */
    public void addButton(String label, int iconRes, Interfaces.iRun0 listener) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.parseColor("#212121"));
        text.setPadding(dp(8), dp(4), dp(8), dp(4));
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.WHITE);
        back.setCornerRadius(dp(4));
        text.setBackground(back);
        row.addView(text);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        icon.setBackground(circle(Color.WHITE));
        icon.setPadding(dp(8), dp(8), dp(8), dp(8));
        LayoutParams ilp = new LayoutParams(dp(40), dp(40));
        ilp.setMargins(dp(12), 0, dp(8), 0);
        row.addView(icon, ilp);

        OnClickListener click = v -> {
            if (listener != null) listener.run();
        };
        text.setOnClickListener(click);
        icon.setOnClickListener(click);

        row.setVisibility(expanded ? VISIBLE : GONE);
        LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, dp(4), dp(8), dp(4));
        // newest button on top, right above the previous ones
        addView(row, 0, rlp);
        rows.add(row);
    }

    /** Opens the menu if it is closed, closes it if it is open, with a short animation. */
    public void toggle() {
        expanded = !expanded;
        if (viewToggle != null) viewToggle.setVisibility(expanded ? VISIBLE : GONE);
        mainButton.animate().rotation(expanded ? 45 : 0).setDuration(DURATION).start();
        for (View row : rows) {
            row.animate().cancel();
            if (expanded) {
                row.setVisibility(VISIBLE);
                row.setAlpha(0f);
                row.setTranslationY(dp(16));
                row.animate().alpha(1f).translationY(0).setDuration(DURATION).withEndAction(null).start();
            } else {
                row.animate().alpha(0f).translationY(dp(16)).setDuration(DURATION)
                        .withEndAction(() -> row.setVisibility(GONE)).start();
            }
        }
    }

    /** Closes the menu at once, without animation. */
    public void collapseImmediately() {
        expanded = false;
        if (viewToggle != null) viewToggle.setVisibility(GONE);
        mainButton.animate().cancel();
        mainButton.setRotation(0);
        for (View row : rows) {
            row.animate().cancel();
            row.setAlpha(1f);
            row.setTranslationY(0);
            row.setVisibility(GONE);
        }
    }
}
