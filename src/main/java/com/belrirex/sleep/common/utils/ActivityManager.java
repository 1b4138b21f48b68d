/*
 * Keeps a process-wide registry of open activities. Activities are pushed with addActivity, then
 * removed and finished one at a time by finishActivity or all at once by finishAllActivity. The
 * stack holds strong references, so each added activity stays referenced until one of those
 * methods removes it.
 */
package com.belrirex.sleep.common.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中打开的Activity栈
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除并结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public int getActivitySize() {
        return activityStack.size();
    }

    public void finishAllActivity() {
        // Looping over a copy keeps the loop unaffected by any change to the live stack made while
        // it runs.
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用
     */
    public void appExit() {
        finishAllActivity();
    }
}
