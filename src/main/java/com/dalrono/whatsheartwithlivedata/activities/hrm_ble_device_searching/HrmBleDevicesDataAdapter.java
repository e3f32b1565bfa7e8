/*
 * Shows the found Bluetooth devices as rows of a ListView, one row per entry of a shared list.
 * Rows are inflated once and reused, with their five TextViews cached in a ViewHolder stored as
 * the view's tag. Removing entries goes through clear(), which empties the same list object the
 * caller passed in, so the caller's copy is emptied too.
 */
package com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching_new.tmp.BleDevicesData;

import java.util.ArrayList;

public class HrmBleDevicesDataAdapter extends BaseAdapter {
    /**
     * Static, so every instance reads the list given to the most recently constructed adapter.
     */
    private static ArrayList<BleDevicesData> searchArrayList;
    private LayoutInflater mInflater;

    public HrmBleDevicesDataAdapter(Context context, ArrayList<BleDevicesData> results) {
        searchArrayList = results;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Empties the caller's list in place; the caller must still call notifyDataSetChanged for the
     * ListView to redraw.
     */
    public void clear(){
        if(searchArrayList != null)
            searchArrayList.clear();
    }

    public int getCount() {
        return searchArrayList.size();
    }

    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    /**
     * The row position doubles as its id, so ids are not stable when entries are removed or
     * reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated and its views
        // are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bluetooth_devices_searching_row_view_layout, null);
            holder = new ViewHolder();
            holder.tvDeviceAddress = (TextView) convertView.findViewById(R.id.tvDeviceAddress);
            holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tvDeviceName);
            holder.tvDeviceClassID = (TextView) convertView.findViewById(R.id.tvDeviceClassID);
            holder.tvDeviceClassName = (TextView) convertView.findViewById(R.id.tvDeviceClassName);
            holder.tvUnpairedDevice = (TextView) convertView.findViewById(R.id.tvUnpairedDevice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the list shrank after the ListView asked for this row, the recycled view is returned
        // unchanged instead of reading past the end.
        if(position >= searchArrayList.size())
            return convertView;

        holder.tvDeviceAddress.setText(searchArrayList.get(position).getDeviceAddress());
        holder.tvDeviceName.setText(searchArrayList.get(position).getDeviceName());
        // The int is turned into a String first because setText(int) would treat it as a string
        // resource id.
        holder.tvDeviceClassID.setText(String.valueOf(searchArrayList.get(position).getDeviceClassID()));
        holder.tvDeviceClassName.setText(searchArrayList.get(position).getDeviceClassName());
        // Paired devices are drawn in blue and all others in dark gray; the unpaired label only
        // changes colour and never gets text here.
        if(searchArrayList.get(position).isPairedDevice()){
            holder.tvDeviceName.setTextColor(Color.BLUE);
            holder.tvDeviceAddress.setTextColor(Color.BLUE);
            holder.tvUnpairedDevice.setTextColor(Color.BLUE);
        }
        else {
            holder.tvDeviceName.setTextColor(Color.DKGRAY);
            holder.tvDeviceAddress.setTextColor(Color.DKGRAY);
            holder.tvUnpairedDevice.setTextColor(Color.DKGRAY);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tvDeviceName;
        TextView tvDeviceAddress;
        TextView tvDeviceClassID;
        TextView tvDeviceClassName;
        TextView tvUnpairedDevice;
    }
}
