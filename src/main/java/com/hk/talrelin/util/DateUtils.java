package com.hk.talrelin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing, and calendar fields of dates.
 */
public class DateUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String MONTH_FORMAT = "yyyy-MM";

    private DateUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** As yyyy-MM-dd. */
    public static String dateToString(Date date) {
        return dateToString(date, DATE_FORMAT);
    }

    public static String dateToString(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /** As yyyy-MM-dd HH:mm:ss. */
    public static String dateToDateTime(Date date) {
        return dateToString(date, DATE_TIME_FORMAT);
    }

    public static String dateToDateTime(Date date, String pattern) {
        return dateToString(date, pattern);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss, yyyy-MM-dd or yyyy-MM, whichever the text is; null when it is
     * none of them.
     */
    public static Date stringToDate(String text) {
        for (String pattern : new String[]{DATE_TIME_FORMAT, DATE_FORMAT, MONTH_FORMAT}) {
            Date date = stringToDate(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /** null when the text is null or does not match the pattern. */
    public static Date stringToDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return format(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return dateToString(new Date());
    }

    public static String getCurrentDateTime(String pattern) {
        return dateToString(new Date(), pattern);
    }

    /** Yesterday as yyyy-MM-dd. */
    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return dateToString(calendar.getTime());
    }

    /** The first day of the date's month, at 00:00:00. */
    public static Date getFirstDayOfMonth(Date date) {
        Calendar calendar = calendarOf(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** The last day of the date's month, at 23:59:59. */
    public static Date getLastDayOfMonth(Date date) {
        Calendar calendar = calendarOf(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static int getYearOfDate() {
        return getYearOfDate(new Date());
    }

    public static int getYearOfDate(Date date) {
        return calendarOf(date).get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getMonthOfDate() {
        return getMonthOfDate(new Date());
    }

    /** 1 to 12. */
    public static int getMonthOfDate(Date date) {
        return calendarOf(date).get(Calendar.MONTH) + 1;
    }

    /** Day of the month. */
    public static int getDayOfDate(Date date) {
        return calendarOf(date).get(Calendar.DAY_OF_MONTH);
    }

    /** Number of days of the month (1 to 12) in that year. */
    public static int getDayOfDate(int year, int month) {
        return getDayNum(year, month);
    }

    public static int getHourOfDate(Date date) {
        return calendarOf(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutesOfDate(Date date) {
        return calendarOf(date).get(Calendar.MINUTE);
    }

    public static int getSecondOfDate(Date date) {
        return calendarOf(date).get(Calendar.SECOND);
    }

    /** Number of days of the month (1 to 12) in that year. */
    public static int getDayNum(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
