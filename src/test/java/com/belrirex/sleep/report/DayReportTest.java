/*
 * Drives the day report screens through Robolectric against a local BackendServer. setUp seeds it
 * with one logged-in user, a bound monitor and two nights: one today (dayA) and one on a
 * neighbouring day (dayB), leaving a third day (dayNone) with no record. Each test builds an
 * activity (MainActivity, the Host wrapper around MeasuredFragment, FriendMeasure or
 * ParentFriendMeasure) and polls with TestUtil.waitFor until a score text shows. It then clicks
 * views and checks texts, chart data and started intents. Clicks go through click(), which idles
 * the main looper so the next click is accepted, and tearDown stops the server so the next test
 * can start it on the same port.
 */
package com.belrirex.sleep.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.entry.DeviceListActivity;
import com.belrirex.sleep.activity.entry.MainActivity;
import com.belrirex.sleep.activity.measured.MeasuredFragment;
import com.belrirex.sleep.activity.mine.FriendMeasure;
import com.belrirex.sleep.activity.mine.ParentFriendMeasure;
import com.belrirex.sleep.service.BtConnectService;
import com.belrirex.sleep.widget.listchart.ChartView;
import com.belrirex.sleep.widget.listchart.ChartViewSleep;
import com.belrirex.sleep.widget.listchart.ChartViewNotext;
import com.belrirex.sleep.widget.listchart.PieChartView2;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

/**
 * The day report (first tab and FriendMeasure) against the backend stand-in's stored records.
 */
@RunWith(RobolectricTestRunner.class)
public class DayReportTest {

    /** hosts the tab as MainActivity does */
    public static class Host extends AppCompatActivity {
        /**
         * Uses a bare FrameLayout with id android.R.id.custom as the fragment container, and
         * commitNow so MeasuredFragment's views exist when setup() returns. Activity-level
         * findViewById in the tests then reaches them.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.custom);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new MeasuredFragment()).commitNow();
        }
    }

    /**
     * Started fresh in every setUp and stopped in tearDown, so no records carry over between
     * tests.
     */
    private BackendServer server;
    /**
     * month is 1-based (Calendar.MONTH + 1). dayB and dayNone are one and two days away from
     * today, always within the current month.
     */
    private int year, month, dayA, dayB, dayNone;

    @Before
    public void setUp() throws Exception {
        // a click left pending by an earlier test would keep ButterKnife's clicks off
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
        server = BackendServer.start(BackendServer.PORT);
        int me = server.addUser("13800000031", "pass123");
        TestUtil.login(RuntimeEnvironment.getApplication(), "13800000031", "pass123");
        server.bindDevice(me, "IHM0031", "AA:BB:CC:00:00:31", "INWISE-31");
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        dayA = c.get(Calendar.DAY_OF_MONTH);
        // On the 1st or 2nd, stepping back would leave the month (day 0 or -1), so the neighbours
        // go forward instead. For example, dayA = 2 gives dayB = 3 and dayNone = 4, while dayA =
        // 15 gives 14 and 13.
        int step = dayA >= 3 ? -1 : 1;
        dayB = dayA + step;
        dayNone = dayA + 2 * step;
        // The three numbers are read back as the heart, breathing and sleep texts (80/75/73 today,
        // 58/30/50 on dayB).
        server.addRecord("IHM0031", BackendServer.nightRecord(day(dayA), 80, 75, 73));
        server.addRecord("IHM0031", BackendServer.nightRecord(day(dayB), 58, 30, 50));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String day(int d) {
        // Pads month and day to two digits but not the year, e.g. 2024, 3, 5 gives "2024-03-05".
        return String.format("%d-%02d-%02d", year, month, d);
    }

    private static String text(Activity a, int id) {
        // Reads the current text as a String; a missing view id fails here with a
        // NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(final Activity a, final int id, final String want) {
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exact match, so an empty want waits for the field to be cleared.
                return want.equals(text(a, id));
            }
        });
    }

    /** a day with shares fills the sleep-stage pie; a day without a record empties it again */
    private static void pieEmptiesOnADayWithoutRecord(final Activity a, int dayNone) {
        final PieChartView2 pie = a.findViewById(R.id.percentPieView);
        // Waiting until the three shares sum to exactly 100 proves the loaded day's breakdown has
        // arrived. Otherwise the zero check below could pass before anything loaded.
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pie.getData()[0] + pie.getData()[1] + pie.getData()[2] == 100;
            }
        });
        clickDay(a, dayNone);
        // An empty heart score marks that the record-less day's reply has been handled before the
        // pie is read.
        waitText(a, R.id.text_hearnumber, "");
        assertArrayEquals(new float[]{0, 0, 0}, pie.getData(), 0f);
    }

    /** a click, then the main looper runs (ButterKnife re-enables clicks there) */
    private static void click(View v) {
        v.performClick();
        // Runs everything posted to the main looper, including ButterKnife's re-enabling of
        // clicks, so a second click in the same test is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDay(Activity a, int day) {
        RecyclerView rv = a.findViewById(R.id.ar_rv);
        // The strip holds one item per day starting at position 0 for the 1st, so day d sits at d
        // - 1. The holder is null if that position is not laid out.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(day - 1);
        assertNotNull("day " + day + " in the strip", h);
        click(h.itemView);
    }

    @Test
    public void storedDaysShowTheirScoresAndChartsAndSwitchWithTheStrip() {
        // the first tab of the main screen, with the monitor link service served in place
        Application app = RuntimeEnvironment.getApplication();
        // Creates the real BtConnectService and registers its binder with the shadow application,
        // so MainActivity's bindService connects to it instead of failing.
        BtConnectService bt = Robolectric.buildService(BtConnectService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BtConnectService.class), bt.onBind(new Intent()));
        Activity a = Robolectric.buildActivity(MainActivity.class, MainActivity.getLaunchIntent(app, 2)).setup().get();
        // today is selected and loaded
        waitText(a, R.id.text_hearnumber, "80");
        ChartView heart = a.findViewById(R.id.hear_chartview_1);
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The heart chart is complete once its x axis holds all 210 points of the stored
                // night; reading values earlier could see a partial or placeholder chart.
                return heart.getxValue().size() == 210;
            }
        });
        assertEquals("75", text(a, R.id.text_breathingNumber));
        assertEquals("73", text(a, R.id.text_sleepnumber));
        assertEquals("良好", text(a, R.id.text_code));
        // The first heart point follows from the night's heart score: 55 + 80 % 20 = 55 + 0 = 55.
        assertEquals(55 + 80 % 20, (int) heart.getValue().get("00:00"));
        // The first breathing point follows from the breathing score: 12 + 75 % 6 = 12 + 3 = 15.
        assertEquals(12 + 75 % 6, (int) ((ChartView) a.findViewById(R.id.hear_chartview_2)).getValue().get("00:00"));
        assertEquals(196, ((ChartViewSleep) a.findViewById(R.id.hear_chartview_3)).getValue().size());
        assertTrue(text(a, R.id.text_chartview1).contains("80"));
        assertTrue(text(a, R.id.text_color1_number).endsWith("%"));
        // the expand box unfolds the text; the sleep tab marks itself
        assertEquals(3, ((TextView) a.findViewById(R.id.text_chartview3)).getMaxLines());
        // The expand icon lifts the assessment text from 3 lines to Integer.MAX_VALUE, i.e. no
        // limit.
        click(a.findViewById(R.id.icon_la3));
        assertEquals(Integer.MAX_VALUE, ((TextView) a.findViewById(R.id.text_chartview3)).getMaxLines());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_sleep_number).getVisibility());
        click(a.findViewById(R.id.rel_sleep));
        // An opaque ARGB colour on the sleep label marks the selected tab.
        assertEquals(0xff00fdb8, ((TextView) a.findViewById(R.id.sleep_d)).getCurrentTextColor());

        RecyclerView strip = a.findViewById(R.id.ar_rv);
        // Today's cell is selected on first load without any click.
        assertTrue(strip.findViewHolderForAdapterPosition(dayA - 1).itemView.isSelected());

        // another day in the strip loads that day's record
        clickDay(a, dayB);
        waitText(a, R.id.text_hearnumber, "58");
        assertTrue(strip.findViewHolderForAdapterPosition(dayB - 1).itemView.isSelected());
        assertFalse(strip.findViewHolderForAdapterPosition(dayA - 1).itemView.isSelected());
        // 58 is fair on the ring as in the assessment text and the trend calendar
        assertEquals("一般", text(a, R.id.text_code));
        assertEquals("30", text(a, R.id.text_breathingNumber));
        // For dayB the same rule gives 55 + 58 % 20 = 55 + 18 = 73.
        assertEquals(55 + 58 % 20, (int) heart.getValue().get("00:00"));
        assertTrue(text(a, R.id.text_chartview3).contains("50"));
    }

    /** a quick swipe over the heart curve flings it on by a share of its range, not to the end */
    @Test
    public void aSwipeFlingsTheCurvePartWay() throws Exception {
        // Host is used instead of MainActivity, so no BtConnectService binding is needed.
        Host a = Robolectric.buildActivity(Host.class).setup().get();
        final ChartView heart = a.findViewById(R.id.hear_chartview_1);
        TestUtil.waitFor(() -> heart.getxValue().size() == 210);
        // The offsets are private fields of ChartViewNotext; reading them from heart works because
        // ChartView is such a view.
        Field xInit = ChartViewNotext.class.getDeclaredField("xInit");
        Field minXInit = ChartViewNotext.class.getDeclaredField("minXInit");
        xInit.setAccessible(true);
        minXInit.setAccessible(true);
        // 30% of the width leftwards in 50 ms
        long t = SystemClock.uptimeMillis();
        // The swipe starts at 90% of the width and makes five moves of 6% each, 10 ms apart. That
        // carries it to 60% after 50 ms, a 30% drag at high speed.
        float w = heart.getWidth(), y = heart.getHeight() / 2f;
        heart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0.9f * w, y, 0));
        for (int i = 1; i <= 5; i++) {
            heart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, (0.9f - 0.06f * i) * w, y, 0));
        }
        // Taken before the up event, so any later change comes from the fling alone.
        float released = xInit.getFloat(heart);
        heart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0.6f * w, y, 0));
        // Two seconds of looper time let the fling animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(xInit.getFloat(heart) < released);
        // Lower than at release, so it moved on, but above the minimum offset, so it stopped short
        // of the curve's end.
        assertTrue(xInit.getFloat(heart) > minXInit.getFloat(heart));
    }

    @Test
    public void aDayWithoutRecordShowsThePlaceholders() {
        Host a = Robolectric.buildActivity(Host.class).setup().get();
        waitText(a, R.id.text_hearnumber, "80");
        pieEmptiesOnADayWithoutRecord(a, dayNone);
        assertEquals("", text(a, R.id.text_sleepnumber));
        // With no record, the heart chart falls back to a 10-point placeholder axis.
        assertEquals(10, ((ChartView) a.findViewById(R.id.hear_chartview_1)).getxValue().size());
        assertEquals(a.getString(R.string.heartbeat_assessment), text(a, R.id.text_chartview1));
        assertEquals("N/A", text(a, R.id.text_color1_number));

        // no monitor stored: the bind entry shows, and asks for Bluetooth while it is off
        View bind = a.findViewById(R.id.lay_tobind);
        assertEquals(View.VISIBLE, bind.getVisibility());
        // With the Bluetooth adapter off, the first click only shows a toast and starts nothing.
        // Once the shadow adapter is enabled, the same click opens DeviceListActivity.
        click(bind);
        assertEquals("请先打开蓝牙", ShadowToast.getTextOfLatestToast());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(bind);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void monthPickerRetitlesAndRebuildsTheStrip() {
        Host a = Robolectric.buildActivity(Host.class).setup().get();
        waitText(a, R.id.text_hearnumber, "80");
        click(a.findViewById(R.id.text_time));
        // The picker is a PopupWindow, so it is fetched from the shadow application rather than
        // from the activity's views.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        ((NumberPicker) picker.getContentView().findViewById(R.id.year)).setValue(2024);
        ((NumberPicker) picker.getContentView().findViewById(R.id.month)).setValue(2);
        click(picker.getContentView().findViewById(R.id.btnSubmit));
        // The title zero-pads the month. The strip rebuilds with one item per day of the chosen
        // month: 29 for the leap-year February of 2024.
        assertEquals("2024年02月", text(a, R.id.text_time));
        assertEquals(29, ((RecyclerView) a.findViewById(R.id.ar_rv)).getAdapter().getItemCount());

        // the breath-stop help
        click(a.findViewById(R.id.text_toast));
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(help.isShowing());
        // The help popup's content view is the TextView itself, hence the direct cast.
        assertEquals(a.getString(R.string.report_stop_help), ((TextView) help.getContentView()).getText().toString());
    }

    @Test
    public void shareSendsTheReportImageThroughTheFileProvider() {
        Host a = Robolectric.buildActivity(Host.class).setup().get();
        waitText(a, R.id.text_hearnumber, "80");
        click(a.findViewById(R.id.img_share));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream's authority is the application package. The read-grant flag lets the chosen
        // receiver open the image.
        assertEquals("com.belrirex.sleep", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void friendMeasureShowsTheChosenDay() {
        // month is 1-based, matching what the trend calendar puts in these extras.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FriendMeasure.class)
                .putExtra("year", year).putExtra("month", month).putExtra("day", dayB);
        FriendMeasure a = Robolectric.buildActivity(FriendMeasure.class, i).setup().get();
        waitText(a, R.id.text_hearnumber, "58");
        // Here the title shows the month without zero padding, unlike the picker's title in the
        // main tab.
        assertEquals(year + "年" + month + "月", text(a, R.id.text_time));
        assertEquals("一般", text(a, R.id.text_code));
        pieEmptiesOnADayWithoutRecord(a, dayNone);
        click(a.findViewById(R.id.img_back));
        assertTrue(a.isFinishing());
    }

    /** the heart tab scrolls to the heart chart wherever the report was scrolled to */
    private static void heartTabLandsOnTheHeartChart(Activity a) {
        ScrollView sv = a.findViewById(R.id.scrollview);
        // Starting at a fixed offset of 500 makes the check depend on the tab's scroll, not on
        // where the page happened to be.
        sv.scrollTo(0, 500);
        click(a.findViewById(R.id.rel_heart));
        // the animation's end, as the next frame after it would draw it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Applies the scroller's final position now instead of waiting for a draw pass.
        sv.computeScroll();
        // The expected offset is the heart chart's top within its parent plus the bottom of
        // lay_height.
        assertEquals(a.findViewById(R.id.hear_chartview_1).getTop() + a.findViewById(R.id.lay_height).getBottom(), sv.getScrollY());
    }

    @Test
    public void theHeartTabLandsOnTheHeartChartAfterAScroll() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FriendMeasure.class)
                .putExtra("year", year).putExtra("month", month).putExtra("day", dayA);
        Activity a = Robolectric.buildActivity(FriendMeasure.class, i).setup().get();
        waitText(a, R.id.text_hearnumber, "80");
        heartTabLandsOnTheHeartChart(a);

        // The second half repeats the check on ParentFriendMeasure, with an accepted follow (true)
        // to an added friend.
        int friend = server.addUser("13800000034", "pass123");
        server.follow(server.userId("13800000031"), friend, true);
        i = new Intent(RuntimeEnvironment.getApplication(), ParentFriendMeasure.class)
                .putExtra("year", year).putExtra("month", month).putExtra("day", dayA).putExtra("firendid", friend);
        heartTabLandsOnTheHeartChart(Robolectric.buildActivity(ParentFriendMeasure.class, i).setup().get());
    }

    @Test
    public void aShortNightShowsNoSleepStageBreakdown() {
        int friend = server.addUser("13800000035", "pass123");
        server.bindDevice(friend, "IHM0035", "AA:BB:CC:00:00:35", "INWISE-35");
        // 40 points: one group of 28 sleep points, which has no breakdown
        JsonObject night = JsonParser.parseString(BackendServer.nightRecord(day(dayA), 66, 44, 77)).getAsJsonObject();
        // Removing index 40 on each pass keeps the first 40 points in their order.
        while (night.getAsJsonArray("points").size() > 40) {
            night.getAsJsonArray("points").remove(40);
        }
        server.addRecord("IHM0035", night.toString());
        server.follow(server.userId("13800000031"), friend, true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ParentFriendMeasure.class)
                .putExtra("year", year).putExtra("month", month).putExtra("day", dayA).putExtra("firendid", friend);
        Activity a = Robolectric.buildActivity(ParentFriendMeasure.class, i).setup().get();
        final ChartView heart = a.findViewById(R.id.hear_chartview_1);
        // Waits for the trimmed night's 40 points to be loaded before the stage breakdown is
        // checked.
        TestUtil.waitFor(() -> heart.getxValue().size() == 40);
        assertEquals(View.GONE, a.findViewById(R.id.lay_sleep_number).getVisibility());
    }

    @Test
    public void leavingTheTabBeforeItsReplyIsSafe() throws Exception {
        Host a = Robolectric.buildActivity(Host.class).setup().get();
        waitText(a, R.id.text_hearnumber, "80");
        RecyclerView rv = a.findViewById(R.id.ar_rv);
        // A plain performClick with no idle, so dayB's request is still under way when the
        // fragment goes.
        rv.findViewHolderForAdapterPosition(dayB - 1).itemView.performClick();
        // the tab goes away (as on a tab switch) while that day's score is on its way
        a.getSupportFragmentManager().beginTransaction().remove(a.getSupportFragmentManager().getFragments().get(0)).commitNow();
        // About one second of looper runs and sleeps lets the late reply arrive and be delivered
        // after removal. The test passes when no exception escapes.
        for (int k = 0; k < 20; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void parentFriendMeasureShowsAFollowedFriendsDayOnly() {
        // The friend's night on dayB has heart 66, breathing 44 and sleep 77.
        int me = server.userId("13800000031");
        int friend = server.addUser("13800000032", "pass123");
        server.bindDevice(friend, "IHM0032", "AA:BB:CC:00:00:32", "INWISE-32");
        server.addRecord("IHM0032", BackendServer.nightRecord(day(dayB), 66, 44, 77));
        server.follow(me, friend, true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ParentFriendMeasure.class)
                .putExtra("year", year).putExtra("month", month).putExtra("day", dayB).putExtra("firendid", friend);
        Activity a = Robolectric.buildActivity(ParentFriendMeasure.class, i).setup().get();
        waitText(a, R.id.text_hearnumber, "66");
        assertEquals("77", text(a, R.id.text_sleepnumber));
        pieEmptiesOnADayWithoutRecord(a, dayNone);

        // a pending follow sees nothing of the friend
        int other = server.addUser("13800000033", "pass123");
        server.bindDevice(other, "IHM0033", "AA:BB:CC:00:00:33", "INWISE-33");
        server.addRecord("IHM0033", BackendServer.nightRecord(day(dayB), 66, 44, 77));
        // false leaves the follow pending.
        server.follow(me, other, false);
        // Reuses the same intent with only the friend id changed, so the date extras stay on dayB.
        i.putExtra("firendid", other);
        final Activity b = Robolectric.buildActivity(ParentFriendMeasure.class, i).setup().get();
        // The friend's data is refused and a toast is shown; the heart field then stays empty.
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "数据异常".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("", text(b, R.id.text_hearnumber));
    }
}
