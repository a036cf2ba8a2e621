package com.belvara.xdesign.togglebutton;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.kyleduo.switchbutton.SwitchButtonInterface;

/**
 * The SBI of a served SwitchButton (2.1.0), which has no SBI field of its own: each call goes to
 * the switch's method of the same name.
 */
class SwitchButtonSBI implements SwitchButtonInterface.SBI {
    private final SwitchButton button;

    SwitchButtonSBI(SwitchButton button) {
        this.button = button;
    }

    @Override public void setBackColor(ColorStateList backColor) { button.setBackColor(backColor); }
    @Override public void setThumbDrawable(Drawable thumbDrawable) { button.setThumbDrawable(thumbDrawable); }
    @Override public void setPadding(int left, int top, int right, int bottom) { button.setPadding(left, top, right, bottom); }
    @Override public void setEnabled(boolean enabled) { button.setEnabled(enabled); }
    @Override public boolean isEnabled() { return button.isEnabled(); }
    @Override public boolean isChecked() { return button.isChecked(); }
    @Override public void setChecked(boolean checked) { button.setChecked(checked); }
    @Override public void setCheckedImmediately(boolean checked) { button.setCheckedImmediately(checked); }
    @Override public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) { button.setOnCheckedChangeListener(listener); }
}
