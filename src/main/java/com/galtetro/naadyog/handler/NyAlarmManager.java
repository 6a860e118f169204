/*
 * Schedules, replaces and cancels alarm broadcasts to AlarmAlertReciever through the system
 * AlarmManager, and builds a starter Alarm from the default or first downloaded audio. getInstance
 * must run before any other method, because it stores the Context and opens the readable and
 * writable databases behind the shared AlarmHandler. Both scheduling methods cancel the alarm's
 * earlier broadcast first, then register one whose request code is a fixed offset plus uniqueNo.
 * cancelAlarm builds its key from the alarm's id, so it reaches an alarm scheduled under uniqueNo
 * only when the two numbers are equal.
 */
package com.galtetro.naadyog.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.galtetro.naadyog.R;
import com.galtetro.naadyog.interfaces.INaadYogAlarmManager;
import com.galtetro.naadyog.receivers.AlarmAlertReciever;
import com.galtetro.naadyog.sqlite.entity.Alarm;
import com.galtetro.naadyog.sqlite.entity.Audio;
import com.galtetro.naadyog.sqlite.handler.AlarmHandler;
import com.galtetro.naadyog.sqlite.helper.AppSQLiteOpenHelper;
import com.galtetro.naadyog.utils.NaadyogUtils;

import java.util.Date;
import java.util.List;

public class NyAlarmManager implements INaadYogAlarmManager {
    /**
     * Created when the class loads; its Context, databases and handler stay null until getInstance
     * fills them.
     */
    private static NyAlarmManager naadYogAlarmManager = new NyAlarmManager();

    private Context mContext;
    private SQLiteDatabase sqliteReadDatabase, sqliteWriteDatabase;
    private AlarmHandler alarmHandler;

    private NyAlarmManager() {
    }

    /**
     * Returns true only if scheduling finishes without an exception; a null Context or a time
     * string that is not a number is logged and gives false.
     */
    @Override
    public boolean setOnetimeAlarm(Alarm alarm, int uniqueNo) {
        boolean success = false;
        try {
            cancelAlarm(alarm);
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mContext, AlarmAlertReciever.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("requestId", uniqueNo);
            // The request code identifies the PendingIntent, e.g. uniqueNo 5 gives 731954687, and
            // FLAG_UPDATE_CURRENT reuses a matching one with the new requestId extra; int addition
            // wraps for uniqueNo above 1415528965.
            PendingIntent pi = PendingIntent.getBroadcast(mContext, 731954682 + uniqueNo, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The alarm time is stored as a string of epoch milliseconds; RTC_WAKEUP wakes the
            // device when it fires.
            am.set(AlarmManager.RTC_WAKEUP, Long.valueOf(alarm.getTime()), pi);
            success = true;
        } catch (Exception e) {
            Log.e("setOnetimeAlarm: ", e.getMessage() + "");
        }
        return success;
    }

    @Override
    public boolean setRepeatAlarm(Alarm alarm, int uniqueNo) {
        boolean success = false;
        try {
            cancelAlarm(alarm);
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mContext, AlarmAlertReciever.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("requestId", uniqueNo);
            PendingIntent pi = PendingIntent.getBroadcast(mContext, 731954682 + uniqueNo, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Repeats every 24 hours from the first trigger; the alarm's repeat field plays no
            // part here.
            am.setRepeating(AlarmManager.RTC_WAKEUP, Long.valueOf(alarm.getTime()),
                    AlarmManager.INTERVAL_DAY, pi);
            success = true;
        } catch (Exception e) {
            Log.e("setRepeatAlarm: ", e.getMessage() + "");
        }
        return success;
    }

    @Override
    public boolean cancelAlarm(Alarm alarm) {
        boolean success = false;
        try {

            // Cancelling matches on intent class and request code; extras and flags are not part
            // of the match, so this bare intent still finds the scheduled one.
            Intent intent = new Intent(mContext, AlarmAlertReciever.class);
            PendingIntent sender = PendingIntent.getBroadcast(mContext, 731954682 + alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(sender);
            success = true;
            Log.i("Alarm ", "has been cancelled!");
        } catch (Exception e) {
            Log.e("cancelAlarm: ", e.getMessage() + "");
        }
        return success;
    }

    /**
     * Tries the default audio, then the first downloaded audio, and shows a toast when neither
     * exists; the returned Alarm is filled only when the chosen audio has a positive id, otherwise
     * it stays blank.
     */
    public Alarm getDefaultAlarmObj() {
        Alarm alarm = new Alarm();
        try {
            Audio audio = new Audio();
            try {
                audio = PlayListManager.getSingleton().getDefaultAudio();
            } catch (Exception e) {
                try {
                    List<Audio> downloadedAudios = PlayListManager.getSingleton().getDownloadedAudioList();
                    if (downloadedAudios.size() > 0) {
                        audio = downloadedAudios.get(0);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_mantra_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    Toast.makeText(mContext, mContext.getString(R.string.no_mantra_available), Toast.LENGTH_SHORT).show();
                }
            }
            // If getDefaultAudio returns null rather than throwing, getId throws here and the
            // outer catch returns the blank alarm.
            if (audio.getId() > 0) {
                // Starts the alarm at the current moment and on the current day.
                alarm.setTime(new Date().getTime() + "");
                alarm.setAudioId(audio.getId());
                alarm.setAudioName(audio.getName());
                alarm.setAudioPath(audio.getPath());
                alarm.setRepeat(NaadyogUtils.getCurrentDay());
            }
        } catch (Exception e) {
            Log.e("getDefaultAlarmObj: ", e.getMessage() + "");
        }
        return alarm;
    }

    public AlarmHandler getAlarmHandler() {
        return alarmHandler;
    }

    /**
     * Only the first call's Context is kept; every later Context argument is ignored.
     */
    public static NyAlarmManager getInstance(Context mContext) {
        if (naadYogAlarmManager.mContext == null) {
            naadYogAlarmManager.mContext = mContext;
            naadYogAlarmManager.sqliteReadDatabase = AppSQLiteOpenHelper.getInstance(mContext).getReadableDatabase();
            naadYogAlarmManager.sqliteWriteDatabase = AppSQLiteOpenHelper.getInstance(mContext).getWritableDatabase();
            naadYogAlarmManager.alarmHandler = new AlarmHandler(naadYogAlarmManager.sqliteReadDatabase, naadYogAlarmManager.sqliteWriteDatabase);
        }
        return naadYogAlarmManager;
    }
}
