/*
 * Hides the soft keyboard for the window that holds the given view. It does nothing if the input
 * service or the view is missing, and the flag 0 sets no extra hide conditions.
 */
package com.belrirex.sleep.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IMEUtil {

    /**
     * 关闭软键盘
     */
    public static void closeIME(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
