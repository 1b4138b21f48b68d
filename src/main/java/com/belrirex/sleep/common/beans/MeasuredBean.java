/*
 * Holds one chart's data and has no logic. The month fields matter only for monthly trends, where
 * RiliDialog uses dayweek and nowDay to map grid cells to days.
 */
package com.belrirex.sleep.common.beans;

import java.util.List;
import java.util.Map;

/**
 * 图表数据：x轴刻度、y轴刻度、每个x刻度的值，以及评估文字；
 * 月趋势还带当月1号的星期(1为周日)、月份类型(0过去,1本月,2未来)和已过去的天数
 */
public class MeasuredBean {
    private List<String> xValue;
    private List<Integer> yValue;
    /**
     * The map is keyed by the x-axis label strings, so a label missing from the map yields null
     * for that tick.
     */
    private Map<String, Integer> value;
    private String text;
    private int dayweek;
    private int monthType;
    private int nowDay;

    public List<String> getxValue() { return xValue; }
    public void setxValue(List<String> xValue) { this.xValue = xValue; }
    public List<Integer> getyValue() { return yValue; }
    public void setyValue(List<Integer> yValue) { this.yValue = yValue; }
    public Map<String, Integer> getValue() { return value; }
    public void setValue(Map<String, Integer> value) { this.value = value; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getDayweek() { return dayweek; }
    public void setDayweek(int dayweek) { this.dayweek = dayweek; }
    public int getMonthType() { return monthType; }
    public void setMonthType(int monthType) { this.monthType = monthType; }
    public int getNowDay() { return nowDay; }
    public void setNowDay(int nowDay) { this.nowDay = nowDay; }
}
