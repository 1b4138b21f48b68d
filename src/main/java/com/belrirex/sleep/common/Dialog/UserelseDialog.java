/*
 * Shows a bottom sheet that picks a gender, weight or height, depending on the type code given to
 * the constructor. The code picks the starting title text and is passed to the picker. It also
 * chooses the label and unit added to each selected value. Save hands the title string and the
 * type code to the registered listener and closes the dialog. Back only closes it. A press outside
 * the view's padded bounds also closes the dialog.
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
import com.belrirex.sleep.widget.UserPicker.HourAndMinutePicker;

/**
 * 性别体重身高的控件
 */
public class UserelseDialog extends Dialog{

    //主题属性
    private static int theme=R.style.mydialog;
    //该类的上下文属性
    private Context context;
    //当前界面视图
    private View view;

    /**
     * Value picker from the layout. Despite its field name, it supplies a single string per
     * selection.
     */
    private HourAndMinutePicker datePicker;

    private TextView text_back,text_title,text_save;

    /**
     * Type must be set before init runs, because init reads it for the title and the picker.
     * Values other than 0, 1 and 2 leave the title as it is in the layout.
     */
    private int type;//0：性别 1：体重 2：身高

    public UserelseDialog(Context context,int type) {
        super(context,theme);
        this.context = context;
        this.type=type;
        init();
    }


    //属性初始化
    public void init(){

        view= LayoutInflater.from(context).inflate(R.layout.user_pickerview_else,null);

        //设置DiaLog的界面
        setContentView(view);

        //设置DiaLog的属性
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //当前设置需要的主题属性
        window.setWindowAnimations(R.style.mydialogAnimation);
        WindowManager.LayoutParams wl=window.getAttributes();
        wl.width=WindowManager.LayoutParams.MATCH_PARENT;
        wl.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        //初始化控件
        text_back=(TextView)findViewById(R.id.text_back);
        text_title=(TextView)findViewById(R.id.text_title);
        text_save=(TextView)findViewById(R.id.text_save);
        //初始化选择控件
        datePicker=(HourAndMinutePicker) findViewById(R.id.datePicker);
        //0：性别 1：体重 2：身高
        switch (type){
            // Starting titles for each type: a gender value, 60kg or 160cm.
            case 0:text_title.setText("性别 : 男");break;
            case 1:text_title.setText("体重 : 60kg");break;
            case 2:text_title.setText("身高 : 160cm");break;
        }
        // Passes the same type code to the picker, so the values it offers follow that code.
        datePicker.setdata(type);
        //设置DialogPicker的监听事件
        datePicker.setOnTimeSelectedListener(new HourAndMinutePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String hour) {
                // Adds the label and unit for the current type. For example, type 1 with a
                // selection of "65" gives "体重 : 65kg".
                switch (type){
                    case 0:text_title.setText("性别 : "+hour);break;
                    case 1:text_title.setText("体重 : "+hour+"kg");break;
                    case 2:text_title.setText("身高 : "+hour+"cm");break;
                }
            }
        });
        //对界面控件进行处理
        text_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the full title text with its label and unit, together with the type, so
                // the listener can tell which field was edited. A listener must be set first.
                onClickListener.okelseClick(text_title.getText().toString(),type);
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
            // Closes the dialog on a press outside the view widened by 10 on the left, top and
            // right and by 20 at the bottom.
            if (!(event.getX()>=-10&&event.getY()>=-10&&event.getX()<view.getWidth()+10&&event.getY()<view.getHeight()+20)){
                this.dismiss();
            }
        }
        return true;
    }

    /**
     *  调用对话框的接口
     */
    public interface OnuserdonClickListener{
        void okelseClick(String time,int type);

    }
    private OnuserdonClickListener onClickListener;
    public void setOnuseronClickListener(OnuserdonClickListener listener){
        this.onClickListener=listener;
    }
}
