/*
 * Draws a score ring: a translucent full circle with an arc on top that starts at twelve o'clock
 * and covers score/100 of the circle. update() stores the score and colors, then runs a
 * ValueAnimator from 0 to score over ms milliseconds. Each frame writes the value into drawn and
 * redraws, and onDraw reads drawn, so the arc grows during the animation.
 */
package com.belrirex.sleep.widget.circleBar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分数圆环：灰色底环上画出 score/100 的弧，颜色取 colors(渐变)，用时 ms 毫秒画出
 */
public class CircleBar extends View {
    private int score;
    /**
     * Animated progress in score units; onDraw caps it at 100.
     */
    private float drawn;
    private int[] colors = {0xff33faab, 0xff33faab};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;

    public CircleBar(Context context) {
        this(context, null);
    }

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void update(int score, int ms, int[] colors) {
        this.score = score;
        this.colors = colors;
        // Cancels a running animation so that only one animator writes drawn.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, score);
        animator.setDuration(ms);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawn = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public int getScore() {
        return score;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        // Leaves room for the stroke: in a 240 px view, stroke is 20, r is 100 and the ring's
        // outer edge sits 110 px from the center.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(stroke);
        // Clears the previous frame's gradient so the background ring uses the plain translucent
        // color.
        paint.setShader(null);
        paint.setColor(0x33ffffff);
        canvas.drawArc(oval, 0, 360, false, paint);
        // Resets to opaque white so the translucent background color does not carry into the arc;
        // with an empty colors array the arc is drawn white.
        paint.setColor(0xffffffff);
        if (colors.length > 1) {
            paint.setShader(new SweepGradient(cx, cy, colors, null));
        } else if (colors.length == 1) {
            paint.setColor(colors[0]);
        }
        // Example: score 75 gives a 270-degree sweep from −90, which is twelve o'clock; a score
        // above 100 draws a full ring.
        canvas.drawArc(oval, -90, 360f * Math.min(drawn, 100) / 100f, false, paint);
    }
}
