/*
 * Supplies the friend list tabs to a pager. Position 0 builds a new all-friends fragment, and
 * every other position builds a location fragment; both are created with two empty strings. The
 * title array sets both the tab count and the tab titles, so its length decides how many pages
 * exist.
 */
package com.belvara.medcare.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvara.medcare.fragments.FriendListAllFragment;
import com.belvara.medcare.fragments.FriendLocationFragment;

public class FriendListPagerAdapter extends FragmentPagerAdapter {
    private String[] title;

    public FriendListPagerAdapter(FragmentManager fm, String[] title) {
        super(fm);
        this.title = title;
    }

    @Override public Fragment getItem(int position) {
        if (position == 0) {
            return FriendListAllFragment.newInstance("", "");
        } else {
            return FriendLocationFragment.newInstance("", "");
        }
    }

    @Override public int getCount() {
        return title.length;
    }

    @Override public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
