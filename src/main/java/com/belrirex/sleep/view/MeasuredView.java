/*
 * Declares success and failure callbacks for two requests, a HealthIndexBean health index and a
 * ChartDataBean chart list, where only the health-index failure carries an error string.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.beans.ChartDataBean;
import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.mvp.IBaseView;

import java.util.List;

public interface MeasuredView extends IBaseView {
    void RequestHealthIndexSucceed(HealthIndexBean bean);
    void RequestHealthIndexError(String error);
    void RequestChartSucceed(List<ChartDataBean> list);
    void RequestChartError();
}
