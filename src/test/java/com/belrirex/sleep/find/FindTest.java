/*
 * Exercises the find tab of MainActivity against BackendServer. setUp registers and logs in a
 * user, then hands the main screen a BtConnectService binder to bind to. findTab waits for the
 * banner cache to be written before it switches tabs, rows counts articles through the
 * header-wrapping adapter, and drag sends a slow, synthetic finger drag. The tests cover paging on
 * scroll and pull to refresh, resume with and without the text_list cache, the banner roller and
 * the article page's counts, and a list reply that arrives after the tab has been left.
 */
package com.belrirex.sleep.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.entry.MainActivity;
import com.belrirex.sleep.activity.find.FindDetailActivity;
import com.belrirex.sleep.common.beans.TextBean;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.service.BtConnectService;
import com.belrirex.sleep.widget.pullrefreshview.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import okhttp3.OkHttpClient;

import stub.backend.BackendServer;

/**
 * The find tab of the main screen against the backend stand-in: pages of articles, pull to refresh, the article page.
 */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    /**
     * Started in setUp and stopped in tearDown on the fixed BackendServer.PORT, so every test
     * leaves the port free for the next one.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(BackendServer.PORT);
        // The user must exist on the server before TestUtil.login can sign in.
        server.addUser("13800000008", "pass123");
        TestUtil.login(RuntimeEnvironment.getApplication(), "13800000008", "pass123");
        // the main screen binds the monitor link service; Robolectric hands it the binder
        Application app = RuntimeEnvironment.getApplication();
        BtConnectService bt = Robolectric.buildService(BtConnectService.class).create().get();
        // Registers the binder for this ComponentName, so a bindService from MainActivity is
        // answered with the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BtConnectService.class), bt.onBind(new Intent()));
    }

    /** the main screen, on its third tab once the banners are cached by its background load */
    private static ActivityController<MainActivity> findTab() {
        final Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getLaunchIntent(app, 2)).setup();
        // Polls until the head_text_list entry exists, that is, until the background load has
        // stored the banners.
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SharedPreferencesHelper.getObject(app, "head_text_list") != null;
            }
        });
        ((TabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("发现");
        // Runs the work queued on the main looper by the tab switch, so the tab's views and loads
        // start before the controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int rows(ListView lv) {
        // The list has a header, so its adapter is a HeaderViewListAdapter; the wrapped adapter's
        // count leaves out the header and counts articles only. Without a header or footer this
        // cast would throw.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void waitRows(final ListView lv, final int n) {
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(lv) == n;
            }
        });
    }

    /** a finger drag over the view, in slow steps (no fling) */
    private static void drag(View v, float fromY, float toY) {
        // Every event shares the down time t. Twenty moves follow at 100 ms steps, each covering a
        // twentieth of the distance; for example, from 1000 to 10 each step moves 49.5 px. The up
        // comes at t+2200, 200 ms after the last move, so the speed at release is low and no fling
        // starts.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            float y = fromY + (toY - fromY) * i / 20;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_UP, x, toY, 0));
        // Runs whatever the drag posted, such as a page load started by the scroll, before the
        // test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesLoadOnScrollAndPullDownReloadsPageOne() {
        ActivityController<MainActivity> controller = findTab();
        MainActivity host = controller.get();
        PullToRefreshListView ptr = host.findViewById(R.id.ptr_lv);
        ListView lv = ptr.getRefreshableView();
        // Page 1 holds 10 articles.
        waitRows(lv, 10);
        // Adapter position 0 is the header, so position 1 is the first article; its text_number is
        // expected to read "0".
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("睡前一小时放下手机", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.text_number)).getText().toString());

        // 14 articles in the stand-in's file: the end of page 1 loads the last 4
        for (int i = 0; i < 4 && rows(lv) == 10; i++) {
            // Each drag moves up from near the bottom; at most four drags are tried, stopping as
            // soon as more than 10 rows are present.
            drag(lv, lv.getHeight() - 10, 10);
        }
        // 10 rows from page 1 plus the last 4 of the 14 give 14.
        waitRows(lv, 14);
        // back on the tab, the rows come from the text_list cache, both pages of it
        controller.pause().resume();
        // The count is checked right after resume, without waiting, so the rows must already be
        // there.
        assertEquals(14, rows(lv));

        // the top again, then a pull down restarts at page 1
        for (int i = 0; i < 6 && lv.getFirstVisiblePosition() > 0; i++) {
            // Drags downward until the first visible position is 0, trying at most six times.
            drag(lv, 10, lv.getHeight() - 10);
        }
        // This drag goes to the PullToRefreshListView itself rather than the inner list, which
        // starts a refresh; the list then shrinks back to 10 rows and the refreshing state is
        // over.
        drag(ptr, 10, ptr.getHeight() - 10);
        waitRows(lv, 10);
        assertFalse(ptr.isPullRefreshing());
    }

    @Test
    public void resumeWithoutTheCacheKeepsTheLoadedRows() {
        ActivityController<MainActivity> controller = findTab();
        ListView lv = ((PullToRefreshListView) controller.get().findViewById(R.id.ptr_lv)).getRefreshableView();
        waitRows(lv, 10);
        // the text_list cache is gone while page 1 is shown: back on the tab the rows stay
        SharedPreferencesHelper.remove(RuntimeEnvironment.getApplication(), "text_list");
        controller.pause().resume();
        // Only the text_list cache key was removed; the 10 rows already shown must survive the
        // resume.
        assertEquals(10, rows(lv));
    }

    @Test
    public void articlePageCountsOpenAndLike() {
        MainActivity host = findTab().get();
        // Reads back the banners that findTab waited for; the unchecked cast assumes the stored
        // object is a List of TextBean.
        List<TextBean> heads = (List<TextBean>) SharedPreferencesHelper.getObject(RuntimeEnvironment.getApplication(), "head_text_list");
        ListView lv = ((PullToRefreshListView) host.findViewById(R.id.ptr_lv)).getRefreshableView();
        waitRows(lv, 10);
        // the roller: one page and one dot per banner, the first banner's title; a tap opens it
        ViewGroup pager = (ViewGroup) ((ViewGroup) host.findViewById(R.id.top_news_viewpager)).getChildAt(0);
        // The container's first child is the ViewPager; it must have one page per cached banner,
        // and dots_ll one dot per banner.
        assertEquals(heads.size(), ((ViewPager) pager).getAdapter().getCount());
        assertEquals(heads.size(), ((ViewGroup) host.findViewById(R.id.dots_ll)).getChildCount());
        assertEquals(heads.get(0).getArticleName(), ((TextView) host.findViewById(R.id.top_news_title)).getText().toString());
        pager.getChildAt(0).performClick();
        // Clicking the first page must start an activity whose article_id extra matches the first
        // banner; the default -1 shows up if the extra is missing.
        assertEquals(heads.get(0).getArticleId(), shadowOf(host).getNextStartedActivity().getIntExtra("article_id", -1));

        // position 0 is the banner header, so position 2 is the second article
        lv.performItemClick(null, 2, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // An item click with a null view, position 2 and id 0 must start FindDetailActivity.
        assertEquals(FindDetailActivity.class.getName(), intent.getComponent().getClassName());

        final FindDetailActivity page = Robolectric.buildActivity(FindDetailActivity.class, intent).setup().get();
        final TextView likes = page.findViewById(R.id.tv_like_count);
        final TextView clicks = page.findViewById(R.id.tv_click_count);
        // The page loads its counts asynchronously; the first open is expected to show a click
        // count of 1.
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return clicks.getText().toString().equals("阅读 1");
            }
        });
        assertEquals("赞 0", likes.getText().toString());
        // A tap on the like area is followed by a poll for the like count to reach 1 and by a
        // check that the collect checkbox is ticked.
        page.findViewById(R.id.ll_collection).performClick();
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return likes.getText().toString().equals("赞 1");
            }
        });
        assertTrue(((CheckBox) page.findViewById(R.id.cb_collect)).isChecked());
        // one like per user
        page.findViewById(R.id.ll_collection).performClick();
        // The second tap by the same user must only show a toast and leave the count at 1.
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals("赞 1", likes.getText().toString());

        // opened again: a second click, the like is kept and marked as this user's
        final FindDetailActivity again = Robolectric.buildActivity(FindDetailActivity.class, intent).setup().get();
        // The same Intent builds a fresh page, so the click count must reach 2 while the like
        // stays at 1 and stays checked.
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) again.findViewById(R.id.tv_click_count)).getText().toString().equals("阅读 2");
            }
        });
        assertEquals("赞 1", ((TextView) again.findViewById(R.id.tv_like_count)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_collect)).isChecked());
    }

    @Test
    public void aListThatArrivesAfterTheTabIsLeftIsDropped() {
        final Application app = RuntimeEnvironment.getApplication();
        // the article list is held back until the tab has been left
        final Semaphore gate = new Semaphore(0);
        // Installs a client whose interceptor blocks any article/list request on a semaphore that
        // starts with no permits.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("article/list")) {
                // acquire waits for the release below; the immediate release hands the permit
                // back, so any later list request also gets through.
                gate.acquireUninterruptibly();
                gate.release();
            }
            return chain.proceed(chain.request());
        }).build());
        TabHost tabs = Robolectric.buildActivity(MainActivity.class, MainActivity.getLaunchIntent(app, 2))
                .setup().get().findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("发现");
        shadowOf(Looper.getMainLooper()).idle();
        // Switches away from the find tab before the held request is let go.
        tabs.setCurrentTabByTag("我的");
        shadowOf(Looper.getMainLooper()).idle();
        gate.release();
        // the reply is cached, then handed to the presenter of the tab that is gone
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls for the text_list cache to be written, which shows the reply has been
                // received.
                return SharedPreferencesHelper.getObject(app, "text_list") != null;
            }
        });
        // Runs the delivery of the late reply; afterwards the current tab must still be the one
        // switched to, and the run must not fail.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的", tabs.getCurrentTabTag());
    }
}
