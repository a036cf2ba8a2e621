/*
 * A drop-down selector: tapping the view opens a PopupWindow holding a ListView, sized and placed
 * above or below the view depending on where there is more room. The constructors read the item
 * layout attribute and build the popup and a hidden zero-size text field. They defer the child
 * lookup and screen metrics to a posted task. Callers reach the list only through the dispatcher
 * stored in iAE, which maps method names to setBuildItemListener, setOnItemClickListener and
 * update. The click handler, expand, collapse and the popup's dismiss listener share the isShow
 * flag and keep it in step with the arrow rotation.
 */
package com.belvara.xdesign.dspinner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.xdesign.R;
import com.belvara.xoom.Interfaces;

import java.util.List;

public class DSpinner extends DSpinnerBase {
    private EditText etKeyboardHide;
    private ImageView ivArrow;
    private final int windowElevation = 16;
    private Interfaces.ObjectIObjects iAE;
    private TextView tvSelected;
    private PopupWindow popupWindow;
    /**
     * True while the popup is open; it is flipped only in onclickAE and expand, and the dismiss
     * listener flips it back.
     */
    private boolean isShow = false;
    /**
     * These stay 0 until the posted task in xinitControl fills them from the display metrics and
     * getTopHeight.
     */
    private int topBarHeight = 0;
    private int contentHeight = 0;
    private int screenHeight = 0;
    /**
     * Set when the styled item layout differs from the default; the list is built only in that
     * case.
     */
    private boolean isCustomItem = false;
    private int itemRes = 0;
    private int dp10 = 0;

    public DSpinner(Context context) {
        super(context);
        xinit(context, null);
    }

    public DSpinner(Context context, AttributeSet attr) {
        super(context, attr);
        xinit(context, attr);
    }

    public DSpinner(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        xinit(context, attr);
    }

    public DSpinner(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
        xinit(context, attr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The popup takes the width this view is offered, so the drop-down lines up with the
        // spinner's edges.
        popupWindow.setWidth(View.MeasureSpec.getSize(widthMeasureSpec));
    }

    private void xinit(Context context, AttributeSet attr) {
        // Computed first because expand subtracts it as a margin from the room available above or
        // below.
        dp10 = convertDpToPixels(10f, context);
        xinitControl(context, attr);
        xinitDesign();
        xinitAction();
        xinitIAE();
    }

    private void xinitControl(Context context, AttributeSet attr) {
        runAction(() -> {
            TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.XDesign_DSpinner);
            try {
                itemRes = ta.getResourceId(R.styleable.XDesign_DSpinner_xd_ds_item_res, R.layout.xd_dspinner_item_default);
                if (itemRes != R.layout.xd_dspinner_item_default) {
                    isCustomItem = true;
                }
            } finally {
                ta.recycle();
            }

            ListView dsvItem = new ListView(context);
            dsvItem.setDivider(null);
            dsvItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            popupWindow = new PopupWindow(context);
            popupWindow.setOutsideTouchable(true);
            // Being focusable and outside-touchable lets a touch outside close the popup, which
            // fires the dismiss listener below.
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.XDesign_DSpinner_PopupWindow);
            popupWindow.setContentView(dsvItem);
            // Dismissal reuses the click toggle, so isShow returns to false and the arrow rotates
            // back whenever the popup closes.
            popupWindow.setOnDismissListener(this::onclickAE);
            popupWindow.setElevation(windowElevation);
            popupWindow.setBackgroundDrawable(getDrawable(context, R.drawable.xd_dspinner_layout_shadow));

            // A hidden zero-size field with no key listener; expand gives it focus so the soft
            // keyboard can be hidden from its window.
            etKeyboardHide = new EditText(context);
            etKeyboardHide.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            etKeyboardHide.setKeyListener(null);
            addView(etKeyboardHide);

            // Deferred because children declared in XML are added after the constructor. The field
            // above sits at index 0, so index 1 is expected to be a RelativeLayout with the
            // selected text at 0 and the arrow at 1.
            post(() -> {
                RelativeLayout rllayout = (RelativeLayout) getChildAt(1);
                tvSelected = (TextView) rllayout.getChildAt(0);
                ivArrow = (ImageView) rllayout.getChildAt(1);

                // Example: a 2000-pixel screen with a top offset of 200 gives contentHeight 1800,
                // which expand uses to choose above or below.
                screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                int topHeight = getTopHeight();
                topBarHeight = topHeight;
                contentHeight = screenHeight - topHeight;
            });
        });
    }

    private void xinitAction() {
        setOnClickListener(iView -> {
            onclickAE();
        });
    }

    private void xinitIAE() {
        runAction(() -> {
            // iparam[0] is the method name and iparam[1] an Object[] of its arguments, the layout
            // iDSpinner.call produces. Unknown names fall through, and null is always returned.
            iAE = iparam -> {
                String method = iparam[0].toString();
                Object[] oparam = (Object[])iparam[1];
                switch (method) {
                    case "setBuildItemListener":
                        setBuildItemListener((Interfaces.ModelsAdapter)oparam[0]);
                        break;
                    case "setOnItemClickListener":
                        setOnItemClickListener((Interfaces.VoidIObjectInt)oparam[0]);
                        break;
                    case "update":
                        update((List<?>)oparam[0]);
                }

                return null;
            };
        });
    }

    private void setBuildItemListener(Interfaces.ModelsAdapter iListener) {
        // listView is assigned only through buildLvContent here, so update and
        // setOnItemClickListener need this call, made with a custom item layout, first.
        if (isCustomItem) {
            buildLvContent(getContext(), (ListView)popupWindow.getContentView(), itemRes, iListener, () -> {
                // Only String models are shown in the selected text; other models leave it
                // unchanged, and the popup closes either way.
                if (listView.selectedModel instanceof String) {
                    tvSelected.setText(listView.selectedModel.toString());
                }
                collapse();
            });
        }
    }

    private void setOnItemClickListener(Interfaces.VoidIObjectInt iListener) {
        listView.setOnItemClickListener(iListener);
    }

    private void update(List<?> models) {
        listView.update(models);
    }

    private void onclickAE() {
        runAction(() -> {
            // Reached by a tap and by the popup's dismiss listener: a tap on a closed spinner sets
            // isShow and opens it, and a dismissal sets it back to false.
            isShow = !isShow;
            animateArrow(isShow, ivArrow);
            if (isShow) {
                expand();
            }
        });
    }

    private void expand() {
        runAction(() -> {
            // Brings the flag and the arrow into line if expand is reached while the spinner is
            // closed.
            if (!isShow) {
                isShow = !isShow;
                animateArrow(isShow, ivArrow);
            }

            clearShowKeyboard(etKeyboardHide);

            // Estimated as the first row's measured height times the row count, so rows are taken
            // as equal height; with no items this is 0.
            int popupHeight = listView.getItemHeight() * listView.getTotalItem();
            int[] location = new int[2];
            getLocationInWindow(location);
            int offsetX = location[0];
            int offsetY = location[1];
            int yMaxHeight = 0;
            int yLocation = 0;

            // Opens upward only when the space between the top bars and the view is at least half
            // the content height. Example: topBarHeight 200, contentHeight 1800 and offsetY 1200
            // give 1000 >= 900, so the popup opens upward.
            boolean yAbove = (offsetY - topBarHeight) > 0 && (offsetY - topBarHeight) >= (contentHeight/2) ? true : false;

            if (yAbove) {
                // Continuing the example with dp10 of 30, the room is 970. Five rows of 150 (750)
                // fit and land at 1200-750-8 = 442. Ten rows are capped at 970, land at 222 and
                // get 8 pixels of top padding.
                yMaxHeight = (offsetY - topBarHeight) - dp10;
                if (popupHeight <= yMaxHeight) {
                    yLocation = (offsetY - popupHeight) - 8;
                    listView.setPaddingTop(0);
                } else {
                    popupHeight = yMaxHeight;
                    yLocation = (offsetY - popupHeight) - 8;
                    listView.setPaddingTop(8);
                }
            } else {
                // Downward, the popup starts at the view's bottom edge, and its height is capped
                // at the remaining screen space less dp10.
                yLocation = offsetY + getHeight();
                yMaxHeight = (screenHeight - yLocation) - dp10;
                if (popupHeight <= yMaxHeight) {
                    listView.setPaddingTop(0);
                } else {
                    popupHeight = yMaxHeight;
                }
            }

            popupWindow.setHeight(popupHeight);
            // With NO_GRAVITY the x and y act as offsets from the window's top-left, matching
            // getLocationInWindow above.
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, offsetX, yLocation);
        });
    }

    private void collapse() {
        runAction(() -> {
            if (isShow) {
                // Dismissing fires the dismiss listener, which resets isShow and the arrow.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Runs the block at once on the calling thread, with no scheduling.
     */
    private void runAction(Interfaces.VoidIVoid iListener) {
        iListener.run();
    }

    private void xinitDesign() {
    }
}
