/*
 * Shows a full-screen sign-out confirmation popup over a dimmed background. Clicks on its sign-out
 * and cancel texts both go to the caller's listener, which tells them apart by view id. A touch
 * anywhere else on the root view dismisses it. Unlike the share popup, it sets no animation style.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrirex.sleep.R;

/**
 * 记录日SignOutWindow弹出类
 * 
 */
public class SignOutWindow extends PopupWindow {
	/**
	 * The two clickable texts from the inflated layout; they are only used to attach the listener.
	 */
	private TextView text_signOut,text_cancel;
	public SignOutWindow(Activity context, OnClickListener mOnClickListener) {
		LayoutInflater inflater = context.getLayoutInflater();
		View v = inflater.inflate(R.layout.window_sign_out, null);
		text_signOut = (TextView) v.findViewById(R.id.text_signOut);
		text_cancel = (TextView) v.findViewById(R.id.text_cancel);
		
		text_signOut.setOnClickListener(mOnClickListener);
		text_cancel.setOnClickListener(mOnClickListener);
		// 导入布局
		this.setContentView(v);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// This is the same translucent black, alpha 0x60, as the share popup.
		ColorDrawable dw = new ColorDrawable(0x60000000);
		this.setBackgroundDrawable(dw);
		// A touch outside both texts closes the window without calling the listener.
		v.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				SignOutWindow.this.dismiss();
				return true;
			}
		});
	}


}
