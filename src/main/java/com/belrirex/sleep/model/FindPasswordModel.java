/*
 * Resets a forgotten password in two requests without a Context. getMsgCode asks for a
 * verification code by GET, using a URL built from the phone number. findPassword puts the phone
 * number and code into the URL and posts the new password. Each reply counts as success only when
 * codeId is 1. Otherwise the server message, or a fixed text for network or parse errors, goes to
 * that request's error callback.
 */
package com.belrirex.sleep.model;

import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPasswordModel {
    private ICallBacke callback;
    public FindPasswordModel(ICallBacke callback){
        this.callback=callback;
    }

    /**
     * 找回密码
     */
    public void findPassword(String phoneNum,String code,String password){
        // Unlike the other password requests, this URL needs only the phone number and code, with
        // no Context or stored state.
        String url= InwiseOkHttpUtil.getForgotPassUrl(phoneNum,code);
        // The new password travels in the POST body under "password", not in the URL.
        OkHttpUtils.post().url(url).addParams("password",password).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFindPasswordError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.getInt("codeId")==1){
                        callback.onFindPasswordSucceed();
                    }else {
                        callback.onFindPasswordError(object.getString("message"));
                    }
                } catch (JSONException e) {
                    callback.onFindPasswordError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取验证码
     */

    public void getMsgCode(String phoneNum){
        String url= InwiseOkHttpUtil.getForgotPassCodeUrl(phoneNum);
        // The request is asynchronous. The code's arrival is not checked here, and only the
        // server's codeId decides success.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetMsgCodeError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.getInt("codeId")==1){
                        callback.onGetMsgCodeSucceed();
                    }else {
                        callback.onGetMsgCodeError(object.getString("message"));
                    }
                } catch (JSONException e) {
                    callback.onGetMsgCodeError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each request leads to exactly one of its two methods per reply. A reply that is not JSON, or
     * that lacks codeId or message, is treated as an error.
     */
    public interface ICallBacke{
        /**
         * 找回密码成功
         */
        void onFindPasswordSucceed();

        /**
         * 找回密码失败
         */
        void onFindPasswordError(String msg);

        /**
         * 获取验证码成功
         */
        void onGetMsgCodeSucceed();

        /**
         * 获取验证码失败
         */
        void onGetMsgCodeError(String msg);

    }
}
