/*
 * Builds a PopupWindow whose content is the window_toast layout, sized to wrap that content and
 * given a fully transparent background. The constructor does not display it; callers must show it
 * themselves.
 */
package com.belrirex.sleep.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrirex.sleep.R;

/**
 * toast窗口
 */

public class StopWindow extends PopupWindow{


    public StopWindow(Activity activity){
        // With a null root, the layout's own root size attributes are not applied, which is why
        // the width and height are set explicitly below.
        View contentView = activity.getLayoutInflater().inflate(R.layout.window_toast,null);

        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }


}
