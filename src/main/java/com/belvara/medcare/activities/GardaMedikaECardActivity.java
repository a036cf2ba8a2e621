/*
 * Shows the front and back card fragments in a two-page ViewPager and closes when the zoom layout
 * is tapped. It opens on the page given by the "viewpager_position" extra, or page 0 when that
 * extra is absent. Each page change swaps the pager background and lets only the visible fragment
 * contribute to the options menu.
 */
package com.belvara.medcare.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.belvara.dev.ccontrols.ZoomLayout;
import com.belvara.medcare.R;
import com.belvara.medcare.adapters.ViewPagerAdapter;
import com.belvara.medcare.fragments.BackEcardFragment;
import com.belvara.medcare.fragments.FrontECardFragment;
import com.belvara.medcare.models.db.Membership;
import com.belvara.xoom.annotations.UI;

public class GardaMedikaECardActivity extends BaseYActivity {
    @UI
    ZoomLayout zoomLayout;
    Membership membership;
    @UI
    private ViewPager card_pager;
    private ViewPagerAdapter adapter;
    int position=0;
    @Override
    protected void MAIN(boolean bundle, int layoutID) {
        super.MAIN(false, R.layout.activity_garda_medika_ecard);
        membership = getIntent().getParcelableExtra("MEMBERSHIP");
        Bundle i = getIntent().getExtras();
        if (i != null) {
            position = i.getInt("viewpager_position");
        }
        initPager();
        zoomLayout.setOnClickListener((c)->finish());
        // Called after the listener is attached, so starting on page 1 goes through onPageSelected
        // and gets the back-card background.
        card_pager.setCurrentItem(position);
    }

    private void initPager() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(FrontECardFragment.newInstance(), "");
        adapter.addFragment(BackEcardFragment.newInstance(), "");
        card_pager.setAdapter(adapter);
        card_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override

            public void onPageSelected(int position) {
                invalidateFragmentMenu(position);
                // Page 0 is the front fragment and page 1 the back fragment, matching the order
                // they are added above.
                if (position == 0) {
                    card_pager.setBackgroundResource(R.drawable.garmed_ecard_bg);
                } else if (position == 1) {
                    card_pager.setBackgroundResource(R.color.back_card_background);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * Marks options-menu participation true for the fragment at position and false for every other
     * fragment the adapter returns, then asks the activity to rebuild its menu.
     */
    private void invalidateFragmentMenu(int position) {
        ViewPagerAdapter adapter = (ViewPagerAdapter) card_pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setHasOptionsMenu(i == position);
        }
        invalidateOptionsMenu();
    }
}
