/*
 * Tells whether a millisecond time falls today or yesterday by comparing calendar year and day of
 * year in the default time zone. It also formats the current time as text.
 */
package com.calsavan.keytechcloud.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day checks on millisecond times, in the phone's time zone.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static boolean isToday(long millis) {
        return isDaysAgo(millis, 0);
    }

    public static boolean isYesterday(long millis) {
        return isDaysAgo(millis, 1);
    }

    public static String getNowStringToMillis() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }

    private static boolean isDaysAgo(long millis, int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add crosses year ends: on January 1, subtracting one day gives December 31 of
        // the previous year.
        day.add(Calendar.DAY_OF_YEAR, -days);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        return day.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }
}
