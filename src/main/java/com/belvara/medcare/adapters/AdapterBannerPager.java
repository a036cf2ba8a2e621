/*
 * Supplies banner pages to a ViewPager: each page inflates pager_item, binds one
 * TimelineBannerListItem through ViewHolderItemBanner, and sends taps to the fragment's
 * goToActivity with that page's position. A null or empty list is replaced by an empty list, so
 * getCount returns zero. Only ITEM_TYPE_BANNER builds a page; any other type makes instantiateItem
 * return null.
 */
package com.belvara.medcare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belvara.medcare.R;
import com.belvara.medcare.fragments.Timeline2Fragment;
import com.belvara.medcare.models.internal.TimelineBannerListItem;
import com.belvara.medcare.viewholder.ViewHolderItemBanner;

import java.util.ArrayList;
import java.util.List;

public class AdapterBannerPager extends PagerAdapter {

    private Context mMainContext;
    private int mItemType;
    private List<?> mItemList;
    public static final int ITEM_TYPE_BANNER = 0;
    private Timeline2Fragment mTimeline2Fragment;

    public AdapterBannerPager(Context mainContext, int itemType, List<?> itemList,
                              Timeline2Fragment timeline2Fragment) {
        // Only the application context is kept, so the adapter holds no reference to the context
        // passed in; inflation and binding both use it.
        mMainContext = mainContext.getApplicationContext();
        mItemType = itemType;

        if (itemList == null || itemList.size() <= 0)
            mItemList = new ArrayList<>();
        else
            mItemList = itemList;

        mTimeline2Fragment = timeline2Fragment;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        Object result;
        LayoutInflater inflater = LayoutInflater.from(mMainContext);

        switch (mItemType) {
            case ITEM_TYPE_BANNER:
                ViewGroup ll = (ViewGroup) inflater.inflate(R.layout.pager_item, container, false);
                ViewHolderItemBanner viewHolderItemBanner = new ViewHolderItemBanner(ll);
                // With the banner type, every list element must be a TimelineBannerListItem, or
                // this cast throws ClassCastException.
                viewHolderItemBanner.bind((TimelineBannerListItem) mItemList.get(position), mMainContext);

                // The lambda captures this page's position, so a tap on page 2 calls
                // goToActivity(2).
                ll.setOnClickListener(view -> mTimeline2Fragment.goToActivity(position));

                // The layout was inflated unattached, so the adapter adds it here; the same view
                // is returned as the page key that isViewFromObject compares by identity.
                container.addView(ll);
                result = ll;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
