/*
 * Builds a full-screen popup offering two photo sources and a cancel row over a half-transparent
 * backdrop. The caller's click listener is attached to both source rows, so the caller tells them
 * apart by view id and decides itself whether to dismiss. The cancel row and any touch that
 * reaches the root view close the popup from inside this class.
 */
package com.belrirex.sleep.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belrirex.sleep.R;

/**
 * 头像选择窗口
 */
public class AddPhotoPopupWindow extends PopupWindow {

    private RelativeLayout addphoto_by_album_ll;
    private RelativeLayout addphoto_by_takephoto_ll;
    private RelativeLayout cancel_ll;

    /**
     * The Activity is needed for its LayoutInflater, and the layout is inflated with a null parent
     * because the popup, not an existing view tree, hosts it.
     */
    public AddPhotoPopupWindow(Activity context, View.OnClickListener mOnClickListener) {
        LayoutInflater Inflater = context.getLayoutInflater();
        View v = Inflater.inflate(R.layout.add_photo_popupwindow, null);

        addphoto_by_album_ll = (RelativeLayout) v.findViewById(R.id.addphoto_by_album_ll);
        addphoto_by_takephoto_ll = (RelativeLayout) v.findViewById(R.id.addphoto_by_takephoto_ll);
        cancel_ll = (RelativeLayout) v.findViewById(R.id.cancel_ll);

        addphoto_by_album_ll.setOnClickListener(mOnClickListener);
        addphoto_by_takephoto_ll.setOnClickListener(mOnClickListener);
        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //设置弹出窗体的View
        this.setContentView(v);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获得焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupBootomAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


        // A root view's touch listener runs only for touches that no child consumes, such as taps
        // outside the clickable rows; returning true consumes the event after dismissing.
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dismiss();
                return true;
            }
        });

    }
}
