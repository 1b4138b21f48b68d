/*
 * Sends a UserInfo to the server's updateUser endpoint as one "json" form field and reports
 * whether the server accepted it. The request matches UserInfoModel.editUserInfo, and only the
 * callback names differ. codeId 1 in the reply means success, and any other value is passed on
 * with the server's message.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel {
    private ICallBacke callback;
    private Context mContext;
    public UserModel(ICallBacke callback, Context context) {
        this.callback = callback;
        this.mContext = context;
    }

    /**
     * @param info
     * 上传用户信息
     */
    public void upUserInfo(UserInfo info){
        String url = InwiseOkHttpUtil.getServerUrl() + "api/v2/shopService/updateUser";
        // The helper turns the whole UserInfo into the string sent as the "json" parameter.
        String params = InwiseOkHttpUtil.getUpdateUserInfoParams(mContext, info);
        OkHttpUtils.post().url(url)
                .addParams("json", params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onUpUserInfoError("无法连接到服务器(^_^)请检测网络重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getInt("codeId")==1){
                                // Nothing is written to the local "user_info" cache; the caller
                                // keeps its own copy in step.
                                callback.onUpUserInfoSucceed();
                            }else{
                                callback.onUpUserInfoError(obj.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON or lacks codeId or message is
                            // reported with the fixed data-error text.
                            callback.onUpUserInfoError("数据异常");
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * One failure method carrying text and one success method with no data.
     */
    public interface ICallBacke{
        void onUpUserInfoError(String msg);
        void onUpUserInfoSucceed();
    }
}
