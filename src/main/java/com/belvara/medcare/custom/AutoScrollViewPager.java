/*
 * Drives the page turns with one Runnable posted on the view's own message queue. startAutoScroll
 * raises isAutoScroll and schedules scrollTask. Each run turns one page through scrollOnce, then
 * posts itself again after interval while the flag is still up. stopAutoScroll lowers the flag and
 * drops pending posts. dispatchTouchEvent pauses and resumes this same loop around a touch, using
 * isStoppedByTouch to remember that the touch was what stopped it.
 */
package com.belvara.medcare.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to the next page on its own, every interval milliseconds, once
 * startAutoScroll has been called. Past the last page it goes back to the first when cycle is on,
 * and stops otherwise. With stopScrollWhenTouch, a touch pauses it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds between turns. It is read at each repost, so a new value applies from
     * the turn after the one already queued; it is also the first delay after a touch ends.
     */
    private long interval = 1500;
    private boolean isCycle = true;
    private boolean stopScrollWhenTouch = true;
    private boolean isAutoScroll = false;
    /**
     * Raised only when a finger down interrupts a running loop, so lifting a finger restarts
     * scrolling only if it was running before the touch.
     */
    private boolean isStoppedByTouch = false;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // scrollOnce may have called stopAutoScroll on the last page with cycle off; checking
            // the flag after it keeps this run from posting again.
            if (isAutoScroll)
                postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts turning the pages; the first turn comes after delayTimeInMills, the next ones every
     * interval.
     */
    public void startAutoScroll(int delayTimeInMills) {
        isAutoScroll = true;
        // Dropping a pending run first keeps a single chain of posts, so calling this twice does
        // not make pages turn twice as often.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, delayTimeInMills);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void stopAutoScroll() {
        isAutoScroll = false;
        removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With zero or one page it returns without stopping, so the task keeps reposting and
        // starts turning once the adapter holds more pages.
        if (adapter == null || adapter.getCount() <= 1)
            return;
        // With 3 pages and the current index 2, next is 3, not below the count, so the pager wraps
        // to 0 or, with cycle off, stops.
        int next = getCurrentItem() + 1;
        if (next < adapter.getCount())
            setCurrentItem(next, true);
        else if (isCycle)
            setCurrentItem(0, true);
        else
            stopAutoScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // A finger down pauses only a loop that is running; with scrolling never started, the
            // touch leaves isStoppedByTouch false and the lift restarts nothing.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStoppedByTouch) {
                isStoppedByTouch = false;
                // Resumes with interval as the first delay, so the next turn comes a full interval
                // after the finger leaves.
                startAutoScroll((int) interval);
            }
        }
        // Every event still reaches the pager's own handling, so a touch can swipe pages while it
        // pauses the loop.
        return super.dispatchTouchEvent(ev);
    }
}
