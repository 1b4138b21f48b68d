/*
 * Shows a notice that cannot be cancelled, and its only exit is the OK button, which dismisses the
 * dialog and then calls the registered listener if there is one.
 */
package com.belrirex.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrirex.sleep.R;

/**
 * 密码已在别处修改，提示重新登录
 */
public class PasswordChanageDialog extends Dialog {

    private OnButtonClickListener listener;

    public PasswordChanageDialog(Context context) {
        super(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_password_chanage, null);
        setContentView(view);
        // Back presses and outside taps are disabled, so the user has to go through the OK button
        // and its listener.
        setCancelable(false);
        TextView text_sure = (TextView) findViewById(R.id.text_sure);
        text_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // dismiss runs first, so the listener runs after the dialog has begun closing;
                // with no listener set, the button only closes it.
                if (listener != null) {
                    listener.onMakeSure();
                }
            }
        });
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onMakeSure();
    }
}
