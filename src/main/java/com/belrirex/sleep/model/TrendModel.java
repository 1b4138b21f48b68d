/*
 * Requests the signed-in user's daily health scores between a start and end date and turns each
 * entry of the returned array into a HealthIndexBean. Apart from having no friendId, the request
 * and parsing match ParentTrendModel step for step. codeId 1 in the reply means success, and any
 * other value is reported with the server's message.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendModel {
    private ICallBacke callback;
    private Context mContext;
    public TrendModel(ICallBacke callback, Context context) {
        this.callback = callback;
        this.mContext = context;
    }
    //获取近一个月的数据
    public void RequestChartData(String start, String end, String sensorChannel){
        // The URL helper receives the two dates and the fixed argument "2".
        String url = InwiseOkHttpUtil.getMonthCurveUrl(mContext, start, end, "2");
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onRequestChartError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("codeId")==1){
                        List<HealthIndexBean> beanList = new ArrayList<>();
                        String dataObj = obj.getString("dataObject");
                        // dataObject is read as text and parsed again, so it must hold a JSON
                        // array.
                        JSONArray arr = new JSONArray(dataObj);
                        for (int j=0; j< arr.length(); j++){
                            // Every entry needs heartBeatRateScore, breathRateScore,
                            // sleepRateScore, sensorChannel and timestampOfDay; a single missing
                            // key throws and the whole request ends in the data-error callback.
                            JSONObject item = (JSONObject) arr.get(j);
                            HealthIndexBean bean = new HealthIndexBean();
                            bean.setHeartBeatRateScore(item.getInt("heartBeatRateScore"));
                            bean.setBreathRateScore(item.getInt("breathRateScore"));
                            bean.setSleepRateScore(item.getInt("sleepRateScore"));
                            bean.setSensorChannel(item.getString("sensorChannel"));
                            bean.setTimestampOfDay(InwiseUtils.timeMillisToDateStr(item.getString("timestampOfDay")));
                            beanList.add(bean);
                        }
                        // An empty array is delivered as an empty list, not as an error.
                        callback.onRequestChartSucceed(beanList);
                    }else{
                        callback.onRequestChartError(obj.getString("message"));
                    }

                } catch (JSONException e) {
                    callback.onRequestChartError("数据异常");
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The listener receives either a complete list or one error message, never a partial list.
     */
    public interface ICallBacke{
        void onRequestChartError(String msg);
        void onRequestChartSucceed(List<HealthIndexBean> beanList);
    }
}
