/*
 * Stretches a stream of peak values into a denser series without filtering. Each hx_data_output
 * call interpolates linearly from the previous peak to the new one in data_num_out steps, splits
 * every step into R = 2 halves and returns each point as an int scaled by ten. The last peak and
 * last target persist between calls, so calls must follow the stream order.
 */
package com.belrirex.sleep.common.utils;

import java.util.ArrayList;
import java.util.List;

public class F3BreatheCalculateUtil {

    private double[] lpf_huxi_f3_buf = {0, 0, 0, 0, 0, 0};

    private final static double[] bz_f3 = {0.00390184218443633, 0.01950921092218165, 0.0390184218443633, 0.0390184218443633, 0.01950921092218165, 0.00390184218443633};
    private final static double[] az_f3 = {1, -2.36733064020375, 2.623746177244084, -1.556881723910435, 0.4894050156666253, -0.06407987889456232};
    private final static int R = 2;

    private double hx_extract_out_up;
    private double hx_outdata_last = 0;
    private double hx_outdata_last_up = 0;


    public List<Integer> hx_data_output(double data_peak_out, int data_num_out) {
        List<Integer> outputList = new ArrayList<>();
        double temp_delta_y = data_peak_out - hx_outdata_last;
        int temp_delta_num = data_num_out;
        double hx_extract_out;
        // Example: last 0, peak 4, data_num_out 2 gives targets 2 and 4 and outputs 10, 20, 30,
        // 40; zero steps returns an empty list but still stores the peak.
        hx_extract_out = temp_delta_y / temp_delta_num;
        double temp_extract_out, temp_delta_y_up;
        int temp_num_up;
        for (int m = 1; m <= temp_delta_num; ++m) {
            temp_extract_out = hx_outdata_last + m * hx_extract_out;
            temp_delta_y_up = (temp_extract_out - hx_outdata_last_up) / R;
            for (temp_num_up = 1; temp_num_up <= R; ++temp_num_up) {
                hx_extract_out_up = hx_outdata_last_up + temp_num_up * temp_delta_y_up;

                int data = (int) (InwiseUtils.formatDouble(hx_extract_out_up,1)*10);
                outputList.add(data);
            }
            hx_outdata_last_up = temp_extract_out;
        }
        hx_outdata_last = data_peak_out;
        return outputList;
    }
}
