/*
 * Interpolates a stream of peak values and smooths it. Each xt_data_output call steps linearly
 * from the previous peak to the new one in data_num_out equal steps and feeds every point through
 * a fourth-order recursive filter, returning one int per step, scaled by ten. Filter state and
 * last peak live in the instance and start at zero.
 */
package com.belrirex.sleep.common.utils;

import java.util.ArrayList;
import java.util.List;

public class HeartbeatCalculateUtil {
    private double[] Lpf_5_buf = new double[]{0, 0, 0, 0, 0};
    private final double[] bz_xt = new double[]{0.004424175683421157, 0.01769670273368463, 0.02654505410052694, 0.01769670273368463, 0.004424175683421157};
    private final double[] az_xt = new double[]{1, -2.409918148292666D, 2.378823675974819D, -1.093852021525166D, 0.1957333047777517D};

    private double xt_outdata_last;
    private double xt_extract_out;

    public List<Integer> xt_data_output(double data_peak_out, int data_num_out) {
        List<Integer> outputList=new ArrayList<>();
        double temp_delta_y = data_peak_out - xt_outdata_last;
        int temp_delta_num = data_num_out;
        double xt_extract_out2;
        // Example: last 2, peak 8, 3 steps gives step 2 and filter inputs 4, 6, 8; zero steps
        // gives no output, but the peak is still stored.
        temp_delta_y = temp_delta_y / (double) temp_delta_num;

        for(int m=1;m<=temp_delta_num;m++){
            xt_extract_out = xt_outdata_last + temp_delta_y*m;
            for(int Lpf_i=5;Lpf_i>1;Lpf_i--){
                Lpf_5_buf[Lpf_i-1]=Lpf_5_buf[Lpf_i-2];
            }
            // New state is the input minus the az_xt-weighted older states; the output is then the
            // bz_xt-weighted sum of all five states.
            Lpf_5_buf[0] = xt_extract_out - az_xt[1]*Lpf_5_buf[1] - az_xt[2]*Lpf_5_buf[2] - az_xt[3]*Lpf_5_buf[3] - az_xt[4]*Lpf_5_buf[4];
            xt_extract_out2 = bz_xt[0] * Lpf_5_buf[0] + bz_xt[1] * Lpf_5_buf[1] + bz_xt[2] * Lpf_5_buf[2] +
                    bz_xt[3] * Lpf_5_buf[3] + bz_xt[4] * Lpf_5_buf[4];
            int data=(int) (InwiseUtils.formatDouble(xt_extract_out2,1)*10);
            outputList.add(data);
        }
        xt_outdata_last = data_peak_out;
        return outputList;
    }

}
