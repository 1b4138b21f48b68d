/*
 * Draws daily report curves with ChartViewNotext's drawing and adds a curve name, a success flag
 * and its own x-axis labels. Labels come from every fifth x value, cut to its first five
 * characters. A label equal to the one before it is left blank.
 */
package com.belrirex.sleep.widget.listchart;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;
import java.util.Map;

/**
 * 日报告的心率/呼吸曲线：ChartViewNotext 的画法，x轴标签取每第五个点的时间(HH:mm)
 */
public class ChartView extends ChartViewNotext {
    private String name = "";
    private boolean isSuccess;

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * name 为曲线名称；isSuccess 为 false 表示没有数据(只画坐标轴)
     */
    public void setValue(Map<String, Integer> value, List<String> xValue, List<Integer> yValue, String name, Boolean isShadow, boolean isSuccess) {
        this.name = name;
        this.isSuccess = isSuccess;
        // Passes the negated success flag as the parent's last argument.
        super.setValue(value, xValue, yValue, isShadow, !isSuccess);
    }

    public String getName() {
        return name;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    protected int xAxisLabelCount() {
        // Rounds up: 28 x values give (28 + 4) / 5 = 6 labels, for points 0, 5, 10, 15, 20 and 25.
        return (getxValue().size() + 4) / 5;
    }

    @Override
    protected String xAxisLabel(int i, String[] dayLabels) {
        String label = time(i);
        // 同一时间的点(睡眠/呼吸图每组28个点)只标第一次
        return i > 0 && label.equals(time(i - 1)) ? "" : label;
    }

    private String time(int i) {
        // Label i maps to point i * 5; a key such as "22:30:05" becomes "22:30".
        String key = getxValue().get(i * 5);
        return key.length() > 5 ? key.substring(0, 5) : key;
    }
}
