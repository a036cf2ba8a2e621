/*
 * Callback receiving the two selected indexes of a two-column picker.
 */
package com.belvara.dev.characterpickerview.pickerview;

public interface On2OptionChangedListener {
    public abstract void onOptionChanged(int option1, int option2);
}
