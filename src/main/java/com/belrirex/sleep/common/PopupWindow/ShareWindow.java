/*
 * Shows a full-screen share popup over a dimmed background. The constructor inflates the share
 * layout and sends clicks on its three option rows to the one listener the caller passes in, which
 * tells them apart by view id. Any touch that reaches the root view closes the window. Showing the
 * window is left to the caller.
 */
package com.belrirex.sleep.common.PopupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belrirex.sleep.R;

/**
 * 记录日ShareWindow弹出类
 * 
 */
public class ShareWindow extends PopupWindow {
	/**
	 * The option rows found in the inflated layout; they are only used to attach the caller's
	 * listener.
	 */
	private LinearLayout lay_weixin,lay_weixinfirend,lay_qq;
	public ShareWindow(Activity context, OnClickListener mOnClickListener) {
		LayoutInflater inflater = context.getLayoutInflater();
		View v = inflater.inflate(R.layout.window_share, null);
		lay_weixin = (LinearLayout) v.findViewById(R.id.lay_weixin);
		lay_weixinfirend = (LinearLayout) v.findViewById(R.id.lay_weixinfirend);
		lay_qq = (LinearLayout) v.findViewById(R.id.lay_qq);
		
		lay_weixin.setOnClickListener(mOnClickListener);
		lay_weixinfirend.setOnClickListener(mOnClickListener);
		lay_qq.setOnClickListener(mOnClickListener);
		// 导入布局
		this.setContentView(v);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// The window is focusable, so it takes input while shown and the back key can close it.
		this.setFocusable(true);
		// 设置动画效果
		this.setAnimationStyle(R.style.PopupBootomAnimation);
		// 0x60000000 is black at alpha 0x60, so the screen behind shows through partly darkened.
		ColorDrawable dw = new ColorDrawable(0x60000000);
		this.setBackgroundDrawable(dw);
		// Touches not consumed by a row reach the root view and close the window; returning true
		// consumes them.
		v.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ShareWindow.this.dismiss();
				return true;
			}
		});
	}


}
