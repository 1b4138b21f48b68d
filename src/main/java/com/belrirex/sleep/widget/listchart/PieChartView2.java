/*
 * Pie chart whose slices are each data value's share of their sum, drawn clockwise from twelve
 * o'clock in the colors of COLORS. setData replaces the values and redraws. startAnimation runs
 * progress from 0 to 1, and onDraw scales every slice by progress, so the pie fills in over the
 * given time. With no positive total, only a translucent disc is drawn.
 */
package com.belrirex.sleep.widget.listchart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 睡眠分期饼图：浅睡、中睡、深睡三段(百分比)，颜色与报告中的分期色条相同
 */
public class PieChartView2 extends View {
    private static final int[] COLORS = {0xff7fd3ff, 0xff3f8fe0, 0xff2a4fa8};
    private float[] data = new float[0];
    private String[] name = new String[0];
    /**
     * 1 means fully drawn, so the pie shows complete without startAnimation.
     */
    private float progress = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChartView2(Context context) {
        this(context, null);
    }

    public PieChartView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(float[] data, String[] name) {
        this.data = data;
        this.name = name;
        invalidate();
    }

    public float[] getData() {
        return data;
    }

    /** 扇形从0展开到全部，用时 duration 毫秒 */
    public void startAnimation(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The largest circle that fits, centered in the view.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        float total = 0;
        for (float d : data) {
            total += d;
        }
        paint.setStyle(Paint.Style.FILL);
        // Covers an empty array as well as all-zero data, which would otherwise divide by zero.
        if (total <= 0) {
            paint.setColor(0x33ffffff);
            canvas.drawOval(oval, paint);
            return;
        }
        float start = -90;
        for (int i = 0; i < data.length; i++) {
            // Example: data {20, 50, 30} at progress 1 gives sweeps of 72, 180 and 108 degrees; at
            // progress 0.5 each is halved and the pie covers 180 degrees.
            float sweep = 360f * data[i] / total * progress;
            // The index wraps, so a fourth slice reuses the first color.
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
