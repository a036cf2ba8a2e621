/*
 * Binds a navigation drawer found in the host screen's layout to the XANavigationDrawer API. The
 * first successful setItems call looks up three views by resource name and fetches a Toolbar from
 * the YActivity through reflection. It then installs an ActionBarDrawerToggle that runs the stored
 * open and close listeners, and attaches an XNDAdapter built from the items. Later calls only
 * re-select and update that adapter. setSelected, the header accessors and their wrappers all go
 * through the adapter, so they do nothing, or return null, until it exists.
 */
package com.belvara.xdesign.xinterface;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvara.xdesign.R;
import com.belvara.xdesign.XNDAdapter;
import com.belvara.xdesign.XNDFrameLayout;
import com.belvara.xdesign.models.XNDItem;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.ainterface.XANavigationDrawer;
import com.belvara.xoom.amodels.XANDItem;
import com.belvara.xoom.api.XActivity;
import com.belvara.xoom.api.YActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class XNavigationDrawer extends XANavigationDrawer
{
	/**
	 * Forwards header calls to the adapter's own header; each setter returns silently while no
	 * adapter exists, so calls made before setItems succeeds are dropped, not queued.
	 */
	public class IHeaderA extends XANavigationDrawer.AIHeaderA
	{
		@Override
		public void setTextVehicle1(String asTVtxt1)
		{
			if(xndAdapter==null)
				return;

			xndAdapter.headerA().setTextVehicle1(asTVtxt1);
		}

		@Override
		public void setTextVehicle2(String asTVtxt2)
		{
			if(xndAdapter==null)
				return;

			xndAdapter.headerA().setTextVehicle2(asTVtxt2);
		}

		@Override
		public void setVisibilityVehicleIcon(int aiAValue)
		{
			if(xndAdapter==null)
				return;
			int liAVal=aiAValue;

			// anything other than a View visibility constant is passed on as -1
			if(liAVal!=View.VISIBLE
				   && liAVal!=View.INVISIBLE
					  && liAVal!=View.GONE)
				liAVal=-1;

			xndAdapter.headerA().setVisibilityVehicleIcon(liAVal);
		}
	}

	public class IHeaderC extends XANavigationDrawer.AIHeaderC
	{
		@Override
		public void setTextName(String asAName)
		{
			if(xndAdapter==null)
				return;

			xndAdapter.headerC().setTextName(asAName);
		}
	}

	private XActivity xActivity=null;
	private YActivity yActivity=null;
	private DrawerLayout xndDL=null;
	private RecyclerView xndRV=null;
	private XNDFrameLayout  xndFL=null;
	private XNDAdapter      xndAdapter=null;
	/**
	 * The toggle reads these fields only when a drawer event fires, so a listener set after
	 * setItems still takes effect; null means no callback.
	 */
	private Interfaces.iRun0 onDrawerOpenedListener=null;
	private Interfaces.iRun0 onDrawerClosedListener=null;

	@Override
	public void setItems(List<XANDItem> xanDitems)
	{
		setItems(xanDitems,-1);
	}

	@Override
	public void setItems(List<XANDItem> xanDitems,int indexMenuSelected)
	{
		// All three views stay null until the lookup below succeeds, so this branch is the
		// one-time binding step; if both hosts are set, the XActivity branch is taken.
		if(xndDL==null&&xndRV==null&&xndFL==null)
		{
			if (xActivity!=null)
			{
				int nid_xndDL = xActivity.getResources().getIdentifier("xndDL", "id", xActivity.getPackageName());
				int nid_xndRV = xActivity.getResources().getIdentifier("xndRV", "id", xActivity.getPackageName());
				int nid_xndFL = xActivity.getResources().getIdentifier("xndFL", "id", xActivity.getPackageName());
			}
			else if (yActivity!=null)
			{
				int nid_xndDL = yActivity.getResources().getIdentifier("xndDL", "id", yActivity.getPackageName());
				int nid_xndRV = yActivity.getResources().getIdentifier("xndRV", "id", yActivity.getPackageName());
				int nid_xndFL = yActivity.getResources().getIdentifier("xndFL", "id", yActivity.getPackageName());

				// getIdentifier gives 0 for a name not found in the package; returning here leaves
				// the views null, so the next setItems call tries the lookup again.
				if(nid_xndDL==0 ||nid_xndRV==0 ||nid_xndFL==0 )
					return;

				xndDL=(DrawerLayout)yActivity.findViewById(nid_xndDL);
				xndRV=(RecyclerView)yActivity.findViewById(nid_xndRV);
				xndFL=(XNDFrameLayout)yActivity.findViewById(nid_xndFL);

				xndFL.recyclerView=xndRV;

				Toolbar toolbar=null;

				try
				{
					// Calls the activity's non-public XGetObject with 1 and casts the result; any
					// failure, including a result that is not a Toolbar, is caught and leaves
					// toolbar null, so no toggle or adapter is set up in this call.
					Method objm = YActivity.class.getDeclaredMethod("XGetObject", new Class[]{Integer.TYPE});
					objm.setAccessible(true);
					Object o = objm.invoke(yActivity, 1);
					toolbar=(Toolbar)o;

				}
				catch (Exception e)
				{
					String xxx=""+e.getMessage();
				}

				if(toolbar!=null)
				{
					// Each override runs the toggle's own handling first, then whichever listener
					// is set at that moment.
					ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
							yActivity,
							xndDL,
							R.string.xnd_drawer_open,
							R.string.xnd_drawer_close
					) {
						@Override
						public void onDrawerOpened(View drawerView)
						{
							super.onDrawerOpened(drawerView);

							if(onDrawerOpenedListener!=null)
								onDrawerOpenedListener.run();
						}

						@Override
						public void onDrawerClosed(View view)
						{
							super.onDrawerClosed(view);

							if(onDrawerClosedListener!=null)
								onDrawerClosedListener.run();
						}
					};

					try
					{
						// Hands the toggle back to the activity through XSetObject with the same
						// argument 1; a failure is swallowed and the drawer is still wired below.
						Method objm = YActivity.class.getDeclaredMethod("XSetObject", new Class[]{Integer.TYPE, Object.class});
						objm.setAccessible(true);
						objm.invoke(yActivity, 1, drawerToggle);
					}
					catch (Exception e)
					{
						String xxx=""+e.getMessage();
					}


					xndDL.setDrawerShadow(R.drawable.xnd_drawer_shadow, GravityCompat.START);
					// Registering the toggle as the drawer's listener is what makes onDrawerOpened
					// and onDrawerClosed above fire.
					xndDL.setDrawerListener(drawerToggle);

					xndRV.setLayoutManager(new LinearLayoutManager(yActivity));

					// The selection is set before the adapter is attached to the list, and the
					// adapter gets the frame layout's xndModel reference.
					xndAdapter=new XNDAdapter(convert(xanDitems));
					xndAdapter.setIndexMenuSelected(indexMenuSelected);
					xndAdapter.xndModel=xndFL.xndModel;

					xndRV.setAdapter(xndAdapter);
					xndRV.setHasFixedSize(true);
				}
			}
		}
		else if(xndDL!=null && xndRV!=null && xndFL!=null)
		{
			// Reuses the bound views and adapter: the selection is set first, then the items are
			// replaced by a freshly converted list; -1 arrives from the one-argument setItems.
			xndAdapter.setIndexMenuSelected(indexMenuSelected);
			xndAdapter.update(convert(xanDitems));
		}
	}

	@Override
	public void setSelected(int indexMenu)
	{
		// A selection made before setItems has built the adapter is lost.
		if(xndAdapter==null)
			return;

		xndAdapter.setIndexMenuSelected(indexMenu);
	}

	@Override
	public void close()
	{
		// The drawer layout is set only once setItems has found the views; a screen with a drawer of its own
		// (MainActivityWithoutXoom) never sets items, and has no such drawer to close.
		if (xndDL != null)
			xndDL.closeDrawers();
	}

	@Override
	public void setOnDrawerOpenedListener(Interfaces.iRun0  onDrawerOpenedListener)
	{
		this.onDrawerOpenedListener=onDrawerOpenedListener;
	}

	@Override
	public void setOnDrawerClosedListener(Interfaces.iRun0  onDrawerClosedListener)
	{
		this.onDrawerClosedListener=onDrawerClosedListener;
	}

	private IHeaderA iheaderA=null;
	/**
	 * Returns null until the adapter exists, then creates one IHeaderA on the first call and
	 * returns that same instance afterwards.
	 */
	@Override
	public IHeaderA headerA()
	{
		if(xndAdapter==null)
			return null;

		if(iheaderA==null)
			iheaderA=new IHeaderA();

		return iheaderA;
	}

	private IHeaderC iheaderC=null;
	@Override
	public XANavigationDrawer.AIHeaderC headerC()
	{
		if(xndAdapter==null)
			return null;

		if(iheaderC==null)
			iheaderC=new IHeaderC();

		return iheaderC;
	}

	private void setActivity(XActivity activity)
	{
		xActivity=activity;
	}

	private void setActivity(YActivity activity)
	{
		yActivity=activity;
	}

	/**
	 * Copies the items in order into a new list, so the caller's list is not kept; an element of
	 * another XANDItem type throws ClassCastException, and an empty list gives an empty result.
	 */
	private List<XNDItem> convert(List<XANDItem> xanDitems)
	{
		List<XNDItem> xndItems=new ArrayList<>();
		for(int i=0;i<xanDitems.size();i++)
		{
			xndItems.add((XNDItem) xanDitems.get(i));
		}

		return xndItems;
	}
}
