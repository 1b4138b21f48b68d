/*
 * Shows one day's heart rate, breathing and sleep results, starting from the year, month and day
 * passed in the launch intent, with a horizontal strip of the days of the chosen month. init fills
 * the day strip and draws zero placeholder charts. Picking a day in the strip turns that date into
 * milliseconds and asks the presenter for health index data. The presenter callbacks then set the
 * state: RequestHealthIndexSucceed stores the bean in mdata, and RequestChartSucceed stores the
 * chart list in beanListdata, runs initlistChart and then arrangementData. That order matters,
 * because initlistChart sets the scores and the huxiList/sleepList stage lists that
 * arrangementData and AddDataToChartView read. The month picker, tab clicks, share and bind
 * buttons are handled in onViewClicked.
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
import com.belrirex.sleep.presenter.MeasuredPresenter;
import com.belrirex.sleep.view.MeasuredView;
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
 * Acts as the presenter's view, as the month picker's select listener and as the click listener
 * for day strip items.
 */
public class FriendMeasure extends BaseActivity<MeasuredView, MeasuredPresenter> implements MeasuredView, TimePickerView.OnTimeSelectListener, RecycleViewLisitenter.onItemClickLisitenter {
    /**
     * Horizontal day strip. Its items hold only the days of the selected month, so position p is
     * day p + 1.
     */
    @BindView(R.id.ar_rv)
    AutoLocateHorizontalView ar_rv;

    /**
     * Year and month shown in the strip. Months are 1-based: getLastDayOfMonth treats 1 as January
     * and steps back to December of the year before. Changed only by setSelectedYearAndMonth.
     */
    private int selectedYear;
    private int selectedMonth;

    /**
     * Weekday value of day 1 from DateUtil.calWeek. getItems uses it as the number of
     * previous-month cells before day 1 in its 42-cell grid.
     */
    private int firstWeek;
    /**
     * Day marked as selected in the strip. It is kept when the month changes, so it may be larger
     * than the new month's length, and then no item is marked.
     */
    private int selectedDay;
    private int selectedWeek;

    /**
     * Date from the intent extras. The strip item that matches it is flagged as current.
     */
    private int curYear;
    private int curMonth;
    private int curDay;
    private int curWeek;
    private AgeAdapter ageAdapter;
    /**
     * Item counts saved by initListData and getItems. newSize is updated on every getItems call.
     */
    private int oldSize;
    private int newSize;

    /**
     * Number of days in the selected month, set by getItems. Grid cells past it are flagged as
     * next-month cells.
     */
    private int curMonthLastDay;

    private boolean mShouldScroll;
    private int mToPosition;
    private TimePickerView pvTime;
    /**
     * Axis and value data for the placeholder charts, refilled by initlistChartReset. All three
     * placeholder beans share these same xValue and value instances.
     */
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private List<Integer> yValue1 = new ArrayList<>();
    private List<Integer> yValue2 = new ArrayList<>();
    private Map<String, Integer> value = new HashMap<>();
    @BindView(R.id.circle_heartbeat)
    CircleBar circle_heartbeat;
    @BindView(R.id.circle_breathing)
    CircleBar circle_breathing;
    @BindView(R.id.circle_sleep)
    CircleBar circle_sleep;
    @BindView(R.id.hear_chartview_1)
    ChartView hear_chartview_1;
    @BindView(R.id.hear_chartview_2)
    ChartView hear_chartview_2;
    @BindView(R.id.hear_chartview_3)
    ChartViewSleep hear_chartview_3;
    @BindView(R.id.hear_chartview_small)
    ChartViewStop hear_chartview_small;
    @BindView(R.id.lay)
    LinearLayout lay;
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(R.id.text_code)
    TextView text_code;
    @BindView(R.id.text_breathingcode)
    TextView text_breathingcode;
    @BindView(R.id.text_sleepcode)
    TextView text_sleepcode;
    @BindView(R.id.heart_d)
    TextView heart_d;
    @BindView(R.id.beart_d)
    TextView beart_d;
    @BindView(R.id.sleep_d)
    TextView sleep_d;
    @BindView(R.id.text_hearnumber)
    TextView text_hearnumber;
    @BindView(R.id.text_breathingNumber)
    TextView text_breathingNumber;
    @BindView(R.id.text_sleepnumber)
    TextView text_sleepnumber;
    @BindView(R.id.text_chartview1)
    TextView text_chartview1;
    @BindView(R.id.text_chartview2)
    TextView text_chartview2;
    @BindView(R.id.text_chartview3)
    TextView text_chartview3;

    @BindView(R.id.icon_la1)
    CheckBox icon_la1;
    @BindView(R.id.icon_la2)
    CheckBox icon_la2;
    @BindView(R.id.icon_la3)
    CheckBox icon_la3;

    @BindView(R.id.rel_up)
    RelativeLayout rel_up;

    @BindView(R.id.scrollview)
    ScrollView scrollview;

    @BindView(R.id.lay_tobind)
    LinearLayout layTobind;

    /**
     * Six-entry color sets passed to CircleBar.update. Each score ring uses colors1 for the upper
     * band, colors2 for the middle band and colors3 for the lower band.
     */
    private int[] colors2 = {0xff34e6ff, 0xff34e6ff, 0xff34e6ff, 0xff34e6ff, 0xff34e6ff, 0xff34e6ff};
    private int[] colors1 = {0xff33faab, 0xff33faab, 0xff33faab, 0xff33faab, 0xff33faab, 0xff33faab};
    private int[] colors3 = {0xffffa572, 0xffffa572, 0xffffa572, 0xffffa572, 0xffffa572, 0xffffa572};
    /**
     * Set only by AddDataToChartView, to true when the sleep chart has stage values other than the
     * 28-value case. initListData calls initlistChartReset, which reaches AddDataToChartView,
     * before the checkbox listeners that unbox this value are registered.
     */
    Boolean isshow;
    @BindView(R.id.lay1)
    LinearLayout lay1;
    @BindView(R.id.lay2)
    LinearLayout lay2;
    @BindView(R.id.lay_3)
    LinearLayout lay_3;
    @BindView(R.id.lay_height)
    LinearLayout lay_height;
    @BindView(R.id.text_color1)
    TextView text_color1;
    @BindView(R.id.text_color2)
    TextView text_color2;
    @BindView(R.id.text_color3)
    TextView text_color3;
    @BindView(R.id.lay_sleep_number)
    LinearLayout lay_sleep_number;
    @BindView(R.id.text_color1_number)
    TextView text_color1_number;
    @BindView(R.id.text_color2_number)
    TextView text_color2_number;
    @BindView(R.id.text_color3_number)
    TextView text_color3_number;
    @BindView(R.id.percentPieView)
    PieChartView2 percentPieView;
    @BindView(R.id.lin_lenth)
    LinearLayout lin_lenth;

    /**
     * Tab label colors. The label of the section scrolled to gets color1 and the other two get
     * color2.
     */
    private int color1 = 0xff00fdb8;//字体原色
    private int color2 = 0xffffffff;//字体白色
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Holds three beans in this order: heart, breathing, sleep. AddDataToChartView reads indexes
     * 0, 1 and 2.
     */
    private List<MeasuredBean> mbeanList = new ArrayList<>();
    private MeasuredBean mdata1 = new MeasuredBean();
    private MeasuredBean mdata2 = new MeasuredBean();
    private MeasuredBean mdata3 = new MeasuredBean();
    private MeasuredBean datastop = new MeasuredBean();
    /**
     * Latest health index bean. RequestHealthIndexSucceed replaces it, and initlistChart reads its
     * stage arrays and scores.
     */
    private HealthIndexBean mdata = new HealthIndexBean();


    /**
     * Scores taken from the health index bean in initlistChart. -1 means no score and is shown as
     * N/A. arrangementData picks its text from these values, so it must run after initlistChart.
     */
    private int number1;//心率
    private int number2;//呼吸
    private int number3;//睡眠



    /**
     * Per-sample stage strings built by initlistChart, one per sleep-stage entry.
     * AddDataToChartView turns them into the activity and sleep-stage charts. They are empty until
     * the first initlistChart call.
     */
    private List<String> huxiList = new ArrayList<>();
    private List<String> sleepList = new ArrayList<>();

    @Override
    protected MeasuredPresenter createPresenter() {
        return new MeasuredPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_measure;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The launching intent must carry year, month and day extras. Bundle.getInt returns 0 for
        // a missing key.
        Bundle bundle = getIntent().getExtras();
        curYear=bundle.getInt("year");
        curMonth=bundle.getInt("month");
        curDay=bundle.getInt("day");
        initListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //绑定蓝牙按钮
        if (SharedPreferencesHelper.get(FriendMeasure.this, "connect_bt_address", null) == null) {
            layTobind.setVisibility(View.VISIBLE);
        } else {
            layTobind.setVisibility(View.GONE);
        }
    }

    private void initListData() {
        curWeek = DateUtil.getCurrentWeek();

        // getItems reads the selected fields, so they are set to the intent date before the items
        // are built.
        selectedYear = curYear;
        selectedMonth = curMonth;
        selectedDay = curDay;
        selectedWeek = curWeek;

        text_time.setText(curYear+"年"+curMonth+"月");//时间
        //初始化AgeAdapter 回填数据
        List<DateItem> items = getItems();
        oldSize = items.size();
        ageAdapter = new AgeAdapter(this, items);
        ageAdapter.setOnItemClickLisitenter(this);
        //第二次进入页面的时候数字复位
        initlistChartReset();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        ar_rv.setLayoutManager(linearLayoutManager);

        // Selecting a strip position loads that day. Example: pos 14 gives day 15 and the time
        // string "<year>-<month>-15 00:00:00". Month and day are not zero-padded.
        ar_rv.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int pos) {
                String mi = "";
                int day = pos+1;
                String time = selectedYear + "-" + selectedMonth + "-" + day + " 00:00:00";
                // If parsing throws, mi stays empty and the request is still sent.
                try {
                    mi = InwiseUtils.dateStrToTimeMillis(time, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                presenter.onRequestHealthIndexData(mi, "2");
            }
        });

        Calendar calendar = Calendar.getInstance();
        // Set before setAdapter so the strip opens on the intent's day. This is the reverse of the
        // pos + 1 mapping above.
        ar_rv.setInitPos(selectedDay - 1);


        ar_rv.setAdapter(ageAdapter);

        // Supplies a freshly built list of the same days, which also resets newSize.
        ageAdapter.setDatas(getItems());
        ageAdapter.notifyDataSetChanged();


        //复选框和文字链接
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
                    // The sleep breakdown row is shown only while the last drawn sleep chart had
                    // stage values (isshow true). Unchecking always hides it.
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


    @Override
    protected void doDestroy() {

    }

    private List<SleepData> sleepMe = new ArrayList<>();
    private List<SleepData> huxiMe = new ArrayList<>();
    List<SleepData> sleeplist1 = new ArrayList<>();
    List<ChartDataBean> beanListdata = new ArrayList<>();
    /**
     * Converts mdata's breath and sleep stage JSON arrays into huxiList and sleepList, then sets
     * the three score rings and labels. It reads beanListdata through DataUtils.setDataChart, so
     * beanListdata must be assigned first, as RequestChartSucceed does.
     */
    @SuppressLint("ResourceType")
    private void initlistChart(HealthIndexBean data) {
        mdata = data;

        // Clears everything so repeated calls do not add to earlier results.
        huxiList.clear();
        sleepList.clear();
        sleeplist1.clear();
        sleepMe.clear();
        huxiMe.clear();
        // A JSONException skips the rest of the list building, but the score section after the
        // catch still runs.
        try {
            JSONArray arr = new JSONArray(mdata.getBreathStage());
            // Replaced by the blocks that DataUtils builds from the chart data. Each block has a
            // start and end index into the stage arrays.
            sleeplist1 = DataUtils.setDataChart(beanListdata);



            // Breath entries are copied as strings, one SleepData per entry, in order.
            for (int i = 0; i < arr.length(); i++) {
                SleepData mData1 = new SleepData();
                mData1.setSleep(arr.get(i) + "");
                huxiMe.add(mData1);
            }

            //这里是睡眠数据从后往前调，去除睡眠数据
            JSONArray sleep = new JSONArray(mdata.getSleepStage());
            List<String> list = new ArrayList<>();
            int topIndex = 0;//数据最上方多于数据
            int belowIndex = 0;//数据最下方多于数据
            Boolean flag = true;
            // topIndex counts the run of "3" entries at the very start, and flag stops the count
            // at the first other value. Example: ["3","3","1","3"] gives topIndex 2. list gets
            // every entry for the reverse pass.
            for (int k = 0; k < sleep.length(); k++) {
//找到对应的顶部数据
                if (sleep.get(k).toString().equals("3") && flag) {
                    topIndex++;
                } else {
                    flag = false;
                }
                list.add(sleep.get(k).toString());
            }
//从后往前数，睡眠起夜数据标志
            Collections.reverse(list);
            Boolean flag2 = true;
            for (int g = 0; g < list.size(); g++) {
                if (list.get(g).equals("3") && flag2) {
                    belowIndex++;
                } else {
                    flag2 = false;
                }
            }

            //间断睡眠
            for (int j = 0; j < sleep.length(); j++) {
                SleepData mData = new SleepData();
                if (j < topIndex) {
                    if (Double.valueOf(sleep.get(j).toString()) * 10000 == 30000) {
                        mData.setSleep("40000");//假如是顶部的30000表示该时间点不在床上
                    } else {
                        mData.setSleep("40000");

                    }

                } else if (j >= sleep.length() - belowIndex) {
                    if (Double.valueOf(sleep.get(j).toString()) * 10000 == 30000)
                        mData.setSleep("40000");
                    else {
                        mData.setSleep("40000");

                    }

                } else {
                    if (Double.valueOf(sleep.get(j).toString()) * 10000 < 10) {
                        mData.setSleep("10000");
                    } else if (Double.valueOf(sleep.get(j).toString()) * 10000 > 10 && Double.valueOf(sleep.get(j).toString()) * 10000 < 20000) {
                        mData.setSleep("20000");
                    } else {
                        mData.setSleep("30000");
                    }
                }
                sleepMe.add(mData);
            }


//            睡眠测不到的数据块处理
//根据传递过来的数据块。进行数据处理
            //拿到对应时间的开始时间和结束时间
            //这波处理操作呼吸和睡眠数据同时处理

            for (int l = 0; l < sleeplist1.size(); l++) {
                //开始时间到结束时间进行处理
                int start = sleeplist1.get(l).getStartData();
                int end = sleeplist1.get(l).getEndData();
//结束位置到结尾进行数据处理
                if ((end) == 10000) {
                    for (int h = start; h < sleep.length(); h++) {
                        sleepMe.get(h).setSleep(0 + "");
                        huxiMe.get(h).setSleep(0 + "");
                    }
                } else {

                    for (int h = start; h < end; h++) {
                        // The block is applied only when both of its bounds fit within sleepMe's
                        // size.
                        if (sleepMe.size() >= start && sleepMe.size() >= end) {

                            sleepMe.get(h).setSleep(0 + "");
                            huxiMe.get(h).setSleep(0 + "");

                            List<String> list1 = new ArrayList<>();
                            int topIndex1 = 0;//数据最上方多于数据
                            Boolean flag1 = true;
                            // Counts the run of "3" starting just after end. The loop below marks
                            // that run as 40000.
                            for (int k = end + 1; k < sleep.length(); k++) {
//找到对应的顶部数据
                                if (sleep.get(k).toString().equals("3") && flag1) {
                                    topIndex1++;
                                } else {
                                    flag1 = false;
                                }
                                list1.add(sleep.get(k).toString());
                            }

                            for (int j = 0; j < topIndex1; j++) {
                                if (j < topIndex1) {
                                    sleepMe.get(j+end+1).setSleep("40000");
                                } else if (j > sleep.length() - belowIndex && Double.valueOf(sleep.get(j).toString()) * 10000 == 30000) {

                                } else {
                                    if (Double.valueOf(sleep.get(j).toString()) * 10000 < 10) {
                                    } else if (Double.valueOf(sleep.get(j).toString()) * 10000 > 10 && Double.valueOf(sleep.get(j).toString()) * 10000 < 20000) {

                                    } else {

                                    }
                                }
                            }

                        }
                    }
                }
            }

            // Both output lists take sleepMe's length, so huxiMe must be at least as long as
            // sleepMe.
            for (int h = 0; h < sleepMe.size(); h++) {
                sleepList.add(sleepMe.get(h).getSleep());
                huxiList.add(huxiMe.get(h).getSleep());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //设置最后三个界面的数据
        number1 = data.getHeartBeatRateScore();
        // Heart ring bands: below 50 poor (colors3), 50–74 fair (colors2), 75 and up good
        // (colors1).
        if (number1 == -1) {
            text_code.setVisibility(View.GONE);
            text_hearnumber.setText("N/A");
            // With no score, the label is hidden and the ring is drawn at 0.
            circle_heartbeat.update(0, 3000, colors3);
        } else {
            text_code.setVisibility(View.VISIBLE);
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

        number2 = data.getBreathRateScore();
        // Breathing bands: below 40 is poor (colors3), above 70 is good (colors1), and 40 to 70 is
        // fair (colors2).
        if (number2 == -1) {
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

        number3 = data.getSleepRateScore();
        // Sleep bands: 50 or below is poor, 72 and up is good, and 51 to 71 is fair. Its N/A ring
        // uses colors2, while the other two rings use colors3.
        if (number3 == -1) {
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

    //图表填充数据
    private void AddDataToChartView(List<MeasuredBean> mbeanList, boolean isSucceess) {
        //心率
        hear_chartview_1.setValue(mbeanList.get(0).getValue(), mbeanList.get(0).getxValue(), mbeanList.get(0).getyValue(), "心率", false, isSucceess);
        text_chartview1.setText(mbeanList.get(0).getText());
        //呼吸率
        hear_chartview_2.setValue(mbeanList.get(1).getValue(), mbeanList.get(1).getxValue(), mbeanList.get(1).getyValue(), "呼吸率", false, isSucceess);
        text_chartview2.setText(mbeanList.get(1).getText());
        //活动记录
        MeasuredBean measuredBean1 = new MeasuredBean();
        MeasuredBean data=new MeasuredBean();
        MeasuredBean databean = DateUtils.getMeasuredsleepStop(mbeanList.get(0).getxValue(),huxiList);
        //深睡 浅睡 30000
        MeasuredBean sleepbean = DateUtils.getMeasuredsleep1(mbeanList.get(0).getxValue(),sleepList);

        // index counts the leading x positions where the breathing value is 0. If every value is
        // 0, it goes back to 0. Example: 5 leading zeros give longx = 5 * 3.6 = 18.0, an offset
        // passed to both stage charts.
        int index = 0;
        for (int g=0;g<mbeanList.get(1).getxValue().size();g++){
            if (mbeanList.get(1).getValue().get(mbeanList.get(1).getxValue().get(g))==0){
                index++;
            }else{
                break;
            }
        }
        if(index==mbeanList.get(1).getxValue().size()){
            index=0;
        }
        float longx = index * 3.6f;//点尺寸
        hear_chartview_small.setValue(databean.getValue(), databean.getxValue(), databean.getyValue(), true, false, isSucceess, longx);
        hear_chartview_3.setValue(sleepbean.getValue(), sleepbean.getxValue(), sleepbean.getyValue(), true, false, isSucceess, longx);
        // When the sleep bean has exactly 28 values, the breakdown stays hidden and isshow is
        // false. Otherwise the three stage values are counted and the breakdown is drawn.
        if (sleepbean.getValue().size() == 28) {
            text_chartview3.setText(mbeanList.get(2).getText());
            isshow = false;
            lay_sleep_number.setVisibility(View.GONE);
        } else {
            text_chartview3.setText(mbeanList.get(2).getText());
            isshow = true;
            int number_qianshui = 0, number_zhongshui = 0, number_shenshui = 0;
            for (int i = 0; i < sleepbean.getxValue().size(); i++) {
                // Only the values 10000, 30000 and 20000 are counted. Any other value adds to no
                // counter and is left out of the total.
                if (sleepbean.getValue().get(sleepbean.getxValue().get(i)) == 10000) {
                    number_shenshui++;
                } else if (sleepbean.getValue().get(sleepbean.getxValue().get(i)) == 30000) {
                    number_qianshui++;
                } else if (sleepbean.getValue().get(sleepbean.getxValue().get(i)) == 20000) {
                    number_zhongshui++;
                }
            }
            // Float division gives each count's share of the total. Example: 6, 3 and 1 give 0.6,
            // 0.3 and 0.1. A total of 0 gives NaN shares, which cast to segment widths of 0.
            float allnumber = number_qianshui + number_shenshui + number_zhongshui;
            float one = number_qianshui / allnumber;
            float two = number_zhongshui / allnumber;
            float three = number_shenshui / allnumber;
            // The bar is the screen width minus 40dp, and each colored segment gets its share of
            // it. Example: 1000 px at 0.6 gives 600 px.
            int lenthnumber = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 40);
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) text_color1.getLayoutParams();
            lp1.width = (int) (lenthnumber * one);
            text_color1.setLayoutParams(lp1);

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) text_color2.getLayoutParams();
            lp2.width = (int) (lenthnumber * two);
            text_color2.setLayoutParams(lp2);

            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) text_color3.getLayoutParams();
            lp3.width = (int) (lenthnumber * three);
            text_color3.setLayoutParams(lp3);

            numberToBig(one * 100, two * 100, three * 100);

        }

    }

    /**
     * Formats with at least two integer digits using DecimalFormat's default half-even rounding,
     * drops a leading zero and adds "%". Example: 7 becomes "07", then "7%". 100 becomes "100%".
     */
    private String doublegetTwoDecimal(double num) {//double小数点过滤
        DecimalFormat dFormat = new DecimalFormat("#00");
        String formatted = dFormat.format(num);
        if (formatted.substring(0, 1).equals("0")) {
            formatted = formatted.substring(1, formatted.length());
        } else if (formatted.equals("NaN")) {
            return "N/A";
        }
        return formatted + "%";

    }

    /**
     * Turns three percentages into whole numbers that add up to 100. The last two characters of
     * the "#00.00" format are the hundredths digits. The value whose digits are compared as
     * largest, checked in the order below, gets the remainder 100 minus the other two floors,
     * rounded up. The other two are floored.
     */
    private void numberToBig(double numFrist, double numSecond, double numThree) {
        DecimalFormat dFormat = new DecimalFormat("#00.00");

        if (dFormat.format(numFrist).equals("NaN") || dFormat.format(numSecond).equals("NaN") || dFormat.format(numThree).equals("NaN")) {
            text_color1_number.setText("N/A");
            text_color2_number.setText("N/A");
            text_color3_number.setText("N/A");

        } else {
            String first = dFormat.format(numFrist).substring(dFormat.format(numFrist).length() - 2, dFormat.format(numFrist).length());
            String second = dFormat.format(numSecond).substring(dFormat.format(numSecond).length() - 2, dFormat.format(numSecond).length());
            String three = dFormat.format(numThree).substring(dFormat.format(numThree).length() - 2, dFormat.format(numThree).length());

            // Example: 60.50, 29.30, 10.20 has digits 50, 30, 20. The first value wins and gets
            // 100 - 29 - 10 = 61, giving 61%, 29%, 10%. For 33.33, 33.33, 33.34, no strict win by
            // the first or second, so the third gets 34.
            if (Integer.parseInt(first) > Integer.parseInt(second)) {
                if (Integer.parseInt(first) > Integer.parseInt(three)) {
                    text_color1_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(numSecond) - Math.floor(numThree))));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(numSecond)));
                    text_color3_number.setText(doublegetTwoDecimal(Math.floor(numThree)));
                } else {
                    text_color1_number.setText(doublegetTwoDecimal(Math.floor(numFrist)));
                    text_color2_number.setText((doublegetTwoDecimal(Math.floor(numSecond))));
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
                    text_color3_number.setText(doublegetTwoDecimal(Math.ceil(100 - Math.floor(numFrist) - Math.floor(numSecond))));

                }
            }

            //占比饼状图
            float fone = Float.parseFloat(text_color1_number.getText().toString().substring(0, text_color1_number.getText().toString().length() - 1));
            float ftwo = Float.parseFloat(text_color2_number.getText().toString().substring(0, text_color2_number.getText().toString().length() - 1));
            float fthree = Float.parseFloat(text_color3_number.getText().toString().substring(0, text_color3_number.getText().toString().length() - 1));

            float[] data = {fone, ftwo, fthree};
            String[] name = {"", "", ""};
            percentPieView.setData(data, name);
            percentPieView.startAnimation(2000);
        }
    }

    /**
     * Same formatting as doublegetTwoDecimal, but with no "%" suffix and no NaN check.
     */
    private String doublegetTwoDecimal2(double num) {//double小数点过滤
        DecimalFormat dFormat = new DecimalFormat("#00");
        String formatted = dFormat.format(num);
        if (formatted.substring(0, 1).equals("0")) {
            formatted = formatted.substring(1, formatted.length());
        }
        return formatted;

    }

    //第二次进入的时候初始化的数据
    private void initlistChartReset() {
        xValue.clear();
        yValue.clear();
        yValue1.clear();
        yValue2.clear();
        value.clear();

        text_code.setText("");
        text_hearnumber.setText("");
        circle_heartbeat.update(1, 3000, colors1);

        text_breathingcode.setText("");
        text_breathingNumber.setText("");
        circle_breathing.update(1, 3000, colors1);

        text_sleepcode.setText("");
        text_sleepnumber.setText("");
        circle_sleep.update(1, 3000, colors1);
        percentPieView.setData(new float[]{0, 0, 0}, new String[]{"", "", ""});

        mbeanList.clear();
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
        data.setText(getResources().getString(R.string.heartbeat_assessment));

        data1.setxValue(xValue);
        data1.setyValue(yValue1);
        data1.setValue(value);
        data1.setText(getResources().getString(R.string.breathing_assessment));

        data2.setxValue(xValue);
        data2.setyValue(yValue2);
        data2.setValue(value);
        data2.setText(getResources().getString(R.string.sleep_assessment));
        mbeanList.add(data);
        mbeanList.add(data1);
        mbeanList.add(data2);

        //填充图表
        AddDataToChartView(mbeanList, false);
    }



    @Override
    public void onTimeSelect(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        title = format.format(date);
        text_time.setText(title);
        setSelectedYearAndMonth(Integer.parseInt(title.substring(0, 4)), Integer.parseInt(title.substring(5, 7)));
    }

    private String title = "";

    private void initProgress(int min) {
    }

    /**
     * Walks a 42-cell (six-week) grid that starts firstWeek cells before day 1. Only the cells of
     * the current month are added to the result, so its size is the month's length. Example:
     * previous month of 30 days with firstWeek 3 gives lead cells 28, 29, 30. Weekdays follow
     * tempWeek % 7: day 1 is 3 and day 5 is 0.
     */
    private List<DateItem> getItems() {
        List<DateItem> items = new ArrayList<>();
        firstWeek = getFirstDayOfWeek(selectedYear, selectedMonth);


        int tempWeek = firstWeek;
        int lastMonthDay = getLastDayOfMonth(selectedYear, selectedMonth) - firstWeek;

        curMonthLastDay = DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        int nextMonthDay = 1;
        for (int i = 0; i < 42; i++) {
            DateItem item = new DateItem();
            if (i < firstWeek) {
                lastMonthDay += 1;
                item.setIsLastMonth(true);
                item.setDay(lastMonthDay);
            } else {
                item.setIsLastMonth(false);
                int d = i - firstWeek + 1;

                if (d <= curMonthLastDay) {
                    item.setIsNextMonth(false);
                    if (d == selectedDay) item.setSelected(true);
                    item.setDay(i - firstWeek + 1);
                    item.setWeek(tempWeek % 7);
                    item.setYear(selectedYear);
                    item.setMonth(selectedMonth);
                    // Marks the item as current only when the shown month is the intent's month
                    // and the day matches.
                    if (selectedYear == curYear && selectedMonth == curMonth && d == curDay)
                        item.setCurrent(true);
                    items.add(item);
                    tempWeek += 1;
                } else {
                    item.setIsNextMonth(true);
                    item.setDay(nextMonthDay);
                    nextMonthDay += 1;
                }

            }
        }
        newSize = items.size();
        return items;
    }

    /**
     * Switches the strip to a new month and keeps selectedDay. The strip is repositioned to index
     * 0 before the adapter gets the new month's items.
     */
    public void setSelectedYearAndMonth(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
        selectedWeek = DateUtil.calWeek(selectedYear, selectedMonth, selectedDay);
        int curSize = DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        ar_rv.setInitPos2(0);

        ar_rv.setRrfresh(false);
        ageAdapter.setDatas(getItems());
        ageAdapter.notifyDataSetChanged();

    }

    /**
     * The returned weekday value is used directly as the number of lead cells in getItems.
     */
    public int getFirstDayOfWeek(int y, int m) {
        return DateUtil.calWeek(y, m, 1);
    }


    /**
     * Returns the length of the month before m, going back to December of the year before when m
     * is 1.
     */
    public int getLastDayOfMonth(int y, int m) {
        if (m == 1) {
            return DateUtil.calDayOfMonth(y - 1, 12);
        } else {
            return DateUtil.calDayOfMonth(y, m - 1);
        }

    }


    @OnClick({R.id.img_back, R.id.rel_time_select, R.id.rel_heart, R.id.rel_breath, R.id.rel_sleep, R.id.text_time, R.id.img_share,R.id.lay_tobind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rel_time_select:
                // Both the time row and the header text open the same year-month picker, preset to
                // the current system date. The choice comes back through onTimeSelect.
                pvTime = new TimePickerView(FriendMeasure.this, TimePickerView.Type.YEAR_MONTH);
                //控制时间范围(如果不设置范围，则使用默认范围)
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(FriendMeasure.this);
                pvTime.showAsDropDown(rel_up);

                break;

            case R.id.text_time:
                pvTime = new TimePickerView(FriendMeasure.this, TimePickerView.Type.YEAR_MONTH);
                //控制时间范围(如果不设置范围，则使用默认范围)
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(FriendMeasure.this);
                pvTime.showAsDropDown(rel_up);

                break;
            case R.id.rel_heart:

                // Each tab scrolls to its chart's top plus lay_height's bottom and highlights its
                // own label. The heart tab scrolls smoothly, while the other two jump.
                scrollview.smoothScrollTo(0, hear_chartview_1.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color1);
                beart_d.setTextColor(color2);
                sleep_d.setTextColor(color2);
                break;
            case R.id.rel_breath:

                scrollview.scrollTo(0, hear_chartview_2.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color2);
                beart_d.setTextColor(color1);
                sleep_d.setTextColor(color2);
                break;
            case R.id.rel_sleep:
                scrollview.scrollTo(0, hear_chartview_3.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color2);
                beart_d.setTextColor(color2);
                sleep_d.setTextColor(color1);

                break;
            case R.id.img_share:
                // The share image is the header view stacked over the whole scroll content. On
                // Android N and above, the file goes out as a FileProvider URI whose authority
                // must match the app's declared provider. Earlier versions use a file URI. If no
                // file was written, nothing is shared.
                Bitmap up = ShareUtils.getBitmapByView(lay);
                Bitmap down = ShareUtils.shotScrollView(scrollview);
                Bitmap newbitmap = ShareUtils.mergeBitmap_TB(up, down, true);
                File file = ShareUtils.bitMap2File(newbitmap);
                if (file != null && file.exists() && file.isFile()) {
                    Uri imageUri ;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(this, "com.belrirex.sleep", file);
                    }else{
                        imageUri = Uri.fromFile(file);
                    }
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "分享图片"));
                }

                break;
            case R.id.lay_tobind:
                // Acts only while no Bluetooth address is saved. Bluetooth must be on, otherwise a
                // toast asks the user to turn it on.
                if (SharedPreferencesHelper.get(FriendMeasure.this, "connect_bt_address", null) == null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        ToastMgr.show("请先打开蓝牙");
                    } else {
                        startActivity(DeviceListActivity.getLaunchIntent(this, 1));
                    }
                }
                break;

        }
    }

    @Override
    public void onItemClick(View v, int position) {

        // Only moves the strip. Loading data is tied to the strip's selection listener set in
        // initListData.
        ar_rv.moveToPosition(position);


    }

    /**
     * Builds the heart and breathing beans from the server chart list, and the sleep bean from
     * DateUtils.getMeasuredsleep. Each assessment text is the base string plus a phrase and the
     * score, using the same bands as initlistChart. A score of -1 gives the base string alone.
     */
    private void arrangementData(List<ChartDataBean> beanList) {
        //返回了数据，用后台返回的数据填充分数
        mdata1 = DateUtils.getMeasured(beanList);
        mdata2 = DateUtils.getMeasuredbert(beanList);
        mdata3 = DateUtils.getMeasuredsleep();
        //设置数据分数
        if (number1 == -1) {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment));
        } else if (number1 < 50) {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment) + getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_difference1));
        } else if (number1 >= 75) {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment) + getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_excellent1));

        } else {
            mdata1.setText(getResources().getString(R.string.heartbeat_assessment) + getResources().getString(R.string.heartbeat_assessment_down_excellent) + number1 + getResources().getString(R.string.heartbeat_assessment_down_commonly1));

        }

        if (number2 == -1) {
            mdata2.setText(getResources().getString(R.string.breathing_assessment));
        } else if (number2 < 40) {
            mdata2.setText(getResources().getString(R.string.breathing_assessment) + getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_difference1));

        } else if (number2 > 70) {
            mdata2.setText(getResources().getString(R.string.breathing_assessment) + getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_excellent1));

        } else {
            mdata2.setText(getResources().getString(R.string.breathing_assessment) + getResources().getString(R.string.breathing_assessment_down_excellent) + number2 + getResources().getString(R.string.breathing_assessment_down_commonly1));

        }

        if (number3 == -1) {
            mdata3.setText(getResources().getString(R.string.sleep_assessment));
        } else if (number3 <= 50) {
            mdata3.setText(getResources().getString(R.string.sleep_assessment) + getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_difference1));

        } else if (number3 >= 72) {
            mdata3.setText(getResources().getString(R.string.sleep_assessment) + getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_excellent1));

        } else {
            mdata3.setText(getResources().getString(R.string.sleep_assessment) + getResources().getString(R.string.sleep_assessment_down_excellent) + number3 + getResources().getString(R.string.sleep_assessment_down_commonly1));

        }


        // Adds the beans in the index order that AddDataToChartView reads.
        mbeanList.clear();
        mbeanList.add(mdata1);
        mbeanList.add(mdata2);
        mbeanList.add(mdata3);

        //填充图表
        AddDataToChartView(mbeanList, true);

    }



    @Override
    public void RequestChartSucceed(List<ChartDataBean> beanList) {
        // Stored before initlistChart, because initlistChart builds its blocks from beanListdata.
        // An empty list falls back to the placeholders. Otherwise isshow, which AddDataToChartView
        // sets, decides whether the breakdown row shows.
        beanListdata = beanList;
        //图表
        if (beanList.size() == 0) {
            initlistChartReset();
        } else {
            initlistChart(mdata);
            arrangementData(beanList);
            lay_sleep_number.setVisibility(isshow ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void RequestChartError() {
        // Hides only the breakdown row. The charts keep what they last showed.
        lay_sleep_number.setVisibility(View.GONE);
    }

    @Override
    public void RequestHealthIndexSucceed(HealthIndexBean bean) {
        // Only stores the bean and shows the breakdown row. Nothing is redrawn until chart data
        // arrives in RequestChartSucceed.
        mdata = bean;//睡眠
        lay_sleep_number.setVisibility(View.VISIBLE);

    }

    @Override
    public void RequestHealthIndexError(String error) {
        // Hides the breakdown and goes back to the zero placeholders.
        lay_sleep_number.setVisibility(View.GONE);
        initlistChartReset();
    }

}
