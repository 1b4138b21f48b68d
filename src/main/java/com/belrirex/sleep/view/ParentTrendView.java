/*
 * Declares callbacks for a chart request that yields a list of HealthIndexBean entries, or fails
 * without detail.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.mvp.IBaseView;

import java.util.List;

public interface ParentTrendView extends IBaseView {
    void RequestChartSucceed(List<HealthIndexBean> list);
    void RequestChartError();
}
