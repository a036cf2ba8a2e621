package com.belvara.xoom;

import android.widget.ListView;

import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;

/**
 * A fragment on YFragment showing one of the app's fragment layouts.
 */
public class PinListFragment extends YFragment
{
    @UI
    ListView lvPinMenu;

    @Override
    public void MAIN(boolean AsLazyInit, int viewResource)
    {
        super.MAIN(false, R.layout.fragment_pin_home);
    }
}
