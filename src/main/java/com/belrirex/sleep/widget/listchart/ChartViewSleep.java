/*
 * Sleep-depth chart that draws exactly as ChartViewStop. It only adds a list of ChartDataBean
 * points that callers set and read through setStopData and getStopData.
 */
package com.belrirex.sleep.widget.listchart;

import android.content.Context;
import android.util.AttributeSet;

import com.belrirex.sleep.common.beans.ChartDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠深浅图：10000深睡、20000中睡、30000浅睡、40000清醒、0离床，画法同 ChartViewStop
 */
public class ChartViewSleep extends ChartViewStop {
    /**
     * Starts as an empty list, so getStopData returns null only after null is passed to
     * setStopData.
     */
    private List<ChartDataBean> stopData = new ArrayList<>();

    public ChartViewSleep(Context context) {
        super(context);
    }

    public ChartViewSleep(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartViewSleep(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 当天的曲线数据(心率为0的点即离床) */
    public void setStopData(List<ChartDataBean> stopData) {
        // Keeps the caller's list itself, so later changes to that list show through getStopData.
        this.stopData = stopData;
    }

    public List<ChartDataBean> getStopData() {
        return stopData;
    }
}
