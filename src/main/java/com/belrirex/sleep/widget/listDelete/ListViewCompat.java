/*
 * Lets rows built as SlideView be dragged sideways inside a ListView. On each ACTION_DOWN the row
 * under the finger is found, and if it is a SlideView every later event of that gesture is also
 * passed to its onRequireTouchEvent. Once the gesture turns horizontal, the list gets a synthetic
 * ACTION_CANCEL and the rest of the gesture is consumed here. The list then neither scrolls nor
 * fires a click or long press on that row.
 */
package com.belrirex.sleep.widget.listDelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 把触摸事件交给按下的那一行的 SlideView；不是 SlideView 的行照常当作普通 ListView 的行。
 */
public class ListViewCompat extends ListView {
    private SlideView mFocusedItemView;
    private float mDownX, mDownY;
    /** 本次手势是横滑：不再当作行的点击或长按 */
    private boolean mSliding;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cleared on every press, so a gesture over an ordinary row or over empty space
            // forwards nothing.
            mFocusedItemView = null;
            mSliding = false;
            mDownX = event.getX();
            mDownY = event.getY();
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position != INVALID_POSITION) {
                // getChildAt takes an index among the visible children, hence the offset from the
                // first visible position.
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof SlideView) {
                    mFocusedItemView = (SlideView) child;
                }
            }
        }
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(event);
            float dx = Math.abs(event.getX() - mDownX);
            if (!mSliding && event.getAction() == MotionEvent.ACTION_MOVE
                    && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && dx > Math.abs(event.getY() - mDownY)) {
                mSliding = true;
                // A copy of the event with action CANCEL makes ListView drop its pressed state and
                // any pending click or long press; the copy is recycled right after use.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (mSliding) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
