/*
 * Shared base for the table handlers. It holds one SQLite handle for reads and one for writes,
 * both set in the constructor, and offers generic insert, update and query helpers on top of them.
 * Subclasses reach the handles only through the two getters, which throw AWGPSqliteException when
 * a handle is null. A handler built with a missing database therefore fails at its first use, not
 * at construction.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.ICoreAWGPDBHandler;

public abstract class CoreAWGPDBHandler implements ICoreAWGPDBHandler {

    private SQLiteDatabase sqliteReadDatabase = null;
    private SQLiteDatabase sqliteWriteDatabase = null;

    /**
     * Inserts the values into the named table and returns the new row ID, or -1 as
     * SQLiteDatabase.insert reports when the row cannot be inserted.
     */
    @Override
    public Long create(ContentValues contentValues, String tableName) throws Exception {
	Long result = 0L;

	SQLiteDatabase _db = getSqliteWriteDatabase();
	if (_db != null) {
	    result = _db.insert(tableName, null, contentValues);
	} else {
	    Log.e(getClass().getName(), "Error connecting DB - null");
	}
	return result;
    }

    /**
     * Applies the values to the rows that match whereClause and whereArgs and returns how many
     * changed; a null whereClause updates every row in the table.
     */
    @Override
    public int update(ContentValues contentValues, String tableName, String id, String whereClause, String[] whereArgs)
	    throws Exception {
	int result = 0;

	SQLiteDatabase _db = getSqliteWriteDatabase();
	if (_db != null) {
	    result = _db.update(tableName, contentValues, whereClause, whereArgs);
	} else {
	    Log.e(getClass().getName(), "Error connecting DB - null");
	}
	return result;
    }

    /**
     * Passes its arguments straight to SQLiteDatabase.query and returns the open cursor, which the
     * caller must close.
     */
    @Override
    public Cursor getData(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy,
	    String having, String orderBy, String limit) throws Exception {
	Cursor result = null;
	SQLiteDatabase _db = getSqliteReadDatabase();
	if (_db != null) {
	    result = _db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	} else {
	    Log.e(getClass().getName(), "Error connecting DB - null");
	}

	return result;
    }

    /**
     * These getters never return null: a missing handle is reported by throwing
     * AWGPSqliteException.
     */
    @Override
    public SQLiteDatabase getSqliteReadDatabase() throws Exception {
	if (sqliteReadDatabase == null)
	    throw new AWGPSqliteException("SQLite DB is Null. Please check the DB settings");
	else
	    return sqliteReadDatabase;
    }

    @Override
    public SQLiteDatabase getSqliteWriteDatabase() throws Exception {
	if (sqliteWriteDatabase == null)
	    throw new AWGPSqliteException("SQLite DB is Null. Please check the DB settings");
	else
	    return sqliteWriteDatabase;
    }

    /**
     * @param sqliteReadDatabase
     *            the sqlite read database
     * @param sqliteWriteDatabase
     *            the sqlite write database
     */
    public CoreAWGPDBHandler(SQLiteDatabase sqliteReadDatabase, SQLiteDatabase sqliteWriteDatabase) {
	super();
	this.sqliteReadDatabase = sqliteReadDatabase;
	this.sqliteWriteDatabase = sqliteWriteDatabase;

	}

}
