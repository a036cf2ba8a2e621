/*
 * Callback receiving the selected index of a single-column picker.
 */
package com.belvara.dev.characterpickerview.pickerview;

public interface OnOptionChangedListener {
    public abstract void onOptionChanged(int index1);
}
