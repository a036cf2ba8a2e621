/*
 * On create, this base activity runs process-wide setup once: it builds the key, creates the
 * bundled databases, updates the schema and copies EMS values into XConfig. It then inflates a
 * layout, hands it to the UI helper and wires up an optional toolbar found in that layout.
 * Subclasses reach the database, JSON, messaging, UI and other helpers through protected accessors
 * that cast the objects held by the InterfaceCreator built in MAIN, so every accessor depends on
 * MAIN having run. The lifecycle callbacks keep safStatus current, register broadcasters while the
 * activity is resumed, run the registered finish and focus callbacks, and release drawables of the
 * root view and recorded fragment views on destroy.
 */
package com.belvara.xoom.api;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.R;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XStore;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.ccontrols.CircleImageView;
import com.belvara.xoom.core.AccessInterface;
import com.belvara.xoom.core.ConverterInterface;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.GoogleAnalyticsTracker;
import com.belvara.xoom.core.GoogleInterface;
import com.belvara.xoom.core.ImageInterface;
import com.belvara.xoom.core.JsonInterface;
import com.belvara.xoom.core.MessageDialogInterface;
import com.belvara.xoom.core.NotificationInterface;
import com.belvara.xoom.core.PopupInterface;
import com.belvara.xoom.core.PrinterInterface;
import com.belvara.xoom.core.UIInterface;
import com.belvara.xoom.core.UtilityInterface;
import com.belvara.xoom.core.WebServiceInterface;
import com.belvara.xoom.core.XCore;
import com.belvara.xoom.core.XOOMDBUpdater;
import com.belvara.xoom.layoutattributes.LLToolbar;
import com.belvara.xoom.services.XOOMService;
import com.belvara.xoom.support.XActivitySupport;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XActivity extends XActivitySupport {
	/**
	 * One-shot result callback: onActivityResult runs it once and then sets it back to null, so it
	 * must be assigned again before each result it should receive; while it is null, results go to
	 * the access helper instead.
	 */
	public Interfaces.OnActivityResult OnActivityResult = null;
	private CoreAPI core;
	private InterfaceCreator creator = null;
	private DateFormat dateFormatDB = null;
	private View rootView = null;
	/**
	 * Fragment root views keyed by the string given to InsertFragmentView; onDestroy unbinds their
	 * drawables and then empties the map.
	 */
	private HashMap<String, View> HMFragmentView = new HashMap<String, View>();
	private GoogleAnalyticsTracker.GAHelp gatHelp = new GoogleAnalyticsTracker.GAHelp();

	private int EMSStatus = 0;
	private String EMSMessageTitle = "";
	private String EMSMessageContent = "";

	private Toolbar toolbar = null;

	private ActionBarDrawerToggle xndTogle = null;

	/**
	 * onCreateOptionsMenu reads this to choose whose view it scans; changeOptionsMenu sets it to
	 * 2, and no method in this class sets it back to 1.
	 */
	private int createOptionsMenuFrom = 1;//1:Activity 2:Fragment
	private XFragment createOptionsMenuFragment = null;

	/**
	 * Volatile so that any thread reads the latest value: -1 before MAIN and after a finish that
	 * goes through or onDestroy, 0 after MAIN and in onPause, 1 from onResume until onPause.
	 */
	private volatile int safStatus = -1;
	
	/**
	 * Run in insertion order at the start of every finish call, even when EMS keeps the activity
	 * open; cleared in onDestroy.
	 */
	List<Interfaces.iRun0> fmlOnFinish = new ArrayList<Interfaces.iRun0>();
	
	/**
	 * Each callback receives hasFocus on every window focus change; the list is cleared in
	 * onDestroy.
	 */
	List<Interfaces.iRun3> fmlOnWindowFocusChanged = new ArrayList<Interfaces.iRun3>();
	
	private String activeClassName = getClass().getSimpleName();
	
	/**
	 * Creates core and creator, so it must run before any accessor below; the first call in the
	 * process also does the one-time setup, and later calls only rebuild core and creator from the
	 * stored key.
	 */
	protected void MAIN(boolean isDynamicLayout, int ResourceName)
	{

		safStatus = 0;
		
		if (!XInitialize.isXoomInitialize)
		{
			// The flag is set before setup runs, so a setup that fails or returns early is not
			// retried by later activities.
			XInitialize.isXoomInitialize = true;
			
			XConfig.PackageName = getPackageName();
			
			try
			{
				// Builds the shared key from the array returned by XInitialize.getParameter; any
				// failure returns from MAIN before core and creator exist.
				XInitialize ini = new XInitialize(this.res());
				XInitialize.xKey = XKey.build(ini.getParameter(this));
				XInitialize.xKey.fourth = XInitialize.xKey;
				XInitialize.xKey.fifth = XActivity.class;
			}
			catch (Exception ex)
			{
				return;
			}

			core = CoreAPI.create(this,activeClassName);
			creator =InterfaceCreator.create(this, XInitialize.xKey);

			AssetManager am = this.getAssets();

			// XConfig.DBName points to each file under assets/database in turn while createDB runs
			// for it, and the configured name is skipped; it is then restored so the main database
			// is created last. A failure on one extra database is logged and the loop goes on.
			String DB_NAME = XConfig.DBName;

			try
			{
				String[] arrDB = am.list("database");
				for (int i = 0; i < arrDB.length; i++)
				{
					XConfig.DBName = arrDB[i];
					if (!XConfig.DBName.equals(DB_NAME))
						if (this.creator._db())
							try
							{
								this.creator.db().createDB(am);
							}
							catch (Exception exDB)
							{
								this.LOG(XTypes.LOGType.Error, "XDB01", XStore.LogTag, exDB);
							}
				}

				XConfig.DBName = DB_NAME;
				if (this.creator._db())
					this.creator.db().createDB(am);

			}
			catch (Exception ex)
			{
				this.LOG(XTypes.LOGType.Error, "XDB01", XStore.LogTag, ex);
			}

			DBInterface.UserInterface dbx =
					(DBInterface.UserInterface)this.creator.user.dbx();
			XOOMDBUpdater.update(dbx);

			try
			{
				// Only a non-zero stored EMSStatus causes the three EMS rows to be handed to
				// XOOMDBUpdater.loadEMS, keyed by the matching XConfig fields; any failure here is
				// ignored.
				EMSStatus =
						dbx.getOneValue("SELECT Value FROM Parameters WHERE ID='EMSStatus'", Integer.class, 0);
				if (EMSStatus != 0)
				{
					Map<Field, Object> EMSMap = new HashMap<Field, Object>();
					EMSMap.put(XConfig.class.getDeclaredField("EMSStatus"), EMSStatus);
					EMSMap.put(XConfig.class.getDeclaredField("EMSMessageTitle"),
							dbx.getOneValue("SELECT Value FROM Parameters WHERE ID='EMSMessageTitle'", String.class, 0));
					EMSMap.put(XConfig.class.getDeclaredField("EMSMessageContent"),
							dbx.getOneValue("SELECT Value FROM Parameters WHERE ID='EMSMessageContent'", String.class, 0));
					XOOMDBUpdater.loadEMS(EMSMap);
				}
			}
			catch (Exception eMs) {
			}

			// A throwaway TextView gives the platform default text size, which is recorded once
			// for the process.
			TextView v = new TextView(this);
			XStore.DefaultTextSize = v.getTextSize();
		}
		else
		{
			core = CoreAPI.create(this,activeClassName);
			creator = InterfaceCreator.create(this,XInitialize.xKey);
		}
	
		// Only db() uses this pattern, for its access log line.
		dateFormatDB = new SimpleDateFormat("yyyy-MM-dd HH:mm.ss");
		
		LayoutInflater inflater = this.getLayoutInflater();
		
		// Inflated with no parent, so the root's layout_ attributes from the resource are not
		// applied.
		rootView = inflater.inflate(ResourceName, null);

		// The UI helper needs the layout ID, root view, class and inflater in place before
		// loadAnnotations, which is last in the chain.
		if (this.creator._ui())
			this.creator.ui().setRootViewID(ResourceName)
			.setRootView((ViewGroup)rootView)
			.setRootClass(this.getClass())
			.setResources(getResources())
			.setIsDynamicLayout(isDynamicLayout)
			.setInflater(getLayoutInflater())
			.loadAnnotations(); 
		
		setContentView(rootView);

		// The toolbar is optional; its parts are found by the resource names toolbarLLAttr,
		// toolbarTitle, toolbarSubTitle and toolbarIcon, and getIdentifier returns 0 for a name
		// the package lacks, which skips that lookup.
		toolbar = this.ui().findXToolbar((ViewGroup) rootView);
		
		if(toolbar!=null)
		{
			setActionBar(toolbar);

			LLToolbar l = null;
			LLToolbar.Attributes a = null;
			
			int valueLLAttrResId = 
					res().getIdentifier("toolbarLLAttr", "id", XConfig.PackageName);
			
			int valueTitleResId = 
					res().getIdentifier("toolbarTitle", "id", XConfig.PackageName);
			
			int valueSubTitleResId = 
					res().getIdentifier("toolbarSubTitle", "id", XConfig.PackageName);
			
			int valueIconResId = 
					res().getIdentifier("toolbarIcon", "id", XConfig.PackageName);
			
			// Title and subtitle fonts come from the attribute model in the LLToolbar's private
			// attrModel field; without that view the default typefaces remain.
			if(valueLLAttrResId!=0)
			{
				l = (LLToolbar) toolbar.findViewById(valueLLAttrResId);
				if(l!=null)
					a = (LLToolbar.Attributes)XCore.Utils.getValuePrivateField(l, "attrModel");
			}
			
			TextView txtTitle = null;
			
			TextView txtSubTitle = null;
			
			CircleImageView cicon = null;
			
			ImageView icon = null;
			
			if(valueTitleResId!=0)
				txtTitle = (TextView) toolbar.findViewById(valueTitleResId);
			
			if(valueSubTitleResId!=0)
				txtSubTitle = (TextView) toolbar.findViewById(valueSubTitleResId);
			
			if(valueIconResId!=0)
			{
				View v = toolbar.findViewById(valueIconResId);
				// The circle type is checked first: a CircleImageView is stored in _toolbarIcon
				// and any other ImageView in toolbarIcon.
				if(v instanceof CircleImageView)
					cicon = (CircleImageView)v;
				else if(v instanceof ImageView)
					icon = (ImageView)v;
			}
			
			if(txtTitle!=null)
			{
				if(a!=null && a.title_font!=null)
					txtTitle.setTypeface(a.title_font);
				// Found views are written by reflection into same-named private fields of
				// XActivitySupport.
				XCore.Utils.setValuePrivateField(this, XActivitySupport.class, "toolbarTitle", txtTitle);
			}
			
			if(txtSubTitle!=null)
			{
				if(a!=null && a.subtitle_font!=null)
					txtSubTitle.setTypeface(a.subtitle_font);
				XCore.Utils.setValuePrivateField(this, XActivitySupport.class, "toolbarSubTitle", txtSubTitle);
			}
			
			if(icon!=null)
				XCore.Utils.setValuePrivateField(this, XActivitySupport.class, "toolbarIcon", icon);
			else if(cicon!=null)
				XCore.Utils.setValuePrivateField(this, XActivitySupport.class, "_toolbarIcon", cicon);
		}
		
		// Sync of the Parameters table, which XDB.Start runs at most once per process.
		XDB.Start(this.dbx());
		
		if(XConfig.IsNeedXOOMService)
			util().startService(XOOMService.class);
	}
	
	/**
	 * After MAIN, the EMS values are copied back from XConfig by reflection; a failed read is
	 * logged and keeps the values read so far, and a status of 15 shows a dialog that does not
	 * dismiss itself.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		MAIN(false,0);
		// Count of live activities; onDestroy decrements it as its last step.
		XStore.ActivityActive++;
		
		EMSStatus = 0;
		EMSMessageTitle = "";
		EMSMessageContent = "";
		try
		{
			Field EMSStatus = XConfig.class.getDeclaredField("EMSStatus");
			Field EMSMessageTitle = XConfig.class.getDeclaredField("EMSMessageTitle");
			Field EMSMessageContent = XConfig.class.getDeclaredField("EMSMessageContent");
			
			this.EMSStatus = (Integer) EMSStatus.get(null);
			this.EMSMessageTitle = EMSMessageTitle.get(null).toString();
			this.EMSMessageContent = EMSMessageContent.get(null).toString();
		}
		catch (Exception exEMSField) 
		{
			this.LOG(XTypes.LOGType.Error, "XEMS1", XStore.LogTag, exEMSField);
		}
		
		if(EMSStatus==15)
			msg().msgParams(EMSMessageTitle, EMSMessageContent)
			.setAutoDismissDialog(false).runOnUI().show();
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		
		safStatus = 1;
		
		gatHelp.onResume(this);
		
		// Paired with the unregister in onPause, so broadcasts are handled only while the activity
		// is resumed.
		creator.xoomi.broadcasterRegister();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		safStatus = 0;
		gatHelp.onPause(this);
		
		creator.xoomi.broadcasterUnregister();
	}

	/**
	 * Items come from the decor view by default, or from the private rootView of the fragment set
	 * by changeOptionsMenu. In mode 2 with no fragment, no items are generated. Returning true
	 * always shows the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (createOptionsMenuFrom == 1)
			xui().generateMenuItem(this.getWindow().getDecorView().getRootView(), menu);
		else if (createOptionsMenuFrom == 2 && createOptionsMenuFragment != null) {
			View v = (View) XCore.Utils.getValuePrivateField(
					createOptionsMenuFragment, XFragment.class, "rootView");
			xui().generateMenuItem(v, menu);
		}

		onOptionsMenuCreated(xui().getMenuItems());
		
		return true;
	}
	
	/**
	 * Empty hook that receives the generated items after each menu build, so subclasses can change
	 * them.
	 */
	protected void onOptionsMenuCreated(List<MenuItem> values)
	{
		
	}

	/**
	 * invalidateOptionsMenu makes the system call onCreateOptionsMenu again, which now scans the
	 * fragment's view.
	 */
	protected void changeOptionsMenu(XFragment fragment) {
		createOptionsMenuFrom = 2;
		createOptionsMenuFragment = fragment;
		invalidateOptionsMenu();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		creator.ui().ViewChanger();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		for(Interfaces.iRun3 i : fmlOnWindowFocusChanged)
			i.run(hasFocus);
	};
	
	/**
	 * Records the time of the latest touch or key event in XStore for the whole process.
	 */
	@Override
    public void onUserInteraction() {
        // the user has touched the screen
		XStore.milisLastActive = System.currentTimeMillis();
    }


	@Override
	public void finish() {

		// These callbacks run on every call, including calls that EMS blocks, so they may run more
		// than once.
		for (Interfaces.iRun0 i : fmlOnFinish)
			i.run();
		
		// an active EMS status keeps the activity open
		if(EMSStatus==0)
		{
			super.finish();
			safStatus = -1;
		}
	}

	@Override
	public void onDestroy() {

		safStatus = -1;

		// Unbinding is best effort: each failure is swallowed, so one bad view does not stop the
		// others or super.onDestroy.
		try {
			util().unbindDrawables(rootView);
		} catch (Exception e) {
		}
		try {
			for (Map.Entry<String, View> vfrg : this.HMFragmentView.entrySet()) {
				try {
					util().unbindDrawables(vfrg.getValue());
				} catch (Exception ex) {
				}
			}
			this.HMFragmentView.clear();
			System.gc();
		} catch (Exception eGRB) {
			this.LOG(XTypes.LOGType.Error, "XODG", XStore.LogTag, eGRB);
		}

		fmlOnFinish.clear();
		
		fmlOnWindowFocusChanged.clear();
		creator.xoomi.gc();
		
		super.onDestroy();

		XStore.ActivityActive--;
	}

	/**
	 * The first view stored for a key is kept, and later calls with the same key are ignored.
	 */
	void InsertFragmentView(String ui, View v) {
		if (!this.HMFragmentView.containsKey(ui))
			this.HMFragmentView.put(ui, v);
	}
	
	/**
	 * versionName is parsed as a double, so 2.1 works while 2.1.3 throws, is logged and gives
	 * false. The helper's result holds the flag at index 0, title and message at 1 and 2, and the
	 * package at 3. When the flag is "1", the button opens the store app and falls back to the web
	 * page if no activity handles the market URI.
	 */
	protected boolean XOOMForceUpdate()
	{
		boolean isUpdate = false;
		try
		{
			PackageInfo pi = 
					packageManager().getPackageInfo(XConfig.PackageName, 0);
			double versionName = Double.parseDouble(pi.versionName);
			
			DBInterface.UserInterface dbx = 
					(DBInterface.UserInterface)this.dbx();
			
			String[] res = CoreHelper.IsShowForceUpdate(versionName,dbx);
			isUpdate = res[0].equals("1");
			final String packageName = res[3];
			if(isUpdate)
			{
				msg()
				.msgParams(res[1],res[2])
				.setTheme(XTypes.Theme.HOLO_LIGHT)
				.setButton(res().getString(R.string.xoom_update))
				.setAutoDismissDialog(false)
				.onClicked(which -> 
				{
					try
					{
						startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
					} 
					catch (Exception e)
					{
						startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
					}
				})
				.show();
			}
		}
		catch (Exception ex) 
		{
			this.LOG(XTypes.LOGType.Error, "XFUG", XStore.LogTag, ex);
		}
		
		return isUpdate;
	}
	
	/**
	 * When IsShowDBALogAccess is set, each call logs a timestamp using dateFormatDB, which MAIN
	 * creates.
	 */
	protected DBInterface.UserInterface db() {
		if (XConfig.IsShowDBALogAccess)
			Log.wtf("XDB", "DB || " + this.dateFormatDB.format(new Date()));
		return (DBInterface.UserInterface)creator.user.db();
	}

	/**
	 * The handle that MAIN, XDB.Start and XOOMForceUpdate use.
	 */
	private DBInterface.UserInterface dbx() {
		return (DBInterface.UserInterface)creator.user.dbx();
	}

	/**
	 * Each accessor casts the matching helper from creator.user to its user-facing interface, so
	 * calling one before MAIN creates creator throws NullPointerException.
	 */
	protected JsonInterface.UserInterface json() {
		return (JsonInterface.UserInterface)creator.user.json();
	}

	protected ConverterInterface.UserInterface to() {
		return (ConverterInterface.UserInterface)creator.user.to();
	}

	protected GoogleInterface.UserInterface google() {
		return (GoogleInterface.UserInterface)creator.user.google();
	}

	protected WebServiceInterface.UserInterface service() {
		return (WebServiceInterface.UserInterface)creator.user.service();
	}

	protected NotificationInterface.UserInterface notif() {
		return (NotificationInterface.UserInterface)creator.user.notif();
	}

	protected UIInterface.UserInterface ui() {
		return (UIInterface.UserInterface)creator.user.ui();
	}

	private UIInterface.XOOMInterface xui() {
		return creator.xoomi.xui();
	}

	protected UtilityInterface.UserInterface util() {
		return (UtilityInterface.UserInterface)creator.user.util();
	}

	protected MessageDialogInterface.UserInterface msg() {
		return (MessageDialogInterface.UserInterface)creator.user.msg();
	}

	protected PopupInterface.UserInterface popup() {
		return (PopupInterface.UserInterface)creator.user.popup();
	}

	protected ImageInterface.UserInterface img() {
		return (ImageInterface.UserInterface)creator.user.img();
	}

	protected PrinterInterface.UserInterface printer() {
		return (PrinterInterface.UserInterface)creator.user.printer();
	}

	protected AccessInterface.UserInterface access() {
		return (AccessInterface.UserInterface)creator.user.access();
	}

	protected Resources res() {
		return getResources();
	}

	protected void OnBackground(Interfaces.iThread execute) {
		core.OnBackground(execute);
	}

	/**
	 * Unlike OnBackground, an exception from core.OnUI is logged here instead of thrown.
	 */
	protected void OnUI(Interfaces.iThread execute) {
		try
		{
			core.OnUI(execute);
		}
		catch (Exception ex) 
		{
			this.LOG(XTypes.LOGType.Error, "XOUIG", XStore.LogTag, ex);
		}
	}

	/**
	 * Logs to the core first and then to analytics, swallowing any failure; a failure in core.LOG
	 * also skips the analytics call.
	 */
	protected void LOG(Exception ex) {
		try
		{
			core.LOG(ex);
			gatHelp.LOG(this, ex);
		}
		catch (Exception exx) {

		}
	}

	protected void LOG(String exception, Exception ex) {
		try {
			core.LOG(exception, ex);
			gatHelp.LOG(this, exception, ex);
		} catch (Exception exx) {

		}
	}

	/**
	 * This overload and those below forward only to core, without analytics, and do not catch.
	 */
	protected void LOG(XTypes.LOGType logType, String errorCode, Exception ex) {
		core.LOG(logType, errorCode, ex);
	}

	protected void LOG(XTypes.LOGType logType, String exception, String logTag) {
		core.LOG(logType, exception, logTag);
	}

	protected void LOG(XTypes.LOGType logType, String errorCode, String logTag,
			Exception ex) {
		core.LOG(logType, errorCode, logTag, ex);
	}
	
	protected void LOG(XTypes.LOGType logType, String errorCode, String logTag,
			String addtionalData) {
		core.LOG(logType, errorCode, logTag, addtionalData);
	}
	
	/**
	 * Only key 0x01 is handled, and it stores the value as the drawer toggle; other keys are
	 * ignored, and a value of another type is logged.
	 */
	private void XSetObject(int keyValue, Object oValue)
	{
		if(keyValue!=0x01)
			return;
		
		try 
		{
			xndTogle = (ActionBarDrawerToggle)oValue;
		} 
		catch (Exception e) 
		{
			LOG(XTypes.LOGType.Error, "XIJG", XStore.LogTag, e);
		}
	}
	
	/**
	 * Key 0x01 gives the toolbar found in MAIN, which may be null; any other key gives null.
	 */
	private Object XGetObject(int keyValue) 
	{
		if(keyValue!=0x01)
			return null;
		
		return toolbar;
	}

	/**
	 * Passes straight to the superclass and does not run the OnActivityResult field.
	 */
	protected void OnActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The field callback takes precedence; the access helper gets the result only when the
		// field is null and that helper exists.
		if (OnActivityResult != null) 
		{
			OnActivityResult.run(requestCode, resultCode, data);
			OnActivityResult = null;
		}
		else 
		{
			if (creator._iAccess != null)
				creator._iAccess.onActivityResult(requestCode, resultCode, data);
		}
	}
}
