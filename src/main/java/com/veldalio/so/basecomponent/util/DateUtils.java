/*
 * Formats and parses dates with a new SimpleDateFormat on each call, so no formatter is shared
 * between threads. Calls use the default locale and time zone unless a method sets UTC. The
 * parsing helpers swallow errors: parseDate returns null, parseCalendar builds on it, and the
 * time-of-day methods return 0. The class also gives day offsets from now, a one-hour window check
 * and a seconds-to-text duration.
 */
package com.veldalio.so.basecomponent.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT_DATE_TIME_SEC = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT_DATE_MINUTE = "yyyy-MM-dd HH:mm";
    public static String FORMAT_DATE_SLASH = "yyyy.MM.dd/HH:mm";
    public static String FORMAT_DATE_DOT_MINUTE = "yyyy.MM.dd HH:mm";
    public static String FORMAT_MONTH_DAY = "MMdd";
    public static String FORMAT_DATE = "yyyy-MM-dd";
    public static String FORMAT_TIME_MINUTE = "HH:mm";
    public static String FORMAT_TIME = "HH:mm:ss";

    private static String TAG = "g";

    /**
     * 获取当前月份
     *
     * @return
     */
    public static String getCurrentMonth() {
        Date date = new Date();
        // MM always gives two digits, e.g. March as 03.
        SimpleDateFormat fmt = new SimpleDateFormat("MM");
        return fmt.format(date);
    }

    /**
     * 获取当前日
     *
     * @return
     */
    public static String getCurrentDay() {
        Date date = new Date();
        // dd always gives two digits, e.g. the fifth as 05.
        SimpleDateFormat fmt = new SimpleDateFormat("dd");
        return fmt.format(date);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentDateTime() {
        Date date = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return fmt.format(date);
    }

    public static String formatDateTime(Date d) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return fmt.format(d);
    }

    public static String formatByPattern(String pattern, Date d) {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        return fmt.format(d);
    }

    /**
     * Moves back from the current moment and keeps its time of day; e.g. days 1 with yyyy-MM-dd
     * gives yesterday's date, and a negative count moves forward.
     */
    public static String getDateBeforeDays(int days,String pattern){
        Calendar c = Calendar.getInstance();

        // Calendar.add carries across month and year ends, so one day before March 1 is the last
        // day of February.
        c.add(Calendar.DATE, -days);
        Date d = c.getTime();
        SimpleDateFormat dateFormat=new SimpleDateFormat(pattern);
        String day = dateFormat.format(d);
        return day;
    }

    /**
     * 按给定的格式格式化日期
     *
     * @param pattern 输出的时间格式
     * @param date    输入的时间
     * @return
     */
    public static String formatDateWithPattern(String pattern, Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        return fmt.format(date);
    }

    /**
     * 从字符串解析日期
     *
     * @param pattern 输入的时间格式
     * @param str     输入的字符串时间
     * @return
     */
    public static Date parseDate(String pattern, String str) {
        // Any failure, including an invalid pattern or a null string, is logged and gives null.
        Date date = null;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(pattern);
            // The default format is lenient and parse may stop before the end of the text, so
            // out-of-range fields roll over (e.g. month 13 of 2020 gives January 2021) and
            // trailing text is ignored.
            date = fmt.parse(str);
        } catch (ParseException e) {
            Log2.logDebug(TAG, e.toString());
        } catch (Exception e) {
            Log2.logDebug(TAG, e.toString());
        }
        return date;
    }

    public static String formatDateMillis(long millis) {
        // An empty string comes back only if formatting throws.
        String time = "";
        try {
            Date date = new Date(millis);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            time = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 按指定格式化毫秒数时间
     */
    public static String formatMillis(String pattern, long millis) {
        String time = "";
        try {
            Date date = new Date(millis);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            time = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatChineseMonthDay(long millis) {
        Date date = new Date(millis);
        // Month and day are zero-padded, e.g. March 5 shows as 03月05日.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String date_time = sdf.format(date);
        return date_time;
    }

    /** 获取一天多少毫秒
     * @return
     */
    public static long getTimeOfDayMillis(String date) {
        // The time must start at index 11, as in "yyyy-MM-dd HH:mm:ss". Strings shorter than 11
        // characters give 0, and exactly 11 characters fail to parse and also give 0. The result
        // is milliseconds since midnight, so "2020-01-01 03:04:05" gives 11045000.
        long time = 0l;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            // UTC keeps the parsed time equal to milliseconds since midnight instead of shifting
            // it by the local offset.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (date.length() >= 11){
                time = sdf.parse(date.substring(11, date.length())).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /** 获取一天多少毫秒（自定义传入格式）
     * @return
     */
    public static long getTimeOfDayMillisWithPattern(String date, String pattern) {
        // Like getTimeOfDayMillis, only the text from index 11 on is parsed, here with the given
        // pattern, so the pattern must describe just that tail; e.g. HH:mm with "2020-01-01 03:04"
        // gives 11040000. An invalid pattern throws IllegalArgumentException, which is not caught
        // here.
        long time = 0l;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (date.length() >= 11){
                time = sdf.parse(date.substring(11, date.length())).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 从字符串解析日期
     *
     * @param pattern 输入的时间格式
     * @param str     输入的字符串时间
     * @return
     */
    public static Calendar parseCalendar(String pattern, String str) {
        // null from parseDate means parsing failed and is passed on to the caller.
        Date date = parseDate(pattern, str);
        if (date == null) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        }
    }

    public static Calendar toCalendar(Date date) {
        // The calendar uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 判断给定时间是否在一小时之内
     * @param millis
     * @return
     */
    public static boolean isWithinOneHour(long millis){
        // The window is 3,600,000 ms; a time in the future gives a negative difference and also
        // counts as within.
        return (System.currentTimeMillis()-millis)<=1*60*60*1000;
    }

    /** 时长格式化
     * @param time 秒
     * @return
     */
    public static String formatDuration(long time) {
        // Whole days are split off first, then hours, minutes and seconds, e.g. 90061 gives 1 day,
        // remainder 3661, then 1 hour, 1 minute and 1 second, so "1天1小时1分1秒". Under a day, the day
        // part is omitted, e.g. 3725 gives "1小时2分5秒".
        long day = time/24L/60L/60L;
        time=time%(24L*60L*60L);
        long hour = time/60L/60L;
        time=time%(60L*60L);
        long minute = time/60L;
        long second = time%60L;
        if (day>0L){
            return day+"天"+hour+"小时"+minute+"分"+second+"秒";
        }else {
            return hour+"小时"+minute+"分"+second+"秒";
        }
    }

}
