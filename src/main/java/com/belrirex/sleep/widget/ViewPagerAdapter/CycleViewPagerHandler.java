/*
 * A Handler subclass that keeps only the Context passed in and handles no messages itself.
 */
package com.belrirex.sleep.widget.ViewPagerAdapter;

import android.content.Context;
import android.os.Handler;

/**
 * 描述：ViewPager循环的handler
 */

public class CycleViewPagerHandler extends Handler {

    Context context;
    public CycleViewPagerHandler(Context context) {
        this.context=context;
    }



}
