/*
 * Loads a font by name through the shared TypefaceSpan cache when constructed, using the
 * application's Context.
 */
package com.belvara.xoom.crosscontrol;

import android.content.Context;
import android.graphics.Typeface;

import com.belvara.xoom.XPTypes;
import com.belvara.xoom.api.XOOMApplication;
import com.belvara.xoom.core.XCore;

/**
 * A font handed to a control: the file fontName under the assets' font folder
 * (XConfig.DefaultAssetFontFolder). The controls read the loaded font from the field typeface,
 * which is null when the font cannot be loaded.
 */
public class XCCFont
{
    private Typeface typeface;

    public XCCFont(String fontName)
    {
        try
        {
            // Any exception here, including one from fetching the context, leaves typeface null,
            // the same as a font that load cannot find.
            Context context = XOOMApplication.xaGETListener.run(XPTypes.XAG.Context);
            typeface = XCore.TypefaceSpan.load(context, fontName);
        }
        catch (Exception ex)
        {
            typeface = null;
        }
    }
}
