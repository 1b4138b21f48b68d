/*
 * Holds one day's health index for a user: average heart-rate, breath-rate and sleep scores, the
 * day timestamp, the sensor channel, and sleep and breath stage labels. The fields have package
 * access, so classes in this package can read and write them without the accessors. No value is
 * validated.
 */
package com.belrirex.sleep.common.beans;

public class HealthIndexBean {

	/**
	 * Both ids are 0 until set; nothing here ties userId to any other record.
	 */
	int id;
	int userId;
	int heartBeatRateScore; // 心率平均分
	int breathRateScore; // 呼吸频率平均分
	int sleepRateScore; // 睡眠平均分
	String timestampOfDay; // 当天时间戳
	String sensorChannel;
	/**
	 * The stage labels are stored as given; no allowed values are checked here.
	 */
	String sleepStage;//睡眠类型
	String breathStage;//呼吸类型

	public String getBreathStage() {
		return breathStage;
	}

	public void setBreathStage(String breathStage) {
		this.breathStage = breathStage;
	}

	public String getSleepStage() {
		return sleepStage;
	}

	public void setSleepStage(String sleepStage) {
		this.sleepStage = sleepStage;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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
