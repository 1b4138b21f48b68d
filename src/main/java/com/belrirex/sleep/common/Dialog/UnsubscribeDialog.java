/*
 * Shows a confirm-or-cancel dialog that hands a stored position back to its caller. The caller
 * stores an index with setData and registers a listener. Tapping the confirm text passes that
 * index to the listener and closes the dialog, while cancel only closes it. A press that lands
 * outside the inflated view's padded bounds also closes it.
 */
package com.belrirex.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrirex.sleep.R;

public class UnsubscribeDialog extends Dialog {
    //主题属性
    private static int theme = R.style.dialog;
    //该类的上下文属性
    private Context context;
    //当前界面视图
    private View view;
    //属性
    private TextView text_cancel, text_sure;
    /**
     * Position handed to the listener on confirm. It stays 0 unless setData is called before the
     * user confirms.
     */
    private int pos;

    public UnsubscribeDialog(Context context) {
        super(context, theme);
        this.context = context;
        init();
    }

    //对属性进行初始化
    public void init() {

        view = LayoutInflater.from(context).inflate(R.layout.dialog_unsubscribe, null);

        //设置DiaLog的界面
        setContentView(view);

        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_sure = (TextView) findViewById(R.id.text_sure);

        //对控件属性进行点击处理
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        text_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be registered before confirm is tapped, because it is called
                // without a check.
                passwordonClickListener.okPasswrodClick(pos);
                dismiss();
            }
        });
    }

    //DiaLog中的数据处理
    public void setData(int position) {
        pos=position;
    }

    //触摸不出dialog消失
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The view's bounds are widened by 10 on the left, top and right and by 20 at the
            // bottom. For a 300x200 view, a press stays inside for x from -10 up to 310 and y from
            // -10 up to 220; any other press closes the dialog.
            if (!(event.getX() >= -10 && event.getY() >= -10 && event.getX() < view.getWidth() + 10 && event.getY() < view.getHeight() + 20)) {
                this.dismiss();
            }
        }
        // Returns true for every event, so all touches are consumed here, whether or not they
        // closed the dialog.
        return true;
    }

    /*
     *  调用对话框的接口
     */
    public interface OnwifiPasswordonClickListener {
        void okPasswrodClick(int position);
    }

    private OnwifiPasswordonClickListener passwordonClickListener;

    public void setOnwifiPasswordonClickListener(OnwifiPasswordonClickListener listener) {
        this.passwordonClickListener = listener;
    }

}
