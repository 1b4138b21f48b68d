/*
 * Turns the shared v_nav header layout into a reusable bar. The constructor inflates v_nav into
 * this FrameLayout, binds its child views, then makes the back button finish the hosting Activity.
 * Each show method makes one control VISIBLE and attaches the caller's listener. The edit button
 * switches its own label and reports each switch to a listener that is set separately.
 */
package com.belrirex.sleep.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrirex.sleep.R;

/**
 * 公共顶部标题栏
 */

public class NavBar extends FrameLayout {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_second_right)
    TextView tvSecondRight;

    @BindView(R.id.tv_send)
    TextView tv_send;

    @BindView(R.id.tv_edit)
    TextView tv_edit;

    @BindView(R.id.ll_collection)
    LinearLayout ll_collection;
    @BindView(R.id.cb_collect)
    CheckBox cb_collect;

    @BindView(R.id.ll_help_sleep)
    LinearLayout ll_help_sleep;

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This runs after the field initializers, so defaultBackListener already exists when
        // initView attaches it.
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_nav, this);
        // Binding has to follow inflation, because the bound views exist only once v_nav has been
        // added as children of this view.
        ButterKnife.bind(this, this);
        initView();
    }

    private void initView() {
        ivBack.setOnClickListener(defaultBackListener);
    }

    //默认后退按钮监听
    private final OnClickListener defaultBackListener = new OnClickListener() {
        // The cast requires the bar's context to be an Activity; a tap on back then closes that
        // screen.
        @Override
        public void onClick(View v) {
            ((Activity) getContext()).finish();
        }
    };

    //设置后退按钮监听
    public void setOnBackClickedListener(OnClickListener listener) {
        ivBack.setVisibility(VISIBLE);
        // This replaces the default finish-on-tap listener; showLeftIcon does the same and also
        // swaps the icon.
        ivBack.setOnClickListener(listener);
    }

    public void hideBack(){
        ivBack.setVisibility(GONE);
    }

    public void showBack(){
        ivBack.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        tvTitle.setVisibility(VISIBLE);
        // Showing a text title hides the logo, and showLogo does the reverse, so only one of them
        // fills the title slot.
        ivLogo.setVisibility(GONE);
        tvTitle.setText(title);
    }

    public void setTitle(String title, int color){
        // The color is applied before delegating, so the one-argument setter keeps whatever color
        // was set last.
        tvTitle.setTextColor(color);
        setTitle(title);
    }

    public void setTitle(int title) {
        tvTitle.setVisibility(VISIBLE);
        ivLogo.setVisibility(GONE);
        tvTitle.setText(title);
    }

    public void setTitle(int title, int color){
        tvTitle.setTextColor(color);
        setTitle(title);
    }

    public void showLogo(){
        tvTitle.setVisibility(GONE);
        ivLogo.setVisibility(VISIBLE);
    }

    public void hideLogo(){
        ivLogo.setVisibility(GONE);
    }


    //左边点击图标
    public void showLeftIcon(int iconRes, OnClickListener listener) {
        ivBack.setVisibility(VISIBLE);
        ivBack.setImageResource(iconRes);
        ivBack.setOnClickListener(listener);
    }


    public void showRightIcon(int iconRes, OnClickListener listener) {
        ivRight.setVisibility(VISIBLE);
        ivRight.setImageResource(iconRes);
        ivRight.setOnClickListener(listener);
    }

    public void showRightText(int rid, OnClickListener listener) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(rid);
        tvRight.setOnClickListener(listener);
    }

    public void showRightText(int rid, int color, OnClickListener listener) {
        tvRight.setTextColor(color);
        showRightText(rid, listener);
    }

    public void showRightSecondText(int rid, OnClickListener listener) {
        tvSecondRight.setVisibility(VISIBLE);
        tvSecondRight.setText(rid);
        tvSecondRight.setOnClickListener(listener);
    }

    public void showUserEdit(){
        tv_edit.setVisibility(VISIBLE);
        tv_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read back from the label itself: 编辑 (edit) becomes 完成 (done) and
                // reports true, and 完成 becomes 编辑 and reports false. Any other text, such as one
                // set through showUserEditText, makes taps do nothing. setEditListener must be
                // called before the first tap.
                if(tv_edit.getText().toString().equals("编辑")){
                    tv_edit.setText("完成");
                    userInfoEditListener.editInfo(true);
                }else if(tv_edit.getText().toString().equals("完成")){
                    tv_edit.setText("编辑");
                    userInfoEditListener.editInfo(false);
                }
            }
        });
    }

    public void showUserEditText(String text){
        tv_edit.setText(text);
    }


    private UserInfoEditListener userInfoEditListener;

    public void setEditListener(UserInfoEditListener userInfoEditListener){
        this.userInfoEditListener = userInfoEditListener;
    }

    public interface UserInfoEditListener{
        void editInfo(boolean isEdit);
    }


    //评论发送按钮
    public void showSendListener(OnClickListener listener){
        tv_send.setVisibility(VISIBLE);
        tv_send.setOnClickListener(listener);
    }


    //收藏按钮
    public void showToipicCollection(OnClickListener listener){
        ll_collection.setVisibility(VISIBLE);
        // The listener goes on the enclosing layout, not on the checkbox; callers reach the
        // checkbox through getCollection to read or set its checked state.
        ll_collection.setOnClickListener(listener);
    }

    public CheckBox getCollection(){
        return cb_collect;
    }

    //帮助睡眠
    public void setHelpSleep(OnClickListener listener){
        hideBack();
        ll_help_sleep.setVisibility(VISIBLE);
        ll_help_sleep.setOnClickListener(listener);
    }



}
