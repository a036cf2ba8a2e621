/*
 * Reads framework resource strings to set a slot index and a parameter text, and builds the
 * argument array that XActivity passes to XKey.build. The two static fields hold the process-wide
 * initialized flag and the built key. The constructor also copies XConfig.PackageName, which MAIN
 * sets beforehand, into ServiceLocation.
 */
package com.belvara.xoom.api;

import android.content.res.Resources;

import com.belvara.xoom.R;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.services.ServiceLocation;

public class XInitialize 
{
	private int xoomName 		= R.string.xoom_name;
	private int xoomVersion 	= R.string.xoom_version;
	private int xoomBuildNumber = R.string.xoom_build_number;
	private int xoomCodeName 	= R.string.xoom_code_name;
	private int xoomCodeVersion	= R.string.xoom_code_version;
	
	String xoomParameter = "";
	
	Integer indexParameter = 0;
	
	static boolean isXoomInitialize = false;

	static XKey xKey = null;
	
	XInitialize(Resources res)
	{
		try
		{
			// Joins parts 0, 2 and 4 of the dash-separated code version; fewer than five parts
			// throws, and the defaults stay in place.
			String[] xcv = res.getString(xoomCodeVersion).split("-");
			xoomParameter = xcv[0] + xcv[2] + xcv[4];
			indexParameter = Integer.valueOf(res.getString(xoomBuildNumber));
			
			ServiceLocation.packageName = XConfig.PackageName;
		}
		catch (Exception ex) 
		{
			
		}
	}

	/**
	 * Returns the input unchanged when it is null or holds several elements, and an empty array
	 * for a single object of another type. Otherwise it returns 46 fresh Objects with 19 at slot
	 * 9, this instance at slot 19 and the resolveXKey result at slot indexParameter. An index
	 * outside 0 to 45 yields an empty array.
	 */
	Object[] getParameter(Object...obj1)
	{
		if(obj1==null) return obj1;
		if(obj1.length>1) return obj1;
		Object obj = obj1[0];
		
		if(!(obj instanceof XActivity) &&
				!(obj instanceof YActivity) &&
				!(obj instanceof XService) &&
				!(obj instanceof XOOMEvent)) 
			return new Object[]{};
		
		try
		{
			Object[] paramX = new Object[46];
			
			for(int i=0;i<46;i++)				
				paramX[i] = new Object();
				
			paramX[9] = 19;
			paramX[19] = this;
			
			paramX[indexParameter] = resolveXKey(paramX[9]);
			
			return paramX;
		}
		catch (Exception e) 
		{
		}
		
		return new Object[]{};
	}
	
	/**
	 * Returns CoreAPI.XKEY for the package only for the Integer 9; a non-Integer argument instead
	 * yields the sum of the five resource IDs as text.
	 */
	private String resolveXKey(Object obj)
	{
		String strResult = "";
		try
		{
			if((Integer)obj==9)
				strResult = CoreAPI.XKEY(XConfig.PackageName);
		}
		catch (Exception ex) 
		{
			strResult = strResult + (xoomName + xoomVersion + xoomBuildNumber + xoomCodeName + xoomCodeVersion);
		}
		
		return strResult;
	}
}
