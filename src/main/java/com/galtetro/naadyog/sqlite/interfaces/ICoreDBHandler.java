/*
 * Declares generic table access: the raw read and write handles, inserting ContentValues into a
 * named table with a Long result, cursor queries, and column-based updates.
 */
package com.galtetro.naadyog.sqlite.interfaces;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface ICoreDBHandler {

    public SQLiteDatabase getSqliteReadDatabase() throws Exception;

    public SQLiteDatabase getSqliteWriteDatabase() throws Exception;

    public Long create(ContentValues contentValues, String tableName)
            throws Exception;

    /**
     * Parameters follow the order of SQLiteDatabase.query, and the caller owns the returned Cursor
     * and must close it.
     */
    public Cursor getData(String tableName, String[] columnArr,
                          String selection, String[] selectionArgs, String groupBy,
                          String having, String orderBy, String limit) throws Exception;

    public int update(ContentValues contentValues, String tableName, String column, String value,
                      String[] dependentColumn) throws Exception;
}
