/*
 * Supplies the pages of a weight screen pager, creating a new fragment for each position and
 * taking the page count and tab labels from the given title array.
 */
package com.belvara.medcare.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvara.medcare.fragments.WeightBMIFragment;
import com.belvara.medcare.fragments.WeightGalleryFragment;
import com.belvara.medcare.fragments.WeightStatsFragment;

public class WeightPagerAdapter extends FragmentPagerAdapter {

    private String[] title;

    public WeightPagerAdapter(FragmentManager fragmentManager, String[] title){
        super(fragmentManager);
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is BMI, 1 the stats, and any higher position the gallery, so the titles array
        // must list them in that order.
        if (position == 0)
            return WeightBMIFragment.newInstance();
        else if (position == 1)
            return WeightStatsFragment.newInstance();
        else
            return WeightGalleryFragment.newInstance();
    }

    @Override
    public int getCount() {
        // The page count comes from the titles alone, so extra titles beyond three would all show
        // gallery pages.
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
