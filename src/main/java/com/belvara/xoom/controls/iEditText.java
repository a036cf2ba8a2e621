/*
 * Wraps an EditText so callers set text, font, hint, enabled state, error coloring and callbacks
 * through one chained object. Callbacks and settings are also kept in fields, so iReplace can move
 * the current text, listeners, enabled flag and font onto a new EditText. Text changes reach the
 * caller either at once from a TextWatcher or, with a delay, from a restarting Timer whose
 * callback is posted back to the UI thread through AS.OnUI. Error styling only swaps the text
 * color between the colors saved at construction and a configured error color.
 */
package com.belvara.xoom.controls;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.core.XCore;
import com.belvara.xoom.crosscontrol.XCCColor;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.support.ActivitySupport;

import java.util.Timer;
import java.util.TimerTask;

public class iEditText
{
	private ActivitySupport AS;
	private Integer ViewID=0;
	
	private EditText object=null;
	private Typeface font=null;
	
	private View.OnFocusChangeListener 	_onFocusChangeListener	=null;

	private Interfaces.FocusChanged	onFocusChangedListener	=null;
	private Interfaces.TextChanged 	textChangedListener		=null;
	private Interfaces.EditorAction editorActionListener	=null;
	
	/**
	 * Zero means the last text listener was registered without a delay; iReplace uses this to pick
	 * which onTextChanged overload to register again.
	 */
	private int  	delayInMilliSecond	=0;
	
	/**
	 * Shared by every delayed watcher; holds the Timer of the most recent pending callback so the
	 * next edit can cancel it.
	 */
	private Timer timer	= null;
	
	/**
	 * Mirrors the last value given to setEnabled, starting from the view's own state, so iReplace
	 * can apply it again.
	 */
	private boolean isEnable				=true;
	
	/**
	 * The view's original text colors, captured before any error color is applied, so the NULL
	 * error style can restore them, state-dependent colors included.
	 */
	private ColorStateList objectColorDefault;
	
	private int objectColorError=Color.RED;
	
	public iEditText(EditText view,int ViewID,Typeface font)
	{
		this.ViewID=ViewID;
		this.object=view;
		this.font=font;
		this.isEnable=view.isEnabled();
		
		// The focus wrapper is built once here and reads onFocusChangedListener at event time, so
		// later onFocusChange calls only need to change that field.
		buildFocusChangeListener();
		loadFont();
		
		objectColorDefault=view.getTextColors();
		
		this.objectColorError=(Integer)XCore.Utils.getValuePrivateField(XConfig.ErrorStyleTypeColor.EditText, "color");
	}
	
	@SuppressWarnings("unused")
	private void iReplace(EditText object)
	{
		// The text is read before the swap, while this.object still points at the old view.
		object.setText(this.getText());
		this.object=null;
		System.gc();
		this.object=object;
		
		// The shared focus wrapper is installed again only if a focus callback had been set.
		if(onFocusChangedListener!=null)object.setOnFocusChangeListener(_onFocusChangeListener);
		
		if(editorActionListener!=null)
		{
			this.object.setOnEditorActionListener(
				(v, actionId, event)-> editorActionListener.onEdit(actionId)
			);
		}
		
		if(this.textChangedListener!=null)
		{
			// A zero delay means the callback was registered without a delay, so the immediate
			// variant is used.
			if(this.delayInMilliSecond==0)
			{
				onTextChanged(textChangedListener);
			}
			else
			{
				onTextChanged(textChangedListener,this.delayInMilliSecond);
			}
		}
		
		// Applies the stored flag, so the new view ends up enabled or disabled like the old one,
		// whatever its own layout state says.
		this.setEnabled(this.isEnable);
		
		loadFont();
	}
	
	@SuppressWarnings("unused")
	private void ActivitySupport(ActivitySupport AS)
	{
		this.AS=AS;
	}

	public String getText()
	{
		return object.getText().toString();
	}
	
	public iEditText setText(String text)
	{
		object.setText(text);
		
		return this;
	}
	
	public boolean isEnabled()
	{
		return this.object.isEnabled();
	}
	
	public void setEnabled(boolean isEnable)
	{
		this.isEnable=isEnable;
		this.object.setEnabled(isEnable);
		
	}
	
	public void setError(CharSequence error)
	{
		object.setError(error);
	}
	
	public void setError(XTypes.ErrorStyleType proses)
	{
		// NULL restores the saved default colors and ColorChange applies the configured error
		// color; any other value leaves the color unchanged.
		switch (proses)
		{
			case NULL:
				object.setTextColor(this.objectColorDefault);				
				break;
			case ColorChange:
				object.setTextColor(this.objectColorError);
				break;
		}
	}
	
	public void setError(XTypes.ErrorStyleType proses, XCCColor colorError)
	{
		switch (proses)
		{
			case NULL:
				object.setTextColor(this.objectColorDefault);				
				break;
			case ColorChange:
				// A null color falls back to the configured error color, the same as the
				// one-argument overload.
				if(colorError==null)
				{
					object.setTextColor(this.objectColorError);
				}
				else
				{
					object
					.setTextColor((Integer)XCore.Utils.getValuePrivateField(colorError, "color"));
				}
				break;
		}
	}

	public void setVisibility(int visibility)
	{
		object.setVisibility(visibility);
	}
	
	public Integer length() 
	{
		// Counts every character, whitespace included, so "  " gives 2 while isEmpty reports true.
		return object.length();
	}
	
	public iEditText setFont(XCCFont typeface)
	{
		this.font=(Typeface)XCore.Utils.getValuePrivateField(typeface, "typeface");
		loadFont();
		return this;
	}
	
	public iEditText setSelection(int index)
	{
		object.setSelection(index);
		return this;
	}
	
	public iEditText setHint(String text)
	{
		object.setHint(text);
		return this;
	}
	
	public Boolean requestFocus()
	{
		return object.requestFocus();
	}
	
	public Boolean isEmpty()
	{
		// Whitespace-only text counts as empty, so "  " returns true.
		return this.getText().trim().equals("") ? true : false;
	}
	
	public Integer toInt()
	{
		// Integer.parseInt does not trim, so "", " 12" or "12a" throw NumberFormatException, while
		// "-7" returns -7.
		return Integer.parseInt(this.getText());
	}
	
	public iEditText onFocusChange(Interfaces.FocusChanged onFocusChangedListener)
	{
		this.onFocusChangedListener=onFocusChangedListener;
		object.setOnFocusChangeListener(_onFocusChangeListener);
		
		return this;
	}
	
	/**
	 * Each call adds another watcher and earlier ones stay attached, so registering twice runs
	 * both; the callback gets the full text after each edit.
	 */
	public  iEditText onTextChanged(Interfaces.TextChanged textChangedListener)
	{
		this.textChangedListener=textChangedListener;
		object.addTextChangedListener(new TextWatcher()
		{
		      public void afterTextChanged(Editable s)
		      {
		    	  textChangedListener.onChanged(s.toString());
		      }
		      public void beforeTextChanged(CharSequence s, int start,int count, int after)
		      {
		      }
		      public void onTextChanged(CharSequence s, int start,int before, int count)
		      {


		      }
	    });
		
		return this;
	}
	
	public iEditText onTextChanged(Interfaces.TextChanged textChangedListener,int delayInMilliSecond)
	{
		this.textChangedListener=textChangedListener;
		this.delayInMilliSecond=delayInMilliSecond;
		
		object.addTextChangedListener(new TextWatcher()
		{
		      @Override
		      public void afterTextChanged(final Editable s)
		      {
		    	  // Restart the delay on every change so the listener only fires once typing pauses
		    	  if(timer!=null)timer.cancel();	    	  
		    	  // Example with a 300 ms delay: edits at 0, 100 and 250 ms cancel the first two
		    	  // timers, so one callback runs at about 550 ms.
		    	  final Timer current = new Timer();
		    	  timer = current;
		    	  current.schedule(
		                  new TimerTask() 
		                  {
		                      @Override
		                      public void run() 
		                      {
		        					// Runs on the timer thread, so the callback is handed to
		        					// AS.OnUI, and AS must already have been set through
		        					// ActivitySupport; the Editable is read when the task runs, so
		        					// it gives the text current at that moment.
		        					AS.OnUI(	() -> textChangedListener.onChanged(s.toString()));
		        					// The task runs once, so its timer thread can end here.
		        					current.cancel();
		                      }
		                  },					          
		                  delayInMilliSecond
		          );
		      }

		      public void beforeTextChanged(CharSequence s, int start,int count, int after)
		      {
		      }
		      public void onTextChanged(CharSequence s, int start,int before, int count)
		      {
		          
		      }
	    });
		
		return this;
	}
	

	public iEditText setOnEditorActionListener(Interfaces.EditorAction editorActionListener)
	{
		this.editorActionListener=editorActionListener;
		
		// The lambda reads the field at event time and returns the callback's result, which tells
		// the EditText whether the action was handled.
		object.setOnEditorActionListener(
			(v, actionId, event)-> this.editorActionListener.onEdit(actionId)
			);
		
		return this;
	}
	
	private void buildFocusChangeListener()
	{
		
		// hasFocus is not passed on, so the callback fires both on gaining and on losing focus.
		_onFocusChangeListener=(v,hasFocus)->
		{
			if(onFocusChangedListener!=null)
			{
				onFocusChangedListener.onChanged();
			}
		};

	}
	
	private void loadFont()
	{
		// With no font set the view keeps its current typeface.
		if(font==null)
		{
			return;
		}
		
		object.setTypeface(this.font);
	}

}
