/*
 * Callback receiving all three selected indexes of a three-column picker.
 */
package com.belvara.dev.characterpickerview.pickerview;

public interface On3OptionChangedListener {
        public abstract void onOptionChanged(int options1, int options2, int options3);
    }
