/*
 * Makes the same day-chart and health-index requests, but for the user given by firendid, which
 * goes to the model with the day and channel. Results reach the view only while it is attached.
 * Both errors are toasted first and then reported to the view without the error text.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.beans.ChartDataBean;
import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.ParentMeasuredModel;
import com.belrirex.sleep.view.ParentMeasuredView;

import java.util.List;

public class ParentMeasuredPresenter extends BasePresenter<ParentMeasuredView> implements ParentMeasuredModel.ICallBacke{

    private ParentMeasuredModel model;
    @Override
    protected void onViewAttached() {
        model = new ParentMeasuredModel(this,getContext());
    }

    /**
     * firendid selects whose data is fetched; timestampOfDay and sensorChannel pass through as
     * strings.
     */
    public void onRequestChartData(String timestampOfDay, String sensorChannel, int firendid) {
        model.RequestChartData(timestampOfDay,sensorChannel,firendid);
    }

    public void onRequestHealthIndexData(String timestampOfDay, String sensorChannel, int firendid) {
        model.RequestHealthIndexData(timestampOfDay,sensorChannel,firendid);
    }

    // The screen may be gone (tab switched, activity closed) before a reply: then it is dropped.
    @Override
    public void onRequestChartSucceed(List<ChartDataBean> beanList) {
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

    @Override
    public void onRequestHealthIndexSucceed(HealthIndexBean bean) {
        if (view != null) {
            view.RequestHealthIndexSucceed(bean);
        }
    }

    @Override
    public void onRequestHealthIndexError(String error) {
        // Every health-index error is toasted here, with no special case for "401".
        ToastMgr.show(error);
        if (view != null) {
            view.RequestHealthIndexError();
        }
    }
}
