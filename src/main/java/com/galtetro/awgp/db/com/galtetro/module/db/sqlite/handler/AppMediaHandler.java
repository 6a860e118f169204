/*
 * Persists AppMedia entries that pair a web URL with a local URL in the app_media table. saveMedia
 * inserts a pair through the base create. The two lookups find a row by either URL and map it with
 * constructAppMediaFromCursor. updateMedia rewrites both URLs of the row whose id the entity
 * carries.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.AppMedia;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IAppMediaHandler;

import java.util.Date;

public class AppMediaHandler extends CoreAWGPDBHandler implements IAppMediaHandler {

    @Override
    public int saveMedia(AppMedia appMedia) throws Exception {
	Log.d("AppMediaHandler saveAppMedia start time", new Date().toString());
	validateMedia(appMedia);
	ContentValues contentValues = new ContentValues();

	contentValues.put("web_url", appMedia.getWebURL());
	contentValues.put("local_url", appMedia.getLocalURL());
	Long val = create(contentValues, "app_media");
	Log.d("AppMediaHandler saveAppMedia end time", new Date().toString());
	return val.intValue();
    }

    private void validateMedia(AppMedia appMedia) throws AWGPSqliteException {
	if (appMedia == null)
	    throw new AWGPSqliteException("AppMedia is null");
    }

    @Override
    public AppMedia getMediaByWebURL(String webMediaUrl) throws Exception {
	AppMedia entity = null;
	String rawQuery = "select * from app_media where web_url = ?";

	Cursor contCursor = getSqliteReadDatabase().rawQuery(rawQuery, new String[] { webMediaUrl });
	if (contCursor.moveToFirst()) {
	    entity = constructAppMediaFromCursor(contCursor);
	    contCursor.close();
	} else {
	    contCursor.close();
	    throw new AWGPSqliteException("No Media found  " + webMediaUrl);
	}

	return entity;

    }

    private AppMedia constructAppMediaFromCursor(Cursor result) {
	AppMedia appMedia = new AppMedia();

	// The integer id is carried in the entity as a string, which updateMedia later binds back as
	// its where argument.
	int id = result.getInt(result.getColumnIndex("id"));
	appMedia.setId(String.valueOf(id));
	appMedia.setWebURL(result.getString(result.getColumnIndex("web_url")));
	appMedia.setLocalURL(result.getString(result.getColumnIndex("local_url")));

	return appMedia;
    }

    @Override
    public AppMedia getMediaByLocalURL(String localMediaUrl) throws Exception {
	AppMedia entity = null;
	String rawQuery = "select * from app_media where local_url = ?";

	Cursor contCursor = getSqliteReadDatabase().rawQuery(rawQuery, new String[] { localMediaUrl });
	if (contCursor.moveToFirst()) {
	    entity = constructAppMediaFromCursor(contCursor);
	    contCursor.close();
	} else {
	    contCursor.close();
	    throw new AWGPSqliteException("No Media found  " + localMediaUrl);
	}

	return entity;

    }

    @Override
    public int updateMedia(AppMedia appMedia) throws Exception {
	Log.d("AppMediaHandler saveMedia start time", new Date().toString());
	validateMedia(appMedia);
	ContentValues contentValues = new ContentValues();

	contentValues.put("web_url", appMedia.getWebURL());
	contentValues.put("local_url", appMedia.getLocalURL());

	int val = getSqliteWriteDatabase().update("app_media", contentValues, "id = ?", new String[] { appMedia.getId() });
	Log.d("AppMediaHandler saveMedia End time", new Date().toString());
	return val;
    }

    public AppMediaHandler(SQLiteDatabase sqliteReadDatabase, SQLiteDatabase sqliteWriteDatabase) throws Exception {
	super(sqliteReadDatabase, sqliteWriteDatabase);
    }

}
