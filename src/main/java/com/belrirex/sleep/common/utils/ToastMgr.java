package com.belrirex.sleep.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts through the application context that SleepApplication hands in at start.
 */
public class ToastMgr {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
