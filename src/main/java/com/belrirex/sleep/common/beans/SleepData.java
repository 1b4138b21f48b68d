/*
 * Used in two ways: as a state value at one point, or as an interval between two integer
 * positions. Nothing here checks that the start is not after the end.
 */
package com.belrirex.sleep.common.beans;

/**
 * 一个时间点的睡眠/呼吸状态，或一段离床区间(startData到endData，endData为10000表示到最后)
 */
public class SleepData {
    private String sleep;
    private int startData;
    private int endData;

    public String getSleep() { return sleep; }
    public void setSleep(String sleep) { this.sleep = sleep; }
    public int getStartData() { return startData; }
    public void setStartData(int startData) { this.startData = startData; }
    public int getEndData() { return endData; }
    public void setEndData(int endData) { this.endData = endData; }
}
