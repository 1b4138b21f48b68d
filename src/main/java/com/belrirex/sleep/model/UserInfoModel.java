/*
 * Updates the user's profile on the server and uploads a new avatar. editUserInfo posts the whole
 * UserInfo as a single "json" form field to the updateUser endpoint. upImage runs on its own
 * thread: it compresses the picture, encodes it as base64, uploads it, sends the returned image
 * URL through the same updateUser endpoint and then stores it in the cached "user_info" object.
 * Whether upImage succeeds or fails, it clears the image directory afterwards, and its callbacks
 * run on that background thread.
 */
package com.belrirex.sleep.model;

import android.content.Context;

import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.utils.InSdcardUtils;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel {
    private ICallBacke callback;
    private Context mContext;
    public UserInfoModel(ICallBacke callback, Context context) {
        this.callback = callback;
        this.mContext = context;
    }

    /**
     * @param info
     * 修改用户基础信息
     */
    public void editUserInfo(UserInfo info){
        // The same updateUser endpoint is used by upImage and by UserModel.upUserInfo.
        String url = InwiseOkHttpUtil.getServerUrl() + "api/v2/shopService/updateUser";
        // The helper serialises the info into one string that is sent as the single "json" form
        // parameter.
        String params = InwiseOkHttpUtil.getUpdateUserInfoParams(mContext, info);
        OkHttpUtils.post().url(url)
                .addParams("json", params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onEditUserInfoError("无法连接到服务器(^_^)请检测网络重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getInt("codeId")==1){
                                callback.onEditUserInfoSucceed();
                            }else{
                                callback.onEditUserInfoError(obj.getString("message"));
                            }
                        } catch (JSONException e) {
                            callback.onEditUserInfoError("数据异常");
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @param imageFile
     * 上传头像图片并更新用户头像,结束后删除图片目录下的文件
     */
    public void upImage(final File imageFile){
        //先压缩图片再转换成base64
        //因为不能在主线程中访问网络,所以开启一个线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Works on a compressed copy; a null path means compression failed and goes
                // straight to the common cleanup and error at the end.
                String path = InwiseUtils.compressImage(imageFile.getAbsolutePath());
                if (path!=null){
                    File img = new File(path);
                    if (img.exists()){
                        // A null base64 result also falls through to the cleanup and error path.
                        String base64img = InwiseUtils.fileToBase64String(img);
                        if (base64img!=null){
                            String params = InwiseOkHttpUtil.getUpImageParams(mContext, base64img);
                            String url = InwiseOkHttpUtil.getServerUrl() + "api/v2/tool/uploadImage";
                            try {
                                Response response = OkHttpUtils.post().url(url)
                                        .addParams("json", params)
                                        .build()
                                        .connTimeOut(10 * 1000)
                                        .readTimeOut(20 * 1000)
                                        .writeTimeOut(20 * 1000)
                                        .execute();
                                if (response!=null&&response.isSuccessful()){
                                    String message = response.body().string();
                                    JSONObject obj = new JSONObject(message);
                                    if (obj.getInt("codeId")==1){
                                        // On success dataObject is the address of the uploaded
                                        // image as a plain string.
                                        String imgUrl = obj.getString("dataObject");
                                        //读取本地保存的用户信息
                                        UserInfo oldinfo = (UserInfo) SharedPreferencesHelper.getObject(mContext, "user_info");
                                        url = InwiseOkHttpUtil.getServerUrl() + "api/v2/shopService/updateUser";
                                        // The update request carries only the user id, gender and
                                        // new avatar.
                                        UserInfo info = new UserInfo();
                                        info.setUserId(oldinfo.getUserId());
                                        info.setGender(oldinfo.getGender());
                                        info.setAvatar(imgUrl);
                                        params = InwiseOkHttpUtil.getUpdateUserInfoParams(mContext, info);
                                        // This second request uses the library's default timeouts.
                                        response = OkHttpUtils.post().url(url).addParams("json", params).build().execute();
                                        if (response.isSuccessful()){
                                            message = response.body().string();
                                            if (new JSONObject(message).getInt("codeId")==1){
                                                // The cached record changes only after the server
                                                // confirms the update, and it keeps all the fields
                                                // it already held.
                                                oldinfo.setAvatar(imgUrl);
                                                SharedPreferencesHelper.putObject(mContext, oldinfo, "user_info");
                                                // The listener is notified before the image
                                                // directory is cleared.
                                                callback.onUpImageSucceed();
                                                InSdcardUtils.deleteImageDirFile();
                                                return;
                                            }
                                        }else {
                                            response.close();
                                        }
                                    }
                                }else if (response!=null){
                                    response.close();
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                //以上if语句都不符合的话删除目录下的所有文件
                InSdcardUtils.deleteImageDirFile();
                callback.onUpImageError();
            }
        }).start();

    }

    /**
     * Image errors carry no message, unlike profile-edit errors.
     */
    public interface ICallBacke{
        void onEditUserInfoError(String msg);
        void onEditUserInfoSucceed();
        void onUpImageError();
        void onUpImageSucceed();
    }
}
