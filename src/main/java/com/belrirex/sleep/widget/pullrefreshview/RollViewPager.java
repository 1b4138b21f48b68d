/*
 * Runs an auto-rolling header pager in which each page is a centre-cropped ImageView that loads
 * one bean's article head image, and a click on it reports that page's index to the callback. A
 * page-change listener moves the focused dot and the title to match the selected page. rollTask
 * reposts itself on the handler every ROLL_DELAY ms and moves one page forward, wrapping to the
 * first page. Rolling starts when the view is attached to a window and stops when it is detached.
 * setResImageIds supplies the pages, and setTitle optionally adds a title line.
 */
package com.belrirex.sleep.widget.pullrefreshview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrirex.sleep.common.beans.TextBean;
import com.belrirex.sleep.widget.PicassoImageViewUtil;
import com.belrirex.sleep.widget.ViewPagerAdapter.CycleViewPagerHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的头部图片: 每页一张文章图, 下方圆点和标题跟随当前页, 点击回调页码
 */
public class RollViewPager extends ViewPager {
    /**
     * Milliseconds between automatic page moves, and between rechecks while there is at most one
     * page.
     */
    private static final int ROLL_DELAY = 4000;

    public interface OnPagerClickCallback {
        void onPagerClick(int position);
    }

    /**
     * Dots are indexed like pages: the dot at the selected index gets focusedRes and every other
     * dot gets normalRes.
     */
    private final ArrayList<View> dotList;
    private final int focusedRes;
    private final int normalRes;
    private final OnPagerClickCallback callback;
    private final CycleViewPagerHandler handler;
    private List<TextBean> beans = new ArrayList<>();
    private TextView titleView;
    private List<String> titles = new ArrayList<>();

    /**
     * Keeps reposting itself even when there are 0 or 1 pages, only skipping the move, so pages
     * set later start rolling without another startRoll call.
     */
    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            int count = beans.size();
            if (count > 1) {
                // Wraps with modulo, e.g. 3 pages on index 2 gives (2 + 1) % 3 = 0, back to the
                // first page.
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, ROLL_DELAY);
        }
    };

    public RollViewPager(Context context, ArrayList<View> dotList, int focusedRes, int normalRes,
                         OnPagerClickCallback callback) {
        super(context);
        this.dotList = dotList;
        this.focusedRes = focusedRes;
        this.normalRes = normalRes;
        this.callback = callback;
        handler = new CycleViewPagerHandler(context);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < RollViewPager.this.dotList.size(); i++) {
                    RollViewPager.this.dotList.get(i).setBackgroundResource(i == position ? RollViewPager.this.focusedRes : RollViewPager.this.normalRes);
                }
                // Titles may be shorter than the page list or not set at all; in that case the
                // previous title stays.
                if (titleView != null && position < titles.size()) {
                    titleView.setText(titles.get(position));
                }
            }
        });
    }

    /**
     * Installs a new adapter on every call, so the pages are rebuilt from the new list; the list
     * is kept by reference and getCount reads its size live.
     */
    public void setResImageIds(List<TextBean> list) {
        beans = list;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return beans.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                PicassoImageViewUtil.loaderNetImage(getContext(), beans.get(position).getArticleHeadimg(), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is fixed when the page is created, so the callback receives the
                        // index into beans.
                        callback.onPagerClick(position);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * The first title is set here because onPageSelected does not fire for the initially shown
     * page 0; an empty list leaves the text unchanged.
     */
    public void setTitle(TextView titleView, List<String> titles) {
        this.titleView = titleView;
        this.titles = titles;
        if (titles.size() > 0) {
            titleView.setText(titles.get(0));
        }
    }

    public void startRoll() {
        // Removing first keeps at most one pending rollTask, so repeated calls (including the one
        // from onAttachedToWindow) restart the 4 s countdown instead of stacking extra moves.
        handler.removeCallbacks(rollTask);
        handler.postDelayed(rollTask, ROLL_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the self-reposting task would keep running after the view leaves the
        // window.
        handler.removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }
}
