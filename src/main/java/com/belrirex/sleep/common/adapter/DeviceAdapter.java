/*
 * Shows each BluetoothData as a name line and a MAC line, and forwards row taps to an optional
 * listener. The adapter keeps the caller's list itself rather than a copy, so the caller changes
 * that list and must notify the adapter.
 */
package com.belrirex.sleep.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.Lisitenter.DeviceListLisitenter;
import com.belrirex.sleep.common.beans.BluetoothData;

import java.util.List;

/**
 * 蓝牙设备 / WiFi 列表
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    private Context context;
    private List<BluetoothData> list;
    private DeviceListLisitenter.onItemClickLisitenter lisitenter;

    public DeviceAdapter(Context context, List<BluetoothData> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickLisitenter(DeviceListLisitenter.onItemClickLisitenter lisitenter) {
        this.lisitenter = lisitenter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Rows are rebound when they are reused, so the click listener is replaced on every bind
        // instead of being set once in the ViewHolder.
        BluetoothData data = list.get(position);
        holder.tv_name.setText(data.getName());
        holder.tv_mac.setText(data.getMacaddr());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisitenter != null) {
                    // The position is read at click time rather than taken from the bind, because
                    // rows may have moved since then; it is RecyclerView.NO_POSITION (-1) if the
                    // row has been removed.
                    lisitenter.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_mac;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_mac = (TextView) itemView.findViewById(R.id.tv_mac);
        }
    }
}
