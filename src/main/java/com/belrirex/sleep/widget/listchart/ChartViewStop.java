/*
 * Apnea chart that draws as ChartView. Its extra setValue overload stores a longx offset, readable
 * through getLongx, and forwards the remaining arguments.
 */
package com.belrirex.sleep.widget.listchart;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;
import java.util.Map;

/**
 * 呼吸暂停小图：每个点0(未检测)或2(检测到)，画法同 ChartView
 */
public class ChartViewStop extends ChartView {
    private float longx;

    public ChartViewStop(Context context) {
        super(context);
    }

    public ChartViewStop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartViewStop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * longx 为曲线开头空白(心率为0的点)的偏移，睡眠图与本图相同
     */
    public void setValue(Map<String, Integer> value, List<String> xValue, List<Integer> yValue, Boolean isShadow, Boolean ishide, boolean isSuccess, float longx) {
        this.longx = longx;
        // Calls the six-argument ChartView.setValue, so the curve name becomes "" and isSuccess
        // passes through unchanged.
        setValue(value, xValue, yValue, "", isShadow, isSuccess);
    }

    public float getLongx() {
        return longx;
    }
}
