package com.galtetro.naadyog.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galtetro.naadyog.handler.MusicManager;
import com.galtetro.naadyog.handler.NyAlarmManager;
import com.galtetro.naadyog.helpers.NaadYogaApplication;
import com.galtetro.naadyog.sqlite.entity.Alarm;
import com.galtetro.naadyog.sqlite.handler.AudioHandler;
import com.galtetro.naadyog.sqlite.helper.AppSQLiteOpenHelper;
import com.galtetro.naadyog.utils.NaadyogUtils;

/**
 * Receives an alarm that NyAlarmManager scheduled. The schedule fires every day, so the alarm's
 * audio is played only when it is still enabled and repeats on today.
 */
public class AlarmAlertReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // "requestId" is the alarm's id
            int alarmId = intent.getIntExtra("requestId", 0);
            Alarm alarm = NyAlarmManager.getInstance(context.getApplicationContext()).getAlarmHandler().getAlarmById(alarmId);

            if (alarm.getStatus() > 0 && alarm.getRepeat().toUpperCase().contains(NaadyogUtils.getCurrentDay())) {
                SQLiteDatabase sqliteReadDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getReadableDatabase();
                SQLiteDatabase sqliteWriteDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getWritableDatabase();
                AudioHandler audioHandler = new AudioHandler(sqliteReadDatabase, sqliteWriteDatabase);
                // With increasing volume the alarm starts at a tenth of full volume and rises by a
                // tenth every three seconds
                if (alarm.getIncreasing_volume() > 0) {
                    MusicManager.getSingleton().setVolume(0.1f);
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        int step = 1;

                        @Override
                        public void run() {
                            MusicManager.getSingleton().setVolume(++step / 10f);
                            if (step < 10) {
                                handler.postDelayed(this, 3000);
                            }
                        }
                    }, 3000);
                }
                // Played by the audio's id, which stays right when the tone is changed
                MusicManager.getSingleton().play(audioHandler.getAudioById(alarm.getAudioId()));
            }
        } catch (Exception e) {
            Log.e("AlarmAlertReciever: ", "" + e.getMessage());
        }
    }
}
