/*
 * Keeps up to three dependent wheels in step, with the lists of each lower wheel looked up from
 * the current indices of the wheels above it. Lookup and fill always run top-down, because
 * level3() reads the second wheel's value, which must already be set. A wheel whose list is
 * missing or empty is hidden, and hidden wheels count as index 0. User changes refill the wheels
 * below the changed one and then report all three indices to every listener set.
 */
package com.belvara.dev.characterpickerview.pickerview;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Up to three linked wheels (the platform's NumberPicker) side by side in the picker's layout: the
 * second wheel lists options2 of the first wheel's item, the third options3 of both. Changing a
 * wheel tells the listeners the current indices.
 */
class WheelOptions {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<String> options1;
    private List<List<String>> options2;
    private List<List<List<String>>> options3;
    private OnOptionChangedListener listener1;
    private On2OptionChangedListener listener2;
    private On3OptionChangedListener listener3;

    WheelOptions(View view) {
        // The view must be a ViewGroup, or the cast throws.
        ViewGroup root = (ViewGroup) view;
        ViewGroup host = root.getChildCount() > 0 && root.getChildAt(0) instanceof LinearLayout
                ? (ViewGroup) root.getChildAt(0) : root;
        if (host instanceof LinearLayout) ((LinearLayout) host).setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(view.getContext());
            // Keeps the wheel's text field from taking focus, so tapping a wheel does not open the
            // keyboard.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            wheel.setVisibility(View.GONE);
            final int level = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onChanged(level));
            host.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
    }

    private static void fill(NumberPicker wheel, List<String> items, int current) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        // The labels are cleared before the range changes, so the old label array is never paired
        // with a larger new range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        // Example: with 5 items, a requested index of 9 becomes 4 and -1 becomes 0.
        wheel.setValue(Math.max(0, Math.min(items.size() - 1, current)));
        wheel.setVisibility(View.VISIBLE);
    }

    private List<String> level2() {
        int i = wheels[0].getValue();
        // A missing list or a first index beyond options2 yields null, which fill() turns into a
        // hidden wheel.
        return options2 != null && i < options2.size() ? options2.get(i) : null;
    }

    private List<String> level3() {
        int i = wheels[0].getValue(), j = wheels[1].getValue();
        if (options3 == null || i >= options3.size() || options3.get(i) == null || j >= options3.get(i).size()) return null;
        return options3.get(i).get(j);
    }

    private void onChanged(int level) {
        if (level == 0) fill(wheels[1], level2(), 0);
        // A change at the first wheel refills the second before the third, so level3() reads the
        // second wheel's reset index 0. A change at the third wheel refills nothing and only
        // reports.
        if (level <= 1) fill(wheels[2], level3(), 0);
        int[] c = getCurrentItems();
        if (listener1 != null) listener1.onOptionChanged(c[0]);
        if (listener2 != null) listener2.onOptionChanged(c[0], c[1]);
        if (listener3 != null) listener3.onOptionChanged(c[0], c[1], c[2]);
    }

    void setPicker(List<String> options1, List<List<String>> options2, List<List<List<String>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(wheels[0], options1, 0);
        fill(wheels[1], level2(), 0);
        fill(wheels[2], level3(), 0);
    }

    void setCurrentItems(int option1, int option2, int option3) {
        // Filled top-down so each lower list is looked up with the index just set above it.
        // NumberPicker.setValue does not call the change listener, so the listeners are not told.
        fill(wheels[0], options1, option1);
        fill(wheels[1], level2(), option2);
        fill(wheels[2], level3(), option3);
    }

    void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : wheels) wheel.setWrapSelectorWheel(cyclic);
    }

    /** Sizes in sp; 0 keeps a wheel's size. */
    void setTextSize(float size1, float size2, float size3) {
        float[] sizes = {size1, size2, size3};
        for (int i = 0; i < wheels.length; i++) {
            if (sizes[i] <= 0) continue;
            // NumberPicker.setTextSize exists only from API 29 and takes pixels, so below that
            // only the text field's size changes. Example: 18 sp at a scaledDensity of 3 gives 54
            // px.
            float px = sizes[i] * wheels[i].getResources().getDisplayMetrics().scaledDensity;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) wheels[i].setTextSize(px);
            EditText input = input(wheels[i]);
            // TextView.setTextSize takes sp, so the unconverted size is passed.
            if (input != null) input.setTextSize(sizes[i]);
        }
    }

    /** null keeps a wheel's typeface. */
    void setTypeface(Typeface typeface1, Typeface typeface2, Typeface typeface3) {
        Typeface[] faces = {typeface1, typeface2, typeface3};
        for (int i = 0; i < wheels.length; i++) {
            if (faces[i] == null) continue;
            EditText input = input(wheels[i]);
            if (input != null) input.setTypeface(faces[i]);
        }
    }

    private static EditText input(NumberPicker wheel) {
        for (int i = 0; i < wheel.getChildCount(); i++)
            if (wheel.getChildAt(i) instanceof EditText) return (EditText) wheel.getChildAt(i);
        return null;
    }

    int[] getCurrentItems() {
        int[] current = new int[3];
        // A hidden wheel reports 0, whatever value it last held.
        for (int i = 0; i < wheels.length; i++)
            current[i] = wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getValue() : 0;
        return current;
    }

    void setOnOptionChangedListener(OnOptionChangedListener listener) {
        listener1 = listener;
    }

    void setOn2OptionChangedListener(On2OptionChangedListener listener) {
        listener2 = listener;
    }

    void setOn3OptionChangedListener(On3OptionChangedListener listener) {
        listener3 = listener;
    }
}
