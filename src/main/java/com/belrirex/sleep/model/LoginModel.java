/*
 * Logs a user in by POSTing the password to a URL built from the account name. On a codeId of 1 it
 * saves the returned token, key and password to shared preferences and then notifies the
 * ICallBacke. Any other code, a connection failure or bad JSON ends in onLoginError.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel {
	private ICallBacke callback;
	private Context mContext;

	public LoginModel(ICallBacke callback, Context context) {
		this.callback = callback;
		mContext = context;
	}

	public void login(String account, final String password) {
		// 用户名和密码
		final String url = InwiseOkHttpUtil.getLoginUrl(account);

		OkHttpUtils.post().url(url).addParams("password", password).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// 无法连接服务器
				callback.onLoginError("无法连接到服务器(^_^)请检测网络重试");
			}

			@Override
			public void onResponse(String response, int id) {
				try {

					JSONObject obj = new JSONObject(response);
					if (obj.getInt("codeId") == 1) {// 登陆成功
						JSONObject dataObj = obj.getJSONObject("dataObject");
						String key = dataObj.getString("key");
						String token = dataObj.getString("token");
						// The three values are written before onLoginSucceed runs, so code reached
						// from that callback already finds them in preferences; the key is stored
						// under the name "sign".
						SharedPreferencesHelper.put(mContext, "token", token);
						SharedPreferencesHelper.put(mContext, "sign", key);
						SharedPreferencesHelper.put(mContext, "password",
								password);
						// 登陆成功业务
						callback.onLoginSucceed();
					} else {
						// 登陆失败
						callback.onLoginError(obj.getString("message"));
					}
				} catch (JSONException e) {
					callback.onLoginError("数据异常");
					e.printStackTrace();
				}

			}
		});
	}

	public interface ICallBacke {
		// 登陆成功
		public void onLoginSucceed();

		// 登陆失败
		public void onLoginError(String message);
	}
}
