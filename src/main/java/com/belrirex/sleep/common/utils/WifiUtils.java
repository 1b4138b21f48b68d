/*
 * Process-wide singleton around the system WifiManager: turn Wi-Fi on, start a scan, then read the
 * latest scan results as BluetoothData entries. getInstance refetches the manager from the
 * application context on every call, so the stored manager never comes from the caller's own
 * context.
 */
package com.belrirex.sleep.common.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.belrirex.sleep.common.beans.BluetoothData;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机WiFi: 打开、扫描、读取扫描结果
 */
public class WifiUtils {

    private static WifiUtils instance;
    private WifiManager mWifiManager;

    public static synchronized WifiUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtils();
        }
        // 每次取当前应用的 WifiManager
        instance.mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return instance;
    }

    public void openWifi() {
        if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void scan() {
        if (mWifiManager != null) {
            mWifiManager.startScan();
        }
    }

    /**
     * 扫描结果, 每个SSID只取一次, 无名称的不要
     */
    public List<BluetoothData> getWifiListInfo() {
        List<BluetoothData> list = new ArrayList<>();
        // A missing manager or null results give an empty list; getScanResults is called again for
        // the loop.
        if (mWifiManager == null || mWifiManager.getScanResults() == null) {
            return list;
        }
        List<String> names = new ArrayList<>();
        for (ScanResult result : mWifiManager.getScanResults()) {
            // Only the first result for each SSID is kept, so when several access points share a
            // name only that first BSSID and signal level survive; blank SSIDs are skipped.
            if (InwiseUtils.isStringEmpty(result.SSID) || names.contains(result.SSID)) {
                continue;
            }
            names.add(result.SSID);
            list.add(new BluetoothData(result.SSID, result.BSSID, result.level, result.capabilities));
        }
        return list;
    }
}
