/*
 * Reads and writes rows of the mychannels SQLite table, mapping each column to and from a
 * MyChannels object. Inserts go through the inherited create call, while updates and deletes go
 * straight to the write database and reads go to the read database. Save and update build the same
 * column values, except that save also writes id while update uses id only to pick the row. Lists
 * are sorted by member_count, largest first, and can be paged by a start and end index that is
 * turned into a LIMIT argument. Most failures reach callers as AWGPSqliteException.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.MyChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IMyChannelHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handler class to CRUD action on my channels
 *
 */
public class MyChannelHandler extends CoreAWGPDBHandler implements IMyChannelHandler {

    private static final String TAG = MyChannelHandler.class.getName();

    /**
     * Both database handles go to the base class constructor; nothing is kept in this class.
     */
    public MyChannelHandler(SQLiteDatabase sqLiteReadDatabase, SQLiteDatabase sqLiteWriteDatabase) throws Exception {
        super(sqLiteReadDatabase, sqLiteWriteDatabase);
    }

    @Override
    public void saveChannels(List<MyChannels> lstMyChannels) throws Exception {
        // Channels are saved one at a time, in list order. A null entry makes validateChannel
        // throw and ends the loop, and entries before it have already been passed to saveChannel.
        for (MyChannels myChannels : lstMyChannels) {
            saveChannel(myChannels);
        }
    }

    @Override
    public List<MyChannels> getChannels() throws Exception {
        // The pair (0, 0) makes constructLimitQueryString return null, so the query has no LIMIT
        // and every row comes back, ordered by member_count.
        return getChannels(0, 0);
    }

    @Override
    public int saveChannel(MyChannels myChannels) throws Exception {
        Log.d("MyChannelHandler saveChannel start time", new Date().toString());
        // A null channel stops here with an AWGPSqliteException, before anything is written.
        validateChannel(myChannels);
        // Constructing content values to insert into database
        ContentValues contentValues = new ContentValues();
        // The id is written along with the other columns. Per the schema created in
        // AWGPSqliteHelper, id is INTEGER PRIMARY KEY AUTOINCREMENT, so a null id leaves SQLite to
        // assign the key.
        contentValues.put("id", myChannels.getId());
        contentValues.put("channel_id", myChannels.getChannelId());
        contentValues.put("sid", myChannels.getSid());
        contentValues.put("name", myChannels.getName());
        contentValues.put("member_count", myChannels.getMemberCount());
        contentValues.put("customer_name", myChannels.getCustomerName());
        contentValues.put("customer_photo", myChannels.getCustomerPhoto());
        contentValues.put("group_status", myChannels.getGroupStatus());
        contentValues.put("group_type", myChannels.getGroupType());
        contentValues.put("status", myChannels.getStatus());
        contentValues.put("created_on", myChannels.getCreatedOn());
        contentValues.put("last_updated_on", myChannels.getLastUpdatedOn());
        contentValues.put("description", myChannels.getDescription());
        contentValues.put("request_status", myChannels.getRequestStatus());
        contentValues.put("customer_role", myChannels.getCustomerRole());
        contentValues.put("subscription_request_type", myChannels.getSubscriptionRequestType());
        contentValues.put("customer_sid", myChannels.getCustomerSid());
        contentValues.put("file_path", myChannels.getFilePath());
        contentValues.put("project_sid", myChannels.getProjectSid());
        contentValues.put("group_visible", myChannels.getGroupVisible());
        contentValues.put("owner_sid", myChannels.getOwnerSid());

        // The Long returned by create is narrowed to int with intValue.
        Long val = create(contentValues, "mychannels");
        Log.d("MyChannelHandler saveChannel End time", new Date().toString());
        return val.intValue();
    }

    @Override
    public List<MyChannels> getChannels(int startLimit, int endLimit) throws Exception {
        // The result is null when the bounds are unusable, which drops the LIMIT and returns all
        // rows rather than none.
        String strLimit = constructLimitQueryString(startLimit, endLimit);
        Log.i("getAllMyChannels : ", "Inside " + strLimit);
        Cursor result = null;
        List<MyChannels> lstMyChannels = new ArrayList<MyChannels>();
        try {
            String strOrderBy = "member_count DESC";
            // Null columns and selection mean all columns of all rows, sorted by strOrderBy and
            // cut by strLimit when it is not null.
            result = getSqliteReadDatabase().query(
                    "mychannels",
                    null,
                    null,
                    null,
                    null,
                    null,
                    strOrderBy,
                    strLimit
            );
            // Adding channels to list
            if (result.moveToFirst()) {
                // The do-while runs only after moveToFirst succeeds, so the first row is not
                // skipped. An empty table gives an empty list, not null.
                do {
                    lstMyChannels.add(constructMyChannelFromCursor(result));
                } while (result.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // Any failure, including one while mapping a row, is logged and rethrown carrying only
            // the message. The finally block still closes the cursor.
            throw new AWGPSqliteException(e.getMessage());
        } finally {
            // Closing the cursor after use
            if (result != null)
                result.close();
        }
        return lstMyChannels;
    }

    @Override
    public void deleteAllMyChannels() throws AWGPSqliteException {
        try {
            // Removes every row but leaves the table in place. SQLite's AUTOINCREMENT counter is
            // not reset by a delete, so later ids keep counting up.
            getSqliteWriteDatabase().execSQL("delete from mychannels");
            Log.i(TAG, "deleted all channels");
        } catch (Exception e) {
            throw new AWGPSqliteException(e.getMessage());
        }
    }

    @Override
    public void deleteChannelBySid(String sid) throws AWGPSqliteException {
        try {
            // delete returns how many rows matched the sid. When none match it returns 0, which is
            // only logged and is not an error.
            int val = getSqliteWriteDatabase().delete("mychannels", "sid= ?",
                    new String[]{sid});
            Log.i("remove channel", val + "");
            Log.i(TAG, "deleted channels by sid" + sid);
        } catch (Exception e) {
            throw new AWGPSqliteException(e.getMessage());
        }
    }

    @Override
    public MyChannels getChannelBySid(String sid) throws AWGPSqliteException {
        try {
            String rawQuery = "select * from mychannels where sid = ?";
            Cursor result = getSqliteReadDatabase().rawQuery(rawQuery, new String[]{sid});
            // If several rows share the sid, only the first one the cursor returns is mapped.
            if (result.moveToFirst()) {
                MyChannels allChannels = constructMyChannelFromCursor(result);
                result.close();
                return allChannels;
            } else {
                result.close();
                throw new AWGPSqliteException("No Channel found with sid " + sid);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // Both the no-row case thrown just above and any query or mapping error end up here,
            // so callers see the same message in either case.
            throw new AWGPSqliteException("No Channel found with sid " + sid);
        }
    }

    @Override
    public int updateChannel(MyChannels myChannels) throws AWGPSqliteException {
        Log.d("MyChannelHandler updateChannel start time", new Date().toString());
        int val;
        try {
            // A null channel makes this throw, and the catch below rethrows it with the "Feed is
            // null" message.
            validateChannel(myChannels);
            // Constructing content values to update in database
            ContentValues contentValues = new ContentValues();
            // id is left out of the values and is used only in the "id = ?" clause. A channel
            // whose id matches no row therefore changes nothing, and the method returns 0.
            contentValues.put("channel_id", myChannels.getChannelId());
            contentValues.put("sid", myChannels.getSid());
            contentValues.put("name", myChannels.getName());
            contentValues.put("member_count", myChannels.getMemberCount());
            contentValues.put("customer_name", myChannels.getCustomerName());
            contentValues.put("customer_photo", myChannels.getCustomerPhoto());
            contentValues.put("group_status", myChannels.getGroupStatus());
            contentValues.put("group_type", myChannels.getGroupType());
            contentValues.put("status", myChannels.getStatus());
            contentValues.put("created_on", myChannels.getCreatedOn());
            contentValues.put("last_updated_on", myChannels.getLastUpdatedOn());
            contentValues.put("description", myChannels.getDescription());
            contentValues.put("request_status", myChannels.getRequestStatus());
            contentValues.put("customer_role", myChannels.getCustomerRole());
            contentValues.put("subscription_request_type", myChannels.getSubscriptionRequestType());
            contentValues.put("customer_sid", myChannels.getCustomerSid());
            contentValues.put("file_path", myChannels.getFilePath());
            contentValues.put("project_sid", myChannels.getProjectSid());
            contentValues.put("group_visible", myChannels.getGroupVisible());
            contentValues.put("owner_sid", myChannels.getOwnerSid());

            // update row
            val = getSqliteWriteDatabase().update("mychannels", contentValues, "id = ?",
                    new String[]{myChannels.getId()});
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            throw new AWGPSqliteException(e.getMessage());
        }
        Log.d("MyChannelHandler saveChannel End time", new Date().toString());
        // The number of rows the update changed: 1 for a matching id, 0 otherwise.
        return val;
    }

    /**
     * Builds the text passed as the LIMIT argument from an end index. For example, (10, 20) gives
     * "10, 10": in SQLite's "LIMIT a, b" form, a is the offset and b is the row count.
     */
    private String constructLimitQueryString(int startlimit, int endLimit) {
        String strLimitQry;
        StringBuilder stringBuilder;
        // The bounds are used only when endLimit is positive and larger than startlimit. For
        // example, (0, 15) gives "0, 15", while (0, 0), (5, 0) and (20, 10) all give null.
        if (endLimit > 0 && startlimit < endLimit) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(startlimit);
            stringBuilder.append(", ").append(endLimit - startlimit);
            strLimitQry = stringBuilder.toString();
        } else {
            Log.w("constructLimitQueryString : ", "Please check the limit conditions");
            strLimitQry = null;
        }
        return strLimitQry;
    }

    /**
     * Validates channel
     */
    private void validateChannel(MyChannels myChannels) throws Exception {
        // Only the object itself is checked for null; none of its fields are validated.
        if (myChannels == null) {
            throw new AWGPSqliteException("Feed is null");
        }
    }

    /**
     * Constructs channel from Cursor
     */
    private MyChannels constructMyChannelFromCursor(Cursor result) throws Exception {
        MyChannels mychannel = new MyChannels();
        // id is read as an int and stored on the object as text, so a row id of 7 becomes "7".
        // That is the same string form updateChannel later binds in "id = ?".
        int id = result.getInt(result.getColumnIndex("id"));
        mychannel.setId(Integer.valueOf(id).toString());
        // The remaining columns are read with getString even where the table declares INTEGER,
        // such as customer_sid and file_path. SQLite converts stored numbers to their text form.
        mychannel.setChannelId(result.getString(result.getColumnIndex("channel_id")));
        mychannel.setSid(result.getString(result.getColumnIndex("sid")));
        mychannel.setName(result.getString(result.getColumnIndex("name")));
        // member_count is the only column besides id that is read as an int, matching the numeric
        // sort used by getChannels.
        mychannel.setMemberCount(result.getInt(result.getColumnIndex("member_count")));
        mychannel.setCustomerName(result.getString(result.getColumnIndex("customer_name")));
        mychannel.setCustomerPhoto(result.getString(result.getColumnIndex("customer_photo")));
        mychannel.setGroupStatus(result.getString(result.getColumnIndex("group_status")));
        mychannel.setGroupType(result.getString(result.getColumnIndex("group_type")));
        mychannel.setStatus(result.getString(result.getColumnIndex("status")));
        mychannel.setCreatedOn(result.getString(result.getColumnIndex("created_on")));
        mychannel.setLastUpdatedOn(result.getString(result.getColumnIndex("last_updated_on")));
        mychannel.setDescription(result.getString(result.getColumnIndex("description")));
        mychannel.setRequestStatus(result.getString(result.getColumnIndex("request_status")));
        mychannel.setCustomerRole(result.getString(result.getColumnIndex("customer_role")));
        mychannel.setSubscriptionRequestType(result.getString(result.getColumnIndex("subscription_request_type")));
        mychannel.setCustomerSid(result.getString(result.getColumnIndex("customer_sid")));
        mychannel.setFilePath(result.getString(result.getColumnIndex("file_path")));
        mychannel.setProjectSid(result.getString(result.getColumnIndex("project_sid")));
        mychannel.setGroupVisible(result.getString(result.getColumnIndex("group_visible")));
        mychannel.setOwnerSid(result.getString(result.getColumnIndex("owner_sid")));
        return mychannel;
    }
}
