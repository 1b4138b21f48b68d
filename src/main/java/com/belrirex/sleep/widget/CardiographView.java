/*
 * Draws a waveform from a caller-supplied list of ViewData points across the view's width,
 * plotting each point's magnitude above or below the vertical centre according to its isUp flag.
 * Callers set the list and index, then call refreshView to redraw. The three segments around index
 * are left undrawn, leaving a gap, and a vertical marker line is drawn at index. XCompRatio sets
 * roughly how many pixels each point takes, YMaxValue sets the value-to-pixel scale, and
 * YDataValue clips point magnitudes.
 */
package com.belrirex.sleep.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrirex.sleep.common.beans.ViewData;

import java.util.List;

/**
 * 动态绘制心电图
 */
public class CardiographView extends View {
    //每个数据点X轴的比例
    private int XCompRatio = 1;
    //Y轴最大值
    private float YMaxValue = 230f;
    //Y轴数据值
    private float YDataValue = 200f;

    private List<ViewData> datalist;
    private Paint mLinePaint;
    private Paint mPaint;
    /**
     * Position of the gap and marker, where segments starting at index-1, index and index+1 are
     * skipped.
     */
    private int index;
    /**
     * Recomputed from the width in every onDraw, so a value given to setMaxRow does not survive
     * the next draw.
     */
    private int maxRow;

    private Context context;

    public CardiographView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CardiographView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CardiographView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Called by every constructor; it creates both paints.
     */
    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);//抗锯齿
        mLinePaint.setStrokeWidth(3f);
        mLinePaint.setColor(Color.rgb(54, 183, 173));//默认为青绿色

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(Color.rgb(255, 140, 0));//默认为橙色
    }


    public int getXCompRatio() {
        return XCompRatio;
    }

    public void setXCompRatio(int XCompRatio) {
        this.XCompRatio = XCompRatio;
    }

    public float getYMaxValue() {
        return YMaxValue;
    }

    public void setYMaxValue(float YMaxValue) {
        this.YMaxValue = YMaxValue;
    }

    public float getYDataValue() {
        return YDataValue;
    }

    public void setYDataValue(float yDataValue) {
        this.YDataValue = yDataValue;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Computed from the current width rather than read from maxRow, so it returns 0 before layout
     * while getWidth() is 0.
     */
    public int getMaxRow() {
        return getWidth() / XCompRatio;
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
    }

    public List<ViewData> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<ViewData> datalist) {
        this.datalist = datalist;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a width of 1080 and XCompRatio 1, maxRow is 1080 and perW is 1.0; with XCompRatio 2
        // there are 540 slots of 2.0 pixels each.
        maxRow = getWidth() / XCompRatio;
        //Y轴上每单位高度
        float perH = getHeight() / 2 / YMaxValue;
        //X轴上每单位宽度
        float perW = (float) getWidth() / maxRow;
        // At least two points are needed to form a segment. perH maps YMaxValue to half the
        // height, taking the half with integer division, so a height of 461 gives 230 / 230f = 1.0
        // pixel per unit.
        if (datalist != null && datalist.size() >= 2) {

            // Each pass draws the segment from point i to i+1, so the loop stops one short of the
            // last point.
            for (int i = 0; i < datalist.size() - 1; i++) {
                // With index 0 the check on -1 never matches, so only segments 0 and 1 are
                // skipped.
                if (i != (index - 1) && i != index && i != (index + 1)) {
                    ViewData viewData = datalist.get(i);
                    ViewData nextViewData = datalist.get(i + 1);
                    // Only the magnitude is taken here, and the direction comes from isUp below.
                    float h = Math.abs(viewData.getData()) * perH;
                    float nextH = Math.abs(nextViewData.getData()) * perH;

                    // Both ends are clipped to YDataValue, so with the defaults a value of 250 is
                    // drawn at 200 units, below the 230-unit half height.
                    if (h > YDataValue * perH) {
                        h = YDataValue * perH;
                    }
                    if (nextH > YDataValue * perH) {
                        nextH = YDataValue * perH;
                    }
                    // Up points are measured upward from the centre line, meaning a smaller canvas
                    // y, and all other points downward.
                    if (viewData.isUp()) {
                        h = getHeight() / 2 - h;
                    } else {
                        h = h + getHeight() / 2;
                    }
                    if (nextViewData.isUp()) {
                        nextH = getHeight() / 2 - nextH;
                    } else {
                        nextH = nextH + getHeight() / 2;
                    }
                    // Point i sits at x = perW * i, so points beyond maxRow land past the right
                    // edge and are not visible.
                    canvas.drawLine(perW * i, h, perW * (i + 1), nextH, mLinePaint);
                }

                // The marker is drawn inside the loop, once per segment, at the same x every time.
                canvas.drawLine(perW * index, 0, perW * index, getHeight(), mPaint);
            }
        }
    }

    /**
     * Only schedules a redraw through invalidate, which must be called on the UI thread, after the
     * list or index changes.
     */
    public void refreshView() {
        invalidate();
    }
}
