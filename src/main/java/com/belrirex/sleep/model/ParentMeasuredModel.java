/*
 * Loads one day's health scores and breathing and heart-rate curve for another user, identified by
 * firendid, and delivers them through the ICallBacke. RequestHealthIndexData fetches the scores
 * and, only when they parse with codeId 1, calls RequestChartData with the same day and id, so the
 * chart callback follows the score callback. The chart reply is filtered, padded at the front with
 * empty samples and corrected in place before delivery. Every connection failure of either request
 * is reported with the same message.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.beans.ChartDataBean;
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

public class ParentMeasuredModel {
	private ICallBacke callback;
	private Context mContext;

	public ParentMeasuredModel(ICallBacke callback, Context context) {
		this.callback = callback;
		mContext = context;
	}

	// 获取图表信息
	public void RequestChartData(String timestampOfDay, String sensorChannel,
			int firendid) {
		// The friend id goes into the URL together with the fixed value "2".
		String url = InwiseOkHttpUtil.get_f_DayCurveUrl(mContext,
				timestampOfDay, "2", firendid);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// 数据获取失败
				callback.onRequestChartError("无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.getInt("codeId") == 1) {
						List<ChartDataBean> beanList = new ArrayList<ChartDataBean>();
						Boolean flag = true;
						String dataObj = obj.getString("dataObject");
						
							JSONArray arr = new JSONArray(dataObj);
							for (int j = 0; j < arr.length(); j++) {
								JSONObject item =  (JSONObject)arr.get(j);
								// Leading samples whose breathRate is 0, 1001 or 1002 are skipped;
								// once any other sample is kept, flag turns false and every later
								// sample is kept whatever its values.
								if ((item
										.getInt("breathRate") == 0
										|| item
												.getInt("breathRate") == 1001 || item
										.getInt("breathRate") == 1002) && flag) {
									continue;
								} else {
									flag = false;
									ChartDataBean bean = new ChartDataBean();
									// Runs only for the first kept sample: characters 14–15 of its
									// formatted timestamp are read as a number and halved to give
									// the count of zero-valued placeholder beans put before it,
									// each stamped with the first 14 characters plus "00:00". If
									// those characters are "24", num is 12 and twelve placeholders
									// are added.
									if(beanList.size()==0){
										int time = Integer.parseInt(
												InwiseUtils.timeMillisToDateStr(
														item.getString(
																"timestamp"))
																.substring(14, 16));
										int num = time/2;
										for (int k = 0; k < num; k++) {
											ChartDataBean emptyBean = new ChartDataBean();
											emptyBean.setBreathRate(0);
											emptyBean.setHeartBeatRate(0);
											emptyBean.setInwiseDaliyDataId(0);
											emptyBean.setSensorChannel("0");
											emptyBean.setTimestamp(InwiseUtils.timeMillisToDateStr(
													item.getString(
															"timestamp"))
															.substring(0, 14)+"00:00");
											beanList.add(emptyBean);
										}
									}
									bean.setBreathRate(item
											.getInt("breathRate"));
									bean.setHeartBeatRate(item
											.getInt("heartBeatRate"));
									bean.setInwiseDaliyDataId(item
											.getInt("inwiseDaliyDataId"));
									bean.setSensorChannel(item
											.getString("sensorChannel"));
									bean.setTimestamp(InwiseUtils
											.timeMillisToDateStr(
													item.getString(
															"timestamp")));
									beanList.add(bean);
								}
							}
						List<ChartDataBean> correctedList = new ArrayList<ChartDataBean>();
						/** 数据矫正 **/
						correctedList = beanList;
						for (int k = 0; k < correctedList.size(); k++) {
							int heartBeatRate = correctedList.get(k).getHeartBeatRate();
							// The first bean is never corrected; after it, a heartBeatRate of 1001
							// copies both rates from the already corrected previous bean and 1002
							// sets both rates to 0, so heart rates 70, 1001, 1002 become 70, 70,
							// 0.
							if (k!=0) {
								if (heartBeatRate == 1001) {
									correctedList.get(k).setHeartBeatRate(
											correctedList.get(k - 1).getHeartBeatRate());
									correctedList.get(k).setBreathRate(
											correctedList.get(k - 1).getBreathRate());
								} else if (heartBeatRate == 1002) {
									correctedList.get(k).setHeartBeatRate(0);
									correctedList.get(k).setBreathRate(0);
								}
							}
						}
						// 数据获取成功，执行后面的
						callback.onRequestChartSucceed(correctedList);
					} else {
						// 接口没数据
						callback.onRequestChartError("数据异常");
					}
				} catch (JSONException e) {
					callback.onRequestChartError("数据异常");
					e.printStackTrace();
				}
			}
		});
	}

	// 获取表数据
	public void RequestHealthIndexData(final String timestampOfDay,
			final String sensorChannel, final int firendid) {
		String url = InwiseOkHttpUtil.get_f_DayScoreUrl(mContext,
				timestampOfDay, "2", firendid);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// 数据获取失败
				callback.onRequestHealthIndexError("无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject obj = new JSONObject(response);
					// A codeId other than 1 reports the fixed "数据异常" message and does not request
					// the chart.
					if (obj.getInt("codeId") == 1) {
						JSONObject dataObj = obj.getJSONObject("dataObject");
						HealthIndexBean bean = new HealthIndexBean();
						bean.setHeartBeatRateScore(dataObj
								.getInt("heartBeatRateScore"));
						bean.setBreathRateScore(dataObj
								.getInt("breathRateScore"));
						bean.setSleepRateScore(dataObj
								.getInt("sleepRateScore"));
						bean.setBreathStage(dataObj.getString("breathStage"));
						bean.setSleepStage(dataObj.getString("sleepStage"));
						// 数据获取成功，执行后面的
						callback.onRequestHealthIndexSucceed(bean);
						// 同时请求获取图表信息
						RequestChartData(timestampOfDay, sensorChannel, firendid);
					} else {
						// 获取失败
						callback.onRequestHealthIndexError("数据异常");
					}
				} catch (JSONException e) {
					callback.onRequestHealthIndexError("数据异常");
					e.printStackTrace();
				}
			}
		});
	}

	public interface ICallBacke {
		// 请求图线数据成功
		public void onRequestChartSucceed(List<ChartDataBean> beanList);

		// 请求图线数据失败
		public void onRequestChartError(String message);

		// 请求健康指数成功
		public void onRequestHealthIndexSucceed(HealthIndexBean healthIndexBean);

		// 请求健康指数失败
		public void onRequestHealthIndexError(String message);
	}
}
