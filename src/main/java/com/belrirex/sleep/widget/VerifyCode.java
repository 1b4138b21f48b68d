/*
 * Shows a four-character image captcha. The code is picked from CHARS when the view is built and
 * again on each click or refresh(). onDraw paints it as tilted, randomly colored glyphs over four
 * random lines. Colors, tilt and lines are chosen again on every draw, while the code stays the
 * same until refresh().
 */
package com.belrirex.sleep.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图片验证码：随机画出4位字符和干扰线，点击换一张
 */
public class VerifyCode extends View {

    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public VerifyCode(Context context) {
        this(context, null);
    }

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // Set here so code is never null when onDraw or isEqualsIgnoreCase runs.
        newCode();
    }

    private void newCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
    }

    /**
     * 换一张验证码
     */
    public void refresh() {
        newCode();
        invalidate();
    }

    public boolean isEqualsIgnoreCase(String input) {
        // A null input gives false rather than an exception, because equalsIgnoreCase returns
        // false for null.
        return code.equalsIgnoreCase(input);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawColor(Color.rgb(230, 236, 245));
        paint.setTextSize(h * 0.6f);
        paint.setFakeBoldText(true);
        // Splits the width into length+1 slots; with w=200 and 4 chars, step is 40 and the glyphs
        // start at x = 24, 64, 104, 144.
        float step = w / (code.length() + 1f);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            canvas.save();
            float x = step * (i + 0.6f), y = h * 0.7f;
            // Tilts each glyph by −20 to 19 degrees around its own baseline point; save/restore
            // keeps one glyph's rotation from adding to the next.
            canvas.rotate(random.nextInt(40) - 20, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // nextInt(w + 1) keeps endpoints within 0..w inclusive and avoids nextInt(0), which
            // throws, when the view has zero size.
            canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1), random.nextInt(w + 1), random.nextInt(h + 1), paint);
        }
    }
}
