/*
 * A horizontal row with a content area and a delete area (holder) inflated side by side; scrolling
 * the row left by up to the holder's width reveals the holder. It receives raw events from
 * ListViewCompat. MOVE tracks the finger, and UP or CANCEL snaps the row fully open or closed with
 * a Scroller, whose frames computeScroll applies. The OnSlideListener hears START_SCROLL on press
 * and ON or OFF after release.
 */
package com.belrirex.sleep.widget.listDelete;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.belrirex.sleep.R;

/**
 * 可左滑露出删除按钮（id holder）的列表行。ListViewCompat 把按下的行的触摸事件交给 onRequireTouchEvent。
 */
public class SlideView extends LinearLayout {
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private FrameLayout mViewContent;
    private View mHolder;
    private Scroller mScroller;
    private OnSlideListener mOnSlideListener;
    /**
     * Position of the previous event, updated after every event including DOWN, so the first MOVE
     * is measured from the press point.
     */
    private int mLastX, mLastY;

    public SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mScroller = new Scroller(context);
        View.inflate(context, R.layout.slide_view_merge, this);
        mViewContent = (FrameLayout) findViewById(R.id.view_content);
        mHolder = findViewById(R.id.holder);
    }

    public void setContentView(View view) {
        mViewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /** 收起删除按钮 */
    public void shrink() {
        // Animates only when the row is not already closed.
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int holderWidth = mHolder.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    // A new press stops a running snap so the finger takes over from the current
                    // offset.
                    mScroller.abortAnimation();
                }
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // 只处理横向滑动
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // A finger moving right lowers scrollX, and the result is clamped to
                    // 0..holderWidth. Example: holderWidth 200, scrollX 50, finger moves 30 px
                    // left → deltaX −30 → scrollX 80.
                    int newScrollX = Math.max(0, Math.min(holderWidth, getScrollX() - deltaX));
                    scrollTo(newScrollX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens only past half the holder: with a 200 px holder, scrollX 120 snaps to 200
                // and reports ON, while scrollX 100 snaps back to 0. A holder of zero width never
                // opens.
                boolean open = holderWidth > 0 && getScrollX() > holderWidth / 2;
                smoothScrollTo(open ? holderWidth : 0);
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                }
                break;
        }
        mLastX = x;
        mLastY = y;
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        // The duration is 3 ms per pixel of travel, so a 200 px snap takes 600 ms.
        mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Requests another frame until the Scroller finishes.
            postInvalidate();
        }
    }

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }
}
