/*
 * Edits a remark name in one of two modes chosen by the launch intent. Both modes first check that
 * the entry is non-empty and matches the allowed character pattern. Mode 1 returns the trimmed
 * name to the calling activity as a result. Mode 2 sends the name and the target user id to the
 * presenter, and the presenter's success callback then shows a toast and closes the screen.
 */
package com.belrirex.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.PatternUtil;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.SetNickNamePresenter;
import com.belrirex.sleep.view.SetNickNameView;

public class EditParentNameActivity extends BaseActivity<SetNickNameView, SetNickNamePresenter> implements SetNickNameView{
    @BindView(R.id.et_nickname)
    EditText etNickname;
    /**
     * Mode and target user id from the launch intent; both default to -1 when absent.
     */
    private int type;
    private int userid;

    public static Intent getLaunchIntent(Context context, int type, int userid) {
        Intent intent = new Intent(context, EditParentNameActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("userid", userid);
        return intent;
    }

    @Override
    protected SetNickNamePresenter createPresenter() {
        return new SetNickNamePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    @Override protected void init(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", -1);
        userid = getIntent().getIntExtra("userid", -1);
    }

    @Override protected void doDestroy() {

    }

    @OnClick({R.id.img_back, R.id.text_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_next:
                // The emptiness check uses the raw text. Input made only of spaces passes it, and
                // PatternUtil then judges the trimmed empty string.
                if (TextUtils.isEmpty(etNickname.getText())) {
                    ToastMgr.show("请输入备注名称");
                } else if (!PatternUtil.isValidScaleName(etNickname.getText().toString().trim())) {
                    ToastMgr.show("只能输入中文、字母、数字和下划线");
                } else {
                    if (type == 1) {
                        // The class named in this intent has no effect. setResult only delivers
                        // the extras and result code 1, which AddParentSecondActivity checks for.
                        Intent intent = new Intent(this, AddParentSecondActivity.class);
                        intent.putExtra("name", etNickname.getText().toString().trim());
                        setResult(1, intent);
                        finish();
                    } else if (type == 2) {
                        // The screen stays open until setNickNameSucceed runs; failure handling is
                        // left to the presenter.
                        presenter.onSetNickName(userid, etNickname.getText().toString().trim());
                    } else {
                        // Any mode other than 1 or 2, including the default -1, only shows an
                        // error toast and keeps the screen open.
                        ToastMgr.show("类型错误");
                    }
                }
                break;
        }
    }

    @Override
    public void setNickNameSucceed() {
        ToastMgr.show("设备备注名称成功");
        finish();
    }
}
