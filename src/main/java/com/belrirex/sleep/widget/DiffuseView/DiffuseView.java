/*
 * Draws three concentric rings that grow from the centre and fade as they widen, redrawing every
 * 30 ms while running. startAnim sets the flag and triggers the first draw; stopAnim only clears
 * the flag, so the last frame stays on screen.
 */
package com.belrirex.sleep.widget.DiffuseView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 搜索时向外扩散的圆圈
 */
public class DiffuseView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;
    private boolean isRunning;

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#3F9FE0"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void startAnim() {
        isRunning = true;
        invalidate();
    }

    public void stopAnim() {
        isRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // Rings sit 33 steps apart in a 100-step cycle; e.g. step 80 gives radii 0.80, 0.13
            // and 0.46 of max.
            float r = (step + i * 33) % 100 / 100f * max;
            // Alpha falls linearly from 255 at the centre to 0 at max; Math.max avoids dividing by
            // zero before layout.
            paint.setAlpha((int) (255 * (1 - r / Math.max(max, 1))));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
        if (isRunning) {
            step = (step + 1) % 100;
            postInvalidateDelayed(30);
        }
    }
}
