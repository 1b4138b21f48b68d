/*
 * Holds one entry for the circle time display: a time number, a boxed flag and a type code, each
 * with an accessor pair.
 */
package com.belrirex.sleep.common.beans;

/**
 * 圆圈时间bean类
 * 
 */
public class TimeDataBean {
	private int TimeNumber;
	/**
	 * This is a boxed Boolean, so getTime returns null until setTime is called, and unboxing that
	 * null throws.
	 */
	private Boolean IsTime;
	private int Type;

	public int getTimeNumber() {
		return TimeNumber;
	}

	public void setTimeNumber(int timeNumber) {
		this.TimeNumber = timeNumber;
	}

	public Boolean getTime() {
		return IsTime;
	}

	public void setTime(Boolean time) {
		this.IsTime = time;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
