/*
 * Initializes the app-wide toast helper and HTTP helper with the application context when the
 * process starts.
 */
package com.belrirex.sleep;

import android.app.Application;

import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.ToastMgr;

public class SleepApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastMgr.init(this);
        InwiseOkHttpUtil.init(this);
    }
}
