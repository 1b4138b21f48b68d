/*
 * Builds share images: renders a view, or the whole content of a ScrollView, onto a white bitmap,
 * stacks two bitmaps vertically at a common width, and writes a bitmap as a PNG under external
 * storage. The render helpers use the views' laid-out sizes, so they must run after layout.
 */
package com.belrirex.sleep.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.widget.ScrollView;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享截图：截取View、截取整个ScrollView内容、上下拼接、保存为文件
 */
public class ShareUtils {

    /** 把一个View画成图片 */
    public static Bitmap getBitmapByView(View view) {
        // Math.max(1, ...) keeps createBitmap from rejecting a zero size; a view not yet laid out
        // yields a 1x1 white bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** 截取ScrollView的全部内容(包括未显示部分) */
    public static Bitmap shotScrollView(ScrollView scrollView) {
        // Summing the children's heights rather than taking the ScrollView's own height includes
        // content scrolled out of sight.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            View child = scrollView.getChildAt(i);
            child.draw(canvas);
            // Each child is drawn at the current origin, and the shift moves the next child below
            // it.
            canvas.translate(0, child.getHeight());
        }
        return bitmap;
    }

    /**
     * 上下拼接两张图；isBaseMax为true时按较宽的一张的宽度缩放，否则按较窄的
     */
    public static Bitmap mergeBitmap_TB(Bitmap top, Bitmap bottom, boolean isBaseMax) {
        // A null image returns the other one unchanged; both null returns null.
        if (top == null) {
            return bottom;
        }
        if (bottom == null) {
            return top;
        }
        int width = isBaseMax ? Math.max(top.getWidth(), bottom.getWidth()) : Math.min(top.getWidth(), bottom.getWidth());
        // Heights scale with the width ratio to keep aspect, in integer arithmetic; e.g. top
        // 1080x500 and bottom 720x300 with isBaseMax true give width 1080, topH 500, bottomH
        // 300*1080/720 = 450.
        int topH = top.getHeight() * width / top.getWidth();
        int bottomH = bottom.getHeight() * width / bottom.getWidth();
        Bitmap result = Bitmap.createBitmap(width, Math.max(1, topH + bottomH), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A null source rect draws the whole bitmap scaled into the destination rect.
        canvas.drawBitmap(top, null, new Rect(0, 0, width, topH), null);
        canvas.drawBitmap(bottom, null, new Rect(0, topH, width, topH + bottomH), null);
        return result;
    }

    /** 保存为图片文件(外部存储下的 .com.belrirex.sleep/image，FileProvider 的 external 根)，失败返回null */
    public static File bitMap2File(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), ".com.belrirex.sleep/image");
        // Returns null when the directory is missing and can't be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond timestamp makes names differ between saves.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
