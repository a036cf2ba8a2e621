/*
 * Hands the pager the fragment at each position of the list given at construction, and reports the
 * list size as the page count. It keeps the caller's list and reads it on every call.
 */
package com.belvara.medcare.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over the onboarding pages in the order given; one page per fragment of the list.
 */
public class ScreenOnboardingPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ScreenOnboardingPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
