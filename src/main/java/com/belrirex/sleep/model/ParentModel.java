/*
 * Loads the user's friend list on a worker thread, adds each friend's score fields for the current
 * day with one blocking request per friend, caches the list and reports it. It also loads pending
 * friend requests and deletes a friend through the library's asynchronous callback API. Every
 * outcome goes to the single ICallBacke given at construction. All three server calls share one
 * JSON envelope: codeId 1 means success, dataObject carries the payload and message carries the
 * server's error text.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.beans.FriendDataBean;
import com.belrirex.sleep.common.utils.GsonUtil;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentModel {
    /**
     * Receives every result of this model; getFriendList invokes it from its own background
     * thread, while the other two methods invoke it from the library's StringCallback.
     */
    private ICallBacke callback;
    private Context mContext;
    public ParentModel(ICallBacke callback, Context context) {
        this.callback = callback;
        this.mContext = context;
    }
    public void getFriendList(){
        // A plain thread is needed because execute() without a callback blocks until the response
        // arrives, and Android does not allow network access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only page 1 with a page size of 100 is requested, so at most the first 100
                    // friends are loaded.
                    String url = InwiseOkHttpUtil.getFriendListByPageUrl(mContext, 1, 100);
                    Response response = OkHttpUtils.get().url(url).build().execute();//使用同步方式访问网络
                    // An HTTP failure or a null response skips parsing; the response is closed and
                    // control falls through to the generic error after the try block.
                    if (response!=null&&response.isSuccessful()){
                        String message = response.body().string();
                        JSONObject obj = new JSONObject(message);
                        // A codeId other than 1 is passed to the listener with the server's
                        // message, and the return keeps the generic error below from also firing.
                        if (obj.getInt("codeId")==1){
                            JSONObject dataObj = obj.getJSONObject("dataObject");
                            JSONArray content = dataObj.getJSONArray("content");
                            List<FriendDataBean> list = new ArrayList<>();
                            if (content!=null&&content.length()>0){
                                // Computed once before the loop so that every friend's score
                                // request uses the same day value.
                                String time = InwiseUtils.dateStrToTimeMillis(InwiseUtils.getCurDate("yyyy-MM-dd"),"yyyy-MM-dd");
                                for (int i=0; i<content.length(); i++){
                                    FriendDataBean friend = GsonUtil.fromJson(content.getJSONObject(i).toString(),FriendDataBean.class);
                                    // One synchronous request per friend runs in sequence, so 30
                                    // friends cost 31 round trips before the listener hears
                                    // anything.
                                    String scoreUrl = InwiseOkHttpUtil.get_f_DayScoreUrl(mContext, time, "2", friend.getFriendId());
                                   Response scoreResponse = OkHttpUtils.get().url(scoreUrl).build().execute();
                                    // A failed or rejected score lookup does not drop the friend;
                                    // each of the three score keys is optional and a missing key
                                    // leaves the value Gson produced from the list entry.
                                    if (scoreResponse!=null&&scoreResponse.isSuccessful()){
                                        String result = scoreResponse.body().string();
                                        JSONObject resultobj = new JSONObject(result);
                                        if (resultobj.getInt("codeId")==1){
                                            JSONObject daily = resultobj.getJSONObject("dataObject");
                                            if (daily.has("breathRateScore")){
                                                friend.setBreathe(daily.getInt("breathRateScore"));
                                            }
                                            if (daily.has("heartBeatRateScore")){
                                                friend.setHeartbeat(daily.getInt("heartBeatRateScore"));
                                            }
                                            if (daily.has("sleepRateScore")){
                                                friend.setSleep(daily.getInt("sleepRateScore"));
                                            }
                                        }
                                    }else if (scoreResponse!=null){
                                        // Closing the unsuccessful response releases its
                                        // connection, since its body is never read.
                                        scoreResponse.close();
                                    }
                                    // Added whatever the score lookup returned, but any exception
                                    // thrown inside this loop (bad JSON, a failed request)
                                    // abandons the whole list and ends in the generic error.
                                    list.add(friend);
                                }
                            }
                            // The list is cached under "friend_list" before the listener is told,
                            // including when it is empty.
                            SharedPreferencesHelper.putObject(mContext, list, "friend_list");
                            callback.onGetFriendListSucceed(list);
                            return;
                        }else{
                            callback.onGetFriendListError(obj.getInt("codeId"), obj.getString("message"));
                            return;
                        }
                    }else if (response!=null){
                        response.close();
                    }
                } catch (Exception e) {
                    // Every exception, including a parse error, is reported as the
                    // connection-failure message below.
                    e.printStackTrace();
                }
                // Reached after an exception or a non-successful HTTP response; error code 1 and a
                // fixed message are passed because no server codeId is available on this path.
                callback.onGetFriendListError(1, "无法连接到服务器(^_^)请检测网络重试");
            }
        }).start();
    }

    /**
     * Same paging as getFriendList (page 1, 100 entries), but runs asynchronously, does no score
     * lookups and does not cache the result.
     */
    public void getFriendRequestList(){
        String url = InwiseOkHttpUtil.getFriendRequestListByPageUrl(mContext, 1, 100);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetFriendRequestListError(1, "无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("codeId")==1){
                        JSONObject dataObj = obj.getJSONObject("dataObject");
                        JSONArray content = dataObj.getJSONArray("content");
                        List<FriendDataBean> list = new ArrayList<>();
                        if (content!=null&&content.length()>0){
                            for (int i=0; i<content.length(); i++){
                                FriendDataBean request = GsonUtil.fromJson(content.getJSONObject(i).toString(),FriendDataBean.class);
                                list.add(request);
                            }
                        }
                        // An empty or absent-element content array still counts as success and
                        // delivers an empty list.
                        callback.onGetFriendRequestListSucceed(list);
                    }else{
                        callback.onGetFriendRequestListError(obj.getInt("codeId"), obj.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed body or missing envelope key is reported with code 1 and the
                    // fixed data-error text.
                    callback.onGetFriendRequestListError(1, "数据异常");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * pos is never sent to the server; it is only echoed to onDeleteFriendSucceed so the caller
     * can remove the entry at that position, and it is final so the anonymous callback can capture
     * it.
     */
    public void deleteFriend(final int pos, int userid){
        String url = InwiseOkHttpUtil.getDeleteFrienUrl(mContext, userid);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onDeleteFriendError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("codeId")==1){
                        callback.onDeleteFriendSucceed(pos);
                    }else{
                        callback.onDeleteFriendError(obj.getString("message"));
                    }
                } catch (JSONException e) {
                    callback.onDeleteFriendError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * One error and one success method per operation; only the two list errors carry a numeric
     * code.
     */
    public interface ICallBacke{
        void onGetFriendListError(int code, String msg);
        void onGetFriendListSucceed(List<FriendDataBean> list);
        void onGetFriendRequestListError(int code, String msg);
        void onGetFriendRequestListSucceed(List<FriendDataBean> list);
        void onDeleteFriendError(String msg);
        void onDeleteFriendSucceed(int pos);
    }
}
