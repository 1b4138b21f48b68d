/*
 * Declares callbacks for a chart request returning HealthIndexBean entries, with a failure
 * callback that carries nothing.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.mvp.IBaseView;

import java.util.List;

public interface TrendView extends IBaseView {
    void RequestChartSucceed(List<HealthIndexBean> list);
    void RequestChartError();
}
