/*
 * Stores feed posts in the "feeds" table of an Android SQLite database and reads them back as
 * Feeds objects, each carrying an OwnerInfo built from the owner columns. Writes copy the fields
 * into ContentValues and either insert through the inherited create or update the row whose id
 * matches. Reads use parameterised queries by sid, short URL or owner sid, and list queries sort
 * newest first by datetime(lastUpdatedOn). Every row passes through constructFeedFromCursor, so
 * the column names used in saveFeed and updateFeed must stay in step with it. Single-row lookups
 * throw AWGPSqliteException when nothing matches, while list queries return an empty list.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Feeds;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IFeedsHandler;
import com.galtetro.awgp.dto.OwnerInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedsHandler extends CoreAWGPDBHandler implements IFeedsHandler {

	private static final String TAG = FeedsHandler.class.getSimpleName();

	/**
	 * The base class keeps both handles: every query uses the read handle, and update and delete
	 * use the write handle.
	 */
	public FeedsHandler(SQLiteDatabase sqLiteReadDatabase, SQLiteDatabase sqLiteWriteDatabase) throws Exception {
		super(sqLiteReadDatabase, sqLiteWriteDatabase);
	}

	@Override
	public void saveFeeds(List<Feeds> feedsList) throws Exception {
		// Feeds are saved one at a time in list order. The first null entry or failed insert
		// throws, and the entries after it are not attempted. A null list throws a
		// NullPointerException from the for-each loop.
		for (Feeds feed : feedsList) {
			saveFeed(feed);
		}
	}

	@Override
	public int saveFeed(Feeds feeds) throws Exception {
		Log.d("AWGPContactsHandler saveContact start time", new Date().toString());
		// This null check runs before any getter, so a null feed fails with AWGPSqliteException.
		validateFeed(feeds);
		ContentValues contentValues = new ContentValues();
		// The id is written along with the rest, and constructFeedFromCursor reads the same names
		// back, except channel_updated_on, which it never reads.
		contentValues.put("id", feeds.getId());
		contentValues.put("tagline", feeds.getTagline());
		contentValues.put("summary", feeds.getSummary());
		contentValues.put("content", feeds.getContent());
		contentValues.put("createdon", feeds.getCreatedon());
		contentValues.put("createdby", feeds.getCreatedby());
		contentValues.put("latitude", feeds.getLatitude());
		contentValues.put("longitude", feeds.getLongitude());
		contentValues.put("sid", feeds.getSid());
		contentValues.put("islike", feeds.getIslike());
		contentValues.put("isshare", feeds.getIsshare());
		contentValues.put("likescount", feeds.getLikescount());
		contentValues.put("feedtype", feeds.getFeedtype());
		contentValues.put("viewcount", feeds.getViewcount());
		contentValues.put("isviewed", feeds.getIsviewed());
		contentValues.put("clike", feeds.getClike());
		contentValues.put("cshare", feeds.getCshare());
		contentValues.put("is_deleted", feeds.getIsdeleted());
		contentValues.put("isshared", feeds.getIsshared());
		contentValues.put("owner_sid", feeds.getOwnersid());
		contentValues.put("owner_type", feeds.getOwnertype());
		contentValues.put("channel_updated_on", feeds.getChannelupdatedon());
		contentValues.put("lastUpdatedOn", feeds.getLastUpdatedOn());
		contentValues.put("shorturl", feeds.getShorturl());

		// The Long from the inherited create is narrowed with intValue, so a value above
		// Integer.MAX_VALUE would wrap.
		Long val = create(contentValues, "feeds");
		Log.d("FeedsHandler saveFeed End time", new Date().toString());
		return val.intValue();
	}

	@Override
	public Feeds getFeedBySid(final String feedSid) throws Exception {

		final String rawQuery = "select * from feeds where sid = ?";
		// The sid is bound as a parameter. If several rows share it, only the first row the cursor
		// returns is used.
		Cursor cursor = getSqliteReadDatabase().rawQuery(rawQuery, new String[] { feedSid });
		Feeds feed = null;
		if (cursor.moveToFirst()) {
			feed = constructFeedFromCursor(cursor);
		} else {
			// The cursor is closed before the throw, so a lookup with no match does not leave it
			// open.
			cursor.close();
			throw new AWGPSqliteException("No feed found with feedSid " + feedSid);
		}
		cursor.close();
		return feed;
	}

	@Override
	public Feeds getFeedByShortCode(final String feedShortCode) throws Exception {

		final String rawQuery = "select * from feeds where shorturl = ?";
		// This works like the sid lookup but matches on the shorturl column, throwing when no row
		// has that code.
		Cursor cursor = getSqliteReadDatabase().rawQuery(rawQuery, new String[] { feedShortCode });
		Feeds feed = null;
		if (cursor.moveToFirst()) {
			feed = constructFeedFromCursor(cursor);
		} else {
			cursor.close();
			throw new AWGPSqliteException("No feed found with shortcode " + feedShortCode);
		}
		cursor.close();
		return feed;
	}

	@Override
	public List<Feeds> getAllFeeds() throws Exception {
		// (0, 0) makes constructLimitQueryString return null, so this returns every feed, newest
		// first.
		return getAllFeeds(0, 0);
	}

	@Override
	public List<Feeds> getAllFeeds(int startlimit, int endLimit) throws Exception {

		String strLimit = constructLimitQueryString(startlimit, endLimit);
		Log.i("getAllFeeds : ", "Inside " + strLimit);
		Cursor result = null;
		List<Feeds> lstFeeds = new ArrayList<Feeds>();
		try {
			result = getSqliteReadDatabase().query("feeds", null, null, null, null, null,
					"datetime(lastUpdatedOn) DESC", strLimit);
			if (result.moveToFirst()) {
				do {
					lstFeeds.add(constructFeedFromCursor(result));
				} while (result.moveToNext());
			}
		} catch (Exception e) {
			Log.e(this.getClass().toString(), e.getMessage());
			// Any failure, including one while building a Feeds object, is rethrown with only its
			// message. The finally block still closes the cursor.
			throw new AWGPSqliteException(e.getMessage());
		} finally {
			if (result != null) {
				result.close();
			}
		}
		return lstFeeds;
	}

	@Override
	public int updateFeed(Feeds feeds) throws Exception {

		validateFeed(feeds);
		// The id is left out of the values and used only in the where clause, so an update never
		// changes a row's id.
		ContentValues contentValues = new ContentValues();
		contentValues.put("tagline", feeds.getTagline());
		contentValues.put("summary", feeds.getSummary());
		contentValues.put("content", feeds.getContent());
		contentValues.put("createdon", feeds.getCreatedon());
		contentValues.put("createdby", feeds.getCreatedby());
		contentValues.put("latitude", feeds.getLatitude());
		contentValues.put("longitude", feeds.getLongitude());
		contentValues.put("sid", feeds.getSid());
		contentValues.put("islike", feeds.getIslike());
		contentValues.put("isshare", feeds.getIsshare());
		contentValues.put("likescount", feeds.getLikescount());
		contentValues.put("feedtype", feeds.getFeedtype());
		contentValues.put("viewcount", feeds.getViewcount());
		contentValues.put("isviewed", feeds.getIsviewed());
		contentValues.put("clike", feeds.getClike());
		contentValues.put("cshare", feeds.getCshare());
		contentValues.put("is_deleted", feeds.getIsdeleted());
		contentValues.put("isshared", feeds.getIsshared());
		contentValues.put("owner_type", feeds.getOwnertype());
		contentValues.put("owner_sid", feeds.getOwnersid());

		contentValues.put("channel_updated_on",
				feeds.getChannelupdatedon());
		contentValues.put("lastUpdatedOn",
				feeds.getLastUpdatedOn());
		contentValues.put("shorturl",
				feeds.getShorturl());

		// This returns the number of rows changed. It is 0 when no row has feeds.getId(), and in
		// that case nothing is inserted.
		int val = getSqliteWriteDatabase().update(
				"feeds", contentValues,
				"id = ?",
				new String[] { feeds.getId() });
		return val;
	}

	@Override
	public void removeFeeds() throws Exception {

		// Deletes every row in the table, and the count of removed rows is not reported.
		getSqliteWriteDatabase().execSQL("delete from feeds");
	}

	@Override
	public String getMaxDate() throws Exception {

		// max() is an aggregate, so this yields one row even on an empty table; its value is then
		// NULL, and null is returned. Strings are compared as text, so the newest time is found
		// only when stored values sort chronologically as strings, as a year-first timestamp
		// format does.
		final String rawQuery = "select max(lastUpdatedOn) as lastUpdatedOn from feeds";
		Cursor cursor = getSqliteReadDatabase().rawQuery(rawQuery, null);
		Log.i("getMaxDate count : ", "" + cursor.getCount());
		String maxDate = null;
		if (cursor.moveToFirst()) {
			maxDate = cursor.getString(cursor.getColumnIndex("lastUpdatedOn"));
		} else {
			cursor.close();
			throw new AWGPSqliteException("No Maxdate");
		}
		cursor.close();
		return maxDate;
	}

	private void validateFeed(Feeds feeds) throws Exception {
		// Only a null object is rejected. Null fields inside it are stored as NULL.
		if (feeds == null) {
			throw new AWGPSqliteException("Feed is null");
		}
	}

	/**
	 * Same rule as the limit builder used for donations: it returns null, meaning no LIMIT, when
	 * endLimit <= 0 or startlimit >= endLimit. endLimit is the end index, as the callers pass it:
	 * (10, 20) gives "10, 10", rows 10 to 19.
	 */
	private String constructLimitQueryString(int startlimit, int endLimit) {
		String strLimit = null;
		if (endLimit <= 0 || startlimit >= endLimit) {
			Log.w("constructLimitQueryString : ", "Please check the limit conditions");
		} else {
			strLimit = startlimit + ", " + (endLimit - startlimit);
		}
		return strLimit;
	}

	@Override
	public List<Feeds> getFeedsByChannelSid(final String channelSid) throws Exception {

		Cursor result = null;
		List<Feeds> lstFeeds = new ArrayList<Feeds>();
		// Returns all feeds of one owner, newest first by the same datetime ordering as
		// getAllFeeds, with no limit. The list is empty when the owner has none.
		final String rawQuery = "select * from feeds where owner_sid = ? order by datetime(lastUpdatedOn) DESC";
		try {
			result = getSqliteReadDatabase().rawQuery(rawQuery, new String[] { channelSid });
			if (result.moveToFirst()) {
				do {
					lstFeeds.add(constructFeedFromCursor(result));
				} while (result.moveToNext());
			}
		} catch (Exception e) {
			Log.e(this.getClass().toString(), e.getMessage());
			throw new AWGPSqliteException(e.getMessage());
		} finally {
			if (result != null) {
				result.close();
			}
		}
		return lstFeeds;
	}

	@Override
	public List<Feeds> getFeedsByChannelSid(final String channelSid, final int startLimit, final int endLimit)
			throws Exception {

		Cursor result = null;
		List<Feeds> lstFeeds = new ArrayList<Feeds>();
		// These bounds are appended unchecked, unlike the constructLimitQueryString path. For
		// example, (0, 0) gives "LIMIT 0,0" and an empty list, not every row. The pair means
		// start index, then end index (exclusive), as the callers pass it.
		final String rawQuery = "select * from feeds where owner_sid = ? order by datetime(lastUpdatedOn) DESC LIMIT "
				+ startLimit + "," + (endLimit - startLimit);
		try {
			result = getSqliteReadDatabase().rawQuery(rawQuery, new String[] { channelSid });
			if (result.moveToFirst()) {
				do {
					lstFeeds.add(constructFeedFromCursor(result));
				} while (result.moveToNext());
			}
		} catch (Exception e) {
			Log.e(this.getClass().toString(), e.getMessage());
			throw new AWGPSqliteException(e.getMessage());
		} finally {
			if (result != null) {
				result.close();
			}
		}
		return lstFeeds;
	}

	@Override
	public Feeds getFeedBySidAndOwnerSid(final String feedSid, final String ownerSid)
			throws Exception {

		// Both sid and owner_sid must match, so the same sid under another owner is not returned.
		final String rawQuery = "select * from feeds where sid = ? and owner_sid=?";
		Cursor cursor = getSqliteReadDatabase().rawQuery(rawQuery,
				new String[] { feedSid, ownerSid });
		Feeds feed = null;
		if (cursor.moveToFirst()) {
			feed = constructFeedFromCursor(cursor);
		} else {
			cursor.close();
			throw new AWGPSqliteException("No feed found with feedSid and ownerSid" + feedSid);
		}
		cursor.close();
		return feed;
	}

	@Override
	public long getFeedCountInSQLite() throws Exception {
		// queryNumEntries counts every row with no filter, so rows whose is_deleted value is set
		// are counted too.
		long cnt = DatabaseUtils.queryNumEntries(getSqliteReadDatabase(), "feeds");
		return cnt;
	}

	private Feeds constructFeedFromCursor(Cursor result) throws Exception {
		Feeds feed = new Feeds();
		String strFeedID;
		int intFeedID = result.getInt(result.getColumnIndex("id"));
		// The integer id column is turned back into a String; for example, 15 becomes "15".
		strFeedID = Integer.valueOf(intFeedID).toString();

		feed.setId(strFeedID);
		feed.setClike(result.getString(result.getColumnIndex("clike")));
		feed.setContent(result.getString(result.getColumnIndex("content")));
		feed.setCreatedby(result.getString(result.getColumnIndex("createdby")));
		feed.setCreatedon(result.getString(result.getColumnIndex("createdon")));
		feed.setCshare(result.getString(result.getColumnIndex("cshare")));
		feed.setFeedtype(result.getString(result.getColumnIndex("feedtype")));
		feed.setIsdeleted(result.getString(result.getColumnIndex("is_deleted")));
		feed.setIslike(result.getString(result.getColumnIndex("islike")));
		feed.setIsshare(result.getString(result.getColumnIndex("isshare")));
		feed.setIsshared(result.getString(result.getColumnIndex("isshared")));
		feed.setViewcount(result.getString(result.getColumnIndex("viewcount")));
		feed.setTagline(result.getString(result.getColumnIndex("tagline")));
		feed.setSummary(result.getString(result.getColumnIndex("summary")));
		feed.setSid(result.getString(result.getColumnIndex("sid")));
		feed.setLongitude(result.getString(result.getColumnIndex("longitude")));
		feed.setLikescount(result.getString(result.getColumnIndex("likescount")));
		feed.setLatitude(result.getString(result.getColumnIndex("latitude")));
		feed.setIsviewed(result.getString(result.getColumnIndex("isviewed")));
		feed.setLastUpdatedOn(result.getString(result.getColumnIndex("lastUpdatedOn")));
		// A new OwnerInfo is built for each row from owner_sid and owner_type and attached to the
		// feed below.
		OwnerInfo ownerInfo = new OwnerInfo();
		ownerInfo.setSid(result.getString(result.getColumnIndex("owner_sid")));
		// channelUpdatedOn gets the time of this read, not the stored channel_updated_on column.
		ownerInfo.setChannelUpdatedOn(new Date());
		ownerInfo.setType(result.getString(result.getColumnIndex("owner_type")));
		feed.setShorturl(result.getString(result.getColumnIndex("shorturl")));
		feed.setOwnerInfoDTO(ownerInfo);
		return feed;
	}
}
