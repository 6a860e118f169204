/*
 * Reads go through getAlarms or getAlarm, which turn each cursor row into an Alarm with
 * constructAlarmFromCursor, and writes take their columns from toContentValues. A new column must
 * therefore be added in both places and in Alarm. The database handles come from CoreDBHandler.
 * NyService reads the enabled alarms and updates each one, and AlarmAlertReciever reads one alarm
 * by id; both catch the exceptions thrown here.
 */
package com.galtetro.naadyog.sqlite.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtetro.naadyog.sqlite.entity.Alarm;
import com.galtetro.naadyog.sqlite.interfaces.IAlarmhandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "alarm" table. Like the other handlers, the list and single-row reads throw
 * "no record found" instead of returning an empty result.
 */
public class AlarmHandler extends CoreDBHandler implements IAlarmhandler {

    /**
     * CoreDBHandler keeps the two handles. Reads use the first, and inserts, updates and deletes
     * use the second.
     */
    public AlarmHandler(SQLiteDatabase sqliteReadDatabase, SQLiteDatabase sqliteWriteDatabase) {
        super(sqliteReadDatabase, sqliteWriteDatabase);
    }

    /**
     * The new id is only returned, not set on the alarm, so callers copy it into the alarm before
     * updating or scheduling it.
     */
    @Override
    public int saveAlarm(Alarm alarm) throws Exception {
        // Returns the new row id, or -1 when the insert fails.
        Long resultId = this.create(toContentValues(alarm), "alarm");
        return resultId.intValue();
    }

    @Override
    public int updateAlarm(Alarm alarm) throws Exception {
        // Rewrites every column of the row with the alarm's id; returns the number of rows changed.
        return getSqliteWriteDatabase().update("alarm", toContentValues(alarm), "id=?", new String[] { String.valueOf(alarm.getId()) });
    }

    /**
     * Returns 0, without throwing, when no row has this id.
     */
    @Override
    public int deleteAlarmById(int alarmId) throws Exception {
        return getSqliteWriteDatabase().delete("alarm", "id= ?", new String[] { String.valueOf(alarmId) });
    }

    @Override
    public int deleteAlarmByName(String alarmName) throws Exception {
        // Deletes every row with this name.
        return getSqliteWriteDatabase().delete("alarm", "name= ?", new String[] { alarmName });
    }

    @Override
    public List<Alarm> getAllAlarms() throws Exception {
        return getAlarms("select * from alarm", new String[] {});
    }

    @Override
    public List<Alarm> getActiveAlarms() throws Exception {
        // Any status above 0 counts as enabled.
        return getAlarms("select * from alarm where status > 0", new String[] {});
    }

    /**
     * The query has no order by, so when several alarms share a name, the row returned is
     * whichever one SQLite yields first.
     */
    @Override
    public Alarm getAlarmByName(String alarmName) throws Exception {
        return getAlarm("select * from alarm where name = ?", new String[] { alarmName });
    }

    /**
     * An id with no row throws and ends that broadcast without playing, for example the receiver's
     * default 0 when the extra is absent.
     */
    @Override
    public Alarm getAlarmById(int alarmId) throws Exception {
        return getAlarm("select * from alarm where id = ?", new String[] { String.valueOf(alarmId) });
    }

    private List<Alarm> getAlarms(String sql, String[] selectionArgs) throws Exception {
        List<Alarm> alarmList = new ArrayList<Alarm>();
        Cursor cursorAlarms = getSqliteReadDatabase().rawQuery(sql, selectionArgs);
        // An empty result is caught here, so the moveToFirst below is always true. The cursor is
        // closed on each path out.
        if (cursorAlarms.getCount() <= 0) {
            cursorAlarms.close();
            throw new Exception("no record found");
        }
        if (cursorAlarms.moveToFirst()) {
            do {
                // Adds one Alarm per row, in the order the query returns them; getActiveAlarms
                // does not sort.
                alarmList.add(constructAlarmFromCursor(cursorAlarms));
            } while (cursorAlarms.moveToNext());
        }
        cursorAlarms.close();
        return alarmList;
    }

    private Alarm getAlarm(String sql, String[] selectionArgs) throws Exception {
        Cursor cursorAlarms = getSqliteReadDatabase().rawQuery(sql, selectionArgs);
        // Only the first matching row is read.
        if (!cursorAlarms.moveToFirst()) {
            cursorAlarms.close();
            throw new Exception("no record found");
        }
        Alarm alarm = constructAlarmFromCursor(cursorAlarms);
        cursorAlarms.close();
        return alarm;
    }

    /**
     * id is left out, so updateAlarm never changes the key and an insert leaves the key to the
     * table.
     */
    private ContentValues toContentValues(Alarm alarm) {
        ContentValues cv = new ContentValues();
        cv.put("name", alarm.getName());
        cv.put("time", alarm.getTime());
        cv.put("audio_id", alarm.getAudioId());
        cv.put("audio_name", alarm.getAudioName());
        cv.put("audio_path", alarm.getAudioPath());
        cv.put("repeat", alarm.getRepeat());
        cv.put("status", alarm.getStatus());
        cv.put("increasing_volume", alarm.getIncreasing_volume());
        return cv;
    }

    /**
     * Expects the cursor to be on a row of the alarm table. NULL integer columns read as 0.
     */
    private Alarm constructAlarmFromCursor(Cursor alarms) throws Exception {
        // getColumnIndex gives -1 for a column the table lacks, and reading index -1 fails, so the
        // names here must match the table's columns.
        Alarm alarm = new Alarm();
        alarm.setId(alarms.getInt(alarms.getColumnIndex("id")));
        alarm.setName(alarms.getString(alarms.getColumnIndex("name")));
        alarm.setTime(alarms.getString(alarms.getColumnIndex("time")));
        alarm.setAudioId(alarms.getInt(alarms.getColumnIndex("audio_id")));
        alarm.setAudioName(alarms.getString(alarms.getColumnIndex("audio_name")));
        alarm.setAudioPath(alarms.getString(alarms.getColumnIndex("audio_path")));
        alarm.setRepeat(alarms.getString(alarms.getColumnIndex("repeat")));
        alarm.setStatus(alarms.getInt(alarms.getColumnIndex("status")));
        alarm.setIncreasing_volume(alarms.getInt(alarms.getColumnIndex("increasing_volume")));
        return alarm;
    }
}
