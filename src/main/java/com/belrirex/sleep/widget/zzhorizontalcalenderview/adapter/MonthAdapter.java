/*
 * Shows a list of month strings and highlights one by index. The highlight is held in the
 * adapter's own selectedPos, which AutoLocateHorizontalView sets through onViewSelected. The
 * selected month is drawn larger and white, the rest smaller and in a paler colour; clicks are
 * forwarded to the listener with the current adapter position.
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

import java.util.List;

/**
 * 趋势页的月份条适配器，每项一个 "N月"，位置 0 为一月
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> implements AutoLocateHorizontalView.IAutoLocateHorizontalView {
    private Context context;
    private List<String> datas;
    private RecycleViewLisitenter.onItemClickLisitenter onItemClickLisitenter;
    /**
     * -1 means nothing is highlighted until the view reports a selection.
     */
    private int selectedPos = -1;

    public MonthAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Does not notify; the caller must refresh the list.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public void setOnItemClickLisitenter(RecycleViewLisitenter.onItemClickLisitenter onItemClickLisitenter) {
        this.onItemClickLisitenter = onItemClickLisitenter;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthViewHolder(LayoutInflater.from(context).inflate(R.layout.item_month, parent, false));
    }

    @Override
    public void onBindViewHolder(final MonthViewHolder holder, int position) {
        holder.text_month.setText(datas.get(position));
        // 选中的月份白色放大，其余淡色
        holder.text_month.setSelected(position == selectedPos);
        // ARGB literals with full alpha: white for the selected month, the paler colour for the
        // others.
        holder.text_month.setTextColor(position == selectedPos ? 0xffffffff : 0xffcfd8ff);
        // TextView.setTextSize(float) takes sp, so 18 sp for the selected month and 15 sp for the
        // others.
        holder.text_month.setTextSize(position == selectedPos ? 18 : 15);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLisitenter != null) {
                    // May pass NO_POSITION (-1) if the holder has left the data.
                    onItemClickLisitenter.onItemClick(v, holder.getAdapterPosition());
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
        // Unlike AgeAdapter, this stores only the index and leaves the data untouched; the full
        // rebind restyles both the old and the new month.
        selectedPos = pos;
        notifyDataSetChanged();
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView text_month;

        MonthViewHolder(View itemView) {
            super(itemView);
            text_month = (TextView) itemView.findViewById(R.id.text_month);
        }
    }
}
