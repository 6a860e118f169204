/*
 * Plain holder with no checks: AlarmHandler fills it from a cursor row and writes every field
 * except id back as column values, while NyService, AlarmAlertReciever and NyAlarmManager read it
 * to schedule and play the alarm.
 */
package com.galtetro.naadyog.sqlite.entity;

/**
 * One row of the "alarm" table. time holds epoch milliseconds as text, repeat the comma-joined
 * AlarmRepeat names (e.g. "MON,WED"); status and increasing_volume are 1 for on and 0 for off.
 */
public class Alarm {

    /**
     * Row key. updateAlarm and getAlarmById match on it, and the receiver gets it back as
     * "requestId", so it must be set before either is used.
     */
    private int id;
    private String name;
    /**
     * Must parse with Long.parseLong, because NyService skips any alarm whose time does not.
     */
    private String time;
    /**
     * The receiver plays the audio it looks up by this id; audioName and audioPath are only stored
     * copies.
     */
    private int audioId;
    private String audioName;
    private String audioPath;
    private String repeat;
    private int status;
    private int increasing_volume;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIncreasing_volume() {
        return increasing_volume;
    }

    public void setIncreasing_volume(int increasing_volume) {
        this.increasing_volume = increasing_volume;
    }
}
