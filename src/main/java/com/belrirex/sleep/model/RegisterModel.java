/*
 * Registers a phone account and, when the server accepts it, logs in at once with the same phone
 * and password. The flow is register, then doLogin, then onRegisterSucceed, so the listener hears
 * of success only after both requests succeed, and a failure in either step arrives through
 * onRegisterError. A successful login stores the returned token and key plus a user record holding
 * the phone number in SharedPreferences. getMsgCode separately asks the server to send the SMS
 * verification code that register needs.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModel {
    private ICallBacke callback;
    private Context mContext;
    public RegisterModel(ICallBacke callback, Context context) {
        this.callback = callback;
        this.mContext = context;
    }
    /**
     * 注册接口,注册成功后自动登录
     */
    public void register(final String phone, String code, final String password){
        // Phone and verification code go into the URL, while the password travels as a POST form
        // parameter.
        String url = InwiseOkHttpUtil.getRegistUrl(phone, code);
        OkHttpUtils.post().url(url).addParams("password", password).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onRegisterError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("codeId")==1){
                        // No success callback is sent here; onRegisterSucceed fires only from
                        // doLogin once the automatic login succeeds.
                        doLogin(phone, password);
                    }else {
                        callback.onRegisterError(obj.getString("message"));
                    }
                } catch (JSONException e) {
                    callback.onRegisterError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param phone
     * 获取注册短信验证码接口
     */
    public void getMsgCode(String phone){
        // Only triggers sending of the code; the code itself is never returned to the app and must
        // be typed by the user into register.
        String url = InwiseOkHttpUtil.getRegistCodeUrl(phone);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetMsgCodeError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("codeId")==1){
                        callback.onGetMsgCodeSucceed();
                    }else{
                        callback.onGetMsgCodeError(obj.getString("message"));
                    }
                } catch (JSONException e) {
                    callback.onGetMsgCodeError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Public, so it can run without register, but it reports only through onRegisterSucceed and
     * onRegisterError.
     */
    public void doLogin(final String account, final String password){
        String url = InwiseOkHttpUtil.getLoginUrl(account);
        OkHttpUtils.post().url(url).addParams("password", password).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both network and server login failures use the fixed text "login fail" instead
                // of the server's message.
                callback.onRegisterError("login fail");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("codeId")==1){
                        JSONObject dataObj = obj.getJSONObject("dataObject");
                        String key = dataObj.getString("key");
                        String token = dataObj.getString("token");
                        // The token is stored under "token" and the key under "sign", before the
                        // listener is told, so code reacting to onRegisterSucceed can read them.
                        SharedPreferencesHelper.put(mContext, "token", token);
                        SharedPreferencesHelper.put(mContext, "sign", key);
                        SharedPreferencesHelper.put(mContext, "password", password);
                        // A fresh UserInfo with only the phone number set replaces any user_info
                        // object already cached.
                        UserInfo info = new UserInfo();
                        info.setPhoneNo(account);
                        SharedPreferencesHelper.putObject(mContext, info, "user_info");
                        callback.onRegisterSucceed();
                    }else {
                        callback.onRegisterError("login fail");
                    }
                } catch (JSONException e) {
                    callback.onRegisterError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Login has no callbacks of its own and shares the registration pair.
     */
    public interface ICallBacke{
        void onRegisterError(String message);
        void onRegisterSucceed();
        void onGetMsgCodeError(String msg);
        void onGetMsgCodeSucceed();
    }
}
