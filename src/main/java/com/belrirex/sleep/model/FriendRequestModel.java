/*
 * Fetches the list of pending friend requests and sends a decision on one of them, reporting each
 * outcome asynchronously through the ICallBacke given at construction. Both calls build a URL with
 * InwiseOkHttpUtil, send a GET through OkHttpUtils and parse the reply as JSON. A codeId of 1
 * counts as success. Any other code, a connection failure or malformed JSON goes to the matching
 * error callback.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.beans.FriendDataBean;
import com.belrirex.sleep.common.utils.GsonUtil;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestModel {
	private ICallBacke callback;
	private Context mContext;

	public FriendRequestModel(ICallBacke callback, Context context) {
		this.callback = callback;
		mContext = context;
	}

	// 获取好友请求列表
	public void getFriendRequestList() {
		// The fixed arguments 1 and 100 are the only values this class passes, so repeated calls
		// fetch the same slice of the list.
		final String url = InwiseOkHttpUtil.getFriendRequestListByPageUrl(
				mContext, 1, 100);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// 无法连接服务器
				callback.onGetFriendRequestListError(1, "无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.getInt("codeId") == 1) {
						// Each element of dataObject.content is turned back into a string and
						// mapped to a FriendDataBean by Gson; an empty array still ends in a
						// success callback with an empty list.
						JSONArray content = obj.getJSONObject("dataObject")
								.getJSONArray("content");
						List<FriendDataBean> list = new ArrayList<FriendDataBean>();
						if (content != null && content.length() > 0) {
							for (int i = 0; i < content.length(); i++) {
								FriendDataBean request = GsonUtil.fromJson(content
										.getJSONObject(i).toString(),
										FriendDataBean.class);
								list.add(request);
							}
						}
						// 获取请求列表
						callback.onGetFriendRequestListSucceed(list);
					} else {
						// Server-side failures pass the server's own codeId and message, while
						// both local failure paths pass code 1 with fixed text.
						callback.onGetFriendRequestListError(
								obj.getInt("codeId"), obj.getString("message"));
					}
				} catch (JSONException e) {
					callback.onGetFriendRequestListError(1, "数据异常");
					e.printStackTrace();
				}
			}
		});
	}

	// 处理好友请求
	public void doFriendRequest(final int requesterId, int userid, int status) {
		// Only userid and status go into the URL; requesterId is not sent and is just handed back
		// to onDoFriendRequestSucceed so the caller can tell which request was handled.
		final String url = InwiseOkHttpUtil.getDoFrienRequestdUrl(mContext,
				userid, status);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// 无法连接服务器
				callback.onDoFriendRequestError("无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.getInt("codeId") == 1) {
						callback.onDoFriendRequestSucceed(requesterId);
					} else {
						callback.onDoFriendRequestError(obj
								.getString("message"));
					}
				} catch (JSONException e) {
					callback.onDoFriendRequestError("数据异常");
					e.printStackTrace();
				}
			}
		});
	}

	public interface ICallBacke {
		// 成功获取好友列表
		public void onGetFriendRequestListSucceed(
				List<FriendDataBean> friendRequestList);

		// 获取好友列表失败
		public void onGetFriendRequestListError(int codeId, String message);

		// 成功进行请求
		public void onDoFriendRequestSucceed(int requesterId);

		// 进行请求失败
		public void onDoFriendRequestError(String message);
	}
}
