/*
 * Single wheel whose items come from setData: a two-item sex list, weights 20 to 200, or heights
 * 50 to 250, each as strings. setSelectedHour selects the item whose text equals a number, and
 * each wheel release hands the selected item's text to the listener.
 */
package com.belrirex.sleep.widget.UserPicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 性别、体重、身高的滚轮，setData传入类型 0：性别 1：体重(kg) 2：身高(cm)
 */
public class HourPicker extends WheelPicker implements WheelPicker.OnWheelChangeListener {

    private OnHourSelectedListener mOnHourSelectedListener;

    public HourPicker(Context context) {
        this(context, null);
    }

    public HourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The picker is its own wheel listener; a later setOnWheelChangeListener call would
        // replace it and stop onHourSelected.
        setOnWheelChangeListener(this);
    }

    /**
     * 默认选中项与UserelseDialog的初始标题一致：男、60kg、160cm
     */
    public void setData(int type) {
        List<String> list = new ArrayList<>();
        switch (type) {
            // Any other type leaves the current items untouched.
            case 0:
                list.addAll(Arrays.asList("男", "女"));
                setItems(list, 0);
                break;
            case 1:
                for (int i = 20; i <= 200; i++) list.add(String.valueOf(i));
                // Index 40 is where "60" sits in a list starting at 20.
                setItems(list, 60 - 20);
                break;
            case 2:
                for (int i = 50; i <= 250; i++) list.add(String.valueOf(i));
                // Index 110 is where "160" sits in a list starting at 50.
                setItems(list, 160 - 50);
                break;
        }
    }

    /**
     * 选中值为hour的一项
     */
    public void setSelectedHour(int hour, boolean smoothScroll) {
        // indexOf gives -1 for a value not in the list, e.g. 300 on the height list or any number
        // on the sex list, and setCurrentPosition then leaves the selection unchanged.
        setCurrentPosition(getItems().indexOf(String.valueOf(hour)), smoothScroll);
    }

    @Override
    public void onWheelSelected(int position) {
        if (mOnHourSelectedListener != null) {
            // position is the wheel's current index; WheelPicker calls back only when the list is
            // non-empty.
            mOnHourSelectedListener.onHourSelected(getItems().get(position));
        }
    }

    public void setOnHourSelectedListener(OnHourSelectedListener onHourSelectedListener) {
        mOnHourSelectedListener = onHourSelectedListener;
    }

    public interface OnHourSelectedListener {
        void onHourSelected(String hour);
    }
}
