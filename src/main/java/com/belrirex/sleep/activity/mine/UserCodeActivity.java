/*
 * Shows the stored user's name, phone number, avatar and a QR code built from the phone number.
 * Everything is filled once in init from the profile saved under "user_info"; the back button only
 * finishes the activity.
 */
package com.belrirex.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.widget.PicassoImageViewUtil;
import com.belrirex.sleep.widget.RoundImageView;

public class UserCodeActivity extends BaseActivity {


    @BindView(R.id.img_qrcode)
    ImageView imgQrcode;
    @BindView(R.id.roundImageView)
    RoundImageView roundImageView;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_phone)
    TextView textPhone;
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, UserCodeActivity.class);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_code;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // The profile comes from shared preferences, not the network, so this screen shows
        // whatever was last saved.
        UserInfo user = (UserInfo) SharedPreferencesHelper.getObject(this, "user_info");
        if (user != null) {
            textPhone.setText(user.getPhoneNo());
            // An empty nickname shows a placeholder label instead of leaving the field blank.
            if (!InwiseUtils.isStringEmpty(user.getNickname())) {
                textName.setText(user.getNickname());
            }else{
                textName.setText("未设置");
            }

            if (!InwiseUtils.isStringEmpty(user.getAvatar())) {
                // The avatar URL is the server base, then "images/", the user id and the avatar
                // file name, separated by slashes; the last argument 210 is passed the same way on
                // every avatar load here.
                String url = InwiseOkHttpUtil.getServerUrl() + "images/" + user.getUserId() + "/" + user.getAvatar();
                PicassoImageViewUtil.loaderNetUseHeadImage(this, url, roundImageView, 210);
            } else {
                PicassoImageViewUtil.loaderRUseHeadImage(this, roundImageView, R.mipmap.icon_my_touxiang, 210);
            }

            //生成二维码
            Bitmap mBitmap = InwiseUtils.createQRImage(user.getPhoneNo(), 300, 300);
            // The QR bitmap is 300 by 300 and encodes only the phone number.
            imgQrcode.setImageBitmap(mBitmap);

        } else {
            // Without a stored profile only the default avatar is set; name, phone and QR code
            // keep their layout defaults.
            PicassoImageViewUtil.loaderRUseHeadImage(this, roundImageView, R.mipmap.icon_my_touxiang, 210);
        }



    }

    @Override
    protected void doDestroy() {

    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
