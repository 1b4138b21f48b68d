/*
 * Vertical layout with a LoadingLayout header of zero height above a view supplied by the
 * subclass, which fills the remaining space. When the content is at its top and the finger moves
 * down past the touch slop, touches are intercepted and the header height follows half the drag
 * distance. Releasing with the header at least mHeaderHeight tall holds it at that height in the
 * refreshing state and calls onPullDownToRefresh. It stays that way until the caller calls
 * onPullDownRefreshComplete. Load-more goes through startLoading, which sets mPullUpRefreshing
 * until onPullUpRefreshComplete clears it.
 */
package com.belrirex.sleep.widget.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新的基类: 头部LoadingLayout + 可刷新的view. 在顶部往下拉过头部高度后松开即刷新,
 * 加载更多由子类(滚动到底部)触发.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final LoadingLayout mHeaderLayout;
    private final T mRefreshableView;
    /**
     * Both the release threshold and the refreshing height: 60 dp, for example 120 px at density
     * 2, which a 240 px drag reaches.
     */
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    /**
     * Set by a release past the threshold and cleared by onPullDownRefreshComplete; while it is
     * set, no new pull starts.
     */
    private boolean mPullDownRefreshing;
    /**
     * Prevents repeat load-more callbacks; only onPullUpRefreshComplete clears it.
     */
    private boolean mPullUpRefreshing;
    private boolean mIsBeingDragged;
    /**
     * Y of the press, later reset to the Y where dragging began so the header starts at zero
     * height instead of the slop distance.
     */
    private float mStartY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, false);
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Runs inside this constructor, before the subclass's field initializers, so a subclass
        // field assigned in createRefreshableView must not have an initializer of its own.
        mRefreshableView = createRefreshableView(context, attrs);
        // Weight 1 with zero height gives the refreshable view all the space the header leaves.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 内容已在顶部, 可以下拉
     */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return mPullDownRefreshing;
    }

    public boolean isPullLoading() {
        return mPullUpRefreshing;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public void onPullDownRefreshComplete() {
        mPullDownRefreshing = false;
        mHeaderLayout.setState(LoadingLayout.STATE_RESET);
        // Also used when a drag ends below the threshold, to collapse the header.
        setHeaderHeight(0);
    }

    public void onPullUpRefreshComplete() {
        mPullUpRefreshing = false;
    }

    /**
     * 开始加载更多, 回调onPullUpToRefresh. 正在加载时不重复回调.
     */
    protected void startLoading() {
        if (mPullUpRefreshing || mRefreshListener == null) {
            // Without a listener the flag is not set, so a later call made with a listener still
            // fires.
            return;
        }
        mPullUpRefreshing = true;
        mRefreshListener.onPullUpToRefresh(this);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderLayout.getLayoutParams();
        params.height = height;
        // Setting the params again requests a layout at the new height.
        mHeaderLayout.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkDrag(ev);
    }

    /**
     * 按下时记下位置; 内容在顶部时往下移过touchSlop即开始下拉
     */
    private boolean checkDrag(MotionEvent ev) {
        // While disabled or refreshing, no pull starts and nothing is intercepted.
        if (!mPullRefreshEnabled || mPullDownRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts, and only while the subclass reports its content
                // at the top.
                if (!mIsBeingDragged && ev.getY() - mStartY > mTouchSlop && isReadyForPullDown()) {
                    mIsBeingDragged = true;
                    mStartY = ev.getY();
                }
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The move that starts a drag only resets mStartY; resizing begins with the next move.
        boolean wasDragged = mIsBeingDragged;
        checkDrag(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (wasDragged && mIsBeingDragged) {
                    // 拉动距离的一半作为头部高度
                    int height = Math.max(0, (int) ((ev.getY() - mStartY) / 2));
                    setHeaderHeight(height);
                    mHeaderLayout.setState(height >= mHeaderHeight
                            ? LoadingLayout.STATE_RELEASE_TO_REFRESH : LoadingLayout.STATE_RESET);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Released past the threshold with a listener set: hold the header open and
                    // notify. Otherwise collapse, even past the threshold when no listener is set.
                    if (mHeaderLayout.getState() == LoadingLayout.STATE_RELEASE_TO_REFRESH && mRefreshListener != null) {
                        mPullDownRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        mHeaderLayout.setState(LoadingLayout.STATE_REFRESHING);
                        mRefreshListener.onPullDownToRefresh(this);
                    } else {
                        onPullDownRefreshComplete();
                    }
                }
                break;
        }
        // Consumes every event so the rest of any gesture that reaches this layout keeps arriving
        // here.
        return true;
    }
}
