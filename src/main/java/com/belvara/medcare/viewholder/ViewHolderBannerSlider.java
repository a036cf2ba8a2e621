/*
 * Shows a list of timeline banners as a paging carousel inside one RecyclerView row. The
 * constructor looks up the pager, the tab indicator and the two arrow buttons. `bind` then gives
 * the pager a new `AdapterBannerPager` for the list and the fragment. It shows the arrows and tabs
 * and starts auto-scroll only when there are at least two banners. The arrows step one page at a
 * time and wrap around at either end.
 */
package com.belvara.medcare.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.adapters.AdapterBannerPager;
import com.belvara.medcare.custom.AutoScrollViewPager;
import com.belvara.medcare.fragments.Timeline2Fragment;
import com.belvara.medcare.models.internal.TimelineBannerListItem;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class ViewHolderBannerSlider extends RecyclerView.ViewHolder {
    public static final int LAYOUT_RESOURCE = R.layout.custom_sliding_banner;
    private AutoScrollViewPager viewPagerBanner;
    private TabLayout tabLayout;
    private Context context;
    private ImageButton vp_right_button, vp_left_button;
    private Timeline2Fragment mTimeline2Fragment;
    private List<TimelineBannerListItem> banner;

    /**
     * The views are looked up once here, so `bind` can reuse them each time the row is recycled;
     * the context is kept for building the adapter.
     */
    public ViewHolderBannerSlider(View itemView, Context context, Timeline2Fragment timelineFragment) {
        super(itemView);

        this.context = context;
        viewPagerBanner = (AutoScrollViewPager) itemView.findViewById(R.id.viewPagerBanner);
        tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);
        vp_right_button = (ImageButton) itemView.findViewById(R.id.vp_right_button);
        vp_left_button = (ImageButton) itemView.findViewById(R.id.vp_left_button);
        mTimeline2Fragment = timelineFragment;

    }

    /**
     * This can run many times on the same holder, and each call replaces the adapter and both
     * click listeners.
     */
    public void bind(final List<TimelineBannerListItem> item, Timeline2Fragment timelineFragment) {
        banner = item;
        AdapterBannerPager adapter = new AdapterBannerPager(context, 0, item, timelineFragment);

        // The controls are hidden first because a recycled holder may still show them from an
        // earlier list with several banners; a list of zero or one banner leaves them hidden.
        vp_right_button.setVisibility(View.GONE);
        vp_left_button.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);

        // Auto-scroll and navigation controls only make sense with more than one banner
        if (item.size() > 1) {
            viewPagerBanner.startAutoScroll(5000);
            viewPagerBanner.setInterval(3000);
            viewPagerBanner.setCycle(true);
            viewPagerBanner.setStopScrollWhenTouch(true);
            tabLayout.setupWithViewPager(viewPagerBanner, true);
            vp_right_button.setVisibility(View.VISIBLE);
            vp_left_button.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }

        viewPagerBanner.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPagerBanner, true);

        // Wrap around to the first page when moving past the last one
        vp_right_button.setOnClickListener(view -> {
            // For example, with 3 banners at page 2, 2 equals size-1, so the pager jumps to page
            // 0; at page 0 or 1, `arrowScroll` moves right one page.
            if (viewPagerBanner.getCurrentItem() == item.size()-1) {
                viewPagerBanner.setCurrentItem(0);
            } else {
                viewPagerBanner.arrowScroll(View.FOCUS_RIGHT);
            }

        });
        // Wrap around to the last page when moving before the first one
        vp_left_button.setOnClickListener(view -> {
            if (viewPagerBanner.getCurrentItem() == 0) {
                // For example, with 3 banners at page 0, the pager jumps to page 2, which is
                // size-1.
                viewPagerBanner.setCurrentItem(item.size()-1);
            } else {
                viewPagerBanner.arrowScroll(View.FOCUS_LEFT);
            }
        });
    }
}
