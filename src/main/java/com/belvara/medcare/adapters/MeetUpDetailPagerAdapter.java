/*
 * Supplies the tabs of a meet-up detail pager: the page count and titles come from the title
 * array, and each page is a fragment created for meetUpID.
 */
package com.belvara.medcare.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvara.medcare.fragments.MeetUpLocationFragment;
import com.belvara.medcare.fragments.MeetUpMemberFragment;

public class MeetUpDetailPagerAdapter extends FragmentPagerAdapter {

    private String[] title;
    private String meetUpID;

    public MeetUpDetailPagerAdapter(FragmentManager fm, String[] title, String meetUpID) {
        super(fm);
        this.title = title;
        this.meetUpID = meetUpID;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 is the member list; every other position, however many titles there are,
        // gets a location fragment.
        if (position == 0)
            return MeetUpMemberFragment.newInstance("", meetUpID);
        else
            return MeetUpLocationFragment.newInstance("", meetUpID);
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
