/*
 * Exercises the trend tab of MainActivity and the FriendTrend screen through Robolectric against a
 * BackendServer started in setUp with one logged-in user. Tests seed nights through night(), open
 * a screen, then wait until a chart's value map holds the expected score under a day key such as
 * "1". They then switch months in the strip, change the year in the picker, or open the calendar
 * dialog through tapDay and check the report activity it starts. Replies arrive on OkHttp threads
 * and are handled on the main looper, so waitHttpIdle waits for both before a tab switch or
 * closing a screen.
 */
package com.belrirex.sleep.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.entry.MainActivity;
import com.belrirex.sleep.activity.mine.FriendMeasure;
import com.belrirex.sleep.activity.mine.FriendTrend;
import com.belrirex.sleep.activity.mine.ParentFriendMeasure;
import com.belrirex.sleep.widget.listchart.ChartViewNotext;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

/**
 * The trend tab and a family member's trend against the backend stand-in: month charts from the
 * stored nights, the month strip, and the calendar that opens a day's report.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendTest {

    /**
     * Started in every setUp and stopped in tearDown.
     */
    private BackendServer server;
    private int me;
    /**
     * JUnit builds a new instance per test, so now, year and month hold the date at each test's
     * start; month is 1-based.
     */
    private final Calendar now = Calendar.getInstance();
    private final int year = now.get(Calendar.YEAR);
    private final int month = now.get(Calendar.MONTH) + 1;

    @Before
    public void setUp() throws Exception {
        // a click left pending by an earlier test would keep ButterKnife's clicks off
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
        server = BackendServer.start(BackendServer.PORT);
        me = server.addUser("13800000041", "pass123");
        TestUtil.login(RuntimeEnvironment.getApplication(), "13800000041", "pass123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the main screen, on its second tab */
    private static MainActivity trendTab() {
        // The launch intent opens the main screen, and the trend tab is chosen afterwards by its
        // tag.
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        // the first tab's day report and the background load finish first (MeasuredPresenter has no
        // view after its tab is left, and a late reply would reach a null view)
        waitHttpIdle();
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("趋势");
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one recorded activity start, so later getNextStartedActivity checks
        // see only what the test itself started.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the main screen's permission request
        }
        return a;
    }

    /** every HTTP reply has arrived and been handled */
    private static void waitHttpIdle() {
        // The dispatcher of the OkHttpUtils singleton client, which the app's requests go through.
        final okhttp3.Dispatcher http = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both counts at zero is not enough alone: a finished call's callback may still be
                // posted on the main looper.
                return http.runningCallsCount() == 0 && http.queuedCallsCount() == 0
                        && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    private static String day(int y, int m, int d) {
        // Unlike the day report test, the year is padded to four digits as well, e.g.
        // "2024-03-01".
        return String.format("%04d-%02d-%02d", y, m, d);
    }

    private void night(String device, int y, int m, int d, int heart, int breath, int sleep) {
        server.addRecord(device, BackendServer.nightRecord(day(y, m, d), heart, breath, sleep));
    }

    private static void waitScore(final ChartViewNotext chart, final String day, final int score) {
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Chart keys are unpadded day numbers ("1", "31"); a day not yet loaded returns
                // null.
                Integer v = chart.getValue().get(day);
                // The null check comes first because v == score unboxes v.
                return v != null && v == score;
            }
        });
    }

    private static void waitText(final TextView tv, final String text) {
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tv.getText().toString().equals(text);
            }
        });
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** opens the calendar with the icon, taps the day of the shown month and returns what it started */
    private static Intent tapDay(Activity host, View root, int icon, int y, int m, int day, String score) {
        root.findViewById(icon).performClick();
        // The calendar is a Dialog, found through the shadow's latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.rili_grid);
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, so m - 1 selects the month shown.
        c.set(y, m - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on Sunday has no blank cells. If the
        // 1st is a Wednesday (4), day 1 sits at 4 - 2 + 1 = 3, after three blanks.
        int pos = c.get(Calendar.DAY_OF_WEEK) - 2 + day; // cells before the 1st are blank
        View cell = grid.getAdapter().getView(pos, null, grid);
        assertEquals(score, ((TextView) cell.findViewById(R.id.text_number)).getText().toString());
        // a blank cell before the 1st opens nothing
        if (pos > day - 1) {
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            assertEquals(null, shadowOf(host).getNextStartedActivity());
        }
        // Tapping the real cell closes the dialog and starts the report with year, month (1-based)
        // and day extras.
        grid.performItemClick(cell, pos, pos);
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(y, intent.getIntExtra("year", 0));
        assertEquals(m, intent.getIntExtra("month", 0));
        assertEquals(day, intent.getIntExtra("day", 0));
        return intent;
    }

    @Test
    public void storedNightsShowInTheMonthChartsAndAnotherMonthLoadsFromTheStrip() {
        server.bindDevice(me, "IHM0000041", "AA:BB:CC:00:00:41", "INWISE-41");
        night("IHM0000041", year, month, 1, 81, 62, 45);
        // another month of this year: ten nights, the last one on the month's last day
        int other = month == 1 ? 2 : month - 1;
        Calendar c = Calendar.getInstance();
        c.set(year, other - 1, 1);
        // Days in that month (28 to 31), so the last night is never among days 1 to 9.
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= 9; d++) {
            night("IHM0000041", year, other, d, 80, 60, 40);
        }
        night("IHM0000041", year, other, last, 90, 70, 30);

        MainActivity host = trendTab();
        View root = host.findViewById(R.id.real_tab_content);
        ChartViewNotext heart = root.findViewById(R.id.trend_hear_chartview);
        ChartViewNotext breath = root.findViewById(R.id.trend_beart_chartview);
        ChartViewNotext sleep = root.findViewById(R.id.trend_sleep_chartview);
        // the current month is selected first
        waitScore(heart, "1", 81);
        assertEquals(62, (int) breath.getValue().get("1"));
        assertEquals(45, (int) sleep.getValue().get("1"));
        // The x axis has one entry per day of the current month.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), heart.getxValue().size());
        assertEquals(year + "年", ((TextView) root.findViewById(R.id.trend_text_time)).getText().toString());
        // one night is too few for a summary
        assertEquals(str(R.string.qushi_jiankang_one), ((TextView) root.findViewById(R.id.text_hear)).getText().toString());

        // tap the other month in the strip
        RecyclerView strip = root.findViewById(R.id.trend_ar_rv);
        // Scrolling first makes the layout manager create the item. findViewByPosition returns
        // null for positions not laid out, and January is position 0.
        strip.scrollToPosition(other - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View item = strip.getLayoutManager().findViewByPosition(other - 1);
        assertEquals(other + "月", ((TextView) item).getText().toString());
        item.performClick();
        waitScore(heart, "1", 80);
        // After the switch the axis covers the other month's day count.
        assertEquals(last, heart.getxValue().size());
        // the month's last day is part of the month
        assertEquals(90, (int) heart.getValue().get("" + last));
        // Days without a night appear as 0, not as missing keys.
        assertEquals(0, (int) heart.getValue().get("10"));
        assertEquals(30, (int) sleep.getValue().get("" + last));
        // ten nights: every heart score good, breath middling, sleep poor
        assertEquals(str(R.string.qushi_heart_excellent), ((TextView) root.findViewById(R.id.text_hear)).getText().toString());
        assertEquals(str(R.string.qushi_breathing_commonly1), ((TextView) root.findViewById(R.id.text_beat)).getText().toString());
        assertEquals(str(R.string.qushi_sleep_difference), ((TextView) root.findViewById(R.id.text_sleep)).getText().toString());

    }

    @Test
    public void theYearPickerChangesTheYearAndGoesBackToJanuary() {
        server.bindDevice(me, "IHM0000044", "AA:BB:CC:00:00:44", "INWISE-44");
        // Last year's nights fall on January 31 and December 31, with heart 70/75 and breathing
        // 50/55.
        night("IHM0000044", year - 1, 1, 31, 70, 50, 60);
        night("IHM0000044", year - 1, 12, 31, 75, 55, 65);
        MainActivity host = trendTab();
        View root = host.findViewById(R.id.real_tab_content);
        final ChartViewNotext heart = root.findViewById(R.id.trend_hear_chartview);
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return heart.getxValue().size() > 0; // this month has loaded
            }
        });
        TextView title = root.findViewById(R.id.trend_text_time);
        title.performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) picker.getContentView().findViewById(R.id.year)).setValue(year - 1);
        picker.getContentView().findViewById(R.id.btnSubmit).performClick();
        assertEquals((year - 1) + "年", title.getText().toString());
        // the charts are cleared and the strip goes back to January, which a tap loads
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, heart.getxValue().size());
        RecyclerView strip = root.findViewById(R.id.trend_ar_rv);
        View january = strip.getLayoutManager().findViewByPosition(0);
        assertTrue(january.isSelected());
        january.performClick();
        waitScore(heart, "31", 70);
        // January's axis has 31 days.
        assertEquals(31, heart.getxValue().size());

        // every day of last year's December has passed: its calendar opens the 31st
        strip.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        strip.getLayoutManager().findViewByPosition(11).performClick();
        waitScore(heart, "31", 75);
        // The breathing icon's calendar shows each day's breathing score, 55 on December 31.
        Intent intent = tapDay(host, root, R.id.img_breat, year - 1, 12, 31, "55");
        assertEquals(FriendMeasure.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tappingADayInTheCalendarOpensThatDaysReport() {
        server.bindDevice(me, "IHM0000042", "AA:BB:CC:00:00:42", "INWISE-42");
        night("IHM0000042", year, month, 1, 81, 62, 45);
        MainActivity host = trendTab();
        View root = host.findViewById(R.id.real_tab_content);
        waitScore((ChartViewNotext) root.findViewById(R.id.trend_hear_chartview), "1", 81);

        // The heart icon's calendar shows the heart score, 81 on the 1st.
        Intent intent = tapDay(host, root, R.id.img_heart, year, month, 1, "81");
        assertEquals(FriendMeasure.class.getName(), intent.getComponent().getClassName());
        FriendMeasure report = Robolectric.buildActivity(FriendMeasure.class, intent).setup().get();
        waitText((TextView) report.findViewById(R.id.text_hearnumber), "81");
        assertEquals("62", ((TextView) report.findViewById(R.id.text_breathingNumber)).getText().toString());
        assertEquals("45", ((TextView) report.findViewById(R.id.text_sleepnumber)).getText().toString());
    }

    /**
     * Adds the followed user with a fixed phone number, so it is called at most once per test. The
     * user gets one night on the 1st (heart 77, breathing 66, sleep 55), and accepted decides
     * whether the follow is active.
     */
    private int friend(boolean accepted) {
        int f = server.addUser("13800000043", "pass456");
        server.bindDevice(f, "IHM0000043", "AA:BB:CC:00:00:43", "INWISE-43");
        night("IHM0000043", year, month, 1, 77, 66, 55);
        server.follow(me, f, accepted);
        return f;
    }

    private static Intent friendTrend(int friendId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FriendTrend.class);
        // FriendTrend reads the id under "firendId", with a capital I, while ParentFriendMeasure
        // intents use "firendid".
        i.putExtra("firendId", friendId);
        return i;
    }

    @Test
    public void friendTrendShowsTheFriendsNightsAndItsCalendarOpensTheFriendsDay() {
        int f = friend(true);
        FriendTrend trend = Robolectric.buildActivity(FriendTrend.class, friendTrend(f)).setup().get();
        // FriendTrend is a full activity, so its content root is android.R.id.content rather than
        // the tab container.
        View root = trend.findViewById(android.R.id.content);
        waitScore((ChartViewNotext) root.findViewById(R.id.trend_hear_chartview), "1", 77);
        assertEquals(55, (int) ((ChartViewNotext) root.findViewById(R.id.trend_sleep_chartview)).getValue().get("1"));

        Intent intent = tapDay(trend, root, R.id.img_sleep, year, month, 1, "55");
        assertEquals(ParentFriendMeasure.class.getName(), intent.getComponent().getClassName());
        // The friend's calendar passes the friend id on to the report.
        assertEquals(f, intent.getIntExtra("firendid", 0));
        ParentFriendMeasure report = Robolectric.buildActivity(ParentFriendMeasure.class, intent).setup().get();
        waitText((TextView) report.findViewById(R.id.text_hearnumber), "77");
        assertEquals("66", ((TextView) report.findViewById(R.id.text_breathingNumber)).getText().toString());
    }

    @Test
    public void aUserWhoseFollowIsNotAcceptedSeesNoData() {
        int f = friend(false);
        FriendTrend trend = Robolectric.buildActivity(FriendTrend.class, friendTrend(f)).setup().get();
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one toast, the refusal for the trend screen, before anything else is
                // checked.
                return ShadowToast.shownToastCount() == 1;
            }
        });
        assertEquals("没有查看该用户数据的权限", ShadowToast.getTextOfLatestToast());
        ChartViewNotext heart = trend.findViewById(R.id.trend_hear_chartview);
        // The refused screen may leave the day missing or at 0.
        assertTrue(heart.getValue().get("1") == null || heart.getValue().get("1") == 0);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), ParentFriendMeasure.class);
        i.putExtra("year", year);
        i.putExtra("month", month);
        i.putExtra("day", 1);
        i.putExtra("firendid", f);
        ParentFriendMeasure report = Robolectric.buildActivity(ParentFriendMeasure.class, i).setup().get();
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The report screen adds a second refusal toast; its heart field stays empty.
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertEquals("", ((TextView) report.findViewById(R.id.text_hearnumber)).getText().toString());
    }

    @Test
    public void aReplyAfterTheFriendsTrendIsClosedIsDropped() throws Exception {
        int f = friend(true);
        org.robolectric.android.controller.ActivityController<FriendTrend> c =
                Robolectric.buildActivity(FriendTrend.class, friendTrend(f)).setup();
        waitHttpIdle();
        // another month is asked for; its reply is back and waits on the main looper while the
        // screen closes
        RecyclerView strip = c.get().findViewById(R.id.trend_ar_rv);
        // Positions are 0-based, so month - 2 is the previous month. In January, position 1
        // (February) is used. For example, month 5 gives position 3, April.
        int other = month == 1 ? 1 : month - 2;
        strip.scrollToPosition(other);
        shadowOf(Looper.getMainLooper()).idle();
        strip.getLayoutManager().findViewByPosition(other).performClick();
        final okhttp3.Dispatcher http = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Polls up to 100 × 50 ms = 5 s for the call to finish without idling the looper, so the
        // reply stays queued there.
        for (int i = 0; i < 100 && http.runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        // Confirms the reply is still waiting on the looper when the screen is destroyed.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        c.destroy();
        // Runs the queued reply after destruction; the test passes if it is handled without an
        // exception.
        waitHttpIdle();
        assertTrue(c.get().isDestroyed());
    }

    @Test
    public void backOnTheTabTheStripStillHoldsTwelveMonths() {
        MainActivity a = trendTab();
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        // Leaves the trend tab for another tab and comes back. The strip must still hold one item
        // per month rather than a doubled or emptied list.
        tabs.setCurrentTabByTag("发现");
        waitHttpIdle();
        tabs.setCurrentTabByTag("趋势");
        waitHttpIdle();
        RecyclerView strip = a.findViewById(R.id.trend_ar_rv);
        assertEquals(12, strip.getAdapter().getItemCount());
    }
}
