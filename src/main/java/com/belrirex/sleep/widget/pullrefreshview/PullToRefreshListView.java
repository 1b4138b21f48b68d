/*
 * PullToRefreshBase over a plain ListView, where pull-down is ready once the first row is fully
 * shown at the top. With scroll loading on, a footer LoadingLayout is added. Each time scrolling
 * comes to rest with the last data row fully visible, startLoading shows the footer as loading and
 * asks the listener for the next page. onPullUpRefreshComplete then returns the footer to its idle
 * text.
 */
package com.belrirex.sleep.widget.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 下拉刷新的ListView; 开启滚动加载时列表底部有加载更多的footer, 停在底部即加载下一页
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Assigned in createRefreshableView during the base constructor; it has no initializer, which
     * would otherwise reset it afterwards.
     */
    private ListView mListView;
    private LoadingLayout mLoadMoreFooterLayout;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new ListView(context);
        // A ListView holds one scroll listener, so replacing it through getRefreshableView() stops
        // scroll loading.
        mListView.setOnScrollListener(this);
        return mListView;
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (mLoadMoreFooterLayout == null) {
                mLoadMoreFooterLayout = new LoadingLayout(getContext(), true);
                // Added only once, and not selectable.
                mListView.addFooterView(mLoadMoreFooterLayout, null, false);
            }
        } else if (mLoadMoreFooterLayout != null) {
            mListView.removeFooterView(mLoadMoreFooterLayout);
            mLoadMoreFooterLayout = null;
        }
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mLoadMoreFooterLayout;
    }

    @Override
    protected void startLoading() {
        // Checked first so the footer is not switched to loading again while a load is already
        // running.
        if (isPullLoading()) {
            return;
        }
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.show(true);
            mLoadMoreFooterLayout.setState(LoadingLayout.STATE_REFRESHING);
        }
        super.startLoading();
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(LoadingLayout.STATE_RESET);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = mListView.getAdapter();
        // No adapter, no data or no laid-out rows all count as being at the top.
        if (adapter == null || adapter.isEmpty() || mListView.getChildCount() == 0) {
            return true;
        }
        // The first row is visible and its top is not scrolled above the list's top.
        return mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= 0;
    }

    /**
     * 最后一条数据(footer之前)已完整显示
     */
    private boolean isReadyForPullUp() {
        Adapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int last = mListView.getLastVisiblePosition();
        // With the footer present, getCount includes it, so count − 2 is the last data row.
        // Example: 20 rows plus the footer give a count of 21, and a last visible position of 19
        // or more leads to the bottom check.
        if (last >= adapter.getCount() - 2) {
            // Turns the adapter position into a visible-child index, clamped to the last child.
            int index = Math.min(last - mListView.getFirstVisiblePosition(), mListView.getChildCount() - 1);
            View child = mListView.getChildAt(index);
            return child != null && child.getBottom() <= mListView.getHeight();
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling settles, so a fling past the end triggers a single load once
        // it stops.
        if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
