/*
 * Backs a ListView with a private copy of the models. getView inflates the row layout only when no
 * recycled row is offered, then hands row, model and position to the item listener. That listener
 * has to fill every field, because a recycled row keeps its old contents.
 */
package com.belvara.xoom.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvara.xoom.Interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of models: each row is the item layout, filled by the item listener with the
 * row's model.
 */
public class ListViewAdapter extends BaseAdapter
{
    private final Context context;
    private List<Object> models;
    private final int itemLayout;
    private Interfaces.ModelsAdapter itemListener;

    private ListViewAdapter(Context context, List<?> models, int itemLayout)
    {
        this.context = context;
        // A copy, so later changes to the caller's list show only after update; a null list throws
        // here.
        this.models = new ArrayList<>(models);
        this.itemLayout = itemLayout;
    }

    public static ListViewAdapter create(Context context, List<?> models, int itemLayout)
    {
        return new ListViewAdapter(context, models, itemLayout);
    }

    public ListViewAdapter buildItemListener(Interfaces.ModelsAdapter itemListener)
    {
        this.itemListener = itemListener;
        return this;
    }

    /** Shows these models instead. */
    public void update(List<Object> models)
    {
        // Replaces the copy and redraws the rows.
        this.models = new ArrayList<>(models);
        notifyDataSetChanged();
    }

    /** Drops the models, so a destroyed list holds none. */
    public void gc()
    {
        models.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return models.size();
    }

    @Override
    public Object getItem(int position)
    {
        return models.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they follow the order of whatever list update gave.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemLayout, parent, false);
        // With no item listener, rows show the bare layout.
        if (itemListener != null)
            itemListener.build(v, models.get(position), position);
        return v;
    }
}
