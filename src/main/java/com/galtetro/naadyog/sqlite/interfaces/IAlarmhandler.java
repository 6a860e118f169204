/*
 * Declares persistence operations for Alarm entities: saving, updating, deleting, and looking
 * alarms up by id or name. Every method may throw, so callers must handle failures.
 */
package com.galtetro.naadyog.sqlite.interfaces;

import com.galtetro.naadyog.sqlite.entity.Alarm;

import java.util.List;

public interface IAlarmhandler {
    public int saveAlarm(Alarm alarm) throws Exception;

    public int updateAlarm(Alarm alarm) throws Exception;

    public int deleteAlarmById(int alarmId) throws Exception;

    public int deleteAlarmByName(String alarmName) throws Exception;

    public List<Alarm> getAllAlarms() throws Exception;

    public Alarm getAlarmByName(String alarmName) throws Exception;

    public Alarm getAlarmById(int alarmId) throws Exception;

    /**
     * Which alarms count as active is decided by the implementation.
     */
    public List<Alarm> getActiveAlarms() throws Exception;
}
