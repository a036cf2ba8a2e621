/*
 * Brings the Parameters table in line with a built-in list of default rows whenever the stored
 * XDBV row differs from the version constant. Start constructs an XDB at most once per process.
 * The constructor inserts XDBV with value 0 if it is missing, so a fresh database always syncs. It
 * then fills the default, skip and update lists and syncs, swallowing any failure.
 */
package com.belvara.xoom.api;

import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.models.db.Parameters;

import java.util.ArrayList;
import java.util.List;

class XDB
{
	private static final String XDBV = "1.2";
	private static boolean IsOnProgress = false;
	private static boolean IsUpdated = false;
	
	private List<String> IDSkip = new ArrayList<String>();
	private List<String> IDUpdate = new ArrayList<String>();
	
	private List<Parameters> PNow = new ArrayList();
	
	private XDB(DBInterface.UserInterface dbui)
	{
		try
		{
			Parameters parameters = dbui.getData(Parameters.class,
					"SELECT * FROM Parameters WHERE ID='XDBV'");
			
			if(parameters==null)
			{
				parameters = new Parameters();
				parameters.ID = "XDBV";
				parameters.Value = "0";
				parameters.Description = "DB Version";
				dbui.insert(parameters);
			}
			
			if(!XDB.XDBV.equals(parameters.Value))
			{
				LoadParameters();
				LoadIDSkip();
				LoadIDUpdate();
				SYNC(dbui);
			}
		}
		catch (Exception e) 
		{
		}
	}
	
	/**
	 * IsUpdated is set even when the constructor hit an error, so no retry happens in this
	 * process.
	 */
	static void Start(DBInterface.UserInterface dbui)
	{
		if(!IsUpdated && !IsOnProgress)
		{
			IsOnProgress = true;
			new XDB(dbui);
			IsUpdated = true;
			IsOnProgress = false;
		}
	}
	
	private void LoadParameters()
	{
			List<String[]> arr = new ArrayList();
			
			// XDBV carries the current constant, so syncing it stops later syncs until the
			// constant changes.
			arr.add(new String[]{"XDBV",XDB.XDBV,"DB Version"});
			arr.add(new String[]{"DeviceID","","GCM Device ID"});
			arr.add(new String[]{"FUVCStart","1.0",
				"Force Update Version Name - Start From (This version is smalest version to be run.)"});
			arr.add(new String[]{"FUVCTitle","Reminder","Force Update Message Title"});
			arr.add(new String[]{"FUVCMessage","Your application need to update","Force Update Message Body"});
			arr.add(new String[]{"FUVCAppID","com.example.app","Link to Update"});
			arr.add(new String[]{"EMSStatus","0","EMS Field"});
			arr.add(new String[]{"EMSMessageTitle","","EMS Field"});
			arr.add(new String[]{"EMSMessageContent","","EMS Field"});
			
			LoadParameters(arr);
	}
	
	private void LoadParameters(List<String[]> arr)
	{
		for(String[] str : arr)
		{
			Parameters parameters = new Parameters();
			parameters.ID = str[0];
			parameters.Value = str[1];
			parameters.Description = str[2];
			PNow.add(parameters);
		}
	}
	
	private void LoadIDSkip()
	{
		IDSkip.add("DeviceID");
	}
	
	private void LoadIDUpdate()
	{
		IDUpdate.add("XDBV");
	}
	
	private void SYNC(DBInterface.UserInterface dbui)
	{
		syncParameters(dbui);
	}
	
	/**
	 * Rows in IDSkip are inserted only when absent and never overwritten. Rows in IDUpdate are
	 * updated when the value or description differs, and inserted when missing. All other rows are
	 * only inserted when absent. For example, a stored XDBV of 0 differs from 1.2 and is updated.
	 */
	private void syncParameters(DBInterface.UserInterface dbui)
	{
		for(Parameters p : PNow)
		{
			// 0: nothing, 1: insert when missing, 2: update
			int state = 1;

			String ID = "";

			try
			{
				ID = p.ID;

				if (IDSkip.contains(ID))
				{
					try
					{
						int count = dbui.count("SELECT COUNT(*) FROM Parameters WHERE ID='" + ID + "'");
						if (count == 1)
							state = 0;
						else
							state = 1;
					}
					catch (Exception explainsync)
					{
						state = 1;
					}
				}
				else if(IDUpdate.contains(ID))
				{
					Parameters parameters = dbui.getData(Parameters.class,
						"SELECT * FROM Parameters WHERE ID='"+ID+"'");
					if(parameters!=null)
					{
						if(!p.Value.equals(parameters.Value) ||
							!p.Description.equals(parameters.Description))
							state = 2;
					}
				}
				
				if(state==1)
				{
					// Checked again right before inserting, so rows that are already stored are
					// never duplicated.
					if(dbui.count("SELECT COUNT(*) FROM Parameters WHERE ID='"+ID+"'")==0)
						dbui.insert(p);
				}
				else if(state==2)
					dbui.update(p);
			}
			catch(Exception ex)
			{
				// A failure on one row is ignored and the loop moves to the next.
				ex.getMessage();
			}
		}
	}
}
