/*
 * Wraps a View, forwarding visibility and routing clicks to a stored callback; iReplace swaps in a
 * new View that takes over the old one's visibility.
 */
package com.belvara.xoom.controls;

import android.view.View;
import android.view.ViewDebug;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.support.ActivitySupport;

public class iView {
    private View object;
    private ActivitySupport activitySupport;
    private Integer ViewID = 0;
    private Interfaces.OnClick onclickListener = null;

    public iView(View object, int ViewID) {
        this.object = object;
        this.ViewID = ViewID;
    }
    @SuppressWarnings("unused")
    private void iReplace(View object) {

        // Visibility is copied before the swap so the new view shows or hides as the old one did.
        object.setVisibility(this.object.getVisibility());
        this.object = null;
        System.gc();
        this.object = object;
    }
    @SuppressWarnings("unused")
    private void ActivitySupport(ActivitySupport activitySupport)
    {
        this.activitySupport = activitySupport;
    }

    public void setVisibility(int visibility)
    {
        object.setVisibility(visibility);
    }
    /**
     * Maps the visibility int to its name for view debugging tools, e.g. View.GONE appears as
     * "GONE".
     */
    @ViewDebug.ExportedProperty(mapping = {
            @ViewDebug.IntToString(from = View.VISIBLE, to = "VISIBLE"),
            @ViewDebug.IntToString(from = View.INVISIBLE, to = "INVISIBLE"),
            @ViewDebug.IntToString(from = View.GONE, to = "GONE")
    })
    public int getVisibility()
    {
        return object.getVisibility();
    }
    public iView setOnClickListener(Interfaces.OnClick listener) {
        onclickListener = listener;
        buildOnClickListener();
        return this;
    }

    private void buildOnClickListener() {
        // The handler reads onclickListener at click time, so a later setOnClickListener call
        // replaces the callback in use, and a null callback makes clicks do nothing.
        object.setOnClickListener((view) ->
        {
            if (onclickListener != null)
                onclickListener.onClick();
        });
    }
}
