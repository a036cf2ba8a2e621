/*
 * Stand-in for com.kyleduo.switchbutton.SwitchButtonInterface, which the served switchbutton 2.1.0 (the only
 * version) does not have: the SBI type through which xdesign's ToggleButton and iToggleButton drive the switch.
 */
package com.kyleduo.switchbutton;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public class SwitchButtonInterface {
    public interface SBI {
        void setBackColor(ColorStateList backColor);

        void setThumbDrawable(Drawable thumbDrawable);

        void setPadding(int left, int top, int right, int bottom);

        void setEnabled(boolean enabled);

        boolean isEnabled();

        boolean isChecked();

        void setChecked(boolean checked);

        void setCheckedImmediately(boolean checked);

        void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener);
    }
}
