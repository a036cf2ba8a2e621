/*
 * Copies a bundled SQLite file from the assets path "database/<name>" into the app's database
 * directory, then serves queries and batch inserts over one connection that stays open across
 * calls. createDB must run before queries, since the schema comes only from the copied file and
 * onCreate and onUpgrade do nothing. replace and replaceWithOriginalAsset close the connection
 * with doClose, swap the file and re-verify it with checkDB. The static dbConnectionExist list and
 * isCheckAll flag are shared by every instance.
 */
package com.belvara.xoom.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.core.models.SqlBind;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper
{
	DBHelper(XKey xk,Context c,String databaseName,String packageName) throws Exception
	{
		// super must be the first statement, so the key is validated only afterwards.
		super(c,databaseName,null, dbVersion);

		if(!XKey.IsValid(xk)) throw new Exception("");

		this.context = c;
		this.dbName = databaseName;
		// The path is asked from the context so it matches the file the helper opens.
		this.dbDir = c.getDatabasePath(databaseName).getParent()+"/";
		this.dbPath = this.dbDir+databaseName;
	}

	/**
	 * Names of databases whose file exists and opens read-only; checkDB adds and removes entries.
	 */
	private static List<String> dbConnectionExist = new ArrayList<String>();
	private volatile static  int dbVersion=1;
	/**
	 * Static, so the leftover-file cleanup runs once per process, not per instance.
	 */
	private static boolean isCheckAll = false;
	private volatile String dbName = "";//file name under the database/ asset folder
	private volatile String dbPath = "";//for check operation
	private volatile String dbDir = "";//for delete file operation
	private volatile Context context;
	public volatile SQLiteDatabase db;//untuk open dan di close di seluruh aplikasi
	private volatile boolean isTransactionEnded=true;

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase){}
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1){}

	synchronized void createDB(AssetManager am) throws Exception
	{
		checkAllDatabases();
		// The asset is copied only when the file is missing or fails to open read-only.
		if(checkDB()) return;

		// The original cause is dropped; callers only see the fixed message.
		try { copyDB(am); }
		catch (Exception ex) { throw new Exception("Error copying database"); }
	}

	//Never call onUpgrade or onDowngrade directly. Framework luga yg akan memanggil onCreate atau onUpgrade
	private synchronized void copyDB(AssetManager am) throws Exception
	{
		InputStream myInput = am.open("database/"+dbName);
		OutputStream myOutput = new FileOutputStream(dbPath);
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks until read returns -1 at end of stream.
		while ((length = myInput.read(buffer))>0){myOutput.write(buffer, 0, length);}
		myOutput.flush();myOutput.close();myInput.close();
		checkDB();
	}

	private void checkAllDatabases()
	{
		if(isCheckAll)return;

		try
		{
			File directory = new File(dbDir);
			if(!directory.exists()){directory.mkdirs();}
		}catch(Exception ex){	}

		String[] ds={"xoom.db"};

		for(var d:ds)
		{
			// When the main file is missing, stale -shm, -wal and -journal files are deleted so
			// SQLite does not apply them to a freshly copied file.
			if(!new File(dbDir+d).exists())
			{
				File f=null;
				f = new File(dbDir+d);
				if(f.exists())f.delete();
				f = new File(dbDir+d+"-shm");
				if(f.exists())f.delete();
				f = new File(dbDir+d+"-wal");
				if(f.exists())f.delete();
				f = new File(dbDir+d+"-journal");
				if(f.exists())f.delete();
			}
		}

		isCheckAll = true;
	}

	synchronized void replace(String dbFilePath) throws Exception
	{
		File dbFile = new File(dbFilePath);
		// The target is named after the source file, not dbName, so this instance's database is
		// replaced only when the names match.
		File destFile = new File(dbDir+dbFile.getName());
		// Closing and removing -wal and -shm first keeps an open handle or pending log from
		// touching the new file.
		doClose();
		new File(destFile.getPath()+"-wal").delete();
		new File(destFile.getPath()+"-shm").delete();

		InputStream inputStream = new FileInputStream(dbFile);
		OutputStream outputStream = new FileOutputStream(destFile);
		byte[] buffer = new byte[1024];
		int length;

		while ((length = inputStream.read(buffer)) > 0)
		{
			outputStream.write(buffer, 0, length);
		}

		inputStream.close();outputStream.close();
		// Deleting the source makes this a move.
		dbFile.delete();
		checkDB();
	}

	synchronized void replaceWithOriginalAsset() throws Exception
	{
		doClose();
		File dbFile = new File(dbPath);
		// Side files are removed only when the main file exists.
		if (dbFile.exists())
		{
			dbFile.delete();
			dbFile = new File(dbDir+dbName+"-shm");
			if(dbFile.exists()){dbFile.delete();}
			dbFile = new File(dbDir+dbName+"-wal");
			if(dbFile.exists()){dbFile.delete();}
			dbFile = new File(dbDir+dbName+"-journal");
			if(dbFile.exists()){dbFile.delete();}
		}
		copyDB(context.getAssets());
	}

	//throws murni dari validasi.
	// Berarti db sudah tercopy atau dbPath tidak match
	private synchronized boolean checkDB()
	{
		boolean result=false;
		try
		{
			File dbFile = new File(dbPath);
			if(dbFile.exists())
			{
				// Opening read-only checks the file is a readable SQLite database; any failure
				// unregisters the name in the catch.
				SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath,null,SQLiteDatabase.OPEN_READONLY);
				db.close();
				result = true;
				if(!dbConnectionExist.contains(dbName))dbConnectionExist.add(dbName);
			}
			else if(dbConnectionExist.contains(dbName))dbConnectionExist.remove(dbName);
		}
		catch(Exception ex)
		{
			if(dbConnectionExist.contains(dbName))dbConnectionExist.remove(dbName);
		}
		return result;
	}

	/**
	 * Both keep the handle in db so doClose can close it.
	 */
	private synchronized SQLiteDatabase read() { return db = getReadableDatabase();	}
	private synchronized SQLiteDatabase write() { return db = getWritableDatabase(); }
	@Override
	public void close()
	{
		//Intentionally empty: the connection is kept open
	}

	/**
	 * Does the real close that close() skips: ends a transaction left open by a batch insert,
	 * closes db, then the helper's own connection, ignoring all errors.
	 */
	@SuppressWarnings("unused")
	private synchronized void doClose()
	{
		try
		{
			if(db!=null)
			{
				if(!isTransactionEnded)
				{
					try {db.endTransaction();isTransactionEnded=true;}
					catch(Exception ignored){}
				}
				db.close();
			}
			super.close();
		}
		catch(Exception ignored){}
	}

	synchronized Cursor executeQuery(String sql)	{ return read().rawQuery(sql, null); }
	/**
	 * close() here is the empty override, so the writable connection stays open after each call.
	 */
	synchronized void executeNonQuery(String sql)	{ write().execSQL(sql); close(); }
	synchronized void insert(String tableName, ContentValues cv)	{ write().insert(tableName, null, cv); close(); }

	//insert melalui statement dan transaction untuk meningkatkan performance
	synchronized void insert(String sqlStatement,SqlBind[][] CVS)
	{
		isTransactionEnded=false;
		write().beginTransaction();
		try
		{
		SQLiteStatement statement = db.compileStatement(sqlStatement);
		// The column count comes from the first row, so every row needs at least that many
		// bindings; an empty array throws here inside the try, and the finally still ends the
		// transaction.
		int jumKolom = CVS[0].length;
		// For example 2 rows of 3 columns give 6 binds and 2 executions in one transaction.
		for(int h=0;h<CVS.length;h++)
		{
			for(int k=0;k<jumKolom;k++)
			{
				switch(CVS[h][k].type)
				{
					case Null -> statement.bindNull(CVS[h][k].index);
					case Long -> statement.bindLong(CVS[h][k].index, CVS[h][k].valueLong);
					case Double -> statement.bindDouble(CVS[h][k].index, CVS[h][k].valueDouble);
					case String -> statement.bindString(CVS[h][k].index, CVS[h][k].valueString);
				}
			}
			statement.execute();
			// Clearing keeps one row's values from carrying into the next.
			statement.clearBindings();
		}
		db.setTransactionSuccessful();
		}
		finally {db.endTransaction();isTransactionEnded=true;}
		close();
	}
}
