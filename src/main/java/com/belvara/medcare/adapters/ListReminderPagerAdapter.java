/*
 * Supplies three reminder tabs: position 0 gives a wellness fragment, 1 a medication fragment, and
 * any other position a medication control fragment. The page count is fixed at 3 whatever the
 * title array holds, so that array needs at least three entries for getPageTitle to succeed. As a
 * state pager adapter, it lets off-screen fragments be destroyed with their state saved.
 */
package com.belvara.medcare.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvara.medcare.fragments.MedicationControlFragment;
import com.belvara.medcare.fragments.MedicationFragment;
import com.belvara.medcare.fragments.WellnessFragment;

public class ListReminderPagerAdapter extends FragmentStatePagerAdapter {
    String[] title;

    public ListReminderPagerAdapter(FragmentManager fm, String[] title) {
        super(fm);
        this.title = title;
    }

    @Override public Fragment getItem(int position) {
        if (position == 0) {
            return WellnessFragment.newInstance();
        } else if (position == 1) {
            return MedicationFragment.newInstance();
        } else {
            return MedicationControlFragment.newInstance();
        }
    }

    @Override public CharSequence getPageTitle(int position) {
        return title[position];
    }

    @Override public int getCount() {
        return 3;
    }
}
