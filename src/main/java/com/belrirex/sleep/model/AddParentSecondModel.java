/*
 * Adds a found user as family with an asynchronous GET request, whose URL is built from the user
 * id and nickname. The result is reported through ICallBacke: success when codeId is 1, and
 * otherwise the server's message or a fixed text for network or parse failures.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索到家人之后添加家人
 */
public class AddParentSecondModel {
    private ICallBacke callback;
    private Context mContext;
    public AddParentSecondModel(ICallBacke callback, Context context){
        this.callback=callback;
        mContext=context;
    }

    /**
     * 添加家人
     */
    public void addUser(int userid,String nickName){
        String url= InwiseOkHttpUtil.getAddFriendUrl(mContext,userid,nickName);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onAddUserError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    // Success carries no data, so the reply body beyond codeId is not read.
                    if(object.getInt("codeId")==1){
                        callback.onAddUserSucceed();
                    }else {
                        callback.onAddUserError(object.getString("message"));
                    }
                } catch (JSONException e) {
                    // Parse failures, including a missing codeId or message, end up here with a
                    // fixed message.
                    callback.onAddUserError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }

    public interface ICallBacke{
        /**
         * 添加家人成功
         */
        void onAddUserSucceed();

        void onAddUserError(String msg);

    }
}
