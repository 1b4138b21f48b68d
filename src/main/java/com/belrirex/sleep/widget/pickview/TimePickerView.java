/*
 * Popup with a year picker and a month picker that returns the first day of the chosen month. The
 * constructor inflates the picker_time layout, limits the year to START_YEAR..END_YEAR and the
 * month to 1–12, hides the month in YEAR mode, and preselects the current time through setTime.
 * Pressing submit builds a date from both pickers and hands it to the listener. Any button click
 * dismisses the popup.
 */
package com.belrirex.sleep.widget.pickview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.belrirex.sleep.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月(YEAR_MONTH)或年(YEAR)选择弹窗，确定时回调所选年月1号的日期
 */
public class TimePickerView extends PopupWindow implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH, YEAR
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 2000;
    private static final int END_YEAR = 2100;
    private NumberPicker year;
    private NumberPicker month;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.picker_time, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a transparent background and outside touches enabled, a touch outside the popup
        // dismisses it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        year = (NumberPicker) contentView.findViewById(R.id.year);
        month = (NumberPicker) contentView.findViewById(R.id.month);
        year.setMinValue(START_YEAR);
        year.setMaxValue(END_YEAR);
        month.setMinValue(1);
        month.setMaxValue(12);
        // In YEAR mode the month picker is hidden but keeps its value, so the returned date still
        // uses that month, which is the current one by default.
        month.setVisibility(type == Type.YEAR ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        contentView.findViewById(R.id.btnCancel).setOnClickListener(this);
        setTime(new Date());
    }

    /** 初始显示的时间 */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date keeps the current time.
        if (date != null) {
            calendar.setTime(date);
        }
        year.setValue(calendar.get(Calendar.YEAR));
        // Calendar months run 0–11 while the picker shows 1–12, hence +1 here and −1 in onClick.
        month.setValue(calendar.get(Calendar.MONTH) + 1);
    }

    /** 是否循环滚动 */
    public void setCyclic(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the time fields, so the result is midnight on day 1 of the chosen
            // month in the default time zone.
            calendar.clear();
            calendar.set(year.getValue(), month.getValue() - 1, 1);
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
        // Runs for cancel too, and for submit even when no listener is set.
        dismiss();
    }
}
