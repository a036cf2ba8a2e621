/*
 * Spinner that runs an open callback when a click or long click starts its popup, and a close
 * callback when the window regains focus after such an open. The mOpenInitiated flag links the
 * two, so a focus gain with no open in progress fires nothing.
 */
package com.belvara.xdesign.xspinner;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import com.belvara.xoom.Interfaces;

public class XSpinner extends AppCompatSpinner
{
	private Interfaces.VoidIVoid openListener=null;
	private Interfaces.VoidIVoid closeListener=null;
	/**
	 * Set by either click path and cleared only in performClosedEvent.
	 */
	private boolean mOpenInitiated = false;

	public XSpinner(Context context)
	{
		super(context);
	}

	public XSpinner(Context context, int mode)
	{
		super(context, mode);
	}

	public XSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public XSpinner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public XSpinner(Context context, AttributeSet attrs, int defStyle, int mode)
	{
		super(context, attrs, defStyle, mode);
	}

	public XSpinner(Context context, AttributeSet attrs, int defStyle, int mode, Resources.Theme popupTheme)
	{
		super(context, attrs, defStyle, mode, popupTheme);
	}

	@Override
	public boolean performClick()
	{
		// register that the Spinner was opened so we have a status
		// indicator for the activity(which may lose focus for some other
		// reasons)
		mOpenInitiated = true;
		if (openListener != null) {
			openListener.run();
		}
		return super.performClick();
	}

	@Override
	public boolean performLongClick()
	{
		mOpenInitiated = true;
		if (openListener != null) {
			openListener.run();
		}
		return super.performLongClick();
	}

	/**
	 * Clearing the flag before the listener runs means each open yields at most one close.
	 */
	private void performClosedEvent() {
		mOpenInitiated = false;
		if (closeListener != null) {
			closeListener.run();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Example: a click sets the flag and the popup takes focus; when it closes, focus returns
		// with hasFocus true and close fires once; a later focus loss and gain with no click fires
		// nothing.
		if (mOpenInitiated && hasFocus) {
			performClosedEvent();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
