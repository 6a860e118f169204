package com.galtetro.naadyog.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.galtetro.naadyog.handler.NyAlarmManager;
import com.galtetro.naadyog.sqlite.entity.Alarm;
import com.galtetro.naadyog.sqlite.handler.AlarmHandler;
import com.galtetro.naadyog.utils.NaadyogUtils;

import java.util.List;

/**
 * Schedules every enabled alarm again, since AlarmManager forgets them when the device restarts;
 * then stops itself. PlayListActivity starts it on each onCreate.
 */
public class NyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reArmAlarms();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void reArmAlarms() {
        NyAlarmManager nyAlarmManager = NyAlarmManager.getInstance(getApplicationContext());
        AlarmHandler alarmHandler = nyAlarmManager.getAlarmHandler();
        List<Alarm> activeAlarms;
        try {
            activeAlarms = alarmHandler.getActiveAlarms();
        } catch (Exception e) {
            // getActiveAlarms throws "no record found" when no alarm is enabled
            Log.e("NyService: ", "" + e.getMessage());
            return;
        }
        for (Alarm alarm : activeAlarms) {
            try {
                // As when the alarm is switched on: a stored time already past moves to its next
                // occurrence, since AlarmManager fires a past time at once.
                alarm.setTime(String.valueOf(NaadyogUtils.getAlarmTime(Long.parseLong(alarm.getTime()))));
                alarmHandler.updateAlarm(alarm);
                nyAlarmManager.setRepeatAlarm(alarm, alarm.getId());
            } catch (Exception e) {
                Log.e("NyService: ", "" + e.getMessage());
            }
        }
    }
}
