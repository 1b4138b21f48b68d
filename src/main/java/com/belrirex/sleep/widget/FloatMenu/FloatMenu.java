/*
 * Popup menu built as a vertical column of TextViews on a white background. items replaces the
 * rows, setOnItemClickListener stores the callback, and show places the popup at a screen point
 * relative to the activity's decor view. Tapping a row dismisses the popup first and then reports
 * that row's index, so items must be called before show for the menu to have anything in it.
 */
package com.belrirex.sleep.widget.FloatMenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 长按弹出的菜单：items 设置菜单项，show 在屏幕坐标处弹出，点击某项回调其序号后关闭。
 */
public class FloatMenu extends PopupWindow {
    private Activity mActivity;
    private LinearLayout mMenuLayout;
    private OnItemClickListener mOnItemClickListener;

    public FloatMenu(Activity activity) {
        super(activity);
        mActivity = activity;
        mMenuLayout = new LinearLayout(activity);
        mMenuLayout.setOrientation(LinearLayout.VERTICAL);
        mMenuLayout.setBackgroundColor(Color.WHITE);
        setContentView(mMenuLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch enabled, together with the transparent background set
        // below, lets a tap outside the popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void items(String... items) {
        // Clears earlier rows so repeated calls replace the menu instead of appending to it.
        mMenuLayout.removeAllViews();
        // 12dp converted to pixels; rows get this vertically and twice it horizontally, e.g. 36 px
        // and 72 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                mActivity.getResources().getDisplayMetrics());
        for (int i = 0; i < items.length; i++) {
            // Copied to a final local so each row's listener reports its own index.
            final int position = i;
            TextView item = new TextView(mActivity);
            item.setText(items[i]);
            item.setTextColor(Color.BLACK);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is already closed when the listener runs, so the listener can open
                    // another popup or dialog.
                    dismiss();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
            mMenuLayout.addView(item);
        }
    }

    /** point 为屏幕坐标 */
    public void show(Point point) {
        // With TOP|START gravity, point.x and point.y are offsets from the top-left of the window.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, point.x, point.y);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
