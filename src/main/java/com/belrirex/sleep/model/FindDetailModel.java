/*
 * Handles two actions for an article page, each an asynchronous GET request keyed by the article
 * id. doLike reports only success or failure. openUrl reads view and like counts and a like flag
 * from the reply. A reply counts as success only when codeId is 1. Otherwise the server message,
 * or a fixed text for network or parse errors, goes to the matching error callback.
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
 * 文章页model
 */
public class FindDetailModel {

    private ICallBacke callback;
    private Context mContext;
    public FindDetailModel(ICallBacke callback, Context context){
        this.callback=callback;
        mContext=context;
    }

    /**
     * 点赞
     */
    public void doLike(int articleId){
        // The like request sends nothing but the article id in the URL, and success returns no
        // data.
        String url=InwiseOkHttpUtil.getDolikeUrl(mContext,articleId);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onDoLikeError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.getInt("codeId")==1){
                        callback.onDoLikeSucceed();
                    }else {
                        callback.onDoLikeError(object.getString("message"));
                    }
                } catch (JSONException e) {
                    callback.onDoLikeError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开页面
     */
    public void openUrl(int articleId){
        // Opening the page is itself a request, and its reply supplies the numbers the page shows.
        String url=InwiseOkHttpUtil.getOpenUrl(mContext,articleId);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onOpenUrlError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.getInt("codeId")==1){
                        // The counts sit one level deeper than the flag. clickCount and likeCount
                        // are in dataObject.dataView, while isLike is directly in dataObject. If
                        // any key is missing, the fixed data-error message is reported.
                        JSONObject dataObject=object.getJSONObject("dataObject");
                        JSONObject dataView=dataObject.getJSONObject("dataView");
                        // Arguments are passed in the order click count, like count, like flag,
                        // which maps to browseNum, likeNum and isLike.
                        callback.onOpenUrlSucceed(dataView.getInt("clickCount"),dataView.getInt("likeCount"),dataObject.getInt("isLike"));
                    }else {
                        callback.onOpenUrlError(object.getString("message"));
                    }
                } catch (JSONException e) {
                    callback.onOpenUrlError("数据异常");
                    e.printStackTrace();
                }
            }
        });
    }
    public interface ICallBacke{
        /**
         * 打开页面成功
         */
        void onOpenUrlSucceed(int browseNum,int likeNum,int isLike);

        /**
         * 获取内容失败
         */
        void onOpenUrlError(String msg);

        /**
         * 点赞成功
         */
        void onDoLikeSucceed();

        /**
         * 点赞失败
         */
        void onDoLikeError(String msg);
    }
}
