/*
 * Feeds a ViewPager from fragments kept in insertion order, with each title in a parallel list at
 * the same index. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the
 * resumed state.
 */
package com.belvara.xoom.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvara.xoom.support.ActivitySupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, each with an optional title.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter
{
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm)
    {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public static ViewPagerAdapter create(ActivitySupport activitySupport, List<Fragment> fragments)
    {
        // Uses the screen's fragment manager and gives every page an empty title.
        ViewPagerAdapter a = new ViewPagerAdapter(activitySupport.fragmentManager());
        for (Fragment f : fragments)
            a.addFragment(f, "");
        return a;
    }

    public void addFragment(Fragment fragment, String title)
    {
        fragments.add(fragment);
        titles.add(title);
        // Lets a pager already showing this adapter pick up the new page count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position)
    {
        // FragmentPagerAdapter calls this only for positions whose fragment its manager doesn't
        // hold yet.
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles.get(position);
    }
}
