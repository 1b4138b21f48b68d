/*
 * Finds gaps in a chart series: stretches of zero heart rate after the first positive reading.
 * setDataChart resets its static counters and the shared static list, scans the beans once, and
 * records each gap as a SleepData with start and end positions scaled by 28/30. The returned list
 * is the static field itself, so a later call clears what an earlier caller holds.
 */
package com.belrirex.sleep.common.utils;

import com.belrirex.sleep.common.beans.ChartDataBean;
import com.belrirex.sleep.common.beans.SleepData;

import java.util.ArrayList;
import java.util.List;

/**
 * sleepDatalist is static; each setDataChart call starts it afresh.
 */
public class DataUtils {
    private static int num = 0;
    private static int startindex = 0;
    private static boolean isStart = false;
    public static List<SleepData> sleepDatalist = new ArrayList<>();

    /**
     * Minimum length of a zero run between readings for it to be recorded; public and shared by
     * all callers.
     */
    public static int index = 1;
    private static int heatNum = 50;
    private static int beatNum = 20;

    public static List<SleepData> setDataChart(List<ChartDataBean> mbeanList) {
        isStart = false;
        num = 0;
        startindex = 0;
        sleepDatalist.clear();
        for (int i = 0; i < mbeanList.size(); ++i) {
            if (mbeanList.get(i).getHeartBeatRate() >0) {
                // startindex stays at the first positive reading; leading zeros are ignored, and
                // an all-zero or empty input yields an empty list.
                if (!isStart) {
                    startindex = i;
                    }
                isStart = true;
            }
            if (isStart) {
                    if (mbeanList.get(i).getHeartBeatRate() == 0) {
                            num++;
                           // A zero run reaching the end is recorded once, with end 10000,
                           // whatever index is.
                           if (i == mbeanList.size() - 1) {
                               SleepData data = new SleepData();
                            data.setStartData((i - startindex - num)*28/30);
                                data.setEndData(10000);
                                sleepDatalist.add(data);
                            }
                    } else {
                        if (num >= index) {
                            SleepData data = new SleepData();
                            // Integer math, multiply first. Example: rates 0,5,0,0,7 give
                            // startindex 1 and num 2 at i=4, so start (4-1-2-1)*28/30 = 0 and end
                            // (4-1-1)*28/30 = 1.
                            data.setStartData(((i - startindex - num - 1)*28/30));
                                data.setEndData(((i - startindex - 1)*28/30));
                            sleepDatalist.add(data);
                            num = 0;
                        } else {
                            // Runs shorter than index are dropped.
                            num = 0;
                        }
                    }
                }

        }
        return sleepDatalist;
    }

    public static List<ChartDataBean> updateNum(List<ChartDataBean> mlist) {
        List<ChartDataBean> beanList = new ArrayList<>();
        return beanList;
    }
}
