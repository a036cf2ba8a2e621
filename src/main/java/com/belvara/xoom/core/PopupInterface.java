/*
 * Offers two kinds of dialog: ListString, a list of strings in an AlertDialog with optional font,
 * gravity and click callback, and ListView, a Dialog whose inflated layout a ModelsDialogAdapter
 * fills. Both are set up by chained setters and built only when show() runs, optionally posted to
 * the UI thread through ActivitySupport.OnUI. The user object hands out a new builder on each
 * call, tied to the screen's ActivitySupport.
 */
package com.belvara.xoom.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.controls.iListPopup;
import com.belvara.xoom.support.ActivitySupport;

import java.util.List;

/**
 * The screen's pop-ups (popup()): a list of texts to pick from, or a dialog of a layout filled
 * by the caller.
 */
public class PopupInterface
{
    private final ActivitySupport activitySupport;

    public final UserInterface user = new UserInterface();

    private PopupInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static PopupInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new PopupInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public class UserInterface
    {
        public ListString listString()
        {
            return new ListString();
        }

        /** A dialog showing the layout, filled by the item's adapter. */
        @SuppressWarnings("rawtypes")
        public ListView listView(int layout)
        {
            // Each call gives a new builder for the layout resource.
            return new iListPopup(activitySupport, layout);
        }
    }

    /**
     * A list of texts to pick from being set up; show() puts it on screen.
     */
    public class ListString
    {
        /**
         * Empty by default, so showing without setItems gives an empty list.
         */
        private String[] items = {};
        /**
         * NO_GRAVITY means rows keep the layout's own gravity.
         */
        private int gravity = Gravity.NO_GRAVITY;
        private String font = "";
        private boolean cancelable = true;
        private boolean onUI = false;
        /**
         * May stay null: a pick then only closes the list.
         */
        private Interfaces.IClick clicked = null;

        public ListString setItems(String[] items)
        {
            this.items = items;
            return this;
        }

        public ListString setItems(List<String> items)
        {
            // Copied into an array, so later changes to the list do not reach the dialog.
            return setItems(items.toArray(new String[0]));
        }

        /** The items, drawn with the gravity, e.g. Gravity.CENTER. */
        public ListString setItems(String[] items, int gravity)
        {
            this.gravity = gravity;
            return setItems(items);
        }

        /** Font file of the assets' font folder for the items. */
        public ListString setFont(String font)
        {
            this.font = font;
            return this;
        }

        public ListString setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        /** Shows the list from the main thread, whichever thread calls show(). */
        public ListString runOnUI()
        {
            this.onUI = true;
            return this;
        }

        /** A picked item closes the list and gives clicked its index. */
        public ListString onClicked(Interfaces.IClick clicked)
        {
            this.clicked = clicked;
            return this;
        }

        public void show()
        {
            // Without runOnUI the dialog is built on the calling thread, which then has to be the
            // UI thread.
            if (onUI)
                activitySupport.OnUI(this::build);
            else
                build();
        }

        private void build()
        {
            Context context = activitySupport.getContext();
            // Loaded once per show, not per row; when load gives null the rows keep the default
            // typeface.
            Typeface tf = XCore.TypefaceSpan.load(context, font);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items)
            {
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    // super.getView may return a recycled row, so typeface and gravity are set
                    // again on every call.
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    if (tf != null)
                        v.setTypeface(tf);
                    if (gravity != Gravity.NO_GRAVITY)
                        v.setGravity(gravity);
                    return v;
                }
            };
            new AlertDialog.Builder(context)
                    .setCancelable(cancelable)
                    .setAdapter(adapter, (dialog, which) -> {
                        // The list closes before clicked gets the index, e.g. tapping the third
                        // item passes 2.
                        dialog.dismiss();
                        if (clicked != null)
                            clicked.run(which);
                    })
                    .show();
        }
    }

    /**
     * A dialog of a layout being set up (its type on screen is controls.iListPopup). listView
     * hands it out as a raw type, so that runOnUI() chains with a type argument
     * (runOnUI&lt;iListPopup&gt;()) or without one, in Java and Kotlin alike.
     */
    public static class ListView<S extends ListView<S>>
    {
        private final ActivitySupport activitySupport;
        private final int layout;
        private boolean onUI = false;
        private boolean cancelable = true;
        private Object item = null;
        /**
         * Null until setItem; build then leaves the layout as inflated.
         */
        private Interfaces.ModelsDialogAdapter adapter = null;

        protected ListView(ActivitySupport activitySupport, int layout)
        {
            this.activitySupport = activitySupport;
            this.layout = layout;
        }

        @SuppressWarnings("unchecked")
        public <T extends ListView> T runOnUI()
        {
            this.onUI = true;
            return (T) this;
        }

        public ListView<S> setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        /** The model shown, and the adapter that fills the layout with it. */
        public ListView<S> setItem(Object item, Interfaces.ModelsDialogAdapter adapter)
        {
            this.item = item;
            this.adapter = adapter;
            return this;
        }

        public void show()
        {
            if (onUI)
                activitySupport.OnUI(this::build);
            else
                build();
        }

        private void build()
        {
            Context context = activitySupport.getContext();
            Dialog d = new Dialog(context);
            // Inflated without a parent, so the layout root's own layout params are not applied.
            View v = LayoutInflater.from(context).inflate(layout, null);
            d.setContentView(v);
            d.setCancelable(cancelable);
            // The adapter always gets position 0 and the dialog, so it binds the single item and
            // can dismiss the dialog itself.
            if (adapter != null)
                adapter.build(v, item, 0, d);
            d.show();
        }
    }
}
