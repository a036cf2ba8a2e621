/*
 * Gives PopupInterface.ListView a name in the controls package, passing the support object and
 * layout id straight through.
 */
package com.belvara.xoom.controls;

import com.belvara.xoom.core.PopupInterface;
import com.belvara.xoom.support.ActivitySupport;

/**
 * The dialog of a layout that popup().listView(layout) sets up, filled by the item's adapter.
 */
@SuppressWarnings("rawtypes")
public class iListPopup extends PopupInterface.ListView
{
    public iListPopup(ActivitySupport activitySupport, int layout)
    {
        super(activitySupport, layout);
    }
}
