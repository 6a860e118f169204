package com.galtetro.awgp.helper;

import android.text.format.DateUtils;
import android.util.Log;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Static helpers to turn dates into text and back, in a given pattern and time zone.
 */
public class CommonDateUtils {

    private static final String TAG = CommonDateUtils.class.getSimpleName();

    /**
     * Method which returns the time as text relative to now, such as "5 minutes ago".
     *
     * @param timeInMillis
     * @return
     */
    public static String currentTimeToRelativeTime(long timeInMillis) {
        return DateUtils.getRelativeTimeSpanString(timeInMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Method which parses the text with the pattern in the given time zone.
     *
     * @param date
     * @param format
     * @param timeZone
     * @return the date, or null when the text does not match the pattern
     */
    public static Date getDateByString(String date, String format, String timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Method which formats the date with the pattern in the given time zone.
     *
     * @param date
     * @param format
     * @param timeZone
     * @return
     */
    public static String getStringDateByFormatAndTimezone(Date date, String format, String timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        return sdf.format(date);
    }

    /**
     * Method which formats the date with the pattern in the device time zone.
     *
     * @param date
     * @param format
     * @return
     */
    public static String getStringByDate(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Method which returns the same instant as a Timestamp; shown, it reads in the device time
     * zone.
     *
     * @param date
     * @return
     */
    public static Timestamp getTimeStampByDefaultTimezone(Date date) {
        return new Timestamp(date.getTime());
    }

    /**
     * Method which parses the text with the pattern in the device time zone.
     *
     * @param date
     * @param format
     * @return
     * @throws ParseException when the text does not match the pattern
     */
    public static Timestamp convertStringToTimestamp(String date, String format) throws ParseException {
        return new Timestamp(new SimpleDateFormat(format).parse(date).getTime());
    }

    /**
     * Method which formats epoch milliseconds with the pattern in the device time zone.
     *
     * @param timeInMillis
     * @param format
     * @return
     */
    public static String getDate(long timeInMillis, String format) {
        return new SimpleDateFormat(format).format(new Date(timeInMillis));
    }
}
