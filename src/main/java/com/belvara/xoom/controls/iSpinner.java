/*
 * Shows a typed array of models in an Android Spinner as strings, maps the selection back to those
 * models and styles each row. setItems fills the one list the adapter was built on, so every
 * refresh clears, refills and notifies that same list. Every selection event goes through one
 * listener. It first logs an analytics event when tracking is on, then calls the user callback
 * unless the nDismiss/aDismiss counters say to skip it. iReplace moves the adapter, listener,
 * visibility, enabled state and selection onto a new Spinner, and the setError methods recolor the
 * view showing the current choice.
 */
package com.belvara.xoom.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.core.GoogleAnalyticsTracker;
import com.belvara.xoom.core.XCore;
import com.belvara.xoom.crosscontrol.XCCColor;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.support.ActivitySupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

public class iSpinner<T> {

    private ActivitySupport AS;

    private Integer ViewID = 0;

    private Spinner object = null;
    private Typeface font = null;
    private int color = 0;
    private int textSize = 0;
    private T [] models = null;
    private ArrayList<String> items = null;
    private ArrayAdapter<String> adapter;

    private Context context = null;

    /**
     * nDismiss is how many coming selection events to swallow and aDismiss is how many have been
     * swallowed so far; the user callback runs only when the two are equal, which also resets both
     * to 0.
     */
    private int nDismiss = 0;
    private int aDismiss = 0;
    /**
     * Last position passed to the callback or read by iReplace, used to restore the choice on a
     * replacement Spinner.
     */
    private int indexSelected = 0;
    private Interfaces.OnSelected listener = null;
    private AdapterView.OnItemSelectedListener onItemSelectedListener = null;

    private GATracking gaTracking = null;
    private GoogleAnalyticsTracker.GAHelp gaHelp = null;
    private String parentName = null;
    private String objectName = null;

    /**
     * Captured once from the first rendered row so setError with NULL can put back the original
     * text colors; stays null until the spinner has a child.
     */
    private ColorStateList objectColorDefault = null;
    /**
     * Overwritten in the constructor with the color configured for edit-text errors.
     */
    private int objectColorError = 0xFFFF0000;


    /**
     * Order matters: the adapter and listener must exist before they are attached below.
     * loadObjectColorDefault usually finds no child yet at this point, so the default colors are
     * captured later by setItems or setError.
     */
    public iSpinner(Spinner object, int ViewID, Context context, Typeface font) {
        this.ViewID = ViewID;
        this.object = object;
        this.font = font;
        this.context = context;

        loadObjectColorDefault();

        this.buildAdapter();

        this.buildListener();

        this.object.setAdapter(adapter);
        this.object.setOnItemSelectedListener(onItemSelectedListener);

        // Reads the private color field by reflection; the cast assumes it holds an Integer.
        this.objectColorError = (Integer) XCore.Utils.getValuePrivateField(XConfig.ErrorStyleTypeColor.EditText, "color");
    }

    private void iReplace(Spinner object) {
        // Read before the swap, since getSelectedItemPosition asks the Spinner still held in
        // this.object.
        this.indexSelected = this.getSelectedItemPosition();

        // Visibility and enabled state are copied from the old Spinner while it is still
        // referenced.
        object.setVisibility(this.object.getVisibility());
        object.setEnabled(this.isEnabled());
        this.object = null;
        System.gc();
        this.object = object;
        this.object.setAdapter(adapter);
        this.object.setOnItemSelectedListener(onItemSelectedListener);

        this.adapter.notifyDataSetChanged();

        // skip the selection events fired by re-attaching the adapter
        if (this.indexSelected == 0){
            if (this.listener != null) {
                nDismiss++;
            }
        }else{
            // A nonzero index is counted as two events, one from attaching and one from
            // setSelection below. With nDismiss 2 the first event raises aDismiss to 1, the second
            // to 2, and only the third reaches the callback.
            if (this.listener != null) {
                nDismiss += 2;
            }
            this.setSelection(this.indexSelected);
        }
    }

    private void ActivitySupport(ActivitySupport AS) {
        this.AS = AS;
    }

    public void setOpenListener(Interfaces.VoidIVoid openListener) {
        try {
            // getDeclaredField looks only at fields declared by the Spinner's own runtime class,
            // not its superclasses; with no openListener field the exception is swallowed and the
            // call does nothing.
            Field oListener = object.getClass().getDeclaredField("openListener");
            oListener.setAccessible(true);
            oListener.set(object, openListener);
        } catch (Exception ignored) {
        }
    }

    public void setCloseListener(Interfaces.VoidIVoid closeListener) {
        try {
            // Same reflection as setOpenListener, for the closeListener field.
            Field cListener = object.getClass().getDeclaredField("closeListener");
            cListener.setAccessible(true);
            cListener.set(object, closeListener);
        } catch (Exception ignored) {
        }
    }

    @Deprecated
    public iSpinner setFont(Typeface font) {
        this.font = font;
        return this;
    }

    /**
     * The font is read from XCCFont's private typeface field and reaches rows only as the adapter
     * renders them through loadStyle; nothing here forces a redraw.
     */
    public iSpinner setFont(XCCFont xccFont) {
        this.font = (Typeface) XCore.Utils.getValuePrivateField(xccFont, "typeface");
        return this;
    }

    @Deprecated
    public iSpinner setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Like setFont: the private color field is read and applied on the next render; 0 counts as no
     * color.
     */
    public iSpinner setColor(XCCColor xccColor) {
        this.color = (Integer) XCore.Utils.getValuePrivateField(xccColor, "color");
        return this;
    }

    /**
     * Value in sp; 0 or less leaves the row's own size.
     */
    public iSpinner setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public iSpinner setOnItemSelected(Interfaces.OnSelected OnItemSelectedEvent){
        this.listener = OnItemSelectedEvent;
        return this;
    }

    public void setItems(T [] models,Interfaces.IQuery field){
        this.setItems(models,field,null);
    }

    /**
     * Builds one label per model with field.run, with firstItem in slot 0 when given. Example:
     * three models and firstItem "Choose" give isFirst 1 and a four-entry array, "Choose" at 0 and
     * the labels at 1 to 3. models keeps its own indexes, so with a first item the model shown at
     * spinner position p is models[p - 1].
     */
    public void setItems(T [] models,Interfaces.IQuery field,String firstItem){
        int i = 0;
        int isFirst = firstItem == null ?0:1;
        String [] items = new String[models.length + isFirst];

        if (isFirst==1)
            items[((isFirst - 1) < 0 ? 0 : (isFirst - 1))] = firstItem;

        for (T value : models)
            items[(i++) + isFirst] = field.run(value);

        this.setItems(models,items);
    }

    public void setItems(T [] models,String [] items) {
        // The list is cleared and refilled rather than replaced because the adapter holds this
        // exact ArrayList; a new list object would not be seen by it.
        this.models = models;
        this.items.clear();

        Collections.addAll(this.items,items);

        adapter.notifyDataSetChanged();

        // Rows may exist by now, so this is another chance to capture the default colors; it does
        // nothing once they are captured.
        this.loadObjectColorDefault();
    }

    public void setSelection(int index){
        this.object.setSelection(index);
    }

    public void setVisibility(int visibility) {
        this.object.setVisibility(visibility);
    }

    public void setEnable(boolean enable) {
        this.object.setEnabled(enable);
    }

    /**
     * Sets how many coming selection events skip the callback; aDismiss is not reset here, so
     * skipping ends when aDismiss reaches this value.
     */
    public void dismissOnItemSelected(int dismissValue) {
        this.nDismiss = dismissValue;
    }

    public boolean isEnabled(){
        return this.object.isEnabled();
    }

    public ArrayList<String> getItems(){
        return this.items;
    }

    /**
     * A Spinner reports -1 when nothing is selected, and get(-1) on the list throws.
     */
    public String getItemSelected(){
        return this.items.get(this.getSelectedItemPosition());
    }

    public int getSelectedItemPosition(){
        return this.object.getSelectedItemPosition();
    }

    /**
     * Indexes models directly, with no first-item offset.
     */
    public T getModel(int i){
        return this.models[i];
    }

    /**
     * Tries to capture the default colors first. NULL restores them, ColorChange applies
     * objectColorError, and any other style leaves the color as it is.
     */
    public void setError(XTypes.ErrorStyleType errorStyle) {
        this.loadObjectColorDefault();

        switch (errorStyle) {
            case NULL:
                this.setPreviewTextViewTextColor(this.objectColorDefault);
                break;
            case ColorChange:
                this.setPreviewTextViewTextColor(this.objectColorError);
                break;
        }
    }

    /**
     * Same as the one-argument setError, except ColorChange uses the given color when it is not
     * null.
     */
    public void setError(XTypes.ErrorStyleType errorStyle,XCCColor color) {
        this.loadObjectColorDefault();

        switch (errorStyle) {
            case NULL:
                this.setPreviewTextViewTextColor(this.objectColorDefault);
                break;
            case ColorChange:
                if(color == null)
                    this.setPreviewTextViewTextColor(this.objectColorError);
                else
                    this.setPreviewTextViewTextColor((Integer)XCore.Utils.getValuePrivateField(
                            color,
                            "color"));
                break;
        }
    }

    /**
     * Both branches hand the adapter the same items list that setItems later refills.
     */
    private void buildAdapter(){
        this.items = new ArrayList<>();

        if (XConfig.DefSpinnerAdapter == null)
            this.adapter = new ArrayAdapter<String>(context, XConfig.DefSpinnerItemResource, this.items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    View v = super.getView(position, convertView, parent) ;
                    if(v instanceof TextView) loadStyle((TextView)v);
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    if(v instanceof TextView) loadStyle((TextView)v);
                    return v;
                }
            };
        else
            try {
                // A custom adapter class is built through its first public constructor, which must
                // take context, item resource and the list in that order; on failure only the
                // message is logged.
                Constructor  constr = XConfig.DefSpinnerAdapter.getConstructors()[0];
                constr.setAccessible(true);
                this.adapter = (ArrayAdapter<String>)
                        constr.newInstance(context,XConfig.DefSpinnerItemResource,this.items);
            }catch(Exception e){
                Log.e("iSpinner",e.getMessage());
            }

        adapter.setDropDownViewResource(XConfig.DefSpinnerDropDownResource);
    }

    private void buildListener(){

        this.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Analytics runs for every event, including ones the counters then skip.
                onItemSelectedAction();

                // With no user listener the counters are never touched.
                if (listener != null) {
                    if (nDismiss == aDismiss) {
                        nDismiss = aDismiss = 0;
                        indexSelected = position;
                        listener.run(position);
                    } else {
                        aDismiss++;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        };
    }

    /**
     * Each setting applies only when set: a non-null font, a nonzero color, a positive size in sp.
     */
    private void loadStyle(TextView obj) {

        if(font != null)
            obj.setTypeface(font);

        if(color != 0)
            obj.setTextColor(color);

        if(textSize > 0)
            obj.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
    }

    private void loadObjectColorDefault() {
        // Takes the first child's colors only once, so a later call after an error recolor cannot
        // store the error color as the default; a child that is not a TextView is ignored.
        if (this.object.getChildCount() > 0 && this.objectColorDefault==null) {
            try {
                this.objectColorDefault = ((TextView) this.object.getChildAt(0)).getTextColors();
            } catch (Exception ignored) {
            }
        }
    }

    public void setPreviewTextViewTextColor(XCCColor color) {
        this.setPreviewTextViewTextColor((Integer) XCore.Utils.getValuePrivateField(color, "color"));
    }

    /**
     * Recolors the spinner's first child, the view of the current choice; with no child getChildAt
     * gives null and nothing changes, and a non-TextView child is ignored.
     */
    private void setPreviewTextViewTextColor(int textColor) {
        TextView tv = null;
        try {
            tv = (TextView) this.object.getChildAt(0);
        } catch (Exception ignored) {
        }
        if (tv != null)
            tv.setTextColor(textColor);
    }

    /**
     * A null list, as before any default was captured, leaves the color unchanged.
     */
    private void setPreviewTextViewTextColor(ColorStateList textColor) {
        TextView tv = null;

        try {
            tv = (TextView) this.object.getChildAt(0);
        } catch (Exception ignored) {
        }

        if (tv != null && textColor!=null)
            tv.setTextColor(textColor);
    }

    /**
     * Each call starts a fresh GATracking config and hands it to the callback to fill in,
     * replacing any earlier one.
     */
    public void setGoogleAnalyticsTracking(IGATracking onGATracking) {
        this.gaTracking = new GATracking();
        this.gaHelp = new GoogleAnalyticsTracker.GAHelp();
        onGATracking.run(this.gaTracking);
    }

    public interface IGATracking
    {
        void run(GATracking tracking);
    }

    /**
     * Only the outer class can create one. Item-selection tracking stays off until
     * setTrackOnItemSelected, and a null description keeps "Data Processing".
     */
    public static class GATracking {
        private boolean isTrackOnItemSelected = false;
        private String trackOnItemSelectedDescription = "Data Processing";

        private GATracking(){};

        public void setTrackOnItemSelected(String eventDescription) {
            this.isTrackOnItemSelected = true;
            if (eventDescription != null)
                this.trackOnItemSelectedDescription = eventDescription;
        }
    }

    private void onItemSelectedAction(){
        if(this.gaTracking != null && this.gaHelp != null) {
            if (this.gaTracking.isTrackOnItemSelected)
                this.gaHelp.trackEvent(
                        this.getParentName(),
                        this.getObjectName(),
                        "Item Selected Action",
                        this.gaTracking.trackOnItemSelectedDescription);
        }

    }

    /**
     * Computed once and cached; falls back to "Unknown" when ActivitySupport reports no active
     * class.
     */
    private String getParentName() {
        if (this.parentName == null) {
            Class cls = this.AS.getActiveClass();
            this.parentName = (cls != null) ? cls.getName() : "Unknown";
        }
        return this.parentName;
    }

    /**
     * Parses the view's toString: the text after "app:id/" with "}" removed, so
     * "app:id/citySpinner}" gives "[iSpinner:citySpinner]". With no such marker index 1 is out of
     * range and the plain class name is used instead. Cached after the first call.
     */
    private String getObjectName() {

        if (this.objectName == null) {
            try {
                this.objectName = this.object.toString().split("app:id/")[1].replace("}", "");
                this.objectName = "[" + this.getClass().getSimpleName() + ":" + this.objectName + "]";
            } catch (Exception ignored) {
                this.objectName = this.getClass().getSimpleName();
            }
        }
        return this.objectName;
    }
}
