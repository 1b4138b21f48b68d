/*
 * Asks for a Wi-Fi password for a named network and passes the network name, the password and the
 * server host to a listener. init fills the IP field with the host taken from the server URL. The
 * confirm button checks the password length before calling the listener. setData sets the network
 * name and clears any earlier password. Cancel and a press outside the view's padded bounds only
 * close the dialog.
 */
package com.belrirex.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.ToastMgr;

public class WifiDialog extends Dialog {

    //主题属性
    private static int theme = R.style.dialog;
    //该类的上下文属性
    private Context context;
    //当前界面视图
    private View view;
    //属性
    private TextView wifi_name, text_sure;
    private EditText wifi_password;
    private EditText wifi_ip;
    public WifiDialog(Context context) {
        super(context, theme);
        this.context = context;
        init();
    }

    //对属性进行初始化
    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_dialog, null);
        //设置DiaLog的界面
        setContentView(view);
        // Turns off the framework's own outside-tap and back-key cancel. The dialog closes through
        // its buttons or through onTouchEvent.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        wifi_name = (TextView) findViewById(R.id.wifi_name);
        text_sure = (TextView) findViewById(R.id.text_sure);
        TextView text_cancel=(TextView)findViewById(R.id.text_cancel);
        wifi_password = (EditText) findViewById(R.id.wifi_password);
        wifi_ip=(EditText)findViewById(R.id.wifi_ip);
        // Prefills the IP field with the same address that is sent on confirm: the server's host.
        final String ip = Uri.parse(InwiseOkHttpUtil.getServerUrl()).getHost();
        wifi_ip.setText(ip);
        //对控件属性进行点击处理
        text_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts only passwords of 8 to 15 characters. A 7-character entry gets the "too
                // short" toast and a 16-character entry gets the too-long toast. In both cases the
                // listener is not called and the dialog stays open.
                if (TextUtils.isEmpty(wifi_password.getText())){
                    ToastMgr.show("请输入了密码");
                }else if (wifi_password.length()<8){
                    ToastMgr.show("输入密码太短");
                }else  if (wifi_password.getText().toString().length()>15) {
                    ToastMgr.show("路由器的密码长度不能超过15个字符，请更换其他路由器");
                }else {
                    // The IP argument is the server's host, not the current text of wifi_ip. A
                    // listener must be set first.
                    listener.okPasswrodClick(wifi_name.getText().toString(), wifi_password.getText().toString(),ip);
                    dismiss();
                }
            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //DiaLog中的数据处理
    public void setData(String wifiName) {
        // Must be called after construction, because init creates the views it writes to. Clearing
        // the password stops an earlier entry from carrying over when the dialog is reused for
        // another network.
        wifi_name.setText(wifiName);
        wifi_password.setText("");
    }

    //触摸不出dialog消失
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press outside the view, widened by 10 on the left, top and right and by 20 at the
            // bottom, closes the dialog.
            if (!(event.getX() >= -10 && event.getY() >= -10 && event.getX() < view.getWidth() + 10 && event.getY() < view.getHeight() + 20)) {
                this.dismiss();
            }
        }
        return true;
    }

    /*
     *  调用对话框的接口
     */
    public interface OnWifiClickListener {
        void okPasswrodClick(String wifiName, String password,String ip);
    }

    private OnWifiClickListener listener;

    public void setOnWifiClickListener(OnWifiClickListener listener) {
        this.listener = listener;
    }

}
