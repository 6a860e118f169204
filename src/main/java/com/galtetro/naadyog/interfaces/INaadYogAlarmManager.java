package com.galtetro.naadyog.interfaces;

import com.galtetro.naadyog.sqlite.entity.Alarm;

/**
 * Schedules and cancels alarms; uniqueNo is the number the scheduled alarm is known by, normally
 * the alarm's id.
 */
public interface INaadYogAlarmManager {

    public boolean setOnetimeAlarm(Alarm alarm, int uniqueNo);

    public boolean setRepeatAlarm(Alarm alarm, int uniqueNo);

    public boolean cancelAlarm(Alarm alarm);
}
