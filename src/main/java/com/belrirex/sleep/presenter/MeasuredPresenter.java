/*
 * Fetches one day's chart data and health index for a sensor channel. Both strings go to the model
 * unchanged and no loading indicator is shown. Results reach the view only while it is attached.
 * Chart errors are always toasted; health-index errors are toasted unless the text is exactly
 * "401".
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.beans.ChartDataBean;
import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.MeasuredModel;
import com.belrirex.sleep.view.MeasuredView;

import java.util.List;

public class MeasuredPresenter extends BasePresenter<MeasuredView> implements MeasuredModel.ICallBacke {

    private MeasuredModel model;
    @Override
    protected void onViewAttached() {
        model = new MeasuredModel(this,getContext());
    }

    public void onRequestChartData(String timestampOfDay, String sensorChannel) {
        model.RequestChartData(timestampOfDay,sensorChannel);
    }

    public void onRequestHealthIndexData(String timestampOfDay, String sensorChannel) {
        model.RequestHealthIndexData(timestampOfDay,sensorChannel);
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
        // The toast shows even when the view is gone, because it needs no view.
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
        // An error equal to "401" skips the toast but still reaches the view, so the view gets
        // every error. error must be non-null, since equals is called on it.
        if (error.equals("401")){
            if (view != null) {
                view.RequestHealthIndexError(error);
            }
        }else{
            ToastMgr.show(error);
            if (view != null) {
                view.RequestHealthIndexError(error);
            }
        }
    }
}
