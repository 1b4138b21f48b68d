/*
 * Profile setup screen that collects gender, height, weight and birthday through dialogs and saves
 * them through UserPresenter. Each dialog returns a label:value string; the value after the colon
 * is kept in a field, and the full string is shown next to the matching icon. On confirm, all four
 * values must be set before they are copied into the UserInfo loaded from prefs and sent to the
 * presenter. When the update succeeds, the record is saved back to prefs and the app moves to
 * device pairing or the bound-device screen.
 */
package com.belrirex.sleep.activity.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.Dialog.UserDialog;
import com.belrirex.sleep.common.Dialog.UserelseDialog;
import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.UserPresenter;
import com.belrirex.sleep.view.UserView;

public class UserMessageActivity extends BaseActivity<UserView,UserPresenter> implements UserView, UserDialog.OnuserPasswordonClickListener, UserelseDialog.OnuserdonClickListener {
    @BindView(R.id.img_gender)
    ImageView imgGender;
    @BindView(R.id.img_height)
    ImageView imgHeight;
    @BindView(R.id.img_weight)
    ImageView imgWeight;
    @BindView(R.id.img_birth)
    ImageView imgBirth;
    @BindView(R.id.text_gender)
    TextView text_gender;
    @BindView(R.id.text_height)
    TextView text_height;
    @BindView(R.id.text_weight)
    TextView text_weight;
    @BindView(R.id.text_birth)
    TextView text_birth;
    /**
     * Loaded from prefs under user_info in init; the confirm step edits this same object, and
     * updateUserInfoSucceed saves it.
     */
    private UserInfo info;
    private UserDialog userDialog;
    private UserelseDialog userelseDialog;
    /**
     * -1 means not chosen yet; a chosen value is 1, 2 or 0 as set in okelseClick.
     */
    private int gender = -1;
    /**
     * height, weight and birthday stay null until their dialogs return a value, and the confirm
     * check relies on that.
     */
    private String height;
    private String weight;
    private String birthday;

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, UserMessageActivity.class);
    }

    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        info = (UserInfo) SharedPreferencesHelper.getObject(this, "user_info");
    }

    @Override
    protected void doDestroy() {

    }

    @Override
    public void okPasswrodClick(String birth) {
        if (birth!=null){
            // The string must split into exactly two parts. For example, "label: value" stores
            // "value" after trim, while a value that contains a second colon gives three parts and
            // is ignored.
            String[] parts = birth.split(":");
            if (parts.length==2){
                birthday = parts[1].trim();
                text_birth.setText(birth);
                imgBirth.setBackgroundResource(R.mipmap.btn_birth_selected);
            }
        }
    }

    @Override
    public void okelseClick(String data,int type) {
        if (data!=null){
            String[] parts = data.split(":");
            if (parts.length==2){
                // The type codes match onViewClicked: 0 is gender, 1 is weight and 2 is height.
                // Any other type is ignored.
                switch (type){
                    case 0:
                        // The Chinese for male maps to 1 and female maps to 2. Any other text maps
                        // to 0, which still counts as chosen because only -1 blocks confirming.
                        if (parts[1].trim().equals("男")){
                            gender = 1;
                        }else if (parts[1].trim().equals("女")){
                            gender = 2;
                        }else {
                            gender = 0;
                        }
                        text_gender.setText(data);
                        imgGender.setBackgroundResource(R.mipmap.btn_gender_selected);
                        break;
                    case 1:
                        weight = parts[1].trim();
                        text_weight.setText(data);
                        imgWeight.setBackgroundResource(R.mipmap.btn_weight_selected);
                        break;
                    case 2:
                        height = parts[1].trim();
                        text_height.setText(data);
                        imgHeight.setBackgroundResource(R.mipmap.btn_height_selected);
                        break;
                }
            }
        }
    }

    @OnClick({R.id.img_gender, R.id.img_height, R.id.img_weight, R.id.img_birth,R.id.text_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_gender:
                // Each tap builds a new dialog and replaces the stored reference, and the dialog
                // reports back through okelseClick with the type passed here.
                userelseDialog = new UserelseDialog(this,0);
                userelseDialog.setOnuseronClickListener(this);
                userelseDialog.show();
                break;
            case R.id.img_height:
                userelseDialog = new UserelseDialog(this,2);
                userelseDialog.setOnuseronClickListener(this);
                userelseDialog.show();
                break;
            case R.id.img_weight:
                userelseDialog = new UserelseDialog(this,1);
                userelseDialog.setOnuseronClickListener(this);
                userelseDialog.show();
                break;
            case R.id.img_birth:
                userDialog = new UserDialog(this);
                userDialog.setOnuserPasswordonClickListener(this);
                userDialog.show();
                break;
            case R.id.text_sure:
                // The checks run in order gender, height, weight, birthday; the first missing one
                // shows its toast and stops, so only one prompt appears per tap.
                if (gender==-1){
                    ToastMgr.show("请选择您的性别(^_^)");
                    return;
                }
                if (height==null){
                    ToastMgr.show("请选择您的身高(^_^)");
                    return;
                }
                if (weight==null){
                    ToastMgr.show("请选择您的体重(^_^)");
                    return;
                }
                if (birthday==null){
                    ToastMgr.show("请选择您的生日(^_^)");
                    return;
                }
                info.setGender(gender);
                info.setBirthday(birthday);
                info.setHeight(height);
                info.setWeight(weight);
                // Nothing is written to prefs here; the save waits for the presenter to call
                // updateUserInfoSucceed.
                presenter.onUpdateUserInfo(info);
                break;
        }
    }

    @Override
    public void updateUserInfoSucceed() {
        // Saved under the same user_info key that init and SplashActivity read.
        SharedPreferencesHelper.putObject(this,info,"user_info");
        // With no stored connect_bt_address, the app opens device discovery with argument 0;
        // otherwise it opens the bound-device screen with argument 1.
        if (SharedPreferencesHelper.get(this,"connect_bt_address",null)==null){
            startActivity(DeviceListActivity.getLaunchIntent(this,0));
        }else{
            startActivity(DeviceBindedActivity.getLaunchIntent(this,1));
        }
    }
}
