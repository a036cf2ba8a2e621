/*
 * Every constructor ends by creating a PtrClassicDefaultHeader and installing it through
 * setHeaderView, so the header is in place before inflation adds the XML children.
 */
package com.belvara.xoom.cube;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PtrFrameLayout with the classic header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private Object lastUpdateTimeRelateObject;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        // The same object serves as the header view and as the UIHandler that PtrFrameLayout tells
        // of reset, prepare, position, refresh start and completion.
        setHeaderView(mPtrClassicHeader, mPtrClassicHeader);
    }

    /** The object whose content this frame refreshes. */
    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateTimeRelateObject = object;
    }
}
