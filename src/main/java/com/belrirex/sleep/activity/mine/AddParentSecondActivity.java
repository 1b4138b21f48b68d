/*
 * Confirms one found account before a family-member request is sent. It shows that account's
 * avatar, nickname and phone from launch extras and collects an optional remark name. The remark
 * comes from EditParentNameActivity, started for a result with request code 1 and read back in
 * onActivityResult. The add button passes the account id and the current remark text to the
 * presenter, whose success callback shows a toast and closes the screen.
 */
package com.belrirex.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.AddParentSecondPresenter;
import com.belrirex.sleep.view.AddParentSecondView;
import com.belrirex.sleep.widget.PicassoImageViewUtil;
import com.belrirex.sleep.widget.RoundImageView;

public class AddParentSecondActivity extends BaseActivity<AddParentSecondView, AddParentSecondPresenter> implements AddParentSecondView {
    @BindView(R.id.roundImageView)
    RoundImageView roundImageView;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_phone)
    TextView textPhone;
    @BindView(R.id.text_parent_name)
    TextView textParentName;
    private String avatar;
    private String nickname;
    private String phoneNo;
    /**
     * The account id; it is -1 when the launch intent carries no "userid" extra.
     */
    private int userid;

    public static Intent getLaunchIntent(Context context, String avatar, String nickname, String phoneNo, int userid) {
        Intent intent = new Intent(context, AddParentSecondActivity.class);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickname", nickname);
        intent.putExtra("phoneNo", phoneNo);
        intent.putExtra("userid", userid);
        return intent;
    }

    @Override
    protected AddParentSecondPresenter createPresenter() {
        return new AddParentSecondPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_parent_second;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        avatar = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");
        phoneNo = getIntent().getStringExtra("phoneNo");
        userid = getIntent().getIntExtra("userid", -1);
        showview();
    }

    private void showview() {
        if (!InwiseUtils.isStringEmpty(avatar)) {
            // The URL is built the same way as on the search screen, but the head image is loaded
            // at size 210 instead of 180.
            String url = InwiseOkHttpUtil.getServerUrl() + "images/" + userid + "/" + avatar;
            PicassoImageViewUtil.loaderNetUseHeadImage(this, url, roundImageView, 210);
        } else {
            avatar = "";
            PicassoImageViewUtil.loaderRUseHeadImage(this, roundImageView, R.mipmap.icon_my_touxiang, 210);
        }
        textPhone.setText(phoneNo);
        if ( !InwiseUtils.isStringEmpty(nickname)) {
            textName.setText(nickname);
        } else {
            // With no nickname, a fixed placeholder text is shown in place of the name.
            textName.setText("未设置");
        }
    }

    @Override
    protected void doDestroy() {

    }

    @OnClick({R.id.img_back, R.id.text_add, R.id.rel_edit_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_add:
                // The remark is read from the label at tap time, so it is whatever the editor last
                // returned, or the layout's initial text if the editor was never used.
                presenter.onAddUser(userid, textParentName.getText().toString());
                break;
            case R.id.rel_edit_name:
                // Mode 1 makes the editor return the name as a result instead of saving it through
                // its presenter; the user id 0 is not used in that mode.
                Intent intent = EditParentNameActivity.getLaunchIntent(this, 1, 0);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void addUserSucceed() {
        ToastMgr.show("添加亲友请求发送成功");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1. EditParentNameActivity in mode 1 sets result code 1 with an intent
        // holding "name". Backing out of it gives a different result code and null data, so this
        // branch is skipped.
        if (requestCode == 1 && resultCode == 1) {
             String name = data.getStringExtra("name");
             textParentName.setText(name);
        }
    }
}
