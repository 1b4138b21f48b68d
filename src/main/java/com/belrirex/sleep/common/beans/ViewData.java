/*
 * Stores one curve point as a distance from the center line plus a flag for the side it lies on,
 * so data itself need not be negative.
 */
package com.belrirex.sleep.common.beans;

/**
 * 曲线上的一个点: 离中线的距离和方向(上或下)
 */
public class ViewData {
    private int data;
    private boolean up;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }
}
