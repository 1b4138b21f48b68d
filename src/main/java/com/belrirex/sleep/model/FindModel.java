/*
 * Loads the article list page by page and keeps a running copy in SharedPreferences under
 * "text_list". Page 1 replaces that copy and reports the page total. Later pages append their
 * articles to the stored list and report only the new items, through the overload without a total.
 * getTextHead only checks codeId and passes an empty list on success. In both methods, a parse
 * error is only printed and no callback runs.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.beans.TextBean;
import com.belrirex.sleep.common.utils.GsonUtil;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindModel {
    private ICallBacke callback;
    private Context mContext;
    public FindModel(ICallBacke callback, Context context){
        this.callback=callback;
        mContext=context;
    }

    /**
     * 分页获取文本
     */
    public void getTextList(final int page, int size){
        String url=InwiseOkHttpUtil.getFindTextListByPageUrl(mContext,page,size);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetTextListError(page,"无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.getInt("codeId")==1){
                        JSONObject pageObject=object.getJSONObject("dataObject");
                        JSONArray array=pageObject.getJSONArray("articles");
                        List<TextBean> textBeanList=new ArrayList<>();
                        // An array of zero length takes the else branch below.
                        if(array!=null&&array.length()>0){
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject article=array.getJSONObject(j);
                                TextBean textBean=GsonUtil.fromJson(article.toString(),TextBean.class);
                                textBeanList.add(textBean);
                            }
                            // Example: page 1 with 10 articles stores 10 and reports 10 plus
                            // pageTotal. Page 2 with 8 articles then stores 18 and reports only
                            // those 8.
                            if(page==1){
                                SharedPreferencesHelper.putObject(mContext,textBeanList,"text_list");
                                callback.onGetTextListSucceed(textBeanList,pageObject.getInt("pageTotal"));
                            }else {
                                // Depends on an earlier page-1 response having stored the list.
                                // The stored object is cast to List<TextBean> without a check.
                                List<TextBean> lastlist=(List<TextBean>)SharedPreferencesHelper.getObject(mContext,"text_list");
                                lastlist.addAll(textBeanList);
                                SharedPreferencesHelper.putObject(mContext,lastlist,"text_list");
                                callback.onGetTextListSucceed(textBeanList);
                            }
                        }else {
                            // An empty page on any page number reports a null list and a page
                            // total of 1.
                            callback.onGetTextListSucceed(null,1);
                        }
                    }else {
                        callback.onGetTextListError(page,object.getString("message"));
                    }
                } catch (JSONException e) {
                    // This handler prints the error and calls no callback, so the caller gets no
                    // response for this request.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 获取头部的文本数据
     */
    public void getTextHead(){
        String url=InwiseOkHttpUtil.getFindTextHeadByPageUrl(mContext);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetTextHeadError("无法连接到服务器(^_^)请检测网络重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.getInt("codeId")==1){
                        // The body beyond codeId is not read, so success always hands over a new
                        // empty list.
                        List<TextBean> textBeanList=new ArrayList<>();
                        callback.onGetTextHeadSucceed(textBeanList);
                    }else {
                        callback.onGetTextHeadError(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public interface ICallBacke{

        /**
         * 获取头部文本成功
         */
        void onGetTextHeadSucceed(List<TextBean> textBeanList);

        /**
         * 获取头部文本失败
         */
        void onGetTextHeadError(String msg);

        /**
         * 获取文本成功
         */
        void onGetTextListSucceed(List<TextBean> textBeanList,int pageZong);

        /**
         * Used for pages after the first. The list holds only that page's articles, not the
         * accumulated list.
         */
        void onGetTextListSucceed(List<TextBean> textBeanList);
        /**
         * 获取文本失败
         */
        void onGetTextListError(int page,String msg);
    }
}
