/*
 * Turns a stream of peak values into a smoothed, finer-grained series. Each hx_data_output call
 * draws a straight line from the previous peak to the new one in data_num_out steps, splits each
 * step into R = 30 sub-samples, passes every sub-sample through a fifth-order recursive filter and
 * returns the filtered values scaled by ten as ints. The filter buffer and the last peak persist
 * between calls, so one instance must be fed one stream in order.
 */
package com.belrirex.sleep.common.utils;

import java.util.ArrayList;
import java.util.List;

public class BreatheCalculateUtil {

    /**
     * Filter state, newest first; shifted by one slot for each sub-sample.
     */
    private double[] Lpf_4_buf = {0, 0, 0, 0, 0, 0};
    private final static double[] bz_3 = {1.250023140553225e-10,
            6.250115702766124e-10, 1.250023140553225e-09, 1.250023140553225e-09,
            6.250115702766124e-10, 1.250023140553225e-10};
    private final static double[] az_3 = {1,
            -4.931864725936839, 9.729774343167936, -9.598086192400206,
            4.734308883814415, -0.9341323046452317};
    /**
     * Sub-samples per interpolation step, so the output has data_num_out * R values.
     */
    private final static int R = 30;

    private double hx_extract_out_up;
    private double hx_outdata_last = 0;
    private double hx_outdata_last_up = 0;

    public List<Integer> hx_data_output(double data_peak_out, int data_num_out) {
        List<Integer> outputList = new ArrayList<>();
        double temp_delta_y = data_peak_out - hx_outdata_last;
        int temp_delta_num = data_num_out;
        double hx_extract_out;
        double hx_extract_out_up_2;
        // Example: last peak 0, new peak 10, data_num_out 2 gives step 5, targets 5 and 10, and 60
        // output values; with data_num_out 0 the loop is skipped and an empty list returns, though
        // the last peak still moves.
        hx_extract_out = temp_delta_y / temp_delta_num;
        double temp_extract_out, temp_delta_y_up;
        int temp_num_up;
        for (int m = 1; m <= temp_delta_num; ++m) {
            temp_extract_out = hx_outdata_last + m * hx_extract_out;
            // Sub-steps start from the previous target, so consecutive targets join without a
            // jump, also across calls, since the last target ends at the new peak.
            temp_delta_y_up = (temp_extract_out - hx_outdata_last_up) / R;
            for (temp_num_up = 1; temp_num_up <= R; ++temp_num_up) {
                hx_extract_out_up = hx_outdata_last_up + temp_num_up * temp_delta_y_up;
                for (int Lpf_i = 6; Lpf_i > 1; --Lpf_i) {
                    Lpf_4_buf[Lpf_i - 1] = Lpf_4_buf[Lpf_i - 2];
                }
                // Feedback part: the new state is the input minus the az_3-weighted older states;
                // az_3[0] is 1 and not used.
                Lpf_4_buf[0] = hx_extract_out_up - az_3[1] * Lpf_4_buf[1]
                        - az_3[2] * Lpf_4_buf[2] - az_3[3] * Lpf_4_buf[3] - az_3[4] * Lpf_4_buf[4] - az_3[5] * Lpf_4_buf[5];
                // Feed-forward part: the output is the bz_3-weighted sum of all six states.
                hx_extract_out_up_2 = bz_3[0] * Lpf_4_buf[0] + bz_3[1] * Lpf_4_buf[1] + bz_3[2] * Lpf_4_buf[2]
                        + bz_3[3] * Lpf_4_buf[3] + bz_3[4] * Lpf_4_buf[4] + bz_3[5] * Lpf_4_buf[5];
                // formatDouble to one decimal, times ten, then the int cast truncates toward zero.
                int data = (int) (InwiseUtils.formatDouble(hx_extract_out_up_2, 1) * 10);
                outputList.add(data);
            }
            hx_outdata_last_up = temp_extract_out;
        }
        hx_outdata_last = data_peak_out;
        return outputList;
    }
}
