/*
 * Supplies the pages of a water screen pager, creating a new fragment for each position and taking
 * the page count and tab labels from the given title array.
 */
package com.belvara.medcare.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvara.medcare.fragments.WaterDiaryFragment;
import com.belvara.medcare.fragments.WaterReminderFragment;
import com.belvara.medcare.fragments.WaterStatsFragment;

public class WaterPagerAdapter extends FragmentPagerAdapter {

    private String[] title;

    public WaterPagerAdapter(FragmentManager fragmentManager, String[] title){
        super(fragmentManager);
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the diary, 1 the stats, and any higher position the reminder page, so the
        // titles array must list them in that order.
        if (position == 0)
            return WaterDiaryFragment.newInstance();
        else if (position == 1)
            return WaterStatsFragment.newInstance();
        else
            return WaterReminderFragment.newInstance();

    }

    @Override
    public int getCount() {
        // The page count comes from the titles alone, so extra titles beyond three would all show
        // reminder pages.
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

}
