/*
 * Wraps a TextView2Style and sets its text as two parts, each with its own font span. The
 * constructor takes the view's private attributes model by reflection and builds one span per part
 * from that part's font, size and colour. setText1 and setText2 each store their own part and then
 * rebuild the whole text from both parts, so the other part is kept.
 */
package com.belvara.xdesign.textviewmultiplestyle;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.belvara.xdesign.models.TextViewMultipleStyleModel;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.XCore;

import java.lang.reflect.Field;

public class iTextView2Style{
    private iTextView2Style(TextView2Style v, int viewID){
        this.viewID = viewID;
        this.object = v;
        try {
            // Any exception here, such as a renamed field, is swallowed, and both spans are left
            // null.
            Field fld = v.getClass().getDeclaredField("attributes");
            fld.setAccessible(true);
            attributes =  (TextViewMultipleStyleModel.TextView2StyleModel)fld.get(v);
            if(attributes!=null){
                // A part with no font gets a null span.
                tsText1 = attributes.text_1_font==null? null:XCore.TypefaceSpan.init(attributes.text_1_font,attributes.text_1_size,attributes.text_1_color);
                tsText2 = attributes.text_2_font==null? null:XCore.TypefaceSpan.init(attributes.text_2_font,attributes.text_2_size,attributes.text_2_color);
            }
        }
        catch (Exception e){}
    }

    private XCore.TypefaceSpan tsText1;
    private XCore.TypefaceSpan tsText2;
    /**
     * Both parts start empty, so after setting only one part, just that part is shown.
     */
    private String text1="",text2="";
    private Integer viewID = 0;
    private TextViewMultipleStyleModel.TextView2StyleModel attributes;
    private com.belvara.xdesign.textviewmultiplestyle.TextView2Style object;

    public void setText1(String text) {
        this.text1 = text;
        setText();
    }

    public void setText2(String text) {
        this.text2 = text;
        setText();
    }

    private void setText(){
        // XM runs the block at once on the calling thread, so setText1 and setText2 must be called
        // where the view may be changed, which is the UI thread.
        XM(()->{
            SpannableString sp1 = new SpannableString(text1);
            sp1.setSpan(tsText1,0,sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString sp2 = new SpannableString(text2);
            sp2.setSpan(tsText2,0,sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // concat keeps each part's span. For example, text1 "Hi " and text2 "there" give "Hi
            // there", with span 1 on 0–3 and span 2 on 3–8.
            CharSequence cs1 = TextUtils.concat(sp1,sp2);

            object.setText(cs1);

        });
    }

    private void XM(Interfaces.iRun0 iRun0) {
        iRun0.run();
    }
}
