/*
 * Sends a user's new nickname to the server with a GET request and tells the listener whether the
 * server accepted it. The reply's codeId of 1 means success, and any other value is reported with
 * the server's message.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNickNameModel {
    private ICallBacke callback;
    private Context mContext;
    public SetNickNameModel(ICallBacke callback, Context context) {
        this.callback = callback;
        this.mContext = context;
    }

    public void setNickName(int userid, String name){
        // Both the user id and the new name are handed to the URL helper, so the name travels
        // inside the request URL rather than in a body.
        String url = InwiseOkHttpUtil.getSetNickNameUrl(mContext, userid, name);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onSetNickNameError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("codeId")==1){
                        // Nothing is cached locally; the listener must update its own copy of the
                        // nickname.
                        callback.onSetNickNameSucceed();
                    }else{
                        callback.onSetNickNameError(obj.getString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks codeId or message is reported with
                    // the fixed data-error text.
                    callback.onSetNickNameError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The listener gets the server's message on failure but nothing extra on success.
     */
    public interface ICallBacke{
        void onSetNickNameError(String msg);
        void onSetNickNameSucceed();
    }
}
