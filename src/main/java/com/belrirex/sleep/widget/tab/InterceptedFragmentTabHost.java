/*
 * A FragmentTabHost for the main screen's bottom navigation that adds only the two standard
 * constructors and no behaviour of its own.
 */
package com.belrirex.sleep.widget.tab;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 主界面底部导航所用的 FragmentTabHost
 */
public class InterceptedFragmentTabHost extends FragmentTabHost {

    public InterceptedFragmentTabHost(Context context) {
        super(context);
    }

    public InterceptedFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
