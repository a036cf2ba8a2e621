/*
 * Thin chaining wrapper around PercentageView: each setter forwards to the view and returns this,
 * so calls such as setPercentageValue(40).setIsSwipeable(true) can be joined. setPercentageValue
 * sets the value, addPercentageValue passes an amount to add, and the value-change callback is
 * handed straight to the view.
 */
package com.belvara.xoom.controls;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.ccontrols.PercentageView;
import com.belvara.xoom.support.ActivitySupport;

public class iPercentageView
{
    private Integer ViewID = 0;
    private PercentageView object =null;
    private ActivitySupport AS;
    public iPercentageView(PercentageView object, int ViewID)
    {
        this.ViewID = ViewID;
        this.object = object;
    }

    private void iReplace(PercentageView _newObject)
    {
    }

    private void ActivitySupport(ActivitySupport AS)
    {
        this.AS = AS;
    }

    public iPercentageView setOnValueChangedListener(Interfaces.IValueChanged listener)
    {
        object.setOnValueChangedListener(listener);
        return this;
    }

    public iPercentageView setPercentageValue(int value)
    {
        object.setPercentageValue(value);
        return this;
    }

    public iPercentageView addPercentageValue(int value)
    {
        object.addPercentageValue(value);
        return this;
    }

    public iPercentageView setIsSwipeable(boolean isSwipeable)
    {
        object.setIsSwipeable(isSwipeable);
        return this;
    }
}
