/*
 * Holds one scan result, a Bluetooth device or a WiFi hotspot, as a name, a MAC address, a signal
 * strength and an extra data string, all fixed in the constructor and never changed.
 */
package com.belrirex.sleep.common.beans;

/**
 * 搜索到的蓝牙设备或WiFi热点
 */
public class BluetoothData {
    private String name;
    private String macaddr;
    private int rssi;
    private String data;

    public BluetoothData(String name, String macaddr, int rssi, String data) {
        this.name = name;
        this.macaddr = macaddr;
        this.rssi = rssi;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getMacaddr() {
        return macaddr;
    }

    public int getRssi() {
        return rssi;
    }

    public String getData() {
        return data;
    }
}
