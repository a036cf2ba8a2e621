/*
 * Wraps a ScalableTextView for reading and setting text and for setting a font. setFont takes the
 * Typeface from an XCCFont's private "typeface" field through XCore.Utils.getValuePrivateField and
 * applies it. loadFont does nothing while no font is stored.
 */
package com.belvara.xoom.controls;

import android.graphics.Typeface;

import com.belvara.xoom.ccontrols.ScalableTextView;
import com.belvara.xoom.core.XCore;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.support.ActivitySupport;

public class iScalableTextView
{
    private Integer ViewID = 0;
    private ScalableTextView object =null;
    private Typeface font = null;

    public iScalableTextView(ScalableTextView object, int ViewID)
    {
        this.ViewID = ViewID;
        this.object = object;
    }

    private void iReplace(ScalableTextView _newObject)
    {
    }

    private void ActivitySupport(ActivitySupport AS)
    {
        this.AS = AS;
    }

    private ActivitySupport AS;

    public String getText()
    {
        return object.getText().toString();
    }

    public iScalableTextView setText(String text)
    {
        object.setText(text);
        return this;
    }

    public iScalableTextView setFont(XCCFont font)
    {
        // The reflected value is cast to Typeface, so that field must hold one. A null result
        // leaves the current typeface unchanged.
        this.font = (Typeface) XCore.Utils.getValuePrivateField(font,"typeface");
        loadFont();
        return this;
    }

    private void loadFont()
    {
        if(font == null) return;
        object.setTypeface(font);
    }
}
