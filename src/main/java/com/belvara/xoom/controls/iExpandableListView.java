/*
 * Wraps an ExpandableListView, building its adapter from a list of group models and a parallel
 * list of child-model lists, and turns group and child clicks into calls that hand back the
 * clicked model. The two click listeners are built once in the constructor and read the callback
 * and model fields at click time, so the setters only store a callback and attach the matching
 * listener. iReplace attaches the same adapter and listeners to a new view.
 */
package com.belvara.xoom.controls;

import android.content.Context;
import android.widget.ExpandableListView;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.ExpandableListViewAdapter;
import com.belvara.xoom.support.ActivitySupport;

import java.util.List;

public class iExpandableListView 
{
	private ActivitySupport AS;
	private Integer ViewID=0;
	private Context context	=null;

	private	ExpandableListView object;
	
    public int sizeMain=0;
    
    public boolean isAdapterExist=true;

	private	ExpandableListViewAdapter _lvAdapter=null;

	private Interfaces.ModelsExpandableMainClickListener	mainClickListener			=null;
	private Interfaces.ModelsExpandableSubMainClickListener subMainClickListener		=null;	

	private ExpandableListView.OnGroupClickListener 		onGroupClickListener	=null;
	private ExpandableListView.OnChildClickListener 		onChildClickListener	=null;
	
	/**
	 * Stored by reference in setAdapter, so later changes the caller makes to these lists are seen
	 * by the click listeners.
	 */
	private List<Object> modelsMain;	
	/**
	 * Indexed in step with modelsMain: entry g holds the children of group g.
	 */
	private List<List<Object>> modelsSubMain;
	
	public 	iExpandableListView(ExpandableListView view,int ViewID,Context context)
	{
		this.object=view;
		this.ViewID=ViewID;
		this.context=context;
		
		buildListener();
		
	}
	
	@SuppressWarnings("unused")
	private void iReplace(ExpandableListView object)
	{
		this.object=null;
		System.gc();		
		this.object=object;
		if(this._lvAdapter!=null)object.setAdapter(this._lvAdapter);
		if(mainClickListener!=null)this.object.setOnGroupClickListener(this.onGroupClickListener);
		if(subMainClickListener!=null)this.object.setOnChildClickListener(this.onChildClickListener);
	}
	
	@SuppressWarnings("unused")
	private void ActivitySupport(ActivitySupport AS)
	{
		this.AS=AS;
	}

	public iExpandableListView setOnGroupItemClickListener(Interfaces.ModelsExpandableMainClickListener mainClickListener)
	{
		this.mainClickListener=mainClickListener;
		
		object.setOnGroupClickListener(onGroupClickListener);
		
		return this;
	}
	
	public iExpandableListView setOnChildItemClickListener(Interfaces.ModelsExpandableSubMainClickListener subMainClickListener)
	{
		this.subMainClickListener=subMainClickListener;
		
		object.setOnChildClickListener(onChildClickListener);
		
		return this;
	}
	
	@SuppressWarnings("unchecked")
	public iExpandableListView setAdapter(List<?> modelsMain,List<?> modelsSubMain,int layoutResIdMain,int layoutResIdSubMain,Interfaces.ModelsExpandableAdapter adapterMain,Interfaces.ModelsExpandableSubAdapter adapterSubMain)
	{
		this.modelsMain	=(List<Object>) modelsMain;
		this.modelsSubMain	=(List<List<Object>>) modelsSubMain;
		
		
		this._lvAdapter=ExpandableListViewAdapter
						.create(context, this.modelsMain,this.modelsSubMain,layoutResIdMain,layoutResIdSubMain)
						.buildItemListener(adapterMain,adapterSubMain);
		
		object.setAdapter(this._lvAdapter);
		
		this.isAdapterExist=true;
		
		return this;
	}

	
	public boolean expandGroup(int groupPosition)
	{
		return object.expandGroup(groupPosition);
	}

	
	private void buildListener()
	{
		
		// Returning true marks the click as handled, so tapping a group does not expand or
		// collapse it; expandGroup is the way to open one.
		onGroupClickListener=(parent,v,groupPosition,id)->
		{
			if(mainClickListener!=null)
			{
				mainClickListener.OnClick(v,modelsMain.get(groupPosition),groupPosition);
			}
			return true;
		};
		
		onChildClickListener=(parent,v,groupPosition,childPosition,id)->
		{
			if(subMainClickListener!=null)
			{
				// Example: group 1, child 2 resolves to modelsSubMain.get(1).get(2).
				subMainClickListener.OnClick(v,modelsSubMain.get(groupPosition).get(childPosition),groupPosition,childPosition);
			}
			return true;
		};		
	}
}
