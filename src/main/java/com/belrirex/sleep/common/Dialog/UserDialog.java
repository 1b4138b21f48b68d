/*
 * Shows a full-width sheet at the bottom of the screen for picking a birthday. init inflates the
 * layout, sizes and animates the window, and sets the picker and the title to today's date. After
 * that, the title text follows each picker selection. Save hands the whole title string, label
 * included, to the registered listener and closes the dialog. Back only closes it. A press outside
 * the view's padded bounds also closes the dialog. The title text is the only value that leaves
 * the dialog, so callers have to parse the date out of it.
 */
package com.belrirex.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.widget.UserPicker.DatePicker;

import java.util.Calendar;

/**
 * 日历控件
 */
public class UserDialog extends Dialog{

    //主题属性
    private static int theme=R.style.mydialog;
    //该类的上下文属性
    private Context context;
    //当前界面视图
    private View view;

    /**
     * Wheel-style date picker from the layout. It feeds the title through its selection listener.
     */
    private DatePicker datePicker;

    private TextView text_back,text_title,text_save;
    public UserDialog(Context context) {
        super(context,theme);
        this.context = context;
        init();
    }


    //日期属性初始化
    public void init(){

        view= LayoutInflater.from(context).inflate(R.layout.user_pickerview_time,null);

        //设置DiaLog的界面
        setContentView(view);

        //设置DiaLog的属性
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //当前设置需要的主题属性
        window.setWindowAnimations(R.style.mydialogAnimation);
        // Takes the current window attributes and sets the width to MATCH_PARENT and the height to
        // WRAP_CONTENT. This makes the bottom-anchored sheet span the screen's width and only be
        // as tall as its content.
        WindowManager.LayoutParams wl=window.getAttributes();
        wl.width=WindowManager.LayoutParams.MATCH_PARENT;
        wl.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        //初始化控件
        text_back=(TextView)findViewById(R.id.text_back);
        text_title=(TextView)findViewById(R.id.text_title);
        text_save=(TextView)findViewById(R.id.text_save);
        //初始化日期控件
        datePicker=(DatePicker)findViewById(R.id.datePicker);

        //初始化之前默认的日期
        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12. For example, a raw value of
        // 2 becomes 3 before it reaches the picker and the title.
        int mMonth = cal.get(Calendar.MONTH)+1;
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        //设置默认值
        datePicker.setDate(mYear, mMonth, mDay);
        // The numbers are joined without zero padding, so month 3 and day 5 appear as "-3-5".
        text_title.setText("生日 : "+mYear+"-"+mMonth+"-"+mDay);
        Calendar c=Calendar.getInstance();
        int mMaxYear=c.get(Calendar.YEAR);
        // Limits the selectable years to the range from 1900 up to the current year.
        datePicker.setYear(1900, mMaxYear);
        //设置DialogPicker的监听事件
        datePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Rewrites the title on each selection, using the month value exactly as the
                // picker reports it.
                text_title.setText("生日 : "+year+"-"+month+"-"+day);
            }
        });
        //对界面控件进行处理
        text_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the displayed title text, including its "生日 : " prefix, rather than
                // separate numbers. A listener must be set first.
                passwordonClickListener.okPasswrodClick(text_title.getText().toString());
                dismiss();
            }
        });
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //触摸不出dialog消失
    @Override
    public boolean onTouchEvent(MotionEvent event){
        if (event.getAction()==MotionEvent.ACTION_DOWN)
        {
            // Uses the same padded hit test as the other dialogs: 10 extra on the left, top and
            // right, 20 extra below.
            if (!(event.getX()>=-10&&event.getY()>=-10&&event.getX()<view.getWidth()+10&&event.getY()<view.getHeight()+20)){
                this.dismiss();
            }
        }
        return true;
    }

    /**
     *  调用对话框的接口
     */
    public interface OnuserPasswordonClickListener{
        void okPasswrodClick(String birthday);

    }
    private OnuserPasswordonClickListener passwordonClickListener;
    public void setOnuserPasswordonClickListener(OnuserPasswordonClickListener listener){
        this.passwordonClickListener=listener;
    }
}
