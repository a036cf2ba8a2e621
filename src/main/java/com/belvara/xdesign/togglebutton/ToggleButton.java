/*
 * A RelativeLayout that holds one switch, created by reflection from the class named in SBPath and
 * styled through the SwitchButtonInterface.SBI handle stored in SBI. Every constructor calls
 * LoadButton. LoadButton reads the ToggleButton attributes, builds the switch with the constructor
 * shape that matches the layout's own, and adds it as a child. It then applies the background
 * colours, thumb drawable, padding and enabled state through SBI. iToggleButton reaches the switch
 * only through SBI, so SBI must be set before that wrapper is built.
 */
package com.belvara.xdesign.togglebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.belvara.xdesign.R;
import com.belvara.xoom.core.XCore;
import com.belvara.xoom.core.helper.DimensionConverter;
import com.kyleduo.switchbutton.SwitchButtonInterface;

import java.lang.reflect.Constructor;

import org.xmlpull.v1.XmlPullParser;

public class ToggleButton extends RelativeLayout {
    /**
     * Passed to Class.forName, so the switch class is looked up by this name at run time.
     */
    private String SBPath = "com.kyleduo.switchbutton.SwitchButton";
    /**
     * Taken from the switch's private field named SBI, or from a SwitchButtonSBI wrapped around
     * the first child when that read yields null. It stays null if creating the switch fails.
     */
    SwitchButtonInterface.SBI SBI;
    /**
     * Rounded to whole pixels because setPadding takes integer values.
     */
    private  int dp10=0;
    public ToggleButton(Context context) {
        super(context);
        LoadButton(1, context, null, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LoadButton(2, context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LoadButton(3, context, attrs, defStyleAttr);
    }
    /**
     * defStyleRes goes only to the layout; the switch gets type 3 with defStyleAttr, so
     * defStyleRes never reaches it.
     */
    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);
        LoadButton(3, context, attrs, defStyleAttr);
    }

    /**
     * type picks the switch constructor: 1 takes only a Context, 2 adds an AttributeSet, and 3
     * also adds defStyleAttr. Any other value creates no switch.
     */
    private void LoadButton(int type,Context context,AttributeSet attrs,int defStyleAttr){

        dp10 = Math.round(DimensionConverter.stringToDimension("10dp",context.getResources().getDisplayMetrics()));

        // Without attrs all three stay -1, and no background or thumb
        // styling is applied.
        Integer casc0 =-1;
        Integer casc1 =-1;
        Integer casc2 =-1;
        Boolean enabled =true;
        TypedArray typedArray = null;
        if(attrs==null){
        }
        else{
            // This uses the two-argument form, so this layout's own attributes are read without
            // defStyleAttr.
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        }
        if (typedArray != null) {

            // Enabled is applied only inside the thumb block below.
            enabled = typedArray.getBoolean(R.styleable.ToggleButton_TBEnabled,true);

            // When attributes are absent, a fixed background colour applies, and the library's
            // checked and normal solid colours apply to the thumb.
            casc0 = typedArray.getColor(R.styleable.ToggleButton_TBBackgroundColor, Color.parseColor("#e1e5e8"));
            casc1 = typedArray.getColor(R.styleable.ToggleButton_TBThumbColorChecked,
                    ContextCompat.getColor(getContext(), R.color.switchbutton_ksw_md_solid_checked));
            casc2 = typedArray.getColor(R.styleable.ToggleButton_TBThumbColorUnChecked,
                    ContextCompat.getColor(getContext(), R.color.switchbutton_ksw_md_solid_normal) );
        }

        // the switch is built from the template's attributes; the given ones stay if it can't be read
        XmlPullParser parse = null;
        AttributeSet set = attrs;
        try {
            // next moves off the document start and nextTag moves to the first element, whose
            // attributes asAttributeSet then exposes. Type 1 ignores this set.
            parse = getResources().getXml(R.xml.switchbutton_template);
            parse.next();
            parse.nextTag();
            set = Xml.asAttributeSet(parse);
        } catch (Exception e) {
        }

        switch (type){
            // Every lookup or construction failure in these cases is caught, leaving the layout
            // with no child and SBI null.
            case 1: try{
                Class<?> clz = Class.forName(SBPath);
                if (clz != null) {
                    Constructor constructor = clz.getConstructor(Context.class);
                    if(constructor!=null){
                        constructor.setAccessible(true);
                        Object switchButton = constructor.newInstance(context);
                        if(switchButton!=null){
                            SBI=(SwitchButtonInterface.SBI)XCore.Utils.getValuePrivateField(switchButton,"SBI");
                            addView((View) switchButton);
                        }
                    }
                }
            }
            catch (Exception e) { }
            break;

            case 2: try{
                Class<?> clz = Class.forName(SBPath);
                if (clz != null) {
                    Constructor constructor = clz.getConstructor(Context.class,AttributeSet.class);
                    if(constructor!=null){
                        constructor.setAccessible(true);
                        // This receives the template set instead of the layout's own attrs
                        // whenever the template could be read.
                        Object switchButton = constructor.newInstance(context,set);
                        if(switchButton!=null){
                            SBI=(SwitchButtonInterface.SBI)XCore.Utils.getValuePrivateField(switchButton,"SBI");
                            addView((View) switchButton);
                        }
                    }
                }
            }
            catch (Exception e) {}
            break;

            case 3: try{
                Class<?> clz = Class.forName(SBPath);
                if (clz != null) {
                    Constructor constructor = clz.getConstructor(Context.class,AttributeSet.class,int.class);
                    if(constructor!=null){
                        constructor.setAccessible(true);
                        Object switchButton = constructor.newInstance(context,set,defStyleAttr);
                        if(switchButton!=null){
                            SBI=(SwitchButtonInterface.SBI)XCore.Utils.getValuePrivateField(switchButton,"SBI");
                            addView((View) switchButton);
                        }
                    }
                }
            }
            catch (Exception e) {}
        }
        // The served SwitchButton (2.1.0) has no SBI field; its own methods then serve as SBI.
        if (SBI == null && getChildCount() > 0 && getChildAt(0) instanceof com.kyleduo.switchbutton.SwitchButton)
            SBI = new SwitchButtonSBI((com.kyleduo.switchbutton.SwitchButton) getChildAt(0));

        // Both states map to casc0, so the background colour is the same whether or not the switch
        // is checked.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked},
        };
        int[] colors = new int[]{
                casc0, casc0
        };

        // This styling runs only when attrs were given, and it calls SBI directly, so it relies on
        // the switch having been created above.
        if(typedArray != null){
            ColorStateList myList = new ColorStateList(states, colors);
            SBI.setBackColor(myList);
        }

        StateListDrawable daThumb;
        LayerDrawable daThumbChecked;
        GradientDrawable grdThumbChecked;
        LayerDrawable daThumbUnchecked;
        GradientDrawable grdThumbUnchecked;

        // Each state gets its own loaded copy of the thumb layer, tinted with that state's colour.
        if(typedArray != null){
            daThumb = new StateListDrawable();

            // mutate gives each loaded copy its own state, so setting one copy's colour changes
            // neither the other copy nor other users of the same resource.
            daThumbUnchecked = (LayerDrawable)ContextCompat.getDrawable(getContext(),R.drawable.switchbutton_thumb_layer).mutate();
            grdThumbUnchecked = (GradientDrawable)daThumbUnchecked.findDrawableByLayerId(R.id.gradientThumb);
            grdThumbUnchecked.setColor(casc2);
            // The unchecked entry carries casc2 and the checked entry carries casc1. The two state
            // sets exclude each other, so exactly one entry matches and the order of addState does
            // not matter.
            daThumb.addState(new int[]{-android.R.attr.state_checked},daThumbUnchecked);

            daThumbChecked = (LayerDrawable)ContextCompat.getDrawable(getContext(),R.drawable.switchbutton_thumb_layer).mutate();
            grdThumbChecked = (GradientDrawable)daThumbChecked.findDrawableByLayerId(R.id.gradientThumb);
            grdThumbChecked.setColor(casc1);
            daThumb.addState(new int[]{android.R.attr.state_checked},daThumbChecked);

            SBI.setThumbDrawable(daThumb);

            // The top padding is minus dp10 and the other three sides are set to 0.
            SBI.setPadding(0, -dp10, 0, 0);

            SBI. setEnabled(enabled);

        }

    }


}
