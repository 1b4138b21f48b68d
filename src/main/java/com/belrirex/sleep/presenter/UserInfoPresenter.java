/*
 * Works out which profile fields really changed, comparing them with the copy cached in shared
 * preferences under "user_info". It sends only those fields to UserInfoModel and writes the merged
 * cache back once the server accepts the change. Avatar upload is a separate path through the same
 * model. The oldInfo field links the two halves: onEditUserInfo loads and patches it and
 * onEditUserInfoSucceed saves it. A second edit started before the first reply arrives therefore
 * replaces it.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.UserInfoModel;
import com.belrirex.sleep.view.UserInfoView;

import java.io.File;

public class UserInfoPresenter extends BasePresenter<UserInfoView>implements UserInfoModel.ICallBacke {

    private UserInfoModel model;
    private UserInfo oldInfo;

    @Override
    protected void onViewAttached() {
        model = new UserInfoModel(this,getContext());
    }

    /**
     * 设置个人信息
     * @param userNickName 昵称
     * @param userSex 性别
     * @param userBirth 出生年月
     * @param userWeight 体重
     * @param userHeight 身高
     */
    public void onEditUserInfo(String userNickName, int userSex,
                               String userBirth, String userWeight, String userHeight){
        oldInfo = (UserInfo)SharedPreferencesHelper.getObject(getContext(), "user_info");
        // Counts the changed fields. newInfo carries only those fields plus the user id, while
        // oldInfo is patched in place so it holds the full merged profile. Example: if nickname
        // "Tom" is unchanged and weight "60" is entered where none was cached, the count is 1 and
        // the request carries only weight and id.
        int isNeedUpdate=0;
        UserInfo newInfo = new UserInfo();
        if (!InwiseUtils.isStringEmpty(userNickName)
                &&(InwiseUtils.isStringEmpty(oldInfo.getNickname())||
                !oldInfo.getNickname().equals(userNickName))){
            newInfo.setNickname(userNickName);
            oldInfo.setNickname(userNickName);
            isNeedUpdate+=1;
        }
        if (!InwiseUtils.isStringEmpty(userBirth)
                && (InwiseUtils.isStringEmpty(oldInfo.getBirthday())
                || !oldInfo.getBirthday().equals(userBirth))){
            newInfo.setBirthday(userBirth);
            oldInfo.setBirthday(userBirth);
            isNeedUpdate+=1;
        }
        if (!InwiseUtils.isStringEmpty(userWeight)
                && (InwiseUtils.isStringEmpty(oldInfo.getWeight())
                || !oldInfo.getWeight().equals(userWeight))){
            newInfo.setWeight(userWeight);
            oldInfo.setWeight(userWeight);
            isNeedUpdate+=1;
        }
        if (!InwiseUtils.isStringEmpty(userHeight)
                && (InwiseUtils.isStringEmpty(oldInfo.getHeight())
                || !oldInfo.getHeight().equals(userHeight))){
            newInfo.setHeight(userHeight);
            oldInfo.setHeight(userHeight);
            isNeedUpdate+=1;
        }
        // A gender of 0 is treated as no choice and is never sent.
        if (userSex!=0 && userSex!=oldInfo.getGender()) {
            newInfo.setGender(userSex);
            oldInfo.setGender(userSex);
            isNeedUpdate+=1;
        }

        if (isNeedUpdate>0){
            newInfo.setUserId(oldInfo.getUserId());
            view.showLoading();
            model.editUserInfo(newInfo);
        }else {
            // When nothing changed, no request is made and the view is told at once that the edit
            // succeeded.
            view.editUserInfoSucceed();
        }
    }

    public void onUpImage(File file){
        // A null or missing file is rejected with a toast before any loading is shown.
        if (file!=null && file.exists()){
            view.showLoading();
            model.upImage(file);
        }else {
            ToastMgr.show("更新图片失败");
        }
    }

    @Override
    public void onEditUserInfoSucceed() {
        view.hideLoading();
        ToastMgr.show("更新用户信息成功");
        // The patched profile is saved only after success. On error, the in-memory oldInfo keeps
        // the edits but the cache is left unchanged.
        SharedPreferencesHelper.putObject(getContext(), oldInfo,"user_info");
        view.editUserInfoSucceed();
    }

    @Override
    public void onEditUserInfoError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }

    @Override
    public void onUpImageSucceed() {
        view.upImageSucceed();
    }

    @Override
    public void onUpImageError() {
        view.upImageError();
    }
}
