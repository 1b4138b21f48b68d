/*
 * Reports the result of binding a device, with a title switched between success and failure text
 * and two error lines that the caller shows or hides one by one. The OK button only dismisses the
 * dialog and reports nothing back.
 */
package com.belrirex.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrirex.sleep.R;

/**
 * 设备绑定结果提示框
 */
public class BindDialog extends Dialog {

    /**
     * The error lines keep their last text and visibility between shows, so a caller that reuses
     * one instance should hide any line it does not set.
     */
    private TextView tv_title, tv_error1, tv_error2;

    public BindDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_bind, null));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_error1 = (TextView) findViewById(R.id.tv_error1);
        tv_error2 = (TextView) findViewById(R.id.tv_error2);
        findViewById(R.id.text_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //绑定成功或失败
    public void setData(boolean succeed) {
        tv_title.setText(succeed ? "绑定成功" : "绑定失败");
    }

    public void setTvError1(String error) {
        tv_error1.setVisibility(View.VISIBLE);
        tv_error1.setText(error);
    }

    public void hideTvError1() {
        tv_error1.setVisibility(View.GONE);
    }

    public void setTvError2(String error) {
        tv_error2.setVisibility(View.VISIBLE);
        tv_error2.setText(error);
    }

    public void hideTvError2() {
        tv_error2.setVisibility(View.GONE);
    }
}
