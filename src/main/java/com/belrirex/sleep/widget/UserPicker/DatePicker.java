/*
 * Horizontal row of three equal-width WheelPickers for year, month and day, with the chosen values
 * kept in the year, month and day fields. setDate, setYear and every wheel release all end in
 * fill, which clamps the values and rebuilds the three wheels so the day wheel always matches the
 * month's length. The listener is told only after a wheel is released, not after setDate or
 * setYear.
 */
package com.belrirex.sleep.widget.UserPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年、月、日三个滚轮的日期选择器，月份为1-12
 */
public class DatePicker extends LinearLayout implements WheelPicker.OnWheelChangeListener {

    private final WheelPicker yearPicker, monthPicker, dayPicker;
    /**
     * The range runs from 1900 to the calendar year read when the picker is created.
     */
    private int minYear = 1900, maxYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Starts at the latest year, month 1, day 1.
     */
    private int year = maxYear, month = 1, day = 1;
    private OnDateSelectedListener mOnDateSelectedListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addWheel(context);
        monthPicker = addWheel(context);
        dayPicker = addWheel(context);
        monthPicker.setIndicatorText("月");
        yearPicker.setIndicatorText("年");
        dayPicker.setIndicatorText("日");
        fill();
    }

    private WheelPicker addWheel(Context context) {
        WheelPicker wheel = new WheelPicker(context);
        wheel.setOnWheelChangeListener(this);
        // Zero width with weight 1 splits the row evenly among the three wheels.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(String.valueOf(i));
        return list;
    }

    /**
     * 按当前年月重建三个滚轮，日期超出时取最近的合法值
     */
    private void fill() {
        // Clamping keeps each value a valid index into its wheel; e.g. month 13 becomes 12, and
        // day 31 in February of a non-leap year becomes 28.
        year = Math.max(minYear, Math.min(maxYear, year));
        month = Math.max(1, Math.min(12, month));
        Calendar c = Calendar.getInstance();
        // clear resets the time fields, so getActualMaximum depends only on year and month.
        c.clear();
        c.set(year, month - 1, 1);
        // Days in the month, e.g. 28 for February of a non-leap year and 29 in a leap year.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(1, Math.min(days, day));
        yearPicker.setItems(range(minYear, maxYear), year - minYear);
        monthPicker.setItems(range(1, 12), month - 1);
        dayPicker.setItems(range(1, days), day - 1);
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        fill();
    }

    public void setYear(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
        fill();
    }

    @Override
    public void onWheelSelected(int position) {
        // All three wheels are read because the callback doesn't say which wheel moved; fill then
        // pulls a day beyond the new month's length back to its last day before the listener sees
        // it.
        year = minYear + yearPicker.getCurrentPosition();
        month = monthPicker.getCurrentPosition() + 1;
        day = dayPicker.getCurrentPosition() + 1;
        fill();
        if (mOnDateSelectedListener != null) {
            mOnDateSelectedListener.onDateSelected(year, month, day);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        mOnDateSelectedListener = onDateSelectedListener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }
}
