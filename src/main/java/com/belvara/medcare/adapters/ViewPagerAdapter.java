/*
 * Adds nothing of its own: the constructor passes the fragment manager to the framework class,
 * which keeps the pages and titles.
 */
package com.belvara.medcare.adapters;

import androidx.fragment.app.FragmentManager;

/**
 * The app's pager of titled fragment pages: the framework's ViewPagerAdapter (addFragment,
 * getItem, getCount, getPageTitle) under the name the screens import.
 */
public class ViewPagerAdapter extends com.belvara.xoom.core.ViewPagerAdapter {

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
