/*
 * Formats epoch milliseconds in two date styles, and a count of seconds as a clock-like duration;
 * each call makes a new SimpleDateFormat in the default time zone.
 */
package com.dralarex.education.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** ms since the epoch as yyyy-MM-dd. */
    public static String formatDate2(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }

    /** A duration in seconds as HH:mm:ss. */
    public static String formatLongToTimeStr(Long seconds) {
        long s = seconds == null ? 0 : seconds;
        // Hours do not wrap at 24: 90061 s is 25:01:01, and a null count shows as 00:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    /** ms since the epoch as yyyy.MM.dd. */
    public static String calendarToPostTimePoint(long ms) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(ms));
    }
}
