/*
 * Wraps a ViewPager, adding a switch that blocks swiping, a lazily created fragment adapter and a
 * page-selected callback. The adapter and the page listener are each created on the first call
 * only. Both are kept so iReplace can attach them to a replacement pager. ActivitySupport must be
 * set before fragment, and fragment before getFragment, because each reads the field the earlier
 * call fills.
 */
package com.belvara.xoom.controls;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.ViewPagerAdapter;
import com.belvara.xoom.support.ActivitySupport;

import java.util.List;

public class iViewPager {
    private ViewPager object;
    private ActivitySupport activitySupport;
    private Integer ViewID = 0;
    ViewPagerAdapter adapter = null;
    private ViewPager.OnPageChangeListener pageChangeListener = null;
    /**
     * Read on every touch, so setSwipeEnabled takes effect at once without rebuilding the touch
     * listener.
     */
    private boolean isSwipeEnable = true;

    public iViewPager(ViewPager object, int ViewID) {
        this.object = object;
        this.ViewID = ViewID;
        // consume touches while swiping is disabled
        this.object.setOnTouchListener((view, motionEvent) ->
        {
            return !isSwipeEnable;
        });
    }
    @SuppressWarnings("unused")
    private void iReplace(ViewPager object) {

        this.object = null;
        System.gc();
        this.object = object;
        if (adapter != null)
            object.setAdapter(adapter);
        if (pageChangeListener != null)
            this.object.addOnPageChangeListener(pageChangeListener);
    }
    @SuppressWarnings("unused")
    private void ActivitySupport(ActivitySupport activitySupport)
    {
        this.activitySupport = activitySupport;
        }
    public iViewPager setSwipeEnabled(boolean enabled)
    {
        this.isSwipeEnable = enabled;
        return this;
    }
    public iViewPager fragment(List<Fragment> fragments)
    {
        // Only the first list is used; later calls with another list keep the existing adapter and
        // its fragments.
        if (adapter == null)
        {
            adapter = ViewPagerAdapter.create(activitySupport, fragments);
            object.setAdapter(adapter);
        }
        return this;
    }
    public Fragment getFragment(int position)
    {
        return adapter.getItem(position);
    }

    public void setOnPagedChanged(Interfaces.iRun4 run)
    {
        // Only the first callback is registered; later calls are ignored.
        if (pageChangeListener == null)
        {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                // Only page selection is forwarded, passing the new page index; scroll events are
                // ignored.
                @Override
                public void onPageSelected(int i) {
                    run.run(i);
                }
            };
            object.addOnPageChangeListener(pageChangeListener);
        }
    }
    public void setCurrentItem(int position)
    {
        object.setCurrentItem(position);
    }
}
