/*
 * Serves an ExpandableListView from two parallel lists: group g is main.get(g) and its children
 * are sub.get(g), so sub needs a list at every group index. Views are inflated from the given
 * layout ids or reused from convertView. Each view is then handed, with its model and positions,
 * to the listeners that buildItemListener set.
 */
package com.belvara.xoom.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.belvara.xoom.Interfaces;

import java.util.List;

/**
 * An expandable list adapter of models: groups from the main models, the children of group g from
 * the g-th list of the sub models, each row filled by its listener.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter
{
    private final Context context;
    private final List<Object> main;
    private final List<List<Object>> sub;
    private final int mainLayout;
    private final int subLayout;
    private Interfaces.ModelsExpandableAdapter mainListener;
    private Interfaces.ModelsExpandableSubAdapter subListener;

    private ExpandableListViewAdapter(Context context, List<Object> main, List<List<Object>> sub, int mainLayout, int subLayout)
    {
        this.context = context;
        this.main = main;
        this.sub = sub;
        this.mainLayout = mainLayout;
        this.subLayout = subLayout;
    }

    public static ExpandableListViewAdapter create(Context context, List<Object> main, List<List<Object>> sub, int mainLayout, int subLayout)
    {
        return new ExpandableListViewAdapter(context, main, sub, mainLayout, subLayout);
    }

    /**
     * Returns this so it can be chained after create(). Either listener may be null, and its rows
     * then show the layout unfilled.
     */
    public ExpandableListViewAdapter buildItemListener(Interfaces.ModelsExpandableAdapter mainListener,
                                                       Interfaces.ModelsExpandableSubAdapter subListener)
    {
        this.mainListener = mainListener;
        this.subListener = subListener;
        return this;
    }

    @Override
    public int getGroupCount()
    {
        return main.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Throws IndexOutOfBoundsException when sub has fewer lists than main has groups.
        return sub.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return main.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return sub.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Positions serve as ids; with hasStableIds false the list does not rely on them across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // These ids are unique only within a group: child 0 of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A recycled view still holds the values of the row it showed before, so the listener must
        // set every part it uses. Inflating with attachToRoot false takes layout params from
        // parent without adding the view to it.
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(mainLayout, parent, false);
        if (mainListener != null)
            mainListener.build(v, getGroup(groupPosition), groupPosition, isExpanded);
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(subLayout, parent, false);
        if (subListener != null)
            subListener.build(v, getChild(groupPosition, childPosition), groupPosition, childPosition);
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child can be selected, so child click listeners fire.
        return true;
    }
}
