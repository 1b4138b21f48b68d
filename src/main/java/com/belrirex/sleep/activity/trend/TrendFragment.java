/*
 * Shows a year of heart-rate, breathing and sleep trends as three charts for one month, picked
 * from a horizontal strip of twelve months. Picking a month turns it into start and end timestamps
 * and sends them to the presenter. RequestChartSucceed turns the returned beans into one
 * MeasuredBean per chart through DateUtils, draws them and keeps them in mdata1 to mdata3. The
 * calendar dialog buttons later reuse those beans. selectedYear, selectedMonth, num and posnum
 * link the month selection, the chart response and the dialog, so a response is only meaningful
 * after a month has been selected; the fragment also shares a screenshot of the page and offers
 * device binding when no Bluetooth address is stored.
 */
package com.belrirex.sleep.activity.trend;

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
import com.belrirex.sleep.activity.mine.FriendMeasure;
import com.belrirex.sleep.common.Dialog.RiliDialog;
import com.belrirex.sleep.common.Lisitenter.RecycleViewLisitenter;
import com.belrirex.sleep.common.beans.HealthIndexBean;
import com.belrirex.sleep.common.beans.MeasuredBean;
import com.belrirex.sleep.common.mvp.BaseFragment;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.TextClass;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.TrendPresenter;
import com.belrirex.sleep.view.TrendView;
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

public class TrendFragment extends BaseFragment<TrendView, TrendPresenter> implements TrendView, TimePickerView.OnTimeSelectListener, RiliDialog.onGridviewListener, RecycleViewLisitenter.onItemClickLisitenter {

    @BindView(R.id.trend_hear_chartview)
    ChartViewNotext trend_hear_chartview;
    @BindView(R.id.trend_beart_chartview)
    ChartViewNotext trend_beart_chartview;
    @BindView(R.id.trend_sleep_chartview)
    ChartViewNotext trend_sleep_chartview;
    @BindView(R.id.trend_text_time)
    TextView trend_text_time;
    @BindView(R.id.trend_ar_rv)
    AutoLocateHorizontalView trend_ar_rv;
    @BindView(R.id.text_hear)
    TextView text_hear;
    @BindView(R.id.text_beat)
    TextView text_beat;
    @BindView(R.id.text_sleep)
    TextView text_sleep;
    @BindView(R.id.lay_up)
    LinearLayout lay_up;
    @BindView(R.id.scr)
    ScrollView scr;
    @BindView(R.id.lay_tobind)
    LinearLayout layTobind;
    @BindView(R.id.rel_trend_up)
    RelativeLayout rel_trend_up;
    @BindView(R.id.icon_la1)
    CheckBox icon_la1;
    @BindView(R.id.icon_la2)
    CheckBox icon_la2;
    @BindView(R.id.icon_la3)
    CheckBox icon_la3;
    /**
     * Handed to RiliDialog at construction in init; the buttons later pass mdata1 to mdata3
     * through setData instead.
     */
    private MeasuredBean mdata = new MeasuredBean();
    /**
     * Latest heart-rate, breathing and sleep chart beans, replaced on every chart refresh and read
     * by the calendar buttons in onViewClicked.
     */
    private MeasuredBean mdata1 = new MeasuredBean();
    private MeasuredBean mdata2 = new MeasuredBean();
    private MeasuredBean mdata3 = new MeasuredBean();

    /**
     * Today's date, read once in initListData; the selected* fields below start from these values
     * and then follow the user's picks.
     */
    private int curYear;
    private int curMonth;
    private int curDay;
    private int curWeek;

    /**
     * num holds the day count of the selected month and posnum that month as 1 to 12; both are
     * written in selectedPositionChanged and read when a chart response arrives.
     */
    private int oldSize;
    private int newSize;
    private int num, posnum;

    /**
     * Never filled in this class, so setSelectedYearAndMonth hands these empty collections to the
     * charts to clear them.
     */
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private Map<String, Integer> value = new HashMap<>();

    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int selectedWeek;

    private int firstWeek;
    private int curMonthLastDay;

    List<String> items = new ArrayList<>();
    private MonthAdapter monthAdapter;
    private TimePickerView pvTime;
    private String title = "";
    /**
     * Created once in init and reused for all three calendar buttons; the last argument of setData
     * tells it which chart the data came from.
     */
    private RiliDialog riliDialog;//弹出日历控件
    private BluetoothAdapter mBluetoothAdapter;//蓝牙设备

    @Override
    protected TrendPresenter createPresenter() {
        return new TrendPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_trend;
    }

    @Override
    protected void init(View view) {
        // Kept for the lay_tobind click, which checks whether Bluetooth is on before opening the
        // device list.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Sized to the full display width and given this fragment as listener, so a day picked in
        // the calendar arrives in OnListener.
        riliDialog = new RiliDialog(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth(), mdata);
        riliDialog.setListener(this);
        initListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bind prompt hides as soon as an address has been saved, for
        // example after returning from DeviceListActivity.
        if (SharedPreferencesHelper.get(getActivity(), "connect_bt_address", null) == null) {
            layTobind.setVisibility(View.VISIBLE);
        } else {
            layTobind.setVisibility(View.GONE);
        }
    }

    private void initListData() {
        curYear = DateUtil.getCurrentYear();
        curMonth = DateUtil.getCurrentMonth();
        curDay = DateUtil.getCurrentDay();
        curWeek = DateUtil.getCurrentWeek();

        selectedYear = curYear;
        selectedMonth = curMonth;
        selectedDay = curDay;
        selectedWeek = curWeek;
        // The month strip opens on today's year and month; the title shows only the year.
        trend_text_time.setText(curYear + "年");


        // Twelve month labels, "1月" to "12月"; adapter position 0 is January. The tab host keeps
        // this fragment while another tab shows, so the view (and this list) is built again.
        items.clear();
        for (int i = 1; i < 13; i++)
            items.add(i + "月");
        // oldSize is recorded here but the month count never changes after this loop.
        oldSize = items.size();
        monthAdapter = new MonthAdapter(getActivity(), items);
        monthAdapter.setOnItemClickLisitenter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        trend_ar_rv.setLayoutManager(linearLayoutManager);
        // The only place a chart request is made: each time the strip settles on a position, the
        // month's day count and timestamps are worked out and sent to the presenter.
        trend_ar_rv.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int pos) {
                // pos is 0-based, so pos 0 is January; num gets the day count DateUtils reports
                // for that year and month.
                num = DateUtils.getDaysOfMonth(selectedYear, pos + 1);
                posnum = pos + 1;
                selectedMonth = posnum;

                String month = (pos + 1) + "";
                // Zero-pads single-digit months so the string matches the MM pattern, e.g. pos 8
                // gives "09" and pos 9 gives "10".
                if (pos + 1 < 10) {
                    month = "0" + month;
                }
                String starttime = "";
                String endtime = "";
                // On a ParseException both timestamps keep the empty strings set above and the
                // request below is still sent.
                try {
                    starttime = InwiseUtils.dateStrToTimeMillis(selectedYear + "-" + month + "-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
                    endtime = InwiseUtils.dateStrToTimeMillis(selectedYear + "-" + month + "-" + num + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                presenter.onRequestChartData(starttime, endtime, "2");
            }
        });
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, the same as the adapter positions, so the strip opens on the
        // current month; this is set before the adapter is attached.
        trend_ar_rv.setInitPos(calendar.get(Calendar.MONTH));
        trend_ar_rv.setAdapter(monthAdapter);

        // Each checkbox toggles its summary text: checked lifts the line limit, unchecked clamps
        // it back to two lines ending in an ellipsis.
        icon_la1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_hear.setSingleLine(false);
                } else {
                    text_hear.setLines(2);
                    text_hear.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

        icon_la2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_beat.setSingleLine(false);
                } else {
                    text_beat.setLines(2);
                    text_beat.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        icon_la3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_sleep.setSingleLine(false);
                } else {
                    text_sleep.setLines(2);
                    text_sleep.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

    }

    /**
     * 描述：<br>
     * 趋势图数据
     */
    private void initlistChart(int pos, Boolean isShadow, Boolean ishide, List<HealthIndexBean> beanList) {
        // The third argument picks which summary TextClass builds: 1 heart rate, 2 breathing, 3
        // sleep, matching the three charts below.
        text_hear.setText(TextClass.textData(getActivity(), beanList, 1));
        text_beat.setText(TextClass.textData(getActivity(), beanList, 2));
        text_sleep.setText(TextClass.textData(getActivity(), beanList, 3));
        // pos is the 1-based month from posnum; the bean is stored before drawing so the calendar
        // buttons show the same data as the chart.
        mdata1 = DateUtils.getTrend(selectedYear, pos, beanList);
        RefreshHearData(mdata1, isShadow, ishide);
        mdata2 = DateUtils.getTrendhuxi(selectedYear, pos, beanList);
        RefreshBeartData(mdata2, isShadow, ishide);
        mdata3 = DateUtils.getTrendshuimian(selectedYear, pos, beanList);
        RefreshSleepData(mdata3, isShadow, ishide);
    }

    //仅供测试
    private void initlistChartCheshi(int pos, Boolean isShadow, Boolean ishide) {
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

    //仅供测试
    private void initlistChartCheshiweilai(int pos, Boolean isShadow, Boolean ishide) {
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

    /*
     *心率趋势图
     */
    private void RefreshHearData(MeasuredBean trend, boolean isShadow, boolean ishide) {
        // Each of these helpers passes a bean's value map and axis lists straight to its chart;
        // isShadow and ishide are handed on unchanged.
        trend_hear_chartview.setValue(trend.getValue(), trend.getxValue(), trend.getyValue(),
                isShadow, ishide);
    }

    /*
     *呼吸趋势图
     */
    private void RefreshBeartData(MeasuredBean trend, boolean isShadow, boolean ishide) {
        trend_beart_chartview.setValue(trend.getValue(), trend.getxValue(), trend.getyValue(), isShadow, ishide);
    }

    /*
     *睡眠趋势图
     */
    private void RefreshSleepData(MeasuredBean trend, boolean isShadow, boolean ishide) {
        trend_sleep_chartview.setValue(trend.getValue(), trend.getxValue(), trend.getyValue(), isShadow, ishide);
    }

    /**
     * 年份选择器
     *
     * @param date
     */
    @Override
    public void onTimeSelect(Date date) {
        // The year picker gives a full Date; formatting it as e.g. "2023年" and taking the first
        // four characters yields the year 2023, which assumes a four-digit year.
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
        title = yearFormat.format(date);
        trend_text_time.setText(title);
        setSelectedYearAndMonth(Integer.parseInt(title.substring(0, 4)));
    }

    /**
     * 设置年份并刷新界面
     *
     * @param year  年
     */
    public void setSelectedYearAndMonth(int year) {
        // Only the year changes here; selectedMonth and selectedDay keep their last values.
        int oldYear = selectedYear;
        int oldMonth = selectedMonth;


        selectedYear = year;

        selectedWeek = DateUtil.calWeek(selectedYear, selectedMonth, selectedDay);

        DateUtil.calDayOfMonth(selectedYear, selectedMonth);
        // Sends the strip back to position 0, i.e. January, and rebinds the same twelve labels so
        // it redraws for the new year.
        trend_ar_rv.setInitPos2(0);
        trend_ar_rv.setRrfresh(false);
        monthAdapter.setDatas(items);
        monthAdapter.notifyDataSetChanged();
        //强制刷新横坐标
        trend_beart_chartview.setValue(value, xValue, yValue, false, true);
        trend_hear_chartview.setValue(value, xValue, yValue, false, true);
        trend_sleep_chartview.setValue(value, xValue, yValue, false, true);

    }

    /**
     * 获取指定年月第一天的星期
     *
     * @param y year
     * @param m month
     * @return 星期
     */
    public int getFirstDayOfWeek(int y, int m) {
        return DateUtil.calWeek(y, m, 1);
    }

    /**
     * 获取指定年月上一个月最后一天
     *
     * @param y year
     * @param m month
     * @return 上一月最后一天
     */
    public int getLastDayOfMonth(int y, int m) {
        // January wraps to December of the previous year, e.g. (2024, 1) asks for the last day of
        // December 2023; other months use m - 1 in the same year.
        if (m == 1)
            return DateUtil.calDayOfMonth(y - 1, 12);
        else
            return DateUtil.calDayOfMonth(y, m - 1);
    }

    @OnClick({R.id.trend_img_share, R.id.trend_text_time, R.id.img_heart, R.id.img_breat, R.id.img_sleep, R.id.lay_tobind, R.id.rel_time_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_time_select:
                // A year-only picker started at today, opened below the header; both this case and
                // trend_text_time end in onTimeSelect.
                pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);//循环与否
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_trend_up);
                break;
            case R.id.trend_img_share:
                // The share image is the fixed header stacked above a capture of the whole scroll
                // view; if no file is produced, the click does nothing.
                Bitmap up = ShareUtils.getBitmapByView(lay_up);// 截取第一部分
                Bitmap down = ShareUtils.shotScrollView(scr);// 截取第二部分
                Bitmap newbitmap = ShareUtils.mergeBitmap_TB(up, down, true);// 上下拼接成一张图片
                File file = ShareUtils.bitMap2File(newbitmap);// 保存成文件
                if (file != null && file.exists() && file.isFile()) {
                    //由文件得到uri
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
            case R.id.img_heart://查看心率日历

                // num is the day count of the month last chosen on the strip, so the calendar gets
                // the same month as the chart bean it shows.
                riliDialog.setData(mdata1, num, 1);
                LogUtils.d("trend***", mdata1.toString());
                // The dialog is shown before its window attributes are changed, then stretched to
                // the full display width.
                riliDialog.show();
                WindowManager.LayoutParams params = riliDialog.getWindow().getAttributes();
                params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();//设置dialog窗体宽度
                riliDialog.getWindow().setAttributes(params);
                break;
            case R.id.img_breat://查看呼吸日历
                riliDialog.setData(mdata2, num, 2);
                LogUtils.d("trend***", mdata2.toString());
                riliDialog.show();
                WindowManager.LayoutParams params1 = riliDialog.getWindow().getAttributes();
                params1.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                riliDialog.getWindow().setAttributes(params1);
                break;
            case R.id.img_sleep://查看睡眠日历
                riliDialog.setData(mdata3, num, 3);
                LogUtils.d("trend***", mdata3.toString());
                riliDialog.show();
                WindowManager.LayoutParams params2 = riliDialog.getWindow().getAttributes();
                params2.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                riliDialog.getWindow().setAttributes(params2);
                break;
            case R.id.trend_text_time:
                pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR);
                pvTime.setTime(new Date());
                pvTime.setCyclic(false);//循环与否
                pvTime.setOnTimeSelectListener(this);
                pvTime.showAsDropDown(rel_trend_up);
                break;
            case R.id.lay_tobind:
                // Only acts while no address is saved; with Bluetooth off the user gets a toast
                // instead of the device list.
                if (SharedPreferencesHelper.get(getActivity(), "connect_bt_address", null) == null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        ToastMgr.show("请先打开蓝牙");
                    } else {
                        startActivity(DeviceListActivity.getLaunchIntent(getActivity(), 1));
                    }
                }
                break;
        }
    }

    @Override
    public void OnListener(int pos) {//日历返回事件
        riliDialog.dismiss();
        Intent intent = new Intent(getActivity(), FriendMeasure.class);
        Bundle bundle = new Bundle();
        bundle.putInt("year", selectedYear);//年
        bundle.putInt("month", selectedMonth);//月
        bundle.putInt("day", pos);//日
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only scrolls the strip to the tapped month; the data request comes from the
        // selectedPositionChanged listener set in initListData.
        trend_ar_rv.moveToPosition(position);
    }


    @Override
    public void RequestChartSucceed(List<HealthIndexBean> beanList) {
        // Shading is turned off only for 31-day months: January (num 31) draws without it and
        // April (num 30) with it.
        boolean isShowdo;
        if (num > 30) {
            isShowdo = false;
        } else {
            isShowdo = true;
        }
        // Uses posnum and num from the last month selection, not from the response itself.
        initlistChart(posnum, isShowdo, false, beanList);
    }

    @Override
    public void RequestChartError() {

    }

    @Override
    protected void doDestroy() {

    }

}
