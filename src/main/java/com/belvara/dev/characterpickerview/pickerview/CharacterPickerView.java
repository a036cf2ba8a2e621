/*
 * A FrameLayout that inflates the picker layout into itself and hands all picker work to a
 * WheelOptions built around this view. Each public method only forwards a call. The shorter
 * overloads fill the unused second and third columns with null lists, index 0, size 0f or a null
 * typeface. Callers set data with setPicker, choose positions with setSelectOptions or
 * setCurrentItems, and read them back through getCurrentItems.
 */
package com.belvara.dev.characterpickerview.pickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.belvara.dev.R;

import java.util.List;

public class CharacterPickerView extends FrameLayout {
    private WheelOptions wheelOptions;

    public CharacterPickerView(Context context) {
        super(context);
        init(context);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CharacterPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CharacterPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor runs this, so wheelOptions exists before any setter can be reached. The
     * layout is inflated first so its children are in place when WheelOptions receives this view.
     */
    private void init(Context context){

        View.inflate(context, R.layout.j_picker_items, this);

        wheelOptions = new WheelOptions(this);

    }

    public void setPicker(List<String> options1){
        // The raw List casts select the three-list WheelOptions call, with null for the second and
        // third columns.
        wheelOptions.setPicker(options1, (List) null, (List) null);
    }

    public void setPicker(List<String> options1, List<List<String>> options2){
        wheelOptions.setPicker(options1, options2, (List) null);
    }

    public void setPicker(List<String> options1, List<List<String>> options2, List<List<List<String>>> options3){
        wheelOptions.setPicker(options1, options2, options3);
    }


    /**
     * Has the same effect as setCurrentItems(option1): the other two columns are set to index 0.
     */
    public void setSelectOptions(int option1){
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2){
        wheelOptions.setCurrentItems(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3){
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setCyclic(boolean cyclic){
        wheelOptions.setCyclic(cyclic);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setCurrentItems(int option1) {
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    public void setCurrentItems(int option1, int option2) {
        wheelOptions.setCurrentItems(option1, option2, 0);
    }

    /**
     * Sizes are passed through unchanged, and PickerView supplies a density-independent value
     * here.
     */
    public void setTextSize(float textSize) {
        wheelOptions.setTextSize(textSize, 0f, 0f);
    }

    public void setTextSize(float textSize1, float textSize2) {
        wheelOptions.setTextSize(textSize1, textSize2, 0f);
    }

    public void setTextSize(float textSize1, float textSize2, float textSize3) {
        wheelOptions.setTextSize(textSize1, textSize2, textSize3);
    }

    public void setTypeface(Typeface typeface) {
        wheelOptions.setTypeface(typeface, null, null);
    }

    public void setTypeface(Typeface typeface1, Typeface typeface2) {
        wheelOptions.setTypeface(typeface1, typeface2,null);
    }

    public void setTypeface(Typeface typeface1, Typeface typeface2, Typeface typeface3) {
        wheelOptions.setTypeface(typeface1, typeface2, typeface3);
    }

    public int[]getCurrentItems(){
        return wheelOptions.getCurrentItems();
    }

    /**
     * Each listener type matches a column count, receiving one, two or three selected indexes per
     * callback.
     */
    public void setOnOptionChangedListener(OnOptionChangedListener optionsSelectListener){
        wheelOptions.setOnOptionChangedListener(optionsSelectListener);
    }

    public void setOn2OptionChangedListener(On2OptionChangedListener optionsSelectListener){
        wheelOptions.setOn2OptionChangedListener(optionsSelectListener);
    }


    public void setOn3OptionChangedListener(On3OptionChangedListener optionsSelectListener){
        wheelOptions.setOn3OptionChangedListener(optionsSelectListener);
    }


}
