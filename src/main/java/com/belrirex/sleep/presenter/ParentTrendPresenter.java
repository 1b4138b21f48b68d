/*
 * Requests a friend's health-index series between start and end for one sensor channel, passing
 * all four values to the model unchanged. Results reach the view only while it is attached. Errors
 * are toasted either way and then reported to the view.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.ParentTrendModel;
import com.belrirex.sleep.view.ParentTrendView;

import java.util.List;

public class ParentTrendPresenter extends BasePresenter<ParentTrendView> implements ParentTrendModel.ICallBacke {
    private ParentTrendModel model;
    @Override
    protected void onViewAttached() {
        model = new ParentTrendModel(this,getContext());
    }

    /**
     * start and end pass through as strings; their format and order are not checked here.
     */
    public void onRequestChartData(String start, String end, String sensorChannel,int firendid) {
        model.RequestChartData(start,end,sensorChannel,firendid);
    }

    @Override
    public void onRequestChartSucceed(List<HealthIndexBean> beanList) {
        // the screen may be gone (tab switched, activity closed) before the reply
        if (view != null) {
            view.RequestChartSucceed(beanList);
        }
    }

    @Override
    public void onRequestChartError(String error) {
        ToastMgr.show(error);
        if (view != null) {
            view.RequestChartError();
        }
    }
}
