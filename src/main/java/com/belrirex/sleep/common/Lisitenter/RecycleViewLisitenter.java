/*
 * Groups two callbacks for list rows, one for taps and one for long presses, each given the view
 * and its position.
 */
package com.belrirex.sleep.common.Lisitenter;

import android.view.View;

public class RecycleViewLisitenter {
    /**单个条目的点击事件*/
    public interface onItemClickLisitenter{
        void onItemClick(View view, int position);
    }

    /**单个条目的长按事件*/
    public interface onItemLongClickLisitenter{
        void onItemLongClick(View view,int position);
    }
}
