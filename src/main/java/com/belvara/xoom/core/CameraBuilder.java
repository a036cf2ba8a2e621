/*
 * Launches a photo capture, either through the library's own CameraActivity or through the system
 * camera app, after a battery-level check. Build validates the key and hands the caller a builder,
 * or null on any failure. The setters write into the static CameraActivity.AH helper that the
 * constructor replaces, so listeners must be set after construction and are shared by whichever
 * builder was made last. start either shows a low-battery dialog, opens CameraActivity, or
 * launches the camera intent and routes its result through OnActivityResult into a Helper.
 */
package com.belvara.xoom.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.belvara.xoom.CameraConfig;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.R;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XPTypes;
import com.belvara.xoom.api.XActivity;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.core.camera.CameraActivity;
import com.belvara.xoom.core.camera.Helper;
import com.belvara.xoom.core.camera.__need_permission_LocationHelper;
import com.belvara.xoom.dexter.XDexter;
import com.belvara.xoom.support.ActivitySupport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraBuilder
{
	private Intent intent;
	/**
	 * Throws on an invalid key so Build can report null; a failing location helper is tolerated
	 * and leaves the field null, which later code checks.
	 */
	private CameraBuilder(Context context, XKey key) throws Exception
	{
		if(!XKey.IsValid(key)) throw new Exception("");

		this.context = context;
		intent = new Intent(context.getApplicationContext(), CameraActivity.class);
		// NO_HISTORY keeps CameraActivity out of the back stack once the user leaves it.
		intent.setFlags(intent.getFlags()|Intent.FLAG_ACTIVITY_NO_HISTORY);
		// A fresh helper per builder means listeners set through an earlier builder are dropped
		// here.
		CameraActivity.AH = new CameraActivity.ActivityHelper();
		try
		{
			locationHelper = new __need_permission_LocationHelper(context);
		}
		catch (Exception ignored) { }
	}

	static void Build_checkPermission(ActivitySupport activitySupport, Interfaces.iRun3 iRun3)
	{
		checkPermission(activitySupport, XPTypes.Permission.Camera, XPTypes.RequestPermission.RP6, iRun3);
	}
	private static void checkPermission(ActivitySupport activitySupport, XPTypes.Permission Permission, XPTypes.RequestPermission rp, Interfaces.iRun3 iRun3)
	{
		//Jika sudah mendapatkan izin
		if(XDexter.RequestPermission.rpAllowed.contains(rp))
			iRun3.run(true);
		else
			//Jika belum minta izin dan dapatkan response-nya
			XDexter.RequestPermission.run(activitySupport, Permission, rp, iRun3);
	}

	static void Build(Interfaces.ICameraBuilder iCameraBuilder, ActivitySupport activitySupport,  XKey key) { new __need_permission_CameraBuilder(iCameraBuilder,activitySupport,key); }

	private static class __need_permission_CameraBuilder
	{
		private __need_permission_CameraBuilder(Interfaces.ICameraBuilder iCameraBuilder, ActivitySupport activitySupport, XKey key)
		{
			buildCameraBuilder(iCameraBuilder,activitySupport,key);
		}

		private void buildCameraBuilder(Interfaces.ICameraBuilder iCameraBuilder, ActivitySupport activitySupport, XKey key)
		{
			// Any exception, including the constructor's key check, reaches the caller as a null
			// builder rather than being thrown.
			try { iCameraBuilder.run(new CameraBuilder(activitySupport.getContext(), key)); }
			catch (Exception ex) { iCameraBuilder.run(null); }
		}
	}

	private Context context;
	private boolean isUseIntentCamera = false;
	private String tempFilePath = "";
	private String tempTimeParts = "";
	private Helper helper = null;

	private __need_permission_LocationHelper locationHelper;

	public CameraBuilder setLogListener(Interfaces.ILog iLog)
	{
		CameraActivity.AH.log = iLog;
		return this;
	}

	public CameraBuilder setResultListener(Interfaces.IResult iResult)
	{
		CameraActivity.AH.iResult = iResult;
		return this;
	}

	public CameraBuilder setAutoClose(boolean isAutoClose)
	{
		CameraActivity.AH.isAutoClose = isAutoClose;
		return this;
	}

	public CameraBuilder useIntentCamera()
	{
		isUseIntentCamera = true;
		return this;
	}

	/**
	 * Returns level as a percentage of scale, e.g. level 45 of scale 100 gives 45. A missing extra
	 * (-1) gives 50; if the broadcast is null the exception is caught, both stay 0, and 0f/0f is
	 * NaN, which the int cast turns into 0.
	 */
	private int getBatteryLevel()
	{
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = 0;
		int scale = 0;
		try
		{
			level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		if(level == -1 || scale == -1)
		{
			return 50;
		}

		return (int)(((float)level / (float)scale) * 100.0f);
	}

	public void start()
	{
		// Below the configured minimum nothing is launched; the dialog's OK button only dismisses
		// it.
		if(getBatteryLevel()<XConfig.MinimumBatteryLevel)
		{
			AlertDialog ad = new AlertDialog.Builder(context).create();
			ad.setTitle("");
			ad.setMessage(context.getString(R.string.BatteryLevelBelow)+" "+String.valueOf(XConfig.MinimumBatteryLevel)+"%\n"+context.getString(R.string.ProcessCannotContinue));
			ad.setCancelable(true);
			ad.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.OK), (dialog, which) ->
			{

			});
			ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
			ad.show();
		}
		else
		{
			if(isUseIntentCamera)
			{
				// The timestamp and path are kept in fields because OnActivityResult passes both
				// to the helper after the camera app returns.
				tempTimeParts = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				tempFilePath = CameraConfig.TempImageFolder+"/"+tempTimeParts+".jpg";
				File filePhoto = new File(tempFilePath);
				String authority = XConfig.PackageName+".fileprovider";
				// The authority must match a FileProvider declared under the package name; the
				// camera app writes the full image to this URI.
				Uri imageUri =  FileProvider.getUriForFile(context, authority, filePhoto);
				Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);

				try
				{
					// If the context is not an XActivity the cast throws and the catch repeats the
					// same wiring as a YActivity.
					XActivity a = (XActivity)context;
					a.OnActivityResult = (requestCode, resultCode, data) ->
					{
						OnActivityResult(requestCode, resultCode, data);
					};

					// The helper is built before launching because OnActivityResult relies on it.
					helper = Helper.build(context,a.getResources(),a.getAssets(), CameraActivity.AH.iResult);
					a.startActivityForResult(pictureIntent, 20);
				}
				catch (Exception e)
				{
					YActivity a = (YActivity)context;
					a.OnActivityResult = (requestCode, resultCode, data) ->
					{
						OnActivityResult(requestCode, resultCode, data);
					};

					helper = Helper.build(context,a.getResources(),a.getAssets(), CameraActivity.AH.iResult);
					a.startActivityForResult(pictureIntent, 20);
				}
			}
			else
			{
				// Gives CameraActivity a hook that stops the location helper when one was created.
				CameraActivity.AH.stop = () ->
				{
					if(locationHelper != null) locationHelper.stop();
				};

				context.startActivity(intent);
			}
		}
	}

	/**
	 * The request code is ignored; only RESULT_OK processes the temp file, so cancelled captures
	 * leave everything untouched.
	 */
	private void OnActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == Activity.RESULT_OK)
		{
			helper.CameraIntentProcessing(tempFilePath,tempTimeParts);
			if(locationHelper != null) locationHelper.stop();
		}
	}
}
