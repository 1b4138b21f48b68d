/*
 * Lets the user look up another account by phone number and pick it as a family member to add.
 * Typing in the account box switches among three panels: the search prompt, a "not found" panel
 * and a result card. The presenter runs the lookup and calls back into findUserSucceed, which
 * fills the card and stores the found user's avatar, nickname, phone and id. Tapping the card
 * passes those stored values to AddParentSecondActivity and closes this screen, so findUserSucceed
 * must have filled them first.
 */
package com.belrirex.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.IMEUtil;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.presenter.AddParentPresenter;
import com.belrirex.sleep.view.AddParentView;
import com.belrirex.sleep.widget.PicassoImageViewUtil;
import com.belrirex.sleep.widget.RoundImageView;

public class AddParentActivity extends BaseActivity<AddParentView, AddParentPresenter> implements AddParentView {
    @BindView(R.id.img_clear)
    ImageView imgClear;
    @BindView(R.id.text_account)
    TextView textAccount;
    @BindView(R.id.lay_search)
    LinearLayout laySearch;
    @BindView(R.id.lay_no_data)
    LinearLayout layNoData;
    @BindView(R.id.lay_data)
    LinearLayout layData;
    @BindView(R.id.round_touxiang)
    RoundImageView roundTouxiang;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.edit_parent_account)
    EditText editParentAccount;
    /**
     * Launch mode read from the intent; it is -1 when absent, and only 1 triggers an automatic
     * search.
     */
    private int type;
    /**
     * Values from the last successful lookup; the result card's click handler forwards them
     * unchanged to the next screen.
     */
    private String avatar;
    private String nickname;
    private String phoneNo;
    private int userid;

    public static Intent getLaunchIntent(Context context, int type, String phoneNo) {
        Intent intent = new Intent(context, AddParentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phoneNo", phoneNo);
        return intent;
    }

    @Override
    protected AddParentPresenter createPresenter() {
        return new AddParentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_parent;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", -1);
        // In mode 1 with a non-empty phone number, the search panel is shown with that number and
        // the lookup starts at once, with no typing.
        if (type == 1) {
            String phoneNo = getIntent().getStringExtra("phoneNo");
            if (!InwiseUtils.isStringEmpty(phoneNo)) {
                laySearch.setVisibility(View.VISIBLE);
                layNoData.setVisibility(View.GONE);
                layData.setVisibility(View.GONE);
                textAccount.setText(phoneNo);
                presenter.onFindUser(phoneNo);
            }
        }
    }

    @Override
    protected void doDestroy() {

    }

    @OnTextChanged(R.id.edit_parent_account)
    public void onTextChanged(CharSequence s) {
        // Only an entry of exactly 11 characters fills and shows the search panel. Other non-empty
        // lengths only show the clear button and leave the panels as they were, so the panel can
        // still hold an earlier 11-character entry.
        if (s.toString().length() > 0) {
            imgClear.setVisibility(View.VISIBLE);
            if (s.toString().length() == 11) {
                laySearch.setVisibility(View.VISIBLE);
                textAccount.setText(s.toString().trim());
                layNoData.setVisibility(View.GONE);
                layData.setVisibility(View.GONE);
            }
        } else {
            // An empty box hides the clear button and all three panels.
            imgClear.setVisibility(View.INVISIBLE);
            laySearch.setVisibility(View.GONE);
            layNoData.setVisibility(View.GONE);
            layData.setVisibility(View.GONE);
        }
    }

    @Override
    public void findUserSucceed(UserInfo info) {
        // A null result means no matching account, so only the "not found" panel is shown.
        if ( info == null) {
            laySearch.setVisibility(View.GONE);
            layNoData.setVisibility(View.VISIBLE);
            layData.setVisibility(View.GONE);
        } else {
            laySearch.setVisibility(View.GONE);
            layNoData.setVisibility(View.GONE);
            layData.setVisibility(View.VISIBLE);
            if ( !InwiseUtils.isStringEmpty(info.getAvatar())) {
                avatar = info.getAvatar();
                // The avatar URL is the server base, then "images/", the user id, a slash and the
                // avatar file name, so user 42 with avatar "a.jpg" gives base + "images/42/a.jpg".
                String url = InwiseOkHttpUtil.getServerUrl() + "images/" + info.getUserId() + "/" + info.getAvatar();
                PicassoImageViewUtil.loaderNetUseHeadImage(this, url, roundTouxiang, 180);
            } else {
                // An empty avatar is stored as "" so the next screen gets a non-null extra and
                // shows the default head image.
                avatar = "";
                PicassoImageViewUtil.loaderRUseHeadImage(this, roundTouxiang, R.mipmap.icon_my_touxiang, 180);
            }
            if (!InwiseUtils.isStringEmpty(info.getNickname())) {
                tvNickname.setText(info.getNickname());
                nickname = info.getNickname();
            } else {
                // With no nickname the card shows the phone number instead. The stored nickname
                // stays "", so the next screen shows its own placeholder.
                tvNickname.setText(info.getPhoneNo());
                nickname = "";
            }
            phoneNo = info.getPhoneNo();
            userid = info.getUserId();
        }
    }

    @OnClick({R.id.img_back, R.id.img_clear, R.id.lay_data, R.id.lay_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                IMEUtil.closeIME(view, this);
                finish();
                break;
            case R.id.img_clear:
                editParentAccount.setText("");
                break;
            case R.id.lay_data:
                // Finishing here means backing out of the next screen returns past this search
                // screen.
                startActivity(AddParentSecondActivity.getLaunchIntent(this, avatar, nickname, phoneNo, userid));
                finish();
                break;
            case R.id.lay_search:
                // This searches the text shown in the search panel, which holds the last
                // 11-character entry or the launch phone number, not the live box contents.
                presenter.onFindUser(textAccount.getText().toString());
                break;
            default:
                break;
        }
    }
}
