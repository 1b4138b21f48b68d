/*
 * A single line of hint text, used as the pull-to-refresh header or as the load-more footer.
 * setState stores one of the STATE_ constants and picks the text to match. Any value other than
 * REFRESHING or RELEASE_TO_REFRESH shows the idle hint, which differs between footer and header.
 */
package com.belrirex.sleep.widget.pullrefreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部 / 加载更多的底部: 一行提示文字
 */
public class LoadingLayout extends FrameLayout {
    public static final int STATE_RESET = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;

    private final TextView mHintView;
    private final boolean mFooter;
    private int mState = STATE_RESET;

    public LoadingLayout(Context context, boolean footer) {
        super(context);
        mFooter = footer;
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        // 12 dp of vertical padding converted to pixels, for example 24 px at density 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mHintView.setPadding(0, pad, 0, pad);
        addView(mHintView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, footer ? Gravity.CENTER : Gravity.BOTTOM));
        setState(STATE_RESET);
    }

    /**
     * 显示或隐藏提示内容; 隐藏时本身高度为0
     */
    public void show(boolean show) {
        mHintView.setVisibility(show ? VISIBLE : GONE);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        if (state == STATE_REFRESHING) {
            mHintView.setText("正在加载...");
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            mHintView.setText("松开刷新");
        } else {
            mHintView.setText(mFooter ? "上拉加载更多" : "下拉刷新");
        }
    }
}
