/*
 * Holds one callback for taps on device list items, giving the tapped view and its position.
 */
package com.belrirex.sleep.common.Lisitenter;

import android.view.View;

/**
 * 设备列表的接口
 */

public class DeviceListLisitenter {
    //单个条目的点击事件
    public interface onItemClickLisitenter {
        void onItemClick(View view, int position);
    }
}
