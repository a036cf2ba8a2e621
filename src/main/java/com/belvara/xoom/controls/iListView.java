/*
 * Wraps a ListView so rows are bound to a list of model objects and events report the model, not
 * just a position. The constructor calls buildListener once to build the adapter listeners, item
 * listeners and multi-choice action mode. Each of these reads the current callback field when an
 * event fires, so callbacks can be swapped later without reattaching anything. setAdapter must run
 * before update or refresh, because both use the adapter it creates. iReplace reattaches the
 * adapter, the listeners, the multi-choice mode and the end-of-list scroll watcher to a new
 * ListView.
 */
package com.belvara.xoom.controls;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.ListViewAdapter;
import com.belvara.xoom.support.ActivitySupport;

import java.util.ArrayList;
import java.util.List;

public class iListView
{
    private Integer ViewID = 0;
    private ListView object;
    private ActivitySupport AS;
    private Context context= null;
    /**
     * Holds the model count set by setAdapter and update. It is not recalculated if the model list
     * is changed from elsewhere.
     */
    public int size = 0;
    public boolean isAdapterExist = false;

    private List<Object> models;
    private ListViewAdapter _lvAdapter = null;

    private Interfaces.ModelsClickListener clickListener = null;
    private Interfaces.ModelsLongClickListener longClickListener = null;
    private Interfaces.MultiChoiceListener multiChoiceListener = null;
    private Interfaces.iRun0 listenerReachLast = null;
    private AdapterView.OnItemClickListener onItemClickListener = null;
    private AdapterView.OnItemLongClickListener onItemLongClickListener = null;
    private AbsListView.MultiChoiceModeListener multiChoiceModeListener=null;

    private int menuRes = 0;
    private int[] menuIds = null;
    private boolean isMultiChoiceHasSet = false;


    public iListView (ListView object, int ViewID, Context context)
    {
        this.object = object;
        this.ViewID = ViewID;
        this.context = context;

        // Builds the shared view-level listeners up front. setOnItemClickListener and the other
        // setters only install them, and each listener looks up its callback field when the event
        // happens.
        buildListener();
    }

    private void iReplace(ListView _newObject)
    {
        object = null;
        System.gc();
        object = _newObject;

        if(_lvAdapter!=null) _newObject.setAdapter(_lvAdapter);
        if(clickListener!=null) _newObject.setOnItemClickListener(onItemClickListener);
        if(longClickListener!=null) _newObject.setOnItemLongClickListener(onItemLongClickListener);
        // Multi-choice mode is restored only when a list of menu ids was given. The mode listener
        // inflates menuRes and matches item clicks against menuIds.
        if(multiChoiceListener!=null && menuIds!=null){
            _newObject.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
            _newObject.setMultiChoiceModeListener(multiChoiceModeListener);
        }
        if(listenerReachLast!=null) activatedReachLast();

    }

    private void ActivitySupport(ActivitySupport AS)
    {
        this.AS = AS;
    }

    public iListView setOnItemClickListener(Interfaces.ModelsClickListener clickListener)
    {
        this.clickListener = clickListener;
        object.setOnItemClickListener(onItemClickListener);
        return this;
    }

    public iListView setOnItemLongClickListener(Interfaces.ModelsLongClickListener longClickListener)
    {
        this.longClickListener = longClickListener;
        object.setOnItemLongClickListener(onItemLongClickListener);
        return this;
    }

    public iListView setItemChecked(int i, boolean b)
    {
        object.setItemChecked(i,b);
        return this;
    }

    public int getChildCount()
    {
        return object.getChildCount();
    }

    public View getChildAt(int i)
    {
        return object.getChildAt(i);
    }

    public void setVisibility(int visibility)
    {
        object.setVisibility(visibility);
    }

    public iListView setAdapter(List<?> models, int itemLayout, Interfaces.ModelsAdapter modelsAdapter)
    {
        // The caller's list object itself is kept, not a copy, so later appends in update go into
        // that same list.
        this.models = (List<Object>) models;
        size = models.size();
        _lvAdapter = ListViewAdapter.create(context,this.models,itemLayout).buildItemListener(modelsAdapter);
        object.setAdapter(_lvAdapter);
        isAdapterExist = true;
        return  this;
    }

    /**
     * With clearDisplayedList true, the given list replaces the models. With false, its items are
     * appended, and an empty list changes nothing. Example: with 10 models shown, update(five
     * more, false) leaves size at 15. The adapter always receives a fresh ArrayList copy, and
     * setAdapter must have run first.
     */
    public void update(List<?> models, boolean clearDisplayedList)
    {
        if(clearDisplayedList){
            this.models = (List<Object>) models;
            size = models.size();
            _lvAdapter.update(new ArrayList(this.models));
        }else{
            if(models.size()>0){
                this.models.addAll(models);
                size = this.models.size();
                _lvAdapter.update(new ArrayList(this.models));
            }
        }
    }

    public void update(List<?> models)
    {
        update(models,true);
    }

    public <T> List<T> getCheckedItem(Class<T> clazz)
    {
        List<T> result = new ArrayList<>();
        // Checked positions come from the ListView's choice state, so they exist only while a
        // choice mode is set, for example through setMultiChoice.
        SparseBooleanArray sparseBooleanArray =  object.getCheckedItemPositions();
        if(sparseBooleanArray.size()>0)
        {
            // format: {position=checked, ...}
            String strPos = sparseBooleanArray.toString();
            // Example: "{2=true, 5=false}" becomes "2=true,5=false" and splits into two entries.
            // Only position 2 passes the check and is looked up in models.
            strPos = strPos.replace("{","").replace("}","").replace(" ","");
            String[] arItemPos = strPos.split(",");
            for(String itemPos : arItemPos)
            {
                String[] itemState = itemPos.split("=");
                if(!Boolean.parseBoolean(itemState[1])) continue;
                int position = Integer.parseInt(itemState[0]);
                result.add((T)models.get(position));
            }
        }

        return result;
    }

    public void refresh()
    {
        _lvAdapter.notifyDataSetChanged();
    }

    public iListView setDividerColor(int color)
    {
        object.setDivider(new ColorDrawable(color));
        return this;
    }

    public iListView setDividerHeight(int height)
    {
        object.setDividerHeight(height);
        return this;
    }

    public iListView setMultiChoice(Interfaces.MultiChoiceListener listener, int menu, int ...menuItem)
    {
        // Only the first call takes effect. Later calls keep the first listener and menu.
        if(!isMultiChoiceHasSet){
            isMultiChoiceHasSet = true;
            multiChoiceListener=listener;
            menuRes = menu;
            menuIds= menuItem;
            object.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
            object.setMultiChoiceModeListener(multiChoiceModeListener);
        }
        return this;
    }

    public iListView setListenerReachLast(Interfaces.iRun0 onReachLast)
    {
        listenerReachLast = onReachLast;
        activatedReachLast();
        return this;
    }

    private void activatedReachLast()
    {
        object.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every onScroll callback while the last row is on screen, not once per
                // arrival at the end. Example: first 10, visible 5, total 15 gives 15 == 15, so it
                // fires. The zero check stops an empty list, where 0 + 0 == 0, from firing.
                if(firstVisibleItem+visibleItemCount==totalItemCount && totalItemCount!=0 && listenerReachLast!=null){
                    listenerReachLast.run();
                }
            }
        });
    }

    private void buildListener()
    {
        onItemClickListener = (adapterView, view, pos, l) ->
        {
            if(clickListener!=null){
                clickListener.OnClick(view,_lvAdapter.getItem(pos),pos);
            }
        };

        onItemLongClickListener = (adapterView, view, pos, l) ->
        {

            if(longClickListener!=null){
                longClickListener.OnClick(view,_lvAdapter.getItem(pos),pos);
            }

            // Returning true consumes the long press, so the normal item click does not also fire
            // for it.
            return true;
        };

        multiChoiceModeListener = new AbsListView.MultiChoiceModeListener()
        {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
            {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflates the menu resource given to setMultiChoice when the contextual action
                // bar opens.
                mode.getMenuInflater().inflate(menuRes,menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int itemId = item.getItemId();
                // Only ids listed in setMultiChoice reach the listener, and a match also closes
                // the action mode. The method returns false in every case, which reports the click
                // to the framework as not handled.
                for(int ids : menuIds){
                    if(ids==itemId){
                        multiChoiceListener.run(ids);
                        mode.finish();
                        break;
                    }
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        };
    }
}
