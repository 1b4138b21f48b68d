/*
 * Shows one night's heart-rate, breathing and sleep report for a day picked from a horizontal
 * month calendar. It also lets the user jump between sections, pick another month, bind a device
 * or share a screenshot. Picking a day sends a health-index request through the presenter.
 * RequestHealthIndexSucceed only stores the scores; RequestChartSucceed later decodes the stored
 * breath and sleep stage arrays, grades the three scores and fills the charts. initlistChart must
 * run before arrangementData, which reads the scores it leaves in number1 to number3, and both
 * feed AddDataToChartView through mbeanList in heart, breath, sleep order.
 */
package com.belrirex.sleep.activity.measured;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.belrirex.sleep.common.mvp.BaseFragment;
import com.belrirex.sleep.common.utils.DataUtils;
import com.belrirex.sleep.common.utils.DisplayUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.MeasuredPresenter;
import com.belrirex.sleep.view.MeasuredView;
import com.belrirex.sleep.widget.DateUtils;
import com.belrirex.sleep.widget.ShareUtils;
import com.belrirex.sleep.widget.StopWindow;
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
 * The fragment is its own presenter view, month-picker listener and calendar item listener, so
 * presenter results, picked months and tapped dates all arrive as calls on this object.
 */
public class MeasuredFragment extends BaseFragment<MeasuredView, MeasuredPresenter> implements MeasuredView, TimePickerView.OnTimeSelectListener, RecycleViewLisitenter.onItemClickLisitenter {
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(R.id.lay_sleep_number)
    LinearLayout lay_sleep_number;
    /**
     * Chart rows from the last successful chart request. initlistChart turns them into blanked
     * index ranges and AddDataToChartView hands them to the sleep chart, so RequestChartSucceed
     * stores them before calling either.
     */
    List<ChartDataBean> beanListdata = new ArrayList<>();
    private BluetoothAdapter mBluetoothAdapter;
    @BindView(R.id.lay_height)
    LinearLayout lay_height;
    StopWindow stopWindow;
    /**
     * Set by AddDataToChartView to whether the sleep-stage breakdown row may be shown. It first
     * gets a value during init through initlistChartReset, before the checkbox listener or
     * RequestChartSucceed unbox it.
     */
    Boolean isshow;
    /**
     * Placeholder axes built by initlistChartReset: ten hour labels and three y-axis scales,
     * shared by the three placeholder beans.
     */
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private List<Integer> yValue1 = new ArrayList<>();
    private List<Integer> yValue2 = new ArrayList<>();
    /**
     * 时间点--数值
     */
    private Map<String, Integer> value = new HashMap<>();
    private TimePickerView pvTime;
    private String title = "";
    /**
     * Text colour of the highlighted section tab in onViewClicked; color2 goes to the other two
     * tabs.
     */
    private int color1 = 0xff00fdb8;
    private int color2 = 0xffffffff;
    /**
     * Six-entry colour arrays passed to CircleBar.update; initlistChart uses colors1 for good
     * grades, colors2 for fair and colors3 for poor.
     */
    private int[] colors2 = {0xff34e6ff, 0xff34e6ff, 0xff34e6ff, 0xff34e6ff, 0xff34e6ff, 0xff34e6ff};
    private int[] colors1 = {0xff33faab, 0xff33faab, 0xff33faab, 0xff33faab, 0xff33faab, 0xff33faab};
    private int[] colors3 = {0xffffa572, 0xffffa572, 0xffffa572, 0xffffa572, 0xffffa572, 0xffffa572};
    /**
     * Holds three beans in fixed order heart, breath, sleep, because AddDataToChartView reads them
     * by index 0, 1 and 2.
     */
    private List<MeasuredBean> mbeanList = new ArrayList<>();
    @BindView(R.id.icon_la1)
    CheckBox icon_la1;
    @BindView(R.id.icon_la2)
    CheckBox icon_la2;
    @BindView(R.id.icon_la3)
    CheckBox icon_la3;
    /**
     * Chart beans built by arrangementData; mdata1 and mdata2 come from the chart rows, while
     * mdata3 comes from DateUtils.getMeasuredsleep with no input.
     */
    private MeasuredBean mdata1 = new MeasuredBean();
    private MeasuredBean mdata2 = new MeasuredBean();
    private MeasuredBean mdata3 = new MeasuredBean();
    private MeasuredBean datastop = new MeasuredBean();
    @BindView(R.id.text_chartview2)
    TextView text_chartview2;
    @BindView(R.id.text_breathingNumber)
    TextView text_breathingNumber;
    @BindView(R.id.circle_breathing)
    CircleBar circle_breathing;
    @BindView(R.id.text_breathingcode)
    TextView text_breathingcode;
    /**
     * Ranges from DataUtils.setDataChart(beanListdata); each range's start and end index the stage
     * arrays, and an end of 10000 means up to the last point.
     */
    List<SleepData> sleeplist1 = new ArrayList<>();
    /*
     数据来源
     */
    private HealthIndexBean mdata = new HealthIndexBean();
    /*
           呼吸状态集合
           */
    private List<String> huxiList = new ArrayList<>();
    /*
             睡眠状态集合
             */
    private List<String> sleepList = new ArrayList<>();
    /*
         每个时间点的睡眠状态
         */
    private List<SleepData> sleepMe = new ArrayList<>();

    /*
          每个时间点的呼吸状态
          */
    private List<SleepData> huxiMe = new ArrayList<>();
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.hear_chartview_1)
    ChartView hear_chartview_1;
    @BindView(R.id.hear_chartview_2)
    ChartView hear_chartview_2;
    @BindView(R.id.hear_chartview_3)
    ChartViewSleep hear_chartview_3;
    @BindView(R.id.hear_chartview_small)
    ChartViewStop hear_chartview_small;
    @BindView(R.id.text_hearnumber)
    TextView text_hearnumber;
    @BindView(R.id.circle_heartbeat)
    CircleBar circle_heartbeat;
    @BindView(R.id.text_code)
    TextView text_code;
    @BindView(R.id.heart_d)
    TextView heart_d;
    @BindView(R.id.beart_d)
    TextView beart_d;
    @BindView(R.id.sleep_d)
    TextView sleep_d;
    @BindView(R.id.text_sleepcode)
    TextView text_sleepcode;
    @BindView(R.id.text_sleepnumber)
    TextView text_sleepnumber;
    @BindView(R.id.circle_sleep)
    CircleBar circle_sleep;
    @BindView(R.id.percentPieView)
    PieChartView2 percentPieView;
    @BindView(R.id.lay)
    LinearLayout lay;
    @BindView(R.id.rel_up)
    RelativeLayout rel_up;
    @BindView(R.id.text_chartview1)
    TextView text_chartview1;
    @BindView(R.id.text_toast)
    TextView text_toast;
    @BindView(R.id.text_chartview3)
    TextView text_chartview3;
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
    @BindView(R.id.ar_rv)
    AutoLocateHorizontalView ar_rv;

    @BindView(R.id.lay1)
    LinearLayout lay1;
    @BindView(R.id.lay2)
    LinearLayout lay2;
    @BindView(R.id.lay_3)
    LinearLayout lay_3;
    @BindView(R.id.lay_tobind)
    LinearLayout layTobind;
    @BindView(R.id.lin_lenth)
    LinearLayout lin_lenth;

    /**
     * Year, month and day the calendar is built for. selectedDay survives month changes, so a day
     * past the end of the new month leaves no item marked selected.
     */
    private int selectedYear;
    private int selectedMonth;
    /**
     * Today's date, read once in initListData and used to mark today's cell.
     */
    private int curYear;
    private int curMonth;
    private int curDay;
    private int curWeek;
    private int selectedWeek;
    private int selectedDay;

    /**
     * Number of leading cells from the previous month in the 42-cell grid, taken from
     * DateUtil.calWeek for the 1st.
     */
    private int firstWeek;
    private int curMonthLastDay;//当前月的天数
    /**
     * Day of month for the position last chosen in the horizontal list, position 0 being day 1.
     */
    private int day;

    private AgeAdapter ageAdapter;
    private boolean mShouldScroll;
    private int mToPosition;
    /**
     * Item counts of the day list, set from getItems; each equals the number of days in the month
     * it was built for.
     */
    private int newSize;
    private int oldSize;
    /**
     * Heart, breath and sleep scores from the last health-index bean, -1 meaning no score;
     * arrangementData reads them after initlistChart sets them.
     */
    private int number1 = 0;
    private int number2 = 0;
    private int number3 = 0;

    @Override
    protected MeasuredPresenter createPresenter() {
        return new MeasuredPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_measured;
    }


    @Override
    protected void init(View view) {
        // Kept for the bind tap in onViewClicked, which checks whether Bluetooth is on.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Builds the calendar, wires listeners and renders zeroed placeholder charts, which also
        // gives isshow its first value.
        initListData();
        //初始化报告
        float[] data = new float[]{0, 0, 0};
        String[] name = new String[]{"", "", ""};
        percentPieView.setData(data, name);
        percentPieView.startAnimation(2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bind prompt shows only while no device address is saved under "connect_bt_address";
        // checking on every resume refreshes it, for example after returning from
        // DeviceListActivity.
        if (SharedPreferencesHelper.get(getActivity(), "connect_bt_address", null) == null) {
            layTobind.setVisibility(View.VISIBLE);
        } else {
            layTobind.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the calendar for the current month starting on today, and the three collapsible
     * assessment texts.
     */
    private void initListData() {
        //获取当前年月日
        curYear = DateUtil.getCurrentYear();
        curMonth = DateUtil.getCurrentMonth();
        curDay = DateUtil.getCurrentDay();
        curWeek = DateUtil.getCurrentWeek();
        selectedYear = curYear;
        selectedMonth = curMonth;
        selectedDay = curDay;
        selectedWeek = curWeek;
        // Month label is unpadded here, while onTimeSelect later writes it with a zero-padded
        // month from SimpleDateFormat.
        text_time.setText(curYear + "年" + curMonth + "月");
        //生成当前选中月份的日期列表
        List<DateItem> items = getItems();
        oldSize = items.size();
        ageAdapter = new AgeAdapter(getActivity(), items);
        ageAdapter.setOnItemClickLisitenter(this);

        // Placeholder charts are drawn before any request so the screen has axes from the start.
        initlistChartReset();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ar_rv.setLayoutManager(linearLayoutManager);
        ar_rv.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int pos) {
                // Position is 0-based and the list starts at day 1, e.g. position 4 gives day 5.
                day = pos + 1;

                // Builds midnight of the chosen day as text; month and day are not zero-padded,
                // e.g. day 5 of month 3 gives "-3-5". If parsing throws, mi stays empty and the
                // request is still sent with it.
                String time = selectedYear + "-" + selectedMonth + "-" + day + " " + "00:00:00";
                String mi = "";
                try {
                    mi = InwiseUtils.dateStrToTimeMillis(time, "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                presenter.onRequestHealthIndexData(mi, "2");
            }
        });

        Calendar calendar = Calendar.getInstance();
        // Starts the list on today's position, since the list begins at day 1 of the current
        // month.
        ar_rv.setInitPos(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        ar_rv.setAdapter(ageAdapter);

        icon_la1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked expands the assessment text to all its lines; unchecked folds it back to
                // three lines ending in an ellipsis. The other two boxes do the same for their own
                // texts.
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
                    // The sleep-stage breakdown row opens with the text only if AddDataToChartView
                    // found stage data to split; folding always hides it.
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


    /**
     * Decodes the breath and sleep stage JSON arrays into per-point codes, blanks the ranges taken
     * from the chart data, and grades the three scores onto the rings and labels. The stage lists
     * are cleared first, so each call replaces the previous night's codes rather than appending.
     */
    @SuppressLint("ResourceType")
    private void initlistChart(HealthIndexBean data) {
        mdata = data;
        huxiList.clear();
        sleepList.clear();
        sleeplist1.clear();
        sleepMe.clear();
        huxiMe.clear();

        try {
            // Each breath-stage entry is kept as its string form, one SleepData per point, in the
            // same order as the sleep stages.
            JSONArray arr = new JSONArray(mdata.getBreathStage());
            // Blank ranges come from the chart rows in beanListdata, so that field must be set
            // before this method runs.
            sleeplist1 = DataUtils.setDataChart(beanListdata);

            for (int i = 0; i < arr.length(); i++) {
                SleepData mData1 = new SleepData();
                mData1.setSleep("" + arr.get(i));
                huxiMe.add(mData1);
            }
            JSONArray sleep = new JSONArray(mdata.getSleepStage());

            List<String> sleepcopy = new ArrayList<>();
            // Example: stages [3,3,0,1,2,3] give setup 2 here and, after the reverse scan, setlast
            // 1.
            int setup = 0;
            int setlast = 0;
            //统计开头和结尾连续为3的个数
            Boolean flag = true;
            for (int k = 0; k < sleep.length(); k++) {
                if (sleep.get(k).toString().equals("3") && flag) {
                    setup++;
                } else {
                    flag = false;
                }
                sleepcopy.add(sleep.get(k).toString());
            }
            // Reversing a copy lets the same forward scan count the trailing run of "3".
            Collections.reverse(sleepcopy);
            Boolean newflag = true;
            for (int g = 0; g < sleepcopy.size(); g++) {
                if (sleepcopy.get(g).equals("3") && newflag) {
                    setlast++;
                } else {
                    newflag = false;
                }
            }
            // A "3" in the leading or trailing run becomes 40000; otherwise a value times 10000
            // below 10 becomes 10000, above 10 and below 20000 becomes 20000, and anything else
            // 30000. So 0 becomes 10000, 1 becomes 20000, and 2 or an inner 3 becomes 30000;
            // [3,3,0,1,2,3] becomes [40000,40000,10000,20000,30000,40000].
            for (int j = 0; j < sleep.length(); j++) {
                SleepData mData = new SleepData();
                if (j < setup && (Double.valueOf(sleep.get(j).toString()) * 10000) == 30000) {
                    mData.setSleep("40000");
                } else if (j >= (sleep.length() - setlast) && (Double.valueOf(sleep.get(j).toString()) * 10000) == 30000) {//逆向
                    mData.setSleep("40000");
                } else {
                    if ((Double.valueOf(sleep.get(j).toString()) * 10000) < 10) {
                        mData.setSleep("10000");
                    } else if ((Double.valueOf(sleep.get(j).toString()) * 10000) > (10) && (Double.valueOf(sleep.get(j).toString()) * 10000) < (20000)) {
                        mData.setSleep("20000");
                    } else {
                        mData.setSleep("30000");
                    }

                }
                sleepMe.add(mData);
            }
            // Each range from sleeplist1 sets both sleep and breath codes to "0" over its indices;
            // both lists are indexed alike, so the breath array must be at least as long as the
            // sleep array.
            for (int l = 0; l < sleeplist1.size(); l++) {
                int start = sleeplist1.get(l).getStartData();
                int end = sleeplist1.get(l).getEndData();

                // An end of 10000 blanks from start through the last stage point.
                if (end == 10000) {
                    for (int h = start; h < sleep.length(); h++) {
                        sleepMe.get(h).setSleep("0");
                        huxiMe.get(h).setSleep("0");
                    }
                } else {
                    // A range is applied only when start and end both fit within sleepMe;
                    // otherwise the loop does not run at all, e.g. end 50 with 40 points leaves
                    // every code as it was.
                    for (int h = start; h < end && sleepMe.size() >= start && sleepMe.size() >= end; h++) {
                        sleepMe.get(h).setSleep("0");
                        huxiMe.get(h).setSleep("0");

                        List<String> sleepcopy1 = new ArrayList<>();
                        int setup1 = 0;

                        Boolean flag1 = true;
                        // This counts the "3" run starting at end + 1. That run is then marked
                        // "40000".
                        for (int k = end + 1; k < sleep.length(); k++) {
                            if (sleep.get(k).toString().equals("3") && flag1) {
                                setup1++;
                            } else {
                                flag1 = false;
                            }
                            sleepcopy1.add(sleep.get(k).toString());
                        }
                        // Marks indices end + 1 through end + setup1 as 40000.
                        for (int j = 0; j < setup1; j++) {
                            if (j < setup1) {
                                sleepMe.get(j + end + 1).setSleep("40000");
                            } else if ((j > (sleep.length() - setlast)) && (Double.valueOf(sleep.get(j).toString()) * 10000) == 30000) {
                            } else if ((Double.valueOf(sleep.get(j).toString()) * 10000) < 10) {
                            } else if ((Double.valueOf(sleep.get(j).toString()) * 10000) > (10) && (Double.valueOf(sleep.get(j).toString()) * 10000) < (20000)) {
                            } else {
                            }

                        }
                    }
                }
            }
            // Flattens the codes into string lists for DateUtils in AddDataToChartView, one breath
            // entry per sleep entry.
            for (int h = 0; h < sleepMe.size(); h++) {
                sleepList.add(sleepMe.get(h).getSleep());
                huxiList.add(huxiMe.get(h).getSleep());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // -1 means no heart score: the grade label is hidden, the number shows "N/A" and the ring
        // is drawn at 0.
        number1 = data.getHeartBeatRateScore();
        if (number1 == -1) {
            text_code.setVisibility(View.GONE);
            text_hearnumber.setText("N/A");
            circle_heartbeat.update(0, 3000, colors3);
        } else {
            text_code.setVisibility(View.VISIBLE);
            // Heart grades: below 50 is poor, 75 and up is good, anything else is fair.
            if (number1 < 50) {
                text_code.setText("较差");
                text_hearnumber.setText("" + number1);
                circle_heartbeat.update(number1, 3000, colors3);
            } else if (number1 >= 75) {
                text_code.setText("良好");
                text_hearnumber.setText("" + number1);
                circle_heartbeat.update(number1, 3000, colors1);
            } else {
                text_code.setText("一般");
                text_hearnumber.setText("" + number1);
                circle_heartbeat.update(number1, 3000, colors2);
            }
        }


        //呼吸
        number2 = data.getBreathRateScore();
        // Breathing grades: below 40 poor, above 70 good, 40 to 70 fair, so a score of 70 is still
        // fair; -1 shows "N/A".
        if (number2 == -1) {
            text_breathingcode.setVisibility(View.GONE);
            text_breathingNumber.setText("N/A");
            circle_breathing.update(0, 3000, colors3);
        } else {
            text_breathingcode.setVisibility(View.VISIBLE);
            if (number2 < 40) {
                text_breathingcode.setText("较差");
                text_breathingNumber.setText("" + number2);
                circle_breathing.update(number2, 3000, colors3);
            } else if (number2 > 70) {
                text_breathingcode.setText("良好");
                text_breathingNumber.setText("" + number2);
                circle_breathing.update(number2, 3000, colors1);
            } else {
                text_breathingcode.setText("一般");
                text_breathingNumber.setText("" + number2);
                circle_breathing.update(number2, 3000, colors2);
            }
        }
        //睡眠
        number3 = data.getSleepRateScore();
        // Sleep grades: 50 or less poor, 72 and up good, 51 to 71 fair. With no score the ring is
        // drawn at 0 in the fair colours rather than the poor ones used for the other two rings.
        if (number3 == -1) {
            text_sleepcode.setVisibility(View.GONE);
            text_sleepnumber.setText("N/A");
            circle_sleep.update(0, 3000, colors2);
        } else {
            text_sleepcode.setVisibility(View.VISIBLE);
            number3 = data.getSleepRateScore();
            if (number3 <= 50) {
                text_sleepcode.setText("较差");
                text_sleepnumber.setText("" + number3);
                circle_sleep.update(number3, 3000, colors3);
            } else if (number3 >= 72) {
                text_sleepcode.setText("良好");
                text_sleepnumber.setText("" + number3);
                circle_sleep.update(number3, 3000, colors1);
            } else {
                text_sleepcode.setText("一般");
                text_sleepnumber.setText("" + number3);
                circle_sleep.update(number3, 3000, colors2);
            }
        }

    }

    /**
     * 展示数据对于图表中view
     **/
    private void AddDataToChartView(List<MeasuredBean> mbeanList, boolean isSucceess) {
        // The heart and breathing charts take each bean's own values and axes. The small
        // breathing-stage chart and the sleep chart are built by DateUtils from the heart bean's x
        // labels plus huxiList and sleepList, so those lists must already hold the current night's
        // codes.
        hear_chartview_1.setValue(mbeanList.get(0).getValue(), mbeanList.get(0).getxValue(), mbeanList.get(0).getyValue(), "心率", false, isSucceess);
        text_chartview1.setText((mbeanList.get(0).getText()));
        hear_chartview_2.setValue(mbeanList.get(1).getValue(), mbeanList.get(1).getxValue(), mbeanList.get(1).getyValue(), "呼吸率", false, isSucceess);
        text_chartview2.setText((mbeanList.get(1).getText()));
        MeasuredBean databean = new MeasuredBean();
        MeasuredBean sleepbean = new MeasuredBean();
        databean = DateUtils.getMeasuredsleepStop(mbeanList.get(0).getxValue(), huxiList);
        sleepbean = DateUtils.getMeasuredsleep1(mbeanList.get(0).getxValue(), sleepList);

        //呼吸统计-小图表
        int index = 0;

        // Counts how many leading x points of the breathing chart have value 0; if every point is
        // 0, index falls back to 0. The offset longx is 3.6 per point, e.g. 5 leading zeros give
        // 18.0, and it is passed to both stage charts.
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
        hear_chartview_small.setValue(databean.getValue(), databean.getxValue(), databean.getyValue(), true, false, isSucceess, longx);
        hear_chartview_3.setStopData(beanListdata);
        hear_chartview_3.setValue(sleepbean.getValue(), sleepbean.getxValue(), sleepbean.getyValue(), true, false, isSucceess, longx);
        // A sleep bean with exactly 28 values hides the breakdown row and sets isshow false; any
        // other size computes the light, medium and deep split.
        if (sleepbean.getValue().size() == 28) {
            text_chartview3.setText((mbeanList.get(2).getText()));
            isshow = false;
            lay_sleep_number.setVisibility(View.GONE);
        } else {
            text_chartview3.setText((mbeanList.get(2).getText()));
            isshow = true;
            int number_qianshui = 0;
            int number_zhongshui = 0;
            int number_shenshui = 0;
            // Counts points by code: 10000 as deep, 20000 as medium, 30000 as light; other codes
            // such as 40000 or 0 are left out of all three counts and the total.
            for (int i = 0; i < sleepbean.getxValue().size(); i++) {
                if (sleepbean.getValue().get(sleepbean.getxValue().get(i)) == 10000) {
                    number_shenshui++;
                } else if (sleepbean.getValue().get(sleepbean.getxValue().get(i)) == 30000) {
                    number_qianshui++;
                } else if (sleepbean.getValue().get(sleepbean.getxValue().get(i)) == 20000) {
                    number_zhongshui++;
                }
            }
            // With no counted points the total is 0, so each share is NaN; the bar widths then
            // cast to 0 and numberToBig shows "N/A".
            float allnumber = number_qianshui + number_shenshui + number_zhongshui;
            float one = number_qianshui / allnumber;
            float two = number_zhongshui / allnumber;
            float three = number_shenshui / allnumber;

            // Bars share the screen width minus 40 dp, e.g. shares 0.5, 0.3 and 0.2 on 1000 px
            // give 500, 300 and 200 px.
            int lenthnumber = DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dip2px(getActivity(), 40);
            // 各段宽度按所占比例分配
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) text_color1.getLayoutParams();
            lp1.width = (int) (one * lenthnumber);
            text_color1.setLayoutParams(lp1);
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) text_color2.getLayoutParams();
            lp2.width = (int) (two * lenthnumber);
            text_color2.setLayoutParams(lp2);


            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) text_color3.getLayoutParams();
            lp3.width = (int) (three * lenthnumber);
            text_color3.setLayoutParams(lp3);

            // Shares go in as percentages, e.g. 0.4583 becomes 45.83.
            numberToBig(one * 100, two * 100, three * 100);
        }
    }

    /**
     * 格式化为整数百分比，去掉开头的0
     */
    private String doublegetTwoDecimal(double num) {
        // Pattern "#00" formats a whole number with at least two digits, so 5 gives "05", trimmed
        // to "5%"; 0 gives "0%" and 100 gives "100%". A result equal to "NaN" returns "N/A" with
        // no percent sign.
        DecimalFormat dFormat = new DecimalFormat("#00");
        String formatted = dFormat.format(num);
        if (formatted.substring(0, 1).equals("0")) {
            formatted = formatted.substring(1, formatted.length());
        } else if (formatted.equals("NaN")) {
            return "N/A";
        }
        formatted = formatted + "%";
        return formatted;
    }

    /**
     * 小数部分最大的一项补足余数，使三项之和为100
     */
    private void numberToBig(double numFrist, double numSecond, double numThree) {
        // Each value is formatted with two decimals, and its last two characters, the hundredths,
        // decide which share takes the remainder; a tie in the first comparison passes the choice
        // to the second or third share.
        DecimalFormat dFormat = new DecimalFormat("#00.00");
        //排除为空的情况
        if (dFormat.format(numFrist).equals("NaN") || dFormat.format(numSecond).equals("NaN") || dFormat.format(numThree).equals("NaN")) {
            text_color1_number.setText("N/A");
            text_color2_number.setText("N/A");
            text_color3_number.setText("N/A");

        } else {
            //比较大小
            String first = dFormat.format(numFrist).substring(dFormat.format(numFrist).length() - 2, dFormat.format(numFrist).length());
            String second = dFormat.format(numSecond).substring(dFormat.format(numSecond).length() - 2, dFormat.format(numSecond).length());
            String three = dFormat.format(numThree).substring(dFormat.format(numThree).length() - 2, dFormat.format(numThree).length());

            // Example: 45.83, 37.50, 16.67 give hundredths 83, 50 and 67, so the first wins and
            // shows 100 - 37 - 16 = 47%, beside 37% and 16%. For 33.33, 33.33, 33.34 the first
            // comparison ties, the third wins, and the result is 33%, 33%, 34%.
            if (Integer.parseInt(first) > Integer.parseInt(second)) {
                if (Integer.parseInt(first) > Integer.parseInt(three)) {
                    text_color1_number.setText(doublegetTwoDecimal((Math.ceil(100 - Math.floor(numSecond) - Math.floor(numThree)))));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(numSecond)));
                    text_color3_number.setText(doublegetTwoDecimal(Math.floor(numThree)));
                } else {
                    text_color1_number.setText(doublegetTwoDecimal(Math.floor(numFrist)));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(numSecond)));
                    text_color3_number.setText(doublegetTwoDecimal((Math.ceil(100 - Math.floor(numSecond) - Math.floor(numFrist)))));

                }
            } else {
                if (Integer.parseInt(second) > Integer.parseInt(three)) {
                    text_color1_number.setText(doublegetTwoDecimal(Math.floor(numFrist)));
                    text_color2_number.setText(doublegetTwoDecimal((Math.ceil(100 - Math.floor(numFrist) - Math.floor(numThree)))));
                    text_color3_number.setText(doublegetTwoDecimal(Math.floor(numThree)));
                } else {
                    text_color1_number.setText(doublegetTwoDecimal(Math.floor(numFrist)));
                    text_color2_number.setText(doublegetTwoDecimal(Math.floor(numSecond)));
                    text_color3_number.setText(doublegetTwoDecimal((Math.ceil(100 - Math.floor(numFrist) - Math.floor(numSecond)))));
                }
            }

            // The pie takes the shown percentages by parsing each label back without its trailing
            // "%", so the slices match the text.
            float fone = Float.parseFloat(text_color1_number.getText().toString().substring(0, text_color1_number.getText().toString().length() - 1));
            float ftwo = Float.parseFloat(text_color2_number.getText().toString().substring(0, text_color2_number.getText().toString().length() - 1));
            float fthree = Float.parseFloat(text_color3_number.getText().toString().substring(0, text_color3_number.getText().toString().length() - 1));

            float[] percents = new float[]{fone, ftwo, fthree};
            String[] name = new String[]{"", "", ""};
            percentPieView.setData(percents, name);
            percentPieView.startAnimation(2000);
        }

    }

    /**
     * 格式化为整数，去掉开头的0
     */
    private String doublegetTwoDecimal2(double num) {

        // Same rounding and leading-zero trim as doublegetTwoDecimal, but with no "%" suffix and
        // no "NaN" check.
        DecimalFormat dFormat = new DecimalFormat("#00");
        String formatted = dFormat.format(num);
        if (formatted.substring(0, 1).equals("0")) {
            formatted = formatted.substring(1, formatted.length());
        }
        return formatted;
    }

    /**
     * data为空数据重置
     **/
    private void initlistChartReset() {
        // Clears the placeholder axes before rebuilding them, so repeated resets do not stack
        // labels.
        xValue.clear();
        yValue.clear();
        yValue1.clear();
        yValue2.clear();
        value.clear();

        // Text is cleared and each ring is set to 1 in the good colours instead of showing a
        // grade.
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
        // mbeanList is refilled below with placeholders in heart, breath, sleep order for
        // AddDataToChartView.
        mbeanList.clear();

        // Ten hourly labels from 21:00 through 06:00, each valued 0, form the placeholder x axis
        // for all three charts.
        String[] timeLabels = new String[]{"21:00", "22:00", "23:00", "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00"};
        MeasuredBean data = new MeasuredBean();
        MeasuredBean data1 = new MeasuredBean();
        MeasuredBean data2 = new MeasuredBean();

        for (int i = 0; i < timeLabels.length; i++) {
            xValue.add(timeLabels[i]);
            value.put(timeLabels[i], 0);
        }
        // Y axes: heart 0 to 120 in steps of 20, breathing 0 to 50 in steps of 10, sleep 0 to 15
        // in steps of 5.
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
        // huxiList and sleepList are not cleared here, so the stage charts are built from whatever
        // initlistChart last produced, which is nothing before the first data. False is passed as
        // the success flag to every chart.
        AddDataToChartView(mbeanList, false);
    }

    // 选择时间回调
    @Override
    public void onTimeSelect(Date date) {

        // "yyyy年MM月" puts a four-digit year at characters 0 to 3 and a two-digit month at 5 to 6,
        // so a picked month 3 parses from "03" back to 3. Picking a month rebuilds the calendar
        // but sends no data request itself.
        SimpleDateFormat month = new SimpleDateFormat("yyyy年MM月");
        title = month.format(date);
        text_time.setText(title);
        setSelectedYearAndMonth(Integer.parseInt(title.substring(0, 4)), Integer.parseInt(title.substring(5, 7)));
    }

    private void initProgress(int min) {
    }

    /**
     * 设置年月日的，也就是给日历赋值的
     */
    private List<DateItem> getItems() {
        // Walks a 42-cell, six-week grid but adds only the selected month's days, so the list size
        // is the month's length. Example: a 30-day month whose 1st has firstWeek 3 uses cells 0 to
        // 2 for the previous month, 3 to 32 for days 1 to 30 and 33 to 41 for the next month,
        // returning 30 items.
        List<DateItem> items = new ArrayList<>();
        firstWeek = getFirstDayOfWeek(selectedYear, selectedMonth);
        int tempWeek = firstWeek;
        // Starting at the previous month's length minus firstWeek makes the leading cells count up
        // to that month's last day, e.g. 31 - 3 gives 29, 30, 31.
        int lastMonthDay = getLastDayOfMonth(selectedYear, selectedMonth) - firstWeek;
        //本月的天数
        curMonthLastDay = DateUtil.calDayOfMonth(selectedYear, selectedMonth);

        int nextMonthDay = 1;
        for (int i = 0; i < 42; i++) {
            DateItem item = new DateItem();
            if (i < firstWeek) {
                // 表示是上个月的
                lastMonthDay++;
                item.setIsLastMonth(true);
                item.setDay(lastMonthDay);
            } else {
                // 表示是这个月的
                item.setIsLastMonth(false);
                int d = i - firstWeek + 1;
                if (d <= curMonthLastDay) {
                    item.setIsNextMonth(false);
                    if (d == selectedDay) {
                        item.setSelected(true);
                    }
                    item.setDay(i - firstWeek + 1);
                    // Week index starts at firstWeek for day 1 and wraps with % 7.
                    item.setWeek(tempWeek % 7);
                    item.setYear(selectedYear);
                    item.setMonth(selectedMonth);
                    // Only today's cell, and only within the current month, is flagged as current.
                    if (selectedYear == curYear && selectedMonth == curMonth && d == curDay) {
                        item.setCurrent(true);
                    }
                    items.add(item);
                    tempWeek++;
                } else {
                    // 表示是下个月的
                    item.setIsNextMonth(true);
                    item.setDay(nextMonthDay);
                    nextMonthDay++;
                }
            }
        }
        newSize = items.size();
        return items;
    }

    /**
     * Swaps the day list for the new month and puts the list back at its first position. getItems
     * builds from selectedYear and selectedMonth, so they are set before it runs; selectedDay is
     * kept unchanged.
     */
    public void setSelectedYearAndMonth(int year, int month) {
        int oldYear = selectedYear;
        int oldMonth = selectedMonth;
        selectedYear = year;
        selectedMonth = month;
        selectedWeek = DateUtil.calWeek(selectedYear, selectedMonth, selectedDay);
        DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        ar_rv.setInitPos2(0);
        ar_rv.setRrfresh(false);
        ageAdapter.setDatas(getItems());
        ageAdapter.notifyDataSetChanged();
    }

    /**
     * 获取当前月第一天星期几
     */
    public int getFirstDayOfWeek(int y, int m) {
        return DateUtil.calWeek(y, m, 1);
    }

    /**
     * 获取上个月的天数
     */
    public int getLastDayOfMonth(int y, int m) {
        // January wraps to December of the previous year, e.g. (y, 1) asks for days in month 12 of
        // y - 1.
        if (m == 1) {
            return DateUtil.calDayOfMonth(y - 1, 12);
        } else {
            return DateUtil.calDayOfMonth(y, m - 1);
        }
    }

    @OnClick({R.id.rel_heart, R.id.rel_breath, R.id.rel_sleep, R.id.rel_time_select, R.id.text_time, R.id.text_toast, R.id.img_share, R.id.lay_tobind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_heart://心率跳转
                // Scrolls so the section's chart sits at the top, offset by lay_height's bottom,
                // and highlights the matching tab with color1; only the heart jump is animated.
                scrollview.smoothScrollTo(0, hear_chartview_1.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color1);
                beart_d.setTextColor(color2);
                sleep_d.setTextColor(color2);
                break;
            case R.id.rel_breath://呼吸跳转

                scrollview.scrollTo(0, hear_chartview_2.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color2);
                beart_d.setTextColor(color1);
                sleep_d.setTextColor(color2);

                break;
            case R.id.rel_sleep://睡眠跳转
                scrollview.scrollTo(0, hear_chartview_3.getTop() + lay_height.getBottom());
                heart_d.setTextColor(color2);
                beart_d.setTextColor(color2);
                sleep_d.setTextColor(color1);
                break;
            case R.id.rel_time_select:
                // A new month picker set to the current date is built on each tap and anchored
                // below rel_up; rel_time_select and text_time behave the same, and the pick
                // arrives in onTimeSelect.
                pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_up);
                break;
            case R.id.text_time://点击时间
                pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_up);
                break;
            case R.id.text_toast://悬浮框
                // The tip window is created once and reused; it dismisses itself when its content
                // view loses focus, which is why it is made focusable before showing.
                if (stopWindow == null) {
                    stopWindow = new StopWindow(getActivity());
                    stopWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                stopWindow.dismiss();
                            }
                        }
                    });
                }
                stopWindow.setFocusable(true);
                stopWindow.showAsDropDown(text_toast, 0, -150);
                stopWindow.update();
                stopWindow.showAtLocation(text_toast, Gravity.TOP, 0, 0);
                break;
            case R.id.lay_tobind:
                // The device list opens only while no device is bound and Bluetooth is on; with
                // Bluetooth off a toast asks to turn it on, and with a bound device the tap does
                // nothing.
                if (SharedPreferencesHelper.get(getActivity(), "connect_bt_address", null) == null) {
                    if (!mBluetoothAdapter.isEnabled()) {//没有打开蓝牙的
                        ToastMgr.show("请先打开蓝牙");

                    } else {//打开蓝牙了
                        startActivity(DeviceListActivity.getLaunchIntent(getActivity(), 1));
                    }
                }
                break;
            case R.id.img_share://分享
                // The shared image is the header layout stacked above the full scroll content,
                // written to a file; nothing is shared if no file results.
                Bitmap up = ShareUtils.getBitmapByView(lay);
                Bitmap down = ShareUtils.shotScrollView(scrollview);
                Bitmap newbitmap = ShareUtils.mergeBitmap_TB(up, down, true);
                File file = ShareUtils.bitMap2File(newbitmap);
                if (file != null && file.exists() && file.isFile()) {
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(getActivity(), "com.belrirex.sleep", file);
                    } else {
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

            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The request for the tapped day is sent by the selected-position listener set in
        // initListData, not here.
        ar_rv.moveToPosition(position);
    }

    /**
     * 整理数据
     **/

    private void arrangementData(List<ChartDataBean> beanList) {
        // Builds the three chart beans from the chart rows and attaches each assessment text using
        // the same grade thresholds as initlistChart and the scores it left in number1 to number3,
        // so initlistChart must run first.
        mdata1 = DateUtils.getMeasured(beanList);
        mdata2 = DateUtils.getMeasuredbert(beanList);
        mdata3 = DateUtils.getMeasuredsleep();

        // With no score only the title is shown; otherwise the title, a lead-in, the score and a
        // grade sentence are joined, e.g. heart score 80 takes the good sentence.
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
        // Order heart, breath, sleep matches the indices AddDataToChartView reads; true is passed
        // as the success flag to every chart.
        mbeanList.clear();
        mbeanList.add(mdata1);
        mbeanList.add(mdata2);
        mbeanList.add(mdata3);

        AddDataToChartView(mbeanList, true);
    }


    @Override
    public void RequestChartSucceed(List<ChartDataBean> beanList) {
        // Stored first because initlistChart and AddDataToChartView both read beanListdata. An
        // empty list resets everything; otherwise the stored health-index bean is rendered, and
        // the breakdown row follows isshow as set in AddDataToChartView.
        beanListdata = beanList;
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
        // A chart failure only hides the breakdown row; the charts keep their last content.
        lay_sleep_number.setVisibility(View.GONE);
    }

    @Override
    public void RequestHealthIndexSucceed(HealthIndexBean bean) {
        // Stores the bean without rendering it. RequestChartSucceed renders whichever bean is
        // stored when chart data arrives, so the health index must arrive first to be shown.
        lay_sleep_number.setVisibility(View.VISIBLE);
        mdata = bean;
    }

    @Override
    public void RequestHealthIndexError(String Error) {
        // A health-index failure resets all charts to placeholders and hides the breakdown row.
        initlistChartReset();
        lay_sleep_number.setVisibility(View.GONE);
    }
}
