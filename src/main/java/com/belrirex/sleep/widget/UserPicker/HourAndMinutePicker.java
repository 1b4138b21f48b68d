/*
 * A composite view that inflates layout_user, which holds one HourPicker wheel, and passes almost
 * every styling and selection call straight on to that wheel. The constructor inflates the layout,
 * binds the child views, and then reads the optional XML attributes of the DatePicker styleable.
 * It applies those attributes through the same public setters a caller would use. When the wheel
 * reports a selection, the string travels through onHourSelected and onTimeSelected to the
 * registered OnTimeSelectedListener, if there is one. setdata hands a type code to the wheel to
 * choose its items, and setRootBackgroundColor colours the surrounding container rather than the
 * wheel.
 */
package com.belrirex.sleep.widget.UserPicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belrirex.sleep.R;

/**
 * @title 通用时间选择器，只需要调用setdata传入相对应的标识
 */
public class HourAndMinutePicker extends LinearLayout implements HourPicker.OnHourSelectedListener {

    /**
     * The only wheel; every forwarding setter below dereferences it, so it must be bound by
     * initChild before any of them runs.
     */
    private HourPicker mHourPicker;//小时选择器
    private OnTimeSelectedListener mOnTimeSelectedListener;//时间选择监听
    /**
     * Container from layout_user, bound in initChild; only setRootBackgroundColor uses it.
     */
    private LinearLayout lay_dialog;


    public HourAndMinutePicker(Context context) {
        // Null attrs makes initAttrs skip all styling, so a view built in code keeps HourPicker's
        // own defaults until the setters are called.
        this(context, null);
    }

    public HourAndMinutePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourAndMinutePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_user, this);
        // Order matters: the inflate above must come first so findViewById can find the children,
        // and initChild must come before initAttrs because every setter that initAttrs calls uses
        // mHourPicker.
        initChild();//绑定相关控件
        initAttrs(context, attrs);//绑定相关
    }

    @Override
    public void onHourSelected(String hour) {
        // Bridges the wheel's callback to this view's own listener, passing the hour string
        // unchanged.
        onTimeSelected(hour);
    }

    /**
     * Each attribute has a fallback, either a dimen or colour resource or a literal. For example,
     * a missing halfVisibleItemCount gives 2, and a missing wheelCyclic gives false, so the wheel
     * does not wrap.
     */
    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePicker);

            int textSize = typedArray.getDimensionPixelSize(R.styleable.DatePicker_itemTextSize,//文字大小
                    getResources().getDimensionPixelSize(R.dimen.WheelItemTextSize));
            int textColor = typedArray.getColor(R.styleable.DatePicker_itemTextColor, Color.WHITE);//文字颜色
            boolean isTextGradual = typedArray.getBoolean(R.styleable.DatePicker_textGradual, true);//文字渐变
            boolean isCyclic = typedArray.getBoolean(R.styleable.DatePicker_wheelCyclic, false);//是否循环
            int halfVisibleItemCount = typedArray.getInteger(R.styleable.DatePicker_halfVisibleItemCount, 2);//显示item数量的一半数,2的话则是上下两边各有两个。
            int selectedItemTextColor = typedArray.getColor(R.styleable.DatePicker_selectedTextColor,//被选中文字颜色
                    getResources().getColor(R.color.com_ycuwq_datepicker_selectedTextColor));
            int selectedItemTextSize = typedArray.getDimensionPixelSize(R.styleable.DatePicker_selectedTextSize,//被选中文字大小
                    getResources().getDimensionPixelSize(R.dimen.WheelSelectedItemTextSize));
            int itemWidthSpace = typedArray.getDimensionPixelSize(R.styleable.DatePicker_itemWidthSpace,//与上下左右item的间距
                    getResources().getDimensionPixelOffset(R.dimen.WheelItemWidthSpace));
            int itemHeightSpace = typedArray.getDimensionPixelSize(R.styleable.DatePicker_itemHeightSpace,//与上下左右item的间距
                    getResources().getDimensionPixelOffset(R.dimen.WheelItemHeightSpace));
            boolean isZoomInSelectedItem = typedArray.getBoolean(R.styleable.DatePicker_zoomInSelectedItem, true);//是否缩放
            boolean isShowCurtain = typedArray.getBoolean(R.styleable.DatePicker_wheelCurtain, true);//是否显示指示器
            int curtainColor = typedArray.getColor(R.styleable.DatePicker_wheelCurtainColor, Color.parseColor("#08877D"));//指示器颜色
            boolean isShowCurtainBorder = typedArray.getBoolean(R.styleable.DatePicker_wheelCurtainBorder, true);//是否显示指示器border
            int curtainBorderColor = typedArray.getColor(R.styleable.DatePicker_wheelCurtainBorderColor,//指示器border颜色
                    getResources().getColor(R.color.com_ycuwq_datepicker_divider1));

            // The TypedArray is returned once every value has been copied into locals; it must not
            // be read after recycle, so all reads stay above this line.
            typedArray.recycle();

            // Going through the public setters means XML styling and code styling reach the wheel
            // by the same path.
            setTextSize(textSize);
            setTextColor(textColor);
            setTextGradual(isTextGradual);
            setCyclic(isCyclic);
            setHalfVisibleItemCount(halfVisibleItemCount);
            setSelectedItemTextColor(selectedItemTextColor);
            setSelectedItemTextSize(selectedItemTextSize);
            setItemWidthSpace(itemWidthSpace);
            setItemHeightSpace(itemHeightSpace);
            setZoomInSelectedItem(isZoomInSelectedItem);
            setShowCurtain(isShowCurtain);
            setCurtainColor(curtainColor);
            setShowCurtainBorder(isShowCurtainBorder);
            setCurtainBorderColor(curtainBorderColor);
        }
    }

    /**
     * 绑定相关控件
     */
    private void initChild() {
        // The cast requires layout_user to contain a LinearLayout with this id.
        lay_dialog = (LinearLayout) findViewById(R.id.lay_dialog);

        mHourPicker = (HourPicker) findViewById(R.id.hourPicker_layout_time);//小时选择器
        // Registering this view is what makes wheel selections reach onHourSelected and then the
        // outer listener.
        mHourPicker.setOnHourSelectedListener(this);//数据监听
    }

    /**
     * 选择时间
     *
     * @param time
     */
    private void onTimeSelected(String time) {
        // A selection made before any listener is set is simply dropped.
        if (mOnTimeSelectedListener != null) {
            mOnTimeSelectedListener.onTimeSelected(time);
        }
    }

    /**
     * 设置默认时间
     *
     * @param hour
     */
    public void setTime(int hour) {
        // Defaults to an animated scroll to the new hour.
        setTime(hour, true);
    }

    /**
     * 设置默认时间
     *
     * @param hour
     * @param smoothScroll
     *            是否需要滑动
     */
    public void setTime(int hour, boolean smoothScroll) {
        mHourPicker.setSelectedHour(hour, smoothScroll);
    }


    public int getHour() {
        // Returns the wheel's current position index, not the string that is delivered to the
        // listener.
        return mHourPicker.getCurrentPosition();
    }

    /**
     * 获取小时控件
     * @return
     */
    public HourPicker getHourPicker() {
        // Gives callers the wheel itself, for settings that this class does not forward.
        return mHourPicker;
    }



    /**
     * 设置文字颜色
     *
     * @param textColor
     */
    public void setTextColor(@ColorInt int textColor) {
        mHourPicker.setTextColor(textColor);
    }

    /**
     * 设置文字大小
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        mHourPicker.setTextSize(textSize);
    }

    /**
     * 选中文字颜色
     *
     * @param selectedItemTextColor
     */
    public void setSelectedItemTextColor(@ColorInt int selectedItemTextColor) {
        mHourPicker.setSelectedItemTextColor(selectedItemTextColor);
    }

    /**
     * 选中文字大小
     *
     * @param selectedItemTextSize
     */
    public void setSelectedItemTextSize(int selectedItemTextSize) {
        mHourPicker.setSelectedItemTextSize(selectedItemTextSize);
    }

    /**
     * 用于设置一个相对时间选择器更小（时、分、秒）大一个单位的可见数量，决定了这个选择器的显示高度，
     * 比如设置为2，则一个时间选择器显示高度为5个item。
     *
     * @param halfVisibleItemCount
     */
    public void setHalfVisibleItemCount(int halfVisibleItemCount) {
        mHourPicker.setHalfVisibleItemCount(halfVisibleItemCount);
    }

    public void setItemWidthSpace(int itemWidthSpace) {
        mHourPicker.setItemWidthSpace(itemWidthSpace);
    }

    public void setItemHeightSpace(int itemHeightSpace) {
        mHourPicker.setItemHeightSpace(itemHeightSpace);
    }

    /**
     * 设置是否缩放被选中的Item
     *
     * @param zoomInSelectedItem
     */
    public void setZoomInSelectedItem(boolean zoomInSelectedItem) {
        mHourPicker.setZoomInSelectedItem(zoomInSelectedItem);
    }

    /**
     * 设置是否可循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        mHourPicker.setCyclic(cyclic);
    }

    /**
     * 设置远离中间，文字的颜色渐变
     *
     * @param textGradual
     */
    public void setTextGradual(boolean textGradual) {
        mHourPicker.setTextGradual(textGradual);
    }

    public void setShowCurtain(boolean showCurtain) {
        mHourPicker.setShowCurtain(showCurtain);
    }

    public void setCurtainColor(@ColorInt int curtainColor) {
        mHourPicker.setCurtainColor(curtainColor);
    }

    public void setShowCurtainBorder(boolean showCurtainBorder) {
        mHourPicker.setShowCurtainBorder(showCurtainBorder);
    }

    public void setCurtainBorderColor(@ColorInt int curtainBorderColor) {
        mHourPicker.setCurtainBorderColor(curtainBorderColor);
    }


    /**
     * 设置 Indicator 的 text
     *
     * @param hourText   小时后缀后者单位
     */
    public void setIndicatorText(String hourText, String minuteText) {


        mHourPicker.setIndicatorText(hourText);
    }

    /**
     * 设置 Indicator 的 textColor
     *
     * @param textColor
     */
    public void setIndicatorTextColor(@ColorInt int textColor) {

        mHourPicker.setIndicatorTextColor(textColor);
    }

    /**
     * 设置 Indicator 的 textSize
     *
     * @param textSize
     */
    public void setIndicatorTextSize(int textSize) {
        mHourPicker.setIndicatorTextSize(textSize);
    }


    /**
     * 赋值
     */
    public void setdata(int type) {
        // The type code is passed unchanged to HourPicker.setData, which decides what items the
        // wheel shows.
        mHourPicker.setData(type);
    }



    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        // Only one listener is kept; a new call replaces the old one, and null stops forwarding.
        mOnTimeSelectedListener = onTimeSelectedListener;
    }


    /**
     * Receives the selected item as the string produced by HourPicker.
     */
    public interface OnTimeSelectedListener {
        public void onTimeSelected(String time);
    }

    //设置滚轮背景颜色
    public void setRootBackgroundColor(int color){
        // Colours the lay_dialog container behind the wheel, not the wheel's own drawing.
        lay_dialog.setBackgroundColor(color);
    }


}
