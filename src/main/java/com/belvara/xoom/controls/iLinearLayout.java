/*
 * Wraps a LinearLayout so that children added through it are also kept in a list ordered by
 * insertion, which lets callers fetch a child by position or pass a child group to a typed
 * callback. Click handling goes through a no-argument callback. That callback is stored so
 * iReplace can reattach it, along with the visibility, to a replacement layout.
 */
package com.belvara.xoom.controls;

import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.support.ActivitySupport;
import com.belvara.xoom.support.XActivitySupport;
import com.belvara.xoom.support.XFragmentSupport;
import com.belvara.xoom.support.YActivitySupport;
import com.belvara.xoom.support.YFragmentSupport;

import java.util.ArrayList;
import java.util.List;

public class iLinearLayout
{
    private ActivitySupport AS;
    private Integer ViewID = 0;
    private LinearLayout object = null;
    private Interfaces.OnClick onClickListener;
    /**
     * Holds children in the order addView was called on this wrapper. Children added to the layout
     * any other way are not in it, so these indexes can differ from the layout's own child
     * indexes.
     */
    private List<View> listView = new ArrayList<>();
    public iLinearLayout(LinearLayout object, int ViewID)
    {
        this.ViewID = ViewID;
        this.object = object;
    }

    /**
     * Copies the visibility and the stored click callback to the new layout. The tracked children
     * are dropped, so indexes given to getView start again from the next addView.
     */
    private void iReplace(LinearLayout _newObject)
    {
        _newObject.setVisibility(object.getVisibility());
        if (onClickListener != null) _newObject.setOnClickListener(v -> {
            onClickListener.onClick();
        });

        listView.clear();
        object = null;
        System.gc();
        object = _newObject;
    }

    private void ActivitySupport(ActivitySupport AS)
    {
        this.AS = AS;
    }

    public void setVisibility(int visibility) {
        object.setVisibility(visibility);
    }

    /**
     * The mapping lets view-debugging tools show the visibility constant by its name instead of as
     * a number.
     */
    @ViewDebug.ExportedProperty(mapping = {
            @ViewDebug.IntToString(from = View.VISIBLE, to = "VISIBLE"),
            @ViewDebug.IntToString(from = View.INVISIBLE, to = "INVISIBLE"),
            @ViewDebug.IntToString(from = View.GONE, to = "GONE") })
    public int getVisibility() {
        return object.getVisibility();
    }

    public void setOnClickListener(Interfaces.OnClick onClickListener) {
        this.onClickListener =onClickListener;
        object.setOnClickListener(v -> {
            onClickListener.onClick();
        });
    }

    public void addView(View view) {
       object.addView(view);
       listView.add(view);
    }

    /**
     * The id is a list index, not a view id. For example, after adding views A then B, getView(1)
     * returns B. An index outside the list throws IndexOutOfBoundsException.
     */
    public View getView(Integer id) {
        return listView.get(id);
    }
    public ViewGroup getViewGroup() {
        return object;
    }
    /**
     * Each overload casts the child at the given index to ViewGroup before calling the callback,
     * so that child must be a ViewGroup or a ClassCastException is thrown.
     */
    public void viewAction(XActivitySupport asp, List<?> models, Integer id, Interfaces.XLinearLayoutActivity view) {
        view.run((ViewGroup) listView.get(id),asp,models);
    }
    public void viewAction(YActivitySupport asp, List<?> models, Integer id, Interfaces.YLinearLayoutActivity view) {
        view.run((ViewGroup) listView.get(id),asp,models);
    }

    public void viewAction(XFragmentSupport asp, List<?> models, Integer id, Interfaces.XLinearLayoutFragment view) {
        view.run((ViewGroup) listView.get(id),asp,models);
    }

    public void viewAction(YFragmentSupport asp, List<?> models, Integer id, Interfaces.YLinearLayoutFragment view) {
        view.run((ViewGroup) listView.get(id),asp,models);
    }
}
