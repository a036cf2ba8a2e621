/*
 * Subclasses must supply onRefreshBegin; PtrFrameLayout asks checkCanDoRefresh on each move until
 * a pull starts.
 */
package com.belvara.xoom.cube;

import android.view.View;

/**
 * What a PtrFrameLayout asks before and says at a refresh. By default a pull may start only when
 * the content cannot scroll further up.
 */
public abstract class PtrDefaultHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // Direction -1 means toward the top; a null content counts as pullable.
        return content == null || !content.canScrollVertically(-1);
    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
