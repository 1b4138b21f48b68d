/*
 * Displays one friend's nightly heart-rate, breathing and sleep results for a day chosen from a
 * horizontal strip of the selected month's days. It also offers a year-month picker, a screenshot
 * share action and a prompt to bind a device when no Bluetooth address is stored. Choosing a day
 * turns that day's midnight into a millisecond string and asks the presenter for health-index
 * data, and results come back through the RequestHealthIndex and RequestChart callbacks.
 * RequestHealthIndexSucceed only stores its bean in mdata; RequestChartSucceed later draws from
 * that stored bean together with the chart list, so charts use whichever health index arrived
 * last. Drawing runs in a fixed order: initlistChart fills the score fields and stage lists,
 * arrangementData builds the three chart beans from them, and AddDataToChartView draws the charts
 * and decides whether the sleep-stage breakdown is shown.
 */
package com.belrirex.sleep.activity.mine;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.activity.entry.DeviceListActivity;
import com.belrirex.sleep.common.Lisitenter.RecycleViewLisitenter;
import com.belrirex.sleep.common.beans.ChartDataBean;
import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.beans.MeasuredBean;
import com.belrirex.sleep.common.beans.SleepData;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.DataUtils;
import com.belrirex.sleep.common.utils.DisplayUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.ParentMeasuredPresenter;
import com.belrirex.sleep.view.ParentMeasuredView;
import com.belrirex.sleep.widget.DateUtils;
import com.belrirex.sleep.widget.ShareUtils;
import com.belrirex.sleep.widget.circleBar.CircleBar;
import com.belrirex.sleep.widget.listchart.ChartView;
import com.belrirex.sleep.widget.listchart.ChartViewSleep;
import com.belrirex.sleep.widget.listchart.ChartViewStop;
import com.belrirex.sleep.widget.listchart.PieChartView2;
import com.belrirex.sleep.widget.pickview.TimePickerView;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.adapter.AgeAdapter;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.adapter.AutoLocateHorizontalView;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.bean.DateItem;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.utils.DateUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the presenter's view, as the listener for the year-month picker and as the click
 * listener for day cells in the strip.
 */
public class ParentFriendMeasure extends BaseActivity<ParentMeasuredView, ParentMeasuredPresenter> implements ParentMeasuredView, TimePickerView.OnTimeSelectListener, RecycleViewLisitenter.onItemClickLisitenter {
    @BindView(R.id.rel_up)
    RelativeLayout rel_up;
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(R.id.hear_chartview_1)
    ChartView hear_chartview_1;
    @BindView(R.id.text_chartview1)
    TextView text_chartview1;
    @BindView(R.id.hear_chartview_2)
    ChartView hear_chartview_2;
    @BindView(R.id.text_chartview2)
    TextView text_chartview2;
    @BindView(R.id.hear_chartview_3)
    ChartViewSleep hear_chartview_3;
    @BindView(R.id.text_chartview3)
    TextView text_chartview3;
    /**
     * 选择的时间
     */
    private TimePickerView pvTime;
    /**
     * 数据type
     */
    private List<String> xValue = new ArrayList<>();
    /**
     * Y-axis ticks for the placeholder heart chart, 0 to 120 in steps of 20, filled by
     * initlistChartReset.
     */
    private List<Integer> yValue = new ArrayList<Integer>();
    /**
     * Y-axis ticks for the placeholder breathing chart, 0 to 50 in steps of 10.
     */
    private List<Integer> yValue1 = new ArrayList<Integer>();
    /**
     * Y-axis ticks for the placeholder sleep chart: 0, 5, 10 and 15.
     */
    private List<Integer> yValue2 = new ArrayList<Integer>();
    /**
     * Hour label to value map shared by all three placeholder beans that initlistChartReset
     * builds; every label is set to 0 there.
     */
    private Map<String, Integer> value = new HashMap<>();
    private String title = "";
    /**
     * 数据
     */
    private int oldSize, newSize;
    /**
     * Year, month and day from the launch extras; getItems marks the cell matching them as the
     * current day.
     */
    private int curYear;
    private int curMonth;
    private int curDay;
    /**
     * Number of grid cells before day one of the selected month, recomputed by each getItems call.
     */
    private int firstWeek;
    private int curWeek;
    /**
     * Day count of the selected month, recomputed in getItems; it equals the size of the list
     * getItems returns.
     */
    private int curMonthLastDay;
    /**
     * Year and month the day strip shows; the position listener and getItems both read these
     * fields, so setSelectedYearAndMonth assigns them before rebuilding the items.
     */
    private int selectedYear;
    /**
     * selectedDay keeps its value when the month changes, so a day missing from the new month
     * leaves no cell selected; firendid is the friend every request asks about.
     */
    private int selectedMonth, selectedDay, selectedWeek, firendid;
    /**
     * Adapter for the day strip; its data is replaced, not appended, each time getItems runs
     * again.
     */
    private AgeAdapter ageAdapter;
    @BindView(R.id.ar_rv)
    AutoLocateHorizontalView ar_rv;
    //移动到指定位置
    private boolean mShouldScroll;
    private int mToPosition;
    /**
     * Tab label colours: color1 marks the section just scrolled to, color2 the other two.
     */
    private int color1 = 0xff00fdb8;
    private int color2 = 0xffffffff;
    /**
     * Colour sets for the score rings: colors1 for a good band, colors2 for fair, colors3 for
     * poor; with no score the heart and breathing rings use colors3 and the sleep ring colors2.
     */
    private int[] colors2 = new int[]{0xff34E6FF, 0xff34E6FF, 0xff34E6FF, 0xff34E6FF, 0xff34E6FF, 0xff34E6FF};
    private int[] colors1 = new int[]{0xff33FAAB, 0xff33FAAB, 0xff33FAAB, 0xff33FAAB, 0xff33FAAB, 0xff33FAAB};
    private int[] colors3 = new int[]{0xffffa572, 0xffffa572, 0xffffa572, 0xffffa572, 0xffffa572, 0xffffa572};
    @BindView(R.id.text_hearnumber)
    TextView text_hearnumber;
    @BindView(R.id.circle_heartbeat)
    CircleBar circle_heartbeat;
    @BindView(R.id.text_breathingNumber)
    TextView text_breathingNumber;
    @BindView(R.id.circle_breathing)
    CircleBar circle_breathing;
    @BindView(R.id.text_sleepnumber)
    TextView text_sleepnumber;
    @BindView(R.id.circle_sleep)
    CircleBar circle_sleep;
    @BindView(R.id.text_code)
    TextView text_code;
    @BindView(R.id.text_breathingcode)
    TextView text_breathingcode;
    @BindView(R.id.text_sleepcode)
    TextView text_sleepcode;
    /**
     * Holds exactly three beans in the order heart, breathing, sleep; AddDataToChartView reads
     * them by index 0, 1 and 2.
     */
    private List<MeasuredBean> mbeanList = new ArrayList<>();
    /**
     * Chart beans for heart, breathing and sleep, replaced on every arrangementData call.
     */
    private MeasuredBean mdata1 = new MeasuredBean();
    private MeasuredBean mdata2 = new MeasuredBean();
    private MeasuredBean mdata3 = new MeasuredBean();
    private MeasuredBean datastop = new MeasuredBean();
    /**
     * Last health index received; it starts as an empty bean, so a chart result that comes before
     * any health index is drawn from that empty bean.
     */
    private HealthIndexBean mdata = new HealthIndexBean();

    @BindView(R.id.lay_sleep_number)
    LinearLayout lay_sleep_number;
    @BindView(R.id.text_color1)
    TextView text_color1;
    @BindView(R.id.text_color2)
    TextView text_color2;
    @BindView(R.id.text_color3)
    TextView text_color3;
    @BindView(R.id.text_color1_number)
    TextView text_color1_number;
    @BindView(R.id.text_color2_number)
    TextView text_color2_number;
    @BindView(R.id.text_color3_number)
    TextView text_color3_number;
    @BindView(R.id.icon_la1)
    CheckBox icon_la1;
    @BindView(R.id.icon_la2)
    CheckBox icon_la2;
    @BindView(R.id.icon_la3)
    CheckBox icon_la3;
    @BindView(R.id.lay1)
    LinearLayout lay1;
    @BindView(R.id.lay2)
    LinearLayout lay2;
    @BindView(R.id.lay_3)
    LinearLayout lay_3;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.hear_chartview_small)
    ChartViewStop hear_chartview_small;
    @BindView(R.id.sleep_d)
    TextView sleep_d;
    @BindView(R.id.heart_d)
    TextView heart_d;
    @BindView(R.id.beart_d)
    TextView beart_d;
    @BindView(R.id.lin_lenth)
    LinearLayout lin_lenth;
    @BindView(R.id.percentPieView)
    PieChartView2 percentPieView;
    @BindView(R.id.lay_tobind)
    LinearLayout layTobind;
    /**
     * Whether the sleep breakdown row may be shown. It is a Boolean that stays null until
     * AddDataToChartView first runs, which initlistChartReset does inside initListData before the
     * third checkbox listener can unbox it.
     */
    Boolean isshow;

    @Override
    protected ParentMeasuredPresenter createPresenter() {
        return new ParentMeasuredPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_measure;
    }

    /**
     * Heart, breathing and sleep scores copied from the health index by initlistChart; -1 means no
     * score. arrangementData reads them for its texts, so it must run after initlistChart.
     */
    private int number1, number2, number3;
    /**
     * Checked when the bind prompt is tapped, to refuse opening the device list while Bluetooth is
     * off.
     */
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The launch intent must carry extras: getExtras returns null when none were put, and the
        // next line would then throw; a missing key only reads as 0.
        Bundle bundle = getIntent().getExtras();
        curYear = bundle.getInt("year");
        curMonth = bundle.getInt("month");
        curDay = bundle.getInt("day");
        firendid = bundle.getInt("firendid");
        // Builds the day strip and draws placeholder charts before any request returns.
        initListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the bind prompt follows whatever address is stored when the
        // screen comes back to the front.
        if (SharedPreferencesHelper.get(this, "connect_bt_address", null) == null) {
            layTobind.setVisibility(View.VISIBLE);
        } else {
            layTobind.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化日历和图表
     */
    private void initListData() {
        // The selection starts at the launch date, with the week taken from the current date.
        curWeek = DateUtil.getCurrentWeek();
        selectedYear = curYear;
        selectedMonth = curMonth;
        selectedDay = curDay;
        selectedWeek = curWeek;
        // The header shows the month without zero padding here, while onTimeSelect writes a
        // two-digit month.
        text_time.setText(curYear + "年" + curMonth + "月");
        // Only the selected month's days are in this list, so oldSize is that month's day count.
        List<DateItem> items = getItems();
        oldSize = items.size();
        ageAdapter = new AgeAdapter(this, items);
        ageAdapter.setOnItemClickLisitenter(this);
        // Draws all-zero placeholders; through AddDataToChartView this also sets isshow, which the
        // third checkbox listener reads.
        initlistChartReset();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ar_rv.setLayoutManager(linearLayoutManager);
        // Each time the strip settles on a new position, that day's data is requested; position p
        // is day p + 1 because getItems lists exactly the month's days in order.
        ar_rv.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int pos) {
                //位置从0开始，对应当月第 pos + 1 天
                int day = pos + 1;
                // Midnight of the chosen day; month and day are not zero-padded, and the pattern
                // below keeps the same field order.
                String time = selectedYear + "-" + selectedMonth + "-" + day + " 00:00:00";
                String mi = "";
                try {
                    // On a ParseException mi stays empty and the request below is still sent with
                    // that empty time.
                    mi = InwiseUtils.dateStrToTimeMillis(time, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Asks the presenter for the friend's health index for that day; the literal "2"
                // is passed unchanged on every request.
                presenter.onRequestHealthIndexData(mi, "2", firendid);
            }
        });
        Calendar.getInstance();
        // Day numbers are one-based and positions zero-based, so day 15 starts the strip at
        // position 14.
        ar_rv.setInitPos(selectedDay - 1);
        ar_rv.setAdapter(ageAdapter);
        // Rebuilds the items from the same selected year and month, so the new list matches the
        // one given to the constructor.
        ageAdapter.setDatas(getItems());
        ageAdapter.notifyDataSetChanged();
        // Each checkbox expands or collapses its description text: checked lets the text wrap
        // freely, unchecked clamps it to three lines ending in an ellipsis.
        icon_la1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_chartview1.setSingleLine(false);
                } else {
                    text_chartview1.setLines(3);
                    text_chartview1.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        icon_la2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_chartview2.setSingleLine(false);
                } else {
                    text_chartview2.setLines(3);
                    text_chartview2.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        icon_la3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_chartview3.setSingleLine(false);
                    // isshow comes from the last AddDataToChartView; expanding shows the breakdown
                    // only when that draw computed a stage split, and collapsing always hides it.
                    if (isshow) {
                        lay_sleep_number.setVisibility(View.VISIBLE);
                    } else {
                        lay_sleep_number.setVisibility(View.GONE);
                    }
                } else {
                    text_chartview3.setLines(3);
                    text_chartview3.setEllipsize(TextUtils.TruncateAt.END);
                    lay_sleep_number.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Per-slot breathing and sleep stage values as strings, rebuilt by initlistChart and handed by
     * AddDataToChartView to DateUtils.
     */
    private List<String> huxiList = new ArrayList<>();
    private List<String> sleepList = new ArrayList<>();

    /**
     * cahrtView设置数据
     */
    private List<SleepData> sleepMe = new ArrayList<>();
    /**
     * Working lists for sleep and breathing stages; the segment blanking below writes both lists
     * at the same index, so slot i must mean the same time in each.
     */
    private List<SleepData> huxiMe = new ArrayList<>();

    /**
     * lay is captured as the top half of the shared image; lay_height's bottom is added to a
     * chart's top when scrolling to its section.
     */
    @BindView(R.id.lay)
    LinearLayout lay;
    @BindView(R.id.lay_height)
    LinearLayout lay_height;

    @Override
    protected void doDestroy() {

    }

    /**
     * 根据返回到chartview数据，房子chartview里
     *
     * @param data
     */
    @SuppressLint("ResourceType")
    private void initlistChart(HealthIndexBean data) {
        // Keeps the bean as mdata. A JSONException stops the stage parsing where it is reached,
        // and the scores below are still applied.
        mdata = data;
        /**
         * 呼吸阶段
         */
        huxiList.clear();
        sleepList.clear();
        sleeplist1.clear();
        sleepMe.clear();
        huxiMe.clear();
        //处理睡眠阶段和呼吸阶段
        try {
            // Each breathing-stage entry becomes one SleepData in huxiMe, holding the entry's
            // text.
            JSONArray arr = new JSONArray(mdata.getBreathStage());
            // Segments to blank come from the chart list stored by RequestChartSucceed, which must
            // be set before this method runs.
            sleeplist1 = DataUtils.setDataChart(beanListdata);
            for (int i = 0; i < arr.length(); i++) {
                SleepData mData1 = new SleepData();
                mData1.setSleep("" + arr.get(i));
                huxiMe.add(mData1);
            }
            JSONArray sleep = new JSONArray(mdata.getSleepStage());
            List<String> list = new ArrayList<>();
            // topIndex counts leading entries equal to "3" and belowIndex trailing ones; for
            // [3,3,0,1,3] they are 2 and 1.
            int topIndex = 0;
            Boolean falg = true;
            int belowIndex = 0;
            //获得3点开始的值
            for (int k = 0; k < sleep.length(); k++) {
                if (sleep.get(k).toString().equals("3") && falg) {
                    topIndex++;
                } else {
                    falg = false;
                }
                list.add(sleep.get(k).toString());
            }
            // Reversed so the trailing run of "3" can be counted from the front.
            Collections.reverse(list);
            Boolean falg1 = true;
            for (int g = 0; g < list.size(); g++) {
                if (list.get(g).equals("3") && falg1) {
                    belowIndex++;
                } else {
                    falg1 = false;
                }
            }
            // Maps each stage to a chart level: leading and trailing runs of 3 become 40000;
            // otherwise value × 10000 below 10 gives 10000, above 10 and below 20000 gives 20000,
            // and anything else 30000. So [3,3,0,1,2,3] gives 40000, 40000, 10000, 20000, 30000,
            // 40000.
            for (int j = 0; j < sleep.length(); j++) {
                SleepData mData = new SleepData();
                if (j < topIndex && Double.valueOf(sleep.get(j).toString()) * 10000 == 30000) {
                    mData.setSleep("" + "40000");
                } else if (j >= sleep.length() - belowIndex && Double.valueOf(sleep.get(j).toString()) * 10000 == 30000) {
                    mData.setSleep("" + "40000");
                } else {
                    //深睡
                    if (Double.valueOf(sleep.get(j).toString()) * 10000 < 10) {
                        mData.setSleep("" + "10000");
                    } else if (Double.valueOf(sleep.get(j).toString()) * 10000 > 10 && Double.valueOf(sleep.get(j).toString()) * 10000 < 20000) {  //中睡
                        mData.setSleep("" + "20000");
                    } else {
                        mData.setSleep("" + "30000");
                        //浅睡
                    }
                }
                sleepMe.add(mData);
            }
            // Each segment blanks stages to "0" in both lists: an end of 10000 blanks from start
            // to the last slot, any other end from start up to but not including end.
            for (int l = 0; l < sleeplist1.size(); l++) {
                int start = sleeplist1.get(l).getStartData();
                int end = sleeplist1.get(l).getEndData();
                if (end == 10000) {
                    // huxiMe is written at the same index as sleepMe, so the breathing array must
                    // be at least as long as the sleep array; an IndexOutOfBoundsException is not
                    // caught by the JSONException handler.
                    for (int h = start; h < sleep.length(); h++) {
                        sleepMe.get(h).setSleep("0");
                        huxiMe.get(h).setSleep("0");
                    }
                } else {
                    // A bounded segment is zeroed only when both start and end are within sleepMe.
                    // After that, the run of "3" that begins at end + 1 is written as 40000 at
                    // indices end + 1 to end + topIndex1. For example, with end 5, sleep[6] and
                    // sleep[7] equal to "3" and sleep[8] equal to "1", indices 6 and 7 become
                    // 40000.
                    for (int h = start; h < end && sleepMe.size() >= start && sleepMe.size() >= end; h++) {
                        sleepMe.get(h).setSleep("0");
                        huxiMe.get(h).setSleep("0");
                        List<String> list1 = new ArrayList<>();
                        int topIndex1 = 0;
                        Boolean falg3 = true;
                        for (int k = end + 1; k < sleep.length(); k++) {
                            if (sleep.get(k).toString().equals("3") && falg3) {
                                topIndex1++;
                            } else {
                                falg3 = false;
                            }
                            list1.add(sleep.get(k).toString());
                        }
                        for (int j = 0; j < topIndex1; j++) {
                            if (j < topIndex1) {
                                sleepMe.get(j + end + 1).setSleep("" + "40000");
                            } else {
                                if (j > sleep.length() - belowIndex && Double.valueOf(sleep.get(j).toString()) * 10000 == 30000) {
                                } else if (Double.valueOf(sleep.get(j).toString()) * 10000 < 10) {
                                } else if (Double.valueOf(sleep.get(j).toString()) * 10000 > 10 && Double.valueOf(sleep.get(j).toString()) * 10000 < 20000) {
                                }
                            }
                        }
                    }
                }
            }
            // Copies the final levels into the string lists, one entry per sleep slot, since
            // AddDataToChartView charts both against the same hour labels.
            for (int h = 0; h < sleepMe.size(); h++) {
                sleepList.add(sleepMe.get(h).getSleep());
                huxiList.add(huxiMe.get(h).getSleep());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        number1 = data.getHeartBeatRateScore();
        // A score of -1 hides the band label, prints N/A and sets the ring to 0 with the poor
        // colours.
        if (number1 == -1) {
            text_code.setVisibility(View.GONE);
            text_hearnumber.setText("N/A");
            circle_heartbeat.update(0, 3000, colors3);
        } else {
            text_code.setVisibility(View.VISIBLE);
            // Heart scores below 50 are poor, 75 and above are good, and the rest are fair, as in
            // arrangementData's text.
            if (number1 < 50) {
                text_code.setText("较差");
                text_hearnumber.setText(number1 + "");
                circle_heartbeat.update(number1, 3000, colors3);
            } else if (number1 >= 75) {
                text_code.setText("良好");
                text_hearnumber.setText(number1 + "");
                circle_heartbeat.update(number1, 3000, colors1);
            } else {
                text_code.setText("一般");
                text_hearnumber.setText(number1 + "");
                circle_heartbeat.update(number1, 3000, colors2);
            }
        }
        // Breathing bands differ from heart: below 40 poor, above 70 good, 40 through 70 fair;
        // arrangementData uses the same cut-offs for its text.
        number2 = data.getBreathRateScore();
        if (number2 == -1) {  //暂无数据
            text_breathingcode.setVisibility(View.GONE);
            text_breathingNumber.setText("N/A");
            circle_breathing.update(0, 3000, colors3);
        } else {
            text_breathingcode.setVisibility(View.VISIBLE);
            if (number2 < 40) {
                text_breathingcode.setText("较差");
                text_breathingNumber.setText(number2 + "");
                circle_breathing.update(number2, 3000, colors3);
            } else if (number2 > 70) {
                text_breathingcode.setText("良好");
                text_breathingNumber.setText(number2 + "");
                circle_breathing.update(number2, 3000, colors1);
            } else {
                text_breathingcode.setText("一般");
                text_breathingNumber.setText(number2 + "");
                circle_breathing.update(number2, 3000, colors2);
            }

        }
        // Sleep bands: 50 or less poor, 72 or more good, 51 through 71 fair.
        number3 = data.getSleepRateScore();
        if (number3 == -1) {  //暂无数据
            text_sleepcode.setVisibility(View.GONE);
            text_sleepnumber.setText("N/A");
            circle_sleep.update(0, 3000, colors2);
        } else {
            text_sleepcode.setVisibility(View.VISIBLE);
            number3 = data.getSleepRateScore();
            if (number3 <= 50) {
                text_sleepcode.setText("较差");
                text_sleepnumber.setText(number3 + "");
                circle_sleep.update(number3, 3000, colors3);
            } else if (number3 >= 72) {
                text_sleepcode.setText("良好");
                text_sleepnumber.setText(number3 + "");
                circle_sleep.update(number3, 3000, colors1);
            } else {
                text_sleepcode.setText("一般");
                text_sleepnumber.setText(number3 + "");
                circle_sleep.update(number3, 3000, colors2);
            }
        }
    }

    /**
     * 根据返回数据合成chartView
     *
     * @param mbeanList
     */
    private void AddDataToChartView(List<MeasuredBean> mbeanList, boolean IsSucceess) {
        // Index 0 supplies the heart chart and the hour labels shared with both stage charts,
        // index 1 the breathing chart and the offset below, and index 2 only the sleep text.
        hear_chartview_1.setValue(mbeanList.get(0).getValue(), mbeanList.get(0).getxValue(), mbeanList.get(0).getyValue(), "心率", false, IsSucceess);
        text_chartview1.setText(mbeanList.get(0).getText());
        hear_chartview_2.setValue(mbeanList.get(1).getValue(), mbeanList.get(1).getxValue(), mbeanList.get(1).getyValue(), "呼吸率", false, IsSucceess);
        text_chartview2.setText(mbeanList.get(1).getText());
        MeasuredBean sleepbean = new MeasuredBean();
        // The breathing-stage bean is built from huxiList against the heart chart's hour labels;
        // the sleep-stage bean below is built the same way from sleepList.
        MeasuredBean databean = DateUtils.getMeasuredsleepStop(mbeanList.get(0).getxValue(), huxiList);
        sleepbean = DateUtils.getMeasuredsleep1(mbeanList.get(0).getxValue(), sleepList);
        // index counts hour labels from the start whose breathing value is 0, and falls back to 0
        // when all are 0. With five leading zeros longx is 3.6 × 5 = 18.0, passed to both stage
        // charts.
        int index = 0;
        for (int g = 0; g < mbeanList.get(1).getxValue().size(); g++) {
            if (mbeanList.get(1).getValue().get(mbeanList.get(1).getxValue().get(g)) == 0) {
                index++;
            } else {
                break;
            }
        }
        if (index == mbeanList.get(1).getxValue().size()) {
            index = 0;
        }
        float longx = 3.6f * index;
        hear_chartview_small.setValue(databean.getValue(), databean.getxValue(), databean.getyValue(), true, false, IsSucceess, longx);
        hear_chartview_3.setValue(sleepbean.getValue(), sleepbean.getxValue(), sleepbean.getyValue(), true, false, IsSucceess, longx);
        // A sleep bean with exactly 28 values hides the breakdown and sets isshow false; any other
        // size sets isshow true and computes the stage split.
        if (sleepbean.getValue().size() == 28) {
            text_chartview3.setText(mbeanList.get(2).getText());
            isshow = false;
            lay_sleep_number.setVisibility(View.GONE);
        } else {
            text_chartview3.setText(mbeanList.get(2).getText());
            isshow = true;
            int number_qianshui = 0;
            int number_zhongshui = 0;
            int number_shenshui = 0;
            // Counts slots per level as the inline labels mark them: 10000 deep, 30000 light,
            // 20000 medium; other values such as 40000 or 0 are not counted.
            for (int i = 0; i < sleepbean.getxValue().size(); i++) {
                if (sleepbean.getValue().get(sleepbean.getxValue().get(i)) == 10000) {//深睡
                    number_shenshui++;
                } else if (sleepbean.getValue().get(sleepbean.getxValue().get(i)) == 30000) {//浅睡
                    number_qianshui++;
                } else if (sleepbean.getValue().get(sleepbean.getxValue().get(i)) == 20000) {//中睡
                    number_zhongshui++;
                }
            }
            // Shares of light, medium and deep; counts 6, 3 and 1 give 0.6, 0.3 and 0.1. With
            // nothing counted all three are NaN, the width casts below give 0 and numberToBig
            // shows N/A.
            float allnumber = number_qianshui + number_shenshui + number_zhongshui;
            float one = (float) number_qianshui / allnumber;
            float two = (float) number_zhongshui / allnumber;
            float three = (float) number_shenshui / allnumber;
            // The bar span is screen width minus 40dp and each coloured bar takes its share,
            // light, medium then deep; 0.6 of a 1000px span is 600px.
            int lenthnumber = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 40);
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) text_color1.getLayoutParams();
            lp1.width = (int) ((lenthnumber * one));
            text_color1.setLayoutParams(lp1);
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) text_color2.getLayoutParams();
            lp2.width = (int) ((lenthnumber * two));
            text_color2.setLayoutParams(lp2);
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) text_color3.getLayoutParams();
            lp3.width = (int) ((lenthnumber * three));
            text_color3.setLayoutParams(lp3);
            /**
             * 将数据转换成百分数
             */
            numberToBig(one * 100, two * 100, three * 100);
        }
    }

    /**
     * 格式化为整数百分比，NaN 显示为 N/A
     */
    private String doublegetTwoDecimal(double num) {
        // "#00" rounds to a whole number with at least two digits, then one leading zero is
        // dropped: 7.0 gives "07" then "7%", 0.0 gives "0%", 100.0 gives "100%".
        DecimalFormat df = new DecimalFormat("#00");
        String formatted = df.format(num);
        if (formatted.substring(0, 1).equals("0")) {
            formatted = formatted.substring(1, formatted.length());
        } else if (formatted.equals("NaN")) {
            return "N/A";
        }
        return formatted + "%";
    }

    /**
     * 将三个占比取整为百分数，小数部分最大的一项补足合计100
     */
    private void numberToBig(double numFrist, double numSecond, double numThree) {
        // The "#00.00" text is used only to detect NaN and to read its last two characters, the
        // hundredths of each share.
        DecimalFormat df1 = new DecimalFormat("#00.00");
        if (df1.format(numFrist).equals("NaN") || df1.format(numSecond).equals("NaN") || df1.format(numThree).equals("NaN")) {
            text_color1_number.setText("N/A");
            text_color2_number.setText("N/A");
            text_color3_number.setText("N/A");
        } else {
            // first, second and three hold the two fraction digits of each percentage; 42.857
            // formats as 42.86, so first is 86.
            String first = df1.format(numFrist).substring(df1.format(numFrist).length() - 2, df1.format(numFrist).length());
            String second = df1.format(numSecond).substring(df1.format(numSecond).length() - 2, df1.format(numSecond).length());
            String three = df1.format(numThree).substring(df1.format(numThree).length() - 2, df1.format(numThree).length());
            // The share with the strictly largest fraction gets 100 minus the floors of the other
            // two, which are floored, so the three labels add to 100; 42.86, 28.57 and 28.57
            // become 44%, 28% and 28%. On a tie the later share in the comparisons takes the
            // remainder.
            if (Integer.parseInt(first) > Integer.parseInt(second)) {
                if (Integer.parseInt(first) > Integer.parseInt(three)) {
                    text_color1_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(numSecond) - Math.floor(numThree))));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(numSecond)));
                    text_color3_number.setText(doublegetTwoDecimal(Math.floor(numThree)));
                } else {
                    text_color1_number.setText(doublegetTwoDecimal(Math.floor(numFrist)));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(numSecond)));
                    text_color3_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(numSecond) - Math.floor(numFrist))));
                }
            } else {
                if (Integer.parseInt(second) > Integer.parseInt(three)) {
                    text_color1_number.setText(doublegetTwoDecimal(Math.floor(numFrist)));
                    text_color2_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(numFrist) - Math.floor(numThree))));
                    text_color3_number.setText(doublegetTwoDecimal(Math.floor(numThree)));
                } else {
                    text_color1_number.setText(doublegetTwoDecimal(Math.floor(numFrist)));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(numSecond)));
                    text_color3_number.setText(doublegetTwoDecimal(Math.ceil((100.00 - Math.floor(numFrist) - Math.floor(numSecond)))));
                }
            }
            // Reads the labels back by dropping the trailing % sign, so the pie chart draws
            // exactly the rounded numbers shown.
            float fone = Float.parseFloat(text_color1_number.getText().toString().substring(0, text_color1_number.getText().toString().length() - 1));
            float ftwo = Float.parseFloat(text_color2_number.getText().toString().substring(0, text_color2_number.getText().toString().length() - 1));
            float fthree = Float.parseFloat(text_color3_number.getText().toString().substring(0, text_color3_number.getText().toString().length() - 1));
            float[] data = new float[]{fone, ftwo, fthree};
            String[] name = new String[]{"", "", ""};
            percentPieView.setData(data, name);
            percentPieView.startAnimation(2000);
        }
    }

    private String doublegetTwoDecimal2(double num) {
        // Same rounding as doublegetTwoDecimal but with no % sign and no NaN check: 5.0 gives "5".
        DecimalFormat df = new DecimalFormat("#00");
        String formatted = df.format(num);
        if (formatted.substring(0, 1).equals("0")) {
            formatted = formatted.substring(1, formatted.length());
        }
        return formatted;
    }

    /**
     * 重置图表数据
     */
    private void initlistChartReset() {
        // All three placeholder beans below share xValue and value, so clearing these first
        // empties every placeholder axis together.
        xValue.clear();
        yValue.clear();
        yValue1.clear();
        yValue2.clear();
        value.clear();
        text_code.setText("");
        text_hearnumber.setText("");
        // Rings restart at 1 with the good colours and the score texts are blanked until a health
        // index is drawn.
        circle_heartbeat.update(1, 3000, colors1);
        text_breathingcode.setText("");
        text_breathingNumber.setText("");
        circle_breathing.update(1, 3000, colors1);
        text_sleepcode.setText("");
        text_sleepnumber.setText("");
        circle_sleep.update(1, 3000, colors1);
        percentPieView.setData(new float[]{0, 0, 0}, new String[]{"", "", ""});
        mbeanList.clear();
        // Ten hour labels from 21:00 to 06:00, each mapped to 0 in the shared value map.
        String[] times = {"21:00", "22:00", "23:00", "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00"};
        MeasuredBean data = new MeasuredBean();
        MeasuredBean data1 = new MeasuredBean();
        MeasuredBean data2 = new MeasuredBean();
        for (int i = 0; i < times.length; i++) {
            xValue.add(times[i]);
            value.put(times[i], 0);
        }
        for (int i = 0; i < 7; i++) {
            yValue.add(i * 20);
        }
        for (int i = 0; i < 6; i++) {
            yValue1.add(i * 10);
        }
        for (int i = 0; i < 4; i++) {
            yValue2.add(i * 5);
        }
        data.setxValue(xValue);
        data.setyValue(yValue);
        data.setValue(value);
        // Placeholder texts are the prefix and follow-on string only, the same texts
        // arrangementData uses when a score is -1.
        data.setText(getResources().getString(R.string.heartbeat_assessment) + getResources().getString(R.string.heartbeat_assessment_down_excellent));
        data1.setxValue(xValue);
        data1.setyValue(yValue1);
        data1.setValue(value);
        data1.setText(getResources().getString(R.string.breathing_assessment) + getResources().getString(R.string.breathing_assessment_down_excellent));
        data2.setxValue(xValue);
        data2.setyValue(yValue2);
        data2.setValue(value);
        data2.setText(getResources().getString(R.string.sleep_assessment) + getResources().getString(R.string.sleep_assessment_down_excellent));
        mbeanList.add(data);
        mbeanList.add(data1);
        mbeanList.add(data2);
        // false is passed as the success flag to every chart; this call also leaves isshow set.
        AddDataToChartView(mbeanList, false);
    }

    /**
     * <p>
     * 时间选择器view 选择返回的方法
     *
     * @param date
     */
    @Override
    public void onTimeSelect(Date date) {
        // The title is read back by position: four year digits, the 年 character at index 4, then
        // the two-digit month at indices 5 and 6.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        title = sdf.format(date);
        text_time.setText(title);
        //设置当前年和月
        setSelectedYearAndMonth(Integer.parseInt(title.substring(0, 4)), Integer.parseInt(title.substring(5, 7)));
    }

    private void initProgress(int min) {
    }

    /**
     * 获取日历需要显示的数据
     *
     * @return List<DateItem>
     */
    private List<DateItem> getItems() {
        // Walks a 42-cell grid, six rows of seven, but adds only the selected month's cells, so
        // the list holds one item per day in order.
        List<DateItem> items = new ArrayList<>();
        firstWeek = getFirstDayOfWeek(selectedYear, selectedMonth);
        int tempWeek = firstWeek;
        // Starting at the previous month's length minus the leading cell count makes the leading
        // cells end on that month's last day; for a 30-day month and firstWeek 3 they are 28, 29
        // and 30.
        int lastMonthDay = getLastDayOfMonth(selectedYear, selectedMonth);
        lastMonthDay -= firstWeek;
        curMonthLastDay = DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        int nextmMonthDayIndex = 1;
        for (int i = 0; i < 42; i++) {
            DateItem item = new DateItem();
            if (i < firstWeek) {
                lastMonthDay++;
                item.setIsLastMonth(true);
                item.setDay(lastMonthDay);
            } else {
                item.setIsLastMonth(false);
                int d = i - firstWeek + 1;
                if (d <= curMonthLastDay) {
                    item.setIsNextMonth(false);
                    // selectedDay is not clamped, so if it exceeds the month's length no cell is
                    // marked selected.
                    if (d == selectedDay) {
                        item.setSelected(true);
                    }
                    item.setDay((i - firstWeek + 1));
                    // tempWeek starts at firstWeek and rises by one per day, so modulo 7 it cycles
                    // the weekday from day one onward.
                    item.setWeek(tempWeek % 7);
                    item.setYear(selectedYear);
                    item.setMonth(selectedMonth);
                    // Marks the launch date only when the strip shows its year and month.
                    if (selectedYear == curYear && selectedMonth == curMonth
                            && d == curDay) {
                        item.setCurrent(true);
                    }
                    items.add(item);
                    tempWeek++;
                } else {
                    // Next-month cells get running day numbers but are not added to the list.
                    item.setIsNextMonth(true);
                    item.setDay(nextmMonthDayIndex);
                    nextmMonthDayIndex++;
                }
            }
        }
        newSize = items.size();
        return items;
    }

    /**
     * 设置选中的年和月
     *
     * @param year  选中的年
     * @param month 选中的月
     */
    public void setSelectedYearAndMonth(int year, int month) {
        int selectedYear = this.selectedYear;
        int selectedMonth = this.selectedMonth;
        // The fields are assigned before getItems, which reads them; selectedDay is kept and its
        // weekday is recomputed for the new month.
        this.selectedYear = year;
        this.selectedMonth = month;
        selectedWeek = DateUtil.calWeek(this.selectedYear, this.selectedMonth,
                selectedDay);
        DateUtil.calDayOfMonth(this.selectedYear, this.selectedMonth);
        ar_rv.setInitPos2(0);
        ar_rv.setRrfresh(false);
        ageAdapter.setDatas(getItems());
        ageAdapter.notifyDataSetChanged();
    }

    /**
     * 获取该月第一天是星期几
     *
     * @param year  年
     * @param month 月
     * @return 星期几
     */
    public int getFirstDayOfWeek(int year, int month) {
        // Weekday of day one, used by getItems as the number of cells before it.
        return DateUtil.calWeek(year, month, 1);
    }

    /**
     * 获取上个月的天数
     *
     * @param year  年
     * @param month 月
     * @return 上个月的天数
     */
    public int getLastDayOfMonth(int year, int month) {
        // January wraps to December of the previous year.
        if (month == 1) {
            return DateUtil.calDayOfMonth(year - 1, 12);
        } else {
            return DateUtil.calDayOfMonth(year, month - 1);
        }
    }

    @OnClick({R.id.img_back, R.id.rel_time_select, R.id.rel_heart, R.id.rel_breath, R.id.rel_sleep, R.id.text_time, R.id.lay_tobind, R.id.img_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_share:
                // The shared image is the header view stacked above the full scroll content,
                // written to a file; nothing happens if no file results.
                Bitmap bitmapUp = ShareUtils.getBitmapByView(lay);
                Bitmap bitmapDown = ShareUtils.shotScrollView(scrollview);
                Bitmap mBitmap = ShareUtils.mergeBitmap_TB(bitmapUp, bitmapDown, true);
                File file = ShareUtils.bitMap2File(mBitmap);
                if (null != file && file.exists() && file.isFile()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(ParentFriendMeasure.this, "com.belrirex.sleep", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "分享图片"));
                }
                break;
            case R.id.lay_tobind:
                // Acts only while no Bluetooth address is stored; with Bluetooth off it shows a
                // toast asking to turn it on, otherwise it opens the device list with the argument
                // 1.
                if (SharedPreferencesHelper.get(this, "connect_bt_address", null) == null) {
                    //If Bluetooth is not turned on
                    if (!mBluetoothAdapter.isEnabled()) {
                        ToastMgr.show("请先打开蓝牙");
                    } else {
                        startActivity(DeviceListActivity.getLaunchIntent(ParentFriendMeasure.this, 1));
                    }
                }
                break;
            case R.id.rel_breath:
                // Scroll targets add lay_height's bottom to the chart's top; breathing and sleep
                // jump there while heart scrolls smoothly, and the tapped tab gets color1.
                scrollview.scrollTo(0, hear_chartview_2.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color2);
                beart_d.setTextColor(color1);
                sleep_d.setTextColor(color2);
                break;
            case R.id.rel_heart:
                scrollview.smoothScrollTo(0, hear_chartview_1.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color1);
                beart_d.setTextColor(color2);
                sleep_d.setTextColor(color2);
                break;
            case R.id.rel_sleep:
                scrollview.scrollTo(0, hear_chartview_3.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color2);
                beart_d.setTextColor(color2);
                sleep_d.setTextColor(color1);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.rel_time_select:
                // A year-month picker opened at today's date, not at the month shown; the time row
                // and the header text both open the same picker below rel_up.
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_up);
                break;
            case R.id.text_time:
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_up);
                break;

        }
    }


    @Override
    public void onItemClick(View v, int position) {
        // No request is made here; day requests come only from the selected-position listener set
        // in initListData.
        ar_rv.moveToPosition(position);
    }

    /**
     * Chart list from the last RequestChartSucceed; initlistChart reads it to find the segments to
     * blank.
     */
    List<ChartDataBean> beanListdata = new ArrayList<>();

    /**
     * 数据整合
     *
     * @param beanList
     */
    private void arrangementData(List<ChartDataBean> beanList) {
        // Heart and breathing beans come from the chart list; the sleep bean is built without it
        // and only supplies the description text, since AddDataToChartView takes sleep stages from
        // sleepList.
        mdata1 = DateUtils.getMeasured(beanList);
        mdata2 = DateUtils.getMeasuredbert(beanList);
        mdata3 = DateUtils.getMeasuredsleep();
        // Each text is prefix, follow-on string, the score and a band suffix, using the ring bands
        // from initlistChart; a score of -1 appends nothing after the follow-on string.
        if (number1 == -1) {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment) + getResources().getString(R.string.heartbeat_assessment_down_excellent));
        } else if (number1 < 50) {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment) + getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_difference1));
        } else if (number1 >= 75) {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment) + getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_excellent1));
        } else {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment) + getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_commonly1));
        }
        if (number2 == -1) {
            mdata2.setText(getResources().getString(R.string.breathing_assessment) + getResources().getString(R.string.breathing_assessment_down_excellent));
        } else if (number2 < 40) {
            mdata2.setText(getResources().getString(R.string.breathing_assessment) + getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_difference1));
        } else if (number2 > 70) {
            mdata2.setText(getResources().getString(R.string.breathing_assessment) + getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_excellent1));
        } else {
            mdata2.setText(getResources().getString(R.string.breathing_assessment) + getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_commonly1));
        }
        if (number3 == -1) {
            mdata3.setText(getResources().getString(R.string.sleep_assessment) + getResources().getString(R.string.sleep_assessment_down_excellent));
        } else if (number3 <= 50) {
            mdata3.setText(getResources().getString(R.string.sleep_assessment) + getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_difference1));
        } else if (number3 >= 72) {
            mdata3.setText(getResources().getString(R.string.sleep_assessment) + getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_excellent1));
        } else {
            mdata3.setText(getResources().getString(R.string.sleep_assessment) + getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_commonly1));
        }
        mbeanList.clear();
        mbeanList.add(mdata1);
        mbeanList.add(mdata2);
        mbeanList.add(mdata3);
        // true marks the charts as drawing fetched data.
        AddDataToChartView(mbeanList, true);
    }

    /**
     * Segments from DataUtils.setDataChart whose start and end are slot indices, an end of 10000
     * reaching to the last slot.
     */
    List<SleepData> sleeplist1 = new ArrayList<>();

    @Override
    public void RequestChartSucceed(List<ChartDataBean> beanList) {
        // Stored first because initlistChart reads it. An empty list restores the placeholders;
        // otherwise initlistChart must run before arrangementData, since it sets the scores and
        // stage lists that arrangementData and AddDataToChartView read.
        beanListdata = beanList;
        if (beanList.size() == 0) {
            initlistChartReset();
        } else {
            initlistChart(mdata);
            arrangementData(beanList);
            // isshow was just set by AddDataToChartView inside arrangementData.
            lay_sleep_number.setVisibility(isshow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void RequestChartError() {
        // Only hides the breakdown; the charts keep what they last showed.
        lay_sleep_number.setVisibility(View.GONE);
    }

    @Override
    public void RequestHealthIndexSucceed(HealthIndexBean bean) {
        // Only stores the bean; nothing is redrawn until a chart result arrives.
        mdata = bean;
        lay_sleep_number.setVisibility(View.VISIBLE);
    }

    @Override
    public void RequestHealthIndexError() {
        lay_sleep_number.setVisibility(View.GONE);
        // Hides the breakdown and redraws the placeholders, while mdata still holds the previous
        // bean.
        initlistChartReset();
    }
}
