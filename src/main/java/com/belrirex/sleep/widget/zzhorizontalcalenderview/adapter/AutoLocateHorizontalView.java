/*
 * A horizontal RecyclerView that keeps the selected item centred. setAdapter registers a data
 * observer and posts a first selection of initPos. onLayout pads both sides so that edge items can
 * reach the centre, and when scrolling stops the child nearest the centre is snapped and selected.
 * Every selection goes through select, which clamps the position, tells an
 * IAutoLocateHorizontalView adapter to highlight it, optionally jumps there and optionally reports
 * it. selectedPos holds the last reported position or -1 after an unreported one, so the next pick
 * of any item, even the same one, is reported.
 */
package com.belrirex.sleep.widget.zzhorizontalcalenderview.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向日期/月份条：选中项居中，停止滑动时选中离中心最近的一项，并通过监听报告选中位置。
 * 适配器若实现 IAutoLocateHorizontalView，会收到选中位置用于高亮。
 */
public class AutoLocateHorizontalView extends RecyclerView {

    /** 选中位置改变(包括首次显示和数据重置后)时回调，pos从0开始 */
    public interface OnSelectedPositionChangedListener {
        void selectedPositionChanged(int pos);
    }

    /** 适配器实现它来高亮选中项 */
    public interface IAutoLocateHorizontalView {
        void onViewSelected(int pos);
    }

    private OnSelectedPositionChangedListener listener;
    private int initPos = 0;
    private int initPos2 = 0;
    /**
     * When false, the next data change resets to initPos2 without reporting, and the flag goes
     * back to true so only that one change is affected.
     */
    private boolean refresh = true;
    /**
     * Last reported position, or -1 before any report or after an unreported selection.
     */
    private int selectedPos = -1;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // setRrfresh(false) 之后的一次数据刷新回到 initPos2，只高亮不报告(不请求数据)；
            // 之后点任何一项(包括它)都会报告
            if (!refresh) {
                refresh = true;
                // Posted so that the new data is laid out before select tries to find and centre
                // the child.
                post(new Runnable() {
                    @Override
                    public void run() {
                        select(initPos2, true, false);
                    }
                });
            }
        }
    };

    public AutoLocateHorizontalView(Context context) {
        this(context, null);
    }

    public AutoLocateHorizontalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLocateHorizontalView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets items draw into the side padding that onLayout adds.
        setClipToPadding(false);
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.listener = listener;
    }

    /** 首次显示时选中的位置，在 setAdapter 之前调用 */
    public void setInitPos(int pos) {
        initPos = pos;
    }

    /** 数据重置后选中的位置 */
    public void setInitPos2(int pos) {
        initPos2 = pos;
    }

    /** false：下一次数据刷新时回到 setInitPos2 的位置(不报告) */
    public void setRrfresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Unregisters from the old adapter so its later changes do not trigger resets on this
        // view.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            // Posted so that layout has run and findViewByPosition can find the child; the first
            // selection both jumps and reports.
            post(new Runnable() {
                @Override
                public void run() {
                    select(initPos, true, true);
                }
            });
        }
    }

    /** 点击某项：选中、报告并滑到中间 */
    public void moveToPosition(int pos) {
        // Choosing the already reported item does not report again, but it is still centred.
        if (pos != selectedPos) {
            select(pos, false, true);
        }
        centre(pos, true);
    }

    private void select(int pos, boolean jump, boolean report) {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Clamps into range, e.g. with 12 items pos 15 becomes 11 and -3 becomes 0.
        pos = Math.max(0, Math.min(pos, adapter.getItemCount() - 1));
        selectedPos = report ? pos : -1;
        if (adapter instanceof IAutoLocateHorizontalView) {
            ((IAutoLocateHorizontalView) adapter).onViewSelected(pos);
        }
        if (jump) {
            // Jumping scrolls instantly; clicks and snaps use the smooth scroll.
            centre(pos, false);
        }
        if (report && listener != null) {
            listener.selectedPositionChanged(pos);
        }
    }

    /**
     * Works only with a LinearLayoutManager. For a laid-out child it scrolls by the gap between
     * the child's midpoint and the view's midpoint, e.g. a child spanning 300–400 in a 600-wide
     * view gives dx = 350 − 300 = 50. An item that is not on screen is jumped to directly by the
     * layout manager instead.
     */
    private void centre(int pos, boolean smooth) {
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        View child = lm.findViewByPosition(pos);
        if (child != null) {
            int dx = (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
            if (smooth) {
                smoothScrollBy(dx, 0);
            } else {
                scrollBy(dx, 0);
            }
        } else {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(pos, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 左右留白半个宽度减半个条目，首尾两项也能居中
        if (getChildCount() > 0) {
            // Each side gets half the width minus half an item, e.g. width 1080 and item 180 give
            // pad 450, so the first and last items can sit in the middle.
            final int pad = (getWidth() - getChildAt(0).getWidth()) / 2;
            // Comparing with the current padding stops a loop, since setPadding lays the view out
            // again, which calls this method once more.
            if (pad > 0 && pad != getPaddingLeft()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
                        // The padding change shifts items, so the view re-anchors to the reported
                        // selection.
                        if (selectedPos >= 0) {
                            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(selectedPos, 0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Acts only once the scroll has come to rest and there are visible children.
        if (state != SCROLL_STATE_IDLE || getChildCount() == 0) {
            return;
        }
        // 停下时选中离中心最近的一项
        int centre = getWidth() / 2;
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int d = Math.abs((c.getLeft() + c.getRight()) / 2 - centre);
            if (d < best) {
                best = d;
                nearest = c;
            }
        }
        int pos = getChildAdapterPosition(nearest);
        if (pos == NO_POSITION) {
            return;
        }
        // Allows 1 px of rounding; the snap scroll ends in another idle state, where best is then
        // ≤ 1 and no further snap is started.
        if (best > 1) {
            smoothScrollBy((nearest.getLeft() + nearest.getRight()) / 2 - centre, 0);
        }
        // Reports only when the nearest item differs from the last reported one.
        if (pos != selectedPos) {
            select(pos, false, true);
        }
    }
}
