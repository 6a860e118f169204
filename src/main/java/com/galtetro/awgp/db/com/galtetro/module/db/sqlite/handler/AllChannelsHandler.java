/*
 * Stores and reads rows of the allchannels table through the read and write SQLite handles held by
 * the CoreAWGPDBHandler base. Saving copies each AllChannels field into a snake_case column and
 * inserts the row through the inherited create. Reading runs a query, turns each cursor row back
 * into an AllChannels with constructMyChannelFromCursor and collects the results. getChannels
 * sorts by member_count, largest first, and pages with a LIMIT string built from a start and end
 * index, while getAllChannels asks for no paging. Database failures come back as
 * AWGPSqliteException carrying the original message.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.AllChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IAllChannelsHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Class AllChannelsHandler.
 */
public class AllChannelsHandler extends CoreAWGPDBHandler implements IAllChannelsHandler {

    private static final String TAG = AllChannelsHandler.class.getName();

    /**
     * Inserts each channel through saveChannel one at a time with no shared transaction, so an
     * exception partway leaves the earlier channels stored; a null element fails validation and
     * stops the loop there.
     */
    @Override
    public void saveAllChannels(List<AllChannels> lstAllChannels) throws Exception {
	for (AllChannels allChannels : lstAllChannels) {
	    saveChannel(allChannels);

	}

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.
     * IAllChannelsHandler #getAllChannels()
     */
    @Override
    public List<AllChannels> getAllChannels() throws Exception {
	// no paging: an empty limit range returns every row
	return getChannels(0, 0);
    }

    /**
     * Rejects a null channel, copies all 23 fields into columns, the caller's id included, and
     * returns the row ID that insert reports, narrowed to int; SQLiteDatabase.insert reports -1
     * when the row cannot be inserted.
     */
    @Override
    public int saveChannel(AllChannels allChannels) throws Exception {
	Log.d("AllChannelHandler saveChannel start time", new Date().toString());
	validateChannel(allChannels);
	ContentValues contentValues = new ContentValues();

	contentValues.put("id", allChannels.getId());
	contentValues.put("sid", allChannels.getSid());
	contentValues.put("channel_id", allChannels.getChannelId());
	contentValues.put("request_sid", allChannels.getRequestSid());
	contentValues.put("name", allChannels.getName());
	contentValues.put("customer_name", allChannels.getCustomerName());
	contentValues.put("customer_photo", allChannels.getCustomerPhoto());
	contentValues.put("member_count", allChannels.getMemberCount());
	contentValues.put("group_status", allChannels.getGroupStatus());
	contentValues.put("group_type", allChannels.getGroupType());
	contentValues.put("project", allChannels.getProject());
	contentValues.put("created_on", allChannels.getCreatedOn());
	contentValues.put("group_visible", allChannels.getGroupVisible());
	contentValues.put("owner_sid", allChannels.getOwnerSid());
	contentValues.put("last_updated_on", allChannels.getLastUpdatedOn());
	contentValues.put("description", allChannels.getDescription());
	contentValues.put("request_status", allChannels.getRequestStatus());
	contentValues.put("customer_role", allChannels.getCustomerRole());
	contentValues.put("subscription_request_type", allChannels.getSubscriptionRequestType());
	contentValues.put("customer_sid", allChannels.getCustomerSid());
	contentValues.put("file_path", allChannels.getFilePath());
	contentValues.put("author_name", allChannels.getAuthorName());
	contentValues.put("author_email", allChannels.getAuthorEmail());
	
	Long val = create(contentValues, "allchannels");
	Log.d("AllChannelHandler saveChannel End time", new Date().toString());
	return val.intValue();
    }

    /**
     * Returns the channels in the window from startLimit up to but not including endLimit, counted
     * in member_count order, largest first; an empty list comes back when no rows match.
     */
    @Override
    public List<AllChannels> getChannels(int startLimit, int endLimit) throws Exception {
	List<AllChannels> lstAllChannels = null;

	// For example, start 10 and end 30 give "10, 20", so SQLite skips 10 rows and returns the next
	// 20; a null string means the query has no LIMIT.
	String strLimit = constructLimitQueryString(startLimit, endLimit);
	Log.i("getAllChannels : ", "Inside " + strLimit);

	Cursor result = null;
	lstAllChannels = new ArrayList<AllChannels>();

	try {
	    result = getSqliteReadDatabase().query("allchannels", null, null, null, null, null, "member_count DESC", strLimit);

	    // On an empty result moveToFirst is false, so the loop body never runs and the list stays
	    // empty.
	    if (result.moveToFirst()) {
		do {

		    AllChannels mychannel = constructMyChannelFromCursor(result);
		    lstAllChannels.add(mychannel);

		} while (result.moveToNext());
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	    Log.e(getClass().toString(), e.getMessage());
	    // Any failure, including one from mapping a row, is logged and rethrown as
	    // AWGPSqliteException carrying only the message.
	    throw new AWGPSqliteException(e.getMessage());
	} finally {
	    // The cursor is closed on both success and failure; it is null only if the query call
	    // itself threw.
	    if (result != null)
		result.close();
	}
	return lstAllChannels;
    }

    /**
     * Empties the table in one statement, with no count of the rows removed; any error is
     * rewrapped as AWGPSqliteException.
     */
    @Override
    public void deleteAllChannels() throws AWGPSqliteException {
	try {

	    String deleteQuery = "delete from allchannels";

	    getSqliteWriteDatabase().execSQL(deleteQuery);
	    Log.i(TAG, "deleted all channels");
	} catch (Exception e) {
	    throw new AWGPSqliteException(e.getMessage());
	}

    }

    @Override
    public void deleteChannelBySid(String sid) throws AWGPSqliteException {
	try {

	    // Removes every row with this sid; the returned count is logged, and it is zero, with no
	    // exception, when nothing matches.
	    int number = getSqliteWriteDatabase().delete("allchannels", "sid= ?", new String[] { sid });
	    Log.i("remove channel", "" + number);
	    Log.i(TAG, "deleted channels by sid" + sid);

	} catch (Exception e) {
	    throw new AWGPSqliteException(e.getMessage());
	}

    }

    /**
     * Returns the first row with this sid. When there is none, the throw happens inside the try,
     * so the catch logs it and throws a new exception with the same message. It does the same for
     * any database error.
     */
    @Override
    public AllChannels getChannelBySid(String sid) throws AWGPSqliteException {

	try {

	    String rawQuery = "select * from allchannels where sid = ?";

	    Cursor result = getSqliteReadDatabase().rawQuery(rawQuery, new String[] { sid });

	    if (result.moveToFirst()) {
		AllChannels mychannel = constructMyChannelFromCursor(result);
		result.close();
		return mychannel;
	    } else {
		result.close();
		throw new AWGPSqliteException("No Channel found with sid " + sid);
	    }
	} catch (Exception e) {
	    Log.e(TAG, e.toString());
	    throw new AWGPSqliteException("No Channel found with sid " + sid);

	}

    }

    /***
     * Constructs the limit query string.
     * 
     * @param startlimit
     *            the startlimit
     * @param endLimit
     *            the end limit
     * @return the string
     */
    private String constructLimitQueryString(int startlimit, int endLimit) {
	String q = null;
	// Only a positive end greater than the start yields a window; start 0 and end 0, or start 5
	// and end 5, give null, which means all rows, and the warning is logged.
	if (endLimit > 0 && startlimit < endLimit)
	    q = startlimit + ", " + (endLimit - startlimit);
	else
	    Log.w("constructLimitQueryString : ", "Please check the limit conditions");

	return q;
    }

    /***
     * Validate my channel.
     * 
     * @param myChannels
     *            the my channels
     */
    private void validateChannel(AllChannels myChannels) throws Exception {
	if (myChannels == null) {
	    throw new AWGPSqliteException("Channel is null");
	}
    }

    /**
     * Construct my channel from cursor.
     * 
     * @param result
     *            the result
     * @return the my channels
     */
    private AllChannels constructMyChannelFromCursor(Cursor result) throws Exception {
	AllChannels mychannel = new AllChannels();
	// The integer id column is kept in the entity as a string.
	int id = result.getInt(result.getColumnIndex("id"));
	mychannel.setId(Integer.valueOf(id).toString());
	mychannel.setChannelId(result.getString(result.getColumnIndex("channel_id")));
	mychannel.setSid(result.getString(result.getColumnIndex("sid")));
	mychannel.setRequestSid(result.getString(result.getColumnIndex("request_sid")));
	mychannel.setName(result.getString(result.getColumnIndex("name")));
	mychannel.setCustomerName(result.getString(result.getColumnIndex("customer_name")));
	mychannel.setCustomerPhoto(result.getString(result.getColumnIndex("customer_photo")));
	// member_count and id are the only columns read as int; every other column is read as a
	// string.
	mychannel.setMemberCount(result.getInt(result.getColumnIndex("member_count")));
	mychannel.setGroupStatus(result.getString(result.getColumnIndex("group_status")));
	mychannel.setGroupType(result.getString(result.getColumnIndex("group_type")));
	mychannel.setProject(result.getString(result.getColumnIndex("project")));
	mychannel.setCreatedOn(result.getString(result.getColumnIndex("created_on")));
	mychannel.setGroupVisible(result.getString(result.getColumnIndex("group_visible")));
	mychannel.setOwnerSid(result.getString(result.getColumnIndex("owner_sid")));
	mychannel.setLastUpdatedOn(result.getString(result.getColumnIndex("last_updated_on")));
	mychannel.setDescription(result.getString(result.getColumnIndex("description")));
	mychannel.setRequestStatus(result.getString(result.getColumnIndex("request_status")));
	mychannel.setCustomerRole(result.getString(result.getColumnIndex("customer_role")));
	mychannel.setSubscriptionRequestType(result.getString(result.getColumnIndex("subscription_request_type")));
	mychannel.setCustomerSid(result.getString(result.getColumnIndex("customer_sid")));
	mychannel.setFilePath(result.getString(result.getColumnIndex("file_path")));
	mychannel.setAuthorName(result.getString(result.getColumnIndex("author_name")));
	mychannel.setAuthorEmail(result.getString(result.getColumnIndex("author_email")));
	return mychannel;
    }

    /**
     * @param sqliteReadDatabase
     *            the sqlite read database
     * @param sqliteWriteDatabase
     *            the sqlite write database
     * @throws Exception
     *             the exception
     */
    public AllChannelsHandler(SQLiteDatabase sqliteReadDatabase, SQLiteDatabase sqliteWriteDatabase) throws Exception {
	// The base only stores both handles, so a null handle fails at its first use, not here.
	super(sqliteReadDatabase, sqliteWriteDatabase);
    }

}
