/*
 * Requests health-index chart data for a time range and sensor channel through TrendModel, and
 * passes the resulting beans or the error back to the view. No loading indicator is shown for this
 * request.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.TrendModel;
import com.belrirex.sleep.view.TrendView;

import java.util.List;

public class TrendPresenter extends BasePresenter<TrendView>implements TrendModel.ICallBacke {

    private TrendModel model;

    @Override
    protected void onViewAttached() {
        model = new TrendModel(this,getContext());
    }

    public void onRequestChartData(String start,String end,String sensorChannel){
        model.RequestChartData(start,end,sensorChannel);
    }

    @Override
    public void onRequestChartSucceed(List<HealthIndexBean> beans) {
        // the screen may be gone (tab switched, activity closed) before the reply
        if (view != null) {
            view.RequestChartSucceed(beans);
        }
    }

    @Override
    public void onRequestChartError(String error) {
        // The toast is shown even if the view has already detached; only the view call is skipped.
        ToastMgr.show(error);
        if (view != null) {
            view.RequestChartError();
        }
    }
}
