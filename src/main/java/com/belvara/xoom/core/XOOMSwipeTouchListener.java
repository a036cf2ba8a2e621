/*
 * Implements swipe-to-dismiss for one view. ACTION_DOWN records the start point and obtains a
 * VelocityTracker, whose presence marks a gesture in progress for the later events. ACTION_MOVE
 * starts a swipe once the drag is horizontal enough, then slides and fades the view. ACTION_UP
 * dismisses if the drag passed half the width or a fast fling matches the drag direction; it then
 * animates the view off screen, and performDismiss collapses its height, fires both callbacks with
 * the last direction and restores the view.
 */
package com.belvara.xoom.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;

public class XOOMSwipeTouchListener implements View.OnTouchListener {
    private View mView;

    private Interfaces.ISwipe mCallbacks;
    private Interfaces.iRun0 xcallbacks;

    private int mViewWidth = 1; // 1 and not 0 to prevent dividing by zero

    private float mDownX;
    private float mDownY;

    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;
    private float mTranslationX;

    private int mSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private long mAnimationTime;

    private XTypes.SwipeDirection swipeDirection =  XTypes.SwipeDirection.RightToLeft;

    private int mSwipingSlop;

    public XOOMSwipeTouchListener(View view, Interfaces.ISwipe swipe, Interfaces.iRun0 xcallbacks) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        // The minimum fling speed is raised sixteenfold, so only very fast flicks count as flings.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() *16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        mView = view;
        mCallbacks = swipe;
        this.xcallbacks= xcallbacks;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Adds the current drag offset to the event's x coordinate.
        event.offsetLocation(mTranslationX, 0);

        // Width is re-read until it is at least 2, because a view that has not been laid out
        // reports 0.
        if (mViewWidth < 2) {
            mViewWidth = mView.getWidth();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);

                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }

                float deltaX = event.getRawX() - mDownX;
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();

                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());

                boolean dismiss = false;
                boolean dismissRight = false;

                // Example: width 400 and deltaX -250; 250 > 200 (integer half width), so the view
                // is dismissed to the left.
                if (Math.abs(deltaX) > mViewWidth / 2 && mSwiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity
                        && absVelocityY < absVelocityX && absVelocityY < absVelocityX && mSwiping) {

                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // The fling direction decides the side, which the check above has matched to
                    // the drag direction.
                    dismissRight = mVelocityTracker.getXVelocity() > 0;
                }

                if (dismiss) {
                    // dismiss
                    mView.animate()
                            .translationX(dismissRight ? mViewWidth : -mViewWidth)
                            .alpha(0)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    performDismiss();
                                }
                            });
                } else if (mSwiping) {
                    // cancel
                    mView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                }

                // Resets the gesture so the next ACTION_DOWN starts clean; a null tracker makes
                // later MOVE and UP events without a DOWN do nothing.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTranslationX = 0;
                mDownX = 0;
                mDownY = 0;
                mSwiping = false;

                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) {
                    break;
                }

                // A cancelled gesture always snaps the view back to full opacity at its rest
                // position.
                mView.animate()
                        .translationX(0)
                        .alpha(1)
                        .setDuration(mAnimationTime)
                        .setListener(null);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTranslationX = 0;
                mDownX = 0;
                mDownY = 0;
                mSwiping = false;

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null) {
                    break;
                }

                mVelocityTracker.addMovement(event);

                float deltaX = event.getRawX() - mDownX;
                float deltaY = event.getRawY() - mDownY;

                // Example with slop 16: deltaX 30 and deltaY 10 start a swipe, since 30 > 16 and
                // 10 < 15.
                if (Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    // The signed slop is subtracted from the translation below, so the view does
                    // not jump by the slop distance when the swipe starts.
                    mSwipingSlop = (deltaX > 0 ? mSlop : -mSlop);
                    mView.getParent().requestDisallowInterceptTouchEvent(true);

                    // Cancel ListView's touch (un-highlighting the item)
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    // Sends a cancel copy of the event to the view so it drops its pressed state.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    mView.onTouchEvent(cancelEvent);

                    cancelEvent.recycle();
                }



                if (mSwiping) {
                    // The direction follows the latest drag position, so performDismiss reports
                    // the side of the final movement.
                    swipeDirection = deltaX < 0? XTypes.SwipeDirection.RightToLeft: XTypes.SwipeDirection.LeftToRight;

                    mTranslationX = deltaX;
                    mView.setTranslationX(deltaX - mSwipingSlop);
                    // Example: width 400 and deltaX 100 give alpha 0.5; from 200 pixels on the
                    // view is fully transparent.
                    mView.setAlpha(Math.max(0f, Math.min(1f,
                            1f - 2f * Math.abs(deltaX) / mViewWidth)));
                    // Consumes the event while swiping so the view's own handling does not act on
                    // it.
                    return true;
                }

                break;
            }
        }
        return false;
    }

    private void performDismiss() {
        // Shrink the view, then fire the callbacks and restore the view's original state.
        final ViewGroup.LayoutParams lp = mView.getLayoutParams();
        final int originalHeight = mView.getHeight();

        // Animates the height down to 1 pixel, not 0.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(mAnimationTime);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // xcallbacks runs before mCallbacks, and both run before the view's alpha,
                // translation and height are restored to the values taken at the start.
                xcallbacks.run();

                mCallbacks.run(swipeDirection);

                // Reset view presentation
                mView.setAlpha(1f);
                mView.setTranslationX(0);
                lp.height = originalHeight;
                mView.setLayoutParams(lp);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                mView.setLayoutParams(lp);
            }
        });

        animator.start();
    }
}
