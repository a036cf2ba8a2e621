/*
 * Hosts the weight section as three swipeable pages (BMI, stats and gallery) in a pager, with a
 * tab strip bound to it. Only the current page's fragment gets to show options menu items. This is
 * set for page 0 at start and again on every page change, and each time the activity is asked to
 * rebuild its menu.
 */
package com.belvara.medcare.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.adapters.ViewPagerAdapter;
import com.belvara.medcare.adapters.WeightPagerAdapter;
import com.belvara.medcare.codes.Util;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.google.android.material.tabs.TabLayout;

public class WeightTabBarFragment extends YFragment {

    private WeightPagerAdapter pagerAdapter;
    private ViewPagerAdapter adapter;

    @UI
    ViewPager pager;

    @UI
    TabLayout tab_layout;


    @Override
    protected void MAIN(boolean reset, int layout) {
        super.MAIN(false,R.layout.fragment_weight_tab_bar);
        setHasOptionsMenu(true);
        initPager();
        // The page-change listener only reacts to later selections, so the menu for the first
        // page, position 0, is set here.
        invalidateFragmentMenu(0);

        Util.sendFirebaseParam("Weight", SplashActivity.emailAddress);
    }

    private void initPager() {
        // Uses the child fragment manager because the pages are nested in this fragment; the order
        // in which pages are added fixes positions 0 to 2, which the menu switching relies on.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(WeightBMIFragment.newInstance(),getResources().getString(R.string.bmi));
        adapter.addFragment(WeightStatsFragment.newInstance(),getResources().getString(R.string.stats));
        adapter.addFragment(WeightGalleryFragment.newInstance(),getResources().getString(R.string.gallery));
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                invalidateFragmentMenu(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Links the tabs to the pager so that tapping a tab and swiping stay in step; the custom
        // tab styling is applied only after this call has created the tabs.
        tab_layout.setupWithViewPager(pager);
        Util.setCustomTabViewPager(getActivity(),tab_layout,"VAGRoundedStd-Bold.ttf");

    }

    public static WeightTabBarFragment newInstance() {
        WeightTabBarFragment fragment = new WeightTabBarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // Only the fragment on the selected page shows its options menu
    private void invalidateFragmentMenu(int position)
    {
        ViewPagerAdapter adapter = (ViewPagerAdapter)pager.getAdapter();
        for(int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setHasOptionsMenu(i == position);
        }
        // Forces the activity to rebuild its menu. For example, selecting position 1 enables only
        // the stats fragment, whose onPrepareOptionsMenu then adds the share item.
        activity().invalidateOptionsMenu();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
