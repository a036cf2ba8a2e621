/*
 * A TextView whose constructors read a colour, size and font for each of two text parts from the
 * TextView2Style styleable into a private TextView2StyleModel. The view never applies these values
 * to its own text. iTextView2Style reads the model by reflection through the field name
 * attributes, so that name must stay as it is.
 */
package com.belvara.xdesign.textviewmultiplestyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belvara.xdesign.R;
import com.belvara.xdesign.models.TextViewMultipleStyleModel;
import com.belvara.xoom.XConfig;

public class TextView2Style extends AppCompatTextView {
    /**
     * Both constructors run init after super, and there is no constructor without an AttributeSet.
     */
    public TextView2Style(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0);
    }
    public TextView2Style(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    /**
     * This stays null if obtainStyledAttributes returns null, so anything that reads it must
     * handle null.
     */
    private TextViewMultipleStyleModel.TextView2StyleModel attributes;
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // With defStyleAttr 0 from the two-argument constructor, no default style attribute is
        // consulted.
        TypedArray ta =context.obtainStyledAttributes(attrs, R.styleable.TextView2Style, defStyleAttr, 0);
        if (ta == null) return;

        attributes = new TextViewMultipleStyleModel.TextView2StyleModel();
        // If an attribute is absent, colours default to white and sizes to 0, and getFont returns
        // null for a missing font name.
        attributes.text_1_color = ta.getColor(R.styleable.TextView2Style_tv2s_text_1_color, Color.WHITE);
        attributes.text_1_size = ta.getDimension(R.styleable.TextView2Style_tv2s_text_1_size, 0);
        attributes.text_1_font = getFont(context,ta.getString(R.styleable.TextView2Style_tv2s_text_1_font));

        attributes.text_2_color = ta.getColor(R.styleable.TextView2Style_tv2s_text_2_color, Color.WHITE);
        attributes.text_2_size = ta.getDimension(R.styleable.TextView2Style_tv2s_text_2_size, 0);
        attributes.text_2_font = getFont(context,ta.getString(R.styleable.TextView2Style_tv2s_text_2_font));
    }
    /**
     * Loads a typeface from the asset folder named in XConfig. It returns null for a null or empty
     * name, and also returns null if every load attempt throws.
     */
    private Typeface getFont(Context context, String sFontFileName){
        if(sFontFileName==null||sFontFileName.equals("")) return null;
        try{
            Typeface tf = null;
            // A name with neither .ttf nor .otf in it tries .ttf first and .otf only if that
            // throws, so "Roboto" tries "Roboto.ttf" and then "Roboto.otf" in the folder. A name
            // that contains either extension anywhere is used exactly as given.
            if(!sFontFileName.contains(".ttf")&&!sFontFileName.contains(".otf")){
                try {
                    tf = Typeface.createFromAsset(context.getAssets(), XConfig.DefaultAssetFontFolder+"/"+sFontFileName+".ttf");
                } catch (Exception e) {
                    tf = Typeface.createFromAsset(context.getAssets(), XConfig.DefaultAssetFontFolder+"/"+sFontFileName+".otf");
                }
            }
            else{
                tf = Typeface.createFromAsset(context.getAssets(), XConfig.DefaultAssetFontFolder+"/"+sFontFileName);
            }
            return tf;
        } catch (Exception e){
            return null;
        }
    }
}
