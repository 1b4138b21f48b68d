/*
 * Displays three line charts and their summary texts for one month of a chosen year, loaded for
 * the id passed in as the "firendId" extra. Picking a month in the horizontal strip works out that
 * month's start and end timestamps and asks the presenter for data. The presenter answers through
 * RequestChartSucceed, which builds one MeasuredBean per chart with DateUtils and keeps it in
 * mdata1 to mdata3. Those beans, together with num, feed the calendar dialog opened from the three
 * chart icons, and a day picked there opens ParentFriendMeasure for that date. The year picker
 * replaces selectedYear and clears the charts, the share button sends an image of the header and
 * scroll area, and the bind row opens DeviceListActivity only when no Bluetooth address is saved.
 */
package com.belrirex.sleep.activity.mine;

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
import android.view.WindowManager;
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
import com.belrirex.sleep.common.Dialog.RiliDialog;
import com.belrirex.sleep.common.Lisitenter.RecycleViewLisitenter;
import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.beans.MeasuredBean;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.TextClass;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.ParentTrendPresenter;
import com.belrirex.sleep.view.ParentTrendView;
import com.belrirex.sleep.widget.DateUtils;
import com.belrirex.sleep.widget.ShareUtils;
import com.belrirex.sleep.widget.listchart.ChartViewNotext;
import com.belrirex.sleep.widget.pickview.TimePickerView;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.adapter.AutoLocateHorizontalView;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.adapter.MonthAdapter;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.utils.DateUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, the year picker's listener, the calendar dialog's day listener and
 * the month strip's item listener, so all four callbacks below land on this one instance and share
 * its selected-date fields.
 */
public class FriendTrend extends BaseActivity<ParentTrendView,ParentTrendPresenter> implements ParentTrendView,  TimePickerView.OnTimeSelectListener,RiliDialog.onGridviewListener,RecycleViewLisitenter.onItemClickLisitenter{
    @BindView(R.id.trend_hear_chartview)
    ChartViewNotext trend_hear_chartview;
    @BindView(R.id.trend_beart_chartview)
    ChartViewNotext trend_beart_chartview;
    @BindView(R.id.trend_sleep_chartview)
    ChartViewNotext trend_sleep_chartview;
    @BindView(R.id.trend_text_time)
    TextView trend_text_time;
    @BindView(R.id.rel_trend_up)
    RelativeLayout rel_trend_up;
    @BindView(R.id.text_hear)
    TextView text_hear;
    @BindView(R.id.text_sleep)
    TextView text_sleep;
    @BindView(R.id.text_beat)
    TextView text_beat;
    @BindView(R.id.lay_tobind)
    LinearLayout layTobind;
    @BindView(R.id.icon_la1)
    CheckBox icon_la1;
    @BindView(R.id.icon_la2)
    CheckBox icon_la2;
    @BindView(R.id.icon_la3)
    CheckBox icon_la3;
    private BluetoothAdapter mBluetoothAdapter;
    private RiliDialog riliDialog;
    /**
     * Empty bean handed to the calendar dialog's constructor; the dialog later gets real data
     * through setData.
     */
    private MeasuredBean mdata = new MeasuredBean();
    /**
     * Most recent bean drawn on the first chart; until a request succeeds it is the empty bean
     * from this initializer, and that is what the heart icon's dialog receives.
     */
    private MeasuredBean mdata1 = new MeasuredBean();
    private MeasuredBean mdata2 = new MeasuredBean();
    private MeasuredBean mdata3 = new MeasuredBean();
    private MonthAdapter monthAdapter;
    private int firendId;
    private int curYear;// 当前年份
    private int curMonth;// 当前月份
    private int curDay;// 当前日期
    private int curWeek;// 当前周
    private int curMonthLastDay;// 当前月份最后一天的日期
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int selectedWeek;
    private int firstWeek;
    /**
     * oldSize is set to the number of month labels, 12, in initListData.
     */
    private int oldSize , newSize;
    /**
     * num is the DateUtils day count of the selected month and serves as the last day in the end
     * timestamp, the dialog's day count and the shadow test; posnum is the selected month as 1 to
     * 12.
     */
    private int num,posnum;
    //构建XY轴上的图表数据
    private List<String> xValue = new ArrayList<String>();
    private List<Integer> yValue =  new ArrayList<Integer>();
    private Map<String,Integer> value = new HashMap<String,Integer>();
    /**
     * Labels "1月" to "12月"; the label at index i is month i + 1, which is why strip positions are
     * converted with pos + 1.
     */
    List<String> items = new ArrayList<String>();
    private TimePickerView pvTime;
    private String title = "";
    @BindView(R.id.scr)
    ScrollView scr;
    @BindView(R.id.trend_ar_rv)
    AutoLocateHorizontalView trend_ar_rv;
    @BindView(R.id.lay_up)
    LinearLayout lay_up;


    @Override
    protected ParentTrendPresenter createPresenter() {
        return new ParentTrendPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_trend;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Reads the id sent in the intent extras; every chart request and the detail screen opened
        // from the dialog use it.
        firendId = getIntent().getExtras().getInt("firendId");
        // The dialog is made before initListData, so it already exists when the click handlers and
        // OnListener use it.
        riliDialog = new RiliDialog(this, getWindowManager().getDefaultDisplay().getWidth(), mdata);
        riliDialog.setListener(this);
        initListData();


    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the bind prompt only while no address is stored under "connect_bt_address"; the
        // check runs on each resume, so the prompt hides once an address has been saved elsewhere.
        if (SharedPreferencesHelper.get(this, "connect_bt_address", null) == null) {

            layTobind.setVisibility(View.VISIBLE);
        } else {

            layTobind.setVisibility(View.GONE);
        }
    }


    @Override
    protected void doDestroy() {


    }

    /**
     * Sets the selected date to today, fills the twelve month labels, wires the strip so that each
     * month selection triggers a data request, and sets up the expand and collapse toggles for the
     * three texts.
     */
    private void initListData() {
        curYear = DateUtil.getCurrentYear();
        curMonth = DateUtil.getCurrentMonth();
        curDay = DateUtil.getCurrentDay();
        curWeek = DateUtil.getCurrentWeek();
        selectedYear = curYear;
        selectedMonth = curMonth;
        selectedDay = curDay;
        selectedWeek = curWeek;
        // Only the year is shown in the header; the month is shown by the strip's selection.
        trend_text_time.setText(curYear + "年");
        for (int i = 1; i < 13; i++) {
            items.add(i + "月");
        }

        oldSize = items.size();
        monthAdapter = new MonthAdapter(this, items);
        monthAdapter.setOnItemClickLisitenter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        trend_ar_rv.setLayoutManager(linearLayoutManager);
        // Each selection change fixes the month for all later steps: it sets num, posnum and
        // selectedMonth before the request, so RequestChartSucceed and the dialogs read the values
        // of this month.
        trend_ar_rv.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int pos) {
                    num = DateUtils.getDaysOfMonth(selectedYear, pos+1);
                    posnum = pos+1;
                    selectedMonth=posnum;
                // Pads single-digit months to two digits so the string matches the "yyyy-MM-dd"
                // pattern, e.g. pos 2 gives "03" and a start of "2024-03-01 00:00:00" when
                // selectedYear is 2024.
                String month = pos+1+"";

                        if (pos+1 < 10) {
                            month = "0" + month;
                        }
                    String starttime = "";
                    String endtime ="";
                    try {
                        starttime = InwiseUtils.dateStrToTimeMillis(selectedYear+"-"+month+"-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
                        // The end is midnight at the start of day num, not the end of that day;
                        // with num 31 for March the range ends at "2024-03-31 00:00:00".
                        endtime = InwiseUtils.dateStrToTimeMillis(selectedYear+"-"+month+"-"+num+" 00:00:00", "yyyy-MM-dd HH:mm:ss");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                presenter.onRequestChartData(starttime, endtime, "2", firendId);
            }
        });
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, matching the strip positions, so January opens at position
        // 0 and the label "1月".
        trend_ar_rv.setInitPos(calendar.get(Calendar.MONTH));
        trend_ar_rv.setAdapter(monthAdapter);

        // Checked expands the first text to show every line; unchecked folds it back to two lines
        // ending in an ellipsis. The two listeners below do the same for the second and third
        // texts.
        icon_la1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    text_hear.setSingleLine(false);
                }else {
                    text_hear.setLines(2);
                    text_hear.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

        icon_la2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    text_beat.setSingleLine(false);
                }else {
                    text_beat.setLines(2);
                    text_beat.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        icon_la3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    text_sleep.setSingleLine(false);
                }else {
                    text_sleep.setLines(2);
                    text_sleep.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

    }

    /**
     * Fills the three summary texts from TextClass with types 1, 2 and 3, then builds each chart's
     * bean from the response for selectedYear and month pos, storing them in mdata1 to mdata3 so
     * the dialogs show the same data as the charts.
     */
    private void initlistChart(int pos, Boolean isShadow, Boolean ishide, List<HealthIndexBean> beanList) {
        text_hear.setText(TextClass.textData(this,beanList,1));
        text_beat.setText(TextClass.textData(this,beanList,2));
        text_sleep.setText(TextClass.textData(this,beanList,3));

        mdata1 = DateUtils.getTrend(selectedYear, pos, beanList);
        RefreshHearData(mdata1, isShadow, ishide);

        mdata2 = DateUtils.getTrendhuxi(selectedYear, pos, beanList);
        RefreshBeartData(mdata2, isShadow, ishide);

        mdata3 = DateUtils.getTrendshuimian(selectedYear, pos, beanList);
        RefreshSleepData(mdata3, isShadow, ishide);
    }

    /**
     * Same flow as initlistChart but with no response data: every text gets the qushi_jiankang
     * string, and the beans come from the getTrendCeshi builders for selectedYear and pos.
     */
    private void initlistChartCheshi(int pos ,Boolean isShadow, Boolean ishide){
        text_hear.setText(getResources().getString(R.string.qushi_jiankang));
        text_beat.setText(getResources().getString(R.string.qushi_jiankang));
        text_sleep.setText(getResources().getString(R.string.qushi_jiankang));


        mdata1 = DateUtils.getTrendCeshi(selectedYear, pos);
        RefreshHearData(mdata1, isShadow, ishide);

        mdata2 = DateUtils.getTrendCeshihuxi(selectedYear, pos);
        RefreshBeartData(mdata2, isShadow, ishide);

        mdata3 = DateUtils.getTrendCeshishuimian(selectedYear, pos);
        RefreshSleepData(mdata3, isShadow, ishide);

    }
    /**
     * Like initlistChartCheshi, but all three charts get beans from the same getTrendCeshiweilai
     * builder.
     */
    private void initlistChartCheshiweilai(int pos , Boolean isShadow, Boolean ishide){
        text_hear.setText(getResources().getString(R.string.qushi_jiankang));
        text_beat.setText(getResources().getString(R.string.qushi_jiankang));
        text_sleep.setText(getResources().getString(R.string.qushi_jiankang));

        mdata1 = DateUtils.getTrendCeshiweilai(selectedYear, pos);
        RefreshHearData(mdata1, isShadow, ishide);

        mdata2 = DateUtils.getTrendCeshiweilai(selectedYear, pos);
        RefreshBeartData(mdata2, isShadow, ishide);

        mdata3 = DateUtils.getTrendCeshiweilai(selectedYear, pos);
        RefreshSleepData(mdata3, isShadow, ishide);

    }

    /**
     * Passes the bean's value map and both axis lists, plus the two flags, to the first chart.
     */
    private void RefreshHearData(MeasuredBean trend, boolean isShadow, boolean ishide) {

        trend_hear_chartview.setValue(trend.getValue(), trend.getxValue(), trend.getyValue(), isShadow, ishide);
    }

    private void RefreshBeartData(MeasuredBean trend, boolean isShadow, boolean ishide) {
        trend_beart_chartview.setValue(trend.getValue(), trend.getxValue(), trend.getyValue(), isShadow, ishide);
    }

    private void RefreshSleepData(MeasuredBean trend, boolean isShadow, boolean ishide) {
        trend_sleep_chartview.setValue(trend.getValue(), trend.getxValue(), trend.getyValue(), isShadow, ishide);

    }


    @Override
    public void onTimeSelect(Date date) {
        // The pattern yields a four-digit year followed by "年", e.g. "2023年".
        SimpleDateFormat format = new SimpleDateFormat("yyyy年");
        title = format.format(date);
        trend_text_time.setText(title);
        // The first four characters are the year digits, so "2023年" becomes 2023.
        setSelectedYearAndMonth(Integer.parseInt(title.substring(0, 4)));
    }

    /**
     * Switches to a new year while keeping the selected month and day, moves the month strip back
     * to position 0 and clears all three charts.
     */
    public void setSelectedYearAndMonth(int year) {
        int oldselectedYear = selectedYear;
        int oldselectedMonth = selectedMonth;
        selectedYear = year;
        // The week and the previous month's last day are worked out from the new year together
        // with the kept month and day.
        selectedWeek = DateUtil.calWeek(selectedYear, selectedMonth, selectedDay);
        int oldMonthLastDay = DateUtil.calDayOfMonth(selectedYear, selectedMonth);

        trend_ar_rv.setInitPos2(0);
        trend_ar_rv.setRrfresh(false);

        monthAdapter.setDatas(items);
        monthAdapter.notifyDataSetChanged();
        // xValue, yValue and value are never filled in this class, so these calls draw all three
        // charts with empty data until a new month request succeeds.
        trend_beart_chartview.setValue(value, xValue, yValue, false, true);
        trend_hear_chartview.setValue(value, xValue, yValue, false, true);
        trend_sleep_chartview.setValue(value, xValue, yValue, false, true);




    }

    /**
     * 获取某年某月第一天星期
     */
    public int getFirstDayOfWeek(int y, int m) {
        return DateUtil.calWeek(y, m, 1);

    }

    /**
     * 获取某年某月最后一天的日期
     *
     * 若是1月份，需从去年12月份查看最后一天
     */
    public int getLastDayOfMonth(int y, int m) {

        if (m == 1) {
            return DateUtil.calDayOfMonth(y - 1, 12);
        } else {
            return DateUtil.calDayOfMonth(y, m - 1);
        }
    }

    @OnClick({R.id.img_back, R.id.rel_time_select, R.id.trend_img_share, R.id.trend_text_time,R.id.img_heart,R.id.img_breat,R.id.img_sleep,R.id.lay_tobind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // This case and trend_text_time open the same year-only picker, starting at today,
            // with no wrap-around, shown below rel_trend_up.
            case R.id.rel_time_select:
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_trend_up);
                break;
            case R.id.trend_img_share:
                // Renders the header and the whole scroll content as bitmaps and stacks them top
                // to bottom into one image before writing it to a file.
                Bitmap up=ShareUtils.getBitmapByView(lay_up);
                Bitmap down = ShareUtils.shotScrollView(scr);

                Bitmap newbitmap = ShareUtils.mergeBitmap_TB(up, down,true);

                File file = ShareUtils.bitMap2File(newbitmap);
                // When the image file cannot be made, nothing is shared and no message is shown.
                if (file != null && file.exists() && file.isFile()) {
                    Uri imageUri;
                    //兼容android 7.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(this, "com.belrirex.sleep", file);
                    } else {
                        imageUri = Uri.fromFile(file);
                    }
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/*");
                    // Lets the app picked in the chooser read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent,"分享图片"));
                }

                break;
            case R.id.trend_text_time:
                pvTime = new TimePickerView(this, TimePickerView.Type.YEAR);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_trend_up);
                break;

            case R.id.img_heart:
                // Gives the dialog the first chart's bean, the month's day count and type 1; the
                // width is set after show() so the dialog spans the display width. The next two
                // cases do the same with mdata2 and type 2, and mdata3 and type 3.
                riliDialog.setData(mdata1, num, 1);

                LogUtils.d("trend***", mdata1.toString());
                riliDialog.show();
                WindowManager.LayoutParams params = riliDialog.getWindow().getAttributes();
                params.width =this.getWindowManager().getDefaultDisplay().getWidth();
                riliDialog.getWindow().setAttributes(params);
                break;
            case R.id.img_breat:
                riliDialog.setData(mdata2, num, 2);

                LogUtils.d("trend***", mdata2.toString());
                riliDialog.show();
                WindowManager.LayoutParams params1 = riliDialog.getWindow().getAttributes();
                params1.width =this.getWindowManager().getDefaultDisplay().getWidth();
                riliDialog.getWindow().setAttributes(params1);

                break;
            case R.id.img_sleep:
                riliDialog.setData(mdata3, num, 3);

                LogUtils.d("trend***", mdata3.toString());
                riliDialog.show();
                WindowManager.LayoutParams params2 = riliDialog.getWindow().getAttributes();
                params2.width =this.getWindowManager().getDefaultDisplay().getWidth();
                riliDialog.getWindow().setAttributes(params2);

                break;

            case R.id.lay_tobind:
                // Acts only when no address is saved; if Bluetooth is off it shows a toast,
                // otherwise it opens the device list with argument 1.
                if (SharedPreferencesHelper.get(this, "connect_bt_address", null) == null) {


                    if (!mBluetoothAdapter.isEnabled()) {

                        ToastMgr.show("请先打开蓝牙");

                    } else {

                        startActivity(DeviceListActivity.getLaunchIntent(this, 1));
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void OnListener(int pos) {
        riliDialog.dismiss();
        Intent intent = new Intent(this, ParentFriendMeasure.class);
        Bundle bundle = new Bundle();
        bundle.putInt("year", selectedYear);
        bundle.putInt("month", selectedMonth);
        bundle.putInt("day", pos);
        bundle.putInt("firendid", firendId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Tapping a month label scrolls the strip to that position.
        trend_ar_rv.moveToPosition(position);
    }

    @Override
    public void RequestChartSucceed(List<HealthIndexBean> beanList) {
        // The shadow flag depends on the month's day count: num 31 gives false, while 28, 29 or 30
        // give true.
        boolean isShowdo ;
        if (num>30){
            isShowdo = false;
        }else {
            isShowdo = true;
        }
        // posnum is the 1-based month, so the DateUtils builders get month numbers, not strip
        // positions.
        initlistChart(posnum, isShowdo, false, beanList);
    }

    @Override
    public void RequestChartError() {
    }
}
