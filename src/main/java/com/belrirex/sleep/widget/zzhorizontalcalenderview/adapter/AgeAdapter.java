/*
 * Binds a list of DateItem to a horizontal strip of day cells, each showing a weekday label ("今"
 * for today) and the day number. Highlighting follows each item's selected flag, which
 * onViewSelected rewrites when AutoLocateHorizontalView reports a position. Clicks are forwarded
 * to the listener with the holder's current adapter position.
 */
package com.belrirex.sleep.widget.zzhorizontalcalenderview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.Lisitenter.RecycleViewLisitenter;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.bean.DateItem;

import java.util.List;

/**
 * 日期条的适配器：每项显示星期和日期，选中项高亮，当天显示"今"
 */
public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.DayHolder> implements AutoLocateHorizontalView.IAutoLocateHorizontalView {
    /**
     * Indexed by DateItem.getWeek, where 0 is Sunday, as DateUtil.calWeek produces.
     */
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private Context context;
    private List<DateItem> datas;
    private RecycleViewLisitenter.onItemClickLisitenter listener;

    public AgeAdapter(Context context, List<DateItem> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Does not notify; the caller must refresh, and a notifyDataSetChanged also reaches
     * AutoLocateHorizontalView's data observer.
     */
    public void setDatas(List<DateItem> datas) {
        this.datas = datas;
    }

    public void setOnItemClickLisitenter(RecycleViewLisitenter.onItemClickLisitenter listener) {
        this.listener = listener;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.item_day_strip, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayHolder holder, int position) {
        DateItem item = datas.get(position);
        // The modulo keeps non-negative weeks inside the array, e.g. week 7 maps to index 0, "日".
        holder.text_week.setText(item.isCurrent() ? "今" : WEEKS[item.getWeek() % 7]);
        holder.text_day.setText(String.valueOf(item.getDay()));
        // Both the whole cell and the day text take the selected state so that each can restyle
        // itself.
        holder.itemView.setSelected(item.isSelected());
        holder.text_day.setSelected(item.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the holder's position at click time rather than at
                    // bind time, and can be NO_POSITION (-1) once the holder is detached from
                    // data.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onViewSelected(int pos) {
        // At most one item ends up selected (exactly one when pos is in range), then every cell is
        // rebound so both the old and the new selection redraw.
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setSelected(i == pos);
        }
        notifyDataSetChanged();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        TextView text_week;
        TextView text_day;

        DayHolder(View itemView) {
            super(itemView);
            text_week = (TextView) itemView.findViewById(R.id.text_week);
            text_day = (TextView) itemView.findViewById(R.id.text_day);
        }
    }
}
