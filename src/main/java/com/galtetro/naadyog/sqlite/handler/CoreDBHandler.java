/*
 * Base for the table handlers: holds a read and a write SQLiteDatabase supplied by the caller and
 * offers subclasses generic insert, update and query helpers. Both getters throw SqliteException
 * when their handle is null, so a handler built with a missing database fails on first use, not at
 * construction. A static helper copies the database file to external storage.
 */
package com.galtetro.naadyog.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.galtetro.naadyog.sqlite.exception.SqliteException;
import com.galtetro.naadyog.sqlite.interfaces.ICoreDBHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public abstract class CoreDBHandler implements ICoreDBHandler {
	
	private SQLiteDatabase sqliteReadDatabase = null;
	private SQLiteDatabase sqliteWriteDatabase = null;

	public CoreDBHandler(SQLiteDatabase sqliteReadDatabase,SQLiteDatabase sqliteWriteDatabase) {
		this.sqliteReadDatabase = sqliteReadDatabase;
		this.sqliteWriteDatabase = sqliteWriteDatabase;
	}
	
	/**
	 * Inserts through the write database and returns the new row id, or -1 when Android's insert
	 * reports failure.
	 */
	@Override
	public Long create(ContentValues cv,String tableName)throws Exception {
		Long result = 0l;
		SQLiteDatabase sqliteDatabase = this.getSqliteWriteDatabase();
		if(sqliteDatabase != null){
			result = sqliteDatabase.insert(tableName,null,cv);
		}
		return result;
	}

	/**
	 * The id argument is passed to SQLite as the WHERE clause, with whereArgs bound to its
	 * placeholders; the result is the number of rows changed.
	 */
	@Override
	public int update(ContentValues cv, String tableName,String tableId,String id,String[] whereArgs) throws Exception {
		int result = 0;
		SQLiteDatabase sqliteDatabase = this.getSqliteWriteDatabase();
		if(sqliteDatabase != null){
			
			result = sqliteDatabase.update(
   				tableName,
   				cv,
   				id,
   				whereArgs);
		}
		return result;
	}
	

	/**
	 * Runs a structured query on the read database; the returned cursor belongs to the caller, who
	 * must close it.
	 */
	@Override
	public Cursor getData(String tableName,String[] fieldList, String whereClause,
			String[] whereArgs, String groupBy, String having,
			String orderby, String limit) throws Exception {
		Cursor result = null;
		SQLiteDatabase sqliteDatabase = this.getSqliteReadDatabase();
		if(sqliteDatabase != null){
			
			result = sqliteDatabase.query(
   				tableName,
   				fieldList,
   				whereClause,
   				whereArgs, 
   				groupBy, 
   				having, 
   				orderby, 
   				limit);
		}
		return result;
	}

	@Override
	public SQLiteDatabase getSqliteReadDatabase() throws Exception{
		if(sqliteReadDatabase == null){
			throw new SqliteException("SQLite DB is Null. Please check the DB settings");
		}
		return this.sqliteReadDatabase;
	}

	@Override
	public SQLiteDatabase getSqliteWriteDatabase() throws Exception{
		if(sqliteWriteDatabase == null){
			throw new SqliteException("SQLite DB is Null. Please check the DB settings");
		}
		return this.sqliteWriteDatabase;
	}
	
	/**
	 * Copies the app database file to the external storage root.
	 */
	public static void exportDB(){
	    // Any exception, such as FileNotFoundException for a missing database file, is caught and
	    // dropped, so the caller gets no sign of failure.
	    try {
	        
	        File sd = Environment.getExternalStorageDirectory();
	        File data = Environment.getDataDirectory(); 

	        // Nothing is copied when external storage is not writable.
	        if (sd.canWrite()) {
	            String currentDBPath = "//data//com.galtetro.awgp//databases//naadyog.db";
	            String backupDBPath = "naadyog.db";

	            File currentDB = new File(data, currentDBPath);
	            File backupDB = new File(sd, backupDBPath);

	            FileChannel src = null;
	            FileChannel dst = null;
	            // transferFrom copies src.size() bytes from position 0, and the nested finally
	            // still closes the destination if closing the source throws.
	            try {
	                src = new FileInputStream(currentDB).getChannel();
	                dst = new FileOutputStream(backupDB).getChannel();
	                dst.transferFrom(src, 0, src.size());
	            } finally {
	                try {
	                    if (src != null) src.close();
	                } finally {
	                    if (dst != null) dst.close();
	                }
	            }
	        }
	    } catch (Exception e) {

	    }
	}
	
}
