/*
 * Shared helpers for the drop-down view: dp conversion, drawable lookup, arrow rotation, soft
 * keyboard hiding, and measuring how far the content area starts below the top of the window.
 * buildLvContent wraps a ListView and an item layout in an iListView. That wrapper owns the model
 * list, the adapter built on it and the item click chain. It is stored in the protected listView
 * field, where the subclass queries it for sizing and updates its models.
 */
package com.belvara.xdesign.dspinner;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ContentFrameLayout;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.ListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DSpinnerBase extends LinearLayout {
    /**
     * Null until buildLvContent runs; each call replaces it with a new wrapper.
     */
    protected DSpinnerBase.iListView listView;

    public DSpinnerBase(Context context) {
        super(context);
    }

    public DSpinnerBase(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DSpinnerBase(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public DSpinnerBase(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
    }

    protected int convertDpToPixels(float dp, Context context){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    protected Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    protected void animateArrow(boolean shouldRotateUp, ImageView ivArrow) {
        // Rotates from 0 to 180 degrees when opening and from 180 back to 0 when closing, over 500
        // ms, always starting from the fixed angle rather than the current one.
        ObjectAnimator anim = ObjectAnimator.ofFloat(ivArrow, "rotation", shouldRotateUp ? 0f : 180f, shouldRotateUp ? 180f: 0f);
        anim.setDuration(500);
        anim.start();
    }

    protected void clearShowKeyboard(EditText etText) {
        // Focusing the hidden field first provides the window token the keyboard is hidden from
        // and takes focus away from other inputs.
        etText.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etText.getWindowToken(), 0);
    }

    protected int getTopHeight() {
        boolean done = false;
        boolean isContentFrame = false;
        int ret = 0;

        // walk up to the direct child of the content frame (or the topmost view)
        View view = this;
        // Stops at a ContentFrameLayout parent, at a parent whose class is exactly FrameLayout
        // (subclasses keep the walk going), or at a view with no parent.
        while (!done) {
            View parent = (View) view.getParent();
            if (parent != null) {
                if (parent instanceof ContentFrameLayout) {
                    isContentFrame = true;
                    done = true;
                } else if (parent.getClass() == FrameLayout.class) {
                    done = true;
                } else {
                    view = parent;
                }
            } else {
                done = true;
            }
        }

        {
            int[] offset = new int[2];
            // The y position in the window of the view where the walk stopped is the base top
            // offset.
            view.getLocationInWindow(offset);
            ret = offset[1];

            // The action bar height is added only under a ContentFrameLayout, taken from the
            // framework bar first and the support bar otherwise; the context must then be an
            // Activity for the cast.
            if (isContentFrame) {
                Activity act = ((Activity) getContext());
                if (act.getActionBar() != null) {
                    ret += act.getActionBar().getHeight();
                } else if (act instanceof AppCompatActivity) {
                    ActionBar supportActionBar = ((AppCompatActivity) act).getSupportActionBar();
                    if (supportActionBar != null) {
                        ret += supportActionBar.getHeight();
                    }
                }
            }
        }

        return ret;
    }

    protected void buildLvContent(Context context, ListView lvList, int itemRes, Interfaces.ModelsAdapter bindItem, Interfaces.VoidIVoid clickAE) {
        listView = new iListView(context, lvList, itemRes, bindItem, clickAE);
    }

    protected static class ViewHolder {
    }

    protected static class iListView {
        private ListView listView;
        private ListViewAdapter adapter;
        private List<Object> models = new ArrayList<Object>();
        private Interfaces.VoidIObjectInt clickAE = null;
        private Interfaces.VoidIVoid clickTriggerAE = null;
        Object selectedModel = null;

        /**
         * The adapter is built over the same models list that the click handler indexes, so
         * positions map straight to models.
         */
        private iListView(Context context, ListView listView, int itemRes, Interfaces.ModelsAdapter bindItem, Interfaces.VoidIVoid clickAE) {
            this.listView = listView;
            adapter = ListViewAdapter.create(context, models, itemRes).buildItemListener(bindItem);
            this.listView.setAdapter(adapter);
            clickTriggerAE = clickAE;
            this.listView.setOnItemClickListener((parent, view, position, id) -> {
                // Order matters: the selection is stored and the owner's trigger runs (setting the
                // text and closing the popup) before the optional user listener receives the model
                // and position.
                selectedModel = models.get(position);
                this.clickTriggerAE.run();
                if (this.clickAE != null) {
                    this.clickAE.run(selectedModel, position);
                }
            });
        }

        public void update(List<?> updateModels) {
            // Clears and refills in place so the list the click handler reads stays the same
            // object, while the adapter gets its own copy.
            models.clear();
            models.addAll(updateModels);
            adapter.update(new ArrayList<>(models));
        }

        public int getItemHeight() {
            int finalHeight = 0;

            if (adapter.getCount() > 0) {
                // Inflates and measures the first row with unspecified specs to get its natural
                // height; the result is 0 when the list is empty.
                View listItem = adapter.getView(0, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                finalHeight = listItem.getMeasuredHeight();
            }

            return finalHeight;
        }

        public int getTotalItem() {
            return adapter.getCount();
        }

        public void setOnItemClickListener(Interfaces.VoidIObjectInt clickAE) {
            this.clickAE = clickAE;
        }

        public void setPaddingTop(int paddingTop) {
            // Left, right and bottom padding are reset to 0 on each call.
            listView.setPadding(0, paddingTop, 0, 0);
        }
    }
}
