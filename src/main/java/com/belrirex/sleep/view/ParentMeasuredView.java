/*
 * Declares success and failure callbacks for a HealthIndexBean request and a ChartDataBean list
 * request, where neither failure callback carries any detail.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.beans.ChartDataBean;
import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.mvp.IBaseView;

import java.util.List;

public interface ParentMeasuredView extends IBaseView {
    void RequestHealthIndexSucceed(HealthIndexBean bean);
    void RequestHealthIndexError();
    void RequestChartSucceed(List<ChartDataBean> list);
    void RequestChartError();
}
