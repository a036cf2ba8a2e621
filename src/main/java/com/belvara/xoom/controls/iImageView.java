/*
 * Wraps an ImageView, loading pictures with Picasso (resized and center-cropped) or Glide (from a
 * file), and passes clicks, touches and swipes to caller callbacks. Click and touch are hooked
 * once in the constructor and go through handlers that first log an optional analytics event, then
 * call any stored callback; setting a swipe callback replaces the touch hook with a swipe helper.
 * Analytics options live in a GATracking object that the caller fills inside an IGATracking
 * callback, and the parent and view names used in each event are computed once and cached.
 */
package com.belvara.xoom.controls;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.GoogleAnalyticsTracker;
import com.belvara.xoom.core.XOOMSwipeTouchListener;
import com.belvara.xoom.support.ActivitySupport;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.File;

public class iImageView
{
	private ActivitySupport AS;
	private Integer ViewID=0;
	
	private ImageView object=null;
		
	private Interfaces.OnClick 			onclickListener		=null;
	private Interfaces.OnTouch 			onTouchListener		=null;
	private Interfaces.ISwipe			onSwipeListener		=null;
	

	private XOOMSwipeTouchListener		onSwipeHelpListener		=null;

	/**
	 * Path of the last image loaded by a setImage overload that takes a location; iReplace loads
	 * it into a replacement view.
	 */
	private String url = null;


	private GATracking gaTracking=null;		
	private GoogleAnalyticsTracker.GAHelp gaHelp=null;
	
	/**
	 * Filled by getParentName and getObjectName on the first tracked event and reused afterwards.
	 */
	private String parentName=null;
	private String objectName=null;
	
	public 	iImageView(ImageView view,int ViewID)
	{
		this.ViewID=ViewID;
		object=view;
		
		view.setOnClickListener( v -> onClickAction());
		// Returning false leaves the touch unconsumed, so the click listener still receives the
		// tap.
		view.setOnTouchListener((v, event) -> {onTouchAction();return false;} );
	}

	private void iReplace(ImageView object)
	{
		try
		{
			if(this.url!=null)
			{
				// Loads the last file image into the new view before the swap; any loading error
				// is ignored.
				Glide.with(AS.getContext()).load(this.url).into(object);
			}
		}
		catch(Exception ex){}

		
		this.object=null;
		System.gc();
		this.object=object;
		
		// Only the click callback is moved over, and on the new view it calls the callback
		// directly with no analytics step; touch and swipe are not attached again.
		if(onclickListener!=null)object.setOnClickListener(v -> onclickListener.onClick());

	}

	@SuppressWarnings("unused")
	private void ActivitySupport(ActivitySupport AS)
	{
		this.AS=AS;
	}

	public ImageView getObject()
	{
		return object;
	}
	
	public iImageView setImage(Bitmap bitmap)
	{
		object.setImageBitmap(bitmap);
		return this;
	}

	public iImageView setImage(String fileLocation,int width,int height)
	{
		this.url=fileLocation;

		Picasso.with(object.getContext())
		.load("file:///"+url)
		.resize(width, height)
		.centerCrop()
		.into(object);

		return this;
	}

	public iImageView setImageUrl(String fileLocation)
	{
		if(fileLocation==null)return this;

		// Null or blank locations return without touching the current image.
		if(fileLocation.trim().isEmpty())return this;

		String fileLoc=fileLocation;

		// The size comes from getControlSize, which may defer the load until after layout.
		getControlSize(
				size ->
				Picasso.with(object.getContext())
				.load(fileLoc)
				.resize((Integer)size[0], (Integer)size[1])
				.centerCrop()
				.into(object)	
		);

		return this;
	}


	public iImageView setImageUrl(String fileLocation,int valueIfNotFound)
	{
		if(fileLocation==null)return this;

		if(fileLocation.trim().isEmpty())return this;

		String fileLoc=fileLocation;

		getControlSize(
				size ->
				Picasso.with(object.getContext())
				.load(fileLoc)
				.placeholder(valueIfNotFound)
				.resize((Integer)size[0], (Integer)size[1])
				.centerCrop()
				.into(object)	
		);

		return this;
	}

	public iImageView setImageUrl(String fileLocation,int width,int height)
	{

		if(fileLocation==null)return this;

		if(fileLocation.trim()=="")return this;

		return this;
	}

	public iImageView setImage(String fileLocation)
	{
		if(fileLocation==null)return this;

		if(fileLocation.trim().isEmpty())return this;

		this.url=fileLocation;

		try
		{
			// Only exceptions thrown while starting the load are caught; the previous image then
			// stays on screen.
			Glide.with(object.getContext())
			.load(new File(this.url))
			.into(object);
		}
		catch(Exception ex)
		{}

		
		return this;
	}

	public iImageView setOnClickListener(Interfaces.OnClick onclickListener)
	{
		// Only stored; the click hook set in the constructor reads it on each click.
		this.onclickListener=onclickListener;

		return this;
	}


	public iImageView setOnTouchListener(Interfaces.OnTouch onTouchListener)
	{
		this.onTouchListener=onTouchListener;

		return this;
	}


	public iImageView setVisibility(int visibility)
	{
		object.setVisibility(visibility);

		return this;
	}

	public iImageView setBackgroundColor(int colorRef)
	{
		object.setBackgroundColor(colorRef);

		return this;
	}

	public iImageView setOnSwipeListener(Interfaces.ISwipe swipeListener)
	{
		onSwipeListener=swipeListener;
		loadSwipeListener();
		return this;
	}

	public iImageView setGoogleAnalyticsTracking(IGATracking iGATracking)
	{
		// gaTracking and gaHelp are created together, and each handler checks both before logging.
		gaTracking = new GATracking();
		gaHelp = new GoogleAnalyticsTracker.GAHelp();
		iGATracking.run(gaTracking);
		return this;
	}


	private void loadSwipeListener()
	{
		if(onSwipeListener!=null)
		{
			// Replaces the constructor's touch hook, so onTouchAction and its callback no longer
			// run once a swipe listener is set; the helper calls onSwipeAction on a swipe.
			onSwipeHelpListener=new XOOMSwipeTouchListener(object,this.onSwipeListener,() -> this.onSwipeAction());
			object.setOnTouchListener(onSwipeHelpListener);

		}

	}

	private void getControlSize(Interfaces.VoidIObjects action)
	{
		int width=object.getLayoutParams().width;
		int height=object.getLayoutParams().height;

		// With MATCH_PARENT the real size is only known after layout
		if(width>=0 && height>=0)
		{
			// Both values are fixed pixel sizes here, for example 200 by 150.
			action.run(width, height);
		}
		else
		{
			// Reached for MATCH_PARENT or WRAP_CONTENT, both negative, e.g. width 200 with height
			// MATCH_PARENT; post runs the load on a later turn of the view's message queue and
			// passes the measured width and height then.
			object.post(() -> action.run(object.getWidth(), object.getHeight()));
		}

	}

	private int getControlWidth()
	{
		int width=object.getLayoutParams().width;
		if(width==-1)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			((WindowManager)AS.getContext().getSystemService(AS.getContext().WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
			width=displaymetrics.widthPixels;
		}

		return width;
	}


	private int getControlHeight()
	{
		int height=object.getLayoutParams().height;
		if(height==-1)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			((WindowManager)AS.getContext().getSystemService(AS.getContext().WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
			height=displaymetrics.heightPixels;
		}

		return height;
	}


	private void onClickAction()
	{

		if(gaTracking!=null)
		{
			if(gaHelp!=null)
			{
				// Logged only when the caller enabled click tracking, passing the active class
				// name and the view name.
				if(gaTracking.isTrackOnClick)
					gaHelp.trackEvent(getParentName(), getObjectName(), "Click Action", gaTracking.trackOnClickDescription);
			}
		}


		if(onclickListener!=null)
		{
			onclickListener.onClick();
		}
	}



	private void onTouchAction()
	{

		if(gaTracking!=null)
		{
			if(gaHelp!=null)
			{
				if(gaTracking.isTrackOnTouch)
					gaHelp.trackEvent(getParentName(), getObjectName(), "Touch Action", gaTracking.trackOnTouchDescription);
			}
		}

		if(onTouchListener!=null)
		{
			onTouchListener.run();
		}
	}

	private void onSwipeAction()
	{

		if(gaTracking!=null)
		{
			if(gaHelp!=null)
			{
				if(gaTracking.isTrackOnSwipe)
					gaHelp.trackEvent(getParentName(), getObjectName(), "Swipe Action", gaTracking.trackOnSwipeDescription);
			}
		}
	}

	private String getParentName()
	{
		if(parentName==null)
		{
			// Falls back to "Unknown" when no active class is reported; the result is cached even
			// then.
			Class<?> pClass=AS.getActiveClass();

			if(pClass==null)
			{
				parentName="Unknown";

			}
			else
			{
				parentName=pClass.getName();

			}


		}
		return parentName;
	}

	private String getObjectName()
	{
		if(objectName==null)
		{
			try
			{
				// Example: a toString ending in "app:id/photo}" gives "[iImageView:photo]";
				// without that marker index 1 is out of bounds and the catch uses the bare class
				// name.
				objectName=object.toString().split("app:id/")[1].replace("}", "");
				objectName="["+this.getClass().getSimpleName()+":"+objectName+"]";
			}
			catch(Exception ex)
			{

				objectName=this.getClass().getSimpleName();
			}
		}
		return objectName;

	}

	public interface IGATracking
	{
		void run(GATracking gATracking);
	}



	public static class GATracking
	{
		private boolean isTrackOnClick 				=false;
		private String trackOnClickDescription 		="Data Processing";

		private boolean isTrackOnTouch 				=false;
		private String trackOnTouchDescription 		="Data Processing";

		private boolean isTrackOnSwipe 				=false;
		private String trackOnSwipeDescription 		="Data Processing";


		/**
		 * Only the enclosing iImageView can create one; callers receive it inside their
		 * IGATracking callback.
		 */
		private  GATracking()
		{
		}


		public void setTrackOnClick(String description)
		{
			// Turns click logging on; a null description keeps the default text.
			this.isTrackOnClick=true;
			if(description!=null)
				this.trackOnClickDescription=description;
		}


		public void setTrackOnTouch(String description)
		{
			this.isTrackOnTouch=true;
			if(description!=null)
				this.trackOnTouchDescription=description;
		}


		public void setTrackOnSwipe(String description)
		{
			this.isTrackOnSwipe=true;
			if(description!=null)
				this.trackOnSwipeDescription=description;
		}
	}

}
