/*
 * Hosts the water section as a three-page swipe view (diary, stats, reminder) with tabs bound to
 * the pager. The options menu follows the selected page. On start and on every page change,
 * invalidateFragmentMenu turns the menu on for the selected child only and asks the activity to
 * rebuild its menu. That page's items, such as the stats share item, then appear.
 */
package com.belvara.medcare.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.adapters.ViewPagerAdapter;
import com.belvara.medcare.adapters.WaterPagerAdapter;
import com.belvara.medcare.codes.Util;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.google.android.material.tabs.TabLayout;

public class WaterTabBarFragment extends YFragment {

    private ViewPagerAdapter adapter;

    @UI
    ViewPager pager;
    @UI
    TabLayout tab_layout;
    private WaterPagerAdapter pagerAdapter;

    @Override
    protected void MAIN(boolean isFragment, int layout) {
        super.MAIN(false,R.layout.activity_water_tab_bar);
        // Lets this fragment take part in the options menu alongside its children.
        setHasOptionsMenu(true);

        initPager();

        // set fragment menu to true to option menu on WaterDiaryFragment will show
        invalidateFragmentMenu(0);
        Util.sendFirebaseParam("Water",SplashActivity.emailAddress);

    }

    public static WaterTabBarFragment newInstance() {
        Bundle args = new Bundle();
        WaterTabBarFragment fragment = new WaterTabBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initPager() {
        // Uses the child fragment manager for the pages. The order of addFragment calls fixes
        // indexes 0, 1 and 2, which page selection passes to invalidateFragmentMenu.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(WaterDiaryFragment.newInstance(), getResources().getString(R.string.diary));
        adapter.addFragment(WaterStatsFragment.newInstance(), getResources().getString(R.string.stats));
        adapter.addFragment(WaterReminderFragment.newInstance(), getResources().getString(R.string.reminder));
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The selected page index equals the adapter index, so the new page gets the menu.
                invalidateFragmentMenu(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Tabs are built from the adapter, so this must follow setAdapter; the custom tab font is
        // applied after the tabs exist.
        tab_layout.setupWithViewPager(pager);
        Util.setCustomTabViewPager(getActivity(),tab_layout,"VAGRoundedStd-Bold.ttf");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            default:break;
        }

        // Every item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Only the fragment on the selected page contributes to the options menu
    private void invalidateFragmentMenu(int position) {
        ViewPagerAdapter adapter = ((ViewPagerAdapter) pager.getAdapter());
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setHasOptionsMenu(position == i );
            
        }
        // Forces the activity to rebuild its menu so the change of owner shows immediately.
        activity().invalidateOptionsMenu();
    }
    
}
