/*
 * Holds a serializable record of one friend's day: breath, heart and sleep scores, the sensor
 * channel and the day timestamp, plus a FriendDataBean and a SlideView reference. Every field is
 * set through its setter and nothing is derived or checked.
 */
package com.belrirex.sleep.common.beans;

import com.belrirex.sleep.widget.listDelete.SlideView;

import java.io.Serializable;

/**
 * 自己的好友列表
 * 
 */
public class FriendBean implements Serializable{
	private int breathRateScore;
	private int heartBeatRateScore;
	private int sleepRateScore;
	private String sensorChannel;
	private String timestampOfDay;
	/**
	 * Java serialization writes this field with the bean, so it must be null or hold a
	 * Serializable object when the bean is written.
	 */
	private SlideView slideView;
	/**
	 * This field is also written during serialization, under the same rule as slideView.
	 */
	private FriendDataBean bean;

    public FriendDataBean getBean() {
        return bean;
    }

    public void setBean(FriendDataBean bean) {
        this.bean = bean;
    }

    public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	public int getHeartBeatRateScore() {
		return heartBeatRateScore;
	}

	public void setHeartBeatRateScore(int heartBeatRateScore) {
		this.heartBeatRateScore = heartBeatRateScore;
	}

	public int getBreathRateScore() {
		return breathRateScore;
	}

	public void setBreathRateScore(int breathRateScore) {
		this.breathRateScore = breathRateScore;
	}

	public int getSleepRateScore() {
		return sleepRateScore;
	}

	public void setSleepRateScore(int sleepRateScore) {
		this.sleepRateScore = sleepRateScore;
	}

	public String getTimestampOfDay() {
		return timestampOfDay;
	}

	public void setTimestampOfDay(String timestampOfDay) {
		this.timestampOfDay = timestampOfDay;
	}

	public String getSensorChannel() {
		return sensorChannel;
	}

	public void setSensorChannel(String sensorChannel) {
		this.sensorChannel = sensorChannel;
	}
}
