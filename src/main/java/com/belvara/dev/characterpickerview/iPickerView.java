/*
 * Wraps a PickerView together with an integer ID and forwards list, selection and listener calls
 * to it, using only the first wheel column.
 */
package com.belvara.dev.characterpickerview;

import com.belvara.dev.characterpickerview.pickerview.OnOptionChangedListener;

import java.util.List;

public class iPickerView {

    private PickerView pickerView;
    private int ViewID;

    public iPickerView(PickerView pickerView, int ID){
        this.ViewID = ID;
        this.pickerView = pickerView;
    }

    public void setPicker(List<String> picker){
        pickerView.setPicker(picker);
    }

    public void setCurrentItems(int value){
        pickerView.setCurrentItems(value);
    }

    public void setOnOptionChangedListener(OnOptionChangedListener listener){
        pickerView.setOnOptionChangedListener(listener);
    }
}
