package com.galtetro.naadyog.constants;

/**
 * Days an alarm repeats on. Only name() is stored, joined by commas (e.g. "MON,WED"), so the names
 * must stay equal to the day names NaadyogUtils.getCurrentDay returns.
 */
public enum AlarmRepeat {
    SUN,
    MON,
    TUE,
    WED,
    THU,
    FRI,
    SAT
}
