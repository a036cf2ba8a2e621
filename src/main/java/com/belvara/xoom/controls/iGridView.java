/*
 * Wraps a GridView, building a ListViewAdapter from a model list and an item layout, and turns
 * item clicks and long clicks into calls that pass the clicked model and its position. The click
 * listeners are built once in the constructor and look up the callback fields at event time; the
 * setters store a callback and attach the matching listener. update swaps in a new model list
 * after setAdapter, and iReplace attaches the same adapter and listeners to a new view.
 */
package com.belvara.xoom.controls;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.ListViewAdapter;
import com.belvara.xoom.support.ActivitySupport;

import java.util.ArrayList;
import java.util.List;

public class iGridView
{
    private ActivitySupport AS;
    private Integer ViewID=0;
    private Context context	=null;

	private	GridView object;
    
    /**
     * Number of models passed to the last setAdapter or update call.
     */
    public int size=0;

	public boolean isAdapterExist=false;

	private	ListViewAdapter _lvAdapter=null;
	
	private Interfaces.ModelsClickListener 		clickListener			=null;
	private Interfaces.ModelsLongClickListener 	longClickListener		=null;
	
	private AdapterView.OnItemClickListener 		onItemClickListener		=null;
	private AdapterView.OnItemLongClickListener 	onItemLongClickListener	=null;
	
	private List<Object> models;

    public 	iGridView(GridView view,int ViewID,Context context)
    {
        this.object=view;
        this.ViewID=ViewID;
        this.context=context;
        
        buildListener();
    }

    @SuppressWarnings("unused")
	private void iReplace(GridView object)
	{
		this.object=null;
		System.gc();
		this.object=object;
		
		if(this._lvAdapter!=null)object.setAdapter(this._lvAdapter);
		if(clickListener!=null)this.object.setOnItemClickListener(this.onItemClickListener);
		if(longClickListener!=null)this.object.setOnItemLongClickListener(this.onItemLongClickListener);
	}
	
	@SuppressWarnings("unused")
	private void ActivitySupport(ActivitySupport AS)
	{
		this.AS=AS;
	}

	public void gc()
	{
	    try
	    {
	        // Any exception here, such as a call before setAdapter while _lvAdapter is still null,
	        // is swallowed.
	        this._lvAdapter.gc();

			for(Object m:models) {
			}
			// models is the caller's list as stored by setAdapter or update, so this empties that
			// list too.
			models.clear();

	        System.gc();
	    }
	    catch(Exception ex){}

		try { super.finalize(); } catch (Throwable e) { }
	}	
	  
	public iGridView setOnItemClickListener(Interfaces.ModelsClickListener clickListener)
	{
		this.clickListener=clickListener;
		
		object.setOnItemClickListener(this.onItemClickListener);
		
		return this;
	}

	public iGridView setOnItemLongClickListener(Interfaces.ModelsLongClickListener longClickListener)
	{
		this.longClickListener	=longClickListener;

		object.setOnItemLongClickListener(this.onItemLongClickListener);

		return this;
	}
	
	public iGridView setItemChecked(int position, boolean value)
	{
		object.setItemChecked(position, value);
		
		return this;
	}
	
	public int getChildCount()
	{
		return object.getChildCount();
	}
	
    /**
     * The index counts only child views currently laid out, not adapter positions.
     */
    public View getChildAt(int index) 
    {
        return object.getChildAt(index);		
    }

	@SuppressWarnings("unchecked")
	public iGridView setAdapter(List<?> models,int layoutResId,Interfaces.ModelsAdapter adapter)
	{
		this.models=(List<Object>) models;
        
        this.size=models.size();
        
        this._lvAdapter=ListViewAdapter.create(context, this.models,layoutResId).buildItemListener(adapter);
        
		object.setAdapter(_lvAdapter);

		this.isAdapterExist=true;
		
		return this;
	}
	
	
	@SuppressWarnings("unchecked")
	public  void update(List<?> models)
	{
		this.models=(List<Object>) models;
		
		this.size=models.size();
		
		// The adapter receives a copy, so later edits to the caller's list reach the grid only
		// through another update call; setAdapter must have run first.
		_lvAdapter.update(new ArrayList<Object>(this.models));
	}
	

	
	private void buildListener()
	{
		
		onItemClickListener=(parent,v,position,id)->
		{
			if(clickListener!=null)
			{
				// The model comes from the adapter, so it matches what setAdapter or update last
				// handed over.
				clickListener.OnClick(v,_lvAdapter.getItem(position),position);
			}					      
		};
	    
		onItemLongClickListener=(parent,v,position,id)->
		{
			if(longClickListener!=null)
			{
				longClickListener.OnClick(v,_lvAdapter.getItem(position),position);
			}
			// Returning true consumes the long press, so no ordinary click follows it.
			return true;
		};
	}
}
