/*
 * Shows a compact top-right menu with three clickable entries that share the caller's listener,
 * plus an indicator view that setData shows or hides. The window wraps its content and has a fully
 * transparent background. No touch-to-dismiss handler is attached, so closing depends on
 * PopupWindow's own focusable behaviour or on the caller.
 */
package com.belrirex.sleep.common.PopupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belrirex.sleep.R;

/**
 * 右上角弹出菜单
 * 
 */
public class TopPopWindow extends PopupWindow {
	private LinearLayout lay_parentAccouts, lay_scan;
	private RelativeLayout rel_parentAdd;
	/**
	 * An indicator view with no click handler; only its visibility changes.
	 */
	private View view_yuan;
	public TopPopWindow(Activity context, OnClickListener mOnClickListener) {
		LayoutInflater inflater = context.getLayoutInflater();
		View v = inflater.inflate(R.layout.popwindow_topright, null);
		lay_parentAccouts = (LinearLayout) v
				.findViewById(R.id.lay_parentAccouts);
		lay_scan = (LinearLayout) v.findViewById(R.id.lay_scan);
		rel_parentAdd = (RelativeLayout) v.findViewById(R.id.rel_parentAdd);
		view_yuan = v.findViewById(R.id.view_yuan);

		lay_parentAccouts.setOnClickListener(mOnClickListener);
		lay_scan.setOnClickListener(mOnClickListener);
		rel_parentAdd.setOnClickListener(mOnClickListener);
		// 导入布局
		this.setContentView(v);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// ColorDrawable(0) is fully transparent, so the window has a background but draws nothing
		// behind the layout.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Shows the indicator for true and removes it from layout with GONE otherwise. The comparison
	 * unboxes type, so a null argument throws a NullPointerException instead of taking the else
	 * branch.
	 */
	public void setData(Boolean type) {
		if (type == true) {
			view_yuan.setVisibility(View.VISIBLE);
		} else {
			view_yuan.setVisibility(View.GONE);
		}

	}
}
