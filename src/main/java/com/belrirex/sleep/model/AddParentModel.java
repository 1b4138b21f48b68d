/*
 * Searches for a user by mobile number with an asynchronous GET request, whose URL
 * InwiseOkHttpUtil builds. A JSON reply with codeId 1 counts as success, and its dataObject is
 * parsed by Gson into a UserInfo for the callback. Any other reply passes the server's message on.
 * Results come back only through ICallBacke.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.utils.GsonUtil;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索家人
 */
public class AddParentModel {
    private ICallBacke callback;
    private Context mContext;
    public AddParentModel(ICallBacke callback,Context context){
        this.callback=callback;
        mContext=context;
    }
    /**
     * 搜索用户
     */
    public void findUser(String mobile){
        String url= InwiseOkHttpUtil.getFindFriendUrl(mContext,mobile);
        // The request runs asynchronously. Connection failures go to onError, which sends a fixed
        // Chinese network-error message.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFindUserError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    // Any codeId other than 1 forwards the server's message field. A missing field
                    // throws JSONException, which sends the fixed data-error message.
                    if(object.getInt("codeId")==1){
                        JSONObject jsonObject=object.getJSONObject("dataObject");
                        UserInfo userInfo=GsonUtil.fromJson(jsonObject.toString(),UserInfo.class);
                        callback.onFindUserSucceed(userInfo);
                    }else {
                        callback.onFindUserError(object.getString("message"));
                    }
                } catch (JSONException e) {
                    callback.onFindUserError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }

    public interface ICallBacke{
        /**
         * 找到了用户
         */
        void onFindUserSucceed(UserInfo userInfo);

        /**
         * 搜索用户失败
         */
        void onFindUserError(String msg);

    }
}
