/*
 * Holds one day of the date strip with no logic of its own. AgeAdapter reads current to show "今",
 * selected to highlight the cell, and week and day for its labels.
 */
package com.belrirex.sleep.widget.zzhorizontalcalenderview.bean;

/**
 * 日期条中的一天：年、月、日、星期(0为周日)，以及是否上/下个月、当天、选中
 */
public class DateItem {
    private int year;
    private int month;
    private int day;
    /**
     * 0 to 6 with 0 for Sunday, as produced by DateUtil.calWeek.
     */
    private int week;
    private boolean isLastMonth;
    private boolean isNextMonth;
    private boolean selected;
    private boolean current;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getWeek() { return week; }
    public void setWeek(int week) { this.week = week; }
    public boolean isLastMonth() { return isLastMonth; }
    public void setIsLastMonth(boolean isLastMonth) { this.isLastMonth = isLastMonth; }
    public boolean isNextMonth() { return isNextMonth; }
    public void setIsNextMonth(boolean isNextMonth) { this.isNextMonth = isNextMonth; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isCurrent() { return current; }
    public void setCurrent(boolean current) { this.current = current; }
}
