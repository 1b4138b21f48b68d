/*
 * Gives the date strip today's year, month and day and the number of days in a month through
 * DateUtils. It also computes the weekday of any date as 0–6 with Sunday first.
 */
package com.belrirex.sleep.widget.zzhorizontalcalenderview.utils;

import com.belrirex.sleep.widget.DateUtils;

import java.util.Calendar;

/**
 * 日期条用到的日期计算，月份为1-12，星期0为周日
 */
public class DateUtil {

    public static int getCurrentYear() {
        return DateUtils.getYear();
    }

    public static int getCurrentMonth() {
        return DateUtils.getMonth();
    }

    public static int getCurrentDay() {
        return DateUtils.getCurrentDayOfMonth();
    }

    /** 今天星期几，0为周日 */
    public static int getCurrentWeek() {
        return DateUtils.getCurrentDayOfWeek() - 1;
    }

    /** 某年某月的天数 */
    public static int calDayOfMonth(int year, int month) {
        return DateUtils.getDaysOfMonth(year, month);
    }

    /** 某年某月某日星期几，0为周日 */
    public static int calWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first stops the time of day and other unset fields from being taken from the
        // current moment.
        calendar.clear();
        // Calendar months are 0-based, so month 3 from the caller becomes index 2.
        calendar.set(year, month - 1, day);
        // Calendar gives SUNDAY = 1 through SATURDAY = 7, so subtracting 1 maps Sunday to 0 and
        // Saturday to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
