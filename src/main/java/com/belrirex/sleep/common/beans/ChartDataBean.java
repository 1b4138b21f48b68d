/*
 * Holds one chart sample: breath rate, heart rate, a daily-data id, the sensor channel and a
 * timestamp kept as a String. Each field has a plain getter and setter with no validation.
 */
package com.belrirex.sleep.common.beans;

/**
 * 
 * 图表数据点：呼吸频率、心率与时间戳
 */
public class ChartDataBean {

	private int breathRate;
	private int heartBeatRate;
	/**
	 * The integer id linking the sample to a daily record; it is 0 until set.
	 */
	private int inwiseDaliyDataId;
	private String sensorChannel;
	/**
	 * The timestamp is kept as text; no format is parsed or checked here.
	 */
	private String timestamp;

	public int getBreathRate() {
		return breathRate;
	}

	public void setBreathRate(int breathRate) {
		this.breathRate = breathRate;
	}

	public int getHeartBeatRate() {
		return heartBeatRate;
	}

	public void setHeartBeatRate(int heartBeatRate) {
		this.heartBeatRate = heartBeatRate;
	}

	public int getInwiseDaliyDataId() {
		return inwiseDaliyDataId;
	}

	public void setInwiseDaliyDataId(int inwiseDaliyDataId) {
		this.inwiseDaliyDataId = inwiseDaliyDataId;
	}

	public String getSensorChannel() {
		return sensorChannel;
	}

	public void setSensorChannel(String sensorChannel) {
		this.sensorChannel = sensorChannel;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
