/*
 * Moves a header and one content child down together by offset as the user drags, and lets a
 * Scroller animate offset back. dispatchTouchEvent turns drags into moveTo calls; moveTo shifts
 * both views, steps status and tells the UIHandler; onRelease and refreshComplete pick where the
 * Scroller takes offset. A PtrDefaultHandler decides whether a pull may begin and hears when a
 * refresh starts.
 */
package com.belvara.xoom.cube;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pull to refresh: the single content child is pulled down, with the header above it. The pull
 * moves 1/resistance of the finger's way. Once the header is pulled ratioOfHeaderHeightToRefresh
 * times its height, the refresh starts (on release, or at once when pullToRefresh is set); while
 * refreshing the header stays shown if keepHeaderWhenRefresh, until refreshComplete.
 */
public class PtrFrameLayout extends ViewGroup {

    /** What the header shows as the frame moves. */
    interface UIHandler {
        void onReset();

        void onPrepare();

        void onPositionChange(boolean overRefreshLine);

        void onRefreshBegin();

        void onRefreshComplete();
    }

    /**
     * INIT at rest; PREPARE once the header leaves 0 outside a refresh; LOADING from startRefresh
     * until refreshComplete; COMPLETE while the header closes after it. moveTo returns to INIT at
     * offset 0 unless LOADING.
     */
    private static final byte STATUS_INIT = 1, STATUS_PREPARE = 2, STATUS_LOADING = 3, STATUS_COMPLETE = 4;

    private View header;
    private View content;
    private UIHandler uiHandler;
    private PtrDefaultHandler ptrHandler;

    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    /**
     * Scroller durations in milliseconds: durationToClose for moves after a release,
     * durationToCloseHeader for closing after refreshComplete.
     */
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh = false;
    private boolean keepHeaderWhenRefresh = true;

    private byte status = STATUS_INIT;
    /**
     * Pixels both views sit below their rest place; moveTo keeps it at 0 or more, and onLayout
     * adds it so a re-layout keeps the pull.
     */
    private int offset = 0;
    private int headerHeight = 0;
    private float lastY;
    private float downY;
    /**
     * True from the move that starts a pull until up or cancel; while true, moves are consumed
     * here and never reach the children.
     */
    private boolean pulling;
    private final int touchSlop;
    private final Scroller scroller;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    void setHeaderView(View header, UIHandler uiHandler) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        this.uiHandler = uiHandler;
        // onLayout casts to MarginLayoutParams, so a header without params gets them here.
        if (header.getLayoutParams() == null)
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(header);
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepHeaderWhenRefresh) {
        this.keepHeaderWhenRefresh = keepHeaderWhenRefresh;
    }

    /** Ends the refresh: the header closes and shows that the refresh is done. */
    public void refreshComplete() {
        // Only a running refresh can complete; repeated or early calls return here.
        if (status != STATUS_LOADING) return;
        status = STATUS_COMPLETE;
        if (uiHandler != null) uiHandler.onRefreshComplete();
        // At offset 0 no animation would reach moveTo's reset, since moveTo returns when dy is 0,
        // so the reset happens here.
        if (offset == 0) {
            status = STATUS_INIT;
            if (uiHandler != null) uiHandler.onReset();
        } else {
            // Status stays COMPLETE until the animation's moveTo reaches 0 and resets it.
            animateOffsetTo(0, durationToCloseHeader);
        }
    }

    private View content() {
        // First child that is not the header, cached once found; null while there is none, and
        // later child changes are not picked up.
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v != header) {
                    content = v;
                    break;
                }
            }
        }
        return content;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (header != null) headerHeight = header.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        if (header != null) {
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            int hl = left + lp.leftMargin;
            // Puts the header's bottom at offset: a 100 px header at offset 30 gets top -70, and
            // at offset 0 it lies wholly above the frame.
            int ht = top + lp.topMargin + offset - headerHeight;
            header.layout(hl, ht, hl + header.getMeasuredWidth(), ht + header.getMeasuredHeight());
        }
        View c = content();
        if (c != null) {
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin + offset;
            c.layout(cl, ct, cl + c.getMeasuredWidth(), ct + c.getMeasuredHeight());
        }
    }

    private int refreshLine() {
        // With a 100 px header and ratio 1.2 the line is (int) (100 * 1.2) = 120 px.
        return (int) (headerHeight * ratioOfHeaderHeightToRefresh);
    }

    private void moveTo(int newOffset) {
        // Clamped so an upward drag stops the views at rest instead of above it.
        newOffset = Math.max(0, newOffset);
        int dy = newOffset - offset;
        if (dy == 0) return;
        // Leaving 0 from INIT enters PREPARE; a pull during LOADING or COMPLETE keeps that status.
        if (offset == 0 && newOffset > 0 && status == STATUS_INIT) {
            status = STATUS_PREPARE;
            if (uiHandler != null) uiHandler.onPrepare();
        }
        offset = newOffset;
        if (header != null) header.offsetTopAndBottom(dy);
        View c = content();
        if (c != null) c.offsetTopAndBottom(dy);
        if (uiHandler != null && status == STATUS_PREPARE) uiHandler.onPositionChange(offset >= refreshLine());
        // pulling is false during release animations, so only a finger drag starts an early
        // refresh.
        if (pullToRefresh && pulling && status == STATUS_PREPARE && offset >= refreshLine()) startRefresh();
        // Skipped while LOADING, so a header closed during a refresh does not end it.
        if (offset == 0 && status != STATUS_LOADING) {
            status = STATUS_INIT;
            if (uiHandler != null) uiHandler.onReset();
        }
        invalidate();
    }

    private void startRefresh() {
        status = STATUS_LOADING;
        if (uiHandler != null) uiHandler.onRefreshBegin();
        if (ptrHandler != null) ptrHandler.onRefreshBegin(this);
    }

    private void onRelease() {
        // Covers a release over the line when pullToRefresh did not already start the refresh.
        if (status == STATUS_PREPARE && offset >= refreshLine()) startRefresh();
        // Example with a 100 px header while loading: released at 150 it settles at 100; released
        // at 60 it stays at 60.
        if (status == STATUS_LOADING && keepHeaderWhenRefresh)
            animateOffsetTo(Math.min(offset, headerHeight), durationToClose);
        else
            animateOffsetTo(0, status == STATUS_COMPLETE ? durationToCloseHeader : durationToClose);
    }

    private void animateOffsetTo(int to, int duration) {
        scroller.forceFinished(true);
        scroller.startScroll(0, offset, 0, to - offset, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View c = content();
        if (!isEnabled() || c == null || header == null) return super.dispatchTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = e.getY();
                pulling = false;
                // A finger down stops any animation so the drag continues from the current offset;
                // the down still reaches the children, and true keeps the gesture coming here.
                scroller.forceFinished(true);
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = e.getY();
                float dy = y - lastY;
                lastY = y;
                if (!pulling) {
                    // Slop is measured from the down point and downward only.
                    boolean down = y - downY > touchSlop;
                    boolean canPull = ptrHandler == null || ptrHandler.checkCanDoRefresh(this, c, header);
                    // A pull starts past slop when the handler allows and no refresh runs, or at
                    // once when the header is already out, so a shown header can be dragged either
                    // way.
                    if ((down && canPull && status != STATUS_LOADING) || offset > 0) {
                        pulling = true;
                        // The children get a cancel so a pressed button or scrolling list drops
                        // the gesture; the obtained copy is then recycled.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        return super.dispatchTouchEvent(e);
                    }
                }
                moveTo(offset + Math.round(dy / resistance));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    onRelease();
                    return true;
                }
                // The header was out without a pull, e.g. after a tap stopped an animation; it is
                // settled, and the up still reaches the children.
                if (offset > 0) onRelease();
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
