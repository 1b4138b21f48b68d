/*
 * Changes the password in two server steps that share a ticket. verifyOldPassword posts the old
 * password and, on codeId 1, passes the dataObject string to the callback as a ticket.
 * chanagePassword puts a ticket into its URL and posts the new password. On success it also stores
 * that password locally under "password". Every outcome goes to one of the four ICallBacke
 * methods.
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

/**
 * 修改密码model
 */

public class ChanagePasswordModel {
    private ICallBacke callback;
    private Context mContext;
    public ChanagePasswordModel(ICallBacke callback, Context context){
        this.callback=callback;
        mContext=context;
    }

    /**
     * 修改密码
     */
    public void chanagePassword(final String password, String ticket){
        String url= InwiseOkHttpUtil.getChanagePasswordUrl(mContext,ticket);
        // The new password goes in the POST body, while the ticket is only part of the URL.
        OkHttpUtils.post().url(url).addParams("password",password).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onChanagePasswordError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.getInt("codeId")==1){
                        // The local copy is written only after the server confirms the change, and
                        // before the listener is told, so the listener already sees the new value.
                        SharedPreferencesHelper.put(mContext,"password",password);
                        callback.onChanagePasswordSucceed();
                    }else {
                        callback.onChanagePasswordError(object.getString("message"));
                    }
                } catch (JSONException e) {
                    callback.onChanagePasswordError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 验证旧密码
     */
    public void verifyOldPassword(String oldpassword){
        String url= InwiseOkHttpUtil.getVerifyOldPasswordUrl(mContext);
        // The old password is sent as the same "password" form field that the change request uses.
        OkHttpUtils.post().url(url).addParams("password",oldpassword).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onVerifyOldPasswordError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.getInt("codeId")==1){
                        // The ticket is read as a plain string from dataObject. A non-string or
                        // missing value leads to the data-error callback.
                        String ticket=object.getString("dataObject");
                        callback.onVerifyOldPasswordSucceed(ticket);
                    }else {
                        callback.onVerifyOldPasswordError(object.getString("message"));
                    }
                } catch (JSONException e) {
                    callback.onVerifyOldPasswordError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }


    public interface ICallBacke{
        /**
         * 修改密码成功
         */
        void onChanagePasswordSucceed();

        /**
         * 修改密码失败
         */
        void onChanagePasswordError(String msg);

        /**
         * 验证旧密码成功
         */
        void onVerifyOldPasswordSucceed(String ticket);

        /**
         * 验证旧密码失败
         */
        void onVerifyOldPasswordError(String msg);
    }
}
