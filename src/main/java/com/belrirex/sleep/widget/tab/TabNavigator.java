/*
 * Builds bottom-navigation tabs: setup attaches the FragmentTabHost to the fragment manager and
 * container, then adds one tab per fragment class, pairing it by index with a tag, an indicator
 * view and an argument bundle from TabNavigatorContent. The tags array must be at least as long as
 * the classes array. Tab dividers are removed at the end.
 */
package com.belrirex.sleep.widget.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

/**
 * 底部导航：按 TabNavigatorContent 给出的标签、视图和 Fragment 类建立各个 tab
 */
public class TabNavigator {

    public void setup(Context context, FragmentTabHost tabHost, TabNavigatorContent content,
                      FragmentManager manager, int containerId) {
        // The host must be set up before any addTab call.
        tabHost.setup(context, manager, containerId);
        Class[] classes = content.getFragmentClasses();
        String[] tags = content.getTabTags();
        for (int i = 0; i < classes.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(tags[i]).setIndicator(content.getTabView(i)),
                    classes[i], content.getArgs(i));
        }
        // A null divider drawable removes the lines drawn between tabs.
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    public interface TabNavigatorContent {
        View getTabView(int position);

        Bundle getArgs(int position);

        Class[] getFragmentClasses();

        String[] getTabTags();
    }
}
