/*
 * Dialog showing only an indeterminate spinner; back key and outside taps can't cancel it, so the
 * caller must dismiss it.
 */
package com.belrirex.sleep.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
