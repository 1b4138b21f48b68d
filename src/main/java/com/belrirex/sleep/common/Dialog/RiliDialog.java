/*
 * Shows a month calendar: the grid adapter lays out per-day scores from a MeasuredBean, and each
 * tap is turned from a grid position into a day of the month, starting at 1, before it reaches the
 * listener. setData swaps in a new month, records its day count and picks the title by type. Until
 * setData is called the day count is zero, so every tap is ignored.
 */
package com.belrirex.sleep.common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.adapter.RiliGridAdapter;
import com.belrirex.sleep.common.beans.MeasuredBean;

/**
 * 趋势页的日历：按星期排开所选月份每天的分数，点某一天回报该天（1 起的日期）
 */
public class RiliDialog extends Dialog {
    private MeasuredBean mdata;
    /**
     * The number of days in the shown month, set only by setData; taps beyond it fall on the blank
     * cells after the month.
     */
    private int datanumber;
    private TextView rili_title;
    private RiliGridAdapter adapter;
    private onGridviewListener listener;

    public RiliDialog(Context context, int width, MeasuredBean data) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdata = data;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rili, null);
        setContentView(view);
        rili_title = (TextView) view.findViewById(R.id.rili_title);
        view.findViewById(R.id.rili_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        GridView grid = (GridView) view.findViewById(R.id.rili_grid);
        adapter = new RiliGridAdapter(context, mdata, width);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 前 dayweek-1 格是上月的空白；每月 1 号在 dayweek-1 格
                int day = position - mdata.getDayweek() + 2;
                // Example: with dayweek 4 (the 1st on a Wednesday), cells 0 to 2 are blanks and
                // cell 3 gives 3 - 4 + 2 = 1. Days after nowDay have not been reached yet and are
                // ignored too.
                if (day < 1 || day > datanumber || day > mdata.getNowDay() || listener == null) {
                    return;
                }
                listener.OnListener(day);
            }
        });
    }

    /**
     * @param type 1 心率，2 呼吸，3 睡眠（决定分数的颜色档）
     */
    public void setData(MeasuredBean data, int num, int type) {
        // mdata is replaced so that the click handler uses the new month's dayweek and nowDay.
        mdata = data;
        datanumber = num;
        rili_title.setText(type == 1 ? R.string.trend_heart_calendar
                : type == 2 ? R.string.trend_breath_calendar : R.string.trend_sleep_calendar);
        adapter.setBeanData(data, num, type);
        adapter.notifyDataSetChanged();
    }

    public void setListener(onGridviewListener listener) {
        this.listener = listener;
    }

    public interface onGridviewListener {
        /** day: 所点的日期，1 起 */
        void OnListener(int day);
    }
}
