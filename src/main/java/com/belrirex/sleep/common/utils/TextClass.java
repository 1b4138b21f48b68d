/*
 * Turns a list of health records into one trend sentence from string resources, for the chart
 * picked by the int argument (1 heart, 2 breathing, 3 sleep). It first counts records with a
 * positive sleep score. If fewer than ten have one, it returns a fixed string for that chart.
 * Otherwise it sorts the chart's score for every record into three bands, works out each band's
 * share of the whole list, and picks a sentence from those shares. The counters are static fields,
 * and each call resets them to zero before it uses them.
 */
package com.belrirex.sleep.common.utils;

import android.content.Context;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.beans.HealthIndexBean;

import java.util.List;

public class TextClass {
    /**
     * Band counters. A suffix of _1 counts scores of 75 or more, _2 counts scores from 50 up to
     * but not including 75, and _3 counts scores below 50. They are doubles, so the shares below
     * use floating-point division.
     */
    private static double hearindex_1 = 0;
    private static double hearindex_2 = 0;
    private static double hearindex_3 = 0;
    private static double beatindex_1 = 0;
    private static double beatindex_2 = 0;
    private static double beatindex_3 = 0;
    private static double sleepindex_1 = 0;
    private static double sleepindex_2 = 0;
    private static double sleepindex_3 = 0;

    /**
     * Number of records whose sleep score is above zero. It only decides whether there is enough
     * data.
     */
    private static double lenth = 0;

    /**
     * A chart value outside 1 to 3 skips the early return, is counted with sleep scores and falls
     * to the default case, so it returns an empty string.
     */
    public static String textData(Context context,List<HealthIndexBean> heartBeatmonitor, int hearbeatliableChart) {
        String str = "";
        hearindex_1 = 0;
        hearindex_2 = 0;
        hearindex_3 = 0;
        beatindex_1 = 0;
        beatindex_2 = 0;
        beatindex_3 = 0;
        sleepindex_1 = 0;
        sleepindex_2 = 0;
        sleepindex_3 = 0;
        lenth = 0;
        lenth = 0;
        // Only the sleep score is tested here, even when the heart or breathing chart is asked
        // for.
        for (int j = 0; j < heartBeatmonitor.size(); j++) {
            if (heartBeatmonitor.get(j).getSleepRateScore() > 0) {
                lenth += 1;
            }
        }

        // For example, with nine records that have a positive sleep score, the method returns at
        // once, whatever the other scores are.
        if (lenth < 10) {
            switch (hearbeatliableChart) {
                case 1:
                    str = context.getResources().getString(R.string.qushi_jiankang_one);
                    return str;
                case 2:
                    str = context.getResources().getString(R.string.qushi_jiankang_two);
                    return str;
                case 3:
                    str = context.getResources().getString(R.string.qushi_jiankang_three);
                    return str;
            }
        }


        // Band edges: a score of 75 falls in band 1, 50 falls in band 2 and 49 falls in band 3.
        for (int i = 0; i < heartBeatmonitor.size(); i++) {
            if (hearbeatliableChart == 1) {
                if (heartBeatmonitor.get(i).getHeartBeatRateScore() >= 75) {
                    hearindex_1 += 1;
                } else if (heartBeatmonitor.get(i).getHeartBeatRateScore() < 50) {
                    hearindex_3 += 1;
                } else {
                    hearindex_2 += 1;
                }
            } else if (hearbeatliableChart == 2) {
                if (heartBeatmonitor.get(i).getBreathRateScore() >= 75) {
                    beatindex_1 += 1;
                } else if (heartBeatmonitor.get(i).getBreathRateScore() < 50) {
                    beatindex_3 += 1;
                } else {
                    beatindex_2 += 1;
                }
            } else {
                if (heartBeatmonitor.get(i).getSleepRateScore() >= 75) {
                    sleepindex_1 += 1;
                } else if (heartBeatmonitor.get(i).getSleepRateScore() < 50) {
                    sleepindex_3 += 1;
                } else {
                    sleepindex_2 += 1;
                }
            }
        }

        // Shares divide by the full list size, so records with a zero sleep score still count. The
        // list is not empty here, because at least ten records passed the gate.
        switch (hearbeatliableChart) {
            case 1:
                double num1 = hearindex_1 / heartBeatmonitor.size();
                double num2 = hearindex_2 / heartBeatmonitor.size();
                double num3 = hearindex_3 / heartBeatmonitor.size();
                // The test is strictly greater than 0.8. With 20 records, 17 in band 1 gives 0.85
                // and the excellent string, but 16 gives exactly 0.8 and falls through.
                if (num1 > 0.8) {
                    str = context.getResources().getString(R.string.qushi_heart_excellent);
                } else if (num2 > 0.8) {
                    str = context.getResources().getString(R.string.qushi_heart_commonly1);
                } else if (num3 > 0.8) {
                    str = context.getResources().getString(R.string.qushi_heart_difference);
                } else if (hearindex_1 != 0 && hearindex_3 != 0) {
                    str = context.getResources().getString(R.string.qushi_heart_2);
                } else if (hearindex_1 != 0 && hearindex_2 != 0 && hearindex_3 == 0) {
                    str = context.getResources().getString(R.string.qushi_heart_1);
                } else {
                    str = context.getResources().getString(R.string.qushi_heart_3);
                }
                break;
            // Same decision chain as case 1, applied to the breathing counters.
            case 2:
                double bnum1 = beatindex_1 / heartBeatmonitor.size();
                double bnum2 = beatindex_2 / heartBeatmonitor.size();
                double bnum3 = beatindex_3 / heartBeatmonitor.size();
                if (bnum1 > 0.8) {
                    str = context.getResources().getString(R.string.qushi_breathing_excellent);
                } else if (bnum2 > 0.8) {
                    str = context.getResources().getString(R.string.qushi_breathing_commonly1);
                } else if (bnum3 > 0.8) {
                    str = context.getResources().getString(R.string.qushi_breathing_difference);
                } else if (beatindex_1 != 0 && beatindex_3 != 0) {
                    str = context.getResources().getString(R.string.qushi_beart_2);
                } else if (beatindex_1 != 0 && beatindex_2 != 0 && beatindex_3 == 0) {
                    str = context.getResources().getString(R.string.qushi_beart_1);
                } else {
                    str =  context.getResources().getString(R.string.qushi_beart_3);
                }
                break;
            // Same decision chain as case 1, applied to the sleep counters.
            case 3:
                double snum1 = sleepindex_1 / heartBeatmonitor.size();
                double snum2 = sleepindex_2 / heartBeatmonitor.size();
                double snum3 = sleepindex_3/heartBeatmonitor.size();
                if (snum1 > 0.8) {
                    str = context.getResources().getString(R.string.qushi_sleep_excellent);
                } else if (snum2 > 0.8) {
                    str = context.getResources().getString(R.string.qushi_sleep_commonly1);
                } else if (snum3 > 0.8) {
                    str = context.getResources().getString(R.string.qushi_sleep_difference);
                } else if (sleepindex_1 != 0 && sleepindex_3 != 0) {
                    str = context.getResources().getString(R.string.qushi_sleep_2);
                } else if (sleepindex_1 != 0 && sleepindex_2 != 0 && sleepindex_3 == 0) {
                    str = context.getResources().getString(R.string.qushi_sleep_1);
                } else {
                    str = context.getResources().getString(R.string.qushi_sleep_3);
                }
                break;
            default:
                break;
        }
        return str;
    }
}
